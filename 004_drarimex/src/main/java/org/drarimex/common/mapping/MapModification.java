package org.drarimex.common.mapping;

import java.io.Serializable;

/**
 *
 * Data transfer object containing information about
 * a single map modification.
 */
public class MapModification implements Serializable {
	
    /**
     * These values match the type field comment. The constructor and setType accept any int
     * without checking it.
     */
    public static final int TYPE_ADD    = 1;
    public static final int TYPE_UPDATE = 2;
    public static final int TYPE_DELETE = 3;

    /**
     *	ADDED   (1) = INSERT OPERATION
     *	UPDATED (2) = UPDATE OPERATION
     * 	DELETED (3) = DELETE OPERATION
     */
    private int type;
    
    /**
     * Either a map Coord, a map Layer, or
     * a map Shape.
     */
    private Object modified;
	
    /**
     * Leaves type at 0, which matches none of the TYPE_ constants until setType is called.
     */
    public MapModification() {}
	
    /**
	 * @param type Any of TYPE_ADD, TYPE_UPDATE, or TYPE_DELETE.
     */
    public MapModification(int type, Object modified) {
        this.type = type;
        this.modified = modified;
    }
	
    /**
	 * Returns either a map Coord, a map Layer, or
	 *  a map Shape.
     */
    public Object getModified() {
        return modified;
    }
	
    /**
	 * Returns any of TYPE_ADD, TYPE_UPDATE, or TYPE_DELETE.
     */
    public int getType() {
        return type;
    }
	
    public void setModified(Object modified) {
        this.modified = modified;
    }	
	
    /**
	 * @param type Any of TYPE_ADD, TYPE_UPDATE, or TYPE_DELETE.
     */    
    public void setType(int type) {
        this.type = type;
    }	
}
