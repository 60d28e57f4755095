/*
 * Holds the contents of an EDXL-DE target area as five independent ordered lists of strings:
 * circles, polygons, countries, subdivisions and UN location codes. Each list has the same set of
 * operations (append, insert, indexed read and replace, array copy, count, enumeration, remove
 * one, clear and replace all), and each operation acts only on that list's own Vector. Marshalling
 * to XML, unmarshalling from a Reader and validation are handed to Castor. Castor's descriptor for
 * this class reads each list through the array getter and fills it through the single-value add
 * method, with one call per XML element.
 */
package org.drarimex.interopserver.services.edxlde.beans;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

public class TargetAreaType implements Serializable {
	/**
	 * Every mutator takes a String, so the casts in the getters always succeed; null entries are
	 * allowed and are returned as null.
	 */
	private Vector _circleList = new Vector();
	private Vector _polygonList = new Vector();
	private Vector _countryList = new Vector();
	private Vector _subdivisionList = new Vector();
	private Vector _locCodeUNList = new Vector();

	/**
	 * Cached Class used by unmarshal, filled by loadClass on first use.
	 */
	static Class targetAreaTypeClass;

	public TargetAreaType() {

		super();
	}

	public void addCircle(String vCircle) throws IndexOutOfBoundsException {

		_circleList.addElement(vCircle);
	}

	/**
	 * Inserts before the element at index and shifts later elements up; an index equal to the
	 * count appends. For example, addCircle(1, x) on [a, b] gives [a, x, b].
	 * Vector.insertElementAt throws ArrayIndexOutOfBoundsException, a subclass of
	 * IndexOutOfBoundsException, for a negative index or one greater than the count. The other
	 * indexed add methods below work the same way.
	 */
	public void addCircle(int index, String vCircle)
			throws IndexOutOfBoundsException {

		_circleList.insertElementAt(vCircle, index);
	}

	public void addCountry(String vCountry) throws IndexOutOfBoundsException {

		_countryList.addElement(vCountry);
	}

	public void addCountry(int index, String vCountry)
			throws IndexOutOfBoundsException {

		_countryList.insertElementAt(vCountry, index);
	}

	public void addLocCodeUN(String vLocCodeUN)
			throws IndexOutOfBoundsException {

		_locCodeUNList.addElement(vLocCodeUN);
	}

	public void addLocCodeUN(int index, String vLocCodeUN)
			throws IndexOutOfBoundsException {

		_locCodeUNList.insertElementAt(vLocCodeUN, index);
	}

	public void addPolygon(String vPolygon) throws IndexOutOfBoundsException {

		_polygonList.addElement(vPolygon);
	}

	public void addPolygon(int index, String vPolygon)
			throws IndexOutOfBoundsException {

		_polygonList.insertElementAt(vPolygon, index);
	}

	public void addSubdivision(String vSubdivision)
			throws IndexOutOfBoundsException {

		_subdivisionList.addElement(vSubdivision);
	}

	public void addSubdivision(int index, String vSubdivision)
			throws IndexOutOfBoundsException {

		_subdivisionList.insertElementAt(vSubdivision, index);
	}

	/**
	 * Returns a live Enumeration over the Vector, not a copy. It is not fail-fast, so changes made
	 * during the walk are seen by it rather than rejected.
	 */
	public Enumeration enumerateCircle() {

		return _circleList.elements();
	}

	public Enumeration enumerateCountry() {

		return _countryList.elements();
	}

	public Enumeration enumerateLocCodeUN() {

		return _locCodeUNList.elements();
	}

	public Enumeration enumeratePolygon() {

		return _polygonList.elements();
	}

	public Enumeration enumerateSubdivision() {

		return _subdivisionList.elements();
	}

	/**
	 * Negative indexes and indexes above the count fail the check. An index equal to the count
	 * passes the check, and Vector.elementAt then throws ArrayIndexOutOfBoundsException, so
	 * callers see an IndexOutOfBoundsException in every out-of-range case.
	 */
	public String getCircle(int index) throws IndexOutOfBoundsException {

		if (index < 0 || index > _circleList.size()) {
			throw new IndexOutOfBoundsException();
		} else {
			return (String) _circleList.elementAt(index);
		}
	}

