/*
 * Hosts a ReportOverviewFragment for one report section in the activity's content area, with Up
 * navigation to the parent activity.
 */
package com.dalvotro.inspector;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public class ReportOverviewActivity extends SherlockFragmentActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // read the bundle
        final Intent intent = getIntent();
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // getInt yields 0 when the extra is absent; the fragment gets -1 for both subsection and
        // item.
        final int sectionPosition = intent.getExtras().getInt("SECTION_POSITION");

        final ReportOverviewFragment overviewFragment = new ReportOverviewFragment();
        overviewFragment.setPosition(sectionPosition, -1, -1);
        // replace, not add: after a rotation it drops the fragment the manager restored.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, overviewFragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // app icon in action bar clicked; go home
                NavUtils.navigateUpFromSameTask(this);
                return true;
            // Unhandled menu items return false so that other handlers may process them.
            default:
                return false;
        }
    }
}
