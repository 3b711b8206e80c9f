/*
 * Supplies only the inner contents of a marker's info window, built from a layout that holds a
 * title and a snippet text view. The frame is left to the map, and the contents are inflated anew
 * each time the map asks.
 */
package com.fenvetec.sthubert.map;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenvetec.sthubert.R;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.model.Marker;

/**
 * Fills the default info window with the marker's title and its snippet over several lines.
 */
public class PopupAdapter implements InfoWindowAdapter {
	private LayoutInflater inflater;

	public PopupAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// null keeps the default window frame
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// No parent is given, so each call builds a fresh view that holds nothing from other
		// markers.
		View popup = inflater.inflate(R.layout.popup, null);
		((TextView) popup.findViewById(R.id.title)).setText(marker.getTitle());
		((TextView) popup.findViewById(R.id.snippet)).setText(marker.getSnippet());
		return popup;
	}
}
