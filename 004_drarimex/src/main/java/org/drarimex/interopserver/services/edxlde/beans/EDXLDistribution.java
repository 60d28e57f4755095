/*
 * Holds an outgoing or incoming distribution envelope as seven ordered lists of child elements
 * (sender and recipient roles, keywords, references, explicit addresses, target areas, content
 * objects) plus scalar header fields, and converts it to and from XML through Castor. Each list
 * has the same set of accessors: append or insert, indexed get and replace, whole-array get and
 * replace, remove by index, remove all, count and enumerate. XML comes out through marshal, and
 * validate and isValid check the object with Castor's Validator. getEDXLDistributionXML returns
 * text stored with setEDXLDistributionXML when there is any, and marshals the current fields only
 * when none is stored.
 */
package org.drarimex.interopserver.services.edxlde.beans;

import java.io.StringWriter;
import java.util.Date;
import java.util.Vector;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * Vector methods are each synchronized, but compound steps such as the clear-then-refill in the
 * array setters are not atomic, so concurrent callers can observe a half-filled list.
 */
public class EDXLDistribution implements java.io.Serializable {
    /**
     * Each list starts empty rather than null, so counts, enumerations and array getters work on a
     * fresh instance without any prior add.
     */
    private Vector _senderRoleList = new Vector();
	private Vector _recipientRoleList = new Vector();
	private Vector _keywordList = new Vector();
	private Vector _distributionReferenceList = new Vector();
	private Vector _explicitAddressList = new Vector();
	private Vector _targetAreaList = new Vector();
	private Vector _contentObjectList = new Vector();
    /**
     * When non-null, this text is returned by getEDXLDistributionXML as is, so later changes to
     * the fields or lists no longer show up in that method's result.
     */
    private String expliciteXML = null;

    /**
     * Castor's Unmarshaller creates instances from the class, which needs this public no-argument
     * constructor.
     */
    public EDXLDistribution() {
          //-- This constructor was intentionaly left blank
    }

    /**
     * Appends at the end, after any existing elements; Vector accepts null, so a null entry is
     * stored and later counted and returned like any other.
     */
    public void addContentObject(ContentObject vContentObject)
            throws java.lang.IndexOutOfBoundsException {
        _contentObjectList.addElement(vContentObject);
    }

    /**
     * Inserts before the element now at index and shifts it and all later ones up by one; e.g. [A,
     * B] with index 1 becomes [A, X, B]. Index may range from 0 to the current size, and Vector
     * rejects anything else with ArrayIndexOutOfBoundsException.
     */
    public void addContentObject(int index, ContentObject vContentObject)
            throws java.lang.IndexOutOfBoundsException {
        _contentObjectList.insertElementAt(vContentObject, index);
    }

    public void addDistributionReference(String vDistributionReference)
            throws java.lang.IndexOutOfBoundsException {
        _distributionReferenceList.addElement(vDistributionReference);
    }

    public void addDistributionReference(int index,
            String vDistributionReference)
            throws java.lang.IndexOutOfBoundsException {
        // Same insert-and-shift rule as the other indexed add methods, applied to the plain string
        // references.
        _distributionReferenceList.insertElementAt(vDistributionReference, index);
    }

    public void addExplicitAddress(ExplicitAddress vExplicitAddress)
            throws java.lang.IndexOutOfBoundsException {
        _explicitAddressList.addElement(vExplicitAddress);
    }

    public void addExplicitAddress(int index, ExplicitAddress vExplicitAddress)
            throws java.lang.IndexOutOfBoundsException {
        _explicitAddressList.insertElementAt(vExplicitAddress, index);
    }

    public void addKeyword(Keyword vKeyword)
            throws java.lang.IndexOutOfBoundsException {
        _keywordList.addElement(vKeyword);
    }

    public void addKeyword(int index, Keyword vKeyword)
            throws java.lang.IndexOutOfBoundsException {
        _keywordList.insertElementAt(vKeyword, index);
    }

    public void addRecipientRole(RecipientRole vRecipientRole)
            throws java.lang.IndexOutOfBoundsException {
        _recipientRoleList.addElement(vRecipientRole);
    }

    public void addRecipientRole(int index, RecipientRole vRecipientRole)
            throws java.lang.IndexOutOfBoundsException {
        _recipientRoleList.insertElementAt(vRecipientRole, index);
    }

