/*
 * Holds the fields of an EDXL-DE content object: a few optional strings, one
 * ContentObjectTypeChoice, and four ordered lists for content keywords, originator roles, consumer
 * roles and arbitrary extra objects. The constructor creates each list as a java.util.Vector and
 * the code never replaces it, so the add, get, set, remove, enumerate and count methods for a list
 * all act on that one Vector. Array getters copy a list into a new array, array setters clear a
 * list and refill it, and the marshal, unmarshal and validate methods hand the whole object to
 * Castor.
 */
package org.drarimex.interopserver.services.edxlde.beans;

public class ContentObjectType implements java.io.Serializable {

    /**
     * The string fields start as null and stay null until they are set; their getters return them
     * unchanged.
     */
    private java.lang.String _contentDescription;
    private java.util.Vector _contentKeywordList;
    private java.lang.String _incidentID;
    private java.lang.String _incidentDescription;
    private java.util.Vector _originatorRoleList;
    private java.util.Vector _consumerRoleList;
    private java.lang.String _confidentiality;
    /**
     * Holds the chosen payload and stays null until setContentObjectTypeChoice is called.
     */
    private org.drarimex.interopserver.services.edxlde.beans.ContentObjectTypeChoice _contentObjectTypeChoice;
    /**
     * An untyped list: addAnyObject accepts any object, including null, with no type check.
     */
    private java.util.Vector _anyObject;
    /**
     * Class cache for this type, filled on first unmarshal through class$.
     */
    static java.lang.Class class$org$cmis$interopserver$services$edxlde$beans$ContentObjectType;

    /**
     * Creating all four Vectors here is what lets every list method run without null checks;
     * ContentObject gets them through its implicit call to super().
     */
    public ContentObjectType() {
        super();
        this._contentKeywordList = new java.util.Vector();
        this._originatorRoleList = new java.util.Vector();
        this._consumerRoleList = new java.util.Vector();
        this._anyObject = new java.util.Vector();
    }

    /**
     * Appends at the end, so index order and enumeration order follow insertion order.
     */
    public void addAnyObject(java.lang.Object vAnyObject) throws java.lang.IndexOutOfBoundsException {
        this._anyObject.addElement(vAnyObject);
    }

    /**
     * Inserts before the element now at index and shifts the later ones up; an index equal to the
     * size appends, and an index below zero or above the size makes insertElementAt throw
     * ArrayIndexOutOfBoundsException.
     */
    public void addAnyObject(int index, java.lang.Object vAnyObject) throws java.lang.IndexOutOfBoundsException {
        this._anyObject.insertElementAt(vAnyObject, index);
    }

    public void addConsumerRole(org.drarimex.interopserver.services.edxlde.beans.ConsumerRole vConsumerRole) throws java.lang.IndexOutOfBoundsException {
        this._consumerRoleList.addElement(vConsumerRole);
    }

    public void addConsumerRole(int index, org.drarimex.interopserver.services.edxlde.beans.ConsumerRole vConsumerRole) throws java.lang.IndexOutOfBoundsException {
        this._consumerRoleList.insertElementAt(vConsumerRole, index);
    }

    public void addContentKeyword(org.drarimex.interopserver.services.edxlde.beans.ContentKeyword vContentKeyword) throws java.lang.IndexOutOfBoundsException {
        this._contentKeywordList.addElement(vContentKeyword);
    }

    public void addContentKeyword(int index, org.drarimex.interopserver.services.edxlde.beans.ContentKeyword vContentKeyword) throws java.lang.IndexOutOfBoundsException {
        this._contentKeywordList.insertElementAt(vContentKeyword, index);
    }

    public void addOriginatorRole(org.drarimex.interopserver.services.edxlde.beans.OriginatorRole vOriginatorRole) throws java.lang.IndexOutOfBoundsException {
        this._originatorRoleList.addElement(vOriginatorRole);
    }

    public void addOriginatorRole(int index, org.drarimex.interopserver.services.edxlde.beans.OriginatorRole vOriginatorRole) throws java.lang.IndexOutOfBoundsException {
        this._originatorRoleList.insertElementAt(vOriginatorRole, index);
    }

