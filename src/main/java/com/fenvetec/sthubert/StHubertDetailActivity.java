/*
 * Shows one restaurant passed in the launching intent under the "restaurant" extra: it fills the
 * name, the address and two phone buttons, then places a single pin for it on an embedded map.
 * onCreate and onResume both reload the data before touching the map, because setUpMap reads the
 * restaurant field. The phone buttons dial the text they display. The directions button hands the
 * same restaurant to a sibling screen through the parent TabGroupActivity, so this activity must
 * run as one of its children.
 */
package com.fenvetec.sthubert;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvetec.sthubert.model.StHubertModel;
import com.fenvetec.sthubert.tabs.TabGroupActivity;
import com.fenvetec.sthubert.util.StringUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class StHubertDetailActivity extends FragmentActivity{
	private GoogleMap map;
	public StHubertModel restaurant;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sthubert_detail);
		loadRestaurantData();
		setUpMapIfNeeded();
	}

	/**
	 * Fetches the map from the fragment only once and returns false while it is still unavailable,
	 * so callers skip drawing. The first successful fetch already draws, so onResume's extra
	 * setUpMap call draws again, and the clear at the start of setUpMap keeps that to one pin.
	 */
	private boolean setUpMapIfNeeded() {
		if(map == null){
			map = 
					((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_location_viewer_detail)).getMap();
			if(map == null){
				return false;
			}
			UiSettings settings = map.getUiSettings();
        	settings.setZoomControlsEnabled(false);
			setUpMap();
		}
		return true;
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		loadRestaurantData();
		if(setUpMapIfNeeded()){
			setUpMap();
		}
	}
	
	public void onDetailback(View v){
		this.finish();
	}
	
	public void getDirections(View v){
		Intent dirActivity =  new Intent(getParent(), StHubertDirectionActivity.class);
		dirActivity.putExtra("restaurant", restaurant);
		((TabGroupActivity) getParent()).startChildActivity("StHubertDirectionActivity", dirActivity);
		
	}
	
	public void onCallDeliveryPhone(View v){
		Button buttonPhone = (Button)findViewById(R.id.restaurant_delivery_phone_button);  
		
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		// The number is read back from the button, so it is the formatted text set in
		// loadRestaurantData. Uri.encode escapes characters such as spaces or '+' before the text
		// becomes a tel: URI.
		String telToCall = Uri.encode(buttonPhone.getText().toString());
		callIntent.setData(Uri.parse("tel:" + telToCall));
		
		startActivity(callIntent);
	}
	public void onCallReservationPhone(View v){
		Button buttonPhone = (Button)findViewById(R.id.restaurant_reservation_phone_button);  
		
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		String telToCall = Uri.encode(buttonPhone.getText().toString());
		callIntent.setData(Uri.parse("tel:" + telToCall));
		
		startActivity(callIntent);
	}
	
	private void loadRestaurantData() {
		// When the extra is absent, restaurant is null and every view keeps its layout value.
		restaurant = (StHubertModel) getIntent().getSerializableExtra("restaurant");
		if(restaurant != null){	
			TextView restaurantNameLabel = (TextView)findViewById(R.id.restaurant_name_label);
			TextView address_detail = (TextView) findViewById(R.id.detailAddress);
			TextView deliveryPhone = (TextView)findViewById(R.id.restaurant_delivery_phone_button);
			TextView reservationPhone = (TextView)findViewById(R.id.restaurant_reservation_phone_button);
			restaurantNameLabel.setText(restaurant.Name);
			
			address_detail.setText(
					restaurant.Street + "\n" + restaurant.City + ", " + restaurant.Province + ", "
							+ StringUtil.formatPostalCode(restaurant.PostalCode)  + "\n" 
							+ restaurant.Country);
			
			deliveryPhone.setText(StringUtil.phoneFormat(restaurant.DeliveryPhoneNumber));
			deliveryPhone.setEnabled(true);
			
			reservationPhone.setText(StringUtil.phoneFormat(restaurant.PhoneNumber));
			reservationPhone.setEnabled(true);

			// An empty formatted number is replaced by the not-available string and the button is
			// disabled, so a click cannot start a call with no number.
			if(deliveryPhone.getText() != null && deliveryPhone.getText().toString().trim().equals("")){
				deliveryPhone.setText(R.string.not_available);
				deliveryPhone.setEnabled(false);
			}
			
			if(reservationPhone.getText() != null && reservationPhone.getText().toString().trim().equals("")){
				reservationPhone.setText(R.string.not_available);
				reservationPhone.setEnabled(false);
			}
			
			// Directions need both coordinates. setUpMap applies the same test and draws no pin
			// without them.
			findViewById(R.id.restaurant_directions_button).setEnabled(restaurant.Latitude != null && restaurant.Longitude != null);
				
		}
	}
	
	private void setUpMap(){
		// One pin, however often the screen comes back; none without coordinates.
		map.clear();
		if(restaurant.Latitude == null || restaurant.Longitude == null){
			return;
		}
		LatLng restaurantPosition = new LatLng(restaurant.Latitude, restaurant.Longitude);
		
		map.addMarker(new MarkerOptions()
			.position(restaurantPosition)
			.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin))
			);

		// Centres the camera on the pin at zoom level 15 with no animation.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(restaurantPosition,15));
	}	
}
