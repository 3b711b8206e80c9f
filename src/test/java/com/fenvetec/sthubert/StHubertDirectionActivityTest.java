/*
 * Tests the directions screen opened from Verdun's detail, and the lost-connection screen that a
 * load error leads to. A load error is raised through the shadow's WebViewClient. The lost
 * screen's refresh is driven through the standard Java HTTP proxy properties, pointed either at a
 * closed local port or at a one-shot local server that answers 200. The lost screen runs a spinner
 * thread, so the @After method waits for it and clears the proxy settings.
 */
package com.fenvetec.sthubert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RestaurantsTab.ChildShadow.class)
public class StHubertDirectionActivityTest {
	/**
	 * There is no saddr, because the directions child has its own location manager, which knows no
	 * position until one is set on it.
	 */
	private static final String TO_VERDUN = "http://maps.google.com/maps?daddr=45.459,-73.569";

	private StHubertLostConnectionActivity lost;

	/** The spinner's thread cancels it after its wait; that ends here, not in a later test. */
	@After
	public void clearProxyAndWaitOutSpinner() throws InterruptedException {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		// Polls every 50 ms until lost's myProgress passes 20, then idles the main looper so that
		// work posted from the spinner thread runs before the next test.
		while (lost != null && lost.myProgress <= 20)
			Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static WebView webViewOf(android.app.Activity activity) {
		return (WebView) activity.findViewById(R.id.webView);
	}

	/** Verdun's directions, from its detail; then a load error opens the lost-connection screen. */
	private StHubertLostConnectionActivity lostConnection(ActivityController<GroupListActivity> tab) {
		StHubertDetailActivityTest.openDetail(tab, 0).getDirections(null);
		WebView webView = webViewOf(RestaurantsTab.shown(tab));
		// ERROR_HOST_LOOKUP is raised on the client that the activity installed, as a failed page
		// load would raise it.
		shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "", "");
		// Stored in the field so the @After method can wait on this screen's spinner.
		return lost = (StHubertLostConnectionActivity) RestaurantsTab.shown(tab);
	}

	private static void proxyAt(int port) {
		// These properties make a request through java.net HTTP go to the given local port.
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@Test
	public void showsWayFromPositionToRestaurant() {
		ActivityController<GroupListActivity> tab = RestaurantsTab.start();
		StHubertDetailActivity detail = StHubertDetailActivityTest.openDetail(tab, 0);
		detail.getDirections(null);
		StHubertDirectionActivity directions = (StHubertDirectionActivity) RestaurantsTab.shown(tab);
		assertSame(tab.get(), directions.getParent());
		assertEquals(TO_VERDUN, shadowOf(webViewOf(directions)).getLastLoadedUrl());

		// Set on the directions child's own manager; onRefesh then rebuilds the URL with this
		// start.
		RestaurantsTab.locationOf(directions).setLastKnownLocation(LocationManager.GPS_PROVIDER,
				RestaurantsTab.location(45.5, -73.6));
		directions.onRefesh(null);
		assertEquals("http://maps.google.com/maps?saddr=45.5,-73.6&daddr=45.459,-73.569",
				shadowOf(webViewOf(directions)).getLastLoadedUrl());
		directions.onDetailback(null);
		assertSame(detail, RestaurantsTab.shown(tab));
	}

	@Test
	public void loadErrorOpensLostConnectionWithDestination() {
		lostConnection(RestaurantsTab.start());
		// The destination arrives as the microdegree strings of Verdun's 45.459 and -73.569.
		assertEquals("45459000", lost.destLat);
		assertEquals("-73569000", lost.destLng);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void refreshStaysWithoutAnswerAndReopensDirectionsOnceOnline() throws Exception {
		ActivityController<GroupListActivity> tab = RestaurantsTab.start();
		lostConnection(tab);
		// Binding and then closing a port gives an address that refuses connections, so the
		// refresh finds no answer and the lost screen stays.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		proxyAt(closed.getLocalPort());
		closed.close();
		lost.onRefesh(null);
		assertSame(lost, RestaurantsTab.shown(tab));

		// a proxy on this machine that answers 200 to the one request
		try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// Reads one request of up to 4096 bytes and answers 200 with an empty body; an I/O
			// failure is rethrown unchecked inside the thread.
			Thread answer = new Thread(() -> {
				try (Socket request = proxy.accept()) {
					request.getInputStream().read(new byte[4096]);
					request.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes());
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			});
			answer.start();
			proxyAt(proxy.getLocalPort());
			lost.onRefesh(null);
			// The wait is capped at five seconds, so a refresh that never connects does not hang
			// the test.
			answer.join(5000);
		}
		StHubertDirectionActivity directions = (StHubertDirectionActivity) RestaurantsTab.shown(tab);
		assertEquals(TO_VERDUN, shadowOf(webViewOf(directions)).getLastLoadedUrl());
	}

	@Test
	public void backLeavesLostConnection() {
		ActivityController<GroupListActivity> tab = RestaurantsTab.start();
		lostConnection(tab);
		// Back from the lost screen pops it, and the directions screen below it is shown again.
		lost.onDetailback(null);
		assertNotSame(lost, RestaurantsTab.shown(tab));
		assertTrue(RestaurantsTab.shown(tab) instanceof StHubertDirectionActivity);
	}
}
