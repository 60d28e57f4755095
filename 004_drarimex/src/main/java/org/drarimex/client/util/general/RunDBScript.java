package org.drarimex.client.util.general;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.util.StringTokenizer;

import org.drarimex.common.database.ConnectionFeeder;
import org.drarimex.common.database.DataHelper;
import org.drarimex.common.database.DatabaseManager;

public class RunDBScript 
{
	/**
	 * Returns null at end of input, and an empty string when reading throws.
	 */
	public static String readLine()
	{
		try
		{
			return new BufferedReader( new InputStreamReader(System.in) ).readLine();
		}
		catch( IOException ioexc )
		{
			return "";
		}
	}

	public static void main( String[] args )
	{
		try
		{
			System.out.print( "Name of DB script: " );
			String scriptname = readLine();
			FileInputStream fis = new FileInputStream( scriptname );
			int nbytes;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try
			{
				// available() decides when to stop, and each write copies only the nbytes that the
				// read actually returned.
				while( fis.available() > 0 )
				{
					byte[] tmp = new byte[1024];
					nbytes = fis.read(tmp);
					baos.write( tmp, 0, nbytes );
				}
			}
			finally
			{
				fis.close();
			}

			// strip /* ... */ comments from the script
			String script = new String( baos.toByteArray() );
			int i = script.indexOf("/*");
			while( i >= 0 )
			{
				int j = script.indexOf( "*/", i );
				if( i >= 0 && j >= 0 )
				{
					String prefix = script.substring( 0, i );
					String postfix = script.substring( j+2 );
					script = prefix + postfix;
				}
				else
					break;
				i = script.indexOf("/*");
			}

			// The config file name is set before the feeder below starts asking DatabaseManager
			// for connections.
			DatabaseManager.setConfigFileName( "ScriptDatabaseManagerConfig.xml" );
			DataHelper.setConnectionFeeder( new ConnectionFeeder()
			{
				public Connection getConnection() throws Exception
				{
					return DatabaseManager.getConnection();
				}

				public void releaseConnection( Connection conn )
				{
						DatabaseManager.closeConnection( conn );
				}

				public String getSchemaName() { return DatabaseManager.getSchemaName(); }
			} );

			DataHelper.connect();

			// Each piece between semicolons is taken as one statement. Blank pieces, such as the
			// text after the final semicolon, are skipped.
			StringTokenizer st = new StringTokenizer( script, ";" );
			while( st.hasMoreElements() )
			{
				String stmt = (String)st.nextElement();
				if( stmt.trim().length() == 0 )
					continue;
				System.out.println( stmt + "\n" );
				try
				{
					DataHelper.exec( stmt );
				}
				catch( Exception exc2 )
				{
					System.out.println( exc2.toString() );
				}
			}

			DataHelper.commit();

			System.exit(0);
		}
		catch( Exception exc )
		{
			DataHelper.rollback();
			System.out.println( exc.toString() );	
			System.exit(8);
		}
	}
}
