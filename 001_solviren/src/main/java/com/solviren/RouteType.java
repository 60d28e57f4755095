package com.solviren;

import java.io.Serializable;

/**
 *  RouteType is the enum used to preference the type of route to compute.
 */
public final class  RouteType
    implements Serializable
{
  /**
   * These ints are the serialized form. toString writes them and from_int maps them back.
   */
  private static final int _Fastest = 0;
  private static final int _Shortest = 1;
  private static final int _Pedestrian = 2;
  private static final int _Optimized = 3;
  private static final int _SelectDatasetOnly = 4;

  /**
   *  computes route which takes the least time
   */
  public static final RouteType Fastest = new RouteType(_Fastest);

  /**
   *  computes shortest available route
   */
  public static final RouteType Shortest = new RouteType(_Shortest);

  /**
   *  computes a Pedestrian route
   */
  public static final RouteType Pedestrian = new RouteType(_Pedestrian);

  /**
   *  computes an optimized route
   */
  public static final RouteType Optimized = new RouteType(_Optimized);

  /**
   *  selects appropriate dataset for given routing parameters
   */
  public static final RouteType SelectDatasetOnly = new RouteType(_SelectDatasetOnly);

  // THIS TYPE ISN'T TO BE INSTANTIATED (except internally)
  private RouteType( int value)
  {
    _value = value;
  }


  /**
   *  Returns the String representation of this RouteType object
   *
   *@return    the String representation of this RouteType object
   */
  public String toString()
  {
    return Integer.toString(_value);
  }

  /**
   *  Returns the int constant value that corresponds to this RouteType object
   *
   *@return    The int constant value that corresponds to this RouteType object
   */
  public int intValue()
  {
    return _value;
  }

  /**
   *  Returns a RouteType instance corresponding to the specified int constant
   *  value.
   *
   *@param  value  the int constant value of the desired RouteType
   *@return        The corresponding RouteType instance
   */
  public static RouteType from_int( int value)
  {
    // Returns a new instance on every call, never one of the public constants, so use equals
    // rather than ==. Unlisted values return null.
    switch(value)
    {
      case _Fastest:
        return new RouteType( value);
      case _Shortest:
        return new RouteType( value);
      case _Pedestrian:
        return new RouteType( value);
      case _Optimized:
        return new RouteType( value);
      case _SelectDatasetOnly:
        return new RouteType( value);
    }

    return null;
  }

  //private data member
  private int _value;

  /**
   *  Compares this RouteType object to the specified RouteType object.
   *
   *@param  rt  the RouteType to compare against this object
   *@return     true if the two RouteType objects have the same value
   */
  public boolean equals(RouteType rt)
  {
    // An overload of Object.equals; hash-based collections use the override below. A null
    // argument throws NullPointerException.
    return (rt._value == this._value);
  }

  public boolean equals(Object o)
  {
    return (o instanceof RouteType) && ((RouteType) o)._value == this._value;
  }

  public int hashCode()
  {
    return _value;
  }
}
