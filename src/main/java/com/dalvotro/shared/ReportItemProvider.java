/*
 * Filter and icon source for the main list, switched by showTemplates. When it is off the list
 * accepts .pdf and .rpt2.h2.db files; when it is on, .part2.h2.db and .tmpl2.h2.db templates.
 */
package com.dalvotro.shared;

import android.graphics.drawable.Drawable;

import com.dalvotro.inspector.FileListCallbacks;

import java.io.File;

class ReportItemProvider implements FileListCallbacks
{
	final MainActivity activity;

	ReportItemProvider(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public Drawable getIcon(String filePath)
	{
		// Suffixes are compared in lower case, so "A.PDF" still gets the PDF icon. Template
		// suffixes get the template icon only while showTemplates is on, and the checklist icon
		// otherwise.
		String fp = filePath.toLowerCase();
		return fp.endsWith(".pdf") ? activity.pdfIcon : activity.showTemplates
				&& (fp.endsWith(".part2.h2.db") || fp.endsWith(".tmpl2.h2.db")) ? activity.templateIcon : activity.checklistIcon;
	}

	@Override
	public boolean accepts(File file)
	{
		String fp = file.getAbsolutePath().toLowerCase();
		return activity.showTemplates ? fp.endsWith(".part2.h2.db") || fp.endsWith(".tmpl2.h2.db") : fp.endsWith(".pdf")
				|| fp.endsWith(".rpt2.h2.db");
	}
}
