package org.drarimex.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Generates Java classes holding compressed copies of resource files, plus
 * a ResourceFinder class that looks them up by relative name.
 */

public class ResourceDataCompiler {

	/**
	 * Represents a decimal number using a set of symbols that can be different from the decimal symbols.
	 * @param lValue	Value to represent (must be >= 0)
	 * @param strDigits	Symbols to use as digits (e.g. "0123456789" would be standard decimal)
	 * @return value, expressed as a string, using the specified digits
	 */
	public static String getNumberAsString(long lValue, String strDigits) {
		
		// convert radix (number of digits) to integer 
		int iRadix = strDigits.length();
		
		// keep track of remainder of value
		long lRemainder = lValue;		
		
		// new string to hold value
		String strRepresentation = "";
		
		// loop through digits
		long lDigitValue;
		while (lRemainder > 0) {
			
			// calculate integer value for current digit
			lDigitValue = lRemainder % iRadix;
			
			// divide remainder by current radix
			lRemainder /= iRadix;
			
			// prepend the digit to the string 
			strRepresentation = strDigits.charAt((int) lDigitValue) + strRepresentation;
			
		}
		
		// a value of zero is represented by the zero digit
		if (strRepresentation.length() == 0) {
			strRepresentation = String.valueOf(strDigits.charAt(0));
		}
		
		// return value
		return strRepresentation;
	
	}
	
