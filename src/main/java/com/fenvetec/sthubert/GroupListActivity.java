/*
 * Container for the restaurants tab: on creation it passes StHubertListActivity to
 * startChildActivity under the id "StHubertListActivity".
 */
package com.fenvetec.sthubert;

import android.content.Intent;
import android.os.Bundle;

import com.fenvetec.sthubert.tabs.TabGroupActivity;

public class GroupListActivity extends TabGroupActivity
{
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		this.startChildActivity( "StHubertListActivity", new Intent( this, StHubertListActivity.class ) );
	}
}
