package org.drarimex.common.configuration;

import java.awt.Component;
import java.io.File;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Reads a config XML file into a DOM document; the counterpart of ConfigXMLWriter.
 */
public class ConfigXMLReader
{
   /**
    * Parses the file. On failure the reason is shown to the user over the given component and
    * null is returned.
    */
   public static Document getXMLinput( String s_file, Component parent )
   {
      try
      {
         return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( new File( s_file ) );
      }
      catch ( Exception e )
      {
         JOptionPane.showMessageDialog( parent, "Unable to read " + s_file + ": " + e.getMessage() );
         return null;
      }
   }
}