	/**
	 * Main
	 */
	public static void main(java.lang.String argv[]) {
		
		// validate arguments
		if (argv.length != 4) {
			System.out.println("args: [srcpath] [recurse true|false] [pacakge] [outputdir]");
			System.exit(4);
		}
		
		// parse arguments
		java.lang.String strSourcePath = argv[0];
		boolean bRecurse = new Boolean(argv[1]).booleanValue();
		java.lang.String strPackage = argv[2];
		java.lang.String strOutputDirectory = argv[3];
		
		// catch any exceptions
		try {
			
			// status
			System.out.println("Reading resource file list under: " + strSourcePath);
			
			// get a list of resource files
			Vector vFileList = Utilities.getFileList(strSourcePath, bRecurse);
		
			// status
			System.out.println("Found " + vFileList.size() + " matching file(s)");
			
			// handle each file
			String strCurrentFilePath;
			String strRelativeFilePath;
			String strDataClassName;
			// ...keep track of resource names (class names)
			Vector vResourceNames = new Vector();
			// ...keep track of their paths under the source directory
			Vector vResourcePaths = new Vector();

			// keep track of how many classes were generated
			int iResourceNamesCreated = 0; 
			
			for (int iCursor = 0; iCursor < vFileList.size(); iCursor++) {
				
				// get the resource file path, which results directly from scanning
				strCurrentFilePath = (String) vFileList.get(iCursor);
				
				// status
				System.out.println("Processing " + strCurrentFilePath);
				
				// convert file path to a relative path so it can be specified
				// as a resource name
				int iSourcePathStart = strCurrentFilePath.toLowerCase().indexOf(strSourcePath.toLowerCase());
				if (iSourcePathStart >= 0) {
					strRelativeFilePath = strCurrentFilePath.substring(iSourcePathStart + strSourcePath.length());
				} else {
					strRelativeFilePath = strCurrentFilePath;
				}
				
				if (strRelativeFilePath.startsWith("\\"))
					strRelativeFilePath = strRelativeFilePath.substring(1);
				if (strRelativeFilePath.startsWith("/"))
					strRelativeFilePath = strRelativeFilePath.substring(1);
				strRelativeFilePath = Utilities.replaceSubText(strRelativeFilePath, "/", "\\");
								
				// create an input stream to read the contents of the resource
				java.io.FileInputStream fisInput = new java.io.FileInputStream(strCurrentFilePath);
			
				// create a data stream to buffer the resource contents while waiting for 
				// them to be processed
				java.io.ByteArrayOutputStream baosResourceData = new java.io.ByteArrayOutputStream();
				
				// read the contents of the input stream into the buffer
				int iCurrentByte;
				while ((iCurrentByte = fisInput.read()) != -1) {
					baosResourceData.write(iCurrentByte);
				}
				fisInput.close();

				// compress the resource data
				byte baCompressedData[] = Utilities.deflateByteArray(baosResourceData.toByteArray());
				
				// create a name for the resource data class
				strDataClassName = strRelativeFilePath.toLowerCase();
				strDataClassName = Utilities.replaceSubText(strDataClassName, "\\", "_");
				strDataClassName = Utilities.replaceSubText(strDataClassName, ":", "");
				strDataClassName = Utilities.replaceSubText(strDataClassName, ".", "_");
				strDataClassName = "rsc_" + strDataClassName;

				// save the data class name
				vResourceNames.add(strDataClassName);
				
				// save the relative path
				vResourcePaths.add(strRelativeFilePath);
				
				// create a text representation of the compressed data
				StringBuffer sbJavaCode = new StringBuffer();
				// ...package header
				sbJavaCode.append("package " + strPackage + ";\n");
				sbJavaCode.append("\n");
				// ...documentation
				sbJavaCode.append("/** \n");
				sbJavaCode.append(" * This class contains native representations of resources. \n");
				sbJavaCode.append(" * It is machine-generated and subject to change. \n");
				sbJavaCode.append(" **/ \n");
				sbJavaCode.append("\n");
				// ...code
				sbJavaCode.append("public class " + strDataClassName + " {\n");
				sbJavaCode.append("   public static byte resourceData[] = \n");
                sbJavaCode.append("      { ");
                String strHexDigits = "0123456789abcdef";
                for (int iByteCount = 0; iByteCount < baCompressedData.length; iByteCount++) {
                	// ...format byte
                	byte bCurrentByte = baCompressedData[iByteCount];
                	if (iByteCount > 0) {
                		sbJavaCode.append(", ");
                		// ...add a line break every 5 bytes
                		if (iByteCount % 5 == 0) sbJavaCode.append("\n        ");
                	}
                	sbJavaCode.append("(byte) 0x" + 
                			strHexDigits.charAt((bCurrentByte >> 4) & 0x0f) + 
                			strHexDigits.charAt(bCurrentByte & 0x0f));
                }
                sbJavaCode.append(" }; \n");
                // ...ending
				sbJavaCode.append("};\n");

				// write java code out to disk
				byte baJavaData[] = sbJavaCode.toString().getBytes();

				// ...get the filename
				String strClassFilePath = strOutputDirectory + strDataClassName + ".java";
				
				// ...compare data to data on disk, if any, to see if compilation is needed
				if (fileNeedsToBeWritten(baJavaData, strClassFilePath)) {	
					// ...data needs to be written, so write it
					java.io.FileOutputStream fosOutput = new java.io.FileOutputStream(strClassFilePath);
					fosOutput.write(baJavaData);
					fosOutput.close();
					iResourceNamesCreated++;
				} else {
					// ...no new resources were created for this file, so don't compile it
					System.out.println("   Resource already exists and does not need to be created");
				}
				
			}
			
			// create a text representation of the resource finder class
			StringBuffer sbResourceFinder = new StringBuffer();
			
			// ...package header
			sbResourceFinder.append("package " + strPackage + ";\n");
			sbResourceFinder.append("\n");
			// ...documentation
			sbResourceFinder.append("/** \n");
			sbResourceFinder.append(" * This class contains native representations of resources. \n");
			sbResourceFinder.append(" * It is machine-generated and subject to change. \n");
			sbResourceFinder.append(" **/ \n");
			sbResourceFinder.append("\n");
			// ...code
			sbResourceFinder.append("public class ResourceFinder {\n");
			
			sbResourceFinder.append("   public static byte[] findResource(String relativeName) { \n");
			sbResourceFinder.append("      String adjustedName = relativeName.toLowerCase(); \n");
			sbResourceFinder.append("      byte compressedData[]; \n\n");
			
			for (int j = 0; j < vResourcePaths.size(); j++) {
				
				// get current class name and resource path
				String strResourceClassName = (String) vResourceNames.get(j);
				String strResourcePath = (String) vResourcePaths.get(j);
				
				// adjust for Java string literal (replace "\" with "\\")
				strResourcePath = Utilities.replaceSubText(strResourcePath, "\\", "\\\\");
				
				// add code
				sbResourceFinder.append("      ");
				if (j > 0) sbResourceFinder.append("else ");
				sbResourceFinder.append("if (\"" + strResourcePath.toLowerCase() + "\".equalsIgnoreCase(adjustedName)) \n");
				sbResourceFinder.append("         compressedData = " + strResourceClassName + ".resourceData;\n");
			}
			
			sbResourceFinder.append(vResourcePaths.size() > 0 ? "      else\n" : "      if (true)\n");
			sbResourceFinder.append("         return null;\n");
			sbResourceFinder.append("      \n");
			sbResourceFinder.append("      try {\n");
			sbResourceFinder.append("         // Return a decompressed version of the array. \n");
			sbResourceFinder.append("         return org.drarimex.common.Utilities.inflateByteArray(compressedData);\n");
			sbResourceFinder.append("      } \n");
			sbResourceFinder.append("      catch (Exception ex) { \n");
			sbResourceFinder.append("         ex.printStackTrace(); \n");
			sbResourceFinder.append("         return null; \n");
			sbResourceFinder.append("      } \n");
			sbResourceFinder.append("   }\n");
			
			// ...ending
			sbResourceFinder.append("};\n");
			
			// write resource finder out to disk
			// ...get the filename
			String strResourceFinderFilePath = strOutputDirectory + "ResourceFinder.java";
			// ...convert string to byte array
			byte baFinderData[] = sbResourceFinder.toString().getBytes();
			
			// ...compare data to data on disk, if any, to see if compilation is needed
			if (fileNeedsToBeWritten(baFinderData, strResourceFinderFilePath)) {	
				// ...data needs to be written, so write it
				System.out.println("Writing: " + strResourceFinderFilePath);
				java.io.FileOutputStream fosOutput = new java.io.FileOutputStream(strResourceFinderFilePath);
				fosOutput.write(baFinderData);
				fosOutput.close();
			} else {
				// ...no new resources were created, so don't compile the finder
				System.out.println("Not writing " + strResourceFinderFilePath + ": No new resources - finder does not need updating");
			}
	
			// exit without indicating an error
			System.exit(0);
			
		} catch (Exception e) {
			// print exception
			e.printStackTrace();
			System.exit(1);
		}
		
	}


