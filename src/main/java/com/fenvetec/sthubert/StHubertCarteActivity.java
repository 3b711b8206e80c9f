/*
 * Map screen that shows the device position and the nearest restaurants as markers. Location
 * providers feed fixes to RestaurantListLocationListener instances, which store them in
 * currentLocation and call refreshMap. refreshMap sorts the application's restaurant list by
 * distance, redraws up to MAX_RESTAURANTS_ON_MAP markers and fits the camera around every point.
 * The map must be obtained in setUpMapIfNeeded before refreshMap or the listeners do any work,
 * since both skip their work while map is null. Tapping a restaurant's info window opens its
 * detail screen inside the parent TabGroupActivity.
 */
package com.fenvetec.sthubert;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.fenvetec.sthubert.map.PopupAdapter;
import com.fenvetec.sthubert.model.StHubertModel;
import com.fenvetec.sthubert.tabs.TabGroupActivity;
import com.fenvetec.sthubert.util.GeoFactory;
import com.fenvetec.sthubert.util.StringUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StHubertCarteActivity extends FragmentActivity implements LocationListener {
	private GoogleMap map;

	private LocationManager locationManager;
	private Location currentLocation;

	private List<StHubertModel> restaurants;
	private Marker currentLocationMarker;
	/**
	 * Positions plotted in the last refreshMap, including the current position when known;
	 * calculateZoomSpan reads this set to build the camera bounds.
	 */
	private Set<LatLng> allPointsOnMap;

	private LocationListener gpsLocationListener;
	private LocationListener coarseLocationListener;
	private LocationListener networkLocationListener;

	/**
	 * Loaded in setUpMap only when Google Play services is available.
	 */
	private BitmapDescriptor currentLocationIcon, restaurantIcon;
	// a map that associates a restaurant marker to a restaurant model object
	private Map<String, StHubertModel> markerInfos = new HashMap<String, StHubertModel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.map);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Listeners are registered here and again in onResume; fixes that arrive before the map
		// exists are ignored, because the listener checks map first.
		registerLocationListeners();
		setUpMapIfNeeded();
	}

	/**
	 * Sets up the map if it has not already been instantiated. This will ensure that we only ever
	 * call {@link #setUpMap()} once when {@link #map} is not null.
	 * 
	 * @return false if the map could not be obtained
	 */
	private boolean setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the map.
		if (map == null) {
			// Try to obtain the map from the SupportMapFragment.
			map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapview)).getMap();
			// When getMap gives no map, the caller skips listeners and refreshing, and the next
			// onResume tries again.
			if (map == null) {
				return false;
			}
			UiSettings uiSettings = map.getUiSettings();
			// Hides the built-in zoom buttons; camera moves come from the bounds fitting in
			// refreshMap and the listener.
			uiSettings.setZoomControlsEnabled(false);
			setUpMap();
		}
		return true;
	}

	private void setUpMap() {
		int isGPAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
		if (isGPAvailable != ConnectionResult.SUCCESS) {
			// Shows the Play services error dialog with request code 10 and leaves the icons and
			// restaurants unset.
			Dialog dlg = GooglePlayServicesUtil.getErrorDialog(isGPAvailable, this, 10);
			dlg.show();
		} else {
			currentLocationIcon = BitmapDescriptorFactory.fromResource(R.drawable.favorites);
			restaurantIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_pin);
			// refreshMap replaces this list with the nearest restaurants from the application, so
			// this extra serves only until the first refresh.
			restaurants = (ArrayList<StHubertModel>) getIntent().getSerializableExtra(Constants.RESTAURANTS_ON_MAP_PARAM);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listeners and a redraw happen only once a map exists; otherwise resume does nothing
		// beyond the superclass.
		if (setUpMapIfNeeded()) {
			registerLocationListeners();
			refreshMap();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterLocationListeners();
	}

	/**
	 * Handle events for HeaderBar.
	 */
	public void onclickListCarte(View v) {
	}

	public void onClickList(View v) {
		// Opens the list screen inside the parent tab group rather than as a separate activity, so
		// getParent must be a TabGroupActivity.
		Intent i = new Intent(this, StHubertListActivity.class);
		((TabGroupActivity) getParent()).startChildActivity("StHubertListActivity", i);
	}

	public void onCallback(View v) {
		finish();
	}

	public void onclickArrow(View v) {
		// Redraws with the position already stored; it does not ask for a new fix.
		refreshMap();
	}

	/**
	 * Same nearest-first selection as LocationActivity.getNearestRestaurants, but sorting by this
	 * activity's currentLocation; the application's list is sorted in place, and a trimmed result
	 * is a view of it, e.g. 20 restaurants and nbRestos 5 give its first 5.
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

					// Slot 0 of the distanceBetween results holds the distance in meters.
					return Float.compare(lhsDistance[0], rhsDistance[0]);
				}

			});
		}

		if (restaurants != null) {
			if (nbRestos != Constants.MAX_NEAREST_RESTAURANTS && restaurants.size() > nbRestos)
				restaurants = restaurants.subList(0, nbRestos);
		} else {
			restaurants = Collections.emptyList();
		}
		
		return restaurants;
	}

	private void refreshMap() {
		if (map != null) {
			// Recomputed on each refresh, so the markers follow the latest stored position.
			restaurants = getNearestRestaurants(Constants.MAX_RESTAURANTS_ON_MAP);
			// Clearing removes every old marker before the new set is drawn; markerInfos keeps its
			// earlier entries, and lookups go by the new markers' ids.
			map.clear();
			// A capacity of 6 covers the five restaurants plus the current position.
			allPointsOnMap = new HashSet<LatLng>(6);
			// setCurrentPositionMarker and calculateZoomSpan both accept a null position, so the
			// map can draw restaurants alone when no position is given.
			LatLng currentPosition = GeoFactory.createLatLng(currentLocation);
			setCurrentPositionMarker(currentPosition, allPointsOnMap);
			// Add a marker for every restaurant
			for (StHubertModel restaurant : restaurants) {
				// A restaurant without coordinates has no place on the map.
				if (restaurant.Latitude == null || restaurant.Longitude == null)
					continue;
				LatLng pointOnMap = new LatLng(restaurant.Latitude, restaurant.Longitude);
				allPointsOnMap.add(pointOnMap);
				// The snippet has three lines: the street, then city, province and the postal code
				// passed through StringUtil.formatPostalCode, then the country; String.valueOf
				// turns a null street into "null" instead of failing.
				Marker restaurantMarker = map.addMarker(new MarkerOptions()
						.position(pointOnMap)
						.title(restaurant.Name)
						.snippet(
								new StringBuilder(String.valueOf(restaurant.Street))
										.append("\n")
										.append(restaurant.City)
										.append(", ")
										.append(restaurant.Province)
										.append(", ")
										.append(StringUtil.formatPostalCode(restaurant.PostalCode))
										.append("\n")
										.append(restaurant.Country)
										.toString()).icon(restaurantIcon));
				// Stores the restaurant under the marker id so the info window click can find
				// which restaurant was tapped.
				markerInfos.put(restaurantMarker.getId(), restaurant);
			}

			map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
				@Override
				public void onInfoWindowClick(Marker marker) {
					StHubertModel restaurant = markerInfos.get(marker.getId());
					// Uses the parent tab group as the context and launches the detail screen
					// inside it, passing the model as an extra.
					Intent intent = new Intent(getParent(), StHubertDetailActivity.class);
					intent.putExtra(Constants.RESTAURANT_DETAIL_PARAM, restaurant);
					((TabGroupActivity) getParent()).startChildActivity("StHubertDetailActivity", intent);
				}
			});
			// PopupAdapter supplies the info window views for the markers.
			map.setInfoWindowAdapter(new PopupAdapter(getLayoutInflater()));
			// With no position and no restaurant there is nothing to fit the camera to.
			if (allPointsOnMap.isEmpty())
				return;
			// The bounds are computed now from the points gathered above and captured by the
			// listener below.
			final LatLngBounds latLonBound = calculateZoomSpan(currentPosition);
			// Fit the camera to all points on the first camera change, then stop listening
			map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
				@Override
				public void onCameraChange(CameraPosition cameraPosition) {
					// 150 is the padding in pixels around the bounds.
					map.moveCamera(CameraUpdateFactory.newLatLngBounds(latLonBound, 150));
					// Removing the listener makes this a one-time fit, so later pans and zooms by
					// the user are left alone.
					map.setOnCameraChangeListener(null);
				}
			});
		}
	}

	/**
	 * Starts from the current position, or from inverted extremes (90/-90, 180/-180) so the first
	 * point sets both min and max. Example: points (45.5, -73.6) and (45.4, -73.5) give southwest
	 * (45.4, -73.6) and northeast (45.5, -73.5). At least one point is needed, or min stays above
	 * max, so refreshMap skips it when it has none.
	 */
	private LatLngBounds calculateZoomSpan(LatLng currentPosition) {
		double minLat = currentPosition != null ? currentPosition.latitude : 90;
		double maxLat = currentPosition != null ? currentPosition.latitude : -90;
		double minLong = currentPosition != null ? currentPosition.longitude : 180;
		double maxLong = currentPosition != null ? currentPosition.longitude : -180;

		// allPointsOnMap already contains the current position when it was known, so each plotted
		// point widens the box here.
		for (LatLng point : allPointsOnMap) {
			double curLatitude = point.latitude;
			double curLongitude = point.longitude;

			maxLat = Math.max(curLatitude, maxLat);
			minLat = Math.min(curLatitude, minLat);

			maxLong = Math.max(curLongitude, maxLong);
			minLong = Math.min(curLongitude, minLong);
		}

		return new LatLngBounds(new LatLng(minLat, minLong), new LatLng(maxLat, maxLong));
	}

	private void setCurrentPositionMarker(LatLng currentPosition, Set<LatLng> allPointsOnMap) {
		// Without a position, neither the marker nor the click handler is added.
		if (currentPosition != null) {
			allPointsOnMap.add(currentPosition);
			currentLocationMarker = map
					.addMarker(new MarkerOptions().position(currentPosition).icon(currentLocationIcon));
			currentLocationMarker.hideInfoWindow();
			map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					// Returning true consumes taps on the position marker, so it gets no info
					// window or default camera move; restaurant markers return false and keep the
					// default behaviour.
					return marker.getId().equals(currentLocationMarker.getId());
				}
			});
		}
	}

	/**
	 * The order matters: the GPS step runs first and overwrites currentLocation, then the coarse
	 * and network steps fill it only if it is still null, so the GPS last-known fix wins, then the
	 * best coarse provider's, then the network's.
	 */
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

	protected void registerNetworkListener() {
		String provider = LocationManager.NETWORK_PROVIDER;
		if (currentLocation == null)
			currentLocation = locationManager.getLastKnownLocation(provider);
		if (networkLocationListener == null)
			networkLocationListener = new RestaurantListLocationListener();
		// Updates come at most every 5000 ms and only after 10 m of movement; the same listener
		// object is reused across pause and resume, so unregistering removes it.
		locationManager.requestLocationUpdates(provider, 5000, 10, networkLocationListener);
	}

	protected void registerCoarseListener() {
		Criteria coarseCriteria = new Criteria();
		coarseCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
		// No provider is enabled, so there is none to ask.
		if (locationManager.getBestProvider(coarseCriteria, true) == null)
			return;
		if (currentLocation == null)
			currentLocation = locationManager.getLastKnownLocation(locationManager.getBestProvider(coarseCriteria, true));
		if (coarseLocationListener == null)
			coarseLocationListener = new RestaurantListLocationListener();
		locationManager.requestLocationUpdates(locationManager.getBestProvider(coarseCriteria, true), 5000, 10,
				coarseLocationListener);
	}

	protected void registerGpsListener() {
		// Nothing is registered while the GPS provider is disabled, which leaves currentLocation
		// to the coarse and network steps.
		boolean isGpsOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (isGpsOn) {
			Criteria gpsCriteria = new Criteria();
			gpsCriteria.setAccuracy(Criteria.ACCURACY_FINE);
			// Unlike the other two steps, this assigns even when a location is already stored, and
			// it stores null if the provider has no last fix.
			currentLocation = locationManager.getLastKnownLocation(locationManager.getBestProvider(gpsCriteria, true));
			if (gpsLocationListener == null)
				gpsLocationListener = new RestaurantListLocationListener();
			locationManager.requestLocationUpdates(locationManager.getBestProvider(gpsCriteria, true), 5000, 10,
					gpsLocationListener);
		}
	}

	protected void unregisterNetworkListener() {
		// Only listeners that were created are removed; a provider that was never registered
		// leaves its field null.
		if (networkLocationListener != null)
			locationManager.removeUpdates(networkLocationListener);
	}

	protected void unregisterCoarseListener() {
		if (coarseLocationListener != null)
			locationManager.removeUpdates(coarseLocationListener);
	}

	protected void unregisterGpsListener() {
		if (gpsLocationListener != null)
			locationManager.removeUpdates(gpsLocationListener);
	}

	/**
	 * The activity's own callbacks are not registered anywhere in this class; fixes go to
	 * RestaurantListLocationListener instances.
	 */
	@Override
	public void onLocationChanged(Location location) {
		// nothing to do
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// nothing to do
	}

	@Override
	public void onProviderEnabled(String provider) {
		// nothing to do
	}

	@Override
	public void onProviderDisabled(String provider) {
		// nothing to do
	}

	/**
	 * One instance per provider; each fix replaces currentLocation, redraws the markers and moves
	 * the camera at once, unlike the deferred one-time fit in refreshMap.
	 */
	class RestaurantListLocationListener implements LocationListener {
		@Override
		public void onLocationChanged(Location location) {
			// update only if the map has been set up
			if (map != null) {
				currentLocation = location;
				StHubertCarteActivity.this.refreshMap();
				LatLngBounds latLonBound = calculateZoomSpan(GeoFactory.createLatLng(currentLocation));
				// Moves straight to the new bounds with 150 px padding, so the view follows the
				// user as they move.
				map.moveCamera(CameraUpdateFactory.newLatLngBounds(latLonBound, 150));
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			// nothing to do
		}

		@Override
		public void onProviderEnabled(String provider) {
			// nothing to do
		}

		@Override
		public void onProviderDisabled(String provider) {
			// nothing to do
		}
	}
}
