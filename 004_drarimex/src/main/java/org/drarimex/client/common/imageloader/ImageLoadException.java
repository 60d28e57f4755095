/*
 * Checked exception for image loading failures, optionally carrying a message.
 */
package org.drarimex.client.common.imageloader;

public class ImageLoadException extends Exception {
  public ImageLoadException() {
    super();
  }

  public ImageLoadException(String str) {
    super(str);
  }
}
