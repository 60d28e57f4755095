/*
 * Reads a text file line by line and keeps each raw line, unsplit, as one String in the vector
 * that getImportData returns. Callers cut the lines into fields themselves and can keep their cut
 * positions here through setSubstringPoints.
 */
package org.drarimex.client.common.quickpick.importtool;

/**
 * Class for importing fixed field files.
 * 
 */

  public class ImportFixed implements Importable 	{


	// I/O members
	private java.util.Vector moDataVector = new java.util.Vector();
	private int[] miaSubstringPoints = null;



	public int importFile(java.io.File oFile){

	// Starts at -1 and rises once per line read, so the result is the index of the last line. A
	// 3-line file returns 2, and an empty or unopenable file returns -1.
	int iRecordCounter = -1;

	java.io.BufferedReader oReader = null;
	

		// Open the file if possible.
		try{

			String sInputLine = null;

			oReader = new java.io.BufferedReader(new java.io.FileReader(oFile));
			String strData = "";

			// Read every line in the file.
			try{
				sInputLine = oReader.readLine();
				
				while(sInputLine != null){
					iRecordCounter++;
					moDataVector.add(sInputLine);
					sInputLine = oReader.readLine();
				}
			}catch(java.io.IOException ioe){
				System.out.println("Exception reading file: "+ioe.toString());	
			}
			
		}
		catch (java.io.FileNotFoundException fnfe)
		{
		}
		finally
		{
			if(oReader != null){
				try{
					oReader.close();
				}catch(java.io.IOException ioe){
				}
			}
		}
		

	return iRecordCounter;

	}

	
	public void setSubstringPoints(int[] iaPoints){
		
		miaSubstringPoints = iaPoints;
		
	}
	
	
	public int[] getSubstringPoints(){
		
		return miaSubstringPoints;
		
	}

	public java.util.Vector getImportData(){
		
		return moDataVector;
		
	}
	
	
}
