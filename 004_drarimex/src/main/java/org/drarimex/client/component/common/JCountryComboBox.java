/*
 * Loads country records from an ISO 3166 XML file in the working directory's config folder and
 * offers the country names, sorted, as combo box choices with "United States" preselected. Each
 * record keeps a code, abbreviation, numeric code, geocoding flag and a map of subdivision codes
 * to names, and getCountryRecords returns them all. The selection is tracked as a previous and a
 * current value so that isModified reports each change once.
 */
package org.drarimex.client.component.common;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class JCountryComboBox extends JComboBox
{

  private String previousValue = null;
  private String currentValue = null;

  /**
   * Maps each country name to its record; a later element with the same name replaces the earlier
   * one.
   */
  private Map countries;

  public JCountryComboBox() {
    init();
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void init()
  {
    final String path = System.getProperty("user.dir");
    // The path is resolved against user.dir, so the file is found only when the program runs from
    // the directory that holds config.
    final String file = path + File.separator + "config" + File.separator + "iso3166.xml";
    final File mfile = new File(file);
    countries = new HashMap();
    Vector vecPrest = new Vector(); 

    // Read the country list and its subdivisions from the ISO 3166 file
    try {
      SAXBuilder build = new SAXBuilder();   
      Document doc = build.build(mfile);   
      Element root = doc.getRootElement();   
      List children =  root.getChildren();
      for (int i=0; i<children.size(); i++) {
        Element child = (Element)children.get(i);
        CountryRecord country = new CountryRecord();
        country.name = ((child.getAttributeValue("name")).trim());
        country.code = ((child.getAttributeValue("code")).trim());
        country.abbr = ((child.getAttributeValue("abbr")).trim());
        String str = (child.getAttributeValue("iso-numeric"));
        country.isonumeric = str;
        str = (child.getAttributeValue("geocoding"));
        // Boolean parsing gives true only for "true" in any case; null or any other text gives
        // false.
        country.geocoding = new Boolean(str); 
        List division = child.getChildren();
        for (int j=0; j<division.size(); j++) {
          Element division_child = (Element)division.get(j);
          String divcode = ((division_child.getAttributeValue("code")).trim());
          String divname = ((division_child.getAttributeValue("name")).trim());          
          // Countries with subdivisions get a blank "" entry before the first one, so a
          // subdivision choice can start empty; countries with none get no entries at all.
          if (j == 0) {
            country.subdivisions.put("","");
          }
          country.subdivisions.put(divcode, divname);          
        }        
        countries.put(country.name, country);
      }  
    } catch (Exception e) {
      e.printStackTrace();
    }
    this.populateList(countries.keySet().toArray());
  }

  public void populateList(Object[] objects)
  {
    this.removeAllItems();

    // Sorts in place by the names' natural order.
    Arrays.sort( objects);
    DefaultComboBoxModel dcbm = new DefaultComboBoxModel( objects );
    dcbm.setSelectedItem("United States");
    this.setModel( dcbm );

    // Both values start equal, so isModified returns false until the selection changes.
    previousValue = this.getSelectedItem().toString();
    currentValue = this.getSelectedItem().toString();                                           
  }

  public void setInitialValue(String value)
  {
    this.previousValue = value;
  }
  public boolean isModified()
  {
    // With nothing selected, current is null and the method returns false without touching
    // previousValue.
    if (this.getSelectedItem() != null)
      currentValue = this.getSelectedItem().toString();
    else
      currentValue = null;
    if (previousValue != null && currentValue != null) 
    {
      // Example: previous "Canada" and current "Mexico" differ, so previous becomes "Mexico" and
      // true is returned; the next call with no change returns false.
      if (previousValue.compareTo( currentValue ) != 0)
      {
        previousValue = currentValue;
        return true;
      }
    } else if ( previousValue == null && currentValue != null)
    {
      previousValue = currentValue;
      return true;
    }

    return false;
  }

  public Map getCountryRecords() {
    return countries;
  }

  private void jbInit() throws Exception
  {
  }

}
