package com.zalrelio.core.data;

/**
 * Root of the index: one child slot per code letter 'A'..'J'.
 */
public class Node_R extends Node
{
	public int child[] = new int[10];
}
