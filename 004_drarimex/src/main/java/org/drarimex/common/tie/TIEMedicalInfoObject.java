/*
 * Holds a medical facility record, with its location kept in an Address object. Most location
 * accessors, including latitude, longitude and locatability, read and write the current Address
 * rather than fields of this class. Replacing the address with setAddress therefore changes what
 * those accessors see. medicalInfoClone builds a copy with its own address and its own contact and
 * property lists.
 */
package org.drarimex.common.tie;

import java.io.Serializable;
import java.util.Vector;

import org.drarimex.client.component.common.CountryRecord;

public class TIEMedicalInfoObject
implements Serializable {
    /**
     * -1 marks a facility with no id yet. medicalInfoClone does not copy the id, so every copy
     * keeps -1.
     */
    long facilityId = -1;
    String facilityName = "";
    String facilityType = null;
    /**
     * Created in the constructor. The delegating accessors below need it to be non-null, so after
     * setAddress(null) they throw NullPointerException.
     */
    Address address = null;
    String description = "";
    String remarks = null;
    long shelteredCount = 0;
    int plotOnMap = 0;
    int isLocatable = 0;
    /**
     * Set on its own and not derived from vContacts, so it can disagree with what the contact list
     * holds.
     */
    boolean hasContacts = false;
    /**
     * Both lists start empty. setContacts and setFacilityProperties store the caller's Vector
     * itself, so later changes the caller makes to that Vector show here.
     */
    Vector vContacts = new Vector();
    Vector facilityProperties = new Vector();

    public TIEMedicalInfoObject() {
        this.address = new Address();
    }

    public void setFacilityId(long facilityId) {
        this.facilityId = facilityId;
    }

    public long getFacilityId() {
        return this.facilityId;
    }

    /**
     * The address id lives on the Address object, so it changes when setAddress supplies a
     * different one.
     */
    public void setAddressId(long addressId) {
        this.address.setId(addressId);
    }

    public long getAddressId() {
        return this.address.getId();
    }

    /**
     * Stores the given object itself, so later address setters on this facility modify that
     * object.
     */
    public void setAddress(Address address) {
        this.address = address;
    }

    public Address getAddress() {
        return this.address;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public String getFacilityName() {
        return this.facilityName;
    }

    public void setFacilityType(String facilityType) {
        this.facilityType = facilityType;
    }

    public String getFacilityType() {
        return this.facilityType;
    }

    public void setAddressLine1(String addressLine1) {
        this.address.setAddressLine1(addressLine1);
    }

    public String getAddressLine1() {
        return this.address.getAddressLine1();
    }

    public void setAddressLine2(String addressLine2) {
        this.address.setAddressLine2(addressLine2);
    }

    public String getAddressLine2() {
        return this.address.getAddressLine2();
    }

    public void setCity(String city) {
        this.address.setCity(city);
    }

    public String getCity() {
        return this.address.getCity();
    }

    public void setState(StateCode stateCode) {
        this.address.setStateCode(stateCode);
    }

    public StateCode getState() {
        return this.address.getStateCode();
    }

    public void setCountry(CountryRecord countryRecord) {
        this.address.setCountry(countryRecord);
    }

    public CountryRecord getCountry() {
        return this.address.getCountry();
    }

    public void setCrossStreets(String crossStreets) {
        this.address.setCrossStreets(crossStreets);
    }

    public String getCrossStreets() {
        return this.address.getCrossStreets();
    }

    public void setZip(String zip) {
        this.address.setZip(zip);
    }

    public String getZip() {
        return this.address.getZip();
    }

    public void setLatitude(double latitude) {
        this.address.setLatitudeCoordinate(latitude);
    }

    public void setHasContacts(boolean hasContacts) {
        this.hasContacts = hasContacts;
    }

    public boolean hasContacts() {
        return this.hasContacts;
    }

    public void setContacts(Vector contacts) {
        this.vContacts = contacts;
    }

    public Vector getContacts() {
        return this.vContacts;
    }

    public double getLatitude() {
        return this.address.getLatitudeCoordinate();
    }

    public void setLongitude(double longitude) {
        this.address.setLongitudeCoordinate(longitude);
    }

    public double getLongitude() {
        return this.address.getLongitudeCoordinate();
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    public Vector getFacilityProperties() {
        return this.facilityProperties;
    }

    public void setFacilityProperties(Vector facilityProperties) {
        this.facilityProperties = facilityProperties;
    }

    public void setShelteredCount(long shelteredCount) {
        this.shelteredCount = shelteredCount;
    }

    public long getShelteredCount() {
        return this.shelteredCount;
    }

    public void setPlotOnMap(int plotOnMap) {
        this.plotOnMap = plotOnMap;
    }

    public int getPlotOnMap() {
        return this.plotOnMap;
    }

    // Locatability is kept on the address; any non-zero value means locatable
    public void setIsLocatable(int isLocatable) {
        this.getAddress().setLocatable(new Boolean(isLocatable != 0));
    }

    public int getIsLocatable() {
        // Returns 1 when the address is locatable and 0 otherwise, so a value of 5 passed to
        // setIsLocatable reads back as 1.
        return new Integer(this.getAddress().isLocatable() ? 1 : 0);
    }

    /**
     * Starts from addrClone of the address, then copies the address fields again through the
     * delegating setters onto that clone. The contact and property Vectors are cloned, which
     * copies the lists but shares their elements. The facility id is not copied.
     */
    public TIEMedicalInfoObject medicalInfoClone() {
        TIEMedicalInfoObject tieMedicalInfoObject = new TIEMedicalInfoObject();
        tieMedicalInfoObject.setAddress(this.getAddress().addrClone());
        tieMedicalInfoObject.setAddressLine1(this.getAddressLine1());
        tieMedicalInfoObject.setAddressLine2(this.getAddressLine2());
        tieMedicalInfoObject.setCity(this.getCity());
        tieMedicalInfoObject.setContacts((Vector)this.getContacts().clone());
        tieMedicalInfoObject.setCrossStreets(this.getCrossStreets());
        tieMedicalInfoObject.setDescription(this.getDescription());
        tieMedicalInfoObject.setFacilityName(this.getFacilityName());
        tieMedicalInfoObject.setFacilityProperties((Vector)this.getFacilityProperties().clone());
        tieMedicalInfoObject.setFacilityType(this.getFacilityType());
        tieMedicalInfoObject.setHasContacts(this.hasContacts());
        tieMedicalInfoObject.setIsLocatable(this.getIsLocatable());
        tieMedicalInfoObject.setLatitude(this.getLatitude());
        tieMedicalInfoObject.setLongitude(this.getLongitude());
        tieMedicalInfoObject.setPlotOnMap(this.getPlotOnMap());
        tieMedicalInfoObject.setRemarks(this.getRemarks());
        tieMedicalInfoObject.setShelteredCount(this.getShelteredCount());
        tieMedicalInfoObject.setState(this.getState());
        tieMedicalInfoObject.setZip(this.getZip());
        return tieMedicalInfoObject;
    }
}
