/*
 * Shows one fixed web page full-screen in a WebView, with a progress spinner on and a
 * TemplateWebViewClient attached.
 */
package com.dalvotro.inspector;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockActivity;

public class TemplateBrowseActivity extends SherlockActivity
{
    WebView webView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Window features must be requested before setContentView, or the request throws.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setProgressBarIndeterminateVisibility(true);
        
        webView = new WebView(this);
        
        setContentView(webView);
        webView.setWebViewClient(new TemplateWebViewClient(this));
        webView.loadUrl("http://www.templates-site.example/templates");
    }
}
