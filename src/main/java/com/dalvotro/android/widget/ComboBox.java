package com.dalvotro.android.widget;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.SimpleCursorAdapter;

import com.dalvotro.core.HtmlUtil;

import java.util.ArrayList;

/**
 * Visual combobox.
 * 
 * 
 */
public class ComboBox extends LinearLayout {

	// Properties

	AutoCompleteTextView _text;
	ImageButton _button;
	TextWatcher watcher = null;

	/**
	 * Listeners are notified in the order added. No method here removes them, so they live as long
	 * as the control.
	 */
	ArrayList listeners = new ArrayList();

	/**
	 * Create an instance of this control.
	 * 
	 * @param context
	 */
	public ComboBox(Context context) {
		super(context);
		createChildControls(context);
	}

	/**
	 * Create an instance of this control.
	 * 
	 * @param context
	 */
	public ComboBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		createChildControls(context);
	}

	/**
	 * Create child controls to render this composite control.
	 * 
	 * @param context
	 */
	private void createChildControls(Context context) {

		// STYLE THE COMBOBOX

		// Horizontal orientation
		setOrientation(LinearLayout.HORIZONTAL);

		// Match parent
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// CREATE AND ADD THE TEXT CONTROL

		// Create the text control
		_text = new AutoCompleteTextView(context);

		// Never show completions automatically while typing
		_text.setThreshold(Integer.MAX_VALUE);

		// Configure the input type, then add the text control
		_text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
				| InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		_text.setRawInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// A weight of 1.0 makes the text field take all the width the button leaves free.
		addView(_text, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

		// CREATE AND ADD THE DROP-DOWN BUTTON

		// Create the button
		_button = new ImageButton(context);

		// Set the icon to be a down-arrow (provided by Android SDK)
		_button.setImageResource(android.R.drawable.arrow_down_float);

		// Add click event handler. This opens the dropdown
		_button.setOnClickListener(new ComboBoxClickListener(this));

		// Add the button
		addView(_button, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// REGISTER FOR FOCUS EVENTS

		_text.setFocusable(true);
		// Focus changes on the text field are what notify selected listeners when the field is
		// entered without using the button.
		_text.setOnFocusChangeListener(new ComboBoxFocusListener(this));
	}

	/**
	 * Associate a listener with this event.
	 * @param listener
	 */
	public void addComboBoxOnSelectedListener(ComboBoxOnSelectedListener listener)
	{			
		listeners.add(listener);
	}
		
	/**
	 * Fire a selected event.
	 * @param view
	 * @param hasFocus
	 */
	void fireComboBoxOnSelectedListener(View view, boolean hasFocus) {
				
		// Iterates over a copy, so a listener that adds another listener during onSelected cannot
		// disturb this loop.
		ComboBoxOnSelectedListener[] array = (ComboBoxOnSelectedListener[]) listeners.toArray(new ComboBoxOnSelectedListener[0]);
		for(ComboBoxOnSelectedListener listener : array)
		{
			// Only focus gain reaches listeners. A focus loss passes through here and notifies no
			// one.
			if(hasFocus)
				listener.onSelected(this, view, hasFocus);
		}
		
	}

	/**
	 * Gets the control to retrieve the text.
	 * 
	 * @return Text reference.
	 */
	public AutoCompleteTextView getAutoCompleteTextView() {
		return _text;
	}

	/**
	 * Gets the text entered to a field.
	 * 
	 * @return String as HTML.
	 */
	public String getHtmlText() {
		// Keeps span formatting from the editable text, unlike getText which drops it.
		return Html.toHtml(_text.getText());
	}

	/**
	 * Gets the text entered to a field. Not recommended as formatting data will
	 * be lost. Consider using the getHtmlText instead.
	 * 
	 * @return String as plain text.
	 */
	public String getText() {
		return _text.getText().toString();
	}

	/**
	 * Sets the adapter.
	 * 
	 * @param adapter
	 */
	public <T extends ListAdapter & android.widget.Filterable> void setAdapter(T adapter) {
		// Replaces any adapter set earlier, including one built by setSuggestionSource.
		_text.setAdapter(adapter);

	}

	/**
	 * Set visibility of the drop-down button.
	 * 
	 * @param isVisible
	 */
	public void setButtonVisible(boolean isVisible) {

		// INVISIBLE, unlike GONE, keeps the button's space, so the text field's width does not
		// change when toggled.
		_button.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Set the onclick listener.
	 * 
	 * @param listener
	 */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		// Only the text field gets this listener. The button keeps its own click handler that
		// opens the drop-down.
		_text.setOnClickListener(listener);
	}

	/**
	 * Set the source of suggestions for the text control
	 * 
	 * @param cursor
	 * @param column
	 */
	public void setSuggestionSource(Cursor cursor, String column) {

		// Create a simple cursor adpater
		String[] cols = new String[] { column };
		// text1 is the single text view in the one-line drop-down layout used below.
		int[] item_ids = new int[] { android.R.id.text1 };
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this.getContext(),
				android.R.layout.simple_dropdown_item_1line, cursor, cols,
				item_ids);

		// Use the column to build the display string
		adapter.setStringConversionColumn(cursor.getColumnIndex(column));

		// Set the adapter to the text control
		_text.setAdapter(adapter);
	}

	/**
	 * Sets the text as plain text.
	 * 
	 * @param value
	 */
	public void setText(String value) {
		_text.setText(value);
	}

	/**
	 * Watch for text changed events.
	 * 
	 * @param watcher
	 */
	public void setTextChangedListener(TextWatcher watcher) {
		// Holds at most one watcher at a time. Passing null removes the current one and installs
		// nothing.
		if (this.watcher != null)
			_text.removeTextChangedListener(this.watcher);
		if (watcher != null)
			_text.addTextChangedListener(watcher);

		this.watcher = watcher;
	}

	/**
	 * Sets the text using HTML.
	 * 
	 * @param value
	 */
	public void setTextfromHtml(String value) {
		_text.setText(HtmlUtil.toSpanned(value));
	}
	
}
