/*
 * Holds one protective-equipment entry as a serializable bean: four text values and one long, each
 * reached through a plain getter and setter. equals and hashCode compare and hash all five values,
 * and both are synchronized. Each keeps a per-instance guard field, so a call that re-enters on
 * the same instance while one is running returns at once instead of recursing.
 */
package org.drarimex.interopserver.beans.agendId;

import java.io.Serializable;

public class SoapAgentProtectEquip implements Serializable {
	// Fields

	private String cprotequip_desc;
	private String cprotequip_level;
	private String cprotequip_name;
	private String cprotequip_url;
	private long nprotequip_life;
	/**
	 * Holds the argument of the equals call in progress on this instance and is null otherwise. A
	 * non-null value tells a re-entrant call that a comparison is under way.
	 */
	private Object __equalsCalc = null;
	private boolean __hashCodeCalc = false;

	public String getCprotequip_desc() {
		return cprotequip_desc;
	}

	public void setCprotequip_desc(String cprotequip_desc) {
		this.cprotequip_desc = cprotequip_desc;
	}

	public String getCprotequip_level() {
		return cprotequip_level;
	}

	public void setCprotequip_level(String cprotequip_level) {
		this.cprotequip_level = cprotequip_level;
	}

	public String getCprotequip_name() {
		return cprotequip_name;
	}

	public void setCprotequip_name(String cprotequip_name) {
		this.cprotequip_name = cprotequip_name;
	}

	public String getCprotequip_url() {
		return cprotequip_url;
	}

	public void setCprotequip_url(String cprotequip_url) {
		this.cprotequip_url = cprotequip_url;
	}

	public long getNprotequip_life() {
		return nprotequip_life;
	}

	public void setNprotequip_life(long nprotequip_life) {
		this.nprotequip_life = nprotequip_life;
	}

	/**
	 * Two null strings count as equal, but a null and a non-null do not. On re-entry during a
	 * comparison, the answer is whether the argument is the object already being compared.
	 */
	public synchronized boolean equals(Object obj) {
		if (!(obj instanceof SoapAgentProtectEquip))
			return false;
		SoapAgentProtectEquip other = (SoapAgentProtectEquip) obj;
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		if (__equalsCalc != null) {
			return (__equalsCalc == obj);
		}
		__equalsCalc = obj;
		boolean _equals;
		_equals = true
				&& ((this.cprotequip_desc == null && other
						.getCprotequip_desc() == null) || (this.cprotequip_desc != null && this.cprotequip_desc
						.equals(other.getCprotequip_desc())))
				&& ((this.cprotequip_level == null && other
						.getCprotequip_level() == null) || (this.cprotequip_level != null && this.cprotequip_level
						.equals(other.getCprotequip_level())))
				&& ((this.cprotequip_name == null && other
								.getCprotequip_name() == null) || (this.cprotequip_name != null && this.cprotequip_name
								.equals(other.getCprotequip_name())))
				&& ((this.cprotequip_url == null && other.getCprotequip_url() == null) || (this.cprotequip_url != null && this.cprotequip_url
						.equals(other.getCprotequip_url()))) && this.nprotequip_life == other.getNprotequip_life();
		// Clearing the guard lets the next call compare afresh; if it stayed set, later calls
		// would only test identity against the old argument.
		__equalsCalc = null;
		return _equals;
	}

	public synchronized int hashCode() {
		if (__hashCodeCalc) {
			return 0;
		}
		__hashCodeCalc = true;
		// The hash is the sum of the non-null string hashes and the long's hash, starting at 1,
		// and the int sum wraps on overflow. For example, all strings null and life 5 give 1 + 5 =
		// 6.
		int _hashCode = 1;
		if (getCprotequip_desc() != null) {
			_hashCode += getCprotequip_desc().hashCode();
		}
		if (getCprotequip_level() != null) {
			_hashCode += getCprotequip_level().hashCode();
		}
		if (getCprotequip_name() != null) {
			_hashCode += getCprotequip_name().hashCode();
		}
		if (getCprotequip_url() != null) {
			_hashCode += getCprotequip_url().hashCode();
		}
		_hashCode += new Long(getNprotequip_life()).hashCode();
		__hashCodeCalc = false;
		return _hashCode;
	}
}
