package org.drarimex.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.drarimex.common.database.DatabaseManager;

/**
 * This class contains utility methods for the Operator class
 */

public class OperatorUtils {

	private static MessageDigest messageDigest1 = null;
	
	/**
	 * Hash a String using the SHA method 
	 * @param clrString - the string to hash
	 * @return a hexadecimal String representing the digest of the input string
	 */
	public synchronized static String hash1(String clrString) {
		if (messageDigest1 == null) {
			try {
				messageDigest1 = MessageDigest.getInstance("SHA");
			}
			catch (NoSuchAlgorithmException e) {
				// This should not occur unless the JVM cannot support the SHA algorithm
				System.err.println("Unable to initialize SHA MessageDigest");
				return null;
			}
		}
 
		messageDigest1.update(clrString.getBytes());
		
		// Perform the hash algorithm
		byte[] hashedBytes = messageDigest1.digest();              
 
		// need to convert hashed bytes into a String representation which can be stored in a database
		StringBuffer sb = new StringBuffer(hashedBytes.length * 2); 
		for (int i = 0; i < hashedBytes.length; i++) { 
			if ((hashedBytes[i] & 0xff) < 0x10) { 
				sb.append("0"); 
			}
			// ensure I only add positive values to the SB..
			sb.append(java.lang.Long.toString(hashedBytes[i] & 0xff, 16));   
		} 
		
		return sb.toString(); 
	}

	/**
	 * Hash an integer using hash1()
	 * @param i int value to hash
	 * @return a hexadecimal String representing the digest of the input value
	 */
	public static String hash1(int i) {
		return OperatorUtils.hash1(Integer.toString(i));
	}

	public static void main(String[] arg) {
		System.out.println("Converting ...");
		DatabaseManager databaseManager = null;
		boolean failed = false;
		
		try {
			// Open Connection
			DatabaseManager.setConfigFileName("RemoteDatabaseManagerConfig.xml");
			Connection connection = DatabaseManager.getConnection();
			Statement statement = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			int nRead = 0;
			
			// Execute statement
			try {
				String sql = "SELECT id, userName, password FROM Operator"; 
				String sqlp = "INSERT INTO Temp (tempId, temp1, temp2) VALUES (?, ?, ?)";
				
				statement = connection.createStatement();
				statement.executeQuery(sql);
				
				resultSet = statement.getResultSet();
				preparedStatement = connection.prepareStatement(sqlp);
				while(resultSet.next()) {
					long nId = resultSet.getLong("id");
					String strUserName = resultSet.getString("userName");
					String strPassword = resultSet.getString("password");
					
					preparedStatement.setLong(1, nId);
					preparedStatement.setString(2, OperatorUtils.hash1(strUserName));
					preparedStatement.setString(3, OperatorUtils.hash1(strPassword));
					
					boolean result = (preparedStatement.executeUpdate() == 1);
					System.out.println(strUserName + " was successfully inserted - " + result);
				}
			} catch (SQLException e) {
				System.out.println("Query execution failed. Exception = " + e);
				failed = true;
			}
			
			System.out.println(failed ? "Conversion failed!" : "Conversion complete!");
			
			// Clean Up
			if (preparedStatement != null) {
				try {
					preparedStatement.close();
				} catch (SQLException e) {
					System.out.println("Close PreparedStatement failed. Exception = " + e);
				}
			}
			
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e) {
					System.out.println("Close Statement failed. Exception = " + e);
				}
			}
					
			DatabaseManager.closeConnection(connection);
		} catch (SQLException e) {
			System.out.println("Opening Connection. DatabaseManager.getConnection() failed. Exception = " + e);
		}
		catch (ClassNotFoundException e) {
			System.out.println("Opening Connection. DatabaseManager.getConnection() failed. Exception = " + e);
		}
		
		System.out.println("Exiting");
		System.exit(failed ? 1 : 0);
	}
}
