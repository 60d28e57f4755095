package org.drarimex.common.serialization.binary;

import java.util.Vector;

/**
 * Contains all instance data and cross-references to Class maps for a specific object.
 */
public class InstanceData
{
	// Cross-referenced class IDs
	public Vector		vRefClassIDs;

	// This instance's class ID
	public long			iClassID;

	// Binary data for this instance
	public byte[]		abyBinaryData;
}
