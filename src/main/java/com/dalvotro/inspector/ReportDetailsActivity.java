package com.dalvotro.inspector;

import android.os.Bundle;
import android.support.v4.app.NavUtils;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

/**
 * Hosts ReportDetailsFragment directly in android.R.id.content, with no layout of its own.
 */
public class ReportDetailsActivity extends SherlockFragmentActivity {

        
        @Override
	protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            // Show the Up button in the action bar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            ReportDetailsFragment reportDetailsFragment = new ReportDetailsFragment();
            // replace, not add: after a rotation it drops the fragment the manager restored.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, reportDetailsFragment).commit();
        }

	/**
	 * Only Up is handled. Every other item returns false without calling super.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
        {
            switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
            }
            return false;
        }
}
