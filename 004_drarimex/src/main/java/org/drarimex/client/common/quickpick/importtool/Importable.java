package org.drarimex.client.common.quickpick.importtool;

/**
 * A reader of one import file format: reads the file into rows of field values.
 */
public interface Importable
{
	/**
	 * Reads the file and returns the number of rows read.
	 */
	public int importFile(java.io.File oFile);

	/**
	 * The rows read, each a Vector of field values.
	 */
	public java.util.Vector getImportData();
}
