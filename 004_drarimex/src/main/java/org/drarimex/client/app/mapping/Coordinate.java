package org.drarimex.client.app.mapping;

import java.io.Serializable;

import org.drarimex.common.Utilities;

/**
 * A map position: x is the longitude, y the latitude and z the height. Each coordinate gets its
 * own unique id, which is the key of its Coord row.
 */
public class Coordinate implements Serializable
{
    private long id;
    private double x;
    private double y;
    private double z;

    public Coordinate()
    {
        this(0.0, 0.0, 0.0);
    }

    public Coordinate(double x, double y)
    {
        this(x, y, 0.0);
    }

    public Coordinate(double x, double y, double z)
    {
        this.id = Utilities.genUniqueID();
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public long getID()
    {
        return id;
    }

    public void setID(long id)
    {
        this.id = id;
    }

    public double getX()
    {
        return x;
    }

    public void setX(double x)
    {
        this.x = x;
    }

    public double getY()
    {
        return y;
    }

    public void setY(double y)
    {
        this.y = y;
    }

    public double getZ()
    {
        return z;
    }

    public void setZ(double z)
    {
        this.z = z;
    }

    public String toString()
    {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
