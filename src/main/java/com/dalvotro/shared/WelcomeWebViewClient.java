/*
 * Link handler for the welcome page. A URL that InspectorUtils maps to a report type other than -1
 * opens DownloadActivity with that URL, and any other URL loads in the same view. Returning true
 * stops the WebView from navigating by itself.
 */
package com.dalvotro.shared;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvotro.inspector.DownloadActivity;
import com.dalvotro.inspector.InspectorUtils;

class WelcomeWebViewClient extends WebViewClient
{
	final MainActivity activity;

	WelcomeWebViewClient(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		if (-1 != InspectorUtils.getReportTypeFromPath(url))
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url), this.activity, DownloadActivity.class);
			activity.startActivity(intent);
		}
		else
			view.loadUrl(url);
		return true;
	}
}
