/*
 * Checks MainActivity's TabHost: a "menu" tab on the shop screen first, and a "restaurants" tab on
 * the list group second. It also checks the tab-change broadcast receiver, which must be
 * registered exactly once while the activity is resumed and not at all once it is paused. The
 * broadcast's CURRENT_TAB_INDEX extra selects the tab.
 */
package com.fenvetec.sthubert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void showsShopThenRestaurantsTabAndBroadcastSelectsTab() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
		ShadowTabHost tabs = shadowOf(tabHost);
		assertEquals(StHubertShopActivity.class.getName(),
				shadowOf(tabs.getSpecByTag("menu")).getContentAsIntent().getComponent().getClassName());
		assertEquals(GroupListActivity.class.getName(),
				shadowOf(tabs.getSpecByTag("restaurants")).getContentAsIntent().getComponent().getClassName());
		assertEquals(0, tabHost.getCurrentTab());
		assertEquals("menu", tabHost.getCurrentTabTag());

		// one receiver while shown, however often it comes back, and none once it is left
		controller.pause().resume();
		Intent changeTab = new Intent(MainActivity.ACTION_CHANGE_TAB);
		assertEquals(1, shadowOf(main.getApplication()).getReceiversForIntent(changeTab).size());
		main.sendBroadcast(new Intent(MainActivity.ACTION_CHANGE_TAB).putExtra(MainActivity.CURRENT_TAB_INDEX, 1));
		// Idling the main looper delivers the broadcast before the tab is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, tabHost.getCurrentTab());
		assertEquals("restaurants", tabHost.getCurrentTabTag());
		// After pausing, the receiver count for the same intent must be zero.
		controller.pause();
		assertEquals(0, shadowOf(main.getApplication()).getReceiversForIntent(changeTab).size());
	}
}
