package com.ice.jni.registry;

/**
 * Stand-in for a value of the ICE JNI Windows registry library; the stand-in registry holds no
 * values, so none is ever handed out.
 */
public abstract class RegistryValue
{
	public abstract RegistryKey getKey();
}
