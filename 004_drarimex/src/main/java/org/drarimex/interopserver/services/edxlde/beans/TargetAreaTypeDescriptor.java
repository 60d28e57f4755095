/*
 * Castor XML class descriptor that maps TargetAreaType to the targetAreaType element in the
 * EDXL-DE 1.0 namespace. The constructor registers one field descriptor per list under a sequence
 * compositor, in the order circle, polygon, country, subdivision, locCodeUN, and that order is the
 * element order in XML. Each field gets an XMLFieldHandler that marshals through the class's array
 * getter and unmarshals by appending one string per element through the add method. Each field
 * also gets a validator that allows the element to be absent and keeps its whitespace.
 * TargetAreaDescriptor extends this class and reuses these fields.
 */
package org.drarimex.interopserver.services.edxlde.beans;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.FieldValidator;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;
import org.exolab.castor.xml.validators.StringValidator;

public class TargetAreaTypeDescriptor extends XMLClassDescriptorImpl {

	private String nsPrefix;
	private String nsURI;
	private String xmlName;
	private XMLFieldDescriptor identity;
	/**
	 * Both Class fields are filled lazily on first use and then reused by every later instance.
	 */
	static Class stringClass;
	static Class targetAreaTypeClass;

	public TargetAreaTypeDescriptor() {

		super();
		nsURI = "urn:oasis:names:tc:emergency:EDXL:DE:1.0";
		xmlName = "targetAreaType";
		// Child elements must appear in the order the field descriptors are added below, so
		// reordering the blocks changes the element order that is accepted and written.
		setCompositorAsSequence();
		Object typeValidator = null;
		Object handler = null;
		Object fieldDescriptor = null;
		// Multivalued String field stored in _circleList, written and read as repeated circle
		// child elements.
		XMLFieldDescriptorImpl desc = new XMLFieldDescriptorImpl(
				(stringClass == null)
						? (stringClass = loadClass("java.lang.String"))
						: stringClass, "_circleList", "circle",
				NodeType.Element);
		desc.setImmutable(true);
		XMLFieldHandler typeHandler = new XMLFieldHandler() {

			@Override
			public Object getValue(Object targetAreaType)
					throws IllegalStateException {

				// Returns a fresh String[] copy of the list; because the field is multivalued,
				// Castor writes one circle element per array entry.
				return ((TargetAreaType) targetAreaType).getCircle();
			}

			@Override
			public Object newInstance(Object obj) {

				// No object is built here; the text of each element reaches setValue as a String.
				return null;
			}

			@Override
			public void setValue(Object targetAreaType, Object value)
					throws IllegalStateException, IllegalArgumentException {

				// Called once for each circle element that is read, and it appends, so the list
				// keeps document order. Any exception from the cast or the add is rethrown as
				// IllegalStateException carrying only its message text.
				try {
					((TargetAreaType) targetAreaType)
							.addCircle((String) value);
				} catch (Exception e) {
					throw new IllegalStateException(e.toString());
				}
			}
		};
		desc.setHandler(typeHandler);
		desc.setNameSpaceURI("urn:oasis:names:tc:emergency:EDXL:DE:1.0");
		// Multivalued tells Castor that the field may repeat and that its value is a collection,
		// which is why the handler appends rather than replaces.
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		FieldValidator fieldVal = new FieldValidator();
		// A minimum of zero occurrences lets a target area have no circle elements at all, so an
		// empty list still validates.
		fieldVal.setMinOccurs(0);
		StringValidator stringVal = new StringValidator();
		// Keeps the element text exactly as read, without trimming or collapsing whitespace.
		stringVal.setWhiteSpace("preserve");
		fieldVal.setValidator(stringVal);
		desc.setValidator(fieldVal);

		// Same pattern as the circle field, for polygon elements stored in _polygonList; the
		// blocks below repeat it for country, subdivision and locCodeUN.
		desc = new XMLFieldDescriptorImpl(
				(stringClass == null) ? (stringClass = loadClass("java.lang.String"))
						: stringClass, "_polygonList", "polygon",
				NodeType.Element);
		desc.setImmutable(true);
		typeHandler = new XMLFieldHandler() {

			@Override
			public Object getValue(Object targetAreaType)
					throws IllegalStateException {

				return ((TargetAreaType) targetAreaType).getPolygon();
			}

			@Override
			public Object newInstance(Object obj) {

				return null;
			}

			@Override
			public void setValue(Object targetAreaType, Object value)
					throws IllegalStateException, IllegalArgumentException {

				try {
					((TargetAreaType) targetAreaType)
							.addPolygon((String) value);
				} catch (Exception e) {
					throw new IllegalStateException(e.toString());
				}
			}
		};
		desc.setHandler(typeHandler);
		desc.setNameSpaceURI("urn:oasis:names:tc:emergency:EDXL:DE:1.0");
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		fieldVal = new FieldValidator();
		fieldVal.setMinOccurs(0);
		stringVal = new StringValidator();
		stringVal.setWhiteSpace("preserve");
		fieldVal.setValidator(stringVal);
		desc.setValidator(fieldVal);

		desc = new XMLFieldDescriptorImpl(
				(stringClass == null) ? (stringClass = loadClass("java.lang.String"))
						: stringClass, "_countryList", "country",
				NodeType.Element);
		desc.setImmutable(true);
		typeHandler = new XMLFieldHandler() {

			@Override
			public Object getValue(Object targetAreaType)
					throws IllegalStateException {

				return ((TargetAreaType) targetAreaType).getCountry();
			}

			@Override
			public Object newInstance(Object obj) {

				return null;
			}

			@Override
			public void setValue(Object targetAreaType, Object value)
					throws IllegalStateException, IllegalArgumentException {

				try {
					((TargetAreaType) targetAreaType)
							.addCountry((String) value);
				} catch (Exception e) {
					throw new IllegalStateException(e.toString());
				}
			}
		};
		desc.setHandler(typeHandler);
		desc.setNameSpaceURI("urn:oasis:names:tc:emergency:EDXL:DE:1.0");
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		fieldVal = new FieldValidator();
		fieldVal.setMinOccurs(0);
		stringVal = new StringValidator();
		stringVal.setWhiteSpace("preserve");
		fieldVal.setValidator(stringVal);
		desc.setValidator(fieldVal);

		desc = new XMLFieldDescriptorImpl(
				(stringClass == null) ? (stringClass = loadClass("java.lang.String"))
						: stringClass, "_subdivisionList", "subdivision",
				NodeType.Element);
		desc.setImmutable(true);
		typeHandler = new XMLFieldHandler() {

			@Override
			public Object getValue(Object targetAreaType)
					throws IllegalStateException {

				return ((TargetAreaType) targetAreaType).getSubdivision();
			}

			@Override
			public Object newInstance(Object obj) {

				return null;
			}

			@Override
			public void setValue(Object targetAreaType, Object value)
					throws IllegalStateException, IllegalArgumentException {

				try {
					((TargetAreaType) targetAreaType)
							.addSubdivision((String) value);
				} catch (Exception e) {
					throw new IllegalStateException(e.toString());
				}
			}
		};
		desc.setHandler(typeHandler);
		desc.setNameSpaceURI("urn:oasis:names:tc:emergency:EDXL:DE:1.0");
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		fieldVal = new FieldValidator();
		fieldVal.setMinOccurs(0);
		stringVal = new StringValidator();
		stringVal.setWhiteSpace("preserve");
		fieldVal.setValidator(stringVal);
		desc.setValidator(fieldVal);

		desc = new XMLFieldDescriptorImpl(
				(stringClass == null) ? (stringClass = loadClass("java.lang.String"))
						: stringClass, "_locCodeUNList", "locCodeUN",
				NodeType.Element);
		desc.setImmutable(true);
		typeHandler = new XMLFieldHandler() {

			@Override
			public Object getValue(Object targetAreaType)
					throws IllegalStateException {

				return ((TargetAreaType) targetAreaType).getLocCodeUN();
			}

			@Override
			public Object newInstance(Object obj) {

				return null;
			}

			@Override
			public void setValue(Object targetAreaType, Object value)
					throws IllegalStateException, IllegalArgumentException {

				try {
					((TargetAreaType) targetAreaType)
							.addLocCodeUN((String) value);
				} catch (Exception e) {
					throw new IllegalStateException(e.toString());
				}
			}
		};
		desc.setHandler(typeHandler);
		desc.setNameSpaceURI("urn:oasis:names:tc:emergency:EDXL:DE:1.0");
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		fieldVal = new FieldValidator();
		fieldVal.setMinOccurs(0);
		stringVal = new StringValidator();
		stringVal.setWhiteSpace("preserve");
		fieldVal.setValidator(stringVal);
		desc.setValidator(fieldVal);
	}

