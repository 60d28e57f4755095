/*
 * Holds one info block of a CAP 1.1 alert as a mutable bean that Apache Axis fills from XML and
 * writes back out. Single-valued parts are plain properties. Repeating parts are arrays with
 * whole-array and indexed accessors that nest the other beans of this package, so an Info is the
 * root of a tree of Area, Geocode, Parameter and Resource objects. A static descriptor built at
 * class load maps each property to an optional element, in a fixed order. No method validates or
 * copies values.
 */
package org.drarimex.interopserver.beans.cap1_1;

/**
 * The info block of a CAP 1.1 alert.
 */
public class Info implements java.io.Serializable {
    /**
     * An Axis Language object rather than a bare String; it is null when the element is absent.
     */
    private org.apache.axis.types.Language language;
    /**
     * Holds Category singletons. Because Category.equals tests identity, entries compare correctly
     * only when they come from the Category constants or fromValue.
     */
    private org.drarimex.interopserver.beans.cap1_1.Category[] category;
    /**
     * Free text, not linked in this class to the category entries.
     */
    private java.lang.String event;
    private org.drarimex.interopserver.beans.cap1_1.ResponseType[] responseType;
    /**
     * Urgency, severity and certainty are single enum objects, each null when its element is
     * missing.
     */
    private org.drarimex.interopserver.beans.cap1_1.Urgency urgency;
    private org.drarimex.interopserver.beans.cap1_1.Severity severity;
    private org.drarimex.interopserver.beans.cap1_1.Certainty certainty;
    private java.lang.String audience;
    /**
     * Name/value event codes; the array stays null until set, since nothing here creates it.
     */
    private org.drarimex.interopserver.beans.cap1_1.EventCode[] eventCode;
    /**
     * Effective, onset and expires keep the raw text of their elements. Nothing in this bean
     * parses or compares them, so a caller needing a time must parse it.
     */
    private java.lang.String effective;
    private java.lang.String onset;
    private java.lang.String expires;
    private java.lang.String senderName;
    private java.lang.String headline;
    private java.lang.String description;
    private java.lang.String instruction;
    /**
     * An Axis URI object, so a caller builds the URI before setting it.
     */
    private org.apache.axis.types.URI web;
    private java.lang.String contact;
    private org.drarimex.interopserver.beans.cap1_1.Parameter[] parameter;
    private org.drarimex.interopserver.beans.cap1_1.Resource[] resource;
    /**
     * Each Area carries its own polygons, circles and geocodes.
     */
    private org.drarimex.interopserver.beans.cap1_1.Area[] area;

    public Info() {
    }

    public org.apache.axis.types.Language getLanguage() {
        return language;
    }

    public void setLanguage(org.apache.axis.types.Language language) {
        this.language = language;
    }

    /**
     * Returns the stored array, not a copy, so edits through it change this Info.
     */
    public org.drarimex.interopserver.beans.cap1_1.Category[] getCategory() {
        return category;
    }

    public void setCategory(org.drarimex.interopserver.beans.cap1_1.Category[] category) {
        this.category = category;
    }

    /**
     * Requires category to be set and i within its length. Otherwise it throws
     * NullPointerException or ArrayIndexOutOfBoundsException.
     */
    public org.drarimex.interopserver.beans.cap1_1.Category getCategory(int i) {
        return this.category[i];
    }

    /**
     * Replaces one entry in place and cannot grow the array. Adding a category means passing a
     * longer array to setCategory(Category[]).
     */
    public void setCategory(int i, org.drarimex.interopserver.beans.cap1_1.Category _value) {
        this.category[i] = _value;
    }

    public java.lang.String getEvent() {
        return event;
    }

    public void setEvent(java.lang.String event) {
        this.event = event;
    }

    public org.drarimex.interopserver.beans.cap1_1.ResponseType[] getResponseType() {
        return responseType;
    }

    public void setResponseType(org.drarimex.interopserver.beans.cap1_1.ResponseType[] responseType) {
        this.responseType = responseType;
    }

    /**
     * Same preconditions as getCategory(int): a non-null array and an index below its length.
     */
    public org.drarimex.interopserver.beans.cap1_1.ResponseType getResponseType(int i) {
        return this.responseType[i];
    }

