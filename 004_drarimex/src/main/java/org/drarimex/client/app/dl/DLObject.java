/*
 * A serializable value holder for one distribution list: name, description, public flag, owning
 * operator id and cog id. Values are set only by the constructors and read through getters.
 */
package org.drarimex.client.app.dl;

import java.io.Serializable;

public class DLObject implements Serializable
{
    private String name = "";
    private String description = "";
    private boolean isPublic;
    private long ownerOperatorID;
    private long cogID;


    /**
     * The full form, where every field comes from the caller.
     */
    public DLObject(String name, String description, boolean isPublic, long cogID, long ownerOperatorID)
    {
        this.name = name;
        this.description = description;
        this.isPublic = isPublic;
        this.cogID = cogID;
        this.ownerOperatorID = ownerOperatorID;
    }

    /**
     * The short form sets only name and cog id. The description stays empty, isPublic is false and
     * ownerOperatorID is 0.
     */
    public DLObject(String name, long cogID)
    {
        this.name = name;
        this.cogID = cogID;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public boolean getIsPublic()
    {
        return isPublic;
    }

    public long getOwnerOperatorID()
    {
        return ownerOperatorID;
    }

    public long getCogID()
    {
        return cogID;
    }
}
