package com.ice.jni.registry;

/**
 * Stand-in for a key of the ICE JNI Windows registry library: an empty key, without subkeys or
 * values, as on a machine without a Windows registry.
 */
public class RegistryKey
{
	private String name;

	RegistryKey(String name)
	{
		this.name = name;
	}

	public RegistryKey openSubKey(String subKey) throws RegistryException
	{
		throw new RegistryException("No such key: " + name + "\\" + subKey);
	}

	public RegistryValue getValue(String valueName) throws RegistryException
	{
		throw new RegistryException("No such value: " + name + "\\" + valueName);
	}

	public String getDefaultValue() throws RegistryException
	{
		throw new RegistryException("No default value: " + name);
	}

	public void closeKey() throws RegistryException
	{
	}
}