	public AccessMode getAccessMode() {

		return null;
	}

	public ClassDescriptor getExtends() {

		// No base descriptor is returned, so the field list built in the constructor is the whole
		// field set for this type.
		return null;
	}

	public FieldDescriptor getIdentity() {

		return identity;
	}

	public Class getJavaClass() {

		// TargetAreaType is loaded by name once and then cached in the static field.
		return (targetAreaTypeClass == null)
				? (targetAreaTypeClass = (loadClass("org.drarimex.interopserver.services.edxlde.beans.TargetAreaType")))
				: targetAreaTypeClass;
	}

	public String getNameSpacePrefix() {

		return nsPrefix;
	}

	public String getNameSpaceURI() {

		return nsURI;
	}

	public TypeValidator getValidator() {

		// XMLClassDescriptorImpl is itself a TypeValidator, so validation of a TargetAreaType runs
		// through this descriptor's field validators.
		return this;
	}

	public String getXMLName() {

		return xmlName;
	}

	/**
	 * Same wrapper as in TargetAreaType: a missing class becomes an unchecked NoClassDefFoundError
	 * with the original exception as its cause.
	 */
	static Class loadClass(String loadClass) {

		try {
			return (Class.forName(loadClass));
		} catch (ClassNotFoundException classnotfoundexception) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
		}
	}
}
