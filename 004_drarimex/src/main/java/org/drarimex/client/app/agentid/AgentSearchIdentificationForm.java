/*
 * Builds a dialog, modal or not, that lays out eight numbered steps for assembling an agent
 * search. Two radio-button pairs choose the criteria set and the selection type. Three step lists
 * and an add/delete panel gather criteria, a fourth list shows them, and a search-filter table
 * lists candidate agents from a fixed thirty-row sample. The constructor fills the headings and
 * rows before initComponents, which needs them to build the table, and then packs the dialog.
 * Buttons, radio buttons and three of the lists send their events to small handlers that print to
 * standard output. Exit hides the dialog and ends the JVM.
 */
package org.drarimex.client.app.agentid;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.client.component.common.GraphPaperLayout;
import org.drarimex.client.component.searchfiltertable.SearchFilterJTableJPanel;

/**
 * @todo You still have to automate the generation of queries based on selection criteria.
 */
public class AgentSearchIdentificationForm extends JDialog
                                           implements ListSelectionListener
{

  /**
   * Step 8 table, built in initComponents from header and values and placed in the bottom-right
   * cell of the content grid.
   */
  SearchFilterJTableJPanel tableSelectionPanel;
  JPanel dialogPanel;
  
  private JButton viewButton;
  private JButton exitButton;
  
  /**
   * Add and Delete sit inside the Step 6 panel, and each only prints a single word when clicked.
   */
  private JButton addButton;
  private JButton delButton;
  
  /**
   * These are the lists for Steps 3, 4 and 5, plus the Step 7 list of accepted criteria. All four
   * are created with no items, so they start empty.
   */
  private JList symptomTypeList;
  private JList symptomValueList;
  private JList conditionsList;
  private JList searchCriteriaList;
  
  /**
   * Each pane wraps the list with the same position in declaration order and carries that step's
   * titled border.
   */
  private JScrollPane sPane1;
  private JScrollPane sPane2;
  private JScrollPane sPane3;
  private JScrollPane sPane4;
   
  /**
   * Headings and rows for the Step 8 table. The constructor sets them before initComponents reads
   * them, and each row holds four strings in heading order.
   */
  String[]   header;
  String[][] values;
    
  /**
   * The order of steps matters here. header and values must be set before initComponents hands
   * them to the table panel. pack must run after initComponents so it sizes the dialog from the
   * finished content pane's preferred size.
   */
  public AgentSearchIdentificationForm(Frame parent, boolean modal)
  {
    super(parent, modal);
    
    header = new String[] {
                           " Synonym Name", 
                           "CAS No.", 
                           "DOT Placard No.", 
                           "MILCODE" 
                         };
                          
    // These thirty rows match the sample rows in AgentIDSavedDetailListForm, though the second
    // heading here reads "CAS No." instead of "CAS Number".
    values = new String[][] {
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
    
    initComponents();
    pack();
  }
  
  /**
   * Creates every widget and wires its listener, then installs a new content pane with a
   * GraphPaperLayout and places each panel with a Rectangle constraint. Accessibility names are
   * set last and do not affect layout.
   */
  private void initComponents()
  {    
    setTitle("Agent Search Identification Form");
     
    // generate topmost radio buttons      
    JRadioButton observableCriteriaButton = new JRadioButton("Observable Criteria");
    // Mnemonics 1 to 4 give keyboard access to the four radio buttons in on-screen order.
    observableCriteriaButton.setMnemonic(KeyEvent.VK_1);
    // The action command equals the label, so RadioListener prints the button's visible text.
    observableCriteriaButton.setActionCommand("Observable Criteria");
    // One button in each pair starts selected, so both the criteria set and the selection type
    // have a value before the user clicks anything.
    observableCriteriaButton.setSelected(true);

    JRadioButton allCriteriaButton = new JRadioButton("All Criteria (slower)");
    allCriteriaButton.setMnemonic(KeyEvent.VK_2);
    allCriteriaButton.setActionCommand("All Criteria (slower)");

    // generate middle radio buttons
    JRadioButton agentPropertiesButton = new JRadioButton("Agent Properties");
    agentPropertiesButton.setMnemonic(KeyEvent.VK_3);
    agentPropertiesButton.setActionCommand("Agent Properties");
    agentPropertiesButton.setSelected(true);

    JRadioButton victimSymptomsButton = new JRadioButton("Victim Symptoms");
    victimSymptomsButton.setMnemonic(KeyEvent.VK_4);
    victimSymptomsButton.setActionCommand("Victim Symptoms");
    
    // group the topmost radio buttons
    ButtonGroup criteriaGroup = new ButtonGroup();
    criteriaGroup.add(observableCriteriaButton);
    criteriaGroup.add(allCriteriaButton);
 
    // group the middle radio buttons
    ButtonGroup typeGroup = new ButtonGroup();
    typeGroup.add(agentPropertiesButton);
    typeGroup.add(victimSymptomsButton);
    
    // register a listener to see if any button changes
    RadioListener radioListener = new RadioListener();
    observableCriteriaButton.addActionListener(radioListener);
    allCriteriaButton.addActionListener(radioListener);
    agentPropertiesButton.addActionListener(radioListener);
    victimSymptomsButton.addActionListener(radioListener);     

    // Put the radio buttons in a JPanel.
    JPanel criteriaPanel = new JPanel();
    // This single etched border is the base of every titled border in the dialog.
    Border etchedBorder = BorderFactory.createEtchedBorder();
    criteriaPanel.setBorder(BorderFactory.createTitledBorder(etchedBorder,"Step 1 - Criteria Set Selection"));
    // GridLayout(0, 1) means any number of rows in one column, so the two radio buttons stack
    // vertically.
    criteriaPanel.setLayout(new GridLayout(0, 1));
    criteriaPanel.add(observableCriteriaButton);
    criteriaPanel.add(allCriteriaButton);   
  
    JPanel typePanel = new JPanel();
    typePanel.setBorder(BorderFactory.createTitledBorder(etchedBorder,"Step 2 - Criteria Selection Type"));
    typePanel.setLayout(new GridLayout(0, 1));
    typePanel.add(agentPropertiesButton);
    typePanel.add(victimSymptomsButton);

    // create buttons
    viewButton = new JButton("View Agent");
    exitButton = new JButton("Exit");
        
    // create add and delete buttons
    addButton = new JButton(
                             "Add", 
                             new CMISImageIcon("images/right.gif")
                           );    
    delButton = new JButton(
                             "Delete", 
                             new CMISImageIcon("images/left.gif")
                           );

    JPanel searchCriteriaMaintenancePanel = new JPanel();
    searchCriteriaMaintenancePanel.setBorder(BorderFactory.createTitledBorder(etchedBorder,"Step 6 - Add/Delete Criteria"));    
    
    // The Step 6 panel has its own 42 by 96 grid. Its four children stack without overlap: text at
    // y 0–35, Add at 37–49, text at 52–82, Delete at 84–96, which ends exactly at the grid height.
    GraphPaperLayout layout = 
      new GraphPaperLayout(new Dimension(42, 96));    
    
    searchCriteriaMaintenancePanel.setLayout(layout);
    
    // The embedded newlines force line breaks; word wrap can break lines further if the area is
    // narrow.
    String newlineLabel = "To accept your selection,\n" + "click the 'Add' button below.\n" + "   (Repeat steps 1-6 to add\n" +"more criteria to your search.)";
        
    JTextArea addTextArea = new JTextArea(newlineLabel);
    addTextArea.setFont(new Font("Serif", Font.PLAIN, 11));
    addTextArea.setLineWrap(true);
    addTextArea.setWrapStyleWord(true);
    addTextArea.setEditable(false);
    // Giving the read-only area the panel's background makes it read as a label rather than an
    // input field.
    addTextArea.setBackground(searchCriteriaMaintenancePanel.getBackground());
    
        
    newlineLabel = "To remove a criterion, highlight\n" + "the criteria and click the 'Delete'\n" + "button below.";
    
    JTextArea deleteTextArea = new JTextArea(newlineLabel);
    deleteTextArea.setFont(new Font("Serif", Font.PLAIN, 11));
    deleteTextArea.setLineWrap(true);
    deleteTextArea.setWrapStyleWord(true);
    deleteTextArea.setEditable(false);
    deleteTextArea.setBackground(searchCriteriaMaintenancePanel.getBackground());
        
    searchCriteriaMaintenancePanel.add(addTextArea, new Rectangle(1, 0, 40, 35));
    searchCriteriaMaintenancePanel.add(addButton, new Rectangle(10, 37, 20, 12));
    
    searchCriteriaMaintenancePanel.add(deleteTextArea, new Rectangle(1, 52, 40, 30));    
    searchCriteriaMaintenancePanel.add(delButton, new Rectangle(8, 84, 25, 12));
    
    // add the listeners
    viewButton.addActionListener(
      new java.awt.event.ActionListener()
      {
        public void actionPerformed(java.awt.event.ActionEvent evt)
        {
          viewButtonActionPerformed(evt);
        }
      }
    );    
    
    exitButton.addActionListener(
      new java.awt.event.ActionListener()
      {
        public void actionPerformed(java.awt.event.ActionEvent evt)
        {
          exitButtonActionPerformed(evt);
        }
      }
    );
        
    // Add Delete Buttons
    addButton.addActionListener(
      new java.awt.event.ActionListener()
      {
        public void actionPerformed(java.awt.event.ActionEvent evt)
        {
          addButtonActionPerformed(evt);
        }
      }
    );
    
    delButton.addActionListener(
      new java.awt.event.ActionListener()
      {
        public void actionPerformed(java.awt.event.ActionEvent evt)
        {
          delButtonActionPerformed(evt);
        }
      }
    );
    
    // Add List Stuff
    symptomTypeList = new JList();
    symptomValueList = new JList();
    conditionsList = new JList();
    searchCriteriaList = new JList();
    
    // create JScrollPanes and add the appropriate JLists to them
    sPane1 = new JScrollPane(symptomTypeList);
    sPane2 = new JScrollPane(symptomValueList);
    sPane3 = new JScrollPane(conditionsList);
    sPane4 = new JScrollPane(searchCriteriaList);
    
    // create borders
    sPane1.setBorder(BorderFactory.createTitledBorder(etchedBorder,"Step 3 - Property Symptom Type"));
    sPane2.setBorder(BorderFactory.createTitledBorder(etchedBorder,"Step 4 - Property/Symptom Value"));
    sPane3.setBorder(BorderFactory.createTitledBorder(etchedBorder,"Step 5 - Conditions"));
    sPane4.setBorder(BorderFactory.createTitledBorder(etchedBorder,"Step 7 - Check Search Criteria"));
    
    // set policies for vertical scroll bars to always appear
    sPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    sPane2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    sPane3.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    sPane4.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    
    // register a listener for the lists
    symptomTypeList.addListSelectionListener(this);
    symptomValueList.addListSelectionListener(this);
    searchCriteriaList.addListSelectionListener(this);
    
    // Table 
    tableSelectionPanel =
      new SearchFilterJTableJPanel("Step 8 - View Possible Agents", 10, values, header);
    
    // This panel becomes the content pane, so every getContentPane call below refers to it. Its
    // preferred size of 900 by 600 is what pack works from.
    JPanel dialogPanel = new JPanel();
    dialogPanel.setPreferredSize(new Dimension(900, 600));
    dialogPanel.setMinimumSize(new Dimension(700, 400));
    dialogPanel.setMaximumSize(new Dimension(600, 300));
    setContentPane(dialogPanel);
        
    // InfoTextBox copies the background of the panel passed in, so the panel has to exist before
    // the text box is created.
    InfoTextBox infoTextBox = new InfoTextBox(dialogPanel, new String("Follow Steps 1-8 for query entry.") );
    
    infoTextBox.setBorder(BorderFactory.createTitledBorder(etchedBorder,"Instruction Box"));
    // The content grid is 217 by 95. Each Rectangle below is x, y, width, height against it, and
    // every one ends inside it. For example, the table runs from x 112 to 213 and y 44 to 93.
    getContentPane().setLayout(new GraphPaperLayout(new Dimension(217, 95)));
    ((JPanel) getContentPane()).setBorder(BorderFactory.createRaisedBevelBorder());
        
    // The top row spans y 2 to 15 and holds the instructions at x 6, Step 1 at x 83 and Step 2 at
    // x 153.
    getContentPane().add(infoTextBox, new Rectangle(6, 2, 65, 13));
    getContentPane().add(criteriaPanel, new Rectangle(83, 2, 55, 13));
    getContentPane().add(typePanel, new Rectangle(153, 2, 55, 13));
    
    // The middle row spans y 18 to 41 and holds three 65-wide lists at x 6–71, 77–142 and 148–213,
    // with a gap of 6 between them.
    getContentPane().add(sPane1, new Rectangle(6, 18, 65, 23));
    getContentPane().add(sPane2, new Rectangle(77, 18, 65, 23));
    getContentPane().add(sPane3, new Rectangle(148, 18, 65, 23));

    // In the bottom row, the Step 6 panel and the Step 7 list end at y 87 (height 43), while the
    // table beside them runs to y 93 (height 49).
    getContentPane().add(searchCriteriaMaintenancePanel, new Rectangle(6, 44, 45, 43));
    getContentPane().add(sPane4, new Rectangle(54, 44, 55, 43));
    
    getContentPane().add(tableSelectionPanel, new Rectangle(112, 44, 101, 49));        
    
    // adding the accessibility for the JRadioButton
    observableCriteriaButton.getAccessibleContext().setAccessibleName("observation button");
    observableCriteriaButton.getAccessibleContext().setAccessibleDescription("observation button");
    
    allCriteriaButton.getAccessibleContext().setAccessibleName("all options button");
    allCriteriaButton.getAccessibleContext().setAccessibleDescription("all options button");
    
    // adding the accessibility for the JRadioButton
    agentPropertiesButton.getAccessibleContext().setAccessibleName("agent properties button");
    agentPropertiesButton.getAccessibleContext().setAccessibleDescription("agent properties button");
    
    victimSymptomsButton.getAccessibleContext().setAccessibleName("victim symptoms button");
    victimSymptomsButton.getAccessibleContext().setAccessibleDescription("victim symptoms button");
    
    // adding the accessibility for the JButton
    viewButton.getAccessibleContext().setAccessibleName("view button");
    viewButton.getAccessibleContext().setAccessibleDescription("view button");
    
    exitButton.getAccessibleContext().setAccessibleName("exit button");
    exitButton.getAccessibleContext().setAccessibleDescription("exit button");

    addButton.getAccessibleContext().setAccessibleName("add button");
    addButton.getAccessibleContext().setAccessibleDescription("add button");
    
    delButton.getAccessibleContext().setAccessibleName("delete button");
    delButton.getAccessibleContext().setAccessibleDescription("delete button");
    
    addTextArea.getAccessibleContext().setAccessibleName("accept your options");
    addTextArea.getAccessibleContext().setAccessibleDescription("accept your options");
    
    deleteTextArea.getAccessibleContext().setAccessibleName("remove selections");
    deleteTextArea.getAccessibleContext().setAccessibleDescription("remove selections");
    
    // add the accessibility for the infotextbox
    infoTextBox.getAccessibleContext().setAccessibleName("search instruction steps 1-8");
    infoTextBox.getAccessibleContext().setAccessibleDescription("search instruction steps 1-8");
  
    // adding the accessibility for the JList
    symptomTypeList.getAccessibleContext().setAccessibleName("list of symptomType");
    symptomTypeList.getAccessibleContext().setAccessibleDescription("list of symptomType");
  
    symptomValueList.getAccessibleContext().setAccessibleName("list of symptomValue");
    symptomValueList.getAccessibleContext().setAccessibleDescription("list of symptomValue");
  
    conditionsList.getAccessibleContext().setAccessibleName("list of conditions");
    conditionsList.getAccessibleContext().setAccessibleDescription("list of conditions");
  
    searchCriteriaList.getAccessibleContext().setAccessibleName("list of searchCriteria");
    searchCriteriaList.getAccessibleContext().setAccessibleDescription("list of searchCriteria");
  
  }
  
  /**
   * This public method is the View action's target; it prints a fixed line and opens no window.
   */
  public void displaySelectedAgent()
  {
    System.out.println("Display SelectedAgentOptionsForm.");
  }
  
  private void viewButtonActionPerformed(java.awt.event.ActionEvent evt)
  {
    displaySelectedAgent();  
  }
  
  /**
   * Hides the dialog and then ends the whole JVM with status 0, which closes every other window
   * too. It cannot be used to close just this dialog.
   */
  private void exitButtonActionPerformed(java.awt.event.ActionEvent evt)
  {
    setVisible(false);
    System.exit(0);
  }
  
  private void addButtonActionPerformed(java.awt.event.ActionEvent evt)
  {
    System.out.println("Add");
  }
  
  private void delButtonActionPerformed(java.awt.event.ActionEvent evt)
  {
    System.out.println("Delete");
  }
  
  /**
   * Unlike the Exit handler, this hides the dialog and releases its native resources while leaving
   * the process running.
   */
  private void exitForm(java.awt.event.WindowEvent evt)
  {
    setVisible(false);
    dispose();
  }
  
  /**
   * Picks the branch by comparing the event source's identity with the three registered lists,
   * prints which list fired, and then checks for a selection. Swing can deliver several events for
   * one user gesture while getValueIsAdjusting is true, so the line may print more than once. The
   * String cast requires every list item to be a String; any other type throws ClassCastException.
   */
  public void valueChanged(ListSelectionEvent lse)
  {    
    if (lse.getSource() == symptomTypeList)
    {
      System.out.println("symptonTypeList");
      
      // getSelectedValue returns null when the selection is cleared, so this condition holds only
      // while an item is selected.
      if ((String) ((JList)lse.getSource()).getSelectedValue() != null)
      {
        
      }
    }    
    else if (lse.getSource() == symptomValueList)
    {
      System.out.println("symptonValueList");
      
      if ((String) ((JList)lse.getSource()).getSelectedValue() != null)
      {
        
      }
    }    
    else if (lse.getSource() == searchCriteriaList)
    {
      System.out.println("searchCriteriaList");      
      
      if ((String) ((JList)lse.getSource()).getSelectedValue() != null)
      {
        
      }
    }    
  }

  /** mainly for JRadioButton */
  class RadioListener implements ActionListener
  {
    /**
     * The inner, non-static class is bound to this dialog. It prints the action command, which for
     * every radio button here equals its label.
     */
    public void actionPerformed(ActionEvent e)
    {
      System.out.println(e.getActionCommand());
    }
  }

  /**
   * The owner frame is never shown and serves only as parent. Because the dialog is modal, show
   * blocks until the dialog is hidden, and the Exit button ends the process.
   */
  public static void main(String[] args)
  {
    JFrame frame = new JFrame();
    AgentSearchIdentificationForm agentSearchIdentificationForm = 
      new AgentSearchIdentificationForm(frame, true);
      
    agentSearchIdentificationForm.show();
  }
}
