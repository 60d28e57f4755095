/*
 * Wraps a narrative format code in a type with constants Default (0), HTML (1) and None (-1).
 * from_int builds an instance from a code and equals compares codes.
 */
package com.solviren;

import java.io.Serializable;

public class NarrativeType implements Serializable
{
    private final static int _Default = 0;
    private final static int _HTML = 1;
    private final static int _None = -1;
    
    public final static NarrativeType Default = new NarrativeType(_Default);
    public final static NarrativeType HTML = new NarrativeType(_HTML);
    public final static NarrativeType None = new NarrativeType(_None);

    private int _value;
    
    public String toString() { return new Integer(_value).toString(); }
    public int intValue() { return _value; }

    private NarrativeType (int value) { _value = value; }

    /**
     * Accepts -1, 0, 1 and 0x8000, and returns a new instance for each. Any other code returns
     * null.
     */
    public static NarrativeType from_int(int value)
    { 
        switch(value) {
        case _Default: return new NarrativeType(value);
        case _HTML: return new NarrativeType(value);
        case _None: return new NarrativeType(value);
        case 0x8000: return new NarrativeType(value);
        } 
        return null; 
    }

    public boolean equals(NarrativeType nt) { return (nt._value == this._value); } 
}
