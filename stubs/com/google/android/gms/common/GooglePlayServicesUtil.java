/* Stand-in for Google Play services, which no registry here serves: only what the app calls. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {
	/** The stand-in maps are always there. */
	public static int isGooglePlayServicesAvailable(Context context) {
		// Always SUCCESS here, unlike the real check of the device.
		return ConnectionResult.SUCCESS;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity).setMessage("Google Play services: " + errorCode).create();
	}
}
