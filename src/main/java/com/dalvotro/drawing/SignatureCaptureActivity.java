/*
 * Screen for capturing a signature: it settles the file the image goes to, places a white
 * signature view in the layout container and wires the clear, save and cancel buttons to their
 * listeners. The target is the file Uri passed as the intent data or, with no data, a PNG in the
 * app's private files directory named from the current date and time. The save button starts
 * disabled.
 */
package com.dalvotro.drawing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalvotro.R;

import java.io.File;
import java.util.Calendar;

public class SignatureCaptureActivity extends Activity
{
	public LinearLayout container;
	public SignatureView signatureView;
	public Button clearButton, saveButton, cancelButton;
	public View containerView;
	public int stateFlag = 1;
	/**
	 * Static, so it is shared by every instance of this activity.
	 */
	public static Bitmap signatureBitmap;

	Uri outputUri;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_signature);

        // if we are given a data source use it to save the image
        Intent intent = this.getIntent();
        outputUri = intent.getData();
        // only file Uris are accepted
        if(outputUri!=null && !outputUri.getScheme().equalsIgnoreCase("file"))
        {
            Log.v("Error", "Data must be set and must be a file Uri");
            setResult(Activity.RESULT_CANCELED, null);
            finish();
        }
        if(outputUri == null) // create in app space
        {
            String sig = this.createDateStamp().concat("_").concat(this.createTimeStamp());
            sig = sig.concat(".png");
            File file = new File(getFilesDir(), sig);
            // Uri.fromFile gives a file Uri for the app-private path, matching the scheme required
            // of a supplied Uri.
            outputUri = Uri.fromFile(file);
        }

		container = (LinearLayout) findViewById(R.id.linearLayout);
		signatureView = new SignatureView(this, this, null);
		signatureView.setBackgroundColor(Color.WHITE);
		container.addView(signatureView, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		clearButton = (Button) findViewById(R.id.clear);
		saveButton = (Button) findViewById(R.id.getsign);
		saveButton.setEnabled(false);
		cancelButton = (Button) findViewById(R.id.cancel);

		containerView = container;
		clearButton.setOnClickListener(new SignatureClearClickListener(this));
		saveButton.setOnClickListener(new SignatureSaveClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

    private String createDateStamp(){
        Calendar c = Calendar.getInstance();
        // Packs the date as decimal digits, year times 10000 plus month times 100 plus day, giving
        // eight digits for a four-digit year.
        int dateInt = c.get(Calendar.YEAR) * 10000;
        // Calendar months count from zero, hence the plus one.
        dateInt += (c.get(Calendar.MONTH) + 1) * 100;
        dateInt += c.get(Calendar.DATE);
        Log.w("DATE:", String.valueOf(dateInt));
        String dateStamp = String.valueOf(dateInt);
        return(dateStamp);
    }

    private String createTimeStamp(){
        Calendar c = Calendar.getInstance();
        // Same packing for the time; an hour below 10 loses its leading zero, so 9:05:07 becomes
        // 90507.
        int timeInt = c.get(Calendar.HOUR_OF_DAY) * 10000;
        timeInt += c.get(Calendar.MINUTE) * 100;
        timeInt += c.get(Calendar.SECOND);
        Log.w("TIME:", String.valueOf(timeInt));
        String timeStamp = String.valueOf(timeInt);
        return(timeStamp);
    }

	@Override
	protected void onDestroy()
	{
		Log.w("GetSignature", "onDestory");
		super.onDestroy();
	}
}
