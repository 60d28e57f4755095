/*
 * Describes to Castor how an EDXLDistribution maps to XML. The constructor creates one descriptor
 * per element, in element order, each with an anonymous handler that calls the matching
 * EDXLDistribution getter and either a setter or, for lists, an add method. The private add helper
 * gives every descriptor the same namespace, its multiplicity and its required flag, and derives
 * the minOccurs validator from that flag. The getter overrides expose the name, namespace, target
 * class and validator to Castor when it marshals, unmarshals or validates.
 */
package org.drarimex.interopserver.services.edxlde.beans;

import java.util.Date;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.mapping.FieldHandler;
import org.exolab.castor.xml.FieldValidator;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.handlers.DateFieldHandler;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

/**
 * Castor descriptor that maps EDXLDistribution to the EDXL-DE root element EDXLDistribution: the
 * six required header elements and language, then the repeatable roles, keywords, references,
 * explicit addresses, target areas and content objects.
 */
public class EDXLDistributionDescriptor extends XMLClassDescriptorImpl {

    /**
     * Not assigned in this class, so getNameSpacePrefix returns null.
     */
    private String nsPrefix;
    private String nsURI;
    private String xmlName;
    /**
     * Not assigned in this class, so getIdentity defers to the superclass.
     */
    private XMLFieldDescriptor identity;

    public EDXLDistributionDescriptor() {
        super();
        this.nsURI = "urn:oasis:names:tc:emergency:EDXL:DE:1.0";
        this.xmlName = "EDXLDistribution";
        // Both variables are reused: each field gets a new descriptor and a new handler, and add
        // stores them before they are reassigned.
        XMLFieldDescriptorImpl desc;
        FieldHandler handler;
        desc = new XMLFieldDescriptorImpl(String.class, "_distributionID", "distributionID", NodeType.Element);
        // These handlers have no try/catch, so a value of the wrong type raises ClassCastException
        // directly rather than being wrapped.
        handler = new XMLFieldHandler() {
            public Object getValue(Object object) { return ((EDXLDistribution) object).getDistributionID(); }
            public void setValue(Object object, Object value) { ((EDXLDistribution) object).setDistributionID((String) value); }
            // For String fields nothing is created ahead of time; only the bean-valued lists below
            // return an empty bean.
            public Object newInstance(Object parent) { return null; }
        };
        // The arguments false, true mean single-valued and required, so add sets minOccurs to 1.
        // The same holds for the next five header fields.
        add(desc, handler, false, true);
        desc = new XMLFieldDescriptorImpl(String.class, "_senderID", "senderID", NodeType.Element);
        handler = new XMLFieldHandler() {
            public Object getValue(Object object) { return ((EDXLDistribution) object).getSenderID(); }
            public void setValue(Object object, Object value) { ((EDXLDistribution) object).setSenderID((String) value); }
            public Object newInstance(Object parent) { return null; }
        };
        add(desc, handler, false, true);
        // The field type is Date rather than String, so its handler needs the date wrapping below.
        desc = new XMLFieldDescriptorImpl(Date.class, "_dateTimeSent", "dateTimeSent", NodeType.Element);
        handler = new XMLFieldHandler() {
            public Object getValue(Object object) { return ((EDXLDistribution) object).getDateTimeSent(); }
            public void setValue(Object object, Object value) { ((EDXLDistribution) object).setDateTimeSent((Date) value); }
            public Object newInstance(Object parent) { return null; }
        };
        // The xsd:dateTime text is parsed into the Date and written back from it.
        desc.setImmutable(true);
        // Reassigning handler before the add call puts the wrapping DateFieldHandler into the
        // descriptor instead of the plain handler, which then only ever deals with Date objects.
        handler = new DateFieldHandler(handler);
        add(desc, handler, false, true);
        desc = new XMLFieldDescriptorImpl(String.class, "_distributionStatus", "distributionStatus", NodeType.Element);
        handler = new XMLFieldHandler() {
            public Object getValue(Object object) { return ((EDXLDistribution) object).getDistributionStatus(); }
            public void setValue(Object object, Object value) { ((EDXLDistribution) object).setDistributionStatus((String) value); }
            public Object newInstance(Object parent) { return null; }
        };
        add(desc, handler, false, true);
        desc = new XMLFieldDescriptorImpl(String.class, "_distributionType", "distributionType", NodeType.Element);
        handler = new XMLFieldHandler() {
            public Object getValue(Object object) { return ((EDXLDistribution) object).getDistributionType(); }
            public void setValue(Object object, Object value) { ((EDXLDistribution) object).setDistributionType((String) value); }
            public Object newInstance(Object parent) { return null; }
        };
        add(desc, handler, false, true);
        desc = new XMLFieldDescriptorImpl(String.class, "_combinedConfidentiality", "combinedConfidentiality", NodeType.Element);
        handler = new XMLFieldHandler() {
            public Object getValue(Object object) { return ((EDXLDistribution) object).getCombinedConfidentiality(); }
            public void setValue(Object object, Object value) { ((EDXLDistribution) object).setCombinedConfidentiality((String) value); }
            public Object newInstance(Object parent) { return null; }
        };
        add(desc, handler, false, true);
        desc = new XMLFieldDescriptorImpl(String.class, "_language", "language", NodeType.Element);
        handler = new XMLFieldHandler() {
            public Object getValue(Object object) { return ((EDXLDistribution) object).getLanguage(); }
            public void setValue(Object object, Object value) { ((EDXLDistribution) object).setLanguage((String) value); }
            public Object newInstance(Object parent) { return null; }
        };
        // language is the only single-valued optional field: false, false gives minOccurs 0.
        add(desc, handler, false, false);
        // From here on every field is a repeatable, optional list, and its setValue appends
        // through an add method.
        desc = new XMLFieldDescriptorImpl(SenderRole.class, "_senderRoleList", "senderRole", NodeType.Element);
        handler = new XMLFieldHandler() {
            public Object getValue(Object object) { return ((EDXLDistribution) object).getSenderRole(); }
            public void setValue(Object object, Object value) { ((EDXLDistribution) object).addSenderRole((SenderRole) value); }
            // Returns an empty SenderRole for Castor to fill from each senderRole element.
            public Object newInstance(Object parent) { return new SenderRole(); }
        };
        // With true, false each occurrence is appended and none is required, so a distribution
        // with no sender roles still passes validation.
        add(desc, handler, true, false);
        desc = new XMLFieldDescriptorImpl(RecipientRole.class, "_recipientRoleList", "recipientRole", NodeType.Element);
        handler = new XMLFieldHandler() {
            public Object getValue(Object object) { return ((EDXLDistribution) object).getRecipientRole(); }
            public void setValue(Object object, Object value) { ((EDXLDistribution) object).addRecipientRole((RecipientRole) value); }
            public Object newInstance(Object parent) { return new RecipientRole(); }
        };
        add(desc, handler, true, false);
        desc = new XMLFieldDescriptorImpl(Keyword.class, "_keywordList", "keyword", NodeType.Element);
        handler = new XMLFieldHandler() {
            public Object getValue(Object object) { return ((EDXLDistribution) object).getKeyword(); }
            public void setValue(Object object, Object value) { ((EDXLDistribution) object).addKeyword((Keyword) value); }
            public Object newInstance(Object parent) { return new Keyword(); }
        };
        add(desc, handler, true, false);
        // distributionReference is a repeatable list of plain Strings, so newInstance returns null
        // like the single String fields do.
        desc = new XMLFieldDescriptorImpl(String.class, "_distributionReferenceList", "distributionReference", NodeType.Element);
        handler = new XMLFieldHandler() {
            public Object getValue(Object object) { return ((EDXLDistribution) object).getDistributionReference(); }
            public void setValue(Object object, Object value) { ((EDXLDistribution) object).addDistributionReference((String) value); }
            public Object newInstance(Object parent) { return null; }
        };
        add(desc, handler, true, false);
        desc = new XMLFieldDescriptorImpl(ExplicitAddress.class, "_explicitAddressList", "explicitAddress", NodeType.Element);
        handler = new XMLFieldHandler() {
            public Object getValue(Object object) { return ((EDXLDistribution) object).getExplicitAddress(); }
            public void setValue(Object object, Object value) { ((EDXLDistribution) object).addExplicitAddress((ExplicitAddress) value); }
            public Object newInstance(Object parent) { return new ExplicitAddress(); }
        };
        add(desc, handler, true, false);
        desc = new XMLFieldDescriptorImpl(TargetArea.class, "_targetAreaList", "targetArea", NodeType.Element);
        handler = new XMLFieldHandler() {
            public Object getValue(Object object) { return ((EDXLDistribution) object).getTargetArea(); }
            public void setValue(Object object, Object value) { ((EDXLDistribution) object).addTargetArea((TargetArea) value); }
            public Object newInstance(Object parent) { return new TargetArea(); }
        };
        add(desc, handler, true, false);
        // contentObject is registered last, so it is the final entry in the descriptor list.
        desc = new XMLFieldDescriptorImpl(ContentObject.class, "_contentObjectList", "contentObject", NodeType.Element);
        handler = new XMLFieldHandler() {
            public Object getValue(Object object) { return ((EDXLDistribution) object).getContentObject(); }
            public void setValue(Object object, Object value) { ((EDXLDistribution) object).addContentObject((ContentObject) value); }
            public Object newInstance(Object parent) { return new ContentObject(); }
        };
        add(desc, handler, true, false);
    }

