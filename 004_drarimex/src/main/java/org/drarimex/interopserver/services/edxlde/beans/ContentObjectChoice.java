/*
 * Holds the two alternative payloads of a content object, non-XML content or XML content, with the
 * same Castor marshal, unmarshal and validation entry points as the other beans.
 * ContentObjectChoiceDescriptor marks these two fields as a choice, each required and
 * single-valued. Castor reads and writes them through that descriptor's handlers, which call the
 * getters and setters here.
 */
package org.drarimex.interopserver.services.edxlde.beans;

public class ContentObjectChoice implements java.io.Serializable {

    /**
     * Either field may be null, and setting one never clears the other, so both can be non-null at
     * the same time.
     */
    private org.drarimex.interopserver.services.edxlde.beans.NonXMLContent _nonXMLContent;
    private org.drarimex.interopserver.services.edxlde.beans.XmlContent _xmlContent;
    /**
     * Class cache for this type, filled on first use through class$.
     */
    static java.lang.Class class$org$cmis$interopserver$services$edxlde$beans$ContentObjectChoice;

    public org.drarimex.interopserver.services.edxlde.beans.NonXMLContent getNonXMLContent() {
        return this._nonXMLContent;
    }

    public org.drarimex.interopserver.services.edxlde.beans.XmlContent getXmlContent() {
        return this._xmlContent;
    }

    public static java.lang.Object unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Castor builds a new instance from the reader's XML; the result is returned as Object, so
        // callers cast it again.
        return (org.drarimex.interopserver.services.edxlde.beans.ContentObjectChoice) org.exolab.castor.xml.Unmarshaller.unmarshal((class$org$cmis$interopserver$services$edxlde$beans$ContentObjectChoice == null ? (class$org$cmis$interopserver$services$edxlde$beans$ContentObjectChoice = class$("org.drarimex.interopserver.services.edxlde.beans.ContentObjectChoice")) : class$org$cmis$interopserver$services$edxlde$beans$ContentObjectChoice), reader);
    }

    /**
     * A ValidationException becomes false and its message is lost; call validate to get the
     * reason.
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
     * Stores the reference as given; passing null clears this alternative and leaves the other one
     * untouched.
     */
    public void setNonXMLContent(org.drarimex.interopserver.services.edxlde.beans.NonXMLContent NonXMLContent) {
        this._nonXMLContent = NonXMLContent;
    }

    public void setXmlContent(org.drarimex.interopserver.services.edxlde.beans.XmlContent XmlContent) {
        this._xmlContent = XmlContent;
    }

    /**
     * A new Validator is built on every call, so validation keeps no state between calls.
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