    /**
     * The Enumeration walks the backing Vector itself, not a copy, so elements added or removed
     * while it is in use show through.
     */
    public java.util.Enumeration enumerateAnyObject() {
        return this._anyObject.elements();
    }

    public java.util.Enumeration enumerateConsumerRole() {
        return this._consumerRoleList.elements();
    }

    public java.util.Enumeration enumerateContentKeyword() {
        return this._contentKeywordList.elements();
    }

    public java.util.Enumeration enumerateOriginatorRole() {
        return this._originatorRoleList.elements();
    }

    /**
     * A negative index or one above the size is rejected here; an index equal to the size passes
     * this check and reaches elementAt, which throws ArrayIndexOutOfBoundsException, itself an
     * IndexOutOfBoundsException.
     */
    public java.lang.Object getAnyObject(int index) throws java.lang.IndexOutOfBoundsException {
        if ((index < 0) || (index > this._anyObject.size())) {
            throw new java.lang.IndexOutOfBoundsException();
        }
        return _anyObject.elementAt(index);
    }

    /**
     * Copies the element references into a fresh array: replacing entries in the array does not
     * touch the list, but the elements themselves are shared. An empty list gives a zero-length
     * array, never null.
     */
    public java.lang.Object[] getAnyObject() {
        int size = this._anyObject.size();
        java.lang.Object[] mArray = new java.lang.Object[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = this._anyObject.elementAt(index);
        }
        return mArray;
    }

    public int getAnyObjectCount() {
        return this._anyObject.size();
    }

    public java.lang.String getConfidentiality() {
        return this._confidentiality;
    }

    public org.drarimex.interopserver.services.edxlde.beans.ConsumerRole getConsumerRole(int index) throws java.lang.IndexOutOfBoundsException {
        if ((index < 0) || (index > this._consumerRoleList.size())) {
            throw new java.lang.IndexOutOfBoundsException();
        }
        // The cast holds because only the typed ConsumerRole add and set methods here can put
        // elements into this private Vector.
        return (org.drarimex.interopserver.services.edxlde.beans.ConsumerRole) _consumerRoleList.elementAt(index);
    }

    public org.drarimex.interopserver.services.edxlde.beans.ConsumerRole[] getConsumerRole() {
        int size = this._consumerRoleList.size();
        org.drarimex.interopserver.services.edxlde.beans.ConsumerRole[] mArray = new org.drarimex.interopserver.services.edxlde.beans.ConsumerRole[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (org.drarimex.interopserver.services.edxlde.beans.ConsumerRole) this._consumerRoleList.elementAt(index);
        }
        return mArray;
    }

    public int getConsumerRoleCount() {
        return this._consumerRoleList.size();
    }

    public java.lang.String getContentDescription() {
        return this._contentDescription;
    }

    /**
     * Uses the same bounds rule as getAnyObject: for a list of 2 keywords, index 2 passes the
     * check and elementAt(2) throws.
     */
    public org.drarimex.interopserver.services.edxlde.beans.ContentKeyword getContentKeyword(int index) throws java.lang.IndexOutOfBoundsException {
        if ((index < 0) || (index > this._contentKeywordList.size())) {
            throw new java.lang.IndexOutOfBoundsException();
        }
        return (org.drarimex.interopserver.services.edxlde.beans.ContentKeyword) _contentKeywordList.elementAt(index);
    }

    public org.drarimex.interopserver.services.edxlde.beans.ContentKeyword[] getContentKeyword() {
        int size = this._contentKeywordList.size();
        org.drarimex.interopserver.services.edxlde.beans.ContentKeyword[] mArray = new org.drarimex.interopserver.services.edxlde.beans.ContentKeyword[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (org.drarimex.interopserver.services.edxlde.beans.ContentKeyword) this._contentKeywordList.elementAt(index);
        }
        return mArray;
    }

    public int getContentKeywordCount() {
        return this._contentKeywordList.size();
    }

    public org.drarimex.interopserver.services.edxlde.beans.ContentObjectTypeChoice getContentObjectTypeChoice() {
        return this._contentObjectTypeChoice;
    }

    public java.lang.String getIncidentDescription() {
        return this._incidentDescription;
    }

