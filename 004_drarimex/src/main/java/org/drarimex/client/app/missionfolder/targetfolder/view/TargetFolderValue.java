package org.drarimex.client.app.missionfolder.targetfolder.view;

import java.io.Serializable;

/**
 * The value entered for one attribute of a folder: the id of the chosen property (qualifier) and
 * the text of the value.
 */
public class TargetFolderValue implements Serializable
{
    private long id = 0;
    private String value = null;

    public long getId()
    {
        return id;
    }

    public void setId(long alId)
    {
        id = alId;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String astrValue)
    {
        value = astrValue;
    }
}
