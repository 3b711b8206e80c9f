/*
 * Holds directions data: route point maps, and duration and distance each as text and integer.
 */
package com.fenvetec.sthubert.map;

import java.util.HashMap;
import java.util.List;

public class DirectionsInfo {
	
	public List<List<HashMap<String,String>>> routes;
	public String durationText;
	public int durationValue;
	public String distanceText;
	public int distanceValue;

}
