package org.drarimex.client.app.missionfolder.targetfolder.view;

import java.io.Serializable;

/**
 * A category choice of the folders (threat type, primary target type, infrastructure category).
 */
public class Category implements Serializable
{
    private long id = 0;
    private String name = "";
    private long cogId = 0;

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

    public long getCogId()
    {
        return cogId;
    }

    public void setCogId(long alCogId)
    {
        cogId = alCogId;
    }

    /** The category combo boxes show the name. */
    public String toString()
    {
        return name;
    }
}
