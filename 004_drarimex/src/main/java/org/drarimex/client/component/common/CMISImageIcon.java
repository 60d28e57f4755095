/*
 * Wraps a plain ImageIcon and forwards the image, description, painting, size, observer and
 * accessibility calls shown here to it, so callers see the delegate's state rather than the image
 * state this subclass inherits. The filename constructors resolve the name against a class-wide
 * base URL when one has been set, and otherwise load it as a file path. Because the base is
 * static, setBaseImageLocation must run before building any icon whose filename should use it.
 * Icons created earlier keep whatever they already loaded.
 */
package org.drarimex.client.component.common;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * ImageIcon that delegates to an inner icon, optionally resolving file names against a base
 * image location.
 */
public class CMISImageIcon extends ImageIcon implements Icon, Serializable, Accessible {

    /**
     * Shared by all instances. While it is null, filenames are treated as local file paths rather
     * than as names relative to a URL.
     */
    static URL baseImageLocation = null;

    /**
     * Delegate that holds the actual image. It is null only when a filename constructor hits a
     * MalformedURLException.
     */
    ImageIcon innerIcon = null;

    /**
     * Sets a base path on where to get the image files.
     */
    public static void setBaseImageLocation(URL templateImageLocation) {
        baseImageLocation = templateImageLocation;
    }

    public static URL getBaseImageLocation() {
        return baseImageLocation;
    }

    public CMISImageIcon(String filename, String description) {

        try {
            // new URL(base, filename) resolves relatively. A base ending in images/ with filename
            // a.gif gives images/a.gif. A base ending in images without the slash replaces that
            // last segment, putting a.gif beside it.
            if (baseImageLocation != null) innerIcon = new ImageIcon(new URL(baseImageLocation,
                    filename), description);
            else innerIcon = new ImageIcon(filename, description);

        }
        catch (MalformedURLException e) {
            // The failure is only printed, and innerIcon is left null.
            e.printStackTrace();
        }
    }

    public CMISImageIcon(String filename) {

        try {
            // Same resolution as the two-argument constructor, with the filename doubling as the
            // description.
            if (baseImageLocation != null) innerIcon = new ImageIcon(new URL(baseImageLocation,
                    filename), filename);
            else innerIcon = new ImageIcon(filename, filename);
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }


    public CMISImageIcon(URL location, String description) {
        innerIcon = new ImageIcon(location, description);
    }

    public CMISImageIcon(URL location) {
        innerIcon = new ImageIcon(location);
    }

    public CMISImageIcon(Image image, String description) {
        innerIcon = new ImageIcon(image, description);
    }

    public CMISImageIcon(Image image) {
        innerIcon = new ImageIcon(image);
    }

    public CMISImageIcon(byte[] imageData, String description) {
        innerIcon = new ImageIcon(imageData, description);
    }

    public CMISImageIcon(byte[] imageData) {
        innerIcon = new ImageIcon(imageData);
    }

    public CMISImageIcon() {
        innerIcon = new ImageIcon();
    }

    public int getImageLoadStatus() {
        return innerIcon.getImageLoadStatus();
    }

    public Image getImage() {
        return innerIcon.getImage();
    }

    public void setImage(Image image) {
        innerIcon.setImage(image);
    }

    public String getDescription() {
        return innerIcon.getDescription();
    }

    public void setDescription(String description) {
        innerIcon.setDescription(description);
    }

    /**
     * Synchronized on this wrapper, so concurrent paints through the same icon run one at a time
     * before reaching the delegate.
     */
    public synchronized void paintIcon(Component component, Graphics g, int x, int y) {
        innerIcon.paintIcon(component, g, x, y);
    }

    public int getIconWidth() {
        return innerIcon.getIconWidth();
    }

    public int getIconHeight() {
        return innerIcon.getIconHeight();
    }

    public void setImageObserver(ImageObserver observer) {
        innerIcon.setImageObserver(observer);
    }

    public ImageObserver getImageObserver() {
        return innerIcon.getImageObserver();
    }

    public String toString() {
        return innerIcon.toString();
    }

    public AccessibleContext getAccessibleContext() {
        return innerIcon.getAccessibleContext();
    }

}
