package com.dalvotro.android;

public class PermissionException extends PickerException 
{
	final ImagePicker picker2;

	public PermissionException(ImagePicker picker2, String message) {
		super(picker2, message);
		this.picker2 = picker2;
	}

}
