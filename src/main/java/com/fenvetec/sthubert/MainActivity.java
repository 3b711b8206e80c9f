/*
 * Root screen with two tabs: a shop tab at index 0 and a restaurants tab at index 1 hosted by
 * GroupListActivity. While resumed it listens for the ACTION_CHANGE_TAB broadcast and switches to
 * the tab index carried in its CURRENT_TAB_INDEX extra, which lets other activities move the user
 * between tabs.
 */
package com.fenvetec.sthubert;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;

public class MainActivity extends TabActivity {
	public static String ACTION_CHANGE_TAB = "com.fenvetec.sthubert.changeTab";
	public static String CURRENT_TAB_INDEX = "com.fenvetec.sthubert.currentTabIndex";
	private ChangeTabBroadcastReceiver changeTabBroadcastReceiver;
	private IntentFilter changeTabIntentFilter;

	TabHost tabHost;
	TabWidget tabWidget;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this step comes
		// first.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		System.out.println("displaymetrics: " + displaymetrics);

		setContentView(R.layout.main);
		this.loadMain();
	}

	private void loadMain() {
		Resources res = getResources(); // Resource object to get Drawables
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		TabHost.TabSpec spec;
		tabWidget = tabHost.getTabWidget();
		this.tabHost = tabHost;
		// Intent to display the shop activity
		Intent shopIntent = new Intent().setClass(this, StHubertShopActivity.class);

		// Each tab indicator carries only an icon, with no label text.
		spec = tabHost.newTabSpec("menu").setIndicator(null, res.getDrawable(R.drawable.ic_tab_shop))
				.setContent(shopIntent);
		tabHost.addTab(spec);

		Intent listIntent = new Intent().setClass(this, GroupListActivity.class);

		spec = tabHost.newTabSpec("restaurants").setIndicator(null, res.getDrawable(R.drawable.ic_tab_list))
				.setContent(listIntent);
		tabHost.addTab(spec);

		// remove dividing lines
		tabHost.getTabWidget().setDividerDrawable(null);
		// The screen opens on the shop tab.
		tabHost.setCurrentTab(0);
	}

	@Override
	public void onResume() {
		changeTabIntentFilter = new IntentFilter(ACTION_CHANGE_TAB);
		changeTabBroadcastReceiver = new ChangeTabBroadcastReceiver();
		registerReceiver(changeTabBroadcastReceiver, changeTabIntentFilter);
		super.onResume();
	}

	@Override
	public void onPause() {
		// Pairs with the registration in onResume, so the receiver is active only between resume
		// and pause, and each pause releases the instance that the last resume created.
		unregisterReceiver(changeTabBroadcastReceiver);
		super.onPause();
	}
	
	public class ChangeTabBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// getInt yields 0 when the extra is absent, so a broadcast without an index selects
			// the shop tab.
			int currentTabIndex = intent.getExtras().getInt(CURRENT_TAB_INDEX);
			TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
			MainActivity.this.tabHost = tabHost;
			MainActivity.this.tabHost.setCurrentTab(currentTabIndex);
		}
	}
}
