package com.zalrelio.core.data;

/**
 * Data record of the index: one word and the offset of the next record of the same code, 0 for
 * none.
 */
public class Node_D extends Node
{
	public String dataElement;
	public int nextNodeOffset;
}
