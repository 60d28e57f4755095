package org.drarimex.interopserver.beans.epad;

/**
 * The criteria of an ePAD user. User only carries it; no properties are read.
 */
public class Criteria implements java.io.Serializable {
    public Criteria() {
    }
}
