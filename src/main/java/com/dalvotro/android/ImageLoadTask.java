/*
 * Turns an activity result into a bitmap on a background thread and hands it to an ImageCallback
 * on the UI thread. A null intent, or one without data, is treated as a camera result. The fixed
 * temporary capture file is copied to the picker's output file when one was set, decoded at
 * reduced size, then deleted. Otherwise the intent's URI is read as a gallery image.
 */
package com.dalvotro.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.dalvotro.core.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

class ImageLoadTask extends AsyncTask<Integer, Integer, Bitmap> 
{
	final ImagePicker picker;
	private String errorMessage;
	private final Intent intent;
	private final Context context;
	private final ImageCallback callback;

	ImageLoadTask(ImagePicker picker, Intent intent, Context context, ImageCallback callback) {
		super();
		this.picker = picker;
		this.intent = intent;
		this.context = context;
		this.callback = callback;
		//TODO: test errorMessage being set
	}

	protected Bitmap loadBitmap(Integer... params)
	{	
		Bitmap bitmap = null;
		if(intent == null || intent.getData() == null)
		{
			//Camera
			ImageFile tempFile = new ImageFile(picker, picker.isSdCardMounted() ? StorageRoot.SD_CARD_APP_ROOT : StorageRoot.INTERNAL_MEMORY, "tmp", "my_temporary_image");
			File file = tempFile.getFile(context);
			if(picker.outputFile != null)
			{
				File imageFile = picker.outputFile.getFile(context);
				File parent = new File(imageFile.getParent());
				parent.mkdirs();
				try
				{
					// A failed copy is only logged; the bitmap is still decoded from the temporary
					// file.
					FileUtils.copyRecursive(file, imageFile);
				}
				catch(IOException e) 
				{
					e.printStackTrace();
				}
			}
			
			bitmap = picker.decodeFile(new File(file.getAbsolutePath()));
			// The temporary file is removed after decoding whether or not the copy succeeded.
			file.delete();
		}
		else
		{
			//Gallery
			Uri imageUri = intent.getData();
			
			try
			{
				bitmap = ImagePicker.loadSampledBitmap(context, imageUri);	
			}
			catch (FileNotFoundException e1) 
			{
				e1.printStackTrace();
			}
		}
		return bitmap;
	}

	protected void deliver(Bitmap result) 
	{
		super.onPostExecute(result);
		// A null bitmap, from a failed decode or an unreadable gallery URI, goes to onError
		// instead of onImageLoaded.
		if(result == null)
			callback.onError(errorMessage);
		else
		{
			File imageFile = picker.outputFile == null ? null : picker.outputFile.getFile(context);
			callback.onImageLoaded(result, imageFile);
		}
	}
	
	@Override
	protected Bitmap doInBackground(Integer... params) 
    {
    	return loadBitmap(params);
    }
    
    @Override
	protected void onPostExecute(Bitmap result)
	{
		deliver(result);
	}
}
