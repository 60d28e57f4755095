package org.drarimex.common;

import java.util.ArrayList;

/**
 *
 * <p>Title: V3</p>
 * <p>Description: This class escapes characters in the input string by
 *              prefixing them with the escapeChar.</p> 
 */

public class StringEscaper  {

  /**
   * array of characters to be escaped
   */
  private char[] charsToEscape;

  /**
   * character to be used is for escaping.
   */  
  private char escapeChar;
  

  /**
   * Constructor - creates a new object for this class.
   */
  public StringEscaper() {
  }
  
  /**
   * Constructor - creates a object for this class
   * and initialize the datamembers.
   * @param charsToEscape char[]
   * @param escapeChar char
   */
  public StringEscaper(char[] charsToEscape, char escapeChar) {
    // Both are kept as given; the instance escape method reads them on each call.
    this.charsToEscape = charsToEscape;
    this.escapeChar = escapeChar;
  }
  
  
  /**
   * Escapes the input string using the characters and escape character
   * given to the constructor.
   * @param sInput String
   * @return String
   */
 public String escape(String sInput)  {   
  // With the no-argument constructor charsToEscape is null, so this call throws
  // NullPointerException.
  return escape( sInput, charsToEscape, escapeChar);
 }
 
 
  /**
   * Prefix every occurrence in sInput of the chars in the array
   * charsToEscape with the character escapeChar.
   * 
   * @param sInput String
   * @param charsToEscape char[]
   * @param escapeChar char
   * @return String
   */
  public static String escape(String sInput, char[] charsToEscape, char escapeChar)  {
  
    //convert the array of chars to escape into a list
    // and then we can do a .contains() instead of writing a loop
    ArrayList alCharsToEscape = new ArrayList();
    // Listing a character twice is harmless, because contains only tests membership.
    for( int i=0; i<charsToEscape.length; i++){
      alCharsToEscape.add(new Character(charsToEscape[i]));
    }
 
    //used for returning output 
    StringBuffer sbOutput = new StringBuffer(sInput);
    
	//read back to front so that inserting an escape char
	// does not shift the indexes still to be examined
	for(int i=sInput.length() -1 ; i>=0 ; --i){
		// Each index is checked against the unchanged input, so an inserted escape char is never
		// examined again. For example, "a,b" with ',' and '\\' gives "a\\,b".
		if( alCharsToEscape.contains(new Character(sInput.charAt(i))) ){
			//replace one character
			sbOutput.replace(i,i+1, new StringBuffer().append(new Character(escapeChar).toString()).append(sInput.charAt(i)).toString()); 
		}
	}
    
    return sbOutput.toString();
  }//end method escape
  
  
} //end class StringEscaper
