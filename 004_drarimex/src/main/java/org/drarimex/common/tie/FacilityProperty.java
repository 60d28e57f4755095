/*
 * Serializable name/value pair for one facility property, along with the id, type id, type name
 * and type source id it came with. The numeric ids start at -1 and the strings start empty.
 */
package org.drarimex.common.tie;

import java.io.Serializable;

public class FacilityProperty implements Serializable {

    private long propok = -1;

    private long proptypeid = -1;
    private long proptypecogsourceid = -1;
    /**
     * Both strings default to "" rather than null, so reading them before any setter runs yields
     * an empty string.
     */
    private String proptypename = "";

    private String value = "";


    public void setPropId(long amInt) {
        propok = amInt;
    }
    public long getPropId() { return propok; }

    public void setPropTypeId(long inInt) {
        proptypeid = inInt;
    }
    public long getPropTypeId() { return proptypeid; }

    public void setPropTypeCogSourceId(long inInt) {
        proptypecogsourceid = inInt;
    }
    public long getPropTypeCogSourceId() { return proptypecogsourceid; }

    public void setPropTypeName(String ina) {
        proptypename = ina;
    }
    public String getPropTypeName() { return proptypename; }

    public void setValue(String val) {
        value = val;
    }
    public String getValue() { return value; }

}
