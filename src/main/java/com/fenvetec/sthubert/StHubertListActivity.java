/*
 * Lists the restaurants nearest the current location and opens a detail screen for a tapped row.
 * It implements LocationActivity's register and unregister hooks for the network, coarse and GPS
 * providers. Each registration asks its provider for updates every 5 seconds or 10 metres. Every
 * update stores the new fix in the shared currentLocation field and rebuilds the list through
 * loadStHubertList. The list is built only once a location exists: in onResume, from the arrow
 * button, or on an update.
 */
package com.fenvetec.sthubert;

import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvetec.sthubert.adapter.ListLocationAdapter;
import com.fenvetec.sthubert.model.StHubertModel;
import com.fenvetec.sthubert.tabs.TabGroupActivity;

import java.util.List;

public class StHubertListActivity extends LocationActivity {
	private List<StHubertModel> restaurants;
	private LocationListener coarseLocationListener;
	private LocationListener gpsLocationListener;
	private LocationListener networkLocationListener;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sthubert_list);
		
	}
	
	protected void onResume(){
		super.onResume();
		if(currentLocation != null)
			loadStHubertList();
	}

	private void loadStHubertList(){
		// The click listener below looks up rows by position in this field, so the field and the
		// adapter's list are replaced together here. Keeping them together keeps positions in
		// step.
		restaurants = getNearestRestaurants(Constants.MAX_NEAREST_RESTAURANTS);
		
		ListLocationAdapter locAdapter = new ListLocationAdapter(this, R.layout.sthubert_item_list, restaurants);  
		
		ListView locationListView = (ListView)findViewById(R.id.sthubert_list);
		locationListView.setAdapter(locAdapter);
		
		locationListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override  
              public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				StHubertModel restaurant = restaurants.get(position);
				Intent stHubertDetail = new Intent(StHubertListActivity.this.getParent(), StHubertDetailActivity.class);
				
				stHubertDetail.putExtra("restaurant", restaurant);
				
				((TabGroupActivity)StHubertListActivity.this.getParent()).startChildActivity("StHubertDetailActivity", stHubertDetail);
			}

		});	
	}

	@Override
	protected void registerNetworkListener(){
		// The network and coarse hooks fill currentLocation only when it is empty. The GPS hook
		// overwrites it with its provider's last fix, which can be null when no fix is cached.
		if(currentLocation == null){
			currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		
		// Each listener is created once and reused. Re-registering then renews the same listener's
		// request, and the matching unregister method can remove it with that instance.
		if(networkLocationListener == null){
			networkLocationListener = new RestaurantListLocationListener();
		}
		//Update every 5 seconds or 10 meters
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 10, networkLocationListener);
	}
	@Override
	protected void registerCoarseListener(){
		Criteria coarse = new Criteria();
		coarse.setAccuracy(Criteria.ACCURACY_COARSE);
		//No provider is enabled, so there is none to ask
		if(locationManager.getBestProvider(coarse, true) == null){
			return;
		}
		
		if(currentLocation == null){
			currentLocation = locationManager.getLastKnownLocation(locationManager.getBestProvider(coarse, true));
		}
		
		if(coarseLocationListener == null){
			coarseLocationListener = new RestaurantListLocationListener();
		}
		//Update every 5 seconds or 10 meters
		locationManager.requestLocationUpdates(locationManager.getBestProvider(coarse, true), 5000, 10, coarseLocationListener);
	}	
	@Override
	protected void registerGpsListener(){
		// Runs only while GPS is enabled. It then uses whichever enabled provider best meets fine
		// accuracy.
		if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			Criteria fine = new Criteria();
			fine.setAccuracy(Criteria.ACCURACY_FINE);
		    currentLocation = locationManager.getLastKnownLocation(locationManager.getBestProvider(fine, true));
		
			if(gpsLocationListener == null){
				gpsLocationListener = new RestaurantListLocationListener();
			}
			
			//Update every 5 seconds or 10 meters
			locationManager.requestLocationUpdates(locationManager.getBestProvider(fine, true), 5000, 10, gpsLocationListener);
		}
	}
	
	@Override
	protected void unregisterNetworkListener(){
		// The null check covers a hook whose register method never created a listener.
		if(networkLocationListener != null){
			locationManager.removeUpdates(networkLocationListener);
		}
	}
	@Override
	protected void unregisterCoarseListener(){
		if(coarseLocationListener != null){
			locationManager.removeUpdates(coarseLocationListener);
		}
	}
	@Override
	protected void unregisterGpsListener(){
		if(gpsLocationListener != null){
			locationManager.removeUpdates(gpsLocationListener);
		}
	}
	

	public void onClickListCarte(View view) {
		Intent stHubertCarte =new Intent(getParent(),StHubertCarteActivity.class);
		((TabGroupActivity)getParent()).startChildActivity("StHubertCarteActivity", stHubertCarte);
	}
	
	public void onclickListte(View view){
		
	}
	
	public void onclickArrow(View view){
		if(currentLocation != null){
			loadStHubertList();
		}
	}

	class RestaurantListLocationListener implements LocationListener{
		@Override
		public void onLocationChanged(Location location) {
			// Each fix rebuilds the list ranked around it. With several providers registered,
			// updates arrive from each at its own 5 second or 10 metre pace.
			currentLocation = location;
			
			loadStHubertList();
		}
		
		@Override
		public void onProviderDisabled(String provider) {
		}
		
		@Override
		public void onProviderEnabled(String provider) {
			
		}
		
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			
		}
	}
}
