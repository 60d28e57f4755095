/*
 * A BasicArrowButton that records its direction and a size, which is applied as an equal margin on
 * all four sides; the no-argument form points north with the default size of 2.
 */
package org.drarimex.client.component.common;

import java.awt.Insets;

import javax.swing.plaf.basic.BasicArrowButton;

public class ArrowButton extends BasicArrowButton {
  static final int DEFAULT_SIZE = 2;
  int theDirection = BasicArrowButton.NORTH;
  int newSize = 0;
  public ArrowButton() {
    this(BasicArrowButton.NORTH);
    theDirection = BasicArrowButton.NORTH;
    setTriangleSize(DEFAULT_SIZE);
  }
  public ArrowButton(int direction) {
    super(direction);
    theDirection = direction;
    setTriangleSize(DEFAULT_SIZE);
  }
  public int getTriangleSize() {
     return newSize;
  }
  public void setTriangleSize(int size) {
    newSize = size;
    setMargin(new Insets(size, size, size, size));
  }
}
