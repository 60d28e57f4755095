package com.solviren;

import java.io.Serializable;

/**
 *  This enum describes the different types of graphics used to represent
 *  symbols.
 */
public final class  SymbolType
    implements Serializable
{
  /**
   * These ints are the serialized form, written by toString and read by from_int.
   */
  private static final int _Raster = 0;
  private static final int _Vector = 1;

  /**
   *  Raster Symbol
   */
  public static final SymbolType Raster = new SymbolType(_Raster);

  /**
   *  Vector Symbol
   */
  public static final SymbolType Vector = new SymbolType (_Vector);

  // THIS TYPE ISN'T TO BE INSTANTIATED (except internally)
  private SymbolType( int value)
  {
    _value = value;
  }


  /**
   *  Returns the String representation of this SymbolType instance
   *
   *@return    the String representation of this SymbolType instance
   */
  public String toString()
  {
    return Integer.toString(_value);
  }

  /**
   *  Returns the int constant value that corresponds to this SymbolType object
   *
   *@return    The int constant value that corresponds to this SymbolType object
   */
  public int intValue()
  {
    return _value;
  }

  /**
   *  Returns a SymbolType instance corresponding to the specified int constant
   *  value.
   *
   *@param  value  the int constant value of the desired SymbolType
   *@return        The corresponding SymbolType instance
   */
  public static SymbolType from_int( int value)
  {
    // Each call returns a new instance, never Raster or Vector themselves, so compare with equals,
    // not ==. Any other value returns null.
    switch( value)
    {
      case _Raster:
        return new SymbolType( value);
      case _Vector:
        return new SymbolType( value);
    }

    return null;
  }

  //private data member
  private int _value;

  /**
   *  Performs an equality comparison between this SymbolType object and the
   *  given SymbolType object.
   *
   *@param  st  The SymbolType to compare.
   *@return     true if the two objects are equal
   */
  public boolean equals(SymbolType st)
  {
    // An overload, not an override of Object.equals, so hash-based collections ignore it. A null
    // argument throws NullPointerException.
    return (st._value == this._value);
  }
}
