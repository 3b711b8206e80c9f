/* Stand-in for Google Play services, which no registry here serves: only what the app calls. */
package com.google.android.gms.maps.model;

public final class Marker {
	private final String id;
	public final MarkerOptions options;

	public Marker(String id, MarkerOptions options) {
		this.id = id;
		this.options = options;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return options.title;
	}

	public String getSnippet() {
		return options.snippet;
	}

	/** No info window is drawn. */
	public void hideInfoWindow() {
	}
}
