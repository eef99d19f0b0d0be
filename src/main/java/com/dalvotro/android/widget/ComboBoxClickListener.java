package com.dalvotro.android.widget;

import android.view.View;

/**
 * Provides a listener which is called when the combo box drop-down 
 * is clicked.
 * 
 * 
 */
class ComboBoxClickListener implements View.OnClickListener {

	final ComboBox combo;

	ComboBoxClickListener(ComboBox combo) {
		this.combo = combo;
	}

	@Override
	public void onClick(View view) {
		// Listeners run before the list opens. They receive the button as the view and hasFocus as
		// true.
		combo.fireComboBoxOnSelectedListener(combo._button, true);
		combo._text.showDropDown();
		
	}

}
