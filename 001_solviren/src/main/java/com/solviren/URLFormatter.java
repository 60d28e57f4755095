/*
 * Token characters shared by the URL-style serialized format, plus the decode and encode pair that
 * URLStringTokenizer implements.
 */
package com.solviren;

public interface URLFormatter
{
   public static final char SEPARATOR_TOKEN  = ',';
   public static final char EQUATE_TOKEN     = ':';
   public static final char ESCAPE_TOKEN     = '%';
   public static final char SPACE_TOKEN      = '+';

   String urlDecode(String strURL);
   String urlEncode(String strToURL, char cDelimiter);
}