    public void addSenderRole(SenderRole vSenderRole)
            throws java.lang.IndexOutOfBoundsException {
        _senderRoleList.addElement(vSenderRole);
    }

    public void addSenderRole(int index, SenderRole vSenderRole)
            throws java.lang.IndexOutOfBoundsException {
        _senderRoleList.insertElementAt(vSenderRole, index);
    }

    public void addTargetArea(TargetArea vTargetArea)
            throws java.lang.IndexOutOfBoundsException {
        _targetAreaList.addElement(vTargetArea);
    }

    public void addTargetArea(int index, TargetArea vTargetArea)
            throws java.lang.IndexOutOfBoundsException {
        _targetAreaList.insertElementAt(vTargetArea, index);
    }

    /**
     * The Enumeration reads the live Vector, not a snapshot, so adds or removes made while
     * iterating are seen by it; the array getters return a copy instead.
     */
    public java.util.Enumeration enumerateContentObject() {
        return _contentObjectList.elements();
    }

    public java.util.Enumeration enumerateDistributionReference() {
        return _distributionReferenceList.elements();
    }

    public java.util.Enumeration enumerateExplicitAddress() {
        return _explicitAddressList.elements();
    }

    public java.util.Enumeration enumerateKeyword() {
        return _keywordList.elements();
    }

    public java.util.Enumeration enumerateRecipientRole() {
        return _recipientRoleList.elements();
    }

    public java.util.Enumeration enumerateSenderRole() {
        return _senderRoleList.elements();
    }

    public java.util.Enumeration enumerateTargetArea() {
        return _targetAreaList.elements();
    }
    private String _combinedConfidentiality;

    public String getCombinedConfidentiality() {
        return this._combinedConfidentiality;
    }

    public ContentObject getContentObject(int index)
            throws java.lang.IndexOutOfBoundsException {
        // Negative indexes are rejected here before the Vector is touched; Vector itself signals
        // other bad indexes from elementAt.
        if (index < 0 || index > _contentObjectList.size()) {
            throw new IndexOutOfBoundsException();
        }
        return (ContentObject) _contentObjectList.elementAt(index);
    }

    /**
     * Copies the list into a new array of exactly the current size; an empty list yields a
     * zero-length array, never null. Changing the array does not change the list, though both
     * refer to the same element objects.
     */
    public ContentObject[] getContentObject() {
        int size = _contentObjectList.size();
        ContentObject[] mArray = new ContentObject[size];
        for (int index = 0; index < size; index++) {
            // The cast is needed because the raw Vector holds Object; an element of another type
            // would fail here with ClassCastException.
            mArray[index] = (ContentObject) _contentObjectList.elementAt(index);
        }
        return mArray;
    }

    public int getContentObjectCount() {
        return _contentObjectList.size();
    }
    private Date _dateTimeSent;

    public Date getDateTimeSent() {
        return this._dateTimeSent;
    }
    private String _distributionID;

    public String getDistributionID() {
        return this._distributionID;
    }

    public String getDistributionReference(int index)
            throws java.lang.IndexOutOfBoundsException {
        if (index < 0 || index > _distributionReferenceList.size()) {
            throw new IndexOutOfBoundsException();
        }
        return (String) _distributionReferenceList.elementAt(index);
    }

    /**
     * Same copying rule as the other array getters: a new array each call, sized to the list at
     * that moment.
     */
    public String[] getDistributionReference() {
        int size = _distributionReferenceList.size();
        String[] mArray = new String[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (String) _distributionReferenceList.elementAt(index);
        }
        return mArray;
    }

    public int getDistributionReferenceCount() {
        return _distributionReferenceList.size();
    }
    private String _distributionStatus;

    public String getDistributionStatus() {
        return this._distributionStatus;
    }
    private String _distributionType;

    public String getDistributionType() {
        return this._distributionType;
    }

    public ExplicitAddress getExplicitAddress(int index)
            throws java.lang.IndexOutOfBoundsException {
        if (index < 0 || index > _explicitAddressList.size()) {
            throw new IndexOutOfBoundsException();
        }
        return (ExplicitAddress) _explicitAddressList.elementAt(index);
    }

    public ExplicitAddress[] getExplicitAddress() {
        int size = _explicitAddressList.size();
        ExplicitAddress[] mArray = new ExplicitAddress[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (ExplicitAddress) _explicitAddressList.elementAt(index);
        }
        return mArray;
    }

