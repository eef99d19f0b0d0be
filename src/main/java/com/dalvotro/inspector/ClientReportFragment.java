package com.dalvotro.inspector;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dalvotro.reporter.report.ClientDetails;
import com.dalvotro.reporter.report.ReportManager;
import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.ResId;

/**
 * Binds the report's ClientDetails to the client form. refresh fills the fields and save writes
 * them back.
 */
public class ClientReportFragment extends BaseReportFragment {
	ClientDetails report;
	View view = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(LayoutIds.fragment_report_client, container, false);
		return view;
	}

	@Override
	public void refresh() {
		try {
			// report is reloaded on every refresh. save writes to whichever ClientDetails was
			// loaded last.
			if (ReportManager.getInstance().getReport() != null) {
				report = ReportManager.getInstance().getReport().getClientDetails();
				// Before onCreateView the view is null, so nothing is filled in, but report is
				// still set.
				if ((view != null) && (report != null)) {
					EditText editText = (EditText) view.findViewById(ResId.editText1);
					editText.setText(report.getEditText1Value());
					String role = report.getRole();
					// A null or empty role leaves the radio buttons as they were. The three fixed
					// roles match case-insensitively. Any other text selects radio3 and goes into
					// editText4.
					if ((role != null) && (role.length() != 0)) {
						if (role.equalsIgnoreCase("Buyer"))
							((RadioButton) view.findViewById(ResId.radio0)).setChecked(true); 
						else if (role.equalsIgnoreCase("Owner"))
							((RadioButton) view.findViewById(ResId.radio1)).setChecked(true); 
						else if (role.equalsIgnoreCase("Property Manager"))
							((RadioButton) view.findViewById(ResId.radio2)).setChecked(true); 
						else {
							((RadioButton) view.findViewById(ResId.radio3)).setChecked(true); 
							((EditText) view.findViewById(ResId.editText4)).setText(role);
						} 
					}

					editText = (EditText) view.findViewById(ResId.EditText04);
					editText.setText(report.getEditText04Value());
					editText = (EditText) view.findViewById(ResId.EditText02);
					editText.setText(report.getEditText02Value());
					editText = (EditText) view.findViewById(ResId.EditText03);
					editText.setText(report.getEditText03Value());
					editText = (EditText) view.findViewById(ResId.EditText01);
					editText.setText(report.getEditText01Value());
					editText = (EditText) view.findViewById(ResId.editText3);
					editText.setText(report.getEditText3Value());
					editText = (EditText) view.findViewById(ResId.editText14);
					editText.setText(report.getEditText14Value());
					editText = (EditText) view.findViewById(ResId.editText5);
					editText.setText(report.getEditText5Value());
					editText = (EditText) view.findViewById(ResId.editText6);
					editText.setText(report.getEditText6Value());
					editText = (EditText) view.findViewById(ResId.editText7);
					editText.setText(report.getEditText7Value());
					editText = (EditText) view.findViewById(ResId.editText07);
					editText.setText(report.getEditText07Value());
					editText = (EditText) view.findViewById(ResId.editText8);
					editText.setText(report.getEditText8Value());
					editText = (EditText) view.findViewById(ResId.editText10);
					editText.setText(report.getEditText10Value());
					editText = (EditText) view.findViewById(ResId.editText11);
					editText.setText(report.getEditText11Value());
					editText = (EditText) view.findViewById(ResId.editText12);
					editText.setText(report.getEditText12Value());
					redraw();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public boolean save() {
		EditText editText = null;
		// Needs a prior refresh to set report. view is then used without a null check.
		if (report != null) {
			editText = (EditText) view.findViewById(ResId.editText1);
			if (null != editText) {
				try {
					report.setEditText1Value(editText.getText().toString());
					// These role strings must match the ones refresh compares against, so a saved
					// choice reloads into the same button. If no radio is checked, the previous
					// role is kept.
					if (((RadioButton) view.findViewById(ResId.radio0)).isChecked()) {
						report.setRole("Buyer");
					} else if (((RadioButton) view.findViewById(ResId.radio1)).isChecked()) {
						report.setRole("Owner");
					} else if (((RadioButton) view.findViewById(ResId.radio2)).isChecked()) {
						report.setRole("Property Manager");
					} else if (((RadioButton) view.findViewById(ResId.radio3)).isChecked()) {
						// The free-text role comes from editText4 and may be empty.
						editText = (EditText) view.findViewById(ResId.editText4);
						report.setRole(editText.getText().toString());
					} 
					editText = (EditText) view.findViewById(ResId.EditText04);
					report.setEditText04Value(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.EditText02);
					report.setEditText02Value(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.EditText03);
					report.setEditText03Value(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.EditText01);
					report.setEditText01Value(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.editText3);
					report.setEditText3Value(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.editText14);
					report.setEditText14Value(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.editText5);
					report.setEditText5Value(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.editText6);
					report.setEditText6Value(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.editText7);
					report.setEditText7Value(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.editText07);
					report.setEditText07Value(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.editText8);
					report.setEditText8Value(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.editText10);
					report.setEditText10Value(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.editText11);
					report.setEditText11Value(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.editText12);
					report.setEditText12Value(editText.getText().toString());
					// Reached only if every field was read. An exception above skips persisting,
					// though earlier setters have already changed report.
					report.save();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

}
