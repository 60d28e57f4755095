/*
 * Search bar with six mutually exclusive radio buttons, a text field and a Search button. Pressing
 * Search passes the button group and the text field to the Searchable given to the constructor,
 * which reads both itself. The order in which buttons join the group is what a search reads by
 * position, so it has to match the order the Searchable expects.
 */
package org.drarimex.client.app.missionfolder.targetfolder.view;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.drarimex.client.app.missionfolder.targetfolder.view.common.Searchable;

public class SiteListSearchPanel extends JPanel{
  JButton searchJButton = new JButton("Search");
  JTextField searchField = new JTextField();
  JRadioButton nameButton = new JRadioButton();
  JRadioButton cityButton = new JRadioButton();
  JRadioButton stateButton = new JRadioButton();
  JRadioButton zipCodeButton = new JRadioButton();
  JRadioButton propertyCatButton = new JRadioButton();
  JRadioButton criticalInfraButton = new JRadioButton();
  /**
   * Allows at most one field to be selected; no button is selected at first, and
   * SiteListPanel.search then matches nothing for non-empty text.
   */
  ButtonGroup buttonGroup =  new ButtonGroup();
  Searchable list;
  public SiteListSearchPanel(Searchable list) {
    this.list = list;
    // Exceptions during layout are printed and swallowed, so the panel can be left partly built.
    try{
      jbInit();
    }catch(Exception e){
      e.printStackTrace();}
  }
  public void jbInit()throws Exception{
    this.setLayout(new FlowLayout());
    // Fixes the search field at 140 by 25 pixels so FlowLayout does not shrink it to almost
    // nothing.
    searchField.setMinimumSize(new Dimension(140,25));
    searchField.setPreferredSize(new Dimension(140,25));
    nameButton.setText("Name");
    cityButton.setText("City");
    stateButton.setText("State");
    zipCodeButton.setText("Zip");
    propertyCatButton.setText("Property Use Category");
    criticalInfraButton.setText("Critical Infrastructure Category");
    this.add(nameButton);
    this.add(cityButton);
    this.add(stateButton);
    this.add(zipCodeButton);
    this.add(propertyCatButton);
    this.add(criticalInfraButton);
    this.add(searchField);
    this.add(searchJButton);
    // Group order is name, city, state, zip, property use, critical infrastructure, the positional
    // order SiteListPanel.search reads; reordering these lines changes which column each button
    // filters.
    buttonGroup.add(nameButton);
    buttonGroup.add(cityButton);
    buttonGroup.add(stateButton);
    buttonGroup.add(zipCodeButton);
    buttonGroup.add(propertyCatButton);
    buttonGroup.add(criticalInfraButton);
    
    // The live group and field are passed on each click, so the search uses the selection and text
    // at that moment.
    java.awt.event.ActionListener evtListener = new ActionListener(){
      public void actionPerformed(ActionEvent e) 
      {
        list.search(buttonGroup, searchField);
      }  };
      searchJButton.addActionListener(evtListener);
      nameButton.getAccessibleContext().setAccessibleName("button for name");
      nameButton.getAccessibleContext().setAccessibleDescription("button for name");
      cityButton.getAccessibleContext().setAccessibleName("button for city");
      cityButton.getAccessibleContext().setAccessibleDescription("button for city");
      stateButton.getAccessibleContext().setAccessibleName("button for state");
      stateButton.getAccessibleContext().setAccessibleDescription("button for state");
      zipCodeButton.getAccessibleContext().setAccessibleName("button for zipCode");
      zipCodeButton.getAccessibleContext().setAccessibleDescription("button for zipCode");
      propertyCatButton.getAccessibleContext().setAccessibleName("button for propertyCat");
      propertyCatButton.getAccessibleContext().setAccessibleDescription("button for propertyCat");
      criticalInfraButton.getAccessibleContext().setAccessibleName("button for criticalInfra");
      criticalInfraButton.getAccessibleContext().setAccessibleDescription("button for criticalInfra");
      searchJButton.getAccessibleContext().setAccessibleName("button for search");
      searchJButton.getAccessibleContext().setAccessibleDescription("button for search");
      searchField.getAccessibleContext().setAccessibleName("search field");
      searchField.getAccessibleContext().setAccessibleDescription("search field");
  }
}
