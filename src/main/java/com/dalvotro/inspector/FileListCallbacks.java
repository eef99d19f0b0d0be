package com.dalvotro.inspector;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * accepts is called during each reload. getView passes getIcon the file name only, not the full
 * path.
 */
public interface FileListCallbacks
{
	/*
	 * Files that do not pass the filter are not listed
	 */
	public boolean accepts( File file );

	/*
	 * Gets an icon to represent this file type
	 */
	public Drawable getIcon( String path );
}