	private static byte[] readFile(String strPath) {
		
		try {
			// Create an input stream to read the contents of the resource.
			java.io.FileInputStream fisInput =
				new java.io.FileInputStream(strPath);
			
			// Create a data stream to buffer the file contents.
			java.io.ByteArrayOutputStream baosResourceData =
				new java.io.ByteArrayOutputStream();
			
			// Read the contents of the input stream into the buffer.
			int iCurrentByte;
			while ((iCurrentByte = fisInput.read()) != -1) {
				baosResourceData.write(iCurrentByte);
			}
			
			// Close the input stream.
			fisInput.close();
		
			// Return the data.
			return baosResourceData.toByteArray();
			
		} catch (IOException e) {
			
			// Return null if there was an error.
			return null;
			
		}
		
	}
	
	private static boolean fileNeedsToBeWritten(byte[] baNewData, String strOutputFilePath) {
		
		// check to see if file exists or not...
		if (new File(strOutputFilePath).exists() == false) {
			// ...new file will be created
			return true;
		}
		
		// read current file data
		byte baCurrentData[] = readFile(strOutputFilePath);
		
		// if read failed, assume data needs to be written
		if (baCurrentData == null) {
			return true;
		}
		
		// check to see if data is the same size
		if (baNewData.length != baCurrentData.length) {
			return true;
		}
		
		// compare data
		for (int i = 0; i < baNewData.length; i++) {
			if (baNewData[i] != baCurrentData[i]) {
				return true;
			}
		}
		
		// no data differences were found
		return false;
		
	}
	
}
