/*
 * Holds one designated shelter as a serializable record. It keeps its own name, type, counts,
 * flags and two raw Vectors, and it forwards every address-related accessor to a single Address
 * object it owns. Because those accessors all go through the current Address, replacing it with
 * setAddress changes where later address reads and writes land. shelterclone builds a fresh
 * instance by copying each value through these same accessors.
 */
package org.drarimex.common.tie;

import java.io.Serializable;
import java.util.Vector;

import org.drarimex.client.component.common.CountryRecord;

public class DesignatedSheltersObject implements Serializable {

	long 		facilityId;
	String 		shelterName;
	String 		shelterType;
	Address 	address;
	String 		description;
	String 		remarks; 
	long 		shelteredCount;
	int 		plotOnMap; 	
	int 		isLocatable;
	boolean 	hasContacts;	
	/**
	 * Raw Vector with no element type enforced here. It starts empty rather than null, so
	 * getContacts().clone() in shelterclone works on a freshly built object.
	 */
	Vector 		vContacts;
	/**
	 * Also a raw Vector that starts empty. setShelterProperties may later replace it with any
	 * Vector, including null.
	 */
	Vector 		shelterProperties;
	
	/**
	 * After construction, facilityId is -1 and the counts and flags are zero or false. The two
	 * Vectors are empty, and address holds a new Address. The earlier null assignment to address
	 * is overwritten, so the delegating accessors have a target from the start.
	 */
	public DesignatedSheltersObject() {
		facilityId = -1;
		shelterName = null;
		shelterType = null;
		address = null;
		description = null;
		remarks = null;
		shelteredCount = 0;
		plotOnMap = 0;
		isLocatable = 0;
		hasContacts = false;
		vContacts = new Vector();
		shelterProperties = new Vector();		
		
		address = new Address();
	}
	
	// FacilityID
	public void setFacilityId ( long facilityId ) { this.facilityId = facilityId; }
	public long getFacilityId () { return facilityId; } 

	// Address ID
	public void setAddressId ( long addressId ) { address.setId ( addressId ); }
	public long getAddressId () { return address.getId(); } 

	// Address
	public void setAddress ( Address address ) { this.address = address; }
	public Address getAddress () { return address; } 

	// Shelter Name
	public void setShelterName ( String shelterName ) { this.shelterName = shelterName; }
	public String getShelterName () { return shelterName; }

	// Shelter Type
	public void setShelterType ( String shelterType ) { this.shelterType = shelterType; }
	public String getShelterType () { return shelterType; } 

	// address line 1
	public void setAddressLine1 ( String addrLine1 ) { address.setAddressLine1 ( addrLine1 ); }
	public String getAddressLine1 () { return address.getAddressLine1(); }

	// address line 2
	public void setAddressLine2 ( String addrLine2 ) { address.setAddressLine2 ( addrLine2 ); }
	public String getAddressLine2 () { return address.getAddressLine2(); }

	// city
	public void setCity ( String city ) { address.setCity ( city ); }
	public String getCity () { return address.getCity(); }
	
	// state
	public void setState ( StateCode stateCode ) { address.setStateCode ( stateCode ); }
	public StateCode getState () { return address.getStateCode(); }
	
	// Country
	public void setCountry ( CountryRecord country ) { address.setCountry ( country ); }
	public CountryRecord getCountry () { return address.getCountry(); }
	
	// zip
	public void setZip ( String zip ) { address.setZip ( zip ); }
	public String getZip () { return address.getZip(); }
	
	// cross streets
	public void setCrossStreets ( String crossStreets ) { address.setCrossStreets ( crossStreets ); }
	public String getCrossStreets () { return address.getCrossStreets(); }

	// latitude
	public void setLatitude ( double latitude ) { address.setLatitudeCoordinate ( latitude ); }
	public double getLatitude () { return address.getLatitudeCoordinate(); }

	// longitude
	public void setLongitude ( double longitude ) { address.setLongitudeCoordinate ( longitude ); }
	public double getLongitude () { return address.getLongitudeCoordinate(); }

	// remarks
	public void setRemarks ( String remarks ) { this.remarks = remarks; }
	public String getRemarks () { return remarks; }
	
	// description
	public void setDescription ( String description ) { this.description = description; }
	public String getDescription () { return description; }

	// shelter properties
	public Vector getShelterProperties () { return shelterProperties; }
	public void setShelterProperties ( Vector shelterProperties ) 
	{ 
		this.shelterProperties = shelterProperties; 
	}

	// sheltered count
	public void setShelteredCount ( long shelteredCount ) { this.shelteredCount = shelteredCount; }
	public long getShelteredCount () { return shelteredCount; } 

	// plot on map - 0/1
	public void setPlotOnMap ( int plotOnMap ) { this.plotOnMap = plotOnMap; }
	public int getPlotOnMap () { return plotOnMap; } 

	// is locatable - 0/1, stored on the address
	public void setIsLocatable ( int isLocatable ) { getAddress().setLocatable ( new Boolean ( isLocatable != 0 ) ); }
	public int getIsLocatable () { return ( getAddress().isLocatable() ? 1 : 0 ); }
	
	// has contacts flag
	public void setHasContacts ( boolean hasContacts ) { this.hasContacts = hasContacts; }
	public boolean hasContacts () { return hasContacts; }

	// vector of contact records
	public void setContacts ( Vector contacts ) { this.vContacts = contacts; }
	public Vector getContacts () { return vContacts; }
	
	// CLONE
	public DesignatedSheltersObject shelterclone()
	{
		// The new object starts with its own default Address, which is replaced on the next step.
		DesignatedSheltersObject mobject = new DesignatedSheltersObject();
		mobject.setFacilityId( this.getFacilityId() );

		// The address copy must be installed first, because the following address setters write
		// into whichever Address the copy holds. They then store the source's line, city, zip,
		// coordinates and state values onto that cloned Address.
		mobject.setAddress( this.getAddress().addrClone() );
		mobject.setAddressLine1( this.getAddressLine1() );
		mobject.setAddressLine2( this.getAddressLine2() );
		mobject.setCity( this.getCity() );
		// Vector.clone copies the list but not its elements, so both objects share the same
		// contact entries.
		mobject.setContacts((Vector)this.getContacts().clone());
		mobject.setCrossStreets( this.getCrossStreets());
		mobject.setDescription( this.getDescription() );
		mobject.setHasContacts( this.hasContacts() );
		mobject.setIsLocatable( this.getIsLocatable() );
		mobject.setLatitude( this.getLatitude() );
		mobject.setLongitude( this.getLongitude() );
		mobject.setPlotOnMap( this.getPlotOnMap() );
		mobject.setRemarks( this.getRemarks() );
		mobject.setShelteredCount( this.getShelteredCount() );
		mobject.setShelterName( this.getShelterName() );
		mobject.setShelterProperties((Vector)this.getShelterProperties().clone());
		mobject.setShelterType( this.getShelterType() );
		// The StateCode reference itself is passed on, so both addresses point at the same
		// StateCode object.
		mobject.setState( this.getState() );
		mobject.setZip( this.getZip() );

		return mobject;
	}

}
