/*
 * Distinguishes geographic from display-pixel coordinates by the int codes 1 and 2. It offers
 * shared constants, a round trip through from_int and intValue, and equality by code.
 */
package com.solviren;

import java.io.Serializable;

/*!
	type of coordinate to be used
*/
public final class CoordinateType implements Serializable
{
  private final static int _mqGeographic= 1;	//!< Latitude/Longitudes 

  public final static CoordinateType mqGeographic= new CoordinateType(_mqGeographic);
  private final static int _mqDisplay= 2;		//!< Display pixels
  public final static CoordinateType mqDisplay= new CoordinateType(_mqDisplay);

  private CoordinateType(int value){ _value = value; }
  public String toString(){
    return Integer.toString(_value);
  }
  public int intValue(){
    return _value;
  }
  /**
   * Returns null for any value other than 1 or 2, including 0. Valid codes get a fresh instance
   * rather than the shared constant.
   */
  public static CoordinateType from_int(int value) {
    switch(value){
      case _mqGeographic:
      case _mqDisplay:
        return new CoordinateType(value);
      default:
        return null;
    }
  }
  public boolean equals(CoordinateType ct){
     return ct._value==_value; 
  }
  private int _value;
}
