/*
 * Holds an int offset and a buffered flag, both public and mutable.
 */
package com.zalrelio.core.data;

public class Node
{
	public int nodeOffset;
	public boolean buffered;
}
