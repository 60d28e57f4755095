/*
 * Describes to Castor how the NonXMLContentType bean maps to and from the nonXMLContentType
 * element in the EDXL-DE 1.0 namespace. The constructor builds one field descriptor per child
 * element. Each has a handler that reads or writes the bean through its getters and setters, and a
 * validator that Castor applies when the object is checked. The compositor is a sequence, so the
 * order in which descriptors are added (mimeType, size, digest, uri, contentData) is the order the
 * children are written and expected. The remaining getters report the fixed element name,
 * namespace and bean class, and classForName loads classes on demand into the static caches.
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
import org.exolab.castor.xml.validators.IntegerValidator;
import org.exolab.castor.xml.validators.StringValidator;

/**
 * The descriptor serves as its own TypeValidator (see getValidator), so validation checks the
 * field validators registered in the constructor.
 */
public class NonXMLContentTypeDescriptor extends XMLClassDescriptorImpl {
   /**
    * Never assigned, so getNameSpacePrefix returns null.
    */
   private String nsPrefix;
   private String nsURI;
   private String xmlName;
   private XMLFieldDescriptor identity;
   /**
    * Class caches used by the ternaries below: each stays null until first needed, is then filled
    * by classForName, and is reused afterwards.
    */
   static Class byteArrayClass;
   static Class stringClass;
   static Class nonXMLContentTypeClass;

