/*
 * Filter for the template chooser: it accepts files whose names end, in any letter case, in
 * .part2.h2.db or .tmpl2.h2.db, and gives each one the shared template icon.
 */
package com.dalvotro.shared;

import android.graphics.drawable.Drawable;

import com.dalvotro.inspector.FileListCallbacks;

import java.io.File;

class TemplateItemProvider implements FileListCallbacks
{
	final MainActivity activity;

	TemplateItemProvider(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public Drawable getIcon(String filePath)
	{
		return activity.templateIcon;
	}

	@Override
	public boolean accepts(File file)
	{
		String fp = file.getAbsolutePath().toLowerCase();
		return fp.endsWith(".part2.h2.db") || fp.endsWith(".tmpl2.h2.db");
	}
}
