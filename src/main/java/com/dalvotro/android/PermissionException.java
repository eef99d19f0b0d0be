/*
 * Thrown by takePictureTo when the app lacks write access to external storage.
 */
package com.dalvotro.android;

public class PermissionException extends PickerException 
{
	public PermissionException(ImagePicker picker, String message) {
		super(picker, message);
	}

}
