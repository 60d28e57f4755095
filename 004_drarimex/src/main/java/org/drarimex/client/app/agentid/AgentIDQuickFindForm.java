/*
 * Wraps the shared search-and-filter table panel, taking rows and headings as either Vectors or
 * arrays. The main method reads agents.dat from the working directory, uses TableVectorCreator to
 * split it into headings and rows, and builds the form from them at height 30.
 */
package org.drarimex.client.app.agentid;

import java.util.Vector;

import org.drarimex.client.component.searchfiltertable.SearchFilterJTableJPanel;
import org.drarimex.common.FlatFileReader;
import org.drarimex.common.TableVectorCreator;

public class AgentIDQuickFindForm extends SearchFilterJTableJPanel {
  
  /**
   * Both constructors pass their arguments straight to the superclass; this class keeps no state
   * of its own.
   */
  public AgentIDQuickFindForm(String title, int heightInPixels, Vector data, Vector header) {
    super(title, heightInPixels, data, header);
  }
  
  public AgentIDQuickFindForm(String title, int heightInPixels, Object[][] data, Object[] header) {
    super(title, heightInPixels, data, header);
  }
  
  public static void main(String[] args) {
    FlatFileReader flatFileReader = 
      new FlatFileReader(".", "agents.dat");    
    
    Vector data = flatFileReader.readFlatFile();
    
    TableVectorCreator tableVectorCreator =
      new TableVectorCreator(data);    
    
    Vector columnHeaders = tableVectorCreator.getHeader();
    Vector actualData = tableVectorCreator.getData();
    
    AgentIDQuickFindForm agentIDQuickFindForm = 
      new AgentIDQuickFindForm("Agent ID Quick Find Form", 30, actualData, columnHeaders);
  }
}
