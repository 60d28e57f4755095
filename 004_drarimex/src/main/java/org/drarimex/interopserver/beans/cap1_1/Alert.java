/*
 * Holds a CAP 1.1 alert as a plain bean and describes to Apache Axis how it maps to and from XML.
 * Header fields are simple strings or the cap1_1 value types, and the repeating code and info
 * properties are arrays with whole-array and indexed accessors. The static block builds one shared
 * TypeDesc when the class loads, and getTypeDesc returns it to the serializer. Accessors store and
 * return references as they are, with no validation, defaults or copying.
 */
package org.drarimex.interopserver.beans.cap1_1;

/**
 * A CAP 1.1 alert.
 */
public class Alert implements java.io.Serializable {
    private java.lang.String identifier;
    private java.lang.String sender;
    /**
     * sent is kept as text, unlike the Calendar times of the CAP 1.0 Info bean. No date parsing or
     * time-zone handling happens here, and any format check is left to the caller.
     */
    private java.lang.String sent;
    /**
     * status, msgType and scope use the value classes of the cap1_1 package, not the cap package
     * ones, so the two sets cannot be swapped in at compile time.
     */
    private org.drarimex.interopserver.beans.cap1_1.Status status;
    private org.drarimex.interopserver.beans.cap1_1.MsgType msgType;
    private java.lang.String source;
    private org.drarimex.interopserver.beans.cap1_1.Scope scope;
    private java.lang.String restriction;
    /**
     * addresses is a single string rather than an array, so however many recipients it names stay
     * packed in one value.
     */
    private java.lang.String addresses;
    /**
     * code is a repeating property: null when never set, otherwise one entry per code element.
     */
    private java.lang.String[] code;
    private java.lang.String note;
    /**
     * references and incidents are single strings, stored as given and never split or checked
     * against other alerts.
     */
    private java.lang.String references;
    private java.lang.String incidents;
    /**
     * Holds the info blocks of this alert, typed as the cap1_1 Info, not the CAP 1.0 Info bean.
     */
    private org.drarimex.interopserver.beans.cap1_1.Info[] info;

    /**
     * The empty constructor leaves all fields null, which the Axis bean deserializer needs before
     * it calls the setters.
     */
    public Alert() {
    }

    public java.lang.String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(java.lang.String identifier) {
        this.identifier = identifier;
    }

    public java.lang.String getSender() {
        return sender;
    }

    public void setSender(java.lang.String sender) {
        this.sender = sender;
    }

    public java.lang.String getSent() {
        return sent;
    }

    public void setSent(java.lang.String sent) {
        this.sent = sent;
    }

    public org.drarimex.interopserver.beans.cap1_1.Status getStatus() {
        return status;
    }

    public void setStatus(org.drarimex.interopserver.beans.cap1_1.Status status) {
        this.status = status;
    }

    public org.drarimex.interopserver.beans.cap1_1.MsgType getMsgType() {
        return msgType;
    }

    public void setMsgType(org.drarimex.interopserver.beans.cap1_1.MsgType msgType) {
        this.msgType = msgType;
    }

    public java.lang.String getSource() {
        return source;
    }

    public void setSource(java.lang.String source) {
        this.source = source;
    }

    public org.drarimex.interopserver.beans.cap1_1.Scope getScope() {
        return scope;
    }

    public void setScope(org.drarimex.interopserver.beans.cap1_1.Scope scope) {
        this.scope = scope;
    }

    public java.lang.String getRestriction() {
        return restriction;
    }

    public void setRestriction(java.lang.String restriction) {
        this.restriction = restriction;
    }

    public java.lang.String getAddresses() {
        return addresses;
    }

    public void setAddresses(java.lang.String addresses) {
        this.addresses = addresses;
    }

    /**
     * Returns the stored array, not a copy, so edits to its elements change this alert.
     */
    public java.lang.String[] getCode() {
        return code;
    }

    public void setCode(java.lang.String[] code) {
        this.code = code;
    }

