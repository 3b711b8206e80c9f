/*
 * A settings screen that stores a silent-mode flag and a shake value in the private preferences
 * file STHUNBER_PREFS. The toggle and the seek bar start from the stored values, and every change
 * is committed at once. The seek bar is enabled only while silent mode is on.
 */
package com.fenvetec.sthubert;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.ToggleButton;

public class StHunbertInfo extends Activity{
	private final static String PREFS_NAME = "STHUNBER_PREFS";
	private final static String SILENT_MODE_PROPERTY = "silentMode";
	private final static String SHAKE_MODE_PROPERTY = "shakeMode";
	SeekBar seekBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_main);
		
		//Set the Screen to portrait
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		getConfig();		
	}
	
	public void onBack(View v){
		this.finish();
	}
	
	private void getConfig(){
		final Context context = getBaseContext();
		
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
		final boolean silent = settings.getBoolean(SILENT_MODE_PROPERTY, false);
		int shake = settings.getInt(SHAKE_MODE_PROPERTY, 0);
		
		
		ToggleButton toggleButton = (ToggleButton) findViewById(R.id.toggle);
		// The toggle is set before its listener is attached, so loading the stored value neither
		// rewrites it nor touches seekBar, which is assigned only further down.
		toggleButton.setChecked(silent);
		
		toggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		        SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean(SILENT_MODE_PROPERTY, isChecked);
				editor.commit(); 
				
				seekBar.setEnabled(isChecked);
				seekBar.refreshDrawableState();
		    }
		});
		
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		// setProgress runs before the seek bar listener is attached, so restoring the value does
		// not commit it again.
		seekBar.setProgress(shake);
		seekBar.setEnabled(silent);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {	
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		        SharedPreferences.Editor editor = settings.edit();
				// Every step of a drag is saved, with a synchronous commit for each one.
				editor.putInt(SHAKE_MODE_PROPERTY, progress);
				editor.commit();
				
			}

		});
	}
}
