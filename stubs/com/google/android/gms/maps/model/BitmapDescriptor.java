/* Stand-in for Google Play services, which no registry here serves: only what the app calls. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
