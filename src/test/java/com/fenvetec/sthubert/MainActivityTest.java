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
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void showsShopThenRestaurantsTabAndBroadcastSelectsTab() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
		ShadowTabHost tabs = shadowOf(tabHost);
		assertEquals(StHubertShopActivity.class.getName(),
				shadowOf(tabs.getSpecByTag("menu")).getContentAsIntent().getComponent().getClassName());
		assertEquals(GroupListActivity.class.getName(),
				shadowOf(tabs.getSpecByTag("restaurants")).getContentAsIntent().getComponent().getClassName());
		assertEquals(0, tabHost.getCurrentTab());
		assertEquals("menu", tabHost.getCurrentTabTag());

		main.sendBroadcast(new Intent(MainActivity.ACTION_CHANGE_TAB).putExtra(MainActivity.CURRENT_TAB_INDEX, 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, tabHost.getCurrentTab());
		assertEquals("restaurants", tabHost.getCurrentTabTag());
	}
}
