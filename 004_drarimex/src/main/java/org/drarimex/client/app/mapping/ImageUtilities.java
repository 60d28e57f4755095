package org.drarimex.client.app.mapping;

import java.awt.Button;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.IOException;

public class ImageUtilities {
    /**
     * MediaTracker needs some Component to construct; this Button is never displayed and serves
     * only that purpose.
     */
    private static final Component component = new Button();
    
    static  {
        component.getAccessibleContext().setAccessibleName("a button");
        component.getAccessibleContext().setAccessibleDescription("a button");
    }
    
    /**
     * Creates an image from the an array of integers based on the passed in width and
     * height.
     * @param   pixels   An array of integers from which the returned image is 
     *                   is to be produced.
     * @param   width    The width of the image to be produced.
     * @param   height   The height of the image to be produced. 
     * @return  A new instance of java.awt.Image, constructed from the array of integers.
     * 			null= if the array is null. 
     */
    public static Image getImage(int[] pixels, int width, int height) {
        // Pixels are read row by row, width ints per row, in the default ARGB model. A 3x2 image
        // needs 6 ints, with pixel (x, y) at y*3 + x. Returns null only for a null array.
        Image ret = null;
        if (pixels != null) {
            Toolkit tk = Toolkit.getDefaultToolkit();
            ColorModel cm = ColorModel.getRGBdefault();
            ret = tk.createImage(new MemoryImageSource(width, height, cm, pixels, 0, width));
        }
        return ret;
    }
    
    /**
     * Creates an array of pixel values, given an instance of an implementation of the 
     * java.awt.Image class. 
     * @param   image The image, from which to compute an integer array.
     * @return  An array of integers, representing the image's pixel data. 
     */
    public static int[] getPixels(Image image) 
    	throws IOException
    {
        if (image == null) {
        	throw new IOException("Image utilities failed to load contents because source image is null ");
        }
        // Blocks until the image finishes loading or fails; an interrupt is reported as
        // IOException.
        MediaTracker tracker = new MediaTracker(component);
        tracker.addImage(image, 1);
        try {
            tracker.waitForID(1);
        } 
        catch (InterruptedException e) {
            throw new IOException("Image utilities failed to load contents because "+e.getMessage());
        }
        
        int iw = image.getWidth(null);
        int ih = image.getHeight(null);
        int[] pixels = new int[iw * ih];
        
        try {
            // Copies the pixels as ARGB, iw per row, in the same layout getImage accepts.
            // grabPixels(0) waits without a timeout, and an aborted grab becomes IOException.
            PixelGrabber pg = new PixelGrabber(image, 0, 0, iw, ih, pixels, 0, iw);
            pg.grabPixels(0);
            if ((pg.getStatus() & ImageObserver.ABORT) != 0) {
                throw new IOException("Image utilities failed to load contents while attempting to grab image pixels. ");
            }
        } 
        catch (InterruptedException e) {
            throw new IOException("Image utilities image load interrupted because of "+ e.getMessage());
        }
        return pixels;
    }
    
}
