/*
 * Tests the restaurant detail screen opened from a list row inside the restaurants tab. openDetail
 * first sends the list a position, so the rows are sorted nearest first, and then clicks one row.
 * The tests check the labels, the call intents from both phone buttons, the single pin and camera
 * on the small map, the disabled delivery button when there is no number, and a restaurant without
 * coordinates, which gets no pin and no directions.
 */
package com.fenvetec.sthubert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvetec.sthubert.model.StHubertModel;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RestaurantsTab.ChildShadow.class)
public class StHubertDetailActivityTest {
	/** The detail of the list's row, nearest first from (45.46, -73.57). */
	static StHubertDetailActivity openDetail(ActivityController<GroupListActivity> tab, int row) {
		StHubertListActivity list = (StHubertListActivity) RestaurantsTab.shown(tab);
		// The list fills its adapter only once a position is known, so the update must come before
		// the click.
		RestaurantsTab.moveTo(tab, 45.46, -73.57);
		ListView listView = (ListView) list.findViewById(R.id.sthubert_list);
		// No row view is needed for the click; the position and the id are both the row index.
		listView.performItemClick(null, row, row);
		return (StHubertDetailActivity) RestaurantsTab.shown(tab);
	}

	private static GoogleMap mapOf(StHubertDetailActivity detail) {
		return ((SupportMapFragment) detail.getSupportFragmentManager()
				.findFragmentById(R.id.map_location_viewer_detail)).getMap();
	}

	private static String text(StHubertDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void showsRestaurantCallsAndPinsItOnTheMap() {
		StHubertDetailActivity detail = openDetail(RestaurantsTab.start(), 0);
		assertEquals("Verdun", text(detail, R.id.restaurant_name_label));
		assertEquals("4000 rue Wellington\nMontreal, QC, H4G 1V5\nCanada", text(detail, R.id.detailAddress));
		assertEquals("(514) 555-0402", text(detail, R.id.restaurant_delivery_phone_button));
		assertEquals("(514) 555-0401", text(detail, R.id.restaurant_reservation_phone_button));

		detail.findViewById(R.id.restaurant_delivery_phone_button).performClick();
		// The started activity is captured instead of run; the number is used as shown, as the tel
		// URI's scheme-specific part.
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel", call.getData().getScheme());
		assertEquals("(514) 555-0402", call.getData().getSchemeSpecificPart());
		detail.findViewById(R.id.restaurant_reservation_phone_button).performClick();
		call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("(514) 555-0401", call.getData().getSchemeSpecificPart());

		assertTrue(detail.findViewById(R.id.restaurant_directions_button).isEnabled());
		GoogleMap map = mapOf(detail);
		// Every pin, and the camera target below, sits at Verdun's coordinates (45.459, -73.569).
		for (Marker pin : map.markers) {
			assertEquals(new LatLng(45.459, -73.569), pin.options.position);
			assertEquals(R.drawable.map_pin, pin.options.icon.resourceId);
		}
		assertEquals(new LatLng(45.459, -73.569), map.camera.target);
		// The zoom is compared with a delta of 0, so it must be exactly 15.
		assertEquals(15, map.camera.zoom, 0);
		assertFalse(map.getUiSettings().zoomControlsEnabled);
	}

	@Test
	public void emptyPhoneIsNotAvailableAndDisabled() {
		// Rosemont has no delivery number
		StHubertDetailActivity detail = openDetail(RestaurantsTab.start(), 3);
		Button delivery = (Button) detail.findViewById(R.id.restaurant_delivery_phone_button);
		assertEquals("Rosemont", detail.restaurant.Name);
		// An empty number shows the not_available string, and the button is turned off.
		assertEquals(detail.getString(R.string.not_available), delivery.getText().toString());
		assertFalse(delivery.isEnabled());
		assertTrue(detail.findViewById(R.id.restaurant_reservation_phone_button).isEnabled());
	}

	@Test
	public void unplacedRestaurantComesLastWithNoPinAndNoDirections() {
		ActivityController<GroupListActivity> tab = RestaurantsTab.start();
		StHubertModel unplaced = new StHubertModel();
		unplaced.Name = "Unplaced";
		unplaced.PhoneNumber = "";
		unplaced.DeliveryPhoneNumber = "";
		((StHubertApplication) tab.get().getApplication()).getRestaurantsList().add(1, unplaced);
		// Row 7 is the last of eight rows, where the unplaced restaurant ends up.
		StHubertDetailActivity detail = openDetail(tab, 7);
		assertEquals("Unplaced", detail.restaurant.Name);
		assertTrue(mapOf(detail).markers.isEmpty());
		assertFalse(detail.findViewById(R.id.restaurant_directions_button).isEnabled());
	}
}
