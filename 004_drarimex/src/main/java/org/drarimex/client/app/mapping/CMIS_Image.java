package org.drarimex.client.app.mapping;

import java.awt.Image;
import java.io.Serializable;

/**
 * Holds a symbol or layer image. The image itself is not sent with the shape that holds it.
 */
public class CMIS_Image implements Serializable
{
    private transient Image image;

    public Image getImage()
    {
        return image;
    }

    public void setImage(Image image)
    {
        this.image = image;
    }
}
