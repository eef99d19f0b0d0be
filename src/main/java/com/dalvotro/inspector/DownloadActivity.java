/*
 * Downloads the http Uri of a VIEW intent into the app's storage directory, under the Uri's file
 * name, when that target resolves inside the directory.
 */
package com.dalvotro.inspector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dalvotro.core.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Set;

public class DownloadActivity extends Activity {
	
	String action;
	String mimeType;
	String downloadDirectory;
	Set categories;

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		
		downloadDirectory = InspectorUtils.getStorageDir(this);
		
		Intent intent = getIntent();
		action = intent.getAction();
		mimeType = intent.getType();
		categories = intent.getCategories();
		
		if (action.contentEquals(Intent.ACTION_VIEW)) {
			Uri uri = intent.getData();
		
			// With only a default branch, every report type takes this path.
			switch (InspectorUtils.getReportTypeFromUri(uri)) {
			default:
				String scheme = uri.getScheme();
				// The comparison is exact and case-sensitive: only scheme "http" downloads.
				if (scheme.contentEquals("http")) {
					String target = downloadDirectory + File.separator
							+ FileUtils.getFileName(uri.getPath());
					if (isInsideDirectory(new File(downloadDirectory), new File(target))) {
						new DownloadTask(this, this).execute(new String[] { uri.toString(), target });
					}
				}
				break;
			}
		}
	}

	private static boolean isInsideDirectory(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			// The added separator keeps sibling /dl2 from matching base /dl; /dl/../x.pdf
			// canonicalizes to /x.pdf and fails. IOException counts as outside.
			if (!basePath.endsWith(File.separator))
				basePath = basePath + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}
}
