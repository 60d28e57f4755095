package org.drarimex.interopserver.client.beans.beanEditor;

import org.drarimex.interopserver.beans.Address;

/**
 * The bean the property sheet's main method shows.
 */
public class MyClass {
	private Address address;

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}
}
