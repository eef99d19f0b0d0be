package com.dalvotro.core;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 
 * This utility class provides functionality to extract resources stored in a
 * zip package.
 * 
 *
 */
public class FilePackage {
	// Properties

	private FileInputStream inputFile = null;
	private FileOutputStream outputFile = null;
	protected ZipOutputStream zipOut = null;
	private ZipInputStream zipIn = null;
	/**
	 * Shared by every instance method, so one package must not be read or written from two threads
	 * at once.
	 */
	byte[] buffer = new byte[10240];
	boolean needsReopen = false;
	String path;
	Properties manifest;

	/**
	 * Create a new instance of this class.
	 */
	public FilePackage() {
	}

	/**
	 * Create a new instance of this class.
	 * 
	 * @param aName
	 * @param aVersion
	 */
	public FilePackage(String aName, String aVersion) {

		// Populate manifest
		manifest = new Properties();
		// The manifest is stored as a zip entry named "manifest". Extraction and listing skip it,
		// ignoring case.
		manifest.setProperty("package_version", "1");
		manifest.setProperty("name", aName);
		manifest.setProperty("version", aVersion);
	}

	/**
	 * Extract all files to a specified path
	 * 
	 * @param aPath
	 * @throws IOException
	 */
	public static void extractAll(InputStream inputStream, String aPath)
			throws IOException {
		byte[] buffer = new byte[10240];
		ZipEntry entry;

		// Open a stream to the zip file
		ZipInputStream zipIn = new ZipInputStream(inputStream);

		// Read each file from the package
		while ((entry = zipIn.getNextEntry()) != null) {

			if (!entry.getName().equalsIgnoreCase("manifest")) {
				// entryFile rejects names that would resolve outside aPath.
				FileOutputStream fileOut = new FileOutputStream(entryFile(
						aPath, entry.getName()));
				BufferedOutputStream bufferedOut = new BufferedOutputStream(
						fileOut, buffer.length);

				// read returns -1 at the end of the current entry, so only this entry's bytes are
				// written.
				int curs = 0;

				while ((curs = zipIn.read(buffer, 0, buffer.length)) != -1)
					bufferedOut.write(buffer, 0, curs);

				bufferedOut.flush();
				bufferedOut.close();
			}
		}
		
	}

	/**
	 * Extract a file from the zip package to the specified path.
	 * 
	 * @param aEntry
	 * @param aPath
	 * @throws IOException
	 */
	public File extractEntry(String aEntry, String aPath) throws IOException {

		// Entries are only read forward. Once the stream has moved past an entry, it must be
		// reopened before earlier entries can be found again.
		reopen();
		
		ZipEntry entry;
		// A null aEntry matches the first entry that is not the manifest.
		while ((entry = getZipInput().getNextEntry()) != null)
			if (aEntry == null && !entry.getName().equalsIgnoreCase("manifest")
					|| entry.getName().equalsIgnoreCase(aEntry)) {
				File target = entryFile(aPath, entry.getName());
				FileOutputStream fileOut = new FileOutputStream(target);
				BufferedOutputStream bufferedOut = new BufferedOutputStream(
						fileOut, buffer.length);

				int curs = 0;

				while ((curs = getZipInput().read(buffer, 0, buffer.length)) != -1)
					bufferedOut.write(buffer, 0, curs);

				bufferedOut.flush();
				bufferedOut.close();
				
				// The stream is past this entry now, so the next call starts over from the first
				// entry.
				this.needsReopen = true;
				return target;
			}

		// If we did not find the specified entry then we need to reopen the zip input
		// stream.
		this.needsReopen = true;
		
		// The stream is now at its end. Marking it lets the next extractEntry start from the first
		// entry.
		return null;
	}

	/**
	 * Resolves the file for a package entry below the given directory.
	 * 
	 * @param aPath
	 * @param aName
	 * @return File for the entry.
	 * @throws IOException
	 */
	private static File entryFile(String aPath, String aName)
			throws IOException {
		File target = new File(aPath + File.separator + aName);
		// For example, with aPath "/out" and name "../etc/x", the target resolves to "/etc/x".
		// That is not under "/out/", so an IOException is thrown.
		String basePath = new File(aPath + File.separator).getCanonicalPath();
		// The trailing separator stops "/out2/x" from passing as inside "/out".
		if (!basePath.endsWith(File.separator))
			basePath += File.separator;
		if (!target.getCanonicalPath().startsWith(basePath))
			throw new IOException("Entry is outside of the target directory: "
					+ aName);
		return target;
	}

	/**
	 * Gets a property from the file package manifest.
	 * 
	 * @param key
	 * @return
	 */
	public String getManifestProperty(String key) {
		return manifest.getProperty(key);
	}