    /**
     * A required field must occur once; the others may be absent.
     */
    private void add(XMLFieldDescriptorImpl desc, FieldHandler handler, boolean multivalued, boolean required) {
        // The same six steps run for every field, so the namespace and the minOccurs rule stay the
        // same for all fourteen elements.
        desc.setHandler(handler);
        desc.setNameSpaceURI("urn:oasis:names:tc:emergency:EDXL:DE:1.0");
        desc.setMultivalued(multivalued);
        desc.setRequired(required);
        // The validator is attached after registration; the descriptor is the same object, so it
        // still applies.
        addFieldDescriptor(desc);
        FieldValidator fieldValidator = new FieldValidator();
        // For example, distributionID (required) gets minOccurs 1, while senderRole (optional)
        // gets minOccurs 0. Neither gets a maxOccurs.
        fieldValidator.setMinOccurs(required ? 1 : 0);
        desc.setValidator(fieldValidator);
    }

    public AccessMode getAccessMode() {
        return null;
    }

    public ClassDescriptor getExtends() {
        return super.getExtends();
    }

    public FieldDescriptor getIdentity() {
        return identity == null ? super.getIdentity() : identity;
    }

    public Class getJavaClass() {
        // Every handler casts to EDXLDistribution, so this descriptor applies only to that class.
        return EDXLDistribution.class;
    }

    public String getNameSpacePrefix() {
        return nsPrefix;
    }

    public String getNameSpaceURI() {
        return nsURI;
    }

    public TypeValidator getValidator() {
        // The descriptor doubles as the type validator, so validation checks the field validators
        // set by add.
        return this;
    }

    public String getXMLName() {
        return xmlName;
    }
}
