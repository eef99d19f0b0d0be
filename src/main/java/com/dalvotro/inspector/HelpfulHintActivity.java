/*
 * Shows an overlay of help articles: onCreate sets up the overlay action bar with a black
 * background, and each onResume looks up the articles for the HELP_UUIDS extra in the current
 * report and renders their joined text as HTML.
 */
package com.dalvotro.inspector;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Window;
import com.dalvotro.android.Base64ImageGetter;
import com.dalvotro.reporter.report.Article;
import com.dalvotro.reporter.report.ReportManager;
import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.ResDrawable;
import com.dalvotro.res.ResId;

import dalvotro.protocol.data.DataStreamHandlerFactory;

public class HelpfulHintActivity extends SherlockActivity {
	
	DataStreamHandlerFactory handlerFactory = new DataStreamHandlerFactory();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.overlay_help);
		
		ActionBar actionBar = getSupportActionBar();
		Drawable background = getResources().getDrawable(ResDrawable.ab_bg_black);
		actionBar.setBackgroundDrawable(background);
	}

	@Override
	protected void onResume() {
		Bundle extras = getIntent().getExtras();
		// The extra must be an Object array; it is passed as is to findArticles.
		Object[] data = 
				(Object[]) 
				extras.get("HELP_UUIDS");
		StringBuilder builder = new StringBuilder();
		
		Article[] articles = ReportManager
				.getInstance()
				.getReport()
				.findArticles(data);
		
		for (Article article : articles) {
			String text = article.getText();
			byte[] bytes = text.getBytes();
			// Each article's text is also echoed to standard output as bytes in the default
			// charset.
			System.out.write(bytes, 0, bytes.length);
			System.out.flush();
			builder.append(text).append("\n\n");
		}
		
		TextView bunchOfText = (TextView) findViewById(ResId.bunch_of_text);
		
		// Base64ImageGetter supplies images for img tags; no tag handler is given, so unknown tags
		// get default handling.
		bunchOfText.setText(Html.fromHtml(
				builder.toString(), 
				new Base64ImageGetter(this), null));
		super.onResume();
	}
}
