/*
 * Tells Castor how ValueListType maps to XML: the element name, the EDXL-DE namespace, and two
 * child elements in a fixed sequence. Each child is read and written through an anonymous handler
 * that calls the bean's accessors. The first descriptor added is the single required valueListUrn
 * and the second is the repeating value element; the order of the addFieldDescriptor calls is the
 * sequence order. Because getValidator returns this descriptor, the occurrence rules set here are
 * the ones checked when a ValueListType is validated.
 */
package org.drarimex.interopserver.services.edxlde.beans;

/**
 * Castor descriptor that maps ValueListType to the EDXL-DE valueListType: one valueListUrn and
 * one or more values, in that order.
 */
public class ValueListTypeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    private java.lang.String nsPrefix;
    private java.lang.String nsURI;
    private java.lang.String xmlName;
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    public ValueListTypeDescriptor() {
        super();
        this.nsURI = "urn:oasis:names:tc:emergency:EDXL:DE:1.0";
        this.xmlName = "valueListType";
        // Children must appear in the order their descriptors are added below, with the URN first.
        this.setCompositorAsSequence();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc;
        org.exolab.castor.xml.FieldValidator fieldValidator;
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_valueListUrn", "valueListUrn", org.exolab.castor.xml.NodeType.Element);
        desc.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object) throws java.lang.IllegalStateException {
                ValueListType target = (ValueListType) object;
                return target.getValueListUrn();
            }

            public void setValue(java.lang.Object object, java.lang.Object value) throws java.lang.IllegalStateException, java.lang.IllegalArgumentException {
                try {
                    ValueListType target = (ValueListType) object;
                    // A value that is not a String fails the cast and surfaces as an
                    // IllegalStateException carrying the original exception's text.
                    target.setValueListUrn((java.lang.String) value);
                }
                catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                // Returns null because the field holds a String, not a nested object that would
                // need creating.
                return null;
            }
        });
        desc.setNameSpaceURI("urn:oasis:names:tc:emergency:EDXL:DE:1.0");
        desc.setMultivalued(false);
        desc.setRequired(true);
        addFieldDescriptor(desc);
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // The validator is attached after addFieldDescriptor, which still takes effect because
        // desc is the same object that was added.
        fieldValidator.setMinOccurs(1);
        desc.setValidator(fieldValidator);
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_valueList", "value", org.exolab.castor.xml.NodeType.Element);
        desc.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object) throws java.lang.IllegalStateException {
                ValueListType target = (ValueListType) object;
                return target.getValue();
            }

            public void setValue(java.lang.Object object, java.lang.Object value) throws java.lang.IllegalStateException, java.lang.IllegalArgumentException {
                try {
                    ValueListType target = (ValueListType) object;
                    // Each value element read appends one entry, so three value elements give a
                    // getValueCount() of 3, in document order.
                    target.addValue((java.lang.String) value);
                }
                catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                return null;
            }
        });
        desc.setNameSpaceURI("urn:oasis:names:tc:emergency:EDXL:DE:1.0");
        // Multivalued with minOccurs 1, so a valueListType with a URN but no value element fails
        // validation.
        desc.setMultivalued(true);
        desc.setRequired(true);
        addFieldDescriptor(desc);
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        desc.setValidator(fieldValidator);
    }

    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        return null;
    }

    public org.exolab.castor.mapping.ClassDescriptor getExtends() {
        return super.getExtends();
    }

    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        // identity is never assigned in this class, so callers get the inherited identity.
        return identity == null ? super.getIdentity() : identity;
    }

    public java.lang.Class getJavaClass() {
        return ValueListType.class;
    }

    public java.lang.String getNameSpacePrefix() {
        return nsPrefix;
    }

    public java.lang.String getNameSpaceURI() {
        return nsURI;
    }

    public org.exolab.castor.xml.TypeValidator getValidator() {
        // The descriptor validates instances itself, using the field validators registered in the
        // constructor.
        return this;
    }

    public java.lang.String getXMLName() {
        return xmlName;
    }
}
