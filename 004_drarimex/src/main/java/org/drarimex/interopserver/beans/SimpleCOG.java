package org.drarimex.interopserver.beans;

/**
 * A COG as the SOAP services hand it out: its ID and name.
 */
public class SimpleCOG implements java.io.Serializable {
    private long id;
    private java.lang.String name;

    public SimpleCOG() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    /** The same COG, as fetched in two different calls, has the same id. */
    public boolean equals(java.lang.Object obj) {
        return obj instanceof SimpleCOG && ((SimpleCOG) obj).getId() == id;
    }

    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
