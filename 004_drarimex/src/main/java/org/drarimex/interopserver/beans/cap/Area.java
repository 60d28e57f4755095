/*
 * Holds the area block of a CAP 1.0 info block as a bean that Axis reads and writes through its
 * getters and setters. Three properties are String arrays that become repeated XML elements, each
 * with a whole-array accessor pair and an indexed pair; static type metadata tells Axis how each
 * of the six properties maps to an unqualified, optional child element.
 */
package org.drarimex.interopserver.beans.cap;

/**
 * The area block of a CAP 1.0 info block.
 */
public class Area implements java.io.Serializable {
    private java.lang.String areaDesc;
    private java.lang.String[] polygon;
    private java.lang.String[] circle;
    private java.lang.String[] geocode;
    private java.lang.String altitude;
    private java.lang.String ceiling;

    public Area() {
    }

    public java.lang.String getAreaDesc() {
        return areaDesc;
    }

    public void setAreaDesc(java.lang.String areaDesc) {
        this.areaDesc = areaDesc;
    }

    public java.lang.String[] getPolygon() {
        return polygon;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later changes to that array show through
     * getPolygon; null leaves the property unset.
     */
    public void setPolygon(java.lang.String[] polygon) {
        this.polygon = polygon;
    }

    /**
     * Indexed access works only on an array already set: with none it throws NullPointerException,
     * and an index outside 0 to length minus 1 throws ArrayIndexOutOfBoundsException, so a
     * three-point array answers indexes 0, 1 and 2.
     */
    public java.lang.String getPolygon(int i) {
        return this.polygon[i];
    }

    /**
     * Replaces one slot of the existing array and cannot grow it; to add an entry, build a longer
     * array and pass it to setPolygon(String[]).
     */
    public void setPolygon(int i, java.lang.String _value) {
        this.polygon[i] = _value;
    }

    public java.lang.String[] getCircle() {
        return circle;
    }

    public void setCircle(java.lang.String[] circle) {
        this.circle = circle;
    }

    public java.lang.String getCircle(int i) {
        return this.circle[i];
    }

    public void setCircle(int i, java.lang.String _value) {
        this.circle[i] = _value;
    }

    public java.lang.String[] getGeocode() {
        return geocode;
    }

    public void setGeocode(java.lang.String[] geocode) {
        this.geocode = geocode;
    }

    public java.lang.String getGeocode(int i) {
        return this.geocode[i];
    }

    public void setGeocode(int i, java.lang.String _value) {
        this.geocode[i] = _value;
    }

    public java.lang.String getAltitude() {
        return altitude;
    }

    public void setAltitude(java.lang.String altitude) {
        this.altitude = altitude;
    }

    public java.lang.String getCeiling() {
        return ceiling;
    }

    public void setCeiling(java.lang.String ceiling) {
        this.ceiling = ceiling;
    }

    // Type metadata: the XML type name and the element order of the properties.
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Area.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://www.incident.com/cap/1.0", "area"));
        org.apache.axis.description.ElementDesc elemField;
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("areaDesc");
        // The empty namespace makes the child element unqualified, unlike the area type itself.
        elemField.setXmlName(new javax.xml.namespace.QName("", "areaDesc"));
        // Min occurs 0 makes the element optional, so a message without areaDesc still maps onto
        // this bean.
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("polygon");
        elemField.setXmlName(new javax.xml.namespace.QName("", "polygon"));
        elemField.setMinOccurs(0);
        // Unbounded max occurs lets polygon repeat, one element per array entry; circle and
        // geocode below are declared the same way.
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("circle");
        elemField.setXmlName(new javax.xml.namespace.QName("", "circle"));
        elemField.setMinOccurs(0);
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("geocode");
        elemField.setXmlName(new javax.xml.namespace.QName("", "geocode"));
        elemField.setMinOccurs(0);
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("altitude");
        elemField.setXmlName(new javax.xml.namespace.QName("", "altitude"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("ceiling");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ceiling"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Axis calls this to get the shared metadata built once in the static block above.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