    public java.lang.String getIncidentID() {
        return this._incidentID;
    }

    public org.drarimex.interopserver.services.edxlde.beans.OriginatorRole getOriginatorRole(int index) throws java.lang.IndexOutOfBoundsException {
        if ((index < 0) || (index > this._originatorRoleList.size())) {
            throw new java.lang.IndexOutOfBoundsException();
        }
        return (org.drarimex.interopserver.services.edxlde.beans.OriginatorRole) _originatorRoleList.elementAt(index);
    }

    public org.drarimex.interopserver.services.edxlde.beans.OriginatorRole[] getOriginatorRole() {
        int size = this._originatorRoleList.size();
        org.drarimex.interopserver.services.edxlde.beans.OriginatorRole[] mArray = new org.drarimex.interopserver.services.edxlde.beans.OriginatorRole[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (org.drarimex.interopserver.services.edxlde.beans.OriginatorRole) this._originatorRoleList.elementAt(index);
        }
        return mArray;
    }

    public int getOriginatorRoleCount() {
        return this._originatorRoleList.size();
    }

    /**
     * The result is cast to ContentObjectType but returned as Object, so callers have to cast it
     * again.
     */
    public static java.lang.Object unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (org.drarimex.interopserver.services.edxlde.beans.ContentObjectType) org.exolab.castor.xml.Unmarshaller.unmarshal((class$org$cmis$interopserver$services$edxlde$beans$ContentObjectType == null ? (class$org$cmis$interopserver$services$edxlde$beans$ContentObjectType = class$("org.drarimex.interopserver.services.edxlde.beans.ContentObjectType")) : class$org$cmis$interopserver$services$edxlde$beans$ContentObjectType), reader);
    }

    /**
     * A ValidationException becomes false and its reason is dropped; call validate to see it.
     */
    public boolean isValid() {
        try {
            this.validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    /**
     * Empties the list in place and keeps the same Vector object.
     */
    public void removeAllAnyObject() {
        this._anyObject.removeAllElements();
    }

    public void removeAllConsumerRole() {
        this._consumerRoleList.removeAllElements();
    }

    public void removeAllContentKeyword() {
        this._contentKeywordList.removeAllElements();
    }

    public void removeAllOriginatorRole() {
        this._originatorRoleList.removeAllElements();
    }

    /**
     * There is no bounds check of its own: elementAt runs first, so an invalid index throws
     * ArrayIndexOutOfBoundsException before anything is removed. On success, later elements shift
     * down by one.
     */
    public java.lang.Object removeAnyObject(int index) {
        java.lang.Object obj = this._anyObject.elementAt(index);
        this._anyObject.removeElementAt(index);
        return obj;
    }

    /**
     * Works like removeAnyObject, with the removed element cast to ConsumerRole.
     */
    public org.drarimex.interopserver.services.edxlde.beans.ConsumerRole removeConsumerRole(int index) {
        java.lang.Object obj = this._consumerRoleList.elementAt(index);
        this._consumerRoleList.removeElementAt(index);
        return (org.drarimex.interopserver.services.edxlde.beans.ConsumerRole) obj;
    }

    public org.drarimex.interopserver.services.edxlde.beans.ContentKeyword removeContentKeyword(int index) {
        java.lang.Object obj = this._contentKeywordList.elementAt(index);
        this._contentKeywordList.removeElementAt(index);
        return (org.drarimex.interopserver.services.edxlde.beans.ContentKeyword) obj;
    }

    public org.drarimex.interopserver.services.edxlde.beans.OriginatorRole removeOriginatorRole(int index) {
        java.lang.Object obj = this._originatorRoleList.elementAt(index);
        this._originatorRoleList.removeElementAt(index);
        return (org.drarimex.interopserver.services.edxlde.beans.OriginatorRole) obj;
    }

    /**
     * Replaces the element at index in place, so the list size does not change.
     */
    public void setAnyObject(int index, java.lang.Object vAnyObject) throws java.lang.IndexOutOfBoundsException {
        if ((index < 0) || (index > this._anyObject.size())) {
            throw new java.lang.IndexOutOfBoundsException();
        }
        this._anyObject.setElementAt(vAnyObject, index);
    }

    /**
     * Clears the list before reading the array, so a null array throws NullPointerException after
     * the list is already empty; null entries are copied as they are.
     */
    public void setAnyObject(java.lang.Object[] vAnyObjectArray) {
        this._anyObject.removeAllElements();
        for (int i = 0; i < vAnyObjectArray.length; i++) {
            this._anyObject.addElement(vAnyObjectArray[i]);
        }
    }

    public void setConfidentiality(java.lang.String vConfidentiality) {
        this._confidentiality = vConfidentiality;
    }

    public void setConsumerRole(int index, org.drarimex.interopserver.services.edxlde.beans.ConsumerRole vConsumerRole) throws java.lang.IndexOutOfBoundsException {
        if ((index < 0) || (index > this._consumerRoleList.size())) {
            throw new java.lang.IndexOutOfBoundsException();
        }
        this._consumerRoleList.setElementAt(vConsumerRole, index);
    }

    /**
     * Uses the same clear-then-copy order as setAnyObject: a list of 3 roles set from a 2-element
     * array ends up holding just those 2.
     */
    public void setConsumerRole(org.drarimex.interopserver.services.edxlde.beans.ConsumerRole[] vConsumerRoleArray) {
        this._consumerRoleList.removeAllElements();
        for (int i = 0; i < vConsumerRoleArray.length; i++) {
            this._consumerRoleList.addElement(vConsumerRoleArray[i]);
        }
    }

    public void setContentDescription(java.lang.String vContentDescription) {
        this._contentDescription = vContentDescription;
    }

    public void setContentKeyword(int index, org.drarimex.interopserver.services.edxlde.beans.ContentKeyword vContentKeyword) throws java.lang.IndexOutOfBoundsException {
        if ((index < 0) || (index > this._contentKeywordList.size())) {
            throw new java.lang.IndexOutOfBoundsException();
        }
        this._contentKeywordList.setElementAt(vContentKeyword, index);
    }

    public void setContentKeyword(org.drarimex.interopserver.services.edxlde.beans.ContentKeyword[] vContentKeywordArray) {
        this._contentKeywordList.removeAllElements();
        for (int i = 0; i < vContentKeywordArray.length; i++) {
            this._contentKeywordList.addElement(vContentKeywordArray[i]);
        }
    }

    /**
     * Stores the reference as given; passing null removes the choice.
     */
    public void setContentObjectTypeChoice(org.drarimex.interopserver.services.edxlde.beans.ContentObjectTypeChoice _contentObjectTypeChoice) {
        this._contentObjectTypeChoice = _contentObjectTypeChoice;
    }

    public void setIncidentDescription(java.lang.String vIncidentDescription) {
        this._incidentDescription = vIncidentDescription;
    }

    public void setIncidentID(java.lang.String vIncidentID) {
        this._incidentID = vIncidentID;
    }

    /**
     * Uses the same bounds rule as getAnyObject, so an index equal to the size reaches
     * setElementAt and throws there instead of appending; addOriginatorRole is the way to append.
     */
    public void setOriginatorRole(int index, org.drarimex.interopserver.services.edxlde.beans.OriginatorRole vOriginatorRole) throws java.lang.IndexOutOfBoundsException {
        if ((index < 0) || (index > this._originatorRoleList.size())) {
            throw new java.lang.IndexOutOfBoundsException();
        }
        this._originatorRoleList.setElementAt(vOriginatorRole, index);
    }

    public void setOriginatorRole(org.drarimex.interopserver.services.edxlde.beans.OriginatorRole[] vOriginatorRoleArray) {
        this._originatorRoleList.removeAllElements();
        for (int i = 0; i < vOriginatorRoleArray.length; i++) {
            this._originatorRoleList.addElement(vOriginatorRoleArray[i]);
        }
    }

    /**
     * Builds a new Castor Validator on each call; failures surface as ValidationException, which
     * isValid turns into false.
     */
    public void validate() throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

    // Loads a class by name for the cached class fields; a missing class becomes a NoClassDefFoundError.
    static java.lang.Class class$(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        }
        catch (java.lang.ClassNotFoundException ex) {
            throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(ex);
        }
    }
}
