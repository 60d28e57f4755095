package org.drarimex.client.app.mapping;

import java.awt.Graphics2D;

/**
 * A shape that ImagePanel can place on screen and render. Alpha has two scales that set the same
 * value: a percent of 30 equals a fraction of 0.3, and getAlphaAsPercent reports the fraction as a
 * whole percent.
 */
public interface Drawable {

  /**
   * Set accessor token for the objects attributes.
   * @param attributes accessor instance used for this drawable object
   */
  void setDrawableAttributes(DrawableAttributes attributes);

  /**
   * Accessor for the current drawable attributes.
   * @return the drawable attributes for this drawable object
   */
  DrawableAttributes getDrawableAttributes();

  /**
   * Transforms the coordinates of the drawable to fit on screen space.
   * @param imagePanel ImagePanel owning the screen
   */
  void transForm(ImagePanel imagePanel);

  /**
   * Render method for Drawable object
   * @param g render object
   */
  void draw(Graphics2D g);

  /**
   * Sets the alpha value as a percent value.  The alpha value is say 30% then
   * the value of alpha = 0.3.
   * @param alpha the alpha percent this drawable object should render as.
   */
  void setAlphaAsPercent(int alpha);

  /**
   * Gets this objects current alpha value.
   * @return the alpha value.
   */
  float getAlpha();

  /**
   * Sets this objects alpha value.
   * @param alpha the alpha value.
   */
  void setAlpha(float alpha);

  /**
   * Gets the alpha value as percent, which for alpha 31% returns 31 int value.
   * @return int value representing the percentage of alpha value.
   */
  int getAlphaAsPercent();

}
