/*
 * An image icon that carries legend metadata: a display name, a string identifier, and the ID and
 * name of the icon group it belongs to. LegendPanel fills these fields from configuration, and
 * LegendJTable shows the name as a cell tooltip.
 */
package org.drarimex.client.app.mapping.gui;

import java.awt.Image;
import java.net.URL;

import org.drarimex.client.component.common.CMISImageIcon;

public class LegendImageIcon extends CMISImageIcon {

    String name;
    String identifier;
    int iconGroupID;
    String iconGroupName;

    public LegendImageIcon() {
        super();
    }

    public LegendImageIcon(String resourceName) {
        // The resource name is resolved to an image by ImageUtility.getImage before it is passed
        // to the superclass.
        super(ImageUtility.getImage(resourceName));
    }

    public LegendImageIcon(URL resourceName) {
        super(resourceName);
    }

    public LegendImageIcon(Image image) {
        super(image);
    }


    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setIconGroupID(int iconGroupID) {
        this.iconGroupID = iconGroupID;
    }

    public int getIconGroupID() {
        return iconGroupID;
    }

    public void setIconGroupName(String name) {
        this.iconGroupName = name;
    }

    public String getIconGroupName() {
        return iconGroupName;
    }

}
