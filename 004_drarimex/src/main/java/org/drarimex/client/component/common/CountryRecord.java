package org.drarimex.client.component.common;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

//class merely encapsulates all data elements contained within a country record
public class CountryRecord implements Serializable
{
   String code = " ";//country code
   String abbr = " ";//country abbreviation
   String isonumeric = " ";//numeric country code
   String name = "";//name of country
   boolean geocoding = false;//has this country been geocoded?
   Hashtable subdivisions = new Hashtable();//list of sub-divisions/ geocoding codes
   
   public CountryRecord() {}
   public CountryRecord(String name)
   {
	   this.setName(name);
   }
   
   //returns true if country has more than one sub division entry
   public boolean hasSubdivisions()
   {
   	  // A single entry counts as no subdivisions. Only two or more return true.
   	  return subdivisions.size() > 1;
   }
   
   public void setCode(String code)
   {
   	  this.code= code;
   }
   
   public String getCode()
   {
   	  return code;
   }
   
   public void setAbbr(String abbr)
   {
   	  this.abbr = abbr;
   }
   
   public String getAbbr()
   {
   	  return abbr;
   }
   
   public void setIsoNumeric(String isonumeric)
   {
   	  this.isonumeric = isonumeric;
   }
   
   public String getIsoNumeric()
   {
   	  return isonumeric;
   }
   
   public void setName(String name)
   {
   	  this.name = name;
   }
   
   public String getName()
   {
   	  return name;
   }
   
   public void setGeoCoding(boolean geocoding)
   {
   	  this.geocoding = geocoding;
   }
   
   public boolean getGeoCoding()
   {
   	 return geocoding;
   }
   
   public void setSubdivisions(Map sd)
   {
   	 // The map must be a Hashtable, otherwise the cast throws ClassCastException.
   	 subdivisions = (Hashtable) sd;
   }
   public Map getSubdivisions()
   {
   	return subdivisions;
   }
   
   //overriden toString
   public String toString()
   {
   	 // The name is what default list and combo renderers display.
   	 return name;
   }
   
   /**
    * Overloads rather than overrides equals(Object), so collections do not use it. The comparison
    * ignores case.
    */
   public boolean equals(String otherName)
   {
   		if (name.equalsIgnoreCase(otherName))
   		{
   			return true;
   		}
   		return false;
   }
}