	/**
	 * Reopen the file package to read contents.
	 * 
	 * @throws IOException
	 */
	public void reopen() throws IOException {

		// Does nothing until a read has moved the stream past an entry or to its end.
		if (!needsReopen) return;
		
		// Close the old stream
		zipIn.close();
		
		// Reuses the path stored by openInput, or by openOutput if that was called later.
		inputFile = new FileInputStream(path);

		// Open a stream to the zip file
		zipIn = new ZipInputStream(new BufferedInputStream(inputFile,
				buffer.length));
		
		needsReopen = false;
	}

	/**
	 * Sets the path for a resource package. An existing file will be
	 * overwritten if it exists. This method must be called before attempting to
	 * add resources to a package.
	 * 
	 * @param aPath
	 * @throws FileNotFoundException
	 */
	public void openOutput(String aPath) throws FileNotFoundException {

		this.path = aPath;
		this.outputFile = new FileOutputStream(aPath);
		this.zipOut = new ZipOutputStream(new BufferedOutputStream(outputFile,
				buffer.length));

	}

	/**
	 * Get a list of files in the current package.
	 * 
	 * @return Array of strings.
	 */
	public String[] listEntries() {

		// Reopens first, so the listing starts at the first entry whatever was read before.
		ArrayList list = new ArrayList();

		// Get entries in the file package
		try {
			reopen();
			ZipEntry entry;
			while ((entry = getZipInput().getNextEntry()) != null) {
				if (!entry.getName().equalsIgnoreCase("manifest"))
					list.add(entry.getName());
			}

		} catch (IOException ex) {
			ErrorLog.logException(ex);
		}
		
		// Having read past the end of the stream,
		// one needs to reopen it before trying to read it again.
		needsReopen = true;
		
		return (String[]) list.toArray(new String[list.size()]);
	}

	/**
	 * Close the resource file.
	 * 
	 * @throws IOException
	 */
	public void close() throws IOException {

		if (getZipOutput() != null) {

			// If we have contents to add then add them
			if (manifest != null) {
				// The manifest is written last, after every added file. This happens only when a
				// manifest exists, which requires the name/version constructor or openInput.
				ZipEntry entry = new ZipEntry("manifest");
				getZipOutput().putNextEntry(entry);
				manifest.store(getZipOutput(), "DalvoTro FilePackage Manifest");
			}

			// Flush any uncommitted data we may have
			this.zipOut.flush();

			// Close both streams
			this.zipOut.close();
			this.outputFile.close();
		}

		if (getZipInput() != null) {

			// Close both streams
			this.getZipInput().close();
			this.inputFile.close();
		}
	}

	/**
	 * Open a resource file. If the file does not exist a FileNotFound exception
	 * will be thrown.
	 * 
	 * @param path
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public void openInput(String path) throws IOException {

		// Create manifest
		manifest = new Properties();

		// Save path for later use
		this.path = path;
		
		inputFile = new FileInputStream(path);

		// Open a stream to the zip file
		zipIn = new ZipInputStream(new BufferedInputStream(inputFile,
				buffer.length));

		// If a manifest exists then be sure we read its content
		ZipEntry entry;

		// Scans the whole package to find the manifest, then reopens so that later reads start at
		// the first entry.
		while ((entry = getZipInput().getNextEntry()) != null)
			if (entry.getName().equalsIgnoreCase("manifest"))
				manifest.load(getZipInput());
		
		// If we move past the end of the file then we need to reopen it before trying to read it again.
		needsReopen = true;
		
		reopen();
	}

	/**
	 * Add a resource file to the file package.
	 * 
	 * @param aFile
	 * @throws IOException
	 */
	public String addFile(String aFile) throws IOException {

		FileInputStream file = new FileInputStream(aFile);
		BufferedInputStream bufferedFile = new BufferedInputStream(file,
				buffer.length);
		// Only the file name is kept. Adding two files with the same name from different folders
		// throws ZipException for a duplicate entry.
		ZipEntry entry = new ZipEntry(new File(aFile).getName());
		getZipOutput().putNextEntry(entry);

		int curs = 0;

		while ((curs = bufferedFile.read(buffer, 0, buffer.length)) != -1)
			getZipOutput().write(buffer, 0, curs);

		bufferedFile.close();
		// The entry stays open. The next putNextEntry or close completes it.
		getZipOutput().flush();

		return entry.getName();
	}

	/**
	 * Gets the zip stream as a read-only object.
	 * 
	 * @return ZipOutputStream stream object.
	 */
	public ZipOutputStream getZipOutput() {
		return this.zipOut;
	}

	/**
	 * Gets the zip stream as a read-only object.
	 * 
	 * @return ZipInputStream stream object.
	 */
	public ZipInputStream getZipInput() {
		return this.zipIn;
	}

	/**
	 * Get the path to this file package.
	 * 
	 * @return
	 */
	public String getPath() {
		return this.path;
	}
}
