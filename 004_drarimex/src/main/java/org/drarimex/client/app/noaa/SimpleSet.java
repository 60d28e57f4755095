package org.drarimex.client.app.noaa;

/**
 * A combo box entry: the label is shown, the data (such as a language code) is what the code
 * reads back.
 */
public class SimpleSet
{
	private String label;
	private String data;

	public SimpleSet(String label, String data)
	{
		this.label = label;
		this.data = data;
	}

	public String getData()
	{
		return data;
	}

	public String toString()
	{
		return label;
	}
}
