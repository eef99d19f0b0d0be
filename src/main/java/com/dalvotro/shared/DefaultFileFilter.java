/*
 * Supplies the file list callbacks with no icon for any item and a filter that lets every file
 * through, keeping the activity it was built with.
 */
package com.dalvotro.shared;

import android.graphics.drawable.Drawable;

import com.dalvotro.inspector.FileListCallbacks;

import java.io.File;

class DefaultFileFilter implements FileListCallbacks{
		
		final MainActivity activity;
		
		DefaultFileFilter (MainActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public Drawable getIcon(String item) {
			
			return null;
		}

		// every file is accepted
		@Override
		public boolean accepts(File file) {
			
			return true;
		}
}
