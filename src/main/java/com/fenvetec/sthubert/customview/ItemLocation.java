/*
 * An inflated list row whose two text views are exposed as fields, so an adapter can fill the name
 * and address directly.
 */
package com.fenvetec.sthubert.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvetec.sthubert.R;

/**
 * A row of the restaurant list: the restaurant's name above its street.
 */
public class ItemLocation extends FrameLayout {
	public TextView locationName;
	public TextView locationAddress;

	public ItemLocation(Context context) {
		super(context);
		// Attaching to this frame makes the row layout its child, which is why the findViewById
		// calls below find the two labels.
		LayoutInflater.from(context).inflate(R.layout.sthubert_item_list, this, true);
		locationName = (TextView) findViewById(R.id.location_name);
		locationAddress = (TextView) findViewById(R.id.location_address);
	}
}