    /**
     * Indexed read. It throws NullPointerException when code was never set and
     * ArrayIndexOutOfBoundsException when i is outside 0 to length-1.
     */
    public java.lang.String getCode(int i) {
        return this.code[i];
    }

    /**
     * Only overwrites an existing slot. With a three-element array, setCode(3, x) throws rather
     * than appending.
     */
    public void setCode(int i, java.lang.String _value) {
        this.code[i] = _value;
    }

    public java.lang.String getNote() {
        return note;
    }

    public void setNote(java.lang.String note) {
        this.note = note;
    }

    public java.lang.String getReferences() {
        return references;
    }

    public void setReferences(java.lang.String references) {
        this.references = references;
    }

    public java.lang.String getIncidents() {
        return incidents;
    }

    public void setIncidents(java.lang.String incidents) {
        this.incidents = incidents;
    }

    /**
     * Returns the same array the bean holds, so the caller and the bean share it.
     */
    public org.drarimex.interopserver.beans.cap1_1.Info[] getInfo() {
        return info;
    }

    /**
     * Replaces the whole array. null clears the info property, and an empty array leaves it set
     * but with no entries.
     */
    public void setInfo(org.drarimex.interopserver.beans.cap1_1.Info[] info) {
        this.info = info;
    }

    /**
     * Throws NullPointerException if info was never set, or ArrayIndexOutOfBoundsException if i is
     * out of range.
     */
    public org.drarimex.interopserver.beans.cap1_1.Info getInfo(int i) {
        return this.info[i];
    }

    /**
     * Never grows the array. Set a long enough array first, then fill its slots by index.
     */
    public void setInfo(int i, org.drarimex.interopserver.beans.cap1_1.Info _value) {
        this.info[i] = _value;
    }

    // Type metadata: the XML type name and the element order of the properties.
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Alert.class, true);

    static {
        // The type name is Alert in the CAP 1.1 namespace, which has a URN form rather than the
        // web-address form used by the CAP 1.0 beans.
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:oasis:names:tc:emergency:cap:1.1", "Alert"));
        // elemField is reused. Each block makes a new ElementDesc, so one element's settings
        // cannot leak into the next.
        org.apache.axis.description.ElementDesc elemField;
        elemField = new org.apache.axis.description.ElementDesc();
        // Each field name must equal the bean property name so Axis can pair the element with its
        // getter and setter. The empty namespace makes the child element unqualified.
        elemField.setFieldName("identifier");
        elemField.setXmlName(new javax.xml.namespace.QName("", "identifier"));
        // minOccurs 0 is set on every element here, including identifier, sender and sent, so this
        // description alone marks none of them as required.
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("sender");
        elemField.setXmlName(new javax.xml.namespace.QName("", "sender"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("sent");
        elemField.setXmlName(new javax.xml.namespace.QName("", "sent"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("status");
        elemField.setXmlName(new javax.xml.namespace.QName("", "status"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("msgType");
        elemField.setXmlName(new javax.xml.namespace.QName("", "msgType"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("source");
        elemField.setXmlName(new javax.xml.namespace.QName("", "source"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("scope");
        elemField.setXmlName(new javax.xml.namespace.QName("", "scope"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("restriction");
        elemField.setXmlName(new javax.xml.namespace.QName("", "restriction"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("addresses");
        elemField.setXmlName(new javax.xml.namespace.QName("", "addresses"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("code");
        elemField.setXmlName(new javax.xml.namespace.QName("", "code"));
        elemField.setMinOccurs(0);
        // Unbounded maxOccurs marks code as repeating, matching its array field. Only code and
        // info are marked this way.
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("note");
        elemField.setXmlName(new javax.xml.namespace.QName("", "note"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("references");
        elemField.setXmlName(new javax.xml.namespace.QName("", "references"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("incidents");
        elemField.setXmlName(new javax.xml.namespace.QName("", "incidents"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("info");
        elemField.setXmlName(new javax.xml.namespace.QName("", "info"));
        elemField.setMinOccurs(0);
        // info is the last element added, so info blocks come after all the header elements.
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Axis looks up this static method by name to get the description built above. It always
     * returns the same shared instance.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