    public void setResponseType(int i, org.drarimex.interopserver.beans.cap1_1.ResponseType _value) {
        this.responseType[i] = _value;
    }

    public org.drarimex.interopserver.beans.cap1_1.Urgency getUrgency() {
        return urgency;
    }

    public void setUrgency(org.drarimex.interopserver.beans.cap1_1.Urgency urgency) {
        this.urgency = urgency;
    }

    public org.drarimex.interopserver.beans.cap1_1.Severity getSeverity() {
        return severity;
    }

    public void setSeverity(org.drarimex.interopserver.beans.cap1_1.Severity severity) {
        this.severity = severity;
    }

    public org.drarimex.interopserver.beans.cap1_1.Certainty getCertainty() {
        return certainty;
    }

    public void setCertainty(org.drarimex.interopserver.beans.cap1_1.Certainty certainty) {
        this.certainty = certainty;
    }

    public java.lang.String getAudience() {
        return audience;
    }

    public void setAudience(java.lang.String audience) {
        this.audience = audience;
    }

    public org.drarimex.interopserver.beans.cap1_1.EventCode[] getEventCode() {
        return eventCode;
    }

    public void setEventCode(org.drarimex.interopserver.beans.cap1_1.EventCode[] eventCode) {
        this.eventCode = eventCode;
    }

    /**
     * Fails with NullPointerException while eventCode is null, as no accessor allocates the array.
     */
    public org.drarimex.interopserver.beans.cap1_1.EventCode getEventCode(int i) {
        return this.eventCode[i];
    }

    /**
     * Overwrites one slot. For example, on a two-element array, i of 2 throws rather than
     * appending.
     */
    public void setEventCode(int i, org.drarimex.interopserver.beans.cap1_1.EventCode _value) {
        this.eventCode[i] = _value;
    }

    public java.lang.String getEffective() {
        return effective;
    }

    public void setEffective(java.lang.String effective) {
        this.effective = effective;
    }

    public java.lang.String getOnset() {
        return onset;
    }

    public void setOnset(java.lang.String onset) {
        this.onset = onset;
    }

    public java.lang.String getExpires() {
        return expires;
    }

    public void setExpires(java.lang.String expires) {
        this.expires = expires;
    }

    public java.lang.String getSenderName() {
        return senderName;
    }

    public void setSenderName(java.lang.String senderName) {
        this.senderName = senderName;
    }

    public java.lang.String getHeadline() {
        return headline;
    }

    public void setHeadline(java.lang.String headline) {
        this.headline = headline;
    }

    public java.lang.String getDescription() {
        return description;
    }

    public void setDescription(java.lang.String description) {
        this.description = description;
    }

    public java.lang.String getInstruction() {
        return instruction;
    }

    public void setInstruction(java.lang.String instruction) {
        this.instruction = instruction;
    }

    public org.apache.axis.types.URI getWeb() {
        return web;
    }

    public void setWeb(org.apache.axis.types.URI web) {
        this.web = web;
    }

    public java.lang.String getContact() {
        return contact;
    }

    public void setContact(java.lang.String contact) {
        this.contact = contact;
    }

    public org.drarimex.interopserver.beans.cap1_1.Parameter[] getParameter() {
        return parameter;
    }

    public void setParameter(org.drarimex.interopserver.beans.cap1_1.Parameter[] parameter) {
        this.parameter = parameter;
    }

    /**
     * Indexes the stored parameter array directly, with the same null and range preconditions as
     * the other indexed getters.
     */
    public org.drarimex.interopserver.beans.cap1_1.Parameter getParameter(int i) {
        return this.parameter[i];
    }

    public void setParameter(int i, org.drarimex.interopserver.beans.cap1_1.Parameter _value) {
        this.parameter[i] = _value;
    }

    public org.drarimex.interopserver.beans.cap1_1.Resource[] getResource() {
        return resource;
    }

    public void setResource(org.drarimex.interopserver.beans.cap1_1.Resource[] resource) {
        this.resource = resource;
    }

