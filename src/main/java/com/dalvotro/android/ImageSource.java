/*
 * Which path the last picker request took: gallery or camera.
 */
package com.dalvotro.android;

public enum ImageSource 
{
	GALLERY,
	CAMERA
}
