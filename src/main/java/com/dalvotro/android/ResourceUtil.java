/*
 * Small resource helpers. One opens an asset stream, logging and returning null when it can't be
 * opened. The other turns a typed array resource into an insertion-ordered map.
 */
package com.dalvotro.android;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class ResourceUtil 
{
	public static InputStream openAsset(AssetManager assetMgr, String path)
	{
		InputStream stream = null;
		try
		{
			stream = assetMgr.open(path);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return stream;
	}

	/*
	 * Reading from localized string arrays
	 */
	public static Map readResourceMap(Resources res, int resId)
	{
		TypedArray resArray = res.obtainTypedArray(resId);
		Map map = new LinkedHashMap();
		for (int i=0; i < resArray.length(); i++)
			map.put(resArray.getResourceId(i, 0), resArray.getText(i));
		// The typed array is recycled before returning, so it must not be read after this line.
		resArray.recycle();
		return map;
	}
}
