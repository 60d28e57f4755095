/*
 * Wraps the int codes 0 and 1 as constants. toString gives the code as decimal text, which is the
 * form FeatureSpecifier saves, and from_int maps a loaded code back to an instance.
 */
package com.solviren;

import java.io.Serializable;

final public class FeatureSpeciferAttributeType implements Serializable
{
	private static final int
		_GEFID			   = 0,
		_Name			   = 1;

	public static final FeatureSpeciferAttributeType
		GEFID   			= new FeatureSpeciferAttributeType(_GEFID),
		Name				= new FeatureSpeciferAttributeType(_Name);

	private int _value;

	private FeatureSpeciferAttributeType( int value )
	{
		_value = value;
	}
	public String toString()
	{
		return Integer.toString(_value);
	}

	public int intValue()
	{
		return this._value;
	}
	public static FeatureSpeciferAttributeType from_int( int value )
	{
		switch(value)
		{
		case _GEFID:
		// A new instance is returned rather than the shared constant, so compare with equals and
		// not with ==.
		case _Name: return new FeatureSpeciferAttributeType(value);
		default: return null;
		}
	}
	public boolean equals(FeatureSpeciferAttributeType fsat)
	{
		return fsat._value == this._value;
	}
}
