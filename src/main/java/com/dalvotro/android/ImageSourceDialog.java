/*
 * Offers Gallery and Camera in a titled list and forwards the choice to the picker through
 * ImageSourceClickListener. showMessage shows follow-up notes with an OK button. Both dialogs use
 * the picker's activity, or the fragment's host activity when that is null.
 */
package com.dalvotro.android;

import android.app.AlertDialog;

public class ImageSourceDialog 
{
	final ImagePicker picker;
	int requestCode;
	private String galleryLabel;
	private String cameraLabel;
	private String chooserTitle;
	
	public ImageSourceDialog(ImagePicker picker, int requestCode) 
	{
		super();
		this.picker = picker;
		galleryLabel = "Gallery";
		cameraLabel = "Camera";
		chooserTitle = "Choose image source";
		this.requestCode = requestCode;
	}
	
	final void showMessage(String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(picker.activity == null ? picker.fragment.getActivity() : picker.activity);
		builder.setMessage(message);
		builder.setPositiveButton("OK", new CancelClickListener(this));
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public void show()
	{
		// Order matters: index 0 must stay the gallery, because the click listener treats position
		// 0 as the gallery and any other as the camera.
		String[] actions = { galleryLabel, cameraLabel };
		
		AlertDialog.Builder builder = new AlertDialog.Builder(picker.activity == null ? picker.fragment.getActivity() : picker.activity);
		builder.setTitle(chooserTitle);
		builder.setItems(actions, new ImageSourceClickListener(this));
		
		AlertDialog alert = builder.create();
		alert.show();
	}
}
