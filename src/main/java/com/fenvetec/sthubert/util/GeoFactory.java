/*
 * Converts an Android Location into map coordinate types, returning null for a null location.
 */
package com.fenvetec.sthubert.util;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.maps.GeoPoint;

public class GeoFactory{
	public static GeoPoint createGeoPoint(Location loc){
		if( loc == null) return null;
		// Microdegrees truncated toward zero: 45.5 becomes 45500000.
		return new GeoPoint( (int)(loc.getLatitude()*1E6),(int)(loc.getLongitude()*1E6) );
	}
	
	public static LatLng createLatLng( Location loc ){
		if( loc == null ) return null;
		return new LatLng( loc.getLatitude(), loc.getLongitude() );
	}
}
