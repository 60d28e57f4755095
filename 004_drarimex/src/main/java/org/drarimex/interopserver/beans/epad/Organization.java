package org.drarimex.interopserver.beans.epad;

/**
 * The organization of an ePAD user. User only carries it; no properties are read.
 */
public class Organization implements java.io.Serializable {
    public Organization() {
    }
}
