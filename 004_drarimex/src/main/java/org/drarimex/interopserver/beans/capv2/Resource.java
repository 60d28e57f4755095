/*
 * Plain serializable bean describing one attached resource: description, MIME type, size, URI and
 * digest. Each has a getter and setter, and none is checked or converted here. A static Axis type
 * description names the XML type and the five elements, all optional.
 */
package org.drarimex.interopserver.beans.capv2;

/**
 * The resource block of a CAP 1.0 info block.
 */
public class Resource implements java.io.Serializable {
    private java.lang.String resourceDesc;
    private java.lang.String mimeType;
    /**
     * BigInteger has no upper bound, so a size too big for a long still fits.
     */
    private java.math.BigInteger size;
    /**
     * Held in the Axis URI type, so the address is a URI object rather than free text.
     */
    private org.apache.axis.types.URI uri;
    /**
     * Kept as a raw string; nothing here computes it or checks it against the resource.
     */
    private java.lang.String digest;

    /**
     * Axis builds an empty instance with this constructor and fills it through the setters; all
     * fields start null.
     */
    public Resource() {
    }

    public java.lang.String getResourceDesc() {
        return resourceDesc;
    }

    public void setResourceDesc(java.lang.String resourceDesc) {
        this.resourceDesc = resourceDesc;
    }

    public java.lang.String getMimeType() {
        return mimeType;
    }

    public void setMimeType(java.lang.String mimeType) {
        this.mimeType = mimeType;
    }

    public java.math.BigInteger getSize() {
        return size;
    }

    public void setSize(java.math.BigInteger size) {
        this.size = size;
    }

    public org.apache.axis.types.URI getUri() {
        return uri;
    }

    public void setUri(org.apache.axis.types.URI uri) {
        this.uri = uri;
    }

    public java.lang.String getDigest() {
        return digest;
    }

    public void setDigest(java.lang.String digest) {
        this.digest = digest;
    }

    // Type metadata: the XML type name and the element order of the properties.
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Resource.class, true);

    static {
        // Sets the qualified XML type name under which Axis maps this class.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://www.incident.com/cap/1.0", "resource"));
        org.apache.axis.description.ElementDesc elemField;
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("resourceDesc");
        elemField.setXmlName(new javax.xml.namespace.QName("", "resourceDesc"));
        // A minimum of zero makes each element optional, so a resource may omit any of the five.
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("mimeType");
        elemField.setXmlName(new javax.xml.namespace.QName("", "mimeType"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("size");
        elemField.setXmlName(new javax.xml.namespace.QName("", "size"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("uri");
        elemField.setXmlName(new javax.xml.namespace.QName("", "uri"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("digest");
        elemField.setXmlName(new javax.xml.namespace.QName("", "digest"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Axis reads this for the element names and optional flags set above.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
