/*
 * Lists the report's required items under a fixed "Required Items" header and opens
 * ReportItemActivity for the tapped item, passing its UUID. The adapter is built once in onCreate,
 * so the list shows the required items as they stood when the activity was created. Up in the
 * action bar returns to the parent activity.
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
import com.dalvotro.reporter.report.Item;
import com.dalvotro.reporter.report.ReportManager;
import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.ThemeIds;

public class ReportItemsRequiredActivity extends SherlockListActivity implements AdapterView.OnItemClickListener
{
    ReportItemArrayAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme is set before super.onCreate so the window is created with it.
        setTheme(ThemeIds.Theme_Sherlock_Light_DarkActionBar);
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final ListView listView = getListView();

        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final TextView summaryText = (TextView)inflater.inflate(LayoutIds.header_report_summary, null);
        summaryText.setText("Required Items");

        // Added before setAdapter and not selectable, so it shifts every item position by one,
        // which onItemClick undoes.
        listView.addHeaderView(summaryText, null, false);

        adapter = new ReportItemArrayAdapter(this, ReportManager.getInstance().getReport().getRequiredItems());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // position 0 is the header view
        Item item = (Item)adapter.getItem(position - 1);
        Intent intent = new Intent(Intent.ACTION_VIEW, null, this, ReportItemActivity.class);
        // ReportItemActivity finds the item by its UUID rather than by section positions.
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

        // Any other menu item returns false and is left for other handlers.
        return false;
    }

}
