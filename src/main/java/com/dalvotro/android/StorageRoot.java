package com.dalvotro.android;

/**
 * Base locations that ImageFile can resolve a relative image path against.
 */
public enum StorageRoot 
{
	INTERNAL_MEMORY,// getFilesDir();
	SD_CARD_ROOT,// Environment.getExternalStorageDirectory
	SD_CARD_APP_ROOT,// getExternalFilesDir()
	DEFAULT_PUBLIC;
}