    public int getExplicitAddressCount() {
        return _explicitAddressList.size();
    }

    public Keyword getKeyword(int index)
            throws java.lang.IndexOutOfBoundsException {
        if (index < 0 || index > _keywordList.size()) {
            throw new IndexOutOfBoundsException();
        }
        return (Keyword) _keywordList.elementAt(index);
    }

    public Keyword[] getKeyword() {
        int size = _keywordList.size();
        Keyword[] mArray = new Keyword[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (Keyword) _keywordList.elementAt(index);
        }
        return mArray;
    }

    public int getKeywordCount() {
        return _keywordList.size();
    }
    private String _language;

    public String getLanguage() {
        return this._language;
    }

    public RecipientRole getRecipientRole(int index)
            throws java.lang.IndexOutOfBoundsException {
        if (index < 0 || index > _recipientRoleList.size()) {
            throw new IndexOutOfBoundsException();
        }
        return (RecipientRole) _recipientRoleList.elementAt(index);
    }

    public RecipientRole[] getRecipientRole() {
        int size = _recipientRoleList.size();
        RecipientRole[] mArray = new RecipientRole[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (RecipientRole) _recipientRoleList.elementAt(index);
        }
        return mArray;
    }

    public int getRecipientRoleCount() {
        return _recipientRoleList.size();
    }
    private String _senderID;

    public String getSenderID() {
        return this._senderID;
    }

    public SenderRole getSenderRole(int index)
            throws java.lang.IndexOutOfBoundsException {
        if (index < 0 || index > _senderRoleList.size()) {
            throw new IndexOutOfBoundsException();
        }
        return (SenderRole) _senderRoleList.elementAt(index);
    }

    public SenderRole[] getSenderRole() {
        int size = _senderRoleList.size();
        SenderRole[] mArray = new SenderRole[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (SenderRole) _senderRoleList.elementAt(index);
        }
        return mArray;
    }

    public int getSenderRoleCount() {
        return _senderRoleList.size();
    }

    public TargetArea getTargetArea(int index)
            throws java.lang.IndexOutOfBoundsException {
        if (index < 0 || index > _targetAreaList.size()) {
            throw new IndexOutOfBoundsException();
        }
        return (TargetArea) _targetAreaList.elementAt(index);
    }

    public TargetArea[] getTargetArea() {
        int size = _targetAreaList.size();
        TargetArea[] mArray = new TargetArea[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (TargetArea) _targetAreaList.elementAt(index);
        }
        return mArray;
    }

    public int getTargetAreaCount() {
        return _targetAreaList.size();
    }

    /**
     * Converts the exception from validate into a boolean; only ValidationException is caught, so
     * any other runtime failure from the validator still propagates.
     */
    public boolean isValid() {
        try {
            this.validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * Delegates to Castor's static Marshaller, which writes this object's fields as XML to the
     * writer; the ValidationException in the throws clause comes from the check Castor runs before
     * writing.
     */
    public void marshal(java.io.Writer out)
            throws org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, out);
    }

