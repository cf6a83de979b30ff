/*
 * Shows one web page full-screen in a WebView created in code, with no layout file.
 */
package com.dalneria.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page whose URL comes as the intent's data.
 */
public class WebViewActivity extends Activity {

	WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebView = new WebView(this);
		setContentView(mWebView);
		// Scripts are enabled so that pages built in JavaScript render.
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this screen rather than in a browser.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getIntent().getDataString());
	}
}
