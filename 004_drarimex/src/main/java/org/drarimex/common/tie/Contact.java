/*
 * Serializable contact record that groups a person, position, usage, role, address and a Vector of
 * ContactEntry objects under an id and cog id. toString assembles multi-line display text from the
 * person, address, entries and role. There are two copy methods with different depth. contactClone
 * deep-copies the address and person, but shares the role, usage, position and entry elements, and
 * leaves the ids at their defaults. clone copies the ids and clones every non-null part, including
 * each entry.
 */
package org.drarimex.common.tie;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

public class Contact implements Serializable {
	private Person moPerson = null;
	private Position moPosition = null;
	private ContactUsage moContactUsage = null;
	private ContactRole moContactRole = null;
	/**
	 * Ids start at -1 unless the two-argument constructor or the setters assign them; contactClone
	 * never copies them, so its copies keep -1.
	 */
	private long mlId = -1;
	private long mlCogId = -1;
	
	private Address moAddress = null;
	/**
	 * Expected to hold ContactEntry objects, because toString and clone cast each element to that
	 * type.
	 */
	private Vector moContactEntries = null;

	public Contact() {
	}

	public Contact(long alId, long alCogId) {
		mlId = alId;
		mlCogId = alCogId;
	}

	public void setPerson(Person aoPerson) {
		moPerson = aoPerson;
	}

	public void setPosition(Position aoPosition) {
		moPosition = aoPosition;
	}

	public void setContactUsage(ContactUsage aoContactUsage) {
		moContactUsage = aoContactUsage;
	}

	public void setContactRole(ContactRole aoContactRole) {
		moContactRole = aoContactRole;
	}

	public void setId(long alId) {
		mlId = alId;
	}

	public void setCogId(long alCogId) {
		mlCogId = alCogId;
	}

	public void setAddress(Address aoAddress) {
		moAddress = aoAddress;
	}

	public void setContactEntries(Vector aoContactEntries) {
		moContactEntries = aoContactEntries;
	}

  public long getId() {
		return mlId;
	}

	public long getCogId() {
		return mlCogId;
	}

	public Person getPerson() {
		return moPerson;
	}

	public Position getPosition() {
		return moPosition;
	}

	public ContactUsage getContactUsage() {
		return moContactUsage;
	}

	public ContactRole getContactRole() {
		return moContactRole;
	}

	public Address getAddress() {
		return moAddress;
	}

	public Vector getContactEntries() {
		return moContactEntries;
	}

	/**
	 * Builds the text in a fixed order: the person's name line, then the address lines, then one
	 * line per entry, then the role name.
	 */
	public String toString() {

    StringBuffer sb = new StringBuffer();

    if (getPerson() != null) {
      sb.append("\n" + getPerson().getPrefixName());
      if (getPerson().getFirstName() != null)
          sb.append(" " + getPerson().getFirstName());
      if (getPerson().getMiddleName() != null)
          sb.append(" " + getPerson().getMiddleName());
      if (getPerson().getLastName() != null)
          sb.append(" " + getPerson().getLastName());
      // Only a present suffix adds the trailing newline, so without one the address text follows
      // the last name directly.
      if (getPerson().getSuffixName() != null)
          sb.append(", " + getPerson().getSuffixName()+"\n");
    }

		// Address getters return "" in place of null and create an empty StateCode when none is
		// set. Because of that, an empty city or zip still adds its newline or space.
		if (getAddress() != null) {
      if (getAddress().getAddressLine1() != null)
          sb.append(getAddress().getAddressLine1());
      if (getAddress().getAddressLine2() != null)
          sb.append("\n" + getAddress().getAddressLine2());
      if (getAddress().getCity() != null)
          sb.append("\n" + getAddress().getCity());
      // Prints the state's name rather than its code.
      if (getAddress().getStateCode() != null)
          sb.append(" " + getAddress().getStateCode().getName());
      if (getAddress().getZip() != null)
          sb.append(" " + getAddress().getZip());
    }

		// Each entry becomes a line with its contact type's screen label, a tab, and its value.
		// Example: label "Phone" and value "555" give "\nPhone\t555".
		if (getContactEntries() != null && getContactEntries().size() > 0) {
			Vector loContactEntries = getContactEntries();
			for (int i = 0; i < loContactEntries.size(); i++) {
				sb.append("\n" + ((ContactEntry) loContactEntries.get(i)).getContactType().getScreenLabel());
        sb.append("\t" + ((ContactEntry) loContactEntries.get(i)).getValue());
			}
		}

		if (getContactRole() != null)	{
      sb.append("\n" + getContactRole().getName());
    }

		return sb.toString();

	}

  /**
   * Shallow copy for role, usage and position, which keep the same objects. Vector.clone copies
   * only the list, so the copy shares its ContactEntry elements with this contact.
   */
  public Contact contactClone() {
    Contact retVal = new Contact();

    if (this.getAddress() != null)
      retVal.setAddress(this.getAddress().addrClone());
    if (this.getContactEntries() != null)
      retVal.setContactEntries((Vector) this.getContactEntries().clone());
    if (this.getContactRole() != null)
      retVal.setContactRole(this.getContactRole());
    if (this.getContactUsage() != null)
      retVal.setContactUsage(this.getContactUsage());
    if (this.getPerson() != null)
      retVal.setPerson(this.getPerson().personClone());
    if (this.getPosition() != null)
				retVal.setPosition(this.getPosition());

    return retVal;
  } // end of contactClone

  
  /**
   * Deep copy that prints a notice to standard output on every call and copies the ids, unlike
   * contactClone.
   */
  public Object clone(){
	System.out.println(">>>>>>>>>>>>>>>Contact.clone() is not implemented fully<<<<<<<<<<<<<<<<<<");
	Contact retVal = new Contact();
	retVal.mlCogId = this.mlCogId;
	retVal.mlId = this.mlId;
	if(moAddress!=null)
		retVal.moAddress = this.moAddress.addrClone();
	else
		retVal.moAddress = null;
	
	// The copy always gets a new Vector, so a contact with null entries clones to an empty list
	// rather than null. Null elements are skipped while copying.
	retVal.moContactEntries = new Vector();
	if(moContactEntries!=null){
		
		Vector oldVector = this.moContactEntries;
		if(oldVector != null)
		{
			Iterator it = oldVector.iterator();
			
			while(it.hasNext())
			{
				ContactEntry oe = (ContactEntry) it.next();
				if(oe != null)
				{
					ContactEntry ne = (ContactEntry) oe.clone();
					retVal.moContactEntries.add(ne);
				}
			}
		}
		
	}
	
	if(moContactRole!=null)
		retVal.moContactRole = (ContactRole) this.moContactRole.clone();
	else
		retVal.moContactRole = null;
	
	if(moContactUsage!=null)
		retVal.moContactUsage = (ContactUsage) this.moContactUsage.clone();
	else
		retVal.moContactUsage = null;
	
	if(moPerson!=null)
		retVal.moPerson= this.moPerson.personClone();
	else
		retVal.moPerson= null;
	
	if(moPosition!=null)
		retVal.moPosition= (Position) this.moPosition.clone();
	else
		retVal.moPosition= null;
		
	return retVal;
	  
  }
  
}
