package com.dalvotro.android;

import com.dalvotro.core.ErrorLog;
import com.dalvotro.core.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtils {

	/**
	 * Reads the stream to the end as UTF-8 and closes it. A read error is logged and gives "".
	 */
	public static String readText(InputStream in) {
		try {
			return StreamUtil.readText(new InputStreamReader(in, "UTF-8"));
		} catch (IOException e) {
			ErrorLog.logException(e);
			return "";
		}
	}
}
