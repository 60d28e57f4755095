/*
 * Marks a database field as text (0) or numeric (1), with a shared constant for each and equality
 * by code.
 */
package com.solviren;

import java.io.Serializable;

public final class DBFieldType implements Serializable
{
  private final static int _VarChar= 0;
  private final static int _Numeric= 1;

  public final static DBFieldType VarChar= new DBFieldType(_VarChar);
  public final static DBFieldType Numeric= new DBFieldType(_Numeric);

  private DBFieldType(int value){ _value = value; }
  public String toString(){
    return Integer.toString(_value);
  }
  public int intValue(){
    return _value;
  }
  /**
   * Maps 0 and 1 to new instances equal to VarChar and Numeric. Any other int gives null.
   */
  public static DBFieldType from_int(int value) {
    switch(value){
      case _VarChar:
      case _Numeric:
        return new DBFieldType(value);
      default:
        return null;
    }
  }
  public boolean equals(DBFieldType dbft){
     return dbft._value==_value; 
  }
  private int _value;
}
