/*
 * Shows an Image in a JFrame, painted 25 pixels below the frame's top edge. The two constructors
 * that take an image size the frame to the image plus those 25 rows and show it at once.
 */
package org.drarimex.client.app.mapping;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JFrame;

/**
 * A ImageJFrame displays a JPEG Image.
 */
public class imageJFrame
    extends JFrame {
  private Image jpegImage = null;

  public imageJFrame(String name) {
    super(name);
	}

  public imageJFrame(Image img) {
    jpegImage = img;
    setSize(jpegImage.getWidth(this), jpegImage.getHeight(this) + 25);
    setVisible(true);
  }

  public imageJFrame(String name, Image img) {
    super(name);
    jpegImage = img;
    setSize(jpegImage.getWidth(this), jpegImage.getHeight(this) + 25);
    setVisible(true);
  }

  /**
   * Replaces the stored image just as setImage does; neither method repaints the frame.
   */
  public void getImage(Image img) {
    jpegImage = img;
  }

  public void setImage(Image img) {
    jpegImage = img;
  }

  public void paint(Graphics g) {
    g.drawImage(jpegImage, 0, 25, this);
  }
}
