/*
 * Maps SenderRole to the senderRole element in the EDXL-DE 1.0 namespace, taking its fields from
 * ValueListTypeDescriptor. The constructor sets up that parent, which getExtends returns and
 * getIdentity falls back on.
 */
package org.drarimex.interopserver.services.edxlde.beans;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;

public class SenderRoleDescriptor extends ValueListTypeDescriptor {
   private String nsPrefix;
   private String nsURI;
   private String xmlName;
   private XMLFieldDescriptor identity;
   static Class senderRoleClass;

   public SenderRoleDescriptor() {
      // Links the parent without copying its field descriptors, so the value-list fields stay
      // described by the parent alone.
      super.setExtendsWithoutFlatten(new ValueListTypeDescriptor());
      this.nsURI = "urn:oasis:names:tc:emergency:EDXL:DE:1.0";
      this.xmlName = "senderRole";
   }

   public AccessMode getAccessMode() {
      return null;
   }

   public ClassDescriptor getExtends() {
      return super.getExtends();
   }

   public FieldDescriptor getIdentity() {
      // identity is never assigned, so the parent's identity is always returned.
      return this.identity == null ? super.getIdentity() : this.identity;
   }

   public Class getJavaClass() {
      // The first call loads SenderRole by name; later calls reuse the cached Class.
      return senderRoleClass == null ? (senderRoleClass = classForName("org.drarimex.interopserver.services.edxlde.beans.SenderRole")) : senderRoleClass;
   }

   public String getNameSpacePrefix() {
      return this.nsPrefix;
   }

   public String getNameSpaceURI() {
      return this.nsURI;
   }

   public TypeValidator getValidator() {
      return this;
   }

   public String getXMLName() {
      return this.xmlName;
   }

   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
      }
   }
}
