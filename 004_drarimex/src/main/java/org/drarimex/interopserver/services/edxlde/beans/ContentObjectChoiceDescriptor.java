/*
 * Describes ContentObjectChoice to Castor so it can read, write and check the choice between a
 * nonXMLContent element and an xmlContent element in the EDXL DE 1.0 namespace URI. The
 * constructor builds one field descriptor per element and registers each one after setting the
 * compositor to a choice. Each descriptor has an anonymous handler that maps Castor's generic get,
 * set and create calls onto the bean's typed accessors. The remaining getters report fixed
 * metadata: no access mode, no parent descriptor, no identity field, and this object as its own
 * type validator.
 */
package org.drarimex.interopserver.services.edxlde.beans;

public class ContentObjectChoiceDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    private java.lang.String nsPrefix;
    private java.lang.String nsURI;
    private java.lang.String xmlName;
    private org.exolab.castor.xml.XMLFieldDescriptor identity;
    /**
     * Lazily filled Class caches for the described bean and its two child types; each is loaded
     * once through class$.
     */
    static java.lang.Class class$org$cmis$interopserver$services$edxlde$beans$ContentObjectChoice;
    static java.lang.Class class$org$cmis$interopserver$services$edxlde$beans$NonXMLContent;
    static java.lang.Class class$org$cmis$interopserver$services$edxlde$beans$XmlContent;

    public ContentObjectChoiceDescriptor() {
        super();
        this.nsURI = "urn:oasis:names:tc:emergency:EDXL:DE:1.0";
        // Runs before any field is added and marks the compositor as a choice, so the two elements
        // below are treated as alternatives rather than a sequence.
        this.setCompositorAsChoice();
        java.lang.Object handler = null;
        org.exolab.castor.xml.TypeValidator typeValidator = null;
        org.exolab.castor.xml.FieldValidator fieldValidator = null;
        // Binds the NonXMLContent type to the bean field _nonXMLContent and to the XML element
        // nonXMLContent.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl((class$org$cmis$interopserver$services$edxlde$beans$NonXMLContent == null ? (class$org$cmis$interopserver$services$edxlde$beans$NonXMLContent = class$("org.drarimex.interopserver.services.edxlde.beans.NonXMLContent")) : class$org$cmis$interopserver$services$edxlde$beans$NonXMLContent), "_nonXMLContent", "nonXMLContent", org.exolab.castor.xml.NodeType.Element);
        desc.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {

            public java.lang.Object getValue(java.lang.Object object) throws java.lang.IllegalStateException {
                // The cast is unchecked, so an object of any other type fails here with
                // ClassCastException.
                org.drarimex.interopserver.services.edxlde.beans.ContentObjectChoice target = (org.drarimex.interopserver.services.edxlde.beans.ContentObjectChoice) object;
                return target.getNonXMLContent();
            }

            public void setValue(java.lang.Object object, java.lang.Object value) throws java.lang.IllegalStateException, java.lang.IllegalArgumentException {
                // Any failure, including a value of the wrong type, is rethrown as
                // IllegalStateException that carries only the original exception's toString text
                // and not the exception itself as its cause.
                try {
                    org.drarimex.interopserver.services.edxlde.beans.ContentObjectChoice target = (org.drarimex.interopserver.services.edxlde.beans.ContentObjectChoice) object;
                    target.setNonXMLContent((org.drarimex.interopserver.services.edxlde.beans.NonXMLContent) value);
                }
                catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                // Gives Castor an empty NonXMLContent to fill when it meets the element; the
                // parent argument is ignored.
                return new org.drarimex.interopserver.services.edxlde.beans.NonXMLContent();
            }
        });
        desc.setNameSpaceURI("urn:oasis:names:tc:emergency:EDXL:DE:1.0");
        // The field is required with minOccurs 1 and is single-valued.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        // The validator is attached after addFieldDescriptor, and it still takes effect because
        // desc is the same object that was registered.
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        desc.setValidator(fieldValidator);
        // desc is reused for the second field; the first descriptor is already registered, so
        // reassigning the variable does not change it.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl((class$org$cmis$interopserver$services$edxlde$beans$XmlContent == null ? (class$org$cmis$interopserver$services$edxlde$beans$XmlContent = class$("org.drarimex.interopserver.services.edxlde.beans.XmlContent")) : class$org$cmis$interopserver$services$edxlde$beans$XmlContent), "_xmlContent", "xmlContent", org.exolab.castor.xml.NodeType.Element);
        desc.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {

            public java.lang.Object getValue(java.lang.Object object) throws java.lang.IllegalStateException {
                org.drarimex.interopserver.services.edxlde.beans.ContentObjectChoice target = (org.drarimex.interopserver.services.edxlde.beans.ContentObjectChoice) object;
                return target.getXmlContent();
            }

            public void setValue(java.lang.Object object, java.lang.Object value) throws java.lang.IllegalStateException, java.lang.IllegalArgumentException {
                try {
                    org.drarimex.interopserver.services.edxlde.beans.ContentObjectChoice target = (org.drarimex.interopserver.services.edxlde.beans.ContentObjectChoice) object;
                    target.setXmlContent((org.drarimex.interopserver.services.edxlde.beans.XmlContent) value);
                }
                catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }

            // Works like the first handler, but creates an empty XmlContent for Castor to fill.
            public java.lang.Object newInstance(java.lang.Object parent) {
                return new org.drarimex.interopserver.services.edxlde.beans.XmlContent();
            }
        });
        desc.setNameSpaceURI("urn:oasis:names:tc:emergency:EDXL:DE:1.0");
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        desc.setValidator(fieldValidator);
    }

    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        // null means no access mode is given for this class.
        return null;
    }

    public org.exolab.castor.mapping.ClassDescriptor getExtends() {
        return null;
    }

    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        // identity is never assigned in this class, so this returns null.
        return identity;
    }

    public java.lang.Class getJavaClass() {
        return class$org$cmis$interopserver$services$edxlde$beans$ContentObjectChoice == null ? (class$org$cmis$interopserver$services$edxlde$beans$ContentObjectChoice = class$("org.drarimex.interopserver.services.edxlde.beans.ContentObjectChoice")) : class$org$cmis$interopserver$services$edxlde$beans$ContentObjectChoice;
    }

    public java.lang.String getNameSpacePrefix() {
        return nsPrefix;
    }

    public java.lang.String getNameSpaceURI() {
        return nsURI;
    }

    public org.exolab.castor.xml.TypeValidator getValidator() {
        // The descriptor serves as its own TypeValidator.
        return this;
    }

    public java.lang.String getXMLName() {
        // xmlName is never set in this class, so this returns null; nsPrefix also stays null.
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
