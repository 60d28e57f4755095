package org.drarimex.interopserver.beans.epad;

/**
 * The destination of an ePAD user. User only carries it; no properties are read.
 */
public class Destination implements java.io.Serializable {
    public Destination() {
    }
}
