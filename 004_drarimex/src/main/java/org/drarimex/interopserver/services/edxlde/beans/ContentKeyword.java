/*
 * Maps a contentKeyword element to and from XML with Castor. marshal sends this object to a Writer
 * or a SAX handler, unmarshal builds a new ContentKeyword from a Reader, and validate and isValid
 * check the inherited value-list fields.
 */
package org.drarimex.interopserver.services.edxlde.beans;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

/**
 * An EDXL-DE contentKeyword: a value list URN and its values.
 */
public class ContentKeyword extends ValueListType implements Serializable {
   /**
    * Cached Class of ContentKeyword; unmarshal fills it on first use and reads it on later calls.
    */
   static Class contentKeywordClass;

   public boolean isValid() {
      try {
         this.validate();
         return true;
      } catch (ValidationException e) {
         // A failed check is reported as false rather than propagated, so callers can test without
         // a try block.
         return false;
      }
   }

   public void marshal(Writer out) throws MarshalException, ValidationException {
      Marshaller.marshal(this, out);
   }

   public void marshal(ContentHandler handler) throws IOException, MarshalException, ValidationException {
      Marshaller.marshal(this, handler);
   }

   public static Object unmarshal(Reader reader) throws MarshalException, ValidationException {
      // For example, the first call sees a null field, loads the class by name and stores it, and
      // the second call skips the lookup.
      return (ContentKeyword)Unmarshaller.unmarshal(contentKeywordClass == null ? (contentKeywordClass = classForName("org.drarimex.interopserver.services.edxlde.beans.ContentKeyword")) : contentKeywordClass, reader);
   }

   public void validate() throws ValidationException {
      // A new Validator is created on each call, so no validator state is shared between objects
      // or calls.
      Validator validator = new Validator();
      validator.validate(this);
   }

   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         // A missing class surfaces as an error with the ClassNotFoundException attached as its
         // cause.
         throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
      }
   }
}
