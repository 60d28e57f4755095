/*
 * Wraps a match quality code (exact 0, good 1, approximate 2) in a type with one constant per
 * code. from_int turns a code back into an instance and equals compares the codes.
 */
package com.solviren;

import java.io.Serializable;

public final class QualityType implements Serializable
{
    private final static int _QT_EXACT = 0;
    private final static int _QT_GOOD = 1;
    private final static int _QT_APPROX = 2;
    
    public final static QualityType QT_EXACT = new QualityType(_QT_EXACT);
    public final static QualityType QT_GOOD = new QualityType(_QT_GOOD);
    public final static QualityType QT_APPROX = new QualityType(_QT_APPROX);

    private int _value;
    
    private QualityType (int value) { _value = value; }
    public String toString() { return Integer.toString(_value); }
    public int intValue() { return _value; }

    /**
     * Returns a new instance for 0, 1 or 2 and null otherwise. Use equals rather than == to
     * compare the result with a constant.
     */
    public static QualityType from_int(int value)
    {
      switch(value) {
      case _QT_EXACT: return new QualityType(value);
      case _QT_GOOD: return new QualityType(value);
      case _QT_APPROX: return new QualityType(value);
      } 
      return null; 
    } 

    public boolean equals(QualityType qt) { return (qt._value == this._value); }
}
