/* Stand-in for Google Play services, which no registry here serves: only what the app calls. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A plain view in place of the rendered map. */
public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A blank view here, where the real fragment shows a map.
		return new View(getActivity());
	}

	public GoogleMap getMap() {
		return map;
	}
}
