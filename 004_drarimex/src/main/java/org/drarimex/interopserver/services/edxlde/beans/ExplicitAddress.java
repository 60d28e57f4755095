/*
 * Holds one addressing scheme and an ordered list of address strings for an EDXL-DE
 * explicitAddress. Values are appended one at a time, read by index or copied out as an array, and
 * replaced in bulk. The bean hands itself to Castor to marshal and validate, and the static
 * unmarshal builds one from a reader.
 */
package org.drarimex.interopserver.services.edxlde.beans;

/**
 * An EDXL-DE explicitAddress: an addressing scheme and addresses in it.
 */
public class ExplicitAddress implements java.io.Serializable {
    /**
     * Stays null until setExplicitAddressScheme is called.
     */
    private java.lang.String _explicitAddressScheme;
    /**
     * Starts empty and keeps values in insertion order, including nulls and duplicates.
     */
    private java.util.Vector _explicitAddressValueList = new java.util.Vector();

    public ExplicitAddress() {
        super();
    }

    public java.lang.String getExplicitAddressScheme() {
        return this._explicitAddressScheme;
    }

    public void setExplicitAddressScheme(java.lang.String vExplicitAddressScheme) {
        this._explicitAddressScheme = vExplicitAddressScheme;
    }

    public void addExplicitAddressValue(java.lang.String vExplicitAddressValue) {
        this._explicitAddressValueList.addElement(vExplicitAddressValue);
    }

    public java.lang.String getExplicitAddressValue(int index) throws java.lang.IndexOutOfBoundsException {
        // For example, with three values, index 3 and any negative index throw an
        // IndexOutOfBoundsException with no message.
        if ((index < 0) || (index >= this._explicitAddressValueList.size())) {
            throw new java.lang.IndexOutOfBoundsException();
        }
        return (java.lang.String) this._explicitAddressValueList.elementAt(index);
    }

    public java.lang.String[] getExplicitAddressValue() {
        // The array is a fresh copy sized to the current count, so changing it does not change the
        // stored list.
        java.lang.String[] mArray = new java.lang.String[this._explicitAddressValueList.size()];
        this._explicitAddressValueList.copyInto(mArray);
        return mArray;
    }

    public int getExplicitAddressValueCount() {
        return this._explicitAddressValueList.size();
    }

    public void removeAllExplicitAddressValue() {
        this._explicitAddressValueList.removeAllElements();
    }

    public void setExplicitAddressValue(java.lang.String[] vExplicitAddressValueArray) {
        // The existing values are removed before the copy, so a null array leaves the list empty
        // and then throws NullPointerException.
        this._explicitAddressValueList.removeAllElements();
        for (int i = 0; i < vExplicitAddressValueArray.length; i++) {
            this._explicitAddressValueList.addElement(vExplicitAddressValueArray[i]);
        }
    }

    public boolean isValid() {
        // Only a ValidationException becomes false; runtime exceptions from validate still
        // propagate.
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
        // Castor uses the class literal to pick this class's mapping before the result is cast
        // back to ExplicitAddress.
        return (ExplicitAddress) org.exolab.castor.xml.Unmarshaller.unmarshal(ExplicitAddress.class, reader);
    }

    public void validate() throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }
}
