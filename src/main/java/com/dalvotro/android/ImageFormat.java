/*
 * Image file formats; the lower-cased constant name becomes the file extension.
 */
package com.dalvotro.android;

public enum ImageFormat 
{
	JPG;
}
