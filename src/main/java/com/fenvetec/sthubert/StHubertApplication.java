/*
 * Process-wide holder of the restaurant list and its version number, seeded in onCreate by
 * RestaurantsLoader.loadBackup from the app resources; activities read the list and can replace
 * both values through the setters.
 */
package com.fenvetec.sthubert;

import android.app.Application;

import com.fenvetec.sthubert.model.StHubertModel;
import com.fenvetec.sthubert.util.RestaurantsLoader;

import java.util.List;

public class StHubertApplication extends Application {

	private List<StHubertModel> restaurantsList;
	private int restaurantListVersion;

	@Override
	public void onCreate() {
		super.onCreate();
		
		// load backup restaurants
		this.restaurantsList = RestaurantsLoader.loadBackup(this.getResources());
		// Version paired with the list loaded above; setRestaurantListVersion replaces it.
		this.restaurantListVersion = 9;
	}
	
	public List<StHubertModel> getRestaurantsList() {
		return restaurantsList;
	}

	public void setRestaurantsList( List<StHubertModel> restaurantsList ) {
		this.restaurantsList = restaurantsList;
	}

	public int getRestaurantListVersion() {
		return restaurantListVersion;
	}

	public void setRestaurantListVersion( int restaurantListVersion ) {
		this.restaurantListVersion = restaurantListVersion;
	}

}
