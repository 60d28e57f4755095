/*
 * Writes a three-line CSV to a temporary file and checks that importFile yields one list of
 * strings per line, in file order.
 */
package org.drarimex.client.common.quickpick.importtool;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/** The CSV reader of the import tool, whose rows ImportToolDialog shows and ImportTool sends. */
public class ImportCSVTest
{
	@Test
	public void everyLineKeepsItsColumnsAndTheLastNeedsNoLineBreak() throws Exception
	{
		File file = File.createTempFile("sites", ".csv");
		file.deleteOnExit();
		// The second line starts with an empty field, which must come back as "". The text ends
		// without a newline, yet the last row must still be read.
		Files.write(file.toPath(), "Depot A,50 Main St,Fairfax\n,10 Lee Hwy,Fairfax\nShelter C,4400 University Dr,Fairfax".getBytes());
		ImportCSV csv = new ImportCSV();
		csv.importFile(file);
		assertEquals(Arrays.asList(Arrays.asList("Depot A", "50 Main St", "Fairfax"), Arrays.asList("", "10 Lee Hwy", "Fairfax"),
				Arrays.asList("Shelter C", "4400 University Dr", "Fairfax")), csv.getImportData());
	}
}
