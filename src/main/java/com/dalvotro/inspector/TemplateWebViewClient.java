package com.dalvotro.inspector;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TemplateWebViewClient extends WebViewClient
{
	final TemplateBrowseActivity	activity;
	
	TemplateWebViewClient( TemplateBrowseActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onPageFinished( WebView view, String url )
	{
		// Hides the title-bar spinner shown in onPageStarted.
		activity.setProgressBarIndeterminateVisibility( false );
		super.onPageFinished( view, url );
	}

	@Override
	public void onPageStarted( WebView view, String url, Bitmap favicon )
	{
		// Show infinite progress bar in the title bar
		activity.setProgressBarIndeterminateVisibility( true );
		super.onPageStarted( view, url, favicon );
	}


	/**
	 * Returning true in both branches means the WebView never loads the URL on its own.
	 */
	@Override
	public boolean shouldOverrideUrlLoading( WebView view, String url )
	{
		// supported report types are handed to the download activity
		if( -1 != InspectorUtils.getReportTypeFromPath( url ) )
		{
			// URLs with a known report type go to DownloadActivity as intent data, and this
			// activity closes. Other URLs stay in this WebView.
			Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( url ), activity, DownloadActivity.class );
			// pass the URL to the download activity (because this one will now end)
			activity.startActivity( intent );
			activity.finish();
		}
		else
			view.loadUrl( url );

		return true;
	}

}
