/*
 * Wraps font-style codes as constants: -1 for invalid, 0 for normal, and one distinct bit each,
 * from 1 to 128, for the other styles. intValue and toString expose the code, and from_int maps a
 * code back to an instance.
 */
package com.solviren;

import java.io.Serializable;

/**
 * Allows you to specify the proper font style for specific display items.
 */
public class FontStyle implements Serializable
{
	/**
	 * Every style except invalid and normal is a single bit, so a combined code such as 9 (bold 1
	 * plus italics 8) matches no case in from_int.
	 */
	private static final int
		_mqFontInvalid				= -1,
		_mqFontNormal				= 0,
		_mqFontBold					= (1 << 0),
		_mqFontBoxed				= (1 << 1),
		_mqFontOutlined				= (1 << 2),
		_mqFontItalics				= (1 << 3),
		_mqFontUnderline			= (1 << 4),
		_mqFontStrikeout			= (1 << 5),
		_mqFontThin  				= (1 << 6),
		_mqFontSemiBold				= (1 << 7);

	public static final FontStyle
		mqFontInvalid			= new FontStyle(_mqFontInvalid),
		mqFontNormal            = new FontStyle(_mqFontNormal),
		mqFontBold              = new FontStyle(_mqFontBold),
		mqFontBoxed             = new FontStyle(_mqFontBoxed),
		mqFontOutlined          = new FontStyle(_mqFontOutlined),
		mqFontItalics           = new FontStyle(_mqFontItalics),
		mqFontUnderline         = new FontStyle(_mqFontUnderline),
		mqFontStrikeout         = new FontStyle(_mqFontStrikeout),
		mqFontThin              = new FontStyle(_mqFontThin),
		mqFontSemiBold          = new FontStyle(_mqFontSemiBold);

	public String toString()
	{
		return (new Integer(this._value)).toString();
	}
	public int intValue()
	{
		return this._value;
	}
	private int _value;

	private FontStyle( int value )
	{
		_value = value;
	}
	public static FontStyle from_int( int value )
	{
		switch( value )
		{
		case _mqFontInvalid:
		case _mqFontNormal:
		case _mqFontBold:
		case _mqFontBoxed:
		case _mqFontOutlined:
		case _mqFontItalics:
		case _mqFontUnderline:
		case _mqFontStrikeout:
		case _mqFontThin:
		// Each call returns a new instance, and equals compares codes, so it still matches the
		// constant with the same value.
		case _mqFontSemiBold: return new FontStyle(value);
		default: return null;
		}
	}

	public boolean equals( FontStyle _fs)
	{
		return _fs._value == this._value;
	}
};
