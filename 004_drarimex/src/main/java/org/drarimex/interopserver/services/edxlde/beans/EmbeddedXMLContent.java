/*
 * Keeps the children of an embeddedXMLContent element as an ordered Vector of untyped objects. It
 * offers single-item, indexed, array and bulk-replace access, plus Castor entry points for
 * marshalling, unmarshalling and validation.
 */
package org.drarimex.interopserver.services.edxlde.beans;

/**
 * An EDXL-DE embeddedXMLContent element: an XML document kept as it comes.
 */
public class EmbeddedXMLContent implements java.io.Serializable {
    /**
     * Starts empty and keeps insertion order. Because it is a Vector, nulls and duplicates are
     * kept as given.
     */
    private java.util.Vector _anyObjectList = new java.util.Vector();

    public EmbeddedXMLContent() {
        super();
    }

    public void addAnyObject(java.lang.Object vAnyObject) {
        this._anyObjectList.addElement(vAnyObject);
    }

    public java.lang.Object getAnyObject(int index) throws java.lang.IndexOutOfBoundsException {
        // For example, with two objects stored, only index 0 or 1 is returned; -1 or 2 throws an
        // IndexOutOfBoundsException with no message.
        if ((index < 0) || (index >= this._anyObjectList.size())) {
            throw new java.lang.IndexOutOfBoundsException();
        }
        return this._anyObjectList.elementAt(index);
    }

    public java.lang.Object[] getAnyObject() {
        // Returns a new array sized to the current count, so resizing it leaves the list
        // unchanged; the elements themselves are the same objects.
        java.lang.Object[] mArray = new java.lang.Object[this._anyObjectList.size()];
        this._anyObjectList.copyInto(mArray);
        return mArray;
    }

    public int getAnyObjectCount() {
        return this._anyObjectList.size();
    }

    public void removeAllAnyObject() {
        this._anyObjectList.removeAllElements();
    }

    public void setAnyObject(java.lang.Object[] vAnyObjectArray) {
        // The list is cleared first, so a null array empties it and then throws
        // NullPointerException at the length read, and an empty array simply leaves it empty.
        this._anyObjectList.removeAllElements();
        for (int i = 0; i < vAnyObjectArray.length; i++) {
            this._anyObjectList.addElement(vAnyObjectArray[i]);
        }
    }

    public boolean isValid() {
        // Only a ValidationException turns into false; any other exception from validate reaches
        // the caller.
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

    public static java.lang.Object unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Castor builds the object from the reader through the class literal, and the result is
        // returned typed as Object.
        return (EmbeddedXMLContent) org.exolab.castor.xml.Unmarshaller.unmarshal(EmbeddedXMLContent.class, reader);
    }

    public void validate() throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }
}
