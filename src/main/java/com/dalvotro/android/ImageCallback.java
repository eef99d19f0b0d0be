/*
 * Result sink for ImageLoadTask: a decoded bitmap with its output file, or an error message.
 */
package com.dalvotro.android;

import android.graphics.Bitmap;

import java.io.File;

public interface ImageCallback 
{
	void onImageLoaded(Bitmap bitmap, File file);
	void onError(String message);
}
