/*
 * Represents a color as one int, with red in the low byte, green in the next byte and blue above
 * them. Shared instances cover the AWT named colors, and -1 marks an invalid color. from_color and
 * from_int build values, intValue and toString expose the packed number, and equals compares it.
 */
package com.solviren;

import java.awt.Color;
import java.io.Serializable;

public final class ColorStyle implements Serializable
{
  /**
   * -1 is a compile-time constant, so it can serve as the case label in from_int. color_to_int
   * never yields it, because its result lies between 0 and 0xFFFFFF.
   */
  private final static int _mqInvalidColor = -1;
  /**
   * These ints must stay above the instances built from them, since static fields initialize in
   * textual order and an instance declared earlier would read 0.
   */
  private final static int _mqBlack= color_to_int(Color.black);
  private final static int _mqBlue= color_to_int(Color.blue);
  private final static int _mqCyan= color_to_int(Color.cyan);
  private final static int _mqDarkGray= color_to_int(Color.darkGray);
  private final static int _mqGray= color_to_int(Color.gray);
  private final static int _mqGreen= color_to_int(Color.green);
  private final static int _mqLightGray= color_to_int(Color.lightGray);
  private final static int _mqMagenta= color_to_int(Color.magenta);
  private final static int _mqOrange= color_to_int(Color.orange);
  private final static int _mqPink= color_to_int(Color.pink);
  private final static int _mqRed= color_to_int(Color.red);
  private final static int _mqWhite= color_to_int(Color.white);
  private final static int _mqYellow= color_to_int(Color.yellow);

  public final static ColorStyle mqInvalidColor= new ColorStyle(_mqInvalidColor);
  public final static ColorStyle mqBlack= new ColorStyle(_mqBlack);
  public final static ColorStyle mqBlue= new ColorStyle(_mqBlue);
  public final static ColorStyle mqCyan= new ColorStyle(_mqCyan);
  public final static ColorStyle mqDarkGray= new ColorStyle(_mqDarkGray);
  public final static ColorStyle mqGray= new ColorStyle(_mqGray);
  public final static ColorStyle mqGreen= new ColorStyle(_mqGreen);
  public final static ColorStyle mqLightGray= new ColorStyle(_mqLightGray);
  public final static ColorStyle mqMagenta= new ColorStyle(_mqMagenta);
  public final static ColorStyle mqOrange= new ColorStyle(_mqOrange);
  public final static ColorStyle mqPink= new ColorStyle(_mqPink);
  public final static ColorStyle mqRed= new ColorStyle(_mqRed);
  public final static ColorStyle mqWhite= new ColorStyle(_mqWhite);
  public final static ColorStyle mqYellow= new ColorStyle(_mqYellow);

  /**
   * Only -1 maps to the shared mqInvalidColor. Any other int, including those of the named colors,
   * gets a new instance, so compare with equals, not ==.
   */
  public static final ColorStyle from_int(int i){
      switch(i){
      case _mqInvalidColor: return mqInvalidColor;
      default: return new ColorStyle(i);
      }
  }

  public static final ColorStyle from_color(Color c){
      return new ColorStyle(color_to_int(c));
  }

  public String toString(){
    return new Integer(_value).toString();
  }

  public int intValue(){
    return _value;
  }

  /**
   * Packs the channels low to high and drops alpha: orange (255, 200, 0) gives 255 | 200<<8 =
   * 51455, and blue (0, 0, 255) gives 255<<16 = 16711680.
   */
  private static int color_to_int(Color c){
    return (  c.getRed() |
                c.getGreen() << 8  |
                c.getBlue() << 16);
  }
  private ColorStyle(int value){ _value = value; }
  /**
   * Compares packed values only, so from_color(Color.red) equals mqRed although they are different
   * objects.
   */
  public boolean equals(ColorStyle cs){
     return cs._value==_value; 
  }
  private int _value;
}
