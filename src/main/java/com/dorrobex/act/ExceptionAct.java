/*
 * Shows a fixed page under AppConfig.serverUrl in a zoomable WebView driven by ExceptionWebClient.
 * It also warns with a toast whenever the device is offline on resume.
 */
package com.dorrobex.act;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dorrobex.AppConfig;
import com.dorrobex.NetReceiver;
import com.dorrobex.R;

public class ExceptionAct extends BaseAct {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);

		progressBar = (ProgressBar) findViewById(R.id.txt_progress);
		WebView webView = (WebView) findViewById(R.id.html);

		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webView.setWebViewClient(new ExceptionWebClient(this));

		webView.loadUrl(AppConfig.serverUrl + "/p/mianze.html");

		View view = findViewById(R.id.nav_back);
		if (view != null) {
			view.setOnClickListener(this);
		}
	}

	ProgressBar progressBar;

	@Override
	protected void onResume() {
		super.onResume();

		// Network state is refreshed on every resume, so coming back to this screen checks the
		// connection again.
		NetReceiver.updateNetworkState(this);
		if (!NetReceiver.connected) {
			showToast("请检查网络连接");
		}
	}
}
