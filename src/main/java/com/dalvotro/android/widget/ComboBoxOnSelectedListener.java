package com.dalvotro.android.widget;

import android.view.View;

/**
 * Provides a listener which is called when the combo box is selected,
 * either by clicking the drop-down or by focusing the text.
 */
public interface ComboBoxOnSelectedListener {
	/**
	 * combo is the ComboBox itself. view is the button or the text field that triggered the event.
	 */
	void onSelected(View combo, View view, boolean hasFocus);
}
