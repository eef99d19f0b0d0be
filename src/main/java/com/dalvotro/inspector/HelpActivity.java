/*
 * Shows the bundled help page, help.html from the app's assets, in a WebView under a light theme
 * with a dark action bar.
 */
package com.dalvotro.inspector;

import android.os.Bundle;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockActivity;
import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.ResId;
import com.dalvotro.res.ThemeIds;

public class HelpActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so it applies.
		setTheme(ThemeIds.Theme_Sherlock_Light_DarkActionBar);
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_help);
		
		WebView webview = (WebView) findViewById(ResId.webView1);
		webview.loadUrl("file:///android_asset/help.html");
	}
}
