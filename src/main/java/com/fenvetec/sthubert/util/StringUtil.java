/*
 * Inserts display separators into phone numbers and postal codes.
 */
package com.fenvetec.sthubert.util;

import android.annotation.SuppressLint;

import java.util.Locale;

@SuppressLint("DefaultLocale")
public class StringUtil {
	private static final String[] PHONE_NUMBER_CHARACTERS = new String[]{"(", ") ", "-"};
	
	public static String phoneFormat(final String phoneNumber){
        // Non-empty input must have at least six characters; "5145551234" becomes "(514)
        // 555-1234". A null argument throws.
        if(phoneNumber.length() != 0)
        	return(PHONE_NUMBER_CHARACTERS[0] +
                    phoneNumber.substring(0, 3) +
                    PHONE_NUMBER_CHARACTERS[1] +
                    phoneNumber.substring(3, 6) +
                    PHONE_NUMBER_CHARACTERS[2] +
                    phoneNumber.substring(6));
        else
        	return phoneNumber;
	}
	
	@SuppressLint("DefaultLocale")
	public static String formatPostalCode(String postalCode){
		
		StringBuilder formattedPostalCode = new StringBuilder();
		
		// Null or three-or-fewer characters yields an empty string; "h2x1y4" becomes "H2X 1Y4".
		if(null != postalCode && postalCode.length() > 3){
			formattedPostalCode.append(postalCode.substring(0, 3));
			formattedPostalCode.append(" ");
			formattedPostalCode.append(postalCode.substring(3));
		}
			
		
		// Uppercases with a fixed locale so the result does not depend on the device language.
		return formattedPostalCode.toString().toUpperCase(Locale.CANADA);
	}
}
