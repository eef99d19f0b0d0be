/*
 * Shows the app's about screen: HTML text from a string resource with tappable links, plus a
 * version label whose clicks go to an AboutClickListener.
 */
package com.dalvotro.inspector;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Window;
import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.MenuIds;
import com.dalvotro.res.ResId;
import com.dalvotro.res.ThemeIds;

public class AboutActivity extends SherlockActivity {
	
	int clickCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(ThemeIds.Theme_Sherlock_Light_DarkActionBar);
		// Window features must be requested before setContentView, and the theme set before
		// super.onCreate, so these calls stay first.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_about);
		
		TextView content = (TextView) findViewById(ResId.textview1);
		String text = getResources().getString(MenuIds.about_app_content);
		content.setText(Html.fromHtml(text));
		// LinkMovementMethod makes the links in the HTML respond to taps.
		content.setMovementMethod(LinkMovementMethod.getInstance());
		
		TextView version = (TextView) findViewById(ResId.textview2);
		version.setText("Version: " + InspectorUtils.getVersionName());
		
		version.setOnClickListener(new AboutClickListener(this));
	}
}
