/*
 * Shows one report picture and offers picture actions on a long press. onCreate reads the picture
 * UUID from the "UUID" intent extra; onResume looks the picture up in the current report each time
 * and loads its bitmap, so changes made while away show on return. onSaveInstanceState stores the
 * UUID under the same key.
 */
package com.dalvotro.inspector;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Window;
import com.dalvotro.reporter.report.Picture;
import com.dalvotro.reporter.report.ReportManager;
import com.dalvotro.res.ArrayIds;
import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.ResId;

import java.util.UUID;

public class PictureEditActivity extends SherlockActivity implements View.OnLongClickListener {
    
    public static int editRequestCode = 57006;
    
    Picture picture;
    ImageView pictureView;
	UUID pictureUuid;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(LayoutIds.activity_picture_edit);
        
        pictureView = (ImageView)findViewById(ResId.imageView1);
        pictureView.setOnLongClickListener(PictureEditActivity.this);
        
		Intent starter = getIntent();
		
		// With no extra, pictureUuid stays null.
		ParcelUuid uuid = starter.getParcelableExtra("UUID");
		if (uuid != null)
		{
			pictureUuid = uuid.getUuid();
		}
    }
    
    @Override
    public boolean onLongClick(View v) {
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Picture");
        // Entries come from the menu_pictures array resource and PictureEditClickListener acts on
        // the chosen index.
        builder.setItems(ArrayIds.menu_pictures, new PictureEditClickListener(this));

        builder.setInverseBackgroundForced(true);

        builder.create();
        builder.show();
        
        // Returning false reports the long click as not consumed.
        return false;
    }
    
    @Override
    protected void onResume() {
        
        super.onResume();

        try
        {
        	// Fetched again on each resume; failures are printed and leave the image unchanged.
        	picture = ReportManager.getInstance().getReport().getPicture(pictureUuid);
        	
        	if (picture != null)
        	{           
        		pictureView.setImageBitmap(picture.loadFromDatabase().getBitmap());
        	}
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null && pictureUuid != null) {
            // Stored only when a UUID is known, under the same key onCreate reads from the intent.
            outState.putParcelable("UUID", new ParcelUuid(pictureUuid));
        }
        super.onSaveInstanceState(outState);
    }
}
