/*
 * Plain serializable record of one restaurant: identity, postal address, phone numbers and
 * coordinates.
 */
package com.fenvetec.sthubert.model;

import java.io.Serializable;

public class StHubertModel implements Serializable {
	private static final long serialVersionUID = -2970669826812283676L;
	public String Id;

	public String Name;
	public String Street;
	public String City;
	public String Province;
	public String Country;
	public String PostalCode;

	public String PhoneNumber;
	public String DeliveryPhoneNumber;

	/**
	 * Boxed so a missing coordinate stays null instead of zero.
	 */
	public Double Latitude;
	public Double Longitude;
}