	/**
	 * Copies the list into a new array on each call, so the caller may change the array without
	 * touching the list. An empty list gives a zero-length array, never null. Castor's descriptor
	 * reads the field through this method.
	 */
	public String[] getCircle() {

		int size = _circleList.size();
		String mArray[] = new String[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (String) _circleList.elementAt(index);
		}
		return mArray;
	}

	public int getCircleCount() {

		return _circleList.size();
	}

	public String getCountry(int index) throws IndexOutOfBoundsException {

		if (index < 0 || index > _countryList.size()) {
			throw new IndexOutOfBoundsException();
		} else {
			return (String) _countryList.elementAt(index);
		}
	}

	public String[] getCountry() {

		int size = _countryList.size();
		String mArray[] = new String[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (String) _countryList.elementAt(index);
		}
		return mArray;
	}

	public int getCountryCount() {

		return _countryList.size();
	}

	public String getLocCodeUN(int index) throws IndexOutOfBoundsException {

		if (index < 0 || index > _locCodeUNList.size()) {
			throw new IndexOutOfBoundsException();
		} else {
			return (String) _locCodeUNList.elementAt(index);
		}
	}

	public String[] getLocCodeUN() {

		int size = _locCodeUNList.size();
		String mArray[] = new String[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (String) _locCodeUNList.elementAt(index);
		}
		return mArray;
	}

	public int getLocCodeUNCount() {

		return _locCodeUNList.size();
	}

	public String getPolygon(int index) throws IndexOutOfBoundsException {

		if (index < 0 || index > _polygonList.size()) {
			throw new IndexOutOfBoundsException();
		} else {
			return (String) _polygonList.elementAt(index);
		}
	}

	public String[] getPolygon() {

		int size = _polygonList.size();
		String mArray[] = new String[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (String) _polygonList.elementAt(index);
		}
		return mArray;
	}

	public int getPolygonCount() {

		return _polygonList.size();
	}

	public String getSubdivision(int index) throws IndexOutOfBoundsException {

		if (index < 0 || index > _subdivisionList.size()) {
			throw new IndexOutOfBoundsException();
		} else {
			return (String) _subdivisionList.elementAt(index);
		}
	}

	public String[] getSubdivision() {

		int size = _subdivisionList.size();
		String mArray[] = new String[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (String) _subdivisionList.elementAt(index);
		}
		return mArray;
	}

	public int getSubdivisionCount() {

		return _subdivisionList.size();
	}

	/**
	 * Turns a ValidationException from validate into false; any other exception still propagates.
	 */
	public boolean isValid() {

		try {
			validate();
		} catch (ValidationException validationexception) {
			return false;
		}
		return true;
	}

	public void marshal(Writer writer) throws MarshalException,
			ValidationException {

		// Castor's static Marshaller writes this object as XML, using the class descriptor it
		// resolves for TargetAreaType.
		Marshaller.marshal(this, writer);
	}

	public void marshal(ContentHandler contenthandler) throws IOException,
			MarshalException, ValidationException {

		Marshaller.marshal(this, contenthandler);
	}

	public void removeAllCircle() {

		_circleList.removeAllElements();
	}

	public void removeAllCountry() {

		_countryList.removeAllElements();
	}

	public void removeAllLocCodeUN() {

		_locCodeUNList.removeAllElements();
	}

	public void removeAllPolygon() {

		_polygonList.removeAllElements();
	}

	public void removeAllSubdivision() {

		_subdivisionList.removeAllElements();
	}

	/**
	 * Reads the element before removing it so that it can be returned; later elements shift down
	 * by one. An out-of-range index throws ArrayIndexOutOfBoundsException from elementAt before
	 * the list changes. The other remove methods work the same way.
	 */
	public String removeCircle(int index) {

		Object obj = _circleList.elementAt(index);
		_circleList.removeElementAt(index);
		return (String) obj;
	}

	public String removeCountry(int index) {

		Object obj = _countryList.elementAt(index);
		_countryList.removeElementAt(index);
		return (String) obj;
	}

	public String removeLocCodeUN(int index) {

		Object obj = _locCodeUNList.elementAt(index);
		_locCodeUNList.removeElementAt(index);
		return (String) obj;
	}

	public String removePolygon(int index) {

		Object obj = _polygonList.elementAt(index);
		_polygonList.removeElementAt(index);
		return (String) obj;
	}