   public NonXMLContentTypeDescriptor() {
      this.nsURI = "urn:oasis:names:tc:emergency:EDXL:DE:1.0";
      this.xmlName = "nonXMLContentType";
      // Makes the children an ordered sequence, so the order of the addFieldDescriptor calls below
      // fixes the element order; reordering them changes the XML layout.
      this.setCompositorAsSequence();
      Object _handler = null;
      Object _fieldInfo = null;
      Object _memberInfo = null;
      // Binds the private field name _mimeType to the child element mimeType, typed as String.
      XMLFieldDescriptorImpl mimeTypeDesc = new XMLFieldDescriptorImpl(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, "_mimeType", "mimeType", NodeType.Element);
      mimeTypeDesc.setImmutable(true);
      mimeTypeDesc.setHandler(new XMLFieldHandler() {
         // A null result here fails validation, because the field is required with minOccurs 1
         // below.
         public Object getValue(Object object) throws IllegalStateException {
            NonXMLContentType target = (NonXMLContentType)object;
            return target.getMimeType();
         }

         // Any failure, such as a value that is not a String, is rethrown as IllegalStateException
         // carrying only the original's toString text, so the cause's stack trace is lost.
         public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
            try {
               NonXMLContentType target = (NonXMLContentType)object;
               target.setMimeType((String)value);
            } catch (Exception e) {
               throw new IllegalStateException(e.toString());
            }
         }

         public Object newInstance(Object parent) {
            return null;
         }
      });
      mimeTypeDesc.setNameSpaceURI("urn:oasis:names:tc:emergency:EDXL:DE:1.0");
      // mimeType is the only field marked required, so a NonXMLContentType without a MIME type
      // does not validate.
      mimeTypeDesc.setRequired(true);
      mimeTypeDesc.setMultivalued(false);
      this.addFieldDescriptor(mimeTypeDesc);
      FieldValidator mimeTypeValidator = new FieldValidator();
      mimeTypeValidator.setMinOccurs(1);
      StringValidator stringValidator = new StringValidator();
      // preserve keeps whitespace exactly as given, so leading or trailing spaces in a MIME type
      // are not collapsed before checking.
      stringValidator.setWhiteSpace("preserve");
      mimeTypeValidator.setValidator(stringValidator);
      mimeTypeDesc.setValidator(mimeTypeValidator);
      // size maps to a primitive int, so absence cannot be stored as null; the bean tracks it
      // through hasSize and deleteSize instead.
      XMLFieldDescriptorImpl sizeDesc = new XMLFieldDescriptorImpl(Integer.TYPE, "_size", "size", NodeType.Element);
      sizeDesc.setHandler(new XMLFieldHandler() {
         public Object getValue(Object object) throws IllegalStateException {
            NonXMLContentType target = (NonXMLContentType)object;
            // Example: a bean whose size was never set gives hasSize false, so this returns null
            // and the field is treated as absent; a size of 2048 comes back boxed as 2048.
            return !target.hasSize() ? null : new Integer(target.getSize());
         }

         public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
            try {
               NonXMLContentType target = (NonXMLContentType)object;
               // A null value clears the size rather than storing 0, which keeps "absent" distinct
               // from zero.
               if (value == null) {
                  target.deleteSize();
               } else {
                  target.setSize((Integer)value);
               }

            } catch (Exception e) {
               throw new IllegalStateException(e.toString());
            }
         }

         public Object newInstance(Object parent) {
            return null;
         }
      });
      sizeDesc.setNameSpaceURI("urn:oasis:names:tc:emergency:EDXL:DE:1.0");
      sizeDesc.setMultivalued(false);
      this.addFieldDescriptor(sizeDesc);
      // No minOccurs is set and the field is not required, so size is optional; the
      // IntegerValidator has no bounds set, so any int passes.
      FieldValidator sizeValidator = new FieldValidator();
      IntegerValidator integerValidator = new IntegerValidator();
      sizeValidator.setValidator(integerValidator);
      sizeDesc.setValidator(sizeValidator);
      // Reuses the String class already cached for mimeType.
      XMLFieldDescriptorImpl digestDesc = new XMLFieldDescriptorImpl(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, "_digest", "digest", NodeType.Element);
      digestDesc.setImmutable(true);
      digestDesc.setHandler(new XMLFieldHandler() {
         public Object getValue(Object object) throws IllegalStateException {
            NonXMLContentType target = (NonXMLContentType)object;
            return target.getDigest();
         }

         public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
            try {
               NonXMLContentType target = (NonXMLContentType)object;
               target.setDigest((String)value);
            } catch (Exception e) {
               throw new IllegalStateException(e.toString());
            }
         }

         public Object newInstance(Object parent) {
            return null;
         }
      });
      digestDesc.setNameSpaceURI("urn:oasis:names:tc:emergency:EDXL:DE:1.0");
      digestDesc.setMultivalued(false);
      this.addFieldDescriptor(digestDesc);
      FieldValidator digestValidator = new FieldValidator();
      // A fresh StringValidator, so digest's settings stay separate from the one attached to
      // mimeType.
      stringValidator = new StringValidator();
      stringValidator.setWhiteSpace("preserve");
      digestValidator.setValidator(stringValidator);
      digestDesc.setValidator(digestValidator);
      // Unlike mimeType and digest, uri is not flagged immutable.
      XMLFieldDescriptorImpl uriDesc = new XMLFieldDescriptorImpl(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, "_uri", "uri", NodeType.Element);
      uriDesc.setHandler(new XMLFieldHandler() {
         public Object getValue(Object object) throws IllegalStateException {
            NonXMLContentType target = (NonXMLContentType)object;
            return target.getUri();
         }

         public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
            try {
               NonXMLContentType target = (NonXMLContentType)object;
               target.setUri((String)value);
            } catch (Exception e) {
               throw new IllegalStateException(e.toString());
            }
         }

         public Object newInstance(Object parent) {
            // Unlike the other handlers, this one returns a new empty String rather than null when
            // Castor asks for a new field instance.
            return new String();
         }
      });
      uriDesc.setNameSpaceURI("urn:oasis:names:tc:emergency:EDXL:DE:1.0");
      uriDesc.setMultivalued(false);
      this.addFieldDescriptor(uriDesc);
      FieldValidator uriValidator = new FieldValidator();
      // A FieldValidator with nothing set adds no occurrence or type check, so uri is optional and
      // any string is accepted.
      uriDesc.setValidator(uriValidator);
      // "[B" is the JVM class name of byte[], so contentData is bound to the bean's byte-array
      // field.
      XMLFieldDescriptorImpl contentDataDesc = new XMLFieldDescriptorImpl(byteArrayClass == null ? (byteArrayClass = classForName("[B")) : byteArrayClass, "_contentData", "contentData", NodeType.Element);
      contentDataDesc.setHandler(new XMLFieldHandler() {
         public Object getValue(Object object) throws IllegalStateException {
            NonXMLContentType target = (NonXMLContentType)object;
            return target.getContentData();
         }

         public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
            try {
               NonXMLContentType target = (NonXMLContentType)object;
               target.setContentData((byte[])value);
            } catch (Exception e) {
               throw new IllegalStateException(e.toString());
            }
         }

         public Object newInstance(Object parent) {
            return null;
         }
      });
      contentDataDesc.setNameSpaceURI("urn:oasis:names:tc:emergency:EDXL:DE:1.0");
      contentDataDesc.setMultivalued(false);
      this.addFieldDescriptor(contentDataDesc);
      FieldValidator contentDataValidator = new FieldValidator();
      // As with uri, this validator imposes no checks, so contentData is optional.
      contentDataDesc.setValidator(contentDataValidator);
   }

   public AccessMode getAccessMode() {
      return null;
   }

   public ClassDescriptor getExtends() {
      return null;
   }

   /**
    * identity is never assigned in this class, so this returns null.
    */
   public FieldDescriptor getIdentity() {
      return this.identity;
   }

   public Class getJavaClass() {
      // The first call loads NonXMLContentType by name and caches it; later calls return the
      // cached Class.
      return nonXMLContentTypeClass == null ? (nonXMLContentTypeClass = classForName("org.drarimex.interopserver.services.edxlde.beans.NonXMLContentType")) : nonXMLContentTypeClass;
   }

   public String getNameSpacePrefix() {
      return this.nsPrefix;
   }

   public String getNameSpaceURI() {
      return this.nsURI;
   }

   /**
    * Returning the descriptor itself means validation uses the field validators built in the
    * constructor.
    */
   public TypeValidator getValidator() {
      return this;
   }

   public String getXMLName() {
      return this.xmlName;
   }

   /**
    * Converts the checked ClassNotFoundException into a NoClassDefFoundError that keeps the
    * original as its cause, so the ternary call sites need no try block.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
      }
   }
}
