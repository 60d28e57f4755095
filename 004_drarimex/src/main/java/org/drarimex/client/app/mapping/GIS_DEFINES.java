/*
 * Integer codes for the mapping client: the values 100 to 110 name the shapes and tools a user can
 * draw with, and the values in the 200s name user interface modes.
 */
package org.drarimex.client.app.mapping;

public final class GIS_DEFINES {

	//Objects The User Might Create
	public static final int RECTANGLE = 100;
	public static final int FILL_RECTANGLE = 101;
	public static final int ELLIPSE = 102;
	public static final int FILL_ELLIPSE = 103;
	public static final int POLYGON = 104;
	public static final int FILL_POLYGON = 105;
	public static final int LINE = 106;
	public static final int POLY_LINE = 107;
	public static final int POINT = 108;
	public static final int TEXT = 109;
	public static final int PEN = 110;
	
	//Possible User Interface Modes
	public static final int NAVIGATION_MODE = 200;
	/**
	 * Each mode code differs from every other mode code and from all the shape codes, so no two
	 * constants share a value.
	 */
	public static final int DRAW_MODE = 201;
	public static final int IDENTIFY_MODE = 202;
	public static final int SELECT_MODE = 203;
	public static final int SELECTION_MODE = 205;
	public static final int CENTER_MODE = 206;
	
	
	
}
