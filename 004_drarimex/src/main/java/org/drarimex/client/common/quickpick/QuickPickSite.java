/*
 * Quick pick item for a site, holding a name, a description and an Address that also serves as its
 * data; siteType is matched against site category ids when the panel preselects its combo box.
 */
package org.drarimex.client.common.quickpick;

import org.drarimex.common.tie.Address;

public class QuickPickSite extends QuickPickDataItem {

	private String name = null;
	private String description = null;
	private Address address = null;

	long siteType;

	public QuickPickSite() {
		super();
		// Every new site starts with context 1.
		this.setContext(1);
	}

	public void setContext(int context) {
		this.context = context;
	}

	public int getContext() {
		return context;
	}

	public Object getData() {
		return address;
	};

	/**
	 * Any value that is not an Address, null included, is ignored and the current address kept.
	 */
	public void setData(Object data) {
		if (data instanceof Address) {
			this.address = (Address) data;
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public Address getAddress() {
		return this.address;
	}

	/**
	 * Equal only when the other object is a site and both names and both addresses are non-null
	 * and equal; a site with a null name is not even equal to itself.
	 */
	public boolean equals(Object ob) {

		if (ob instanceof QuickPickSite) {
			Address a = ((QuickPickSite) ob).getAddress();

			if ((this.getName() != null)
					&& (((QuickPickSite) ob).getName() != null)
					&& (this.getName().equals(((QuickPickSite) ob).getName()))
					&& (this.getAddress() != null) && (a != null)
					&& (this.getAddress().equals(a))) {

				return true;
			} else {
				return false;
			}
		}
		return false;
	}
}
