/*
 * Loads the mobile ordering site in a WebView, with the page language taken from the device
 * locale. A progress dialog stays up until a page finishes, and a load error swaps in the
 * lost-connection layout. Links to the opinion host open in an external browser, and all others
 * stay in the WebView. onRefesh rebuilds the view and reuses the same chrome client, so the
 * geolocation rule is the same after a refresh.
 */
package com.fenvetec.sthubert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

public class StHubertShopActivity extends Activity{
	WebView webView;
	private ProgressDialog progressBar;
	private WebChromeClient chromeClient;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sthubert_shop);
		
		webView = (WebView) findViewById(R.id.webView);
		
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.setWebChromeClient(chromeClient = new WebChromeClient() {
		    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		        // Only the shop's own pages get the position, and only for this request.
		        callback.invoke(origin, Uri.parse(generateMobileURL()).getHost().equals(Uri.parse(origin).getHost()), false);
		        
		    }
		});
		
		//Database setup for geolocation
		webView.getSettings().setGeolocationDatabasePath(getFilesDir().getPath() + "/StHubertApplication");
		
		// StHubertWebViewClient.onPageFinished dismisses this dialog.
		progressBar = ProgressDialog.show(this, "", getString(R.string.loading));
		webView.setWebViewClient(new StHubertWebViewClient());
		webView.loadUrl(generateMobileURL());
		
	}
	@SuppressLint("SetJavaScriptEnabled")
	public void onRefesh(View view){
		progressBar = ProgressDialog.show(this, "", getString(R.string.loading));
		// After onReceivedError swaps in the lost-connection layout, this call restores the shop
		// layout with a new WebView. Settings and clients are then applied again, and the stored
		// chromeClient makes that reuse possible.
		setContentView(R.layout.sthubert_shop);
		
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(new StHubertWebViewClient());
		webView.loadUrl(generateMobileURL());
	}
	private String generateMobileURL(){
		String url = "http://m.restaurant.example/index.";
		String urlLanguage = Locale.getDefault().getLanguage();
		
		//If the language is neither french nor english, use french as default
		if(!urlLanguage.equalsIgnoreCase("fr") && !urlLanguage.equalsIgnoreCase("en")){
			urlLanguage = "fr";
		}
		url += urlLanguage + ".html";
		
		//Add google analytics tracking
		url += "?utm_source=android&utm_medium=mobile-app&utm_campaign=commander-en-ligne&utm_content=";
		return url;
	}
	private class StHubertWebViewClient extends WebViewClient{

		@Override
		public void onPageFinished(WebView view, String url) {
			if(progressBar.isShowing()){
				progressBar.dismiss();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			setContentView(R.layout.sthubert_shop_lostconnect);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(url.contains("opinion.restaurant.example")){
				Context context = view.getContext();
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				context.startActivity(browserIntent);
			}
			else{
				view.loadUrl(url);
			}
			// Returning true stops the WebView from loading the URL itself, since both branches
			// have already handled it here.
			return true;
		}
	}
	
}
