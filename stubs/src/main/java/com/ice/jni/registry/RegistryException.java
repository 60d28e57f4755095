package com.ice.jni.registry;

/**
 * Stand-in for the exception of the ICE JNI Windows registry library.
 */
public class RegistryException extends Exception
{
	public RegistryException(String message)
	{
		super(message);
	}
}