    /**
     * Indexes the stored resource array. Passing i equal to its length throws
     * ArrayIndexOutOfBoundsException.
     */
    public org.drarimex.interopserver.beans.cap1_1.Resource getResource(int i) {
        return this.resource[i];
    }

    public void setResource(int i, org.drarimex.interopserver.beans.cap1_1.Resource _value) {
        this.resource[i] = _value;
    }

    public org.drarimex.interopserver.beans.cap1_1.Area[] getArea() {
        return area;
    }

    public void setArea(org.drarimex.interopserver.beans.cap1_1.Area[] area) {
        this.area = area;
    }

    /**
     * Returns one Area from the shared array, so changes made to that Area are seen through this
     * Info.
     */
    public org.drarimex.interopserver.beans.cap1_1.Area getArea(int i) {
        return this.area[i];
    }

    /**
     * Replaces the area at i in place; the length of the array stays as it was set.
     */
    public void setArea(int i, org.drarimex.interopserver.beans.cap1_1.Area _value) {
        this.area[i] = _value;
    }

    // Type metadata: the XML type name and the element order of the properties.
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Info.class, true);

    static {
        // Binds this bean to the info type in the CAP 1.1 namespace. Child elements use an empty
        // namespace, so they are written and read unqualified.
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:oasis:names:tc:emergency:cap:1.1", "info"));
        org.apache.axis.description.ElementDesc elemField;
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("language");
        elemField.setXmlName(new javax.xml.namespace.QName("", "language"));
        // A minimum of zero makes language optional, and the same holds for every element below.
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("category");
        elemField.setXmlName(new javax.xml.namespace.QName("", "category"));
        elemField.setMinOccurs(0);
        // The unbounded maximum lets category repeat: two category elements arrive as a Category
        // array of length two.
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("event");
        elemField.setXmlName(new javax.xml.namespace.QName("", "event"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("responseType");
        elemField.setXmlName(new javax.xml.namespace.QName("", "responseType"));
        elemField.setMinOccurs(0);
        // The response types repeat the same way and fill the ResponseType array in document
        // order.
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("urgency");
        elemField.setXmlName(new javax.xml.namespace.QName("", "urgency"));
        // Urgency, severity and certainty are single elements: no maximum is raised, so each maps
        // to one enum object.
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("severity");
        elemField.setXmlName(new javax.xml.namespace.QName("", "severity"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("certainty");
        elemField.setXmlName(new javax.xml.namespace.QName("", "certainty"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("audience");
        elemField.setXmlName(new javax.xml.namespace.QName("", "audience"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("eventCode");
        elemField.setXmlName(new javax.xml.namespace.QName("", "eventCode"));
        elemField.setMinOccurs(0);
        // Repeated eventCode elements become the EventCode array.
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("effective");
        elemField.setXmlName(new javax.xml.namespace.QName("", "effective"));
        // The time elements are described like plain strings, which is why their fields hold text.
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("onset");
        elemField.setXmlName(new javax.xml.namespace.QName("", "onset"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("expires");
        elemField.setXmlName(new javax.xml.namespace.QName("", "expires"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("senderName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "senderName"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("headline");
        elemField.setXmlName(new javax.xml.namespace.QName("", "headline"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("description");
        elemField.setXmlName(new javax.xml.namespace.QName("", "description"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("instruction");
        elemField.setXmlName(new javax.xml.namespace.QName("", "instruction"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("web");
        elemField.setXmlName(new javax.xml.namespace.QName("", "web"));
        // The web element is optional; when present, it maps to the URI property.
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("contact");
        elemField.setXmlName(new javax.xml.namespace.QName("", "contact"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("parameter");
        elemField.setXmlName(new javax.xml.namespace.QName("", "parameter"));
        elemField.setMinOccurs(0);
        // Parameter, resource and area each repeat without limit and fill their arrays in the
        // order listed.
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("resource");
        elemField.setXmlName(new javax.xml.namespace.QName("", "resource"));
        elemField.setMinOccurs(0);
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("area");
        elemField.setXmlName(new javax.xml.namespace.QName("", "area"));
        elemField.setMinOccurs(0);
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Returns the single descriptor built in the static block above.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
