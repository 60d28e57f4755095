/*
 * Builds, once in the constructor, the Castor field descriptors for a ContentObjectType:
 * contentDescription, contentKeyword, incidentID, incidentDescription, originatorRole,
 * consumerRole, confidentiality and then the content choice. Each block pairs an element name in
 * the EDXL-DE namespace with a handler that reads through a ContentObjectType getter and writes
 * through a setter or, for repeatable elements, an add method. Each block also attaches a
 * FieldValidator whose minOccurs says whether the element may be missing. Castor's Marshaller,
 * Unmarshaller and Validator use the registered descriptors through the getters at the end. Only
 * the choice is required.
 */
package org.drarimex.interopserver.services.edxlde.beans;

/**
 * Castor descriptor that maps ContentObjectType to the EDXL-DE contentObjectType, its elements
 * in sequence and its content as a choice of nonXMLContent or xmlContent.
 */
public class ContentObjectTypeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    /**
     * Not assigned in this class, so getNameSpacePrefix returns null.
     */
    private java.lang.String nsPrefix;
    private java.lang.String nsURI;
    private java.lang.String xmlName;
    /**
     * Not assigned in this class, so getIdentity falls back to the superclass identity.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    public ContentObjectTypeDescriptor() {
        super();
        // This is the namespace of the type itself; every field below sets the same URI, so its
        // child elements belong to that namespace as well.
        this.nsURI = "urn:oasis:names:tc:emergency:EDXL:DE:1.0";
        this.xmlName = "contentObjectType";
        // With a sequence compositor the order of the addFieldDescriptor calls below is the
        // element order the type describes, so moving a block moves its element.
        this.setCompositorAsSequence();
        // One desc variable is reused for every field. Each block creates a new descriptor,
        // registers it and then sets its validator, and the validator still applies because the
        // registered object is that same instance.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc;
        org.exolab.castor.xml.FieldValidator fieldValidator;
        // The second argument names the bean field (_contentDescription); the third names the XML
        // element (contentDescription).
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_contentDescription", "contentDescription", org.exolab.castor.xml.NodeType.Element);
        desc.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object) throws java.lang.IllegalStateException {
                ContentObjectType target = (ContentObjectType) object;
                return target.getContentDescription();
            }

            public void setValue(java.lang.Object object, java.lang.Object value) throws java.lang.IllegalStateException, java.lang.IllegalArgumentException {
                try {
                    ContentObjectType target = (ContentObjectType) object;
                    target.setContentDescription((java.lang.String) value);
                }
                catch (java.lang.Exception ex) {
                    // Any exception from the cast or the setter, for example a ClassCastException
                    // when value is not a String, is rethrown as IllegalStateException that
                    // carries only the original toString text.
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                // A String has no bean to prepare, so no instance is made here, unlike the keyword
                // and role fields below, which return an empty bean.
                return null;
            }
        });
        desc.setNameSpaceURI("urn:oasis:names:tc:emergency:EDXL:DE:1.0");
        // Single-valued, so each occurrence goes through setContentDescription rather than an add
        // method.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // With minOccurs 0 the element may be left out without failing validation; no maxOccurs is
        // set on this validator.
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(org.drarimex.interopserver.services.edxlde.beans.ContentKeyword.class, "_contentKeywordList", "contentKeyword", org.exolab.castor.xml.NodeType.Element);
        desc.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object) throws java.lang.IllegalStateException {
                ContentObjectType target = (ContentObjectType) object;
                return target.getContentKeyword();
            }

            public void setValue(java.lang.Object object, java.lang.Object value) throws java.lang.IllegalStateException, java.lang.IllegalArgumentException {
                try {
                    ContentObjectType target = (ContentObjectType) object;
                    // Called once per contentKeyword element, so three keyword elements lead to
                    // three addContentKeyword calls in document order.
                    target.addContentKeyword((org.drarimex.interopserver.services.edxlde.beans.ContentKeyword) value);
                }
                catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                // Hands Castor an empty ContentKeyword to fill from the element before it is
                // passed to setValue.
                return new org.drarimex.interopserver.services.edxlde.beans.ContentKeyword();
            }
        });
        desc.setNameSpaceURI("urn:oasis:names:tc:emergency:EDXL:DE:1.0");
        // Multivalued fits the add-based setter above: occurrences accumulate instead of replacing
        // one another.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);
        // incidentID follows the same single-valued, optional String pattern as
        // contentDescription.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_incidentID", "incidentID", org.exolab.castor.xml.NodeType.Element);
        desc.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object) throws java.lang.IllegalStateException {
                ContentObjectType target = (ContentObjectType) object;
                return target.getIncidentID();
            }

            public void setValue(java.lang.Object object, java.lang.Object value) throws java.lang.IllegalStateException, java.lang.IllegalArgumentException {
                try {
                    ContentObjectType target = (ContentObjectType) object;
                    target.setIncidentID((java.lang.String) value);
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
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_incidentDescription", "incidentDescription", org.exolab.castor.xml.NodeType.Element);
        desc.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object) throws java.lang.IllegalStateException {
                ContentObjectType target = (ContentObjectType) object;
                return target.getIncidentDescription();
            }

            public void setValue(java.lang.Object object, java.lang.Object value) throws java.lang.IllegalStateException, java.lang.IllegalArgumentException {
                try {
                    ContentObjectType target = (ContentObjectType) object;
                    target.setIncidentDescription((java.lang.String) value);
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
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);
        // originatorRole is repeatable like contentKeyword, with each element built as a fresh
        // OriginatorRole and appended through addOriginatorRole.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(org.drarimex.interopserver.services.edxlde.beans.OriginatorRole.class, "_originatorRoleList", "originatorRole", org.exolab.castor.xml.NodeType.Element);
        desc.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object) throws java.lang.IllegalStateException {
                ContentObjectType target = (ContentObjectType) object;
                return target.getOriginatorRole();
            }

            public void setValue(java.lang.Object object, java.lang.Object value) throws java.lang.IllegalStateException, java.lang.IllegalArgumentException {
                try {
                    ContentObjectType target = (ContentObjectType) object;
                    target.addOriginatorRole((org.drarimex.interopserver.services.edxlde.beans.OriginatorRole) value);
                }
                catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                return new org.drarimex.interopserver.services.edxlde.beans.OriginatorRole();
            }
        });
        desc.setNameSpaceURI("urn:oasis:names:tc:emergency:EDXL:DE:1.0");
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);
        // consumerRole is repeatable too, and each element becomes a new ConsumerRole appended
        // through addConsumerRole.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(org.drarimex.interopserver.services.edxlde.beans.ConsumerRole.class, "_consumerRoleList", "consumerRole", org.exolab.castor.xml.NodeType.Element);
        desc.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object) throws java.lang.IllegalStateException {
                ContentObjectType target = (ContentObjectType) object;
                return target.getConsumerRole();
            }

            public void setValue(java.lang.Object object, java.lang.Object value) throws java.lang.IllegalStateException, java.lang.IllegalArgumentException {
                try {
                    ContentObjectType target = (ContentObjectType) object;
                    target.addConsumerRole((org.drarimex.interopserver.services.edxlde.beans.ConsumerRole) value);
                }
                catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                return new org.drarimex.interopserver.services.edxlde.beans.ConsumerRole();
            }
        });
        desc.setNameSpaceURI("urn:oasis:names:tc:emergency:EDXL:DE:1.0");
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);
        // confidentiality is the last optional String before the required content choice.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_confidentiality", "confidentiality", org.exolab.castor.xml.NodeType.Element);
        desc.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object) throws java.lang.IllegalStateException {
                ContentObjectType target = (ContentObjectType) object;
                return target.getConfidentiality();
            }

            public void setValue(java.lang.Object object, java.lang.Object value) throws java.lang.IllegalStateException, java.lang.IllegalArgumentException {
                try {
                    ContentObjectType target = (ContentObjectType) object;
                    target.setConfidentiality((java.lang.String) value);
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
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(org.drarimex.interopserver.services.edxlde.beans.ContentObjectTypeChoice.class, "_contentObjectTypeChoice", "-error-if-this-is-used-", org.exolab.castor.xml.NodeType.Element);
        // The choice is a container: its alternatives appear directly in contentObject.
        desc.setContainer(true);
        // Gives Castor the choice's own descriptor, which lists the two alternatives,
        // nonXMLContent and xmlContent, that the choice object can hold.
        desc.setClassDescriptor(new org.drarimex.interopserver.services.edxlde.beans.ContentObjectTypeChoiceDescriptor());
        desc.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object) throws java.lang.IllegalStateException {
                ContentObjectType target = (ContentObjectType) object;
                return target.getContentObjectTypeChoice();
            }

            public void setValue(java.lang.Object object, java.lang.Object value) throws java.lang.IllegalStateException, java.lang.IllegalArgumentException {
                try {
                    ContentObjectType target = (ContentObjectType) object;
                    target.setContentObjectTypeChoice((org.drarimex.interopserver.services.edxlde.beans.ContentObjectTypeChoice) value);
                }
                catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                // An empty ContentObjectTypeChoice is created for Castor to fill with whichever
                // alternative the input contains.
                return new org.drarimex.interopserver.services.edxlde.beans.ContentObjectTypeChoice();
            }
        });
        desc.setNameSpaceURI("urn:oasis:names:tc:emergency:EDXL:DE:1.0");
        desc.setMultivalued(false);
        // Required together with minOccurs 1: validating a ContentObjectType fails when no choice
        // object is set, so one of the two content forms must be present.
        desc.setRequired(true);
        addFieldDescriptor(desc);
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        desc.setValidator(fieldValidator);
    }

    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        return null;
    }

    /**
     * This class sets no parent descriptor of its own and returns whatever the superclass holds.
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends() {
        return super.getExtends();
    }

    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        return identity == null ? super.getIdentity() : identity;
    }

    /**
     * Every handler above casts its object argument to ContentObjectType, so the descriptor works
     * only with instances of that class.
     */
    public java.lang.Class getJavaClass() {
        return ContentObjectType.class;
    }

    public java.lang.String getNameSpacePrefix() {
        return nsPrefix;
    }

    public java.lang.String getNameSpaceURI() {
        return nsURI;
    }

    public org.exolab.castor.xml.TypeValidator getValidator() {
        // The descriptor is its own type validator, so validation checks the field validators
        // registered in the constructor.
        return this;
    }

    public java.lang.String getXMLName() {
        return xmlName;
    }
}
