/*
 * Shared settings: site root, intent extra keys and restaurant counts, where
 * MAX_NEAREST_RESTAURANTS (-1) makes getNearestRestaurants return every restaurant.
 */
package com.fenvetec.sthubert;

public class Constants {
	public final static String HOST_URL = "http://m.st-hubert.com";
	
	/**
	 * Detail
	 */
	public static final String RESTAURANT_DETAIL_PARAM = "restaurant";
	
	/**
	 * Max # of closest restaurants
	 */
	public static final int MAX_RESTAURANTS_ON_MAP = 5;
	public static final  String RESTAURANTS_ON_MAP_PARAM = "restaurants_on_map";
	public static final int MAX_NEAREST_RESTAURANTS = -1;
}
