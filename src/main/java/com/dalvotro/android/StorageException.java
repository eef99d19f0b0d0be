package com.dalvotro.android;

/**
 * Picker exception with neither picker nor message; its handler asks the user for an SD card.
 */
public class StorageException extends PickerException {

	protected StorageException() {
		super(null, null);
	}

}
