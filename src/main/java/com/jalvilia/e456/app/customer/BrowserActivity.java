package com.jalvilia.e456.app.customer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * In-app browser: shows the extra "title" in the title bar and loads the extra "url". A link to
 * a file (such as the new version's package) is handed to the system, which downloads it.
 */
public class BrowserActivity extends MyActivity {

	private TextView title_textView;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser);
		title_textView = (TextView) findViewById(R.id.title_textView);
		webView = (WebView) findViewById(R.id.webView);

		title_textView.setText(getIntent().getStringExtra("title"));
		// Pages open inside this screen instead of in another browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
