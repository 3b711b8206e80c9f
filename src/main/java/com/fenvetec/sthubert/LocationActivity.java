/*
 * Base for screens that track the device position. It gets the LocationManager in onCreate, calls
 * the subclass's register hooks in onResume and its unregister hooks in onPause, so listeners run
 * only while the screen is in front. getNearestRestaurants uses currentLocation, which is left for
 * subclasses to fill, to sort the application's shared restaurant list by distance and trim it.
 */
package com.fenvetec.sthubert;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.fenvetec.sthubert.model.StHubertModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Allows registering and unregistering location listeners
 */
public abstract class LocationActivity extends Activity {
	protected LocationManager locationManager;
	/**
	 * Stays null until a subclass sets it; while null every comparison returns 0, so the sort
	 * leaves the list order unchanged.
	 */
	protected Location currentLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerLocationListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterLocationListeners();
	}
	
	/**
	 * Sorts the list held by StHubertApplication in place, so every holder of that list sees the
	 * new order, then returns at most nbRestos entries; with 12 restaurants and nbRestos 5 the
	 * first 5 come back as a view over the shared list, while -1 returns all 12.
	 */
	protected List<StHubertModel> getNearestRestaurants(int nbRestos) {
		// restaurant list
		StHubertApplication application = (StHubertApplication) getApplicationContext();
		List<StHubertModel> restaurants = application.getRestaurantsList();

		if (restaurants != null) {
			Collections.sort(restaurants, new Comparator<StHubertModel>() {
				@Override
				public int compare(StHubertModel lhs, StHubertModel rhs) {
					// Without a position all compare as equal. Restaurants missing a coordinate come
					// after the others.
					if (currentLocation == null)
						return 0;
					boolean lhsMissing = lhs.Latitude == null || lhs.Longitude == null;
					boolean rhsMissing = rhs.Latitude == null || rhs.Longitude == null;
					if (lhsMissing || rhsMissing)
						return (lhsMissing ? 1 : 0) - (rhsMissing ? 1 : 0);

					float[] lhsDistance = new float[3];
					Location.distanceBetween(lhs.Latitude, lhs.Longitude, currentLocation.getLatitude(),
							currentLocation.getLongitude(), lhsDistance);
					float[] rhsDistance = new float[3];
					Location.distanceBetween(rhs.Latitude, rhs.Longitude, currentLocation.getLatitude(),
							currentLocation.getLongitude(), rhsDistance);

					// distanceBetween writes the distance in meters into slot 0, so restaurants
					// compare nearest first.
					return Float.compare(lhsDistance[0], rhsDistance[0]);
				}

			});
		}

		if (restaurants != null) {
			if (nbRestos != Constants.MAX_NEAREST_RESTAURANTS && restaurants.size() > nbRestos)
				restaurants = restaurants.subList(0, nbRestos);
		} else {
			// A missing list yields an empty immutable list, so callers can iterate without a null
			// check.
			restaurants = Collections.emptyList();
		}
		
		return restaurants;
	}

	private void registerLocationListeners() {
		registerGpsListener();
		registerCoarseListener();
		registerNetworkListener();
	}

	private void unregisterLocationListeners() {
		unregisterGpsListener();
		unregisterCoarseListener();
		unregisterNetworkListener();
	}

	protected abstract void registerNetworkListener();

	protected abstract void registerCoarseListener();

	protected abstract void registerGpsListener();

	protected abstract void unregisterNetworkListener();

	protected abstract void unregisterCoarseListener();

	protected abstract void unregisterGpsListener();
}
