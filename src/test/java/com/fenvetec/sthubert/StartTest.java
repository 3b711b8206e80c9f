/*
 * Checks app startup: the application object holds the seven bundled restaurants with Centre-Ville
 * first, and the splash activity finishes itself and starts MainActivity.
 */
package com.fenvetec.sthubert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void applicationLoadsListAndSplashOpensMain() throws Exception {
		StHubertApplication application = (StHubertApplication) RuntimeEnvironment.getApplication();
		assertEquals(7, application.getRestaurantsList().size());
		assertEquals("Centre-Ville", application.getRestaurantsList().get(0).Name);

		StHubertSplashActivity splash = Robolectric.setupActivity(StHubertSplashActivity.class);
		// Polls for up to five seconds of wall time, 50 ms a step, for the splash to finish, then
		// idles the main looper so posted work runs before the started intent is checked.
		long deadline = System.currentTimeMillis() + 5000;
		while (!splash.isFinishing() && System.currentTimeMillis() < deadline)
			Thread.sleep(50);
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}
