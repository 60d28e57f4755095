package com.solviren;

import java.io.Serializable;

/**
 *  The possible codes returned by RouteResults objects.
 */
public final class  RouteResultsCode
    implements Serializable
{
  /**
   * These ints are the serialized form. toString writes them and from_int reads them back.
   */
  private static final int _Success = 0;
  private static final int _InvalidLocation = 1;
  private static final int _RouteFailure = 2;
  private static final int _NoDatasetFound = 3;
  private static final int _NotSpecified = -1;

  /**
   *  Success
   */
  public static final RouteResultsCode Success = new RouteResultsCode(_Success);

  /**
   *  Invalid Location
   */
  public static final RouteResultsCode InvalidLocation = new RouteResultsCode(_InvalidLocation);

  /**
   *  Routing failed
   */
  public static final RouteResultsCode RouteFailure = new RouteResultsCode(_RouteFailure);

  /**
   *  No Dataset found to route
   */
  public static final RouteResultsCode NoDatasetFound = new RouteResultsCode(_NoDatasetFound);

  /**
   *  Not Specified
   */
  public static final RouteResultsCode NotSpecified = new RouteResultsCode(_NotSpecified);

  // THIS TYPE ISN'T TO BE INSTANTIATED (except internally)
  private RouteResultsCode( int  value)
  {
    _value = value;
  }


  /**
   *  Returns the String representation of this RouteResultsCode object
   *
   *@return    the String representation of this RouteResultsCode object
   */
  public String toString()
  {
    return Integer.toString(_value);
  }

  /**
   *  Returns the int constant value that corresponds to this RouteResultsCode
   *  object
   *
   *@return    The int constant value that corresponds to this RouteResultsCode
   *      object
   */
  public int intValue()
  {
    return _value;
  }

  /**
   *  Returns a RouteResultsCode instance corresponding to the specified int
   *  constant value.
   *
   *@param  value  the int constant value of the desired RouteResultsCode
   *@return        The corresponding RouteResultsCode instance
   */
  public static RouteResultsCode from_int( int  value)
  {
    // Each call builds a new instance, so compare codes with equals, not ==. Any other value
    // yields null.
    switch( value)
    {
      case _Success:
        return new RouteResultsCode( value);
      case _InvalidLocation:
        return new RouteResultsCode( value);
      case _RouteFailure:
        return new RouteResultsCode( value);
      case _NoDatasetFound:
        return new RouteResultsCode( value);
      case _NotSpecified:
        return new RouteResultsCode( value);
    }

    return null;
  }

  //private data member
  private int _value;

  /**
   *  Compares this RouteResultsCode object to the specified RouteResultsCode
   *  object.
   *
   *@param  rr  the RouteResultsCode to compare against this object
   *@return     true if the two RouteResultsCode objects have the same value
   */
  public boolean equals(RouteResultsCode rr)
  {
    // This overloads Object.equals rather than overriding it, so collections and hashing do not
    // use it. A null argument throws NullPointerException.
    return (rr._value == this._value);
  }
}
