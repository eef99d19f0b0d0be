/*
 * Shows one report's client details in a form and writes the form back into them. onCreateView
 * inflates the form and keeps its root view. refresh fetches the client details from the current
 * report in the ReportManager singleton, copies each value into its text box and maps the stored
 * client role onto one of four radio buttons. save reverses that mapping into the same details
 * object and persists it. save writes nothing until refresh has set the report field, so refresh
 * has to run first.
 */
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

public class ClientReportFragment extends BaseReportFragment {
	/**
	 * Client details last fetched by refresh; while this is null, save skips all writes.
	 */
	ClientDetails report;
	/**
	 * Root of the inflated form, kept so refresh and save can look up its fields; refresh fills
	 * nothing while it is null.
	 */
	View view = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(LayoutIds.fragment_report_client, container, false);
		return view;
	}

	@Override
	public void refresh() {
		try {
			// Without a current report there is nothing to show, so the form keeps its present
			// contents.
			if (ReportManager.getInstance().getReport() != null) {
				report = ReportManager.getInstance().getReport().getClientDetails();
				if ((view != null) && (report != null)) {
					EditText editText = (EditText) view.findViewById(ResId.editText1);
					editText.setText(report.getFullName());
					String role = report.getClientIs();
					// A null or empty role leaves every radio button as it is.
					if ((role != null) && (role.length() != 0)) {
						// Role names match case-insensitively, so "owner" selects the second
						// button; any other text, such as "Tenant", selects the fourth button and
						// goes into the free-text box, which save reads back for that button.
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
					editText.setText(report.getPostalCode());
					editText = (EditText) view.findViewById(ResId.EditText02);
					editText.setText(report.getCity());
					editText = (EditText) view.findViewById(ResId.EditText03);
					editText.setText(report.getProvince());
					editText = (EditText) view.findViewById(ResId.EditText01);
					editText.setText(report.getStreet());
					editText = (EditText) view.findViewById(ResId.editText3);
					editText.setText(report.getHomePhone());
					editText = (EditText) view.findViewById(ResId.editText14);
					editText.setText(report.getWorkPhone());
					editText = (EditText) view.findViewById(ResId.editText5);
					editText.setText(report.getCellPhone());
					editText = (EditText) view.findViewById(ResId.editText6);
					editText.setText(report.getFaxPhone());
					editText = (EditText) view.findViewById(ResId.editText7);
					editText.setText(report.getEmail1());
					editText = (EditText) view.findViewById(ResId.editText07);
					editText.setText(report.getEmail2());
					editText = (EditText) view.findViewById(ResId.editText8);
					editText.setText(report.getContactPerson());
					editText = (EditText) view.findViewById(ResId.editText10);
					editText.setText(report.getContactPhone());
					editText = (EditText) view.findViewById(ResId.editText11);
					editText.setText(report.getContactEmail());
					editText = (EditText) view.findViewById(ResId.editText12);
					editText.setText(report.getNotes());
					// redraw runs only after every field has been filled.
					redraw();
				}
			}
		} catch (Exception e) {
			// A failure part-way, such as a lookup that finds no view, is printed and leaves the
			// fields filled so far in place.
			e.printStackTrace();
		}
		
	}

	@Override
	public boolean save() {
		EditText editText = null;
		if (report != null) {
			editText = (EditText) view.findViewById(ResId.editText1);
			// The first text box acts as the check that the form layout is present; without it
			// nothing is written and true is still returned.
			if (null != editText) {
				try {
					report.setFullName(editText.getText().toString());
					// These checks mirror refresh: the first three buttons write fixed role names
					// and the fourth writes the free text; with none checked, the stored role
					// stays unchanged.
					if (((RadioButton) view.findViewById(ResId.radio0)).isChecked()) {
						report.setClientIs("Buyer");
					} else if (((RadioButton) view.findViewById(ResId.radio1)).isChecked()) {
						report.setClientIs("Owner");
					} else if (((RadioButton) view.findViewById(ResId.radio2)).isChecked()) {
						report.setClientIs("Property Manager");
					} else if (((RadioButton) view.findViewById(ResId.radio3)).isChecked()) {
						editText = (EditText) view.findViewById(ResId.editText4);
						report.setClientIs(editText.getText().toString());
					} 
					editText = (EditText) view.findViewById(ResId.EditText04);
					report.setPostalCode(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.EditText02);
					report.setCity(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.EditText03);
					report.setProvince(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.EditText01);
					report.setStreet(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.editText3);
					report.setHomePhone(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.editText14);
					report.setWorkPhone(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.editText5);
					report.setCellPhone(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.editText6);
					report.setFaxPhone(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.editText7);
					report.setEmail1(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.editText07);
					report.setEmail2(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.editText8);
					report.setContactPerson(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.editText10);
					report.setContactPhone(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.editText11);
					report.setContactEmail(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.editText12);
					report.setNotes(editText.getText().toString());
					// Persisting comes last, so a failure above leaves the stored data unsaved
					// even though the in-memory object may already be partly updated.
					report.save();
				} catch (Exception e) {
					e.printStackTrace();
					// false signals a failed save; true means either saved or nothing to save.
					return false;
				}
			}
		}
		return true;
	}

}