	public String removeSubdivision(int index) {

		Object obj = _subdivisionList.elementAt(index);
		_subdivisionList.removeElementAt(index);
		return (String) obj;
	}

	/**
	 * Replaces an existing element and never grows the list. For an index equal to the count, the
	 * check passes but Vector.setElementAt throws ArrayIndexOutOfBoundsException.
	 */
	public void setCircle(int index, String vCircle)
			throws IndexOutOfBoundsException {

		if (index < 0 || index > _circleList.size()) {
			throw new IndexOutOfBoundsException();
		} else {
			_circleList.setElementAt(vCircle, index);
			return;
		}
	}

	/**
	 * Clears the list before copying, so the array's contents fully replace the old ones. A null
	 * array throws NullPointerException after the list has already been emptied, and null entries
	 * in the array are stored as null.
	 */
	public void setCircle(String vCircleArray[]) {

		_circleList.removeAllElements();
		for (int i = 0; i < vCircleArray.length; i++) {
			_circleList.addElement(vCircleArray[i]);
		}
	}

	public void setCountry(int index, String vCountry)
			throws IndexOutOfBoundsException {

		if (index < 0 || index > _countryList.size()) {
			throw new IndexOutOfBoundsException();
		} else {
			_countryList.setElementAt(vCountry, index);
			return;
		}
	}

	public void setCountry(String vCountryArray[]) {

		_countryList.removeAllElements();
		for (int i = 0; i < vCountryArray.length; i++) {
			_countryList.addElement(vCountryArray[i]);
		}
	}

	public void setLocCodeUN(int index, String vLocCodeUN)
			throws IndexOutOfBoundsException {

		if (index < 0 || index > _locCodeUNList.size()) {
			throw new IndexOutOfBoundsException();
		} else {
			_locCodeUNList.setElementAt(vLocCodeUN, index);
			return;
		}
	}

	public void setLocCodeUN(String vLocCodeUNArray[]) {

		_locCodeUNList.removeAllElements();
		for (int i = 0; i < vLocCodeUNArray.length; i++) {
			_locCodeUNList.addElement(vLocCodeUNArray[i]);
		}
	}

	public void setPolygon(int index, String vPolygon)
			throws IndexOutOfBoundsException {

		if (index < 0 || index > _polygonList.size()) {
			throw new IndexOutOfBoundsException();
		} else {
			_polygonList.setElementAt(vPolygon, index);
			return;
		}
	}

	public void setPolygon(String vPolygonArray[]) {

		_polygonList.removeAllElements();
		for (int i = 0; i < vPolygonArray.length; i++) {
			_polygonList.addElement(vPolygonArray[i]);
		}
	}

	public void setSubdivision(int index, String vSubdivision)
			throws IndexOutOfBoundsException {

		if (index < 0 || index > _subdivisionList.size()) {
			throw new IndexOutOfBoundsException();
		} else {
			_subdivisionList.setElementAt(vSubdivision, index);
			return;
		}
	}

	public void setSubdivision(String vSubdivisionArray[]) {

		_subdivisionList.removeAllElements();
		for (int i = 0; i < vSubdivisionArray.length; i++) {
			_subdivisionList.addElement(vSubdivisionArray[i]);
		}
	}

	/**
	 * Uses the cached Class so that Castor unmarshals into a TargetAreaType. The result is typed
	 * Object, so callers must cast it.
	 */
	public static Object unmarshal(Reader reader) throws MarshalException,
			ValidationException {

		return (TargetAreaType) Unmarshaller
				.unmarshal(
						(targetAreaTypeClass == null)
								? (targetAreaTypeClass = (loadClass("org.drarimex.interopserver.services.edxlde.beans.TargetAreaType")))
								: targetAreaTypeClass, reader);
	}

	public void validate() throws ValidationException {

		// A new Castor Validator checks this object against its descriptor's rules on each call.
		Validator validator = new Validator();
		validator.validate(this);
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that carries
	 * it as the cause, so the lazy lookups inside expressions need no try blocks.
	 */
	static Class loadClass(String classname) {

		try {
			return (Class.forName(classname));
		} catch (ClassNotFoundException classnotfoundexception) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
		}
	}
}
