package org.drarimex.client.app.mapping;

import java.io.Serializable;

/**
 * A postal address as an incident map's address table lists it.
 */
public class PostalAddress implements Serializable {

	private String street;
	private String street2;
	private String city;
	private String state;
	private String zipCode;

	public PostalAddress() {
	}

	public PostalAddress(String street, String street2, String city, String state, String zipCode) {
		this.street = street;
		this.street2 = street2;
		this.city = city;
		this.state = state;
		this.zipCode = zipCode;
	}
}
