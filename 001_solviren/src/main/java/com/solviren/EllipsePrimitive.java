package com.solviren;

/**
 * The EllipsePrimitive class defines an ellipse by the rectangle it is drawn in; it is saved and
 * loaded as RectanglePrimitive is, under its own class name.
 */
public class EllipsePrimitive extends RectanglePrimitive {
}
