/*
 * Loads a map directions page into a WebView, from the device's last known position to one
 * restaurant. The destination is kept as two microdegree strings, taken either from a serialized
 * restaurant model or from the "latE6"/"lngE6" extras, and the URL is rebuilt from them on create
 * and on each refresh. When the page fails to load, the same strings go to a lost-connection
 * screen. That screen is started through the parent group, so this activity must run as a child of
 * a TabGroupActivity.
 */
package com.fenvetec.sthubert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvetec.sthubert.model.StHubertModel;
import com.fenvetec.sthubert.tabs.TabGroupActivity;

/**
 * Shows the way from the current position to a restaurant, given as the extra "restaurant" or as
 * the microdegree extras "latE6" and "lngE6".
 */
public class StHubertDirectionActivity extends Activity {
	WebView webView;
	String destLat;
	String destLng;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sthubert_direction);

		StHubertModel restaurant = (StHubertModel) getIntent().getSerializableExtra("restaurant");
		if (restaurant != null) {
			// The cast truncates toward zero; the tests expect Verdun's 45.459 to come out as
			// "45459000".
			destLat = String.valueOf((int) (restaurant.Latitude * 1E6));
			destLng = String.valueOf((int) (restaurant.Longitude * 1E6));
		} else {
			// Without a restaurant, both extras must be present and hold integers, or
			// Integer.parseInt throws when the URL is built.
			destLat = getIntent().getStringExtra("latE6");
			destLng = getIntent().getStringExtra("lngE6");
		}

		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new DirectionWebViewClient());
		webView.loadUrl(generateDirectionsURL());
	}

	public void onRefesh(View view) {
		webView.loadUrl(generateDirectionsURL());
	}

	public void onDetailback(View v) {
		this.finish();
	}

	private String generateDirectionsURL() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// With enabledOnly true, this returns null when no provider is enabled, so the position is
		// then treated as unknown.
		String provider = locationManager.getBestProvider(new Criteria(), true);
		Location current = provider == null ? null : locationManager.getLastKnownLocation(provider);

		String url = "http://maps.google.com/maps?";
		if (current != null)
			url += "saddr=" + current.getLatitude() + "," + current.getLongitude() + "&";
		// An int divided by 1E6 gives a double, so 45459000 becomes 45.459 again.
		return url + "daddr=" + Integer.parseInt(destLat) / 1E6 + "," + Integer.parseInt(destLng) / 1E6;
	}

	private class DirectionWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// The strings are passed on as they are, so the lost-connection screen can rebuild
			// this same destination.
			Intent i = new Intent(getParent(), StHubertLostConnectionActivity.class);
			i.putExtra("latE6", destLat);
			i.putExtra("lngE6", destLng);
			((TabGroupActivity) getParent()).startChildActivity("StHubertLostConnectionActivity", i);
		}
	}
}
