/*
 * Starts camera or gallery intents from an activity or fragment and decodes the returned images at
 * reduced size. takePictureTo creates the folder for a temporary capture file and points the
 * camera at it. createFile sets outputFile, into which ImageLoadTask later copies the camera image
 * before reporting it. loadImageAsync hands the result intent to that task. The context and the
 * component that receives results come from activity when it is set, otherwise from fragment.
 */
package com.dalvotro.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class ImagePicker 
{
	/**
	 * Pixel limit used when choosing a sample size; static, so it is shared by every picker.
	 */
	private static int maxDimension = 1024;
	private ImageFile tempFile;
    private ImageSource source;
    /**
     * Set by createFile and package-visible, so ImageLoadTask can copy the camera image here and
     * report the file.
     */
    ImageFile outputFile;
    
    protected Activity activity = null;
	protected Fragment fragment = null;
	
	public ImagePicker(Fragment fragment) {
		super();
		this.fragment = fragment;
	}
    
    /**
     * Reads the image twice, first only its bounds and then its pixels at the chosen sample size,
     * opening a fresh stream for each pass.
     */
    public static Bitmap loadSampledBitmap(Context context, Uri imageUri) throws FileNotFoundException
    {
    	//decode image size
		InputStream stream = context.getContentResolver().openInputStream(imageUri);
		
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(stream, null, opt);
		BitmapUtils.closeQuietly(stream);
	
		//find right dimension
		int sampleSize = 1;
		// Doubles the sample size until either side divided by it drops below maxDimension.
		// Example: for 3000x2000, size 1 leaves both sides at or above 1024, while size 2 gives
		// 1500x1000, and 1000 is below 1024, so 2 is used.
		while(true)
		{
			if(opt.outWidth / sampleSize < maxDimension)
				break;
			if(opt.outHeight / sampleSize < maxDimension)
				break;
			sampleSize *= 2;
		}
		
		//load sampled bitmap
		stream = context.getContentResolver().openInputStream(imageUri);
		opt = new BitmapFactory.Options();
		// A sample size of 2 decodes about half the width and half the height, a quarter of the
		// pixels.
		opt.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeStream(stream, null, opt);
		BitmapUtils.closeQuietly(stream);
		return bitmap;
    }
    
    /**
     * Returns a new bitmap rotated by degree through a matrix; the source bitmap is not changed.
     */
    public static Bitmap rotate(Bitmap bitmap, float degree) 
    {
		Matrix matrix = new Matrix();
		matrix.setRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
	}
    
    /**
     * Fits the longer side to width and keeps the aspect ratio. Example: 2000x1000 with width 500
     * gives ratio 0.5 and so 500x250; 1000x2000 gives ratio 2 and so 250x500.
     */
    public static Bitmap scale(Bitmap bitmap, int width)
	{
		int newWidth = bitmap.getWidth();
    	int newHeight = bitmap.getHeight();
    	
    	// Filtering is on only when the source is narrower or shorter than width, that is when at
    	// least one side may be enlarged.
    	boolean filter = newWidth < width || newHeight < width;
    	
    	float ratio = (float)newHeight / newWidth;
    	// Square images have a ratio of exactly 1 and take the landscape branch.
    	if(ratio <= 1.0f)
    	{//landscape
    		newWidth = width;
    		newHeight = Math.round(ratio * width);
    	}
    	else
    	{//portrait
    		newWidth = Math.round(width / ratio);
    		newHeight = width;
    	}

		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, filter);
	}
    
    /**
     * Same two-pass sampling as loadSampledBitmap, but read from a file; a missing file leaves the
     * result null.
     */
    Bitmap decodeFile(File f)
    {//for temp images
    	int scale = 1;
    	Bitmap bitmap = null;
    	
    	try {
    	    //Decode image size
    	    BitmapFactory.Options opt = new BitmapFactory.Options();
    	    opt.inJustDecodeBounds = true;
    	    BitmapFactory.decodeStream(new FileInputStream(f),null,opt);

    	    //Find the correct scale value. It should be the power of 2.
    	    while(true)
   			{
   				if(opt.outWidth / scale < maxDimension)
   					break;
   				if(opt.outHeight / scale < maxDimension)
   					break;
   				scale *= 2;
   			}
    	    
    	    //Decode with inSampleSize
    	    BitmapFactory.Options opt2 = new BitmapFactory.Options();
    	    opt2.inSampleSize = scale;
    	    bitmap = BitmapFactory.decodeStream(new FileInputStream(f), null, opt2);
    	    
    	    } 
    	catch (FileNotFoundException e) 
    	{
    	}
    	
    	return bitmap;    
    }
    
    /**
     * True only when WRITE_EXTERNAL_STORAGE is granted; takePictureTo throws without it.
     */
    private boolean hasStoragePermission()
    {
		/*
		 * You need to declare this permission android.permission.WRITE_EXTERNAL_STORAGE
		 * in order to save operations on extra storage.
		 */
    	Context context = activity == null ? fragment.getActivity() : activity;
		int writePermission = context.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return writePermission == PackageManager.PERMISSION_GRANTED;
    }
    
    public static Bitmap flip(Bitmap bitmap, int axis) 
    {
		  Matrix matrix = new Matrix();
		  // Axis 1 scales y by -1 (top-bottom mirror) and axis 2 scales x by -1 (left-right
		  // mirror); any other value returns null, so callers must check.
		  if (axis == 1)
			  matrix.preScale(1, -1);
		  else if(axis == 2)
		      matrix.preScale(-1.0f, 1.0f);
		  else
			  return null;

		  return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
    
    boolean isSdCardMounted()
    {
    	// Only the fully mounted state counts; read-only or removed storage is treated as not
    	// mounted.
    	return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
    /**
     * Replaces any earlier outputFile, so call it before the result is loaded for ImageLoadTask to
     * copy the camera image there. Returns the resolved File without creating it.
     */
    public File createFile(StorageRoot root, String path, String filename)
    {
    	outputFile = new ImageFile(this, root, path, filename);
    	Context context = activity == null ? fragment.getActivity() : activity;
    	return outputFile.getFile(context);
    }
    
    public void takePicture(int requestCode) throws PermissionException
    {
    	// The default root uses the same test ImageLoadTask uses to find the temporary capture.
    	takePictureTo(isSdCardMounted() ? StorageRoot.SD_CARD_APP_ROOT : StorageRoot.INTERNAL_MEMORY, requestCode);
    }
    
    public void loadImageAsync(Context context, Intent data, ImageCallback callback)
    {
    	new ImageLoadTask(this, data, context, callback).execute();
    }
    
    public void takePictureTo(StorageRoot root, int requestCode) throws PermissionException
    {
    	// source is recorded before the permission check, so it reads CAMERA even when this call
    	// throws.
    	source = ImageSource.CAMERA;
    	
    	if(!hasStoragePermission())
    		throw new PermissionException(this, "You don't have WRITE_EXTERNAL_STORAGE permission enabled in Android Manifest.");
    	
    	// The temporary name is fixed, so each capture overwrites the previous one.
    	tempFile = new ImageFile(this, root, "tmp", "my_temporary_image");
    	Context context = activity == null ? fragment.getActivity() : activity;
    	File imagesDir = tempFile.getFile(context);
		File parent = new File(imagesDir.getParent());
		// Parent folders are created first so the camera app can write to the path passed in
		// EXTRA_OUTPUT.
		parent.mkdirs();
    	
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imagesDir));
		
		// The result comes back to whichever component started the intent, identified by
		// requestCode.
		if(activity == null)
			fragment.startActivityForResult(intent, requestCode);
		else
			activity.startActivityForResult(intent, requestCode);
    }
    
    public void pickFromGallery(int requestCode)
    {
    	source = ImageSource.GALLERY;
    	
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		// Accepts any image MIME type; the chosen item's URI arrives as the result intent's data,
		// which ImageLoadTask reads as a gallery image.
		intent.setType("image/*");
        
		if(activity == null)
			fragment.startActivityForResult(intent, requestCode);
		else
			activity.startActivityForResult(intent, requestCode);
    }
}
