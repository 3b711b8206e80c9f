/*
 * Tests StHubertListActivity.getNearestRestaurants against the application's shared list, which
 * holds two restaurants, one near and one far. The cases cover sorting by distance from
 * currentLocation, the count limit, sorting in place, keeping the order when no position is known,
 * putting restaurants without coordinates last, and returning an empty result for a null list.
 */
package com.fenvetec.sthubert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvetec.sthubert.model.StHubertModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {
	private StHubertListActivity list;
	private StHubertApplication application;
	private final StHubertModel far = restaurant(46.0, -73.0);
	/**
	 * About 0.01 degree from the position (45.51, -73.61) used below, while far is about 0.5
	 * degree away.
	 */
	private final StHubertModel near = restaurant(45.5, -73.6);

	private static StHubertModel restaurant(Double latitude, Double longitude) {
		StHubertModel restaurant = new StHubertModel();
		restaurant.Latitude = latitude;
		restaurant.Longitude = longitude;
		return restaurant;
	}

	@Before
	public void createList() {
		list = Robolectric.buildActivity(StHubertListActivity.class).create().get();
		application = (StHubertApplication) list.getApplication();
		application.setRestaurantsList(new ArrayList<StHubertModel>(Arrays.asList(far, near)));
	}

	@Test
	public void sortsNearestFirstAndLimits() {
		list.currentLocation = RestaurantsTab.location(45.51, -73.61);
		// The argument -1 means no limit, and a limit above the size, such as 5 for two
		// restaurants, returns them all.
		assertEquals(Arrays.asList(near, far), list.getNearestRestaurants(-1));
		assertEquals(Arrays.asList(near), list.getNearestRestaurants(1));
		assertEquals(Arrays.asList(near, far), list.getNearestRestaurants(5));
		// sorted in place: the shared list keeps the order
		assertEquals(Arrays.asList(near, far), application.getRestaurantsList());
	}

	@Test
	public void withoutPositionOrderStaysUnplacedGoLastNoListIsEmpty() {
		// currentLocation is still unset here, so the list comes back in its stored order.
		assertEquals(Arrays.asList(far, near), list.getNearestRestaurants(-1));

		// Only the latitude is null, which is enough to count this restaurant as having no place.
		StHubertModel noCoordinates = restaurant(null, -73.5);
		application.setRestaurantsList(new ArrayList<StHubertModel>(Arrays.asList(far, noCoordinates, near)));
		list.currentLocation = RestaurantsTab.location(45.51, -73.61);
		assertEquals(Arrays.asList(near, far, noCoordinates), list.getNearestRestaurants(-1));

		application.setRestaurantsList(null);
		assertTrue(list.getNearestRestaurants(-1).isEmpty());
	}
}
