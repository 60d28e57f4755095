/*
 * Enumerates five output image formats as the fixed ints 0 to 4 and exposes each as a shared
 * constant. from_int turns a stored int back into a ContentType, and intValue and toString give
 * the int.
 */
package com.solviren;

import java.io.Serializable;

public final class ContentType implements Serializable
{
  private final static int _ContentTypeGIF= 0;
  private final static int _ContentTypeEPS= 1;
  private final static int _ContentTypeAIEPS= 2;
  private final static int _ContentTypePNG= 3;
  private final static int _ContentTypeWBMP= 4;

  public final static ContentType ContentTypeGIF= new ContentType(_ContentTypeGIF);
  public final static ContentType ContentTypeEPS= new ContentType(_ContentTypeEPS);
  public final static ContentType ContentTypeAIEPS= new ContentType(_ContentTypeAIEPS);
  public final static ContentType ContentTypePNG= new ContentType(_ContentTypePNG);
  public final static ContentType ContentTypeWBMP= new ContentType(_ContentTypeWBMP);

  private ContentType(int value){ _value = value; }
  public String toString(){
    return Integer.toString(_value);
  }
  public int intValue(){
    return _value;
  }
  /**
   * Any int from 0 to 4 yields a new instance that equals the matching constant without being it.
   * Anything else returns null, so callers must check for it.
   */
  public static ContentType from_int(int value) {
    switch(value){
      case _ContentTypeGIF:
      case _ContentTypeEPS:
      case _ContentTypeAIEPS:
      case _ContentTypePNG:
      case _ContentTypeWBMP:
        return new ContentType(value);
      default:
        return null;
    }
  }
  /**
   * Compares the int codes, so from_int results match the constants.
   */
  public boolean equals(ContentType ct){
     return ct._value==_value; 
  }
  private int _value;
}
