/*
 * Tests the shop screen's WebView. The page URL is built from the default locale's language, with
 * "fr" used for languages other than English. A progress dialog stays open until the page
 * finishes. A load error swaps in a lost-connection view whose button reloads a new WebView. Only
 * the shop's origin is allowed the position, and opinion links go to the browser. Since
 * Locale.setDefault is global, each test restores the locale afterward.
 */
package com.fenvetec.sthubert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StHubertShopActivityTest {
	private static final String PAGE = "http://m.restaurant.example/index.%s.html?utm_source=android"
			+ "&utm_medium=mobile-app&utm_campaign=commander-en-ligne&utm_content=";
	/**
	 * Captured when the test object is built, before any test changes the locale.
	 */
	private final Locale defaultLocale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(defaultLocale);
	}

	private static String loadedUrl(StHubertShopActivity shop) {
		return shadowOf((WebView) shop.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	@Test
	public void loadsPageInLocaleLanguageWithFrenchOtherwise() {
		Locale.setDefault(Locale.ENGLISH);
		assertEquals(String.format(PAGE, "en"), loadedUrl(Robolectric.setupActivity(StHubertShopActivity.class)));
		// German has no page of its own, so the French page is loaded.
		Locale.setDefault(Locale.GERMAN);
		assertEquals(String.format(PAGE, "fr"), loadedUrl(Robolectric.setupActivity(StHubertShopActivity.class)));
	}

	@Test
	public void progressEndsWithPageAndErrorShowsLostConnectWhoseRefreshReloads() {
		Locale.setDefault(Locale.FRENCH);
		StHubertShopActivity shop = Robolectric.setupActivity(StHubertShopActivity.class);
		WebView webView = (WebView) shop.findViewById(R.id.webView);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// The dialog opens with the load and is dismissed by onPageFinished.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		client.onPageFinished(webView, String.format(PAGE, "fr"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "", String.format(PAGE, "fr"));
		// After the error, the WebView is gone from the hierarchy and the lost-connection layout
		// is the content.
		assertNull(shop.findViewById(R.id.webView));
		ViewGroup lostConnect = (ViewGroup) ((ViewGroup) shop.findViewById(android.R.id.content)).getChildAt(0);
		// The content's first child is the lost-connection view, and its second child is the
		// control that reloads.
		lostConnect.getChildAt(1).performClick();
		assertEquals(String.format(PAGE, "fr"), loadedUrl(shop));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		WebView reloaded = (WebView) shop.findViewById(R.id.webView);
		assertTrue(reloaded.getSettings().getJavaScriptEnabled());
		// The reloaded WebView gets the same chrome client and has JavaScript enabled again.
		assertSame(shadowOf(webView).getWebChromeClient(), shadowOf(reloaded).getWebChromeClient());
	}

	@Test
	public void onlyShopPagesGetThePositionAndOnlyOnce() {
		StHubertShopActivity shop = Robolectric.setupActivity(StHubertShopActivity.class);
		WebChromeClient chrome = shadowOf((WebView) shop.findViewById(R.id.webView)).getWebChromeClient();
		List<String> answers = new ArrayList<String>();
		// Records each answer as origin, allow and retain, so both the decisions and their order
		// can be compared.
		GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain);
		chrome.onGeolocationPermissionsShowPrompt("http://m.restaurant.example", callback);
		chrome.onGeolocationPermissionsShowPrompt("http://elsewhere.example", callback);
		// The shop origin is allowed and the other is refused, and neither answer is retained, so
		// the prompt comes again next time.
		assertEquals(Arrays.asList("http://m.restaurant.example true false", "http://elsewhere.example false false"),
				answers);
	}

	@Test
	public void opinionLinksOpenBrowserOtherLinksStay() {
		StHubertShopActivity shop = Robolectric.setupActivity(StHubertShopActivity.class);
		WebView webView = (WebView) shop.findViewById(R.id.webView);
		WebViewClient client = shadowOf(webView).getWebViewClient();

		// An opinion link is handled by starting an ACTION_VIEW intent for it; the method returns
		// true, so the WebView does not load it.
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://opinion.restaurant.example/survey"));
		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://opinion.restaurant.example/survey", browser.getDataString());

		// Other links also return true, but they are loaded into the same WebView, and no activity
		// is started.
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://m.restaurant.example/menu.html"));
		assertEquals("http://m.restaurant.example/menu.html", loadedUrl(shop));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
