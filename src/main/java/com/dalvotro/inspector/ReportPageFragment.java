/*
 * Edits the main page text of one section of the report held by ReportManager. setPosition only
 * looks the section up; refresh fills the title and text field once both the section and the view
 * exist, and onCreateView registers the fragment as TextWatcher on that field. After an edit, save
 * writes the field back as HTML to the PAGE entry and calls section.save(); it returns false in
 * every case.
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

public class ReportPageFragment extends BaseReportFragment implements TextWatcher {
	Section section;
	View rootView = null;
	boolean modified = false;

	@Override
	public void setPosition(int sectionPosition, int subsectionPosition, int itemPosition) {
		super.setPosition(sectionPosition, subsectionPosition, itemPosition);
		try {
			Report report = ReportManager.getInstance().getReport();
			// No refresh happens here, so the fields stay empty until refresh is called with both
			// the section and the view in place.
			section = report.getSection(sectionPosition);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void afterTextChanged(Editable s) {
	}

	@Override
	public boolean save() {
		try {
			// Nothing is written or saved until a text change has set modified.
			if (modified) {
				EditText text = (EditText) rootView.findViewById(ResId.editText1);
				section.getPages().setPage(PAGE_TYPE.PAGE,
						Html.toHtml(text.getText()));
				section.save();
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
			if (null != section && null != rootView) {
				TextView titleView = (TextView) rootView.findViewById(ResId.textView1);
				titleView.setText(section.getTitle());
				EditText text = (EditText) rootView.findViewById(ResId.editText1);
				// Page text is stored as HTML by save, so it is converted back to a Spanned for
				// display.
				text.setText(HtmlUtil.toSpanned(section.getPages().getPage(PAGE_TYPE.PAGE).getText()));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutIds.fragment_report_page, container, false);
		EditText text = (EditText) rootView.findViewById(ResId.editText1);
		text.addTextChangedListener(this);
		return rootView;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		modified = true;
	}
}
