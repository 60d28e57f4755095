package org.drarimex.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 A helper class used to create the header and data vector objects
  from flat-file data (or a vector of flat data, which is just a bit
  different).
 */

public class TableVectorCreator {
  private Vector tableData = null;
  private Vector header = null;
  static final int DATA_BLOCK   = 25;
  static final int HEADER_BLOCK = 10;
  static final String DELIM       = "|";
  private String delimiter = DELIM;
  Properties dmProps;
  Properties sysProps;
  /**
   * class constructor
   * @param lines <code>Vector</code> object containing parsed data lines
   */
  public TableVectorCreator(Vector lines) {

    // create a vector big enough to hold a decent amout of data
    tableData = new Vector(DATA_BLOCK);
    header = new Vector(HEADER_BLOCK);
    dmProps = new Properties();
    sysProps = System.getProperties();
    try{
      // The file is looked up in the working directory, not on the classpath.
      String sFileName = sysProps.getProperty("user.dir") + sysProps.getProperty("file.separator") + 
              "app.properties";
      System.out.println("Attempting to load properties file: " + sFileName);
      // A missing or unreadable file leaves dmProps empty, so the delimiter below falls back to
      // "|".
      try (FileInputStream fis = new FileInputStream(new File(sFileName))) {
        dmProps.load(fis);
      }
    } catch(FileNotFoundException fnf){
      System.out.println("Unable to find properties file for TableVectorCreator.");
    } catch(IOException ioe){
      System.out.println("IOException loading properties file for TableVectorCreator.");
    }
    delimiter = dmProps.getProperty("FIELD_DELIMITER");
    if (delimiter == null){
      delimiter = DELIM;
      System.out.println("Using default delimiter = " + delimiter);
    }
    
    // Parsing runs only after the delimiter is settled, because the tokenizer reads the enclosing
    // delimiter field.
    parseTableData(lines);
  }

  /**
   * class constuctor
   * @param data <code>Hashtable</code> object containing parsed data
   *             lines
   */
  public TableVectorCreator(Hashtable data) {

    // create a vector big enough to hold a decent amout of data
    tableData = new Vector(DATA_BLOCK);
    header = new Vector(HEADER_BLOCK);

    // Hashtable.values() has no defined order, so which value becomes the header row is
    // unspecified. This constructor never reads app.properties and always splits on "|".
    Vector dataVec = new Vector(data.values());

    parseTableData(dataVec);
  }
  /**
   * function called to massage or parse data read from flat file and
   * insert it in <code>Vector</code> objects, <code>data</code> and
   * <code>header</code>
   * @param lines <code>Vector</code> object containing parsed data lines
   */
  public void parseTableData(Vector lines) {

    String tempString;

    // read each line of the vector and get the data out of it;
    // the first line holds the header
    for (int i = 0; i < lines.size(); i++) {

      // Every element must be a String, or the cast throws ClassCastException.
      tempString = (String) lines.elementAt(i);

      Vector line = new Vector();

      // put elements into array
      if (tempString.length() > 0) {
        TVCStringTokenizer st = new TVCStringTokenizer(tempString,  delimiter);

        //loop for each data element
        while (st.hasMoreTokens()) {
          // Index 0 is the header even when that line is empty, in which case no header is
          // collected. Calling this method again appends to the existing header and rows.
          if (i == 0) {
            header.add(st.nextToken()); 
          } else
            line.add(st.nextToken());
        }
        if (i > 0){
          tableData.add(line.clone());
        }
      }
    }
  }

  /**
   * Gets vector representing header row 
   * @return header row Vector
   */
  public Vector getHeader() {
    // This is the live vector, so caller changes alter this object's state.
    return header;
  }

  /**
   * Gets vector representing data rows 
   * @return data Vector
   */
  public Vector getData() {
    return tableData;
  }

  public static void main(String[] args) {
    FlatFileReader fr = new FlatFileReader(".", "agents.dat");
    Vector data = fr.readFlatFile();
    TableVectorCreator tmpCreator = new TableVectorCreator(data);
    Vector tmpHeader = tmpCreator.getHeader();
    Vector tmpData = tmpCreator.getData();
    System.out.println(tmpHeader.toString());
    System.out.println(tmpData.toString());
  }
  
  /**
   * Simple tokenizer splitting a line on the enclosing class's delimiter.
   */
  public class TVCStringTokenizer {
    int iPos = 0;
    String tempString = "";

    /**
     * Constructor for this object
     * @param input
     * @param delim
     */
    public TVCStringTokenizer (String input, String delim) {
      tempString = input;
      String delimiterCopy = delim;
    }

    /**
     * Determine if from current position there are more tokens
     * @return true if there are more substrings
     */
    public boolean hasMoreTokens() {
      if (tempString.indexOf(delimiter) >= 0)
        return true;
      else
        return false;
    }
    
    /**
     * Returns the next token and advances past it.
     * @return the text from the second character up to the next delimiter
     */
    public String nextToken() {
        String returnVal = "";

        // Each token starts one character past the delimiter, so lines should begin with a
        // single-character delimiter.
        iPos = tempString.indexOf(delimiter, 0);

        int iPos2 = tempString.indexOf(delimiter, iPos + 1);

        // look if there are any other delimiters, if not the end of string is the end of the token
        if (iPos2 == -1) {
          // With no later delimiter, the token runs to the end of the line. "|a|b|" yields "a",
          // "b" and then "".
          iPos2 = tempString.length();
        }
        String tempVal = tempString.substring(1  , iPos2);
        tempString = tempString.substring(iPos2);

        iPos = 0;
        returnVal = tempVal;
        return returnVal;
    }
  }
}
