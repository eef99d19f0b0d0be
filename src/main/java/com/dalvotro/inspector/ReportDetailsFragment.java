/*
 * Edits the details section of the current report: the inspected address, the MLS text, the
 * inspection date, the start and end times and one picture. onAttach creates the image picker and
 * the preferences; onCreateView then inflates the form and wires the picture, date and time
 * buttons to their listeners. refresh loads the details from the ReportManager singleton and, when
 * the report number or inspector name is empty, fills it from the preferences before showing every
 * field. The picker callbacks update the date and time fields, and save copies the form and these
 * fields back and persists them. Image pick and edit results return through onActivityResult, told
 * apart by the two request codes.
 */
package com.dalvotro.inspector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalvotro.android.DateSelectionListener;
import com.dalvotro.android.ImagePicker;
import com.dalvotro.android.TimePickerFragment;
import com.dalvotro.android.TimeSelectionListener;
import com.dalvotro.reporter.report.AbstractBitmap;
import com.dalvotro.reporter.report.Picture;
import com.dalvotro.reporter.report.PictureCollection;
import com.dalvotro.reporter.report.ReportDetails;
import com.dalvotro.reporter.report.ReportManager;
import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.ResId;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportDetailsFragment extends BaseReportFragment implements TimeSelectionListener, DateSelectionListener {
	/**
	 * Details fetched by refresh; save does nothing while this is null, and PictureClickListener
	 * ignores taps.
	 */
	ReportDetails report;
	View view = null;
	/**
	 * Request code under which the image source dialog's result returns to onActivityResult.
	 */
	static int pickImageRequest = 0;
	/**
	 * Request code for PictureEditActivity, started from PictureMenuListener.
	 */
	static int editImageRequest = 1;
	InspectorPreferences prefs;
	/**
	 * Held here between the picker callbacks and save; they start as now, now and unset, and
	 * refresh replaces them with stored values.
	 */
	Date date = new Date();
	Date startTime = new Date();
	/**
	 * Null means no end time; after refresh the end button then shows empty text.
	 */
	Date endTime = null;
	/**
	 * This fragment is registered as the helper's listener in onCreateView; onTimeSelected tells
	 * start from end by the tag name it receives.
	 */
	final TimePickerFragment pickerHelper = new TimePickerFragment();
	/**
	 * Created in onAttach, which runs before onCreateView wires up the picture button.
	 */
	ImagePicker imagePicker = null;
    /**
     * Format templates taken from the labels' layout text on the first refresh and reused
     * afterwards, so a later refresh fills the original template and not an already formatted
     * title.
     */
    String titleTemplate = null;
    String subtitleTemplate = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(LayoutIds.fragment_report_details_reporter, container, false);
		ImageButton pictureButton = (ImageButton) view.findViewById(ResId.imageButton1);
		pictureButton.setOnClickListener(new PictureClickListener(this));
		Button datePicker = (Button) view.findViewById(ResId.button3);
		SimpleDateFormat df = (SimpleDateFormat)SimpleDateFormat.getDateInstance(); 
		df.applyPattern("yyyy-MM-dd");
		datePicker.setText(df.format(date));
		datePicker.setOnClickListener(new DatePickerClickListener(this));
		Button startTimePicker = (Button) view.findViewById(ResId.button1);
		df = (SimpleDateFormat)SimpleDateFormat.getTimeInstance(); 
		df.applyPattern("HH:mm");
		startTimePicker.setText(df.format(startTime));
		pickerHelper.addListener(this);
		startTimePicker.setOnClickListener(new StartTimePickerListener(this));
		Button endTimePicker = (Button) view.findViewById(ResId.button2);
		endTimePicker.setOnClickListener(new EndTimePickerListener(this));
		return view;
	}

	@Override
	public void onDateSelected(String viewTagName, DatePicker view, int year, int month, int day) {
		// Date counts years from 1900, so the stored value is the picker year minus 1900; the
		// month passes through unchanged, because both the Android picker and Date number months
		// from 0.
		date.setYear(year-1900);
		date.setMonth(month);
		date.setDate(day);
		Button datePicker = (Button) this.view.findViewById(ResId.button3);
		SimpleDateFormat df = (SimpleDateFormat)SimpleDateFormat.getDateInstance(); 
		df.applyPattern("yyyy-MM-dd");
		datePicker.setText(df.format(date));
	}

	@Override
	public void onTimeSelected(String viewTagName, TimePicker view, int hourOfDay, int minute) {
		Button button=null;
		SimpleDateFormat df = (SimpleDateFormat)SimpleDateFormat.getTimeInstance(); 
		df.applyPattern("HH:mm");
		// Tag timePicker1 sets the start time and timePicker2 the end time; any other tag changes
		// nothing. Each time starts from the current moment with seconds zeroed, so only the hour
		// and minute come from the picker.
		if (viewTagName.contentEquals("timePicker1")) {
			button = (Button) this.view.findViewById(ResId.button1);
			startTime = new Date();
			startTime.setHours(hourOfDay);
			startTime.setMinutes(minute);
			startTime.setSeconds(0);
			button.setText(df.format(startTime));
		}
		if (viewTagName.contentEquals("timePicker2")) {
			button = (Button) this.view.findViewById(ResId.button2);
			endTime = new Date();
			endTime.setHours(hourOfDay);
			endTime.setMinutes(minute);
			endTime.setSeconds(0);
			button.setText(df.format(endTime));
		}

		
	}

	/**
	 * Returns false when reading a field or saving throws. The date and the start and end times are
	 * saved with the fields.
	 */
	@Override
	public boolean save() {
		EditText editText = null;
		// Without a report from refresh, nothing is written and true is returned.
		if (report != null) {
			try {
					editText = (EditText) view.findViewById(ResId.EditText04);
					report.setInspectedPostalCode(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.EditText02);
					report.setInspectedCity(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.EditText03);
					report.setInspectedProvince(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.EditText01);
					report.setInspectedStreet(editText.getText().toString());
					editText = (EditText) view.findViewById(ResId.editText2);
					report.setMls(editText.getText().toString());
					report.setDate(date);
					report.setStartTime(startTime);
					// endTime may be null when no end time was chosen or stored.
					report.setEndTime(endTime);
					report.save();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}
		return true;
	}

    @Override
    public void refresh() {
        try {
            if (ReportManager.getInstance().getReport() != null) {

                report = ReportManager.getInstance().getReport().getReportDetails();
                    if (report != null) {

                        String title = report.getNumberText();

                    TextView tv = (TextView)view.findViewById(ResId.textView1);
                    // The label's layout text is captured once as the template; after the first
                    // refresh, the label holds a formatted title.
                    if (titleTemplate == null) {
                        titleTemplate=(String) tv.getText();
                    }
                    // An empty report number is replaced by the preferences' next number, which is
                    // also stored in the report.
                    if ((title == null) || (title.length()==0)) {
                        long number = prefs.nextReportNumber();
                        title = Long.toString(number);
                        report.setNumber(number);
                    }
                    tv.setText(String.format(titleTemplate, title));
					String subtitle = report.getInspector();
					tv = (TextView) view.findViewById(ResId.textView2);
					if (subtitleTemplate == null) {
						subtitleTemplate = (String) tv.getText();
					}
					// An empty inspector name likewise falls back to the preferences' subtitle and
					// is stored in the report.
					if ((subtitle == null) || (subtitle.length() == 0)) {
						subtitle = prefs.getSubtitle();
						report.setInspector(subtitle);
					}
					tv.setText(String.format(subtitleTemplate, subtitle));
					date = report.getDate();

					Button datePicker = (Button) view.findViewById(ResId.button3);
					SimpleDateFormat df = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
					df.applyPattern("yyyy-MM-dd");
					datePicker.setText(df.format(date));
					// The same formatter is switched to the time pattern for both time buttons.
					df.applyPattern("HH:mm");
					Date storedStart = report.getStartTime();
					// A missing stored start time keeps the current one, whereas a missing end
					// time clears endTime.
					if (storedStart != null)
						startTime = storedStart;
					endTime = report.getEndTime();
					((Button) view.findViewById(ResId.button1)).setText(df.format(startTime));
					((Button) view.findViewById(ResId.button2)).setText(endTime == null ? "" : df.format(endTime));

					EditText editText = (EditText) view.findViewById(ResId.EditText04);
					editText.setText(report.getInspectedPostalCode());
					editText = (EditText) view.findViewById(ResId.EditText02);
					editText.setText(report.getInspectedCity());
					editText = (EditText) view.findViewById(ResId.EditText03);
					editText.setText(report.getInspectedProvince());
					editText = (EditText) view.findViewById(ResId.EditText01);
					editText.setText(report.getInspectedStreet());
					editText = (EditText) view.findViewById(ResId.editText2);
					editText.setText(report.getMls());
					try {
						PictureCollection pictures = report.getPictures();
						if (pictures.size() > 0) {
							Picture picture = pictures.getPart(0);
							if (picture != null) {
								AbstractBitmap bmp = picture.getBitmap(64);
								if (bmp != null) {
									ImageButton pictureButton = (ImageButton) view.findViewById(ResId.imageButton1);
									pictureButton.setImageBitmap(bmp.getBitmap());
								}
							}
						}
					} catch (IOException e) {
						// A failed picture load is printed, and the rest of refresh, including
						// redraw, still runs.
						e.printStackTrace();
					}
					redraw();
				}
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chosen image is handed to the picker together with a PhotoLoadCallback for this
        // fragment.
        if ((requestCode == pickImageRequest) && (resultCode == Activity.RESULT_OK)) {
            imagePicker.loadImageAsync(getActivity(), data, new PhotoLoadCallback(this));
        }
        if (requestCode == editImageRequest) {
            // After a successful edit, the button is redrawn from the first picture at the icon
            // size; the edit activity's editRequestCode result means the picture was cleared, so
            // the button's image is removed.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    PictureCollection pics = report.getPictures();
                    ImageButton pictureButton = (ImageButton) view.findViewById(ResId.imageButton1);
                    pictureButton.setImageBitmap(pics.getPart(0).getBitmap(getIconSize()).getBitmap());
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == PictureEditActivity.editRequestCode) { // clear
                ImageButton pictureButton = (ImageButton) view.findViewById(ResId.imageButton1);
                pictureButton.setImageBitmap(null);
            }
        }
    }

	@Override
	public void onAttach(Activity activity) {
		// The picker and the preferences, opened in private mode under the product name, are both
		// ready before onCreateView and refresh use them.
		imagePicker = new ImagePicker(this);
		super.onAttach(activity);

		SharedPreferences sp = activity.getSharedPreferences(InspectorUtils.getProduct(), Context.MODE_PRIVATE);
		prefs = new InspectorPreferences(sp);
	}
}
