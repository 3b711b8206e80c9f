/*
 * Tests the map screen opened from the list inside the restaurants tab. The tests read the map
 * through fields of the GoogleMap used here (markers, camera, listeners and adapter) instead of
 * drawing anything. They cover the position marker plus the five nearest pins, info window
 * contents and clicks, going to the detail and back, camera bounds with and without a position, an
 * empty list, a restaurant without coordinates, and a device with location turned off.
 */
package com.fenvetec.sthubert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.fenvetec.sthubert.model.StHubertModel;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RestaurantsTab.ChildShadow.class)
public class StHubertCarteActivityTest {
	private static StHubertCarteActivity openMap(ActivityController<GroupListActivity> tab) {
		((StHubertListActivity) RestaurantsTab.shown(tab)).onClickListCarte(null);
		return (StHubertCarteActivity) RestaurantsTab.shown(tab);
	}

	private static GoogleMap mapOf(StHubertCarteActivity carte) {
		return ((SupportMapFragment) carte.getSupportFragmentManager().findFragmentById(R.id.mapview)).getMap();
	}

	private static LatLngBounds fittedBounds(GoogleMap map) {
		// Firing the camera-change listener once runs the fit; the listener is then removed, and
		// the camera holds the bounds with a padding of 150.
		map.onCameraChangeListener.onCameraChange(null);
		assertNull(map.onCameraChangeListener);
		assertEquals(150, map.camera.padding);
		return map.camera.bounds;
	}

	@Test
	public void showsPositionAndFiveNearestWithThreeLineWindows() {
		ActivityController<GroupListActivity> tab = RestaurantsTab.start();
		StHubertCarteActivity carte = openMap(tab);
		RestaurantsTab.knownPosition(tab, 45.46, -73.57);
		GoogleMap map = mapOf(carte);

		// Six markers: the position first, then the five nearest restaurants.
		assertEquals(6, map.markers.size());
		Marker position = map.markers.get(0);
		assertEquals(new LatLng(45.46, -73.57), position.options.position);
		assertEquals(R.drawable.favorites, position.options.icon.resourceId);
		// The expected order, nearest first from (45.46, -73.57).
		String[] nearest = { "Verdun", "Centre-Ville", "Plateau", "Rosemont", "Longueuil" };
		for (int i = 0; i < 5; i++) {
			assertEquals(nearest[i], map.markers.get(i + 1).getTitle());
			assertEquals(R.drawable.map_pin, map.markers.get(i + 1).options.icon.resourceId);
		}
		Marker verdun = map.markers.get(1);
		// The snippet is the full address on three lines, while the list row shows only its first
		// line.
		assertEquals("4000 rue Wellington\nMontreal, QC, H4G 1V5\nCanada", verdun.getSnippet());
		// The adapter is the PopupAdapter, so only getInfoContents builds a view.
		assertNull(map.infoWindowAdapter.getInfoWindow(verdun));
		View contents = map.infoWindowAdapter.getInfoContents(verdun);
		assertEquals("Verdun", ((TextView) contents.findViewById(R.id.title)).getText().toString());
		assertEquals(verdun.getSnippet(), ((TextView) contents.findViewById(R.id.snippet)).getText().toString());

		// A click on the position is consumed, while a restaurant click returns false and leaves
		// the default handling, which opens its info window, to the map.
		assertTrue(map.onMarkerClickListener.onMarkerClick(position));
		assertFalse(map.onMarkerClickListener.onMarkerClick(verdun));
	}

	@Test
	public void infoWindowOpensDetailInTabAndBackShowsMapAgain() {
		ActivityController<GroupListActivity> tab = RestaurantsTab.start();
		StHubertCarteActivity carte = openMap(tab);
		RestaurantsTab.knownPosition(tab, 45.46, -73.57);
		GoogleMap map = mapOf(carte);

		// Marker 3 is the third nearest restaurant, Plateau, because marker 0 is the position.
		map.onInfoWindowClickListener.onInfoWindowClick(map.markers.get(3));
		StHubertDetailActivity detail = (StHubertDetailActivity) RestaurantsTab.shown(tab);
		assertEquals("Plateau", detail.restaurant.Name);
		assertSame(tab.get(), detail.getParent());
		detail.onDetailback(null);
		// Back from the detail brings the same map instance, not a new one.
		assertSame(carte, RestaurantsTab.shown(tab));
	}

