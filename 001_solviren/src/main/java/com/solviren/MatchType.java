/*
 * Maps geocode match levels to int codes 0 through 16, with MT_NUM_LEVELS as 17. Each level has a
 * shared constant, and from_int builds a new instance from a code. Two instances are compared by
 * code through equals(MatchType).
 */
package com.solviren;

import java.io.Serializable;

public final class MatchType implements Serializable
{
    /**
     * The codes run from 0 to 16 in the order declared here, and _MT_NUM_LEVELS is one past the
     * last code.
     */
    private final static int _MT_LOC = 0;
    private final static int _MT_INTR = 1;
    private final static int _MT_NEARBLK = 2;
    private final static int _MT_REPBLK = 3;
    private final static int _MT_BLOCK = 4;
    private final static int _MT_AA1 = 5;
    private final static int _MT_AA2 = 6;
    private final static int _MT_AA3 = 7;
    private final static int _MT_AA4 = 8;
    private final static int _MT_AA5 = 9;
    private final static int _MT_AA6 = 10;
    private final static int _MT_AA7 = 11;
    private final static int _MT_PC1 = 12;
    private final static int _MT_PC2 = 13;
    private final static int _MT_PC3 = 14;
    private final static int _MT_PC4 = 15;
    private final static int _MT_POI = 16;
    private final static int _MT_NUM_LEVELS = 17;
    
    public final static MatchType MT_LOC = new MatchType(_MT_LOC);
    public final static MatchType MT_INTR = new MatchType(_MT_INTR);
    public final static MatchType MT_NEARBLK = new MatchType(_MT_NEARBLK);
    public final static MatchType MT_REPBLK = new MatchType(_MT_REPBLK);
    public final static MatchType MT_BLOCK = new MatchType(_MT_BLOCK);
    public final static MatchType MT_AA7 = new MatchType(_MT_AA7);
    public final static MatchType MT_AA6 = new MatchType(_MT_AA6);
    public final static MatchType MT_AA5 = new MatchType(_MT_AA5);
    public final static MatchType MT_AA4 = new MatchType(_MT_AA4);
    public final static MatchType MT_AA3 = new MatchType(_MT_AA3);
    public final static MatchType MT_AA2 = new MatchType(_MT_AA2);
    public final static MatchType MT_AA1 = new MatchType(_MT_AA1);
    public final static MatchType MT_PC4 = new MatchType(_MT_PC4);
    public final static MatchType MT_PC3 = new MatchType(_MT_PC3);
    public final static MatchType MT_PC2 = new MatchType(_MT_PC2);
    public final static MatchType MT_PC1 = new MatchType(_MT_PC1);
    public final static MatchType MT_POI = new MatchType(_MT_POI);
    public final static MatchType MT_NUM_LEVELS = new MatchType(_MT_NUM_LEVELS);

    private int _value;
    
    /**
     * Private, so instances come only from the constants or from from_int.
     */
    private MatchType(int value) { _value = value;}
    public String toString() { return Integer.toString(_value); }
    public int intValue() { return _value; }

    /**
     * Each call returns a new object, so from_int(12) equals MT_PC1 by equals(MatchType) but is
     * never the same reference (==). Codes outside 0 to 17 return null.
     */
    public static MatchType from_int(int value) { 
    	switch(value) { 
	    	case _MT_LOC: return new MatchType(value); 
	    	case _MT_INTR: return new MatchType(value); 
	    	case _MT_NEARBLK: return new MatchType(value); 
	    	case _MT_REPBLK: return new MatchType(value);
	    	case _MT_BLOCK: return new MatchType(value);
	    	case _MT_AA7: return new MatchType(value);
	    	case _MT_AA6: return new MatchType(value);
	    	case _MT_AA5: return new MatchType(value);
	    	case _MT_AA4: return new MatchType(value);
	    	case _MT_AA3: return new MatchType(value);
	    	case _MT_AA2: return new MatchType(value);
	    	case _MT_AA1: return new MatchType(value);
	    	case _MT_PC4: return new MatchType(value);
	    	case _MT_PC3: return new MatchType(value);
	    	case _MT_PC2: return new MatchType(value);
	    	case _MT_PC1: return new MatchType(value);
	    	case _MT_POI: return new MatchType(value);
	    	case _MT_NUM_LEVELS: return new MatchType(value);
    	} 
    	return null; 
    }
     
    /**
     * This overloads equals rather than overriding equals(Object), so Vector.contains and hash
     * maps still compare by identity. A null argument throws NullPointerException.
     */
    public boolean equals(MatchType mt) { return (mt._value == this._value); }
}
