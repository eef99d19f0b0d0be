/*
 * Describes an image location as a storage root plus a relative path, and resolves it to a File
 * once a Context is available. The relative path is fixed at construction as dir/name.ext, with
 * the extension taken from the lower-cased format name. The File is only built, not created on
 * disk.
 */
package com.dalvotro.android;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class ImageFile
{
	final ImagePicker picker;
	private StorageRoot root;
	private String relativePath;

	public ImageFile(ImagePicker picker, StorageRoot root, String relativePath, String filename) 
	{
		this(picker, root, relativePath, filename, ImageFormat.JPG);
	}
	
	public ImageFile(ImagePicker picker, StorageRoot root, String relativePath, 
						String filename, ImageFormat format) 
	{
		super();
		this.picker = picker;
		this.root = root;
		// Example: "tmp", "my_temporary_image" and JPG give tmp/my_temporary_image.jpg.
		this.relativePath = relativePath + "/" + filename + "." + format.toString().toLowerCase();
	}
	
	public File getFile(Context context)
	{
		File imageFile = null;
		// INTERNAL_MEMORY, or any root not matched above, falls to the last branch, the app's
		// private files directory.
		if(root == StorageRoot.SD_CARD_ROOT)
			imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + relativePath);
		else if(root == StorageRoot.SD_CARD_APP_ROOT)
			imageFile = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/" + relativePath);
		else if(root == StorageRoot.DEFAULT_PUBLIC)
		{
			File parent = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			imageFile = new File(parent.getAbsolutePath() + "/" + relativePath);
		}
		else
			imageFile = new File(context.getFilesDir().getAbsolutePath() + "/" + relativePath);
		
		return imageFile;
	}
}
