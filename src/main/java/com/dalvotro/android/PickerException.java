package com.dalvotro.android;

/**
 * Base checked exception for picker failures, carrying the picker that raised it.
 */
public class PickerException extends Exception 
{
	final ImagePicker picker;

	public PickerException(ImagePicker picker, String message) {
		super(message);
		this.picker = picker;
	}
}
