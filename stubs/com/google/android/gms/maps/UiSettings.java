/* Stand-in for Google Play services, which no registry here serves: only what the app calls. */
package com.google.android.gms.maps;

public final class UiSettings {
	public boolean zoomControlsEnabled = true;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
