package com.solviren;

/**
 *  Specifies multiple attributes of the text label associated with a primitive.
 */

public interface TextAlignment {
  //Values for TextAlignment

  /** The text is centered horizontally around the anchor point. */
  public static final int Center = 1;

  /** The text is drawn to the left of the anchor point. */
  public static final int Left = 2;

  /** The text is drawn to the right of the anchor point. */
  public static final int Right = 4;

  /**
   * Every value is a separate bit, so combinations stay distinguishable. For example, Center | Top
   * is 33.
   */
  public static final int Baseline = 8;

  /** The text is drawn below the anchor point. */
  public static final int Bottom = 16;

  /** The text is drawn above the anchor point. */
  public static final int Top = 32;
}
