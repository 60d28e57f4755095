/*
 * Wraps a line drawing style code from 0 to 5 in a type with one public constant per style.
 * from_int turns a code back into an instance and equals compares the codes.
 */
package com.solviren;

import java.io.Serializable;

public final class PenStyle implements Serializable
{
    private final static int _Solid = 0;
    private final static int _Dash = 1;
    private final static int _Dot = 2;
    private final static int _DashDot = 3;
    private final static int _DashDotDot = 4;
    private final static int _Null = 5;

    public final static PenStyle Solid = new PenStyle(_Solid);
    public final static PenStyle Dash = new PenStyle(_Dash);
    public final static PenStyle Dot = new PenStyle(_Dot);
    public final static PenStyle DashDot = new PenStyle(_DashDot);
    public final static PenStyle DashDotDot = new PenStyle(_DashDotDot);
    public final static PenStyle Null = new PenStyle(_Null);

    private int _value;

    private PenStyle(int value) { _value = value;}
    public String toString() { return Integer.toString(_value); }
    public int intValue() { return _value; }

    /**
     * Returns a new object each time, so compare the result with equals, not ==. Codes outside 0
     * to 5 return null.
     */
    public static PenStyle from_int(int value)
    { 
    	switch(value) { 
    		case _Solid: return new PenStyle(value); 
    		case _Dash: return new PenStyle(value); 
    		case _Dot: return new PenStyle(value); 
    		case _DashDot: return new PenStyle(value);
    		case _DashDotDot: return new PenStyle(value);
    		case _Null: return new PenStyle(value);
    	} 
    	return null; 
    }

    /**
     * Compares codes only. It overloads rather than overrides equals(Object), and a null argument
     * throws NullPointerException.
     */
    public boolean equals(PenStyle ps) { return (ps._value == this._value); }
}
