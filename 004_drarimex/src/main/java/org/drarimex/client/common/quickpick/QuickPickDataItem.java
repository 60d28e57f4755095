/*
 * Base for quickpick data sources that turns each item's data into table rows. The protected
 * context field picks the layout: ADDRESS_DATA and CONTACT_DATA fill column headers and a display
 * row from the Address or Contact returned by getData, and any other value yields no headers and
 * an empty row. The name and description accessors here only print a notice naming the runtime
 * class, and the getters return null, so subclasses override them.
 */
package org.drarimex.client.common.quickpick;

import java.io.Serializable;
import java.util.Vector;

import org.drarimex.client.component.common.CountryRecord;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.Contact;
import org.drarimex.common.tie.Person;
import org.drarimex.common.tie.StateCode;

/**
 * Root class of all quickpick data sources.
 */
public abstract class QuickPickDataItem implements QuickPickDataInterface, java.io.Serializable {

  /**
   * Context codes; UNDEFINED_DATA and OTHER_DATA match neither branch below, so they produce empty
   * headers and empty rows.
   */
  public static final int UNDEFINED_DATA	= 0;
  public static final int ADDRESS_DATA 		= 1;
  public static final int OTHER_DATA 			= 2;
	public static final int CONTACT_DATA 		= 3;

  /**
   * Layout selector compared against the constants above; it stays 0 (UNDEFINED_DATA) until a
   * subclass sets it.
   */
  protected int context;

  public void setName(String s) { System.out.println("This method has not been implemented: "+getClass().toString());}

  public String getName() { System.out.println("This method has not been implemented: "+getClass().toString());return null; }

  public void setDescription(String s) { System.out.println("This method has not been implemented: "+getClass().toString());}

  public String getDescription() { System.out.println("This method has not been implemented: "+getClass().toString());return null;}

  /**
   * Gets a list of column headers to be used in displaying data that will be
   * fetched from quickpick calls.
   */
  public Object[] getColumnHeaders() {
  	// Header order follows the first values added in the non-null branches of getDisplayVector.
  	Vector v = new Vector();
    if (context == ADDRESS_DATA) {
      v.add("Name");
      v.add("Address 1");
      v.add("Address 2");
      v.add("City");
      v.add("State");
      v.add("Postal");
      v.add("Country");
      v.add("Latitude");
      v.add("Longitude");
      v.add("Cross Streets");
    }
    if (context == CONTACT_DATA) {
    	v.add("Name");
    	v.add("Address 1");
    	v.add("Address 2");
    	v.add("City");
    	v.add("State");
    	v.add("Zip");
    	v.add("Country");
    }
    return v.toArray();
  }

  /**
   * Gets the displayed vector
   */
  public Vector getDisplayVector() {
  	Vector v = new Vector();
    if (context == ADDRESS_DATA) {
      Address a = (Address)getData();

      if (a != null) {
        v.add(getName());
        v.add(a.getAddressLine1());
        v.add(a.getAddressLine2());
        v.add(a.getCity());
        v.add(a.getStateCode().getCode());
        v.add(a.getZip());
        v.add(a.getCountry());
        // Coordinates are shown as strings, so 40.5 becomes "40.5"; the empty-row branch adds
        // Double 0 instead.
        v.add(Double.toString(a.getLatitudeCoordinate()));
        v.add(Double.toString(a.getLongitudeCoordinate()));
        v.add(a.getCrossStreets());
      }
      else {
        // With no Address, placeholders stand in for the columns: empty strings, a blank StateCode
        // and CountryRecord, and zero coordinates.
        v.add(new String(""));
        v.add(new String(""));
        v.add(new String(""));
        v.add(new String(""));
        v.add(new StateCode());
        v.add(new String(""));
        v.add(new CountryRecord(""));
        v.add(new Double(0));
        v.add(new Double(0));
      }
    }

    if (context == CONTACT_DATA) {
      Contact c = (Contact)getData();
      // Address and person are read only when a Contact exists; a null Contact falls to the
      // placeholder branch.
      Address a = c != null ? c.getAddress() : null;
      Person p = c != null ? c.getPerson() : null;

      if (c != null) {
        // Full name joins the five name parts with single spaces, so prefix "Dr", first "Ann",
        // empty middle, last "Lee" and empty suffix give "Dr Ann  Lee "; a null part appends
        // "null".
        v.add(new StringBuffer()
        						.append(p.getPrefixName())
        						.append(" ")
        						.append(p.getFirstName())
        						.append(" ")
        						.append(p.getMiddleName())
        						.append(" ")
        						.append(p.getLastName())
        						.append(" ")
        						.append(p.getSuffixName()).toString());
        v.add(a.getAddressLine1());
        v.add(a.getAddressLine2());
        v.add(a.getCity());
        v.add(a.getStateCode());
        v.add(a.getZip());
        v.add(a.getCountry());
        // The separate name parts, contact entries and cross streets follow the seven header
        // columns.
        v.add(p.getPrefixName());
        v.add(p.getFirstName());
        v.add(p.getMiddleName());
        v.add(p.getLastName());
        v.add(p.getSuffixName());
        v.add(c.getContactEntries());
        v.add(a.getCrossStreets());
      }
      else {
        v.add(new String(""));
        v.add(new String(""));
        v.add(new String(""));
        v.add(new String(""));
        v.add(new StateCode());
        v.add(new String(""));
        v.add(new CountryRecord(""));
        v.add(new String(""));
      	v.add(new String(""));
      	v.add(new String(""));
      	v.add(new String(""));
      	v.add(new String(""));
      	v.add(new String(""));
      }
    }
    return v;
  }
}
