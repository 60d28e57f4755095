package org.drarimex.interopserver.services.edxlde.beans.types;

/**
 * Castor descriptor naming DistributionTypeType as distributionTypeType in the EDXL-DE 1.0
 * namespace. No field descriptors are added, so it carries names only.
 */
public class DistributionTypeTypeDescriptor extends
		org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	//--------------------------/
	//- Class/Member Variables -/
	//--------------------------/

	private java.lang.String nsPrefix;

	private java.lang.String nsURI;

	private java.lang.String xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor identity;

	//----------------/
	//- Constructors -/
	//----------------/

	public DistributionTypeTypeDescriptor() {
		super();
		// Must match the namespace of the elements that use this type, or lookups by qualified
		// name will not pair them.
		nsURI = "urn:oasis:names:tc:emergency:EDXL:DE:1.0";
		xmlName = "distributionTypeType";
	}

	//-----------/
	//- Methods -/
	//-----------/

	/**
	 * Method getAccessMode
	 * 
	 * 
	 * 
	 * @return the access mode specified for this class.
	 */
	@Override
	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	/**
	 * Method getExtends
	 * 
	 * 
	 * 
	 * @return the extends value specified in the mapping file
	 */
	@Override
	public org.exolab.castor.mapping.ClassDescriptor getExtends() {
		return null;
	}

	/**
	 * Method getIdentity
	 * 
	 * @return the identity field
	 */
	@Override
	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return this.identity;
	}

	/**
	 * Method getJavaClass
	 * 
	 * @return the Java class represented by this descriptor.
	 */
	@SuppressWarnings("unchecked")
	public java.lang.Class getJavaClass() {
		// Castor pairs this descriptor with the enumeration class through this value.
		return org.drarimex.interopserver.services.edxlde.beans.types.DistributionTypeType.class;
	}

	/**
	 * Method getNameSpacePrefix
	 * 
	 * 
	 * 
	 * @return the namespace prefix for the XML package where the Java package is
	 *         used
	 */
	@Override
	public java.lang.String getNameSpacePrefix() {
		return this.nsPrefix;
	}

	/**
	 * Method getNameSpaceURI
	 * 
	 * 
	 * 
	 * @return the namespace URI used for the XML package where the Java package
	 *         is used
	 */
	@Override
	public java.lang.String getNameSpaceURI() {
		return this.nsURI;
	}

	/**
	 * Method getValidator
	 * 
	 * 
	 * 
	 * @return the TypeValidator for the DistributionTypeType field
	 */
	@Override
	public org.exolab.castor.xml.TypeValidator getValidator() {
		// The descriptor serves as its own TypeValidator.
		return this;
	}

	/**
	 * Method getXMLName
	 * 
	 * 
	 * 
	 * @return the XML name of the Java class field
	 */
	@Override
	public java.lang.String getXMLName() {
		return this.xmlName;
	}

}
