package com.ice.jni.registry;

/**
 * Stand-in for the ICE JNI Windows registry library (not served by any registry): this machine
 * has no Windows registry, so every key below the root keys is absent. Only the members the
 * project calls.
 */
public class Registry
{
	public static final RegistryKey HKEY_LOCAL_MACHINE = new RegistryKey("HKEY_LOCAL_MACHINE");
}
