/*
 * Tells Castor how XmlContentType maps to XML: the element xmlContentType in the EDXL-DE 1.0
 * namespace, holding keyXMLContent elements followed by embeddedXMLContent elements. Each list
 * gets a field descriptor whose handler reads the whole list as an array when marshalling and adds
 * one item at a time when unmarshalling. Both lists are multivalued with a minimum count of zero.
 * Castor creates and queries this class itself; XmlContentType never references it directly.
 */
package org.drarimex.interopserver.services.edxlde.beans;

public class XmlContentTypeDescriptor extends
		org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private java.lang.String nsPrefix;

	private java.lang.String nsURI;

	private java.lang.String xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor identity;

	@SuppressWarnings("unchecked")
	public XmlContentTypeDescriptor() {
		super();
		nsURI = "urn:oasis:names:tc:emergency:EDXL:DE:1.0";
		xmlName = "xmlContentType";
		// With a sequence compositor, the order in which field descriptors are added below
		// matters: key content must come before embedded content in the XML.
		setCompositorAsSequence();
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
		org.exolab.castor.xml.XMLFieldHandler handler = null;
		org.exolab.castor.xml.FieldValidator fieldValidator = null;

		// -- initialize element descriptors

		// -- _keyXMLContentList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
				org.drarimex.interopserver.services.edxlde.beans.KeyXMLContent.class,
				"_keyXMLContentList", "keyXMLContent",
				org.exolab.castor.xml.NodeType.Element);
		// Handler that links Castor to the bean; Castor calls its three methods, not application
		// code.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			@Override
			public java.lang.Object getValue(java.lang.Object object)
					throws IllegalStateException {
				XmlContentType target = (XmlContentType) object;
				// Returns a copied array of all key items, which Castor writes out as one element
				// each because the field is multivalued.
				return target.getKeyXMLContent();
			}

			@Override
			public void setValue(java.lang.Object object, java.lang.Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					XmlContentType target = (XmlContentType) object;
					// Called once per parsed keyXMLContent element, so appending keeps document
					// order; any failure, such as a ClassCastException, is rethrown as
					// IllegalStateException carrying only the original exception's toString text.
					target.addKeyXMLContent((KeyXMLContent) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			@Override
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Gives Castor an empty KeyXMLContent to fill from the element's content before
				// setValue adds it.
				return new KeyXMLContent();
			}
		};
		desc.setHandler(handler);
		desc.setNameSpaceURI("urn:oasis:names:tc:emergency:EDXL:DE:1.0");
		// Multivalued means getValue supplies an array of items and setValue receives them one at
		// a time.
		desc.setMultivalued(true);
		addFieldDescriptor(desc);

		// -- validation code for: _keyXMLContentList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// A zero minimum lets a document with no keyXMLContent elements validate; no maximum is
		// set here.
		fieldValidator.setMinOccurs(0);
		desc.setValidator(fieldValidator);
		// -- _embeddedXMLContentList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
				org.drarimex.interopserver.services.edxlde.beans.EmbeddedXMLContent.class,
				"_embeddedXMLContentList", "embeddedXMLContent",
				org.exolab.castor.xml.NodeType.Element);
		// Mirrors the key handler for embeddedXMLContent, with the same ordering and exception
		// behaviour.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			@Override
			public java.lang.Object getValue(java.lang.Object object)
					throws IllegalStateException {
				XmlContentType target = (XmlContentType) object;
				return target.getEmbeddedXMLContent();
			}

			@Override
			public void setValue(java.lang.Object object, java.lang.Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					XmlContentType target = (XmlContentType) object;
					target.addEmbeddedXMLContent((EmbeddedXMLContent) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			@Override
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new EmbeddedXMLContent();
			}
		};
		desc.setHandler(handler);
		desc.setNameSpaceURI("urn:oasis:names:tc:emergency:EDXL:DE:1.0");
		desc.setMultivalued(true);
		addFieldDescriptor(desc);

		// -- validation code for: _embeddedXMLContentList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(0);
		desc.setValidator(fieldValidator);
	}

	@Override
	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	@Override
	public org.exolab.castor.mapping.ClassDescriptor getExtends() {
		return null;
	}

	@Override
	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return identity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public java.lang.Class getJavaClass() {
		return org.drarimex.interopserver.services.edxlde.beans.XmlContentType.class;
	}

	@Override
	public java.lang.String getNameSpacePrefix() {
		return nsPrefix;
	}

	@Override
	public java.lang.String getNameSpaceURI() {
		return nsURI;
	}

	@Override
	public org.exolab.castor.xml.TypeValidator getValidator() {
		// XMLClassDescriptorImpl is itself a TypeValidator, so this returns itself and validation
		// runs through the field validators registered in the constructor.
		return this;
	}

	@Override
	public java.lang.String getXMLName() {
		return xmlName;
	}

}
