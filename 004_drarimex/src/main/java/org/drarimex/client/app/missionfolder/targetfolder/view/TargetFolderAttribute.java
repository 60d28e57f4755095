package org.drarimex.client.app.missionfolder.targetfolder.view;

import java.io.Serializable;
import java.util.Vector;

/**
 * One attribute type of a site, event or target folder (a TFPropertyType row): its name, its
 * screen label and the properties (qualifiers) that may be chosen for it.
 */
public class TargetFolderAttribute implements Serializable
{
    private long id = 0;
    private String name = "";
    private String screenLabel = "";
    private Vector properties = new Vector();

    public TargetFolderAttribute()
    {
    }

    public TargetFolderAttribute(long alId)
    {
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

    public String getScreenLabel()
    {
        return screenLabel;
    }

    public void setScreenLabel(String astrScreenLabel)
    {
        screenLabel = astrScreenLabel;
    }

    public Vector getProperties()
    {
        return properties;
    }

    public void setProperties(Vector avProperties)
    {
        properties = avProperties;
    }

    /** The combo boxes of the attribute table show the name. */
    public String toString()
    {
        return name;
    }
}
