/*
 * Pairs a value list URN with an ordered list of string values and binds the pair to XML through
 * Castor. The list only receives Strings, through addValue and setValue, which is what lets
 * getValue(int) cast each element back. While unmarshalling, ValueListTypeDescriptor's handler
 * calls addValue once for each value element.
 */
package org.drarimex.interopserver.services.edxlde.beans;

/**
 * The EDXL-DE value list type: the URN of a value list and values from it.
 */
public class ValueListType implements java.io.Serializable {
    private java.lang.String _valueListUrn;
    /**
     * Insertion order is kept, and getValue() returns the values in that same order.
     */
    private java.util.Vector _valueList = new java.util.Vector();

    public ValueListType() {
        super();
    }

    public java.lang.String getValueListUrn() {
        return this._valueListUrn;
    }

    public void setValueListUrn(java.lang.String vValueListUrn) {
        this._valueListUrn = vValueListUrn;
    }

    public void addValue(java.lang.String vValue) {
        this._valueList.addElement(vValue);
    }

    public java.lang.String getValue(int index) throws java.lang.IndexOutOfBoundsException {
        // Valid indexes run from 0 to getValueCount() - 1; with two values, index 2 throws.
        if ((index < 0) || (index >= this._valueList.size())) {
            throw new java.lang.IndexOutOfBoundsException();
        }
        return (java.lang.String) this._valueList.elementAt(index);
    }

    public java.lang.String[] getValue() {
        // The returned array is a fresh snapshot sized to the current count, so later edits to the
        // list do not reach it.
        java.lang.String[] mArray = new java.lang.String[this._valueList.size()];
        this._valueList.copyInto(mArray);
        return mArray;
    }

    public int getValueCount() {
        return this._valueList.size();
    }

    public void removeAllValue() {
        this._valueList.removeAllElements();
    }

    public void setValue(java.lang.String[] vValueArray) {
        // Replaces rather than merges: the current values are cleared first, so setValue(new
        // String[] {"a"}) on a list holding "x" and "y" leaves just "a".
        this._valueList.removeAllElements();
        for (int i = 0; i < vValueArray.length; i++) {
            this._valueList.addElement(vValueArray[i]);
        }
    }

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

    public static java.lang.Object unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (ValueListType) org.exolab.castor.xml.Unmarshaller.unmarshal(ValueListType.class, reader);
    }

    public void validate() throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }
}
