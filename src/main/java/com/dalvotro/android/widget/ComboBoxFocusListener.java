package com.dalvotro.android.widget;

import android.view.View;

/**
 * 
 * Receive an event when the textbox gains or loses focus.
 *
 *
 */
class ComboBoxFocusListener implements View.OnFocusChangeListener {

	final ComboBox combo;

	/**
	 * 
	 * @param combo
	 */
	ComboBoxFocusListener(ComboBox combo) {
		this.combo = combo;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Only focus events from this combo's own text field are forwarded. Losses are forwarded
		// too but dropped when fired.
		if(combo._text == view)
			combo.fireComboBoxOnSelectedListener(combo._text, hasFocus);
		
	}
	
}
