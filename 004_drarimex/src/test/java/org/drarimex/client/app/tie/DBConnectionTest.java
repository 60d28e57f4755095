/*
 * Writes a conf file in a temporary folder and opens a DBConnection of ODBC_TYPE whose local URL
 * names that file. It expects a valid connection and then closes it.
 */
package org.drarimex.client.app.tie;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;

/** A DBConnection of the ODBC type opens a connection through the driver it registers. */
public class DBConnectionTest
{
	@Test
	public void odbcTypeConnectsThroughItsDriver() throws Exception
	{
		File dir = Files.createTempDirectory("dbconnection").toFile();
		File conf = new File(dir, "db.conf");
		FileWriter writer = new FileWriter(conf);
		// The data and log folders sit under the new temporary folder, so each run starts empty.
		writer.write("database_path=" + new File(dir, "data") + "\nlog_path=" + new File(dir, "log") + "\n");
		writer.close();

		DBConnection db = new DBConnection(DBConnection.ODBC_TYPE, null, null,
			"local://" + conf.getAbsolutePath() + "?create=true", "test", "test");
		assertTrue(db.isConnectionValid());
		db.closeConnection();
	}
}
