package com.solviren;

/*!
	The DTStyleEx is a DTStyle sent under its own class name.
	@see com.solviren.DTStyle
*/
public class DTStyleEx extends DTStyle
{
}
