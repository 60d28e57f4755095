/*
 * Holds two ordered, independent lists of XML content parts, key parts and embedded parts, and
 * moves them to and from XML through Castor. Callers fill the lists with the add methods or the
 * array setters. When writing, Castor reads the lists back through the array getters named in the
 * companion descriptor. When reading, unmarshalling builds a new instance and adds each parsed
 * element in document order. Validation and marshalling both walk the current list contents, so
 * changes made before such a call show up in its result.
 */
package org.drarimex.interopserver.services.edxlde.beans;

import java.io.Writer;
import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

public class XmlContentType implements java.io.Serializable {

	/**
	 * Raw Vector of KeyXMLContent whose order is the order written to XML; the add methods reject
	 * neither duplicates nor nulls.
	 */
	private Vector _keyXMLContentList = new Vector();

	/**
	 * Same role as the key list, for EmbeddedXMLContent; the two kinds never share one list.
	 */
	private Vector _embeddedXMLContentList = new Vector();

	public XmlContentType() {
		super();
	}

	public void addEmbeddedXMLContent(EmbeddedXMLContent vEmbeddedXMLContent)
			throws java.lang.IndexOutOfBoundsException {
		_embeddedXMLContentList.addElement(vEmbeddedXMLContent);
	}

	/**
	 * Inserts at index and shifts later entries up by one. Vector.insertElementAt throws
	 * ArrayIndexOutOfBoundsException, a subclass of IndexOutOfBoundsException, when index is
	 * negative or above the size, so an index equal to the size appends.
	 */
	public void addEmbeddedXMLContent(int index,
			EmbeddedXMLContent vEmbeddedXMLContent)
			throws java.lang.IndexOutOfBoundsException {
		_embeddedXMLContentList.insertElementAt(vEmbeddedXMLContent, index);
	}

	public void addKeyXMLContent(KeyXMLContent vKeyXMLContent)
			throws java.lang.IndexOutOfBoundsException {
		_keyXMLContentList.addElement(vKeyXMLContent);
	}

	public void addKeyXMLContent(int index, KeyXMLContent vKeyXMLContent)
			throws java.lang.IndexOutOfBoundsException {
		_keyXMLContentList.insertElementAt(vKeyXMLContent, index);
	}

	/**
	 * The Enumeration is backed by the live Vector, so adding or removing entries while iterating
	 * changes what it yields.
	 */
	public java.util.Enumeration enumerateEmbeddedXMLContent() {
		return _embeddedXMLContentList.elements();
	}

	public java.util.Enumeration enumerateKeyXMLContent() {
		return _keyXMLContentList.elements();
	}

	public EmbeddedXMLContent getEmbeddedXMLContent(int index)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _embeddedXMLContentList.size()) {
			throw new IndexOutOfBoundsException();
		}

		return (EmbeddedXMLContent) _embeddedXMLContentList
				.elementAt(index);
	}

	/**
	 * Copies into a fresh, exactly sized array, so callers and the marshaller can change the array
	 * without touching the list; an empty list gives a zero-length array, not null.
	 */
	public EmbeddedXMLContent[] getEmbeddedXMLContent() {
		int size = _embeddedXMLContentList.size();
		EmbeddedXMLContent[] mArray = new EmbeddedXMLContent[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (EmbeddedXMLContent) _embeddedXMLContentList
					.elementAt(index);
		}
		return mArray;
	}

	public int getEmbeddedXMLContentCount() {
		return _embeddedXMLContentList.size();
	}

	public KeyXMLContent getKeyXMLContent(int index)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _keyXMLContentList.size()) {
			throw new IndexOutOfBoundsException();
		}

		return (KeyXMLContent) _keyXMLContentList.elementAt(index);
	}

	public KeyXMLContent[] getKeyXMLContent() {
		int size = _keyXMLContentList.size();
		KeyXMLContent[] mArray = new KeyXMLContent[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (KeyXMLContent) _keyXMLContentList.elementAt(index);
		}
		return mArray;
	}

	public int getKeyXMLContentCount() {
		return _keyXMLContentList.size();
	}

	/**
	 * Turns a ValidationException from validate into false, so callers can test the object without
	 * handling the exception; other runtime exceptions still propagate.
	 */
	public boolean isValid() {
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * Castor looks up the descriptor class for this type when marshalling and uses its handlers to
	 * read both lists.
	 */
	public void marshal(Writer out) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, out);
	}

	public void marshal(org.xml.sax.ContentHandler handler)
			throws java.io.IOException,
			org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, handler);
	}

	public void removeAllEmbeddedXMLContent() {
		_embeddedXMLContentList.removeAllElements();
	}

	public void removeAllKeyXMLContent() {
		_keyXMLContentList.removeAllElements();
	}

	/**
	 * Reads the element before removing it so it can be returned; an index outside 0 to size minus
	 * one throws from elementAt before anything is removed.
	 */
	public EmbeddedXMLContent removeEmbeddedXMLContent(int index) {
		Object obj = _embeddedXMLContentList.elementAt(index);
		_embeddedXMLContentList.removeElementAt(index);
		return (EmbeddedXMLContent) obj;
	}

	public KeyXMLContent removeKeyXMLContent(int index) {
		Object obj = _keyXMLContentList.elementAt(index);
		_keyXMLContentList.removeElementAt(index);
		return (KeyXMLContent) obj;
	}

	public void setEmbeddedXMLContent(int index,
			EmbeddedXMLContent vEmbeddedXMLContent)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _embeddedXMLContentList.size()) {
			throw new IndexOutOfBoundsException();
		}
		_embeddedXMLContentList.setElementAt(vEmbeddedXMLContent, index);
	}

	/**
	 * Replaces the whole list: it is cleared first and then filled in array order, so a null array
	 * throws NullPointerException after the old contents are already gone.
	 */
	public void setEmbeddedXMLContent(EmbeddedXMLContent[] vEmbeddedXMLContentArray) {
		// -- copy array
		_embeddedXMLContentList.removeAllElements();
		for (int i = 0; i < vEmbeddedXMLContentArray.length; i++) {
			_embeddedXMLContentList.addElement(vEmbeddedXMLContentArray[i]);
		}
	}

	public void setKeyXMLContent(int index, KeyXMLContent vKeyXMLContent)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _keyXMLContentList.size()) {
			throw new IndexOutOfBoundsException();
		}
		_keyXMLContentList.setElementAt(vKeyXMLContent, index);
	}

	public void setKeyXMLContent(KeyXMLContent[] vKeyXMLContentArray) {
		// -- copy array
		_keyXMLContentList.removeAllElements();
		for (int i = 0; i < vKeyXMLContentArray.length; i++) {
			_keyXMLContentList.addElement(vKeyXMLContentArray[i]);
		}
	}

	/**
	 * Static, so no instance is needed. Castor parses the reader into a new XmlContentType,
	 * filling its lists through the descriptor's setValue handlers, which call the single-argument
	 * add methods. The result is typed as Object, so callers must cast it.
	 */
	public static java.lang.Object unmarshal(java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return (XmlContentType) Unmarshaller.unmarshal(
				org.drarimex.interopserver.services.edxlde.beans.XmlContentType.class, reader);
	}

	/**
	 * Castor's Validator checks this object against the field validators in its descriptor; both
	 * lists there have a minimum count of zero, so empty lists alone do not fail it.
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
