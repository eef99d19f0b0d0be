package com.dalvotro.core;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;

/**
 * This class provides functionality for logging caught exceptions. 
 * 
 *
 */
public class ErrorLog {

	static String path;
	
	/**
	 * Records an exception which has occurred.
	 * 
	 * @param ex
	 */
	public static void logException(Exception ex){
		// Writes to System.err. After setLogDirectory has run, System.err is the log file.
		ex.printStackTrace();
	}
	
	/**
	 * Set the file path to the directory to place exception logs in.
	 * 
	 * @param aPath
	 */
	public static void setLogDirectory(String aPath)
	{
		ErrorLog.path = aPath;
		
		// If the path doesn't end with a pathSeperator
		if (!ErrorLog.path.endsWith(File.separator))
			ErrorLog.path += File.separator; 
		
		// For example, "/data/logs" becomes "/data/logs/exceptions.log".
		ErrorLog.path += "exceptions.log";
		
		try {
			// Opening by name creates the file or truncates an existing one.
			System.setErr(new PrintStream(path));
		} catch (FileNotFoundException e) {
			
		}
	}
}
