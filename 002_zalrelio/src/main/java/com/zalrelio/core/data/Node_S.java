/*
 * Extends Node with a fixed ten-slot int child array and an int data offset.
 */
package com.zalrelio.core.data;

public class Node_S extends Node
{
	public int child[] = new int[10];
	public int dataOffset;
}
