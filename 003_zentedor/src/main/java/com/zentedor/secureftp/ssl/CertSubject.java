/*
 * Holds the six distinguished-name fields of a certificate subject as plain mutable strings.
 * KeyStoreUtil.generateSelfSignedCertificate reads them to build an X500Name. No field is checked,
 * so null or empty values pass straight through.
 */
package com.zentedor.secureftp.ssl;

public class CertSubject
{
	private String commonName = null;
	private String organization = null;
	private String organizationUnit = null;
	private String locality = null;
	private String state = null;
	private String country = null;
	
	public CertSubject()
	{
		// Defaults to common name localhost, with every other field set to a question mark.
		this("localhost", "?", "?", "?", "?", "?");
	}
	
	/**
	 * The organization comes before the unit in this parameter order, but
	 * generateSelfSignedCertificate hands the unit to X500Name first, so its getters are read in a
	 * different order.
	 */
	public CertSubject(String commonName, String org, String ou, String locality, String state, String country)
	{
		setCommonName(commonName);
		setOrganization(org);
		setOrganizationUnit(ou);
		setLocality(locality);
		setState(state);
		setCountry(country);
	}
	
	public String getCommonName()
	{
		return commonName;
	}
	
	public void setCommonName(String commonName)
	{
		this.commonName = commonName;
	}
	
	public String getOrganization()
	{
		return organization;
	}
	
	public void setOrganization(String org)
	{
		this.organization = org;
	}
	
	public String getOrganizationUnit()
	{
		return organizationUnit;
	}
	
	public void setOrganizationUnit(String ou)
	{
		this.organizationUnit = ou;
	}
	
	public String getLocality()
	{
		return locality;
	}
	
	public void setLocality(String l)
	{
		this.locality = l;
	}
	
	public String getState()
	{
		return state;
	}
	
	public void setState(String s)
	{
		this.state = s;
	}
	
	public String getCountry()
	{
		return country;
	}
	
	public void setCountry(String country)
	{
		this.country = country;
	}
}
