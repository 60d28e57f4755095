package org.drarimex.client.common.imageloader;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.drarimex.common.SoftHashMap;

/**
 * ImageLoader checks the cache for images based on a path.
 * If not found in the cache the image is loaded as a resource or from the
 * file system, relative to the user directory.
 * 
 * TO CHANGE THE AMOUNT OF CACHING DONE, change the HARD_REFERENCE_NUM value
 * defined below.
 */
public class ImageLoader {
  
  public static final int HARD_REFERENCE_NUM = 10;
  
  private static final String USER_DIR = System.getProperty("user.dir");

// Icon cache with soft references, for efficient memory utilization.
   static Map map = Collections.synchronizedMap(new SoftHashMap(HARD_REFERENCE_NUM));

  /**
   * loadImage: Gets an image from the image cache if there; if not, load it.
   */

  public static Image loadImage(String fileName) throws ImageLoadException {
    String path = USER_DIR + java.io.File.separator + fileName;
    Image temp = (Image)map.get(path);
      if (temp != null) {
        return temp;
      } else {
        // try to load it. Check first for a resource, then check for
        // a filename.
        ClassLoader cl;
        cl = ClassLoader.getSystemClassLoader();
        InputStream is = cl.getResourceAsStream(fileName);

        Image img = null;
        Toolkit tk = Toolkit.getDefaultToolkit();

        if (is != null) {
          byte[] buf = null;
          try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int b;
            while ((b = is.read()) != -1) {
              out.write(b);
            }
            buf = out.toByteArray();
          } catch (IOException i) {
            throw new ImageLoadException(i.getMessage());
          } finally {
            try {
              is.close();
            } catch (IOException e) {
              // ignore close failure
            }
          }
          img = tk.createImage(buf);
        } else {
          // try this directly, maybe it will work.
          img = tk.getImage(path);
        }
        map.put(path, img);
        return img;
      }
  }
}
