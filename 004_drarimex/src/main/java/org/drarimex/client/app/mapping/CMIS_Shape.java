package org.drarimex.client.app.mapping;

import java.util.ArrayList;
import java.util.List;

/**
 * A shape a map layer holds: its ids, its lat/lon coordinates, its drawing attributes and, for
 * imported shapes, the GML it came from.
 */
public interface CMIS_Shape
{
    long getID();

    void setID(long id);

    long getLayerID();

    void setLayerID(long id);

    long getMapID();

    void setMapID(long id);

    long getOwnerId();

    void setOwnerId(long id);

    List getCoordinates();

    void setCoordinates(ArrayList coordinates);

    DrawableAttributes getDrawableAttributes();

    void setDrawableAttributes(DrawableAttributes attributes);

    String getGML();

    void setGML(String gml);

    Object clone();
}
