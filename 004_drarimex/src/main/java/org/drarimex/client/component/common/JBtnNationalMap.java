/*
 * Button that shows one of two icon pairs, a checked and an unchecked image for each of the types
 * ICONTYPE_MYMAP and ICONTYPE_NATIONALMAP. Every constructor loads all four images first. The int
 * constructor and setIconType then show the unchecked icon of the chosen type. setChecked swaps to
 * the checked or unchecked image of the current type and records the flag.
 */
package org.drarimex.client.component.common;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class JBtnNationalMap extends JButton
{
    public static int ICONTYPE_MYMAP = 1;
    public static int ICONTYPE_NATIONALMAP = 2;
    Icon mIconMyMapChecked;
    Icon mIconMyMapUnchecked;
    Icon mIconNationalMapChecked;
    Icon mIconNationalMapUnchecked;
    /**
     * This stays -1 until a known type is chosen. While it is -1, setChecked records the flag but
     * changes no icon.
     */
    int miIconType = -1;
    boolean mbChecked = false;

    public JBtnNationalMap()
    {
        super();
        loadIcons();
    }

    public JBtnNationalMap(Action actionAdapter)
    {
        super(actionAdapter);
        loadIcons();
    }

    public JBtnNationalMap(int iImages)
    {
        super();
        loadIcons();
        if (iImages == ICONTYPE_NATIONALMAP)
        {
            setIcon(mIconNationalMapUnchecked);
            miIconType = iImages;
        }
        else if (iImages == ICONTYPE_MYMAP)
        {
            setIcon(mIconMyMapUnchecked);
            miIconType = iImages;
        }

    }

    public int getIconType()
    {
        return miIconType;
    }

    /**
     * Values other than the two constants leave the type and icon unchanged. Choosing a type shows
     * its unchecked icon even if mbChecked is true.
     */
    public void setIconType(int iImages)
    {
        if (iImages == ICONTYPE_NATIONALMAP)
        {
            setIcon(mIconNationalMapUnchecked);
            miIconType = iImages;
        }
        else if (iImages == ICONTYPE_MYMAP)
        {
            setIcon(mIconMyMapUnchecked);
            miIconType = iImages;
        }
    }

    public void setChecked(boolean bChecked)
    {
        if (miIconType == ICONTYPE_MYMAP)
        {
            if (bChecked)
                setIcon(mIconMyMapChecked);
            else
                setIcon(mIconMyMapUnchecked);
        }
        if (miIconType == ICONTYPE_NATIONALMAP)
        {
            if (bChecked)
                setIcon(mIconNationalMapChecked);
            else
                setIcon(mIconNationalMapUnchecked);
        }

        mbChecked = bChecked;
    }

    public boolean getChecked()
    {
        return mbChecked;
    }

    public void loadIcons()
    {
        // The paths are relative, so ImageIcon looks for these files under the process working
        // directory.
        mIconMyMapChecked = new ImageIcon("images/desktop/plotonmymap_checked.gif");
        mIconMyMapUnchecked = new ImageIcon("images/desktop/plotonmymap_unchecked.gif");
        mIconNationalMapChecked = new ImageIcon("images/desktop/plotonmap_checked.gif");
        mIconNationalMapUnchecked = new ImageIcon("images/desktop/plotonmap_unchecked.gif");
    }
}
