/*
 * A search-and-filter table panel that takes array data, plus a main method that fills it with a
 * fixed sample of thirty rows under four headings. The class holds no state, so everything it does
 * comes from the superclass.
 */
package org.drarimex.client.app.agentid;

import org.drarimex.client.component.searchfiltertable.SearchFilterJTableJPanel;

public class AgentIDSavedDetailListForm extends SearchFilterJTableJPanel {
  
  public AgentIDSavedDetailListForm(String title, int heightInPixels, Object[][] data, Object[] header) {
    super(title, heightInPixels, data, header);
  }
  
  public static void main(String[] args) {
    
    // The leading space in the first heading is part of the string and is passed on as written.
    String[] headers = { " Synonym Name", "CAS Number", "DOT Placard No.", "MILCODE" };
    
    // Each row has four strings, in heading order. Values are not unique across rows: CAS
    // "255-23-6" with placard "4883" appears in both the 1,3 di-Bromo Pentane and 1,4 di-Bromo
    // hexane rows. No column can therefore serve as a key.
    String[][] data = {
                       { "Methylene Chloride", "270-69-9", "1231", "XY" },
                       { "Methyl Ethyl Ketone", "320-67-7", "3211", "US" },
                       { "hydrazine", "732-82-7", "6261", "PS" },
                       { "Propylene Glycol", "528-32-1", "7664", "XY" },
                       { "Tricloro Ethane", "133-42-4", "6477", "VX" },
                       { "benzyl peroxide", "144-92-4", "9832", "VI" },
                       { "sodium nitrite", "131-22-4", "1474", "VY" },
                       { "Tricloro Propane", "132-42-4", "4477", "VX" },
                       { "1,3 di-Bromo Pentane", "255-23-6", "4883", "GS" },
                       { "Tricloro Butane", "122-42-4", "3477", "VX" },
                       { "polybutadiene", "787-22-4", "6617", "VX" },
                       { "1,2,4 tri-Bromo Octane", "299-24-4", "1617", "VX" },
                       { "di-cloro Butane", "212-42-4", "5677", "VX" },
                       { "formic acid", "292-33-7", "8147", "TX" },
                       { "tricloro Hexane", "722-42-4", "1477", "VX" },
                       { "IsoPhenyl di-isocyante", "722-21-8", "3993", "ZW" },
                       { "1,2 di-Bromo Methane", "455-23-6", "3883", "VZ" },
                       { "Ammonium Nitrate", "992-55-2", "7233", "AW" },
                       { "1,2 di-Floro Methane", "222-23-6", "1883", "GS" },
                       { "dicloro Heptane", "422-42-4", "1427", "VX" },
                       { "tri-nitro toluene", "938-42-1", "2832", "NX" },
                       { "dioxyammonium dinitrate", "334-42-4", "9427", "VX" },
                       { "Pentene", "675-23-6", "8823", "IW" },
                       { "1,2 di-Bromo hexane", "221-21-6", "4181", "VX" },
                       { "1,4 di-Bromo hexane", "255-23-6", "4883", "VX" },
                       { "Toluene", "235-23-6", "4233", "IW" },
                       { "sodium hypochlorite", "636-22-6", "5533", "IP" },
                       { "1,3 di-Floro Pentane", "323-22-6", "2883", "GS" },
                       { "2,3 di-Floro Pentane", "823-22-6", "1883", "GS" },
                       { "Ammonium Perchlorate", "344-23-7", "3288", "DE" }
                       };
    
    // Java's array covariance lets String[][] and String[] be passed where the constructor expects
    // Object[][] and Object[].
    AgentIDSavedDetailListForm agentIDSavedDetailListForm = 
      new AgentIDSavedDetailListForm("Agent ID Saved Detail List Form", 30, data, headers);
  }
}
