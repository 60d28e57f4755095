package org.drarimex.client.app.missionfolder.targetfolder.view;

import java.io.Serializable;
import java.util.Vector;

/**
 * One property (qualifier) of a target folder attribute (a TFPropertyAllowedValues row) with the
 * values allowed for it.
 */
public class TargetFolderProperty implements Serializable
{
    private long id = 0;
    private String name = "";
    private Vector allowedValues = new Vector();

    public TargetFolderProperty()
    {
    }

    public TargetFolderProperty(long alId)
    {
        id = alId;
    }

    public TargetFolderProperty(String astrName, long alId)
    {
        name = astrName;
        id = alId;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long alId)
    {
        id = alId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String astrName)
    {
        name = astrName;
    }

    public Vector getAllowedValues()
    {
        return allowedValues;
    }

    public void setAllowedValues(Vector avAllowedValues)
    {
        allowedValues = avAllowedValues;
    }

    /** The table cells and combo boxes show the name. */
    public String toString()
    {
        return name;
    }
}
