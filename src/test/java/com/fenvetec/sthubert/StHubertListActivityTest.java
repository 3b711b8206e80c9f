/*
 * Tests the restaurant list shown first in the restaurants tab. The list gets no adapter until a
 * position is known, either from a last known location on resume or from a location update. It
 * then shows seven rows, nearest first, with each row's name and first address line. A row click
 * opens that restaurant's detail in the tab, back returns the same list instance, and the map
 * button opens the map.
 */
package com.fenvetec.sthubert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenvetec.sthubert.customview.ItemLocation;
import com.fenvetec.sthubert.model.StHubertModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RestaurantsTab.ChildShadow.class)
public class StHubertListActivityTest {
	private static ListView rows(ActivityController<GroupListActivity> tab) {
		return (ListView) RestaurantsTab.shown(tab).findViewById(R.id.sthubert_list);
	}

	@Test
	public void listsRestaurantsNearestFirstOnceAPositionIsKnown() {
		ActivityController<GroupListActivity> tab = RestaurantsTab.start();
		// At start no position is known, so the list has no adapter at all rather than an empty
		// one.
		assertNull(rows(tab).getAdapter());

		RestaurantsTab.knownPosition(tab, 45.46, -73.57);
		ListAdapter adapter = rows(tab).getAdapter();
		// All seven restaurants are listed, from Verdun nearest to Laval farthest from (45.46,
		// -73.57).
		assertEquals(7, adapter.getCount());
		ItemLocation row = (ItemLocation) adapter.getView(0, null, rows(tab));
		assertEquals("Verdun", row.locationName.getText().toString());
		// The row shows only the street line, the first of the three address lines that the map
		// snippet uses.
		assertEquals("4000 rue Wellington", row.locationAddress.getText().toString());
		assertEquals("Centre-Ville", ((StHubertModel) adapter.getItem(1)).Name);
		assertEquals("Laval", ((StHubertModel) adapter.getItem(6)).Name);
	}

	@Test
	public void locationUpdateFillsList() {
		ActivityController<GroupListActivity> tab = RestaurantsTab.start();
		// A location update alone fills the list, with Anjou first near (45.60, -73.56).
		RestaurantsTab.moveTo(tab, 45.60, -73.56);
		assertEquals("Anjou", ((StHubertModel) rows(tab).getAdapter().getItem(0)).Name);
		StHubertListActivity list = (StHubertListActivity) RestaurantsTab.shown(tab);
		// After onclickArrow, all seven rows remain.
		list.onclickArrow(null);
		assertEquals(7, rows(tab).getAdapter().getCount());
	}

	@Test
	public void rowOpensDetailAndMapButtonOpensMapInTab() {
		ActivityController<GroupListActivity> tab = RestaurantsTab.start();
		RestaurantsTab.knownPosition(tab, 45.46, -73.57);
		StHubertListActivity list = (StHubertListActivity) RestaurantsTab.shown(tab);
		ListView listView = rows(tab);
		// Here a real row view is passed, unlike in the detail tests, with position and id both 1,
		// which is Centre-Ville.
		listView.performItemClick(listView.getAdapter().getView(1, null, listView), 1, 1);
		StHubertDetailActivity detail = (StHubertDetailActivity) RestaurantsTab.shown(tab);
		assertEquals("Centre-Ville", detail.restaurant.Name);
		assertSame(tab.get(), detail.getParent());

		detail.onDetailback(null);
		assertSame(list, RestaurantsTab.shown(tab));
		list.onClickListCarte(null);
		assertTrue(RestaurantsTab.shown(tab) instanceof StHubertCarteActivity);
	}
}
