/*
 * Adapts a fixed array of items to a list, with one ReportArrayItemRow per entry. Row ids equal
 * positions, and getView reuses a recycled row by retagging it with the new position before
 * rebinding it.
 */
package com.dalvotro.inspector;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalvotro.reporter.report.Item;

public class ReportItemArrayAdapter extends BaseAdapter
{
	Item[] items;
	Context context;

	ReportItemArrayAdapter(Context context, Item[] items)
	{
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return this.items.length;
	}

	@Override
	public Object getItem(int position)
	{
		return this.items[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View rowView;
		Item item = (Item) this.getItem(position);
		// A null array entry yields a null row rather than a built one.
		if (item == null)
		{
			rowView = null;
		} else
		{
			if (convertView == null)
			{
				rowView = new ReportArrayItemRow(this, position,
						this.context, null);
			} else
			{
				// A recycled view is cast to ReportArrayItemRow, since this adapter creates no
				// other kind of row.
				rowView = convertView;
				((ReportArrayItemRow) rowView).setPosition(position);
			}
			((ReportArrayItemRow) rowView).bindItem(item);
		}

		return rowView;
	}
}
