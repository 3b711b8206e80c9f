/* Stand-in for Google Play services, which no registry here serves: only what the app calls. */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** Draws nothing: it keeps the markers, listeners, adapter and last camera update it is given. */
public final class GoogleMap {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public final List<Marker> markers = new ArrayList<Marker>();
	public final UiSettings uiSettings = new UiSettings();
	public CameraUpdate camera;
	public OnInfoWindowClickListener onInfoWindowClickListener;
	public OnCameraChangeListener onCameraChangeListener;
	public OnMarkerClickListener onMarkerClickListener;
	public InfoWindowAdapter infoWindowAdapter;
	private int nextMarkerId;

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void clear() {
		markers.clear();
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker("m" + nextMarkerId++, options);
		markers.add(marker);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		// Only stored: nothing moves and no camera-change listener fires, unlike the real map.
		camera = update;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		// Listeners are only stored; this stub never calls them.
		onInfoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		onCameraChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}
}
