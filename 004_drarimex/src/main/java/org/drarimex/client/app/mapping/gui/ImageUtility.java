package org.drarimex.client.app.mapping.gui;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Image file helpers of the map: file extensions, loading images and saving a map as JPEG.
 */
public class ImageUtility
{
    /**
     * The extension in lower case without the dot, or null when the name has none.
     */
    public static String getFileExtension(File file)
    {
        String name = file.getName();
        int i = name.lastIndexOf('.');
        if (i > 0 && i < name.length() - 1)
        {
            return name.substring(i + 1).toLowerCase();
        }
        return null;
    }

    /**
     * Loads an image from the class path, or else from the file of that name, and waits until
     * it is loaded.
     */
    public static Image getImage(String resourceName)
    {
        URL url = ImageUtility.class.getClassLoader().getResource(resourceName);
        Image image = (url != null) ? Toolkit.getDefaultToolkit().getImage(url)
                                    : Toolkit.getDefaultToolkit().getImage(resourceName);
        return new ImageIcon(image).getImage();
    }

    public static void writeOutAsJPEG(Image image, File file)
    {
        try
        {
            Image loaded = new ImageIcon(image).getImage();
            BufferedImage bi = new BufferedImage(loaded.getWidth(null), loaded.getHeight(null), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = bi.createGraphics();
            g.drawImage(loaded, 0, 0, null);
            g.dispose();
            ImageIO.write(bi, "jpg", file);
        }
        catch (IOException e)
        {
            Logger.getLogger("CMIS").severe("Unable to write map image " + file + ": " + e.getMessage());
            throw new UncheckedIOException("Unable to write map image " + file, e);
        }
    }
}