	@Test
	public void locationUpdateRedrawsAndMovesCameraAndButtonsNavigate() {
		ActivityController<GroupListActivity> tab = RestaurantsTab.start();
		StHubertCarteActivity carte = openMap(tab);
		// Only a location update is sent here, with no last known position, and it alone redraws
		// the map.
		RestaurantsTab.moveTo(tab, 45.60, -73.56);
		GoogleMap map = mapOf(carte);
		assertEquals("Anjou", map.markers.get(1).getTitle());
		assertEquals(6, map.markers.size());
		// the camera moves at once, to the new position and its five nearest
		assertEquals(new LatLng(45.499, -73.583), map.camera.bounds.southwest);
		assertEquals(new LatLng(45.603, -73.51), map.camera.bounds.northeast);

		carte.onCallback(null);
		assertTrue(RestaurantsTab.shown(tab) instanceof StHubertListActivity);
		carte = openMap(tab);
		carte.onClickList(null);
		assertTrue(RestaurantsTab.shown(tab) instanceof StHubertListActivity);
	}

	@Test
	public void zoomSpanCoversRestaurantsAndPosition() {
		ActivityController<GroupListActivity> tab = RestaurantsTab.start();
		StHubertCarteActivity carte = openMap(tab);
		GoogleMap map = mapOf(carte);
		// no position: the five restaurants in the list's order, the first five of the file
		assertEquals(5, map.markers.size());
		// With no position, Verdun at 45.459 is among the five, which gives the southwest latitude
		// 45.459.
		LatLngBounds bounds = fittedBounds(map);
		assertEquals(new LatLng(45.459, -73.583), bounds.southwest);
		assertEquals(new LatLng(45.603, -73.565), bounds.northeast);

		// A position far to the northeast changes the five nearest, so the southwest moves to
		// 45.499 and the position itself becomes the northeast corner.
		RestaurantsTab.knownPosition(tab, 45.70, -73.40);
		bounds = fittedBounds(map);
		assertEquals(new LatLng(45.499, -73.583), bounds.southwest);
		assertEquals(new LatLng(45.70, -73.40), bounds.northeast);
	}

	@Test
	public void noRestaurantNorPositionFitsNothingAndUnplacedRestaurantGetsNoPin() {
		ActivityController<GroupListActivity> tab = RestaurantsTab.start();
		StHubertApplication application = (StHubertApplication) tab.get().getApplication();
		// With an empty list there is nothing to fit, so no camera-change listener is set.
		application.setRestaurantsList(new ArrayList<StHubertModel>());
		StHubertCarteActivity carte = openMap(tab);
		GoogleMap map = mapOf(carte);
		assertTrue(map.markers.isEmpty());
		assertNull(map.onCameraChangeListener);

		StHubertModel placed = new StHubertModel();
		placed.Name = "Placed";
		placed.Latitude = 45.5;
		placed.Longitude = -73.6;
		// A bare model has no coordinates and gets no pin, while the placed one does; onclickArrow
		// redraws from the list.
		application.getRestaurantsList().add(new StHubertModel());
		application.getRestaurantsList().add(placed);
		carte.onclickArrow(null);
		assertEquals(1, map.markers.size());
		assertEquals("Placed", map.markers.get(0).getTitle());
	}

	@Test
	public void listAndMapOpenWithNoLocationProviderEnabled() {
		// Location is turned off on the application's manager before the tab starts, and the map
		// must still show the first five restaurants.
		Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
		ActivityController<GroupListActivity> tab = RestaurantsTab.start();
		assertEquals(5, mapOf(openMap(tab)).markers.size());
	}
}
