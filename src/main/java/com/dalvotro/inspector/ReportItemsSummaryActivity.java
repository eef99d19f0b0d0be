/*
 * Lists the report's summarized items under a header and opens ReportItemActivity for the tapped
 * item by its UUID. The header is added once in onCreate, but the adapter is rebuilt in every
 * onResume, so the list is read again from the report each time the activity returns to the
 * foreground. Up in the action bar returns to the parent activity.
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

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;
import com.dalvotro.reporter.report.Item;
import com.dalvotro.reporter.report.ReportManager;
import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.ThemeIds;

public class ReportItemsSummaryActivity extends SherlockListActivity implements AdapterView.OnItemClickListener
{
    ListView listView;
    ReportItemArrayAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setTheme(ThemeIds.Theme_Sherlock_Light_DarkActionBar);
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = getListView();
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header layout is used as inflated; its text isn't changed here.
        View header = inflater.inflate(LayoutIds.header_report_summary, null);

        // Added in onCreate, before onResume sets the adapter, and not selectable, so item rows
        // start at position 1.
        listView.addHeaderView(header, null, false);

        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // position 0 is the header view
        Item item = (Item)adapter.getItem(position - 1);
        Intent intent = new Intent(Intent.ACTION_VIEW, null, this, ReportItemActivity.class);
        intent.putExtra("UUID", new ParcelUuid(item.getUuid()));
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:

                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
        }

        return false;
    }

    @Override
    protected void onResume()
    {
        // Builds a new adapter over the current summarized items each time; onItemClick relies on
        // it being set here before any tap.
        adapter = new ReportItemArrayAdapter(this, ReportManager.getInstance().getReport().getSummarizedItems());
        listView.setAdapter(adapter);

        super.onResume();
    }

}
