package com.dalvotro.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 
 * <p>
 * Provides helper functions for performing file related operations.
 * 
 */
public class FileUtils {

	/**
	 * Remove the extension from a filename
	 * 
	 * @param str
	 * @return
	 */
	public static String stripExtension(String str) {
		
		if (str == null || str.length() == 0)
			return "";
		
		int dot;
		// Searches from the last separator, so dots in folder names are ignored. The first dot in
		// the file name is used: "/a/b.tar.gz" becomes "/a/b".
		dot = str.indexOf('.', str.lastIndexOf(File.separatorChar));

		// A name with no dot gives "", not the original string.
		return (dot != -1) ? str.substring(0, dot) : "";
	}
	
	public static void copyRecursive(File sourceLocation, File targetLocation)
			throws IOException {
		if (!sourceLocation.exists()) {
			throw new IOException("copyFiles: Can not find source: " + sourceLocation.getAbsolutePath() + ".");
		}
		
		if (!sourceLocation.canRead()) {
			throw new IOException("copyFiles: No right to source: " + sourceLocation.getAbsolutePath() + ".");
		}

		if (sourceLocation.isDirectory()) {
			if (!targetLocation.exists()) {
				// Missing folders are created, including parents. Existing target files are
				// overwritten by the copy below.
				if (!targetLocation.mkdirs())
					throw new IOException("copyFiles: Could not create direcotry: " + targetLocation.getAbsolutePath() + ".");
			}

			String[] children = sourceLocation.list();
			for (int i = 0; i < children.length; i++) {
				File targetChild = new File(targetLocation, children[i]);
				File sourceChild = new File(sourceLocation, children[i]);
				copyRecursive(sourceChild, targetChild);
			}
		} else {

			byte[] buf = new byte[10240];
			InputStream in = null;
			OutputStream out = null;
			int len = 0;

			try {
				in = new FileInputStream(sourceLocation);
				out = new FileOutputStream(targetLocation);

				while ((len = in.read(buf)) >= 0) {
					out.write(buf, 0, len);
				}
			} catch (IOException ex) {

				IOException x = new IOException("copyFiles: Unable to copy file: " + sourceLocation.getAbsolutePath()
						+ "to" + targetLocation.getAbsolutePath() + ".");
				
				x.initCause(ex);
				// The cause's stack trace is reused so the trace points at the I/O call that
				// failed.
				x.setStackTrace(ex.getStackTrace());
				throw x;

			} finally {

				if (in != null)
					in.close();
				if (out != null)
					out.close();
			}

		}
	}

	/**
	 * Copies bytes from an InputStream to an OutputStream.
	 * 
	 * @param input
	 *            Input stream.
	 * @param output
	 *            OutputStream.
	 * @throws IOException
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[10240];
		int n = 0;

		while (true) {
			if ((n = input.read(buffer)) == -1)
				break;

			output.write(buffer, 0, n);
		}

	}

	/**
	 * Gets the full file name by removing the file separator parts and the
	 * extension, if any.
	 * 
	 * @param str
	 *            filename to be parsed.
	 * 
	 * @return the file basename
	 */
	public static String getBaseName(String str) {

		if (str == null || str.length() == 0)
			return "";

		// Get a filename from a path, if a file separator is used
		int sep = str.lastIndexOf(File.separatorChar);

		// Get the filename. If an extension is used, remove it.
		int dot = str.indexOf('.', sep);

		// For example, "/a/b.tar.gz" gives "b", and "/a/b" gives "b". Without a separator, sep is
		// -1, so the name is taken from the start.
		return ((-1 != dot) ? str.substring(sep + 1, dot) : str
				.substring(sep + 1));

	}

	/**
	 * Gets the full file name by removing the parent folder path parts.
	 * 
	 * @param str
	 *            file path.
	 * 
	 * @return the filename.
	 */
	public static String getFileName(String str) {

		if (str == null || str.length() == 0)
			return "";

		// Get a filename from a path, if a file separator is used
		int sep = str.lastIndexOf(File.separatorChar);

		// For example, "/a/b.txt" gives "b.txt". A string with no separator is returned whole.
		return str.substring(sep + 1);
	}
}
