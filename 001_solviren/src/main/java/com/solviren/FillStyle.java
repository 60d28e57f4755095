package com.solviren;

import java.io.Serializable;

/**
 * Determines the fill style for a mapping object, such as a polygon.
 */
final public class FillStyle implements Serializable
{
	/**
	 * These codes are what toString writes and what from_int accepts. Renumbering one changes the
	 * saved text and breaks reading older text.
	 */
	private static final int
		_SolidFill		= 0,
		_BDiagonal		= 1,
		_Cross			= 2,
		_DiagCross		= 3,
		_FDiagonal		= 4,
		_Horizontal 	= 5,
		_Vertical		= 6,
		_Hollow			= 7;

	/**
	 * The polygon is <code>solidly</code> filled with no pattern.
	 */	
	public static final FillStyle
		SolidFill		= new FillStyle(_SolidFill),
		
	/**
	 * Lines forming a reverse (back-slash) diagonal pattern are drawn through the object.
	 */
		BDiagonal		= new FillStyle(_BDiagonal),
		
	/**
	 * A crosshatch pattern is drawn on top of the object.
	 */
		Cross			= new FillStyle(_Cross),
		
	/**
	 * Diagonal cross-hatch lines are drawn through the object.
	 */
		DiagCross		= new FillStyle(_DiagCross),
		
	/**
	 * Lines forming a forward (forward-slash) diagonal pattern are drawn through the object.
	 */
		FDiagonal		= new FillStyle(_FDiagonal),
		
	/**
	 * Horizontal lines are drawn through the object.
	 */
		Horizontal		= new FillStyle(_Horizontal),

		/**
		 * Vertical lines are drawn through the object.
		 */
		Vertical		= new FillStyle(_Vertical),
		
	/**
	 * The polygon is not filled and displays only the outline line.
	 */
		Hollow			= new FillStyle(_Hollow);

	private int _value;

	private FillStyle( int value )
	{
		_value = value;
	}
	public String toString()
	{
		return Integer.toString(_value);
	}
	public int intValue()
	{
		return _value;
	}
	/**
	 * Returns a new instance, not the shared constant. Any value outside 0..7 gives null.
	 */
	public static FillStyle from_int( int value )
	{
		switch(value)
		{
		case _SolidFill:
		case _BDiagonal:
		case _Cross:
		case _DiagCross:
		case _FDiagonal:
		case _Horizontal:
		case _Vertical:
		case _Hollow: return new FillStyle(value);
		default: return null;
		}
	}
	/**
	 * Compares codes only. Use this rather than ==, since from_int creates new instances.
	 */
	public boolean equals( FillStyle _fs )
	{
		return _fs._value == this._value;
	}
};
