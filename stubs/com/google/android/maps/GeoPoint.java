/* Stand-in for the Google Maps add-on's GeoPoint, which no registry here serves. */
package com.google.android.maps;

/** A point in microdegrees. */
public class GeoPoint {
	private final int latitudeE6;
	private final int longitudeE6;

	/**
	 * It has no getLatitudeE6 or getLongitudeE6, unlike the real class.
	 */
	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}
}
