/*
 * Describes ContentObject to Castor as the element contentObject in the EDXL DE 1.0 namespace URI.
 * It inherits from ContentObjectTypeDescriptor and also registers a fresh instance of that
 * descriptor as its parent. The overrides here report the ContentObject class, this class's own
 * name and namespace, and an identity and parent taken from the superclass.
 */
package org.drarimex.interopserver.services.edxlde.beans;

public class ContentObjectDescriptor extends org.drarimex.interopserver.services.edxlde.beans.ContentObjectTypeDescriptor {

    private java.lang.String nsPrefix;
    private java.lang.String nsURI;
    private java.lang.String xmlName;
    private org.exolab.castor.xml.XMLFieldDescriptor identity;
    static java.lang.Class class$org$cmis$interopserver$services$edxlde$beans$ContentObject;

    public ContentObjectDescriptor() {
        super();
        // Runs after super() and links a separate ContentObjectTypeDescriptor instance as the
        // parent, which getExtends then returns through super.
        this.setExtendsWithoutFlatten(new org.drarimex.interopserver.services.edxlde.beans.ContentObjectTypeDescriptor());
        this.nsURI = "urn:oasis:names:tc:emergency:EDXL:DE:1.0";
        this.xmlName = "contentObject";
    }

    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        return null;
    }

    public org.exolab.castor.mapping.ClassDescriptor getExtends() {
        return super.getExtends();
    }

    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        // This class never sets identity, so the superclass identity is the one always returned.
        return identity == null ? super.getIdentity() : identity;
    }

    public java.lang.Class getJavaClass() {
        return class$org$cmis$interopserver$services$edxlde$beans$ContentObject == null ? (class$org$cmis$interopserver$services$edxlde$beans$ContentObject = class$("org.drarimex.interopserver.services.edxlde.beans.ContentObject")) : class$org$cmis$interopserver$services$edxlde$beans$ContentObject;
    }

    public java.lang.String getNameSpacePrefix() {
        return nsPrefix;
    }

    public java.lang.String getNameSpaceURI() {
        return nsURI;
    }

    public org.exolab.castor.xml.TypeValidator getValidator() {
        return this;
    }

    public java.lang.String getXMLName() {
        return xmlName;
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
