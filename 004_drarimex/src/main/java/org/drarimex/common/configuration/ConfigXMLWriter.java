/*
 * Turns a W3C DOM tree into XML text by recursive descent and, when given a document node, also
 * writes that text to a file. A document node adds the XML declaration and a DOCTYPE line if one
 * exists, then joins the export of each child. Element nodes give their tag with escaped
 * attributes, their children and an end tag. Text nodes give escaped text. Any other node type,
 * such as a comment or processing instruction, gives an empty string. Only the document branch
 * writes the file; the recursive calls just pass s_file down.
 */
package org.drarimex.common.configuration;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigXMLWriter
{
   public final static boolean DEBUG = false;

   /**
    * Returns the text built for curr. On an IOException the error is printed to stderr and the
    * text is still returned.
    */
   public static String XMLExport( String s_file, Node curr )
   {
      String txt = "";

      if ( curr.getNodeType() == Node.DOCUMENT_NODE )
      {
         txt += "<?xml version=\"1.0\"?>\n";

         NodeList nl = curr.getChildNodes();

         org.w3c.dom.DocumentType dt
            = ( ( org.w3c.dom.Document ) curr ).getDoctype();

         if ( dt != null )
         {
            txt += "<!DOCTYPE " + dt.getName();
            txt += " SYSTEM \"" + dt.getSystemId() + "\">" + "\n";
         }

         for ( int i = 0; i < nl.getLength(); i++ )
            txt += ConfigXMLWriter.XMLExport( s_file, nl.item( i ) );

         File xml_file = new File( s_file );

         try
         {
            FileWriter fw = new FileWriter( xml_file );
            try
            {
               fw.write( txt );
            }
            finally
            {
               fw.close();
            }
         }
         catch ( IOException e )
         {
            System.err.println( e.toString() );
         }

         return txt;
      }
      if ( curr.getNodeType() == Node.ELEMENT_NODE )
      {

         //Writing the <Element to the String
         NamedNodeMap nnm = curr.getAttributes();

         if ( nnm != null )
         {

            txt += "<" + curr.getNodeName();

            for ( int i = 0; i < nnm.getLength(); i++ )
            {
               txt += " ";
               txt += nnm.item( i ).getNodeName() + "=";
               txt += "\"";
               txt += escapeXML( nnm.item( i ).getNodeValue() );
               txt += "\"";
            }
            txt += ">";
         }
         else
         {
            txt += "<" + curr.getNodeName() + ">";
         }

         NodeList nl = curr.getChildNodes();

         for ( int i = 0; i < nl.getLength(); i++ )
            txt += ConfigXMLWriter.XMLExport( s_file, nl.item( i ) );

         // Every element gets an explicit end tag, even when it is empty: <a></a> rather than
         // <a/>.
         txt += "</" + curr.getNodeName() + ">";

         return txt;
      }
      if ( curr.getNodeType() == Node.TEXT_NODE )
      {
         //Writing the text to the String
         return escapeXML( curr.getNodeValue() );
      }
      return "";
   }

   private static String escapeXML( String s )
   {
      // & is replaced first so that the ampersands added by the later entities are not escaped
      // again; for example a<b becomes a&lt;b, not a&amp;lt;b.
      return s.replace( "&", "&amp;" ).replace( "<", "&lt;" )
         .replace( ">", "&gt;" ).replace( "\"", "&quot;" );
   }
}
