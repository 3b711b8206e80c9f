/*
 * Shows the splash layout in portrait for about a second on a background thread. It then finishes
 * itself and starts MainActivity, unless the activity is already finishing.
 */
package com.fenvetec.sthubert;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

public class StHubertSplashActivity extends Activity{
	protected boolean _active = true;
	protected int _splashTime = 1000;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		//Inflate the splash.xml screen
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		//Keep the application in portrait
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		Thread splashThread = new Thread(){
			@Override
			public void run(){
				try{
					int waited = 0;
					// The wait advances in 100 ms steps until waited reaches _splashTime, which is
					// ten steps for 1000. Clearing _active ends the wait early.
					while(_active && (waited < _splashTime)){
						sleep(100);
						if(_active)
							waited +=100;
					}
				}catch(InterruptedException e){
					//Do nothing
				}
				finally{
					//Open the main screen unless the user left with back during the wait
					if(!isFinishing()){
						finish();
						Intent intent = new Intent(StHubertSplashActivity.this, MainActivity.class);
						startActivity(intent);
					}
				}
			}
		};
		
		splashThread.start();
	}
}
