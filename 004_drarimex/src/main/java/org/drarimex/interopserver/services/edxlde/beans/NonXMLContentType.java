/*
 * Describes one nonXMLContent resource: MIME type, optional size, digest, URI and raw content
 * bytes, with Castor marshalling, unmarshalling and validation. Size is the only optional number,
 * so a separate flag tracks whether it is present instead of a sentinel value.
 */
package org.drarimex.interopserver.services.edxlde.beans;

/**
 * The EDXL-DE nonXMLContent type: a MIME typed resource, given by URI or carried inline.
 */
public class NonXMLContentType implements java.io.Serializable {
    private java.lang.String _mimeType;
    /**
     * Only meaningful while _hasSize is true. An int cannot be null, so zero alone would not tell
     * an unset size from an empty resource.
     */
    private int _size;
    private boolean _hasSize;
    private java.lang.String _digest;
    private java.lang.String _uri;
    private byte[] _contentData;

    public NonXMLContentType() {
        super();
    }

    public java.lang.String getMimeType() {
        return this._mimeType;
    }

    public void setMimeType(java.lang.String vMimeType) {
        this._mimeType = vMimeType;
    }

    public int getSize() {
        return this._size;
    }

    public void setSize(int vSize) {
        this._size = vSize;
        // Setting any value, zero included, marks the size as present.
        this._hasSize = true;
    }

    public boolean hasSize() {
        return this._hasSize;
    }

    public void deleteSize() {
        // Only the flag is cleared, and _size keeps its old value: after setSize(512) then
        // deleteSize(), hasSize() is false but getSize() still returns 512.
        this._hasSize = false;
    }

    public java.lang.String getDigest() {
        return this._digest;
    }

    public void setDigest(java.lang.String vDigest) {
        this._digest = vDigest;
    }

    public java.lang.String getUri() {
        return this._uri;
    }

    public void setUri(java.lang.String vUri) {
        this._uri = vUri;
    }

    public byte[] getContentData() {
        // Returns the stored array itself, not a copy, so any change the caller makes to it shows
        // in this object.
        return this._contentData;
    }

    public void setContentData(byte[] vContentData) {
        this._contentData = vContentData;
    }

    /**
     * Only a ValidationException yields false; other exceptions thrown by validate propagate to
     * the caller.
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

    public static java.lang.Object unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (NonXMLContentType) org.exolab.castor.xml.Unmarshaller.unmarshal(NonXMLContentType.class, reader);
    }

    public void validate() throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }
}
