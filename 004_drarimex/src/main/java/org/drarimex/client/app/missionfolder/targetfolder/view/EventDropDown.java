package org.drarimex.client.app.missionfolder.targetfolder.view;

import java.io.Serializable;

/**
 * One entry of the event hazard drop-down: a hazard name and its description.
 */
public class EventDropDown implements Serializable
{
    private String name;
    private String description;

    public EventDropDown(String astrName, String astrDescription)
    {
        name = astrName;
        description = astrDescription;
    }

    /** The drop-down shows the hazard name. */
    public String toString()
    {
        return name;
    }
}
