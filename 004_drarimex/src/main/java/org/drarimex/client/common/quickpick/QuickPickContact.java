/*
 * Quick-pick item wrapping a single Contact, with its context set to 3 on construction. setData
 * accepts only Contact objects, and getColumnHeaders returns seven address-style labels for the
 * table.
 */
package org.drarimex.client.common.quickpick;

import java.util.Vector;

import org.drarimex.common.tie.Contact;

/**
 * @see QuickPickMedicalFacility
 */
public class QuickPickContact extends QuickPickDataItem {
	
  private Contact contact = null;
	
  public QuickPickContact() {
    super();
    // context is a field inherited from QuickPickDataItem.
    setContext(3);
  }
	
  public void setContext(int context) {
    this.context = context;
  }
	
  public int getContext() {
    return this.context;
  }
	
  public Object getData() {
    return contact;
  }
	
  public void setData(Object o) {
    // A null or non-Contact argument is ignored and the current contact is kept.
    if (o instanceof Contact)
      contact = (Contact) o;
  }
	
  public void setContact(Contact contact) {
    this.contact = contact;
  }
	
  public Contact getContact() {
    return contact;
  }
	
  public Object[] getColumnHeaders() {
    // A new array is built on every call, so callers may change it freely.
    Vector v = new Vector();
    v.add("Name");
    v.add("Address 1");
    v.add("Address 2");
    v.add("City");
    v.add("State");
    v.add("Postal");
    v.add("Country");
    return v.toArray();
  }
}
