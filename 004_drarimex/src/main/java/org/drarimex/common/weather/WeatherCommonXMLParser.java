/*
 * Rewrites a weather XML document into a fixed, indented layout under a Weather root and returns
 * the result as UTF-8 bytes. The public conversion parses the input into a DOM, writes a header
 * and the current date, then walks each LOCATION child of the root. It copies location codes and
 * names, and turns DAY0 to DAY2 elements into DAY elements with a value attribute. Each recognised
 * hourly element is handed to writeHourlyData, which copies its known measurement children. All
 * output goes through write into one shared byte buffer, and any failure surfaces as a
 * WeatherException.
 */
package org.drarimex.common.weather;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Holds only static helpers; no state is kept between calls, so each conversion builds its own
 * buffer.
 */
public class WeatherCommonXMLParser{

     /**
      * Returns the rewritten document, or throws WeatherException for null, empty or unparseable
      * input or for any failure while writing; on a throw no partial output is returned.
      */
     public static byte[] convertToStandardXMLFormat(String originalSource, byte[] file) throws WeatherException{

         // Element names matched against the input; comparisons use equals, so matching is
         // case-sensitive and ignores namespaces.
         final String LOCATION = "LOCATION";
         final String LOCCODE = "LOCCODE";
         final String CITY = "CITY";
         final String STATE = "STATE";

         // Only these three day names are recognised; a DAY3 or any other day element under a
         // location is skipped without output.
         final String DAY0 = "DAY0";
         final String DAY1 = "DAY1";
         final String DAY2 = "DAY2";
         final String WEEKDAY = "WEEKDAY";
         // The twenty-four hour element names, each mapped below to the number after HOUR, so
         // HOUR7 becomes an HOUR element with value 7.
         final String HOUR0 = "HOUR0";
         final String HOUR1 = "HOUR1";
         final String HOUR2 = "HOUR2";
         final String HOUR3 = "HOUR3";
         final String HOUR4 = "HOUR4";
         final String HOUR5 = "HOUR5";
         final String HOUR6 = "HOUR6";
         final String HOUR7 = "HOUR7";
         final String HOUR8 = "HOUR8";
         final String HOUR9 = "HOUR9";
         final String HOUR10 = "HOUR10";
         final String HOUR11 = "HOUR11";
         final String HOUR12 = "HOUR12";
         final String HOUR13 = "HOUR13";
         final String HOUR14 = "HOUR14";
         final String HOUR15 = "HOUR15";
         final String HOUR16 = "HOUR16";
         final String HOUR17 = "HOUR17";
         final String HOUR18 = "HOUR18";
         final String HOUR19 = "HOUR19";
         final String HOUR20 = "HOUR20";
         final String HOUR21 = "HOUR21";
         final String HOUR22 = "HOUR22";
         final String HOUR23 = "HOUR23";

         // Both checks run before any parsing, so these two cases get their own messages instead
         // of a parser error.
         if(file == null){
			    throw new WeatherException("WeatherXMLParser -> extractAndInitTreeNodes : Can not parse null file");
		      }

         else if(file.length == 0){
            // An empty array is refused as well, since a zero-length stream has no root element to
            // parse.
            throw new WeatherException("WeatherXMLParser -> extractAndInitTreeNodes : Can not parse 0 length file");
         }

         // The whole input is read from memory; the output buffer below grows as elements are
         // written and is returned only once the loop finishes.
         ByteArrayInputStream parsedFile = new ByteArrayInputStream(file);

         // All writes, including those from writeHourlyData, append to this one buffer; its
         // contents are discarded if any step throws.
         ByteArrayOutputStream out = new ByteArrayOutputStream();

         try{

           // A fresh factory per call, so the feature settings below apply only to this parse.
           DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
           // Keep external entities and DTDs out of the parse
           dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
           dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
           dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
           dbf.setExpandEntityReferences(false);
           DocumentBuilder db = dbf.newDocumentBuilder();
           // Malformed XML raises SAXException here, which the catch below turns into a
           // WeatherException.
           Document doc = db.parse(parsedFile);
           // Normalizing merges adjacent text nodes, so adjacent text runs inside an element are
           // combined before the getFirstChild calls read them.
           doc.normalize();

           // The root element's own name is never checked, so any root is accepted and is replaced
           // by Weather in the output.
           Node rootNode = doc.getDocumentElement();
           // Only direct children of the root are examined; LOCATION elements nested deeper are
           // not reached.
           NodeList levelOneNodes = rootNode.getChildNodes();

           NodeList daychildren = null;
           Node node = null;

           // The declaration carries no encoding attribute, which matches the UTF-8 bytes that
           // write produces, since UTF-8 is the XML default.
           write("<?xml version=\"1.0\"?>\n", out);
           write("<Weather>\n", out);

           // The DATE element reflects when the conversion runs, not any date in the input, using
           // the default time zone of the running JVM.
           Calendar rs = Calendar.getInstance();
           Date dat = new Date(System.currentTimeMillis() );
           rs.setTime(dat);
           // Calendar.MONTH counts from zero, so 1 is added; no zero padding is applied, so month
           // index 0 with day 9 yields a string starting 1-9- followed by the year.
           String date = "" + (rs.get(Calendar.MONTH) + 1) + "-";
           date += "" + rs.get(Calendar.DATE) + "-";
           date += "" + rs.get(Calendar.YEAR);

           // DATE is the first child of Weather, ahead of every LOCATION block.
           write("  <DATE>" + date + "</DATE>\n", out);

           int noOfLevelOneNodes = levelOneNodes.getLength();

           // Children are visited in document order, and each LOCATION produces its own LOCATION
           // block, so several locations in the input give several blocks in the same order.
           for ( int i = 0; i < noOfLevelOneNodes; i++ ){

	       // Whitespace text nodes between elements have the name #text and fall through every
	       // comparison, so indentation in the input never reaches the output.
	       node = levelOneNodes.item(i);

	       // Only interested in Location
	       if ( node.getNodeName().equals(LOCATION) ){

                  // Opened before the children are scanned and closed after, so a LOCATION with no
                  // recognised children still yields an empty LOCATION element.
                  write("  <" + LOCATION + ">" + "\n", out);

                  // Only the LOCATION element's direct children are scanned; nesting below them is
                  // reached only through DAY elements and their hours.
                  NodeList locationStuff = node.getChildNodes();
                  int noOfLocationNodes = locationStuff.getLength();
                  Node locationNode = null;

                  // Location children are copied in input order; unrecognised names are dropped,
                  // and a repeated CITY or STATE is written once for each occurrence.
                  for( int j = 0; j < noOfLocationNodes; j++ ){

                      locationNode = locationStuff.item(j);

                      // LOCCODE, CITY and STATE are written under their own names with text
                      // escaped by escapeText.
                      if ( locationNode.getNodeName().equals(LOCCODE) ){

                          write("    <" + locationNode.getNodeName() + ">", out);
                          // An element with no child node makes getFirstChild return null; the
                          // resulting NullPointerException is caught by the generic catch and
                          // rethrown as a WeatherException, ending the whole conversion.
                          write(escapeText(locationNode.getFirstChild().getNodeValue()), out);
		          write("</" + locationNode.getNodeName() + ">" + "\n", out);
		      }
		      else if ( locationNode.getNodeName().equals(CITY) ) {

                          // CITY text passes through escapeText, so a name containing an ampersand
                          // comes out as &amp; and stays well-formed.
                          write("    <" + locationNode.getNodeName() + ">", out);
                          write(escapeText(locationNode.getFirstChild().getNodeValue()), out);
		          write("</" + locationNode.getNodeName() + ">" + "\n", out);
		      }
		      else if ( locationNode.getNodeName().equals(STATE) ) {

                          // STATE takes the same path as LOCCODE and CITY, keeping its input
                          // element name in the output.
                          write("    <" + locationNode.getNodeName() + ">", out);
                          write(escapeText(locationNode.getFirstChild().getNodeValue()), out);
		          write("</" + locationNode.getNodeName() + ">" + "\n", out);
		      }
		      else if ( locationNode.getNodeName().equals(DAY0) ) {

                          // DAY0 becomes a DAY element whose value attribute carries the day
                          // number, so all three day branches share one output element name.
                          write("    <DAY value=\"0\">\n", out);

                          // Within a day only WEEKDAY and HOUR0 to HOUR23 are copied; other
                          // children are ignored.
                          daychildren = locationNode.getChildNodes(); // Collect the children of this day
                          int noOfDayNodes = daychildren.getLength();
                          Node daySubNodes = null;

                          for ( int k = 0; k < noOfDayNodes; k++ ){

                              daySubNodes = daychildren.item(k);
                              // WEEKDAY is tested on its own rather than in the hour chain; since
                              // a node has one name, at most one of the two branches runs for any
                              // child.
                              if ( daySubNodes.getNodeName().equals(WEEKDAY)){
                                  // The weekday text is copied from its first child node as it
                                  // stands.
                                  write("      <" + WEEKDAY + ">" + daySubNodes.getFirstChild().getNodeValue() + "</" + WEEKDAY + ">" + "\n", out);
                              }

                              // Hours are written in the order they appear in the input, not
                              // sorted by number, and a missing hour simply produces no HOUR
                              // element.
                              if ( daySubNodes.getNodeName().equals(HOUR0) ) {
		                  writeHourlyData("0", daySubNodes.getChildNodes(), out);

                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR1) ) {

		                  writeHourlyData("1", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR2) ) {

		                  writeHourlyData("2", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR3) ) {

		                  writeHourlyData("3", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR4) ) {

		                  writeHourlyData("4", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR5) ) {

		                  writeHourlyData("5", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR6) ) {

		                  writeHourlyData("6", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR7) ) {

		                  writeHourlyData("7", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR8) ) {

		                  writeHourlyData("8", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR9) ) {

		                  writeHourlyData("9", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR10) ) {

		                  writeHourlyData("10", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR11) ) {

		                  writeHourlyData("11", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR12) ) {

		                  writeHourlyData("12", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR13) ) {

		                  writeHourlyData("13", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR14) ) {

		                  writeHourlyData("14", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR15) ) {

		                  writeHourlyData("15", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR16) ) {

		                  writeHourlyData("16", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR17) ) {

		                  writeHourlyData("17", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR18) ) {

		                  writeHourlyData("18", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR19) ) {

		                  writeHourlyData("19", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR20) ) {

		                  writeHourlyData("20", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR21) ) {

		                  writeHourlyData("21", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR22) ) {

		                  writeHourlyData("22", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR23) ) {

		                  writeHourlyData("23", daySubNodes.getChildNodes(), out);
                              }

                          } // End of 1 DAY
        	          // The DAY element closes only after all children are handled, so WEEKDAY and
        	          // the hours appear inside it in input order, WEEKDAY included wherever it
        	          // sits among the hours.
        	          write("    </DAY>\n", out);
                      } // End of DAY
                      else if ( locationNode.getNodeName().equals(DAY1) ) {

                          // Same handling as the DAY0 branch, differing only in the value
                          // attribute, so a change to one day branch must be made in all three to
                          // keep the days alike.
                          write("    <DAY value=\"1\">\n", out);

                          daychildren = locationNode.getChildNodes(); // Collect the children of this day
                          int noOfDayNodes = daychildren.getLength();
                          Node daySubNodes = null;

                          // DAY1 children go through the same WEEKDAY and hour checks as DAY0.
                          for ( int k = 0; k < noOfDayNodes; k++ ){

                              daySubNodes = daychildren.item(k);
                              if ( daySubNodes.getNodeName().equals(WEEKDAY)){
                                  write("      <" + WEEKDAY + ">" + daySubNodes.getFirstChild().getNodeValue() + "</" + WEEKDAY + ">" + "\n", out);
                              }

                              if ( daySubNodes.getNodeName().equals(HOUR0) ) {
		                  writeHourlyData("0", daySubNodes.getChildNodes(), out);

                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR1) ) {

		                  writeHourlyData("1", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR2) ) {

		                  writeHourlyData("2", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR3) ) {

		                  writeHourlyData("3", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR4) ) {

		                  writeHourlyData("4", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR5) ) {

		                  writeHourlyData("5", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR6) ) {

		                  writeHourlyData("6", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR7) ) {

		                  writeHourlyData("7", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR8) ) {

		                  writeHourlyData("8", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR9) ) {

		                  writeHourlyData("9", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR10) ) {

		                  writeHourlyData("10", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR11) ) {

		                  writeHourlyData("11", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR12) ) {

		                  writeHourlyData("12", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR13) ) {

		                  writeHourlyData("13", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR14) ) {

		                  writeHourlyData("14", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR15) ) {

		                  writeHourlyData("15", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR16) ) {

		                  writeHourlyData("16", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR17) ) {

		                  writeHourlyData("17", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR18) ) {

		                  writeHourlyData("18", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR19) ) {

		                  writeHourlyData("19", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR20) ) {

		                  writeHourlyData("20", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR21) ) {

		                  writeHourlyData("21", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR22) ) {

		                  writeHourlyData("22", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR23) ) {

		                  writeHourlyData("23", daySubNodes.getChildNodes(), out);
                              }

                          } // End of 1 DAY
        	          write("    </DAY>\n", out);
                      } // End of DAY
                      else if ( locationNode.getNodeName().equals(DAY2) ) {

                          // Last recognised day; its output differs from DAY1 only in value 2.
                          write("    <DAY value=\"2\">\n", out);

                          daychildren = locationNode.getChildNodes(); // Collect the children of this day
                          int noOfDayNodes = daychildren.getLength();
                          Node daySubNodes = null;

                          // Same child scan as the other days, writing into the DAY element opened
                          // just above.
                          for ( int k = 0; k < noOfDayNodes; k++ ){

                              daySubNodes = daychildren.item(k);
                              if ( daySubNodes.getNodeName().equals(WEEKDAY)){
                                  write("      <" + WEEKDAY + ">" + daySubNodes.getFirstChild().getNodeValue() + "</" + WEEKDAY + ">" + "\n", out);
                              }

                              if ( daySubNodes.getNodeName().equals(HOUR0) ) {
		                  writeHourlyData("0", daySubNodes.getChildNodes(), out);

                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR1) ) {

		                  writeHourlyData("1", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR2) ) {

		                  writeHourlyData("2", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR3) ) {

		                  writeHourlyData("3", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR4) ) {

		                  writeHourlyData("4", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR5) ) {

		                  writeHourlyData("5", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR6) ) {

		                  writeHourlyData("6", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR7) ) {

		                  writeHourlyData("7", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR8) ) {

		                  writeHourlyData("8", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR9) ) {

		                  writeHourlyData("9", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR10) ) {

		                  writeHourlyData("10", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR11) ) {

		                  writeHourlyData("11", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR12) ) {

		                  writeHourlyData("12", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR13) ) {

		                  writeHourlyData("13", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR14) ) {

		                  writeHourlyData("14", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR15) ) {

		                  writeHourlyData("15", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR16) ) {

		                  writeHourlyData("16", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR17) ) {

		                  writeHourlyData("17", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR18) ) {

		                  writeHourlyData("18", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR19) ) {

		                  writeHourlyData("19", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR20) ) {

		                  writeHourlyData("20", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR21) ) {

		                  writeHourlyData("21", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR22) ) {

		                  writeHourlyData("22", daySubNodes.getChildNodes(), out);
                              }
		              else if ( daySubNodes.getNodeName().equals(HOUR23) ) {

		                  writeHourlyData("23", daySubNodes.getChildNodes(), out);
                              }

                          } // End of 1 DAY
        	          write("    </DAY>\n", out);
                      } // End of DAY
                  } // End of All LOCATION Children
                  // Closing tag written once the location's children are exhausted, keeping each
                  // LOCATION block balanced.
                  write("  </" + LOCATION + ">" + "\n", out);
              } // End of LOCATION
           }
           // The closing root tag is written without a trailing newline.
           write("</Weather>", out);
        } catch (ParserConfigurationException ex){
           // Each handler prints the exception to standard output and then rethrows it as a
           // WeatherException carrying only the exception's toString text.
           System.out.println(ex);
           throw new WeatherException(ex.toString());
        } catch(IOException ex){
           // I/O errors from parse or write, including an unsupported encoding, arrive here.
           System.out.println(ex);
           throw new WeatherException(ex.toString());
        } catch(SAXException ex){
           // Parse errors in malformed input arrive here.
           System.out.println(ex);
           throw new WeatherException(ex.toString());
        } catch(Exception ex){
           // Needed for compilation as well, since write and writeHourlyData declare Exception; it
           // also catches runtime failures such as a missing first child, so callers only ever see
           // WeatherException.
           System.out.println(ex);
           throw new WeatherException(ex.toString());
        }

        // Reached only when the whole tree was written; the bytes are the complete document as
        // UTF-8.
        return out.toByteArray();
     }

     /**
      * Encodes as UTF-8. It is declared to throw Exception so the callers
      * can share one catch chain.
      */
     private static void write(String input, ByteArrayOutputStream out) throws Exception{
         // Strings are converted one call at a time and appended, so the buffer holds the output
         // in exactly the order write was called.
         out.write(input.getBytes("UTF-8"));
     }

     /**
      * Escapes the three markup characters for element content; ampersand goes first so the
      * entities added for < and > are not escaped again. For example A<B&C becomes A<B&amp;C after
      * the first step and A&lt;B&amp;C after the second, whereas escaping < first would leave
      * &amp;lt;. Quotes are not touched, which is enough for text between tags, and null input
      * throws NullPointerException.
      */
     private static String escapeText(String s){
         return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
     }

     /**
      * Writes one HOUR element whose value attribute is the given hour string, copying those
      * children of hourChildren whose names match the twenty listed below; it shares the caller's
      * buffer, so its output lands inside the DAY element currently open.
      */
     private static void writeHourlyData(String hour, NodeList hourChildren, ByteArrayOutputStream out) throws Exception{

         // Recognised measurement names; each matching child is re-emitted under the same name, so
         // the output vocabulary equals the input's for these fields.
         final String TIME = "TIME";
         final String UV_INDEX = "UV_INDEX";
         final String CLOUD_COVER = "CLOUD_COVER";
         final String SKY_ICON = "SKY_ICON";
         final String PRECIP_TYPE = "PRECIP_TYPE";
         final String CEILING = "CEILING";
         final String WIND_DIRECTION = "WIND_DIRECTION";
         final String REL_HUMIDITY = "REL_HUMIDITY";
         final String VISIBILITY = "VISIBILITY";
         final String TEMPERATURE = "TEMPERATURE";
         final String REAL_FEEL_TEMPERATURE = "REAL_FEEL_TEMPERATURE";
         final String DEW_POINT = "DEW_POINT";
         final String WET_BULB = "WET_BULB";
         final String WIND_SPEED = "WIND_SPEED";
         final String WIND_GUST = "WIND_GUST";
         final String HOURLY_SNOW = "HOURLY_SNOW";
         final String HOURLY_ICE = "HOURLY_ICE";
         final String HOURLY_RAIN = "HOURLY_RAIN";
         final String HOURLY_LIQUID = "HOURLY_LIQUID";
         final String HOURLY_LIQUID_EQUIV = "HOURLY_LIQUID_EQUIV";

         // The attribute value is the caller's string as given, one of 0 to 23 from the hour
         // branches.
         write("      <HOUR value=\"" + hour + "\">" + "\n", out);

         Node hourChild = null;
         // An hour with no recognised children still yields an empty HOUR element with its value
         // attribute.
         int noOfHourChildren = hourChildren.getLength();

         // Children are copied in input order, duplicates included, and unrecognised names or
         // whitespace text nodes are skipped.
         for ( int a = 0; a < noOfHourChildren; a++ ){

           hourChild = hourChildren.item(a);

	   // Matching is by exact, case-sensitive element name, so Temperature in mixed case would be
	   // skipped.
	   if ( hourChild.getNodeName().equals(TIME) ) {
		// Each value is taken from the element's first child node; an element with no child makes
		// this null, and the resulting exception ends the whole conversion through the caller's
		// generic catch.
		write("        <" + TIME + ">" + hourChild.getFirstChild().getNodeValue() + "</" + TIME + ">" + "\n", out);
	   }
           else if ( hourChild.getNodeName().equals(UV_INDEX) ) {
		write("        <" + UV_INDEX + ">" + hourChild.getFirstChild().getNodeValue() + "</" + UV_INDEX + ">" + "\n", out);
	   }
           else if ( hourChild.getNodeName().equals(CLOUD_COVER) ) {
		write("        <" + CLOUD_COVER + ">" + hourChild.getFirstChild().getNodeValue() + "</" + CLOUD_COVER + ">" + "\n", out);
	   }
           else if ( hourChild.getNodeName().equals(SKY_ICON) ) {
		write("        <" + SKY_ICON + ">" + hourChild.getFirstChild().getNodeValue() + "</" + SKY_ICON + ">" + "\n", out);
	   }
           else if ( hourChild.getNodeName().equals(PRECIP_TYPE) ) {
		write("        <" + PRECIP_TYPE + ">" + hourChild.getFirstChild().getNodeValue() + "</" + PRECIP_TYPE + ">" + "\n", out);
	   }
           else if ( hourChild.getNodeName().equals(CEILING) ) {
		write("        <" + CEILING + ">" + hourChild.getFirstChild().getNodeValue() + "</" + CEILING + ">" + "\n", out);
	   }
           else if ( hourChild.getNodeName().equals(WIND_DIRECTION) ) {
		write("        <" + WIND_DIRECTION + ">" + hourChild.getFirstChild().getNodeValue() + "</" + WIND_DIRECTION + ">" + "\n", out);
	   }
           else if ( hourChild.getNodeName().equals(REL_HUMIDITY) ) {
		write("        <" + REL_HUMIDITY + ">" + hourChild.getFirstChild().getNodeValue() + "</" + REL_HUMIDITY + ">" + "\n", out);
	   }
           else if ( hourChild.getNodeName().equals(VISIBILITY) ) {
		write("        <" + VISIBILITY + ">" + hourChild.getFirstChild().getNodeValue() + "</" + VISIBILITY + ">" + "\n", out);
	   }
           else if ( hourChild.getNodeName().equals(TEMPERATURE) ) {
		write("        <" + TEMPERATURE + ">" + hourChild.getFirstChild().getNodeValue() + "</" + TEMPERATURE + ">" + "\n", out);
	   }
           else if ( hourChild.getNodeName().equals(REAL_FEEL_TEMPERATURE) ) {
		write("        <" + REAL_FEEL_TEMPERATURE + ">" + hourChild.getFirstChild().getNodeValue() + "</" + REAL_FEEL_TEMPERATURE + ">" + "\n", out);
	   }
           else if ( hourChild.getNodeName().equals(DEW_POINT) ) {
		write("        <" + DEW_POINT + ">" + hourChild.getFirstChild().getNodeValue() + "</" + DEW_POINT + ">" + "\n", out);
	   }
           else if ( hourChild.getNodeName().equals(WET_BULB) ) {
		write("        <" + WET_BULB + ">" + hourChild.getFirstChild().getNodeValue() + "</" + WET_BULB  + ">" + "\n", out);
	   }
           else if ( hourChild.getNodeName().equals(WIND_SPEED) ) {
		write("        <" + WIND_SPEED + ">" + hourChild.getFirstChild().getNodeValue() + "</" + WIND_SPEED + ">" + "\n", out);
	   }
           else if ( hourChild.getNodeName().equals(WIND_GUST) ) {
		write("        <" + WIND_GUST + ">" +  hourChild.getFirstChild().getNodeValue() + "</" + WIND_GUST + ">" + "\n", out);
	   }
           else if ( hourChild.getNodeName().equals(HOURLY_SNOW) ) {
		write("        <" + HOURLY_SNOW + ">" + hourChild.getFirstChild().getNodeValue() + "</" + HOURLY_SNOW + ">" + "\n", out);
	   }
           else if ( hourChild.getNodeName().equals(HOURLY_ICE) ) {
		write("        <" + HOURLY_ICE + ">" + hourChild.getFirstChild().getNodeValue() + "</" + HOURLY_ICE + ">" + "\n", out);
	   }
           else if ( hourChild.getNodeName().equals(HOURLY_RAIN) ) {
		write("        <" + HOURLY_RAIN + ">" + hourChild.getFirstChild().getNodeValue() + "</" + HOURLY_RAIN + ">" + "\n", out);
	   }
           else if ( hourChild.getNodeName().equals(HOURLY_LIQUID) ) {
		write("        <" + HOURLY_LIQUID + ">" + hourChild.getFirstChild().getNodeValue() + "</" + HOURLY_LIQUID + ">" + "\n", out);
	   }
           else if ( hourChild.getNodeName().equals(HOURLY_LIQUID_EQUIV) ) {
		// Final branch of the chain; a child matching none of the twenty names writes nothing.
		write("        <" + HOURLY_LIQUID_EQUIV + ">" + hourChild.getFirstChild().getNodeValue() + "</" + HOURLY_LIQUID_EQUIV + ">" + "\n", out);
           }
         } // End for All HOUR Children
         // Closing the HOUR here, after the loop, keeps every copied measurement nested inside it.
         write("      </HOUR>\n", out);
     }
}
