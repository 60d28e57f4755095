/*
 * Holds one configuration entry: a DOM node, its current string value, an optional array of
 * allowed values and the GUI component that shows it, with plain getters and setters.
 */
package org.drarimex.common.configuration;

import java.awt.Component;
import java.util.Vector;

import org.w3c.dom.Node;

public class ConfigRec
{
   Node node;
   String curValue;
   String[] possValues;
   Component guiComp;
   Vector vAttributes;
   /**
    * Returned by hasAttributes(); the Component constructor sets it to false.
    */
   boolean hasAttributes;

   public ConfigRec()
   {

   }

   public ConfigRec( Node nodeIn, String valueIn, String[] possValuesIn )
   {
   }

   /**
    * possValues stays null here until setPossValues is called.
    */
   public ConfigRec( Node nodeIn, String valueIn, Component guiCompIn )
   {
      node = nodeIn;
      curValue = valueIn;
      guiComp = guiCompIn;
      hasAttributes = false;
      vAttributes = new Vector();
   }

   public Node getNode()
   {
      return node;
   }

   public String getCurValue()
   {
      return curValue;
   }

   public String[] getPossValues()
   {
      // Returns the stored array itself, so a caller's changes to it show in this record.
      return possValues;
   }

   public Component getGuiComp()
   {
      return guiComp;
   }

   public boolean hasAttributes()
   {
      return hasAttributes;
   }


   public void setNode( Node nodeIn )
   {
      node = nodeIn;
   }

   public void setCurValue( String valueIn )
   {
      curValue = valueIn;
   }

   public void setPossValues( String[] possValuesIn )
   {
      possValues = possValuesIn;
   }

   public void setGuiComp( Component guiCompIn )
   {
      guiComp = guiCompIn;
   }

}
