/*
 * Shown when directions cannot load. It keeps the destination coordinates from its intent and, on
 * refresh, reopens StHubertDirectionActivity with them once a test request to a public host
 * succeeds. A spinner dialog is shown on the parent tab activity at creation, and a background
 * counter cancels it after about two seconds.
 */
package com.fenvetec.sthubert;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.fenvetec.sthubert.tabs.TabGroupActivity;

import java.net.HttpURLConnection;
import java.net.URL;

public class StHubertLostConnectionActivity extends Activity {
	WebView myWebView;          
	private ProgressDialog progressBar;  
	int myProgress = 0;
	String destLat = "";
	String destLng = "";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// loadWaiting casts getParent to TabGroupActivity and builds the dialog on it, so this
		// screen must run as a child of one.
		loadWaiting();
		setContentView(R.layout.sthubert_direction);
		
		//Obtain the destination coordinates passed with the intent
        Bundle extras = getIntent().getExtras();   
        if(extras != null)
        {
        	 destLat = getIntent().getStringExtra("latE6");  
        	 destLng = getIntent().getStringExtra("lngE6");
        }

	}

	public void loadWaiting(){
		TabGroupActivity parentActivity = (TabGroupActivity)getParent();
		
		progressBar = new ProgressDialog(parentActivity);
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setMessage("Chargement en cours");
        progressBar.show();
        
     // To dismiss the dialog  
        new Thread(new Runnable() {  
          public void run() {  
            // The counter steps once every 100 ms. It cancels the dialog at 20, about 2 seconds
            // in, and the loop ends at 40, about 4 seconds in.
            while (myProgress < 40) {  
              try {  
                myProgress++;  
                Thread.sleep(100);  
              
                if(myProgress == 20)
                	progressBar.cancel(); 
                
              } catch (Exception e) { 

              }  
            }  
          }  
        }).start();  
 
        
	}
	public void onRefesh(View view){
		TabGroupActivity parentActivity = (TabGroupActivity)getParent();
		// The check blocks until the test request returns or fails, with a connect timeout of up
		// to 30 seconds. When it fails, nothing happens and the screen stays.
		if(this.isInternetOn()){
			  finish();
			  Intent i = new Intent(this.getParent(), StHubertDirectionActivity.class);  
			  i.putExtra("latE6", destLat);  
		      i.putExtra("lngE6", destLng);  
		      // The direction screen gets the same two extras this screen received, so a later
		      // failure can come back here with them.
		      parentActivity.startChildActivity("StHubertDirectionActivity", i);
		}
	}
	
	public void onDetailback(View v){
		this.finish();
	}
	
	public boolean isInternetOn(){

	    // Check for network connections
	    boolean internetOn = false;

	         try {
	           URL url = new URL("http://m.google.com"); 
		        HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
		        urlc.setRequestProperty("User-Agent", "Android Application:1.2");
		        urlc.setRequestProperty("Connection", "close");
		        urlc.setConnectTimeout(30000);//If the connect does not succeed the timeout time
		        urlc.connect();
		        // Only HTTP 200 counts as online. Any other code, and any exception, leaves
		        // internetOn false.
		        if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) { //"OK" code (http connection is fine).
		            internetOn = true; 
		        }
		        urlc.disconnect();
	        } 
	        catch (Exception ex) {
	        	ex.printStackTrace();
	   }
	        
	            return internetOn;
	        
	}
}
