package org.drarimex.common.serialization.binary;

/**
 * Contains a map descriptor for a single class.
 */
public class ClassMap
{
	// Class identification information
	public long			iClassID;
	public String		strClassName;
	public boolean		bSpecialEncoding;

	// Binary map
	public byte []		abyBinaryClassMap;
}
