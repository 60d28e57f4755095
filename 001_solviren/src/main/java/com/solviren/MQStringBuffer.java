/*
 * Builds a comma-delimited text record in a wrapped StringBuffer, which Maneuver and
 * ManeuverCollection write their fields into through SaveMe. Each primitive is written followed by
 * one comma, a class type is followed by a colon instead, and point and lat/lng values are written
 * as two comma-terminated numbers.
 */
package com.solviren;

/**
 * A version of java.lang.StringBuffer, but this class is 
 * specified for use with MQ Objects
 */

class MQStringBuffer {
    StringBuffer m_sb = null;

    MQStringBuffer() {
        m_sb = new StringBuffer();
    }

    MQStringBuffer(String s) {
        m_sb = new StringBuffer(s);
    }

    public void append(char c) {
        m_sb.append(c).append(",");
    }

    public void append(int i) {
        m_sb.append(i).append(",");
    }

    public void append(long l) {
        m_sb.append(l).append(",");
    }

    public void append (short s) {
        m_sb.append(s).append(",");
    }

    public void append(boolean s) {
        m_sb.append(s).append(",");
    }

    public void append(double d) {
        m_sb.append(d).append(",");
    }

    public void append(float f) {
        m_sb.append(f).append(",");
    }

    /**
     * A null string is written as an empty one, so every call still leaves a field in the record.
     */
    public void append(String s) {
        if (s == null) s = new String();
        
        m_sb.append(new URLStringTokenizer().urlEncode(s,','));

        // A comma is added only when the buffer does not already end with one, so the separator
        // after a string field is never doubled.
        if (m_sb.charAt(m_sb.length()-1) != ',')
            m_sb.append(",");
    }

    /**
     * The class type ends with ':' rather than ',', so it is set apart from the comma-separated
     * fields that follow it.
     */
    public void append(ClassType ct) {
        m_sb.append(ct.getClassNameWithVersion()).append(":");
    }

    public void append(Point pnt) {
        m_sb.append(pnt.getX()).append(",").append(pnt.getY()).append(",");
    }

    public void append(LatLng ll) {
        m_sb.append(ll.getLatitude()).append(",").append(ll.getLongitude()).append(",");
    }

    public String toString() {
        return m_sb.toString();
    }

}