    /**
     * Same as the Writer form, but emits SAX events to the handler instead of text, so the caller
     * can build a DOM or chain further processing.
     */
    public void marshal(org.xml.sax.ContentHandler handler)
            throws java.io.IOException, org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, handler);
    }

    /**
     * Empties the list in place, so an Enumeration already obtained from it sees no further
     * elements.
     */
    public void removeAllContentObject() {
        _contentObjectList.removeAllElements();
    }

    public void removeAllDistributionReference() {
        _distributionReferenceList.removeAllElements();
    }

    public void removeAllExplicitAddress() {
        _explicitAddressList.removeAllElements();
    }

    public void removeAllKeyword() {
        _keywordList.removeAllElements();
    }

    public void removeAllRecipientRole() {
        _recipientRoleList.removeAllElements();
    }

    public void removeAllSenderRole() {
        _senderRoleList.removeAllElements();
    }

    public void removeAllTargetArea() {
        _targetAreaList.removeAllElements();
    }

    public ContentObject removeContentObject(int index) {
        // The element is read before removal so it can be returned; for an index outside 0 to size
        // minus one, elementAt throws ArrayIndexOutOfBoundsException and the list stays unchanged.
        Object obj = _contentObjectList.elementAt(index);
        // Removal shifts all later elements down by one; e.g. removing index 0 from [A, B, C]
        // returns A and leaves [B, C].
        _contentObjectList.removeElementAt(index);
        return (ContentObject) obj;
    }

    public String removeDistributionReference(int index) {
        Object obj = _distributionReferenceList.elementAt(index);
        _distributionReferenceList.removeElementAt(index);
        return (String) obj;
    }

    public ExplicitAddress removeExplicitAddress(int index) {
        Object obj = _explicitAddressList.elementAt(index);
        _explicitAddressList.removeElementAt(index);
        return (ExplicitAddress) obj;
    }

    public Keyword removeKeyword(int index) {
        Object obj = _keywordList.elementAt(index);
        _keywordList.removeElementAt(index);
        return (Keyword) obj;
    }

    public RecipientRole removeRecipientRole(int index) {
        Object obj = _recipientRoleList.elementAt(index);
        _recipientRoleList.removeElementAt(index);
        return (RecipientRole) obj;
    }

    public SenderRole removeSenderRole(int index) {
        Object obj = _senderRoleList.elementAt(index);
        _senderRoleList.removeElementAt(index);
        return (SenderRole) obj;
    }

    public TargetArea removeTargetArea(int index) {
        Object obj = _targetAreaList.elementAt(index);
        _targetAreaList.removeElementAt(index);
        return (TargetArea) obj;
    }

    public void setCombinedConfidentiality(String _combinedConfidentiality) {
        this._combinedConfidentiality = _combinedConfidentiality;
    }

    /**
     * Replaces the element at index in place and keeps the size unchanged; unlike the two-argument
     * add, it never inserts or shifts.
     */
    public void setContentObject(int index, ContentObject vContentObject)
            throws java.lang.IndexOutOfBoundsException {
        if (index < 0 || index > _contentObjectList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _contentObjectList.setElementAt(vContentObject, index);
    }

    /**
     * Replaces the whole list with the array's contents in array order; e.g. a list [A, B, C] and
     * array {X} give [X], and an empty array just clears the list. A null array throws
     * NullPointerException only after the list has already been cleared.
     */
    public void setContentObject(ContentObject[] contentObjectArray) {
        //-- copy array
        _contentObjectList.removeAllElements();
        for (int i = 0; i < contentObjectArray.length; i++) {
            _contentObjectList.addElement(contentObjectArray[i]);
        }
    }

    /**
     * The Date is stored as given, not copied, so later changes to that Date object by the caller
     * also change this field.
     */
    public void setDateTimeSent(Date _dateTimeSent) {
        this._dateTimeSent = _dateTimeSent;
    }

    public void setDistributionID(String _distributionID) {
        this._distributionID = _distributionID;
    }

    public void setDistributionReference(int index,
            String vDistributionReference)
            throws java.lang.IndexOutOfBoundsException {
        if (index < 0 || index > _distributionReferenceList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _distributionReferenceList.setElementAt(vDistributionReference, index);
    }

    /**
     * Same clear-then-append rule as the other array setters, so the references end up exactly in
     * the order of the given array.
     */
    public void setDistributionReference(String[] distributionReferenceArray) {
        //-- copy array
        _distributionReferenceList.removeAllElements();
        for (int i = 0; i < distributionReferenceArray.length; i++) {
            _distributionReferenceList.addElement(distributionReferenceArray[i]);
        }
    }

    public void setDistributionStatus(String _distributionStatus) {
        this._distributionStatus = _distributionStatus;
    }

    public void setDistributionType(String _distributionType) {
        this._distributionType = _distributionType;
    }

    /**
     * Replaces one address in place; the list's size and the positions of the other addresses stay
     * the same.
     */
    public void setExplicitAddress(int index, ExplicitAddress vExplicitAddress)
            throws java.lang.IndexOutOfBoundsException {
        if (index < 0 || index > _explicitAddressList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _explicitAddressList.setElementAt(vExplicitAddress, index);
    }

    /**
     * Like the other array setters, this clears the list first, so a failure partway through
     * leaves only the elements copied so far.
     */
    public void setExplicitAddress(ExplicitAddress[] explicitAddressArray) {
        //-- copy array
        _explicitAddressList.removeAllElements();
        for (int i = 0; i < explicitAddressArray.length; i++) {
            _explicitAddressList.addElement(explicitAddressArray[i]);
        }
    }

    public void setKeyword(int index, Keyword vKeyword)
            throws java.lang.IndexOutOfBoundsException {
        if (index < 0 || index > _keywordList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _keywordList.setElementAt(vKeyword, index);
    }

    /**
     * Clears and refills the keyword list from the array, dropping every previous keyword,
     * including ones added through addKeyword.
     */
    public void setKeyword(Keyword[] keywordArray) {
        //-- copy array
        _keywordList.removeAllElements();
        for (int i = 0; i < keywordArray.length; i++) {
            _keywordList.addElement(keywordArray[i]);
        }
    }

    public void setLanguage(String _language) {
        this._language = _language;
    }

    public void setRecipientRole(int index, RecipientRole vRecipientRole)
            throws java.lang.IndexOutOfBoundsException {
        if (index < 0 || index > _recipientRoleList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _recipientRoleList.setElementAt(vRecipientRole, index);
    }

    /**
     * Clears and refills the recipient roles in array order; pass a zero-length array to remove
     * them all.
     */
    public void setRecipientRole(RecipientRole[] recipientRoleArray) {
        //-- copy array
        _recipientRoleList.removeAllElements();
        for (int i = 0; i < recipientRoleArray.length; i++) {
            _recipientRoleList.addElement(recipientRoleArray[i]);
        }
    }

    public void setSenderID(String _senderID) {
        this._senderID = _senderID;
    }

    public void setSenderRole(int index, SenderRole vSenderRole)
            throws java.lang.IndexOutOfBoundsException {
        if (index < 0 || index > _senderRoleList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _senderRoleList.setElementAt(vSenderRole, index);
    }

    /**
     * Clears and refills the sender roles in array order; any Enumeration taken before the call
     * reads the new contents.
     */
    public void setSenderRole(SenderRole[] senderRoleArray) {
        //-- copy array
        _senderRoleList.removeAllElements();
        for (int i = 0; i < senderRoleArray.length; i++) {
            _senderRoleList.addElement(senderRoleArray[i]);
        }
    }

    public void setTargetArea(int index, TargetArea vTargetArea)
            throws java.lang.IndexOutOfBoundsException {
        if (index < 0 || index > _targetAreaList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _targetAreaList.setElementAt(vTargetArea, index);
    }

    /**
     * Clears and refills the target areas in array order, the same way the other array setters
     * rebuild their lists.
     */
    public void setTargetArea(TargetArea[] targetAreaArray) {
        //-- copy array
        _targetAreaList.removeAllElements();
        for (int i = 0; i < targetAreaArray.length; i++) {
            _targetAreaList.addElement(targetAreaArray[i]);
        }
    }

    /**
     * Castor builds a new instance of this class from the XML and fills it through its setters and
     * add methods; the result is typed as Object, so callers cast it back.
     */
    public static java.lang.Object unmarshal(java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException {
        return (EDXLDistribution) Unmarshaller.unmarshal(EDXLDistribution.class, reader);
    }

    public void validate()
            throws org.exolab.castor.xml.ValidationException {
        // A new Validator is created on each call and checks this object against the descriptors
        // Castor has for its class, throwing ValidationException at the first rule that fails.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

    /**
     * Passing null clears the stored text, and getEDXLDistributionXML goes back to marshalling the
     * fields.
     */
    public void setEDXLDistributionXML(String xmlDocument) {
        expliciteXML = xmlDocument;
    }

    // Prefers the explicitly set XML; otherwise marshals this object.
    public String getEDXLDistributionXML() {
        if (expliciteXML != null) {
            return expliciteXML;
        }
        // A fresh StringWriter collects the marshalled text, so each call produces a new string
        // and keeps no buffer in the object.
        StringWriter w = new StringWriter();
        try {
            // A ValidationException or MarshalException is rethrown unchecked, so no empty or
            // partial text is returned as the document.
            this.marshal(w);
        } catch (ValidationException e) {
            // IllegalStateException is unchecked, so callers of this getter need no throws clause,
            // but they still see the Castor exception as the cause.
            throw new IllegalStateException("EDXL distribution is not valid", e);
        } catch (MarshalException e) {
            throw new IllegalStateException("EDXL distribution could not be marshalled", e);
        }
        // Reached only when marshalling finished without an exception, so the string holds the
        // complete document.
        return w.toString();
    }
}
