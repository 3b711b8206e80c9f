/*
 * Builds restaurant records from a property-list XML bundled as a raw resource. loadBackup reads
 * the whole resource into a string, parses it with Plist, takes the array under the "restaurants"
 * key and maps each dictionary's string entries onto StHubertModel fields one by one.
 */
package com.fenvetec.sthubert.util;

import android.content.res.Resources;

import com.fenvetec.sthubert.R;
import com.fenvetec.sthubert.model.StHubertModel;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xmlwise.Plist;

public class RestaurantsLoader {
	
	private static final String COUNTRY_CANADA = "Canada";
	
	@SuppressWarnings("unchecked")
	public static List<StHubertModel> loadBackup(Resources resources){
		
		List<Map<String, String>> restaurantsList = null;
		
		BufferedReader br = null;
		
		try {
			InputStream is = resources.openRawResource(R.raw.restaurants);
			br = new BufferedReader(new InputStreamReader(is));
			
			String line;
			StringBuilder sb = new StringBuilder();
			// readLine strips line terminators, so lines are joined with nothing between them.
			while ( (line=br.readLine()) != null) {
				sb.append(line);
			}
			
			Map<String, Object>	restaurantsMap = (Map<String, Object>) Plist.fromXml(sb.toString());
			
			restaurantsList = (List<Map<String, String>>) restaurantsMap.get("restaurants");
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure reading, parsing or casting the top level yields an empty list rather
			// than null.
			return new ArrayList<StHubertModel>();
		}finally{
			try {
				if(null != br) 	br.close();
			} catch (Exception e) {}
		}
		// Stays null if the plist has no "restaurants" entry, so callers may get null as well as
		// an empty list.
		List<StHubertModel> restaurants = null;
		
		if(restaurantsList != null){
			restaurants = new ArrayList<StHubertModel>();
			
			for (Map<String, String> restaurantMap : restaurantsList) {
				
				StHubertModel restaurant = new StHubertModel();
				
				restaurant.City = restaurantMap.get("City");
				restaurant.DeliveryPhoneNumber = restaurantMap.get("DeliveryPhoneNumber");
				restaurant.Id = restaurantMap.get("Id");
				
				// Latitude and longitude
				String latitude = restaurantMap.get("Latitude");
				// Empty or missing text leaves the coordinate null; any other text must parse,
				// since Double.valueOf throws here.
				if(null != latitude && latitude.length() > 0)
					restaurant.Latitude = Double.valueOf(latitude);
				
				String longitude = restaurantMap.get("Longitude");
				if(null != longitude && longitude.length() > 0)
					restaurant.Longitude = Double.valueOf(longitude);
				
				restaurant.Name = restaurantMap.get("Name");
				restaurant.PhoneNumber = restaurantMap.get("PhoneNumber");
				restaurant.PostalCode = restaurantMap.get("PostalCode");
				restaurant.Province = restaurantMap.get("Province");
				
				// Set for every record regardless of the file's contents.
				restaurant.Country = COUNTRY_CANADA;
 
				restaurant.Street = restaurantMap.get("Street");
				
				restaurants.add(restaurant);
			}			
		}	
		
		return restaurants;
	}

}
