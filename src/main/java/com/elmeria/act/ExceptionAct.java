/*
 * Shows a web page in a zoomable WebView with a retry button whose visibility comes from the
 * show_btn extra, defaulting to true. While the button shows, the back key is ignored, so
 * RetryClickListener is the way out; onResume checks connectivity again and enables the button
 * only when NetReceiver reports a connection.
 */
package com.elmeria.act;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.elmeria.NetReceiver;
import com.elmeria.R;

public class ExceptionAct extends BaseAct {
	private boolean buttonVisible;
	private Button retryButton;
	ProgressBar progressBar;

	/**
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		if (!this.buttonVisible) {
			super.onBackPressed();
		}
	}

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_content_exception);
		// FeedbackAct passes false here to show the page with back enabled and no retry button.
		this.buttonVisible = getIntent().getBooleanExtra("show_btn", true);
		retryButton = (Button) findViewById(R.id.exception_retrybtn);
		retryButton.setOnClickListener(new RetryClickListener(this));
		retryButton.setVisibility(buttonVisible ? View.VISIBLE : View.GONE);

		progressBar = (ProgressBar) findViewById(R.id.npage_progressbar);

		WebView webView = (WebView) findViewById(R.id.content_webview);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new ContentWebViewClient(this));
		webView.loadUrl("http://www.appsite.example/p/mianze.html");
	}

	/**
	 * @see android.support.v4.app.FragmentActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		NetReceiver.updateConnectivity(this);
		// Runs on every resume, so coming back after the network is restored enables retry again.
		if (!NetReceiver.connected) {
			showToast("请检查网络连接");
			retryButton.setEnabled(false);
		} else {
			retryButton.setEnabled(true);
		}
	}
}
