package org.drarimex.client.common.quickpick.importtool;

/**
 * This class is used to import files in comma delimited format.
 * 
 */
public class ImportCSV implements Importable {

	// Data and I/O members
	private java.util.Vector moDataVector = new java.util.Vector();
	

	// reads the file into rows of field strings and returns the row count
	public int importFile(java.io.File oFile){
		
		// Each parsed row becomes a Vector of Strings appended to moDataVector. An I/O error ends
		// reading quietly and keeps the rows already stored.
		int iColCount = 1;
		int iRowCount = 0;
		String strDelim = "";
		boolean bStartToken = true;
		java.io.BufferedReader oInputReader = null;
		
		try{
			
			oInputReader = new java.io.BufferedReader(new java.io.FileReader(oFile));	
		
			iRowCount = 0;

			java.io.StreamTokenizer stz = new java.io.StreamTokenizer(oInputReader);
			
			iRowCount++;//row count starts at 1
			
			iColCount = 1;
			// resetSyntax makes every character ordinary, and the calls below rebuild the rules.
			// Comma lies inside 32-255, so ordinaryChar(',') must follow wordChars or commas would
			// join the words.
			stz.resetSyntax();
			stz.eolIsSignificant(true); // make end of line a significant token
			stz.wordChars(32,255); // make words the characters 32-255
			stz.ordinaryChar(','); // make comma an ordinary char
			// A quoted field comes back with ttype '"' and its text in sval, so commas inside
			// quotes stay in the field.
			stz.quoteChar('\"');
			
			// Before the first nextToken, ttype is TT_NOTHING, so this sets bStartToken to true.
			if(stz.ttype != stz.TT_EOF){
				bStartToken = true;
			}
			else{
				bStartToken = false;
			}
			
			boolean bPreviousWasField = false;
			
			while (bStartToken && stz.ttype != stz.TT_EOF){
				
				java.util.Vector oRowVector = new java.util.Vector();
				
				stz.nextToken();
				
				while(stz.ttype != stz.TT_EOF){
					
					// A comma with no field before it stores an empty string so later fields keep
					// their column index. For example, a,,b gives ["a","","b"].
					String strData = "";

					//check if this is a null field
					if(stz.ttype == ',' && !bPreviousWasField){
						oRowVector.addElement(strData);
						iColCount++;
						stz.nextToken();						
						continue;//get next token
					}

										
					if(stz.ttype == '\"')
						strData = stz.sval;
						
					if(stz.ttype == stz.TT_WORD)
						strData = stz.sval;
						
					if(stz.ttype == stz.TT_NUMBER)
						strData = new Double(stz.nval).toString();
						
					//if token is new line, then store the row and go to the next one
					if(stz.ttype == stz.TT_EOL){
						moDataVector.addElement(oRowVector);
						oRowVector = new java.util.Vector();
						
						iRowCount++;
						iColCount = 0;
						bPreviousWasField = false;
						break;//go to next row
					}
					
					//add to row vector if data was found

					if(strData != null && strData != ""){
						oRowVector.addElement(strData);
						strData = "";
						iColCount++;
						bPreviousWasField = true;
					}
					else{
						bPreviousWasField = false;
					}
					

					stz.nextToken();
					
				}
				if(stz.ttype == stz.TT_EOF && !oRowVector.isEmpty())
					moDataVector.addElement(oRowVector);
			}
				
		}catch (java.io.FileNotFoundException fnfe){
			try{
				if(oInputReader != null)
					oInputReader.close();
			}catch(java.io.IOException ioe){}
		}catch (java.io.IOException ioe){
			try{
				if(oInputReader != null)
					oInputReader.close();
			}catch(java.io.IOException ioex){}
		}finally{
			try{
				if(oInputReader != null)
					oInputReader.close();
			}catch(java.io.IOException ioe){}
		}

	
		// Starts at 1 and rises at each line break, so a file with three terminated lines returns
		// 4.
		return iRowCount;

	
	}

	
	/**
	 * Returns the live vector, so rows from repeated importFile calls on one instance pile up.
	 */
	public java.util.Vector getImportData(){
		
		return moDataVector;
		
	}

	public static void main(String args[]){
	
		ImportCSV oCSV = new ImportCSV();
	

	}

}
