/* Stand-in for Google Play services, which no registry here serves: only what the app calls. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Either bounds with a padding, or a target with a zoom. */
public final class CameraUpdate {
	public final LatLngBounds bounds;
	public final int padding;
	public final LatLng target;
	public final float zoom;

	CameraUpdate(LatLngBounds bounds, int padding, LatLng target, float zoom) {
		this.bounds = bounds;
		this.padding = padding;
		this.target = target;
		this.zoom = zoom;
	}
}
