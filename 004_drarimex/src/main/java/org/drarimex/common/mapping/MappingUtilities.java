/*
 * Formats mapping objects as pipe-separated strings for display or logging. A shape gives its id
 * and layer id, a coordinate gives x, y and z, and a layer gives its id and name, each appended in
 * that order by a StringBuffer.
 */
package org.drarimex.common.mapping;

import org.drarimex.client.app.mapping.CMIS_Shape;
import org.drarimex.client.app.mapping.Coordinate;
import org.drarimex.client.app.mapping.Layer;

/**
 *
 * This class provides methods which assist in formatting
 * mapping objects.
 */
public class MappingUtilities {

    /**
     * Example: a shape with id 5 on layer 1001 yields "5|1001".
     */
    public static String toString(CMIS_Shape shape)
    {
        StringBuffer sb = new StringBuffer();

        sb.append(shape.getID());
        sb.append("|");
        sb.append(shape.getLayerID());
        return sb.toString();
    }

    public static String toString(Coordinate coordinate)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(coordinate.getX());
        sb.append("|");
        sb.append(coordinate.getY());
        sb.append("|");
        sb.append(coordinate.getZ());
        return sb.toString();
    }

    public static String toString(Layer layer)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(layer.getID());
        sb.append("|");
        sb.append(layer.getName());
        return sb.toString();
    }
}
