/*
 * Castor XML class descriptor for the top-level targetArea element in the EDXL-DE 1.0 namespace.
 * It inherits the five repeated string field descriptors that TargetAreaTypeDescriptor's
 * constructor registers, and binds them to the TargetArea class instead of TargetAreaType.
 */
package org.drarimex.interopserver.services.edxlde.beans;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;

public class TargetAreaDescriptor extends TargetAreaTypeDescriptor {

	private String nsPrefix;
	private String nsURI;
	private String xmlName;
	private XMLFieldDescriptor identity;
	static Class targetAreaClass;

	public TargetAreaDescriptor() {

		super();
		// Records a separate TargetAreaTypeDescriptor as the type this descriptor extends, without
		// flattening that descriptor's fields into this one.
		this.setExtendsWithoutFlatten(new TargetAreaTypeDescriptor());
		nsURI = "urn:oasis:names:tc:emergency:EDXL:DE:1.0";
		xmlName = "targetArea";
	}

	public AccessMode getAccessMode() {

		return null;
	}

	public ClassDescriptor getExtends() {

		return super.getExtends();
	}

	public FieldDescriptor getIdentity() {

		// Uses this class's own identity when one is set, otherwise the parent descriptor's
		// identity.
		return (identity == null) ? super.getIdentity() : identity;
	}

	public Class getJavaClass() {

		// Loaded by name on the first call and cached in the static field, so later calls reuse
		// the same Class.
		return (targetAreaClass == null)
				? (targetAreaClass = (loadClass("org.drarimex.interopserver.services.edxlde.beans.TargetArea")))
				: targetAreaClass;
	}

	public String getNameSpacePrefix() {

		return nsPrefix;
	}

	public String getNameSpaceURI() {

		return nsURI;
	}

	public TypeValidator getValidator() {

		return this;
	}

	public String getXMLName() {

		return xmlName;
	}

	static Class loadClass(String loadClass) {

		try {
			return (Class.forName(loadClass));
		} catch (ClassNotFoundException classnotfoundexception) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
		}
	}
}
