/*
 * Gives the contentObject element its own Castor-bound class: it inherits all the data and
 * accessors of ContentObjectType and adds only static unmarshal, instance marshal and validation
 * calls. ContentObjectDescriptor, whose getJavaClass reports this class, supplies the element name
 * and namespace, while the parent type's descriptor supplies the fields.
 */
package org.drarimex.interopserver.services.edxlde.beans;

public class ContentObject extends org.drarimex.interopserver.services.edxlde.beans.ContentObjectType implements java.io.Serializable {

    /**
     * Caches the Class object for this type; it is filled on the first unmarshal through class$
     * and reused after that.
     */
    static java.lang.Class class$org$cmis$interopserver$services$edxlde$beans$ContentObject;

    public static java.lang.Object unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Castor builds a new instance from the XML the reader supplies; the result is typed as
        // Object, so callers must cast it back.
        return (org.drarimex.interopserver.services.edxlde.beans.ContentObject) org.exolab.castor.xml.Unmarshaller.unmarshal((class$org$cmis$interopserver$services$edxlde$beans$ContentObject == null ? (class$org$cmis$interopserver$services$edxlde$beans$ContentObject = class$("org.drarimex.interopserver.services.edxlde.beans.ContentObject")) : class$org$cmis$interopserver$services$edxlde$beans$ContentObject), reader);
    }

    /**
     * Turns a ValidationException from validate into false, which drops the reason for the
     * failure; call validate directly to see it.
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
