/*
 * Edits the header, footer and sidebar pages of one section of the report held by ReportManager.
 * setPosition looks the section up and calls refresh, which fills the title and the three fields
 * when the view already exists; onCreateView inflates the layout and registers the fragment as
 * TextWatcher on all three fields. Typing sets modified, and save writes the fields back into the
 * section's pages as HTML only while modified is set.
 */
package com.dalvotro.inspector;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvotro.core.HtmlUtil;
import com.dalvotro.reporter.report.Report;
import com.dalvotro.reporter.report.Report.PAGE_TYPE;
import com.dalvotro.reporter.report.ReportManager;
import com.dalvotro.reporter.report.Section;
import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.ResId;

public class ReportOverviewFragment extends BaseReportFragment implements TextWatcher {
	View rootView = null;
	Section section;
	/**
	 * Set by any text change in the three fields and cleared by save and refresh.
	 */
	boolean modified = false;

	@Override
	public void setPosition(int sectionPosition, int subsectionPosition, int itemPosition) {
		// The section is looked up in the shared report by section position. The refresh fills the
		// fields at once if the view already exists.
		super.setPosition(sectionPosition, subsectionPosition, itemPosition);
		try {
			Report report = ReportManager.getInstance().getReport();
			section = report.getSection(sectionPosition);
			refresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void afterTextChanged(Editable s) {
	}

	@Override
	public boolean save() {
		try {
			// Each field is written only if it is found in the layout; the flag is cleared after
			// the writes, and the method returns false in every case.
			if (modified) {
				EditText text = (EditText) rootView.findViewById(ResId.editText1);
				if (null != text)
					section.getPages().setPage(PAGE_TYPE.HEADER,
							Html.toHtml(text.getText()));
				text = (EditText) rootView.findViewById(ResId.editText2);
				if (null != text)
					section.getPages().setPage(PAGE_TYPE.FOOTER,
							Html.toHtml(text.getText()));
				text = (EditText) rootView.findViewById(ResId.editText3);
				if (null != text)
					section.getPages().setPage(PAGE_TYPE.SIDEBAR,
							Html.toHtml(text.getText()));
				modified = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void refresh() {
		try {
			modified = false;
			// Both the section and the view must exist, so a refresh before onCreateView does
			// nothing; onCreateView itself does not fill the fields.
			if (null != section && null != rootView) {
				TextView titleView = (TextView) rootView.findViewById(ResId.textView1);
				titleView.setText(section.getTitle());
				EditText text = (EditText) rootView.findViewById(ResId.editText1);
				// save stores page text as HTML, so it is converted back to a Spanned before being
				// shown.
				text.setText(HtmlUtil.toSpanned(
						section.getPages().getPage(PAGE_TYPE.HEADER).getText()));
				text = (EditText) rootView.findViewById(ResId.editText2);
				text.setText(HtmlUtil.toSpanned(
						section.getPages().getPage(PAGE_TYPE.FOOTER).getText()));
				text = (EditText) rootView.findViewById(ResId.editText3);
				text.setText(HtmlUtil.toSpanned(
						section.getPages().getPage(PAGE_TYPE.SIDEBAR).getText()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Changes in the header, footer or sidebar field mark the fragment modified.
		rootView = inflater.inflate(LayoutIds.fragment_report_overview, container, false);
		EditText text = (EditText) rootView.findViewById(ResId.editText1);
		text.addTextChangedListener(this);
		text = (EditText) rootView.findViewById(ResId.editText2);
		text.addTextChangedListener(this);
		text = (EditText) rootView.findViewById(ResId.editText3);
		text.addTextChangedListener(this);
		return rootView;
	}

	/**
	 * Any edit in any of the three fields marks the whole section modified.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		modified = true;
	}
}
