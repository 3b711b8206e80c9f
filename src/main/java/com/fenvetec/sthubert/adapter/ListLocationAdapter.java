/*
 * Binds restaurant records to list rows, showing each one's name and street in an ItemLocation row
 * view; rows handed back for reuse are refilled rather than rebuilt.
 */
package com.fenvetec.sthubert.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenvetec.sthubert.customview.ItemLocation;
import com.fenvetec.sthubert.model.StHubertModel;

import java.util.List;

public class ListLocationAdapter extends ArrayAdapter<StHubertModel>
{
	private List<StHubertModel> restaurants;
	
	public ListLocationAdapter(Context context, int textViewResourceId, List<StHubertModel> objects) 
	{
		super(context, textViewResourceId, objects);
		// Keeps the same list given to the base adapter, so positions here match its count.
		restaurants = objects;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = convertView;
		
		if (view == null) 
		{			
			view = new ItemLocation(getContext());		
		}
		
		StHubertModel restaurant = restaurants.get(position);
		
		// A null entry leaves a reused row showing its earlier text.
		if (restaurant != null) 
		{
			TextView locationAddress = ((ItemLocation) view).locationAddress;
			TextView locationName = ((ItemLocation) view).locationName;
			
			locationName.setText(restaurant.Name);
			
			locationAddress.setText(restaurant.Street);
		}
		
		return view;
	}
}
