/*
 * Lists the report's flagged items under a fixed header and opens the tapped one in
 * ReportItemActivity by its UUID, so that screen shows it without Previous or Next buttons. The
 * adapter is rebuilt on each resume from the report's current flagged items.
 */
package com.dalvotro.inspector;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.support.v4.app.NavUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;
import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.ThemeIds;
import com.dalvotro.reporter.report.Item;
import com.dalvotro.reporter.report.ReportManager;

public class ReportItemsFlaggedActivity extends SherlockListActivity implements AdapterView.OnItemClickListener {
    ListView listView;
    ReportItemArrayAdapter adapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that it applies to the views created
		// afterwards.
		setTheme(ThemeIds.Theme_Sherlock_Light_DarkActionBar);
		super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		listView = this.getListView();
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TextView header = (TextView)inflater.inflate(LayoutIds.header_report_summary, null);
		header.setText("Flagged Items");
		// The header is added as not selectable.
		listView.addHeaderView(header, null, false);
    	listView.setOnItemClickListener(this);
	}
	
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
    	// List positions count the header rows, so with one header a tap at position 1 maps to
    	// adapter index 0.
    	Item reportItem = (Item)adapter.getItem(position - listView.getHeaderViewsCount());
   		
    	Intent intent = new Intent(Intent.ACTION_VIEW, null, this, ReportItemActivity.class);
    	intent.putExtra("UUID", new ParcelUuid(reportItem.getUuid()));
    	startActivity(intent);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // app icon in action bar clicked; go up
            NavUtils.navigateUpFromSameTask(this);
            return true;
        default:
            return false;
        }
    }	
    
	@Override
	protected void onResume() {
	  super.onResume();
	  
	  // Rebuilt on every resume, so items flagged or unflagged on the item screen are reflected on
	  // return.
	  adapter = new ReportItemArrayAdapter(this, ReportManager.getInstance().getReport().getFlaggedItems());
	  getListView().setAdapter(adapter);
	}
}
