/*
 * Lets the user edit one LoadTestPanel.SimulatedAction: an activity pattern built from action
 * syntaxes, a start delay with unit and variance, and optional repeat frequency, count and
 * variance. The constructor lays out the controls through jbInit, fills the unit and count combos,
 * loads action syntaxes from LoadSimConfig.xml, then copies the given action's fields into the
 * controls. Save parses the numeric fields first, only then writes every value back into that same
 * SimulatedAction and clears cancelPressed; Cancel just disposes. The adapter classes at the end
 * route button events to the dialog's handler methods.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.drarimex.client.util.loadsim.action.SimulatorAction;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;

public class LoadTestActionDefinitionDialog extends JDialog {

  /**
   * Starts true and is set false only by saveButton_actionPerformed after every number has parsed,
   * so it tells whether the edited action was written.
   */
  public boolean cancelPressed = true;
  /**
   * The action being edited; save writes into this same object rather than producing a new one.
   */
  private LoadTestPanel.SimulatedAction simulatedAction;
  /**
   * Assigned in the constructor from LoadSimConfig.xml and read there only to list actions; stays
   * null if getConfiguration throws.
   */
  private Configuration loadSimConfig = null;

  



  public LoadTestActionDefinitionDialog(Frame frame, String title, boolean modal, LoadTestPanel.SimulatedAction simulatedAction) {
    super(frame, title, modal);
    // jbInit runs after the field initializers have created every component, so it can configure
    // and nest them; an exception from it is printed and construction carries on.
    try {
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    
    
    // The order of these units matters: save stores the selected index, so 0 means Milliseconds
    // and 4 means Days in repeatFrequencyType, and reordering them changes the meaning of stored
    // values.
    freqTypeComboBox.addItem("Milliseconds");
    freqTypeComboBox.addItem("Seconds");
    freqTypeComboBox.addItem("Minutes");
    freqTypeComboBox.addItem("Hours");
    freqTypeComboBox.addItem("Days");

    // The same five units in the same order, stored by index in startIntervalType.
    startTimeFreqTypeComboBox.addItem("Milliseconds");
    startTimeFreqTypeComboBox.addItem("Seconds");
    startTimeFreqTypeComboBox.addItem("Minutes");
    startTimeFreqTypeComboBox.addItem("Hours");
    startTimeFreqTypeComboBox.addItem("Days");
    
    // Infinite is the only preset entry; the combo is editable, so a number is typed in, and save
    // turns Infinite into Integer.MAX_VALUE.
    repeatCountComboBox.addItem("Infinite");
    try {
      loadSimConfig = ConfigurationManager.getConfiguration("LoadSimConfig.xml");
      
      // add a list of actions to the action combo
      List actionConfigurations = loadSimConfig.getSubConfigurations("action");
      Vector syntaxesList = new Vector();
      // Each action entry adds one combo line: its syntax if the class can be built, else its
      // name.
      for (int i = 0; i < actionConfigurations.size(); i++) {
        Configuration actionConfig = (Configuration)actionConfigurations.get(i);
        // Missing attributes fall back to fixed placeholder strings; a class placeholder then
        // fails in Class.forName and the name is used as the syntax.
        String actionName = actionConfig.getAttributeDef("name", "unknownname");
        String actionClass = actionConfig.getAttributeDef("class", "unknownclass");
        String actionSyntax = actionName; // default, if we can't get a more meaningful one, use action name;
        try {
          // Loads the configured class by reflection, which needs a public no-argument constructor
          // and a SimulatorAction type; any Exception on the way, including a failed cast, keeps
          // the action name as the syntax.
          SimulatorAction simulatorAction = (SimulatorAction)Class.forName(actionClass).newInstance();
          actionSyntax = simulatorAction.getSyntax();
        }
        catch (Exception x) {
          // ignored; the action name is used instead.
        }
        
        // A null syntax is left out instead of being added to the combo.
        if (actionSyntax != null){
          syntaxesList.add(actionSyntax);
        }
      }
      // Natural String order is case-sensitive: "Zip x" sorts before "add y" because uppercase
      // letters come before lowercase ones.
      Collections.sort(syntaxesList);

      for (int i = 0; i < syntaxesList.size(); i++) {
        String syntax = (String)syntaxesList.get(i);
        actionComboBox.addItem(syntax);
      }
      
    }
    catch (ConfigurationException x2) {x2.printStackTrace();}    

    this.simulatedAction = simulatedAction;
    // With no action given, the controls keep what jbInit set and the repeat box stays checked.
    if (simulatedAction != null) {
      patternTextArea.setText(simulatedAction.activity);
      // The stored type must be a valid index 0 to 4, or -1 to clear the selection; any other
      // value makes setSelectedIndex throw IllegalArgumentException.
      freqTypeComboBox.setSelectedIndex(simulatedAction.repeatFrequencyType);

      // Whole numbers are shown without a decimal part: 5.0 rounds to 5, equals itself, and shows
      // as "5"; 2.5 rounds to 3, differs, and shows as "2.5".
      if (Math.round(simulatedAction.repeatFrequency) == simulatedAction.repeatFrequency) {
        frequencyTextField.setText(String.valueOf((int)simulatedAction.repeatFrequency));
      }
      else {
        frequencyTextField.setText(String.valueOf((simulatedAction.repeatFrequency)));
      }

      startTimeFreqTypeComboBox.setSelectedIndex(simulatedAction.startIntervalType);

      // Same whole-number display rule as the frequency, applied to the start delay.
      if (Math.round(simulatedAction.startInterval) == simulatedAction.startInterval) {
        startTimeTextField.setText(String.valueOf((int)simulatedAction.startInterval));
      }
      else {
        startTimeTextField.setText(String.valueOf((simulatedAction.startInterval)));
      }

      // The box is already checked from jbInit, so only false here changes it and fires
      // repeatCheckBox_itemStateChanged, which disables the frequency, unit, count and variance
      // controls.
      repeatCheckBox.setSelected(simulatedAction.repeatPattern);

      // Mirrors save: Integer.MAX_VALUE is shown as Infinite. The text goes into the combo's
      // editor, which is where save reads the count from.
      if (simulatedAction.repeatCount == Integer.MAX_VALUE) {
        repeatCountComboBox.getEditor().setItem("Infinite");
      }
      else {
        repeatCountComboBox.getEditor().setItem(String.valueOf(simulatedAction.repeatCount));
      }
      
      // repeatVariance is a fraction and the spinner shows whole percent: 0.123 becomes 12.3 and
      // rounds to 12. An Integer is set so save's cast back to Integer holds.
      varianceSpinner.setValue(new Integer((int)Math.round(simulatedAction.repeatVariance * 100)));
      // startIntervalVariance is already an int and is shown beside the label naming the start
      // unit.
      startVarianceSpinner.setValue(new Integer(simulatedAction.startIntervalVariance));
    }
    // Shows the start unit beside the start variance; the combo has items by now, so
    // getSelectedItem is not null.
    startVarianceUnitsLabel.setText(startTimeFreqTypeComboBox.getSelectedItem().toString());
    
  }

  /**
   * No owner frame, empty title, non-modal and no action to load.
   */
  public LoadTestActionDefinitionDialog() {
    this(null, "", false, null);
  }

  //Component initialization
  private void jbInit() throws Exception {
    border1 = new EtchedBorder(0, Color.white, new Color(148, 145, 140));
    titledBorder1 = new TitledBorder(new EtchedBorder(0, Color.white, new Color(148, 145, 140)), " [ Activity Definition ] ");
    border2 = BorderFactory.createEmptyBorder();
    panel1.setLayout(borderLayout1);
    setTitle("Simulated Activity");
    saveButton.setText("Save");
    // Events reach the handler methods through small adapter classes that hold this dialog.
    saveButton.addActionListener(new LoadTestActionDefinitionDialog_saveButton_actionAdapter(this));
    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new LoadTestActionDefinitionDialog_cancelButton_actionAdapter(this));
    jPanel2.setLayout(gridBagLayout1);
    jPanel2.setBorder(border8);
    jPanel2.setMinimumSize(new Dimension(300, 100));
    jPanel2.setPreferredSize(new Dimension(302, 200));
    frequencyLabel.setMaximumSize(new Dimension(55, 14));
    frequencyLabel.setPreferredSize(new Dimension(75, 14));
    frequencyLabel.setText("Frequency:");
    frequencyLabel.setLabelFor(frequencyTextField);
    frequencyTextField.setMinimumSize(new Dimension(72, 20));
    frequencyTextField.setPreferredSize(new Dimension(72, 20));
    frequencyTextField.setText("jTextField2");
    
    patternLabel.setText("Pattern:");
    patternLabel.setLabelFor(patternTextArea);
    patternTextArea.setText("jTextArea1");
    jScrollPane1.setMinimumSize(new Dimension(22, 128));
    jScrollPane1.setPreferredSize(new Dimension(350, 48));
    panel1.setMinimumSize(new Dimension(600, 150));
    panel1.setPreferredSize(new Dimension(600, 300));
    jPanel3.setBorder(border2);
    jPanel3.setPreferredSize(new Dimension(198, 30));
    jPanel3.setLayout(flowLayout1);
    addActionButton.setMargin(new Insets(2, 4, 2, 4));
    addActionButton.setText("Add");
    addActionButton.addActionListener(new LoadTestActionDefinitionDialog_addActionButton_actionAdapter(this));
    jPanel4.setLayout(flowLayout2);
    actionComboBox.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10));
    startLabel.setText("Start");
    startLabel.setLabelFor(startTimeTextField);
    jPanel5.setLayout(flowLayout3);
    jPanel5.setBorder(border2);
    startTimeTextField.setMinimumSize(new Dimension(72, 20));
    startTimeTextField.setPreferredSize(new Dimension(72, 20));
    startTimeTextField.setText("jTextField2");
    startTimeTextField.addActionListener(new LoadTestActionDefinitionDialog_startTimeTextField_actionAdapter(this));
    repeatCheckBox.setActionCommand("Repeat at intervals:");
    // Checked before its item listener is added below, so this initial state fires no handler and
    // the repeat controls start enabled.
    repeatCheckBox.setSelected(true);
    repeatCheckBox.setText("Repeat at interval:");
    repeatCheckBox.addItemListener(new LoadTestActionDefinitionDialog_repeatCheckBox_itemAdapter(this));
    stimulationLabel.setText("into simulation");
    countLabel.setMaximumSize(new Dimension(35, 14));
    countLabel.setMinimumSize(new Dimension(35, 14));
    countLabel.setPreferredSize(new Dimension(75, 14));
    countLabel.setText("Count:");
    countLabel.setLabelFor(repeatCountComboBox);
    repeatCountComboBox.setPreferredSize(new Dimension(96, 23));
    // Editable so a count can be typed; save reads the editor text, not the selected item.
    repeatCountComboBox.setEditable(true);
    repeatCountComboBox.addActionListener(new LoadTestActionDefinitionDialog_repeatCountComboBox_actionAdapter(this));
    varianceLabel.setPreferredSize(new Dimension(75, 14));
    varianceLabel.setText("Variance (%):");
    varianceSpinner.setPreferredSize(new Dimension(48, 20));
    jPanel6.setLayout(flowLayout4);
    flowLayout4.setAlignment(FlowLayout.LEFT);
    flowLayout4.setHgap(5);
    jPanel7.setPreferredSize(new Dimension(138, 28));
    jPanel6.setOpaque(true);
    jPanel6.setPreferredSize(new Dimension(186, 30));
    varianceUpToLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.ITALIC, 11));
    varianceUpToLabel.setText("    Variance (up to):");
    startVarianceSpinner.setPreferredSize(new Dimension(48, 20));
    startVarianceUnitsLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.ITALIC, 11));
    startVarianceUnitsLabel.setText("Milliseconds");
    varianceUpToLabel.setLabelFor(startVarianceSpinner);
    // Keeps the start variance units label in step with the chosen start unit.
    startTimeFreqTypeComboBox.addItemListener(new LoadTestActionDefinitionDialog_startTimeFreqTypeComboBox_itemAdapter(this));
    jPanel8.setLayout(gridBagLayout2);
    jPanel9.setLayout(borderLayout2);
    jPanel9.setBorder(border4);
    jPanel9.setMinimumSize(new Dimension(312, 150));
    jPanel9.setPreferredSize(new Dimension(414, 350));
    jPanel11.setLayout(borderLayout3);
    jPanel12.setLayout(borderLayout4);
    this.getContentPane().add(panel1);
    jPanel1.add(saveButton, null);
    jPanel1.add(cancelButton, null);
    jPanel3.add(frequencyLabel, null);
    jPanel3.add(frequencyTextField, null);
    jPanel3.add(freqTypeComboBox, null);
    // jPanel2 grid: row 0 holds the start label and start row, row 1 the repeat box, row 2 the
    // frequency row, row 3 variance and row 4 count; the repeat-only rows get a 50-pixel left
    // inset to sit under the box.
    jPanel2.add(repeatCheckBox, new GridBagConstraints(1, 1, 1, 1, 0, 0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    jPanel2.add(jPanel7, new GridBagConstraints(1, 3, 1, 1, 0, 0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 50, 0, 0), 0, 0));
    jPanel5.add(startTimeTextField, null);
    jPanel5.add(startTimeFreqTypeComboBox, null);
    jPanel5.add(stimulationLabel, null);
    jPanel5.add(varianceUpToLabel);
    jPanel5.add(startVarianceSpinner);
    jPanel5.add(startVarianceUnitsLabel);
    jPanel9.add(jPanel2, BorderLayout.CENTER);
    jPanel6.add(countLabel, null);
    jPanel6.add(repeatCountComboBox, null);
    // Spans two columns with a negative left inset, pulling the start row 5 pixels toward the
    // Start label.
    jPanel2.add(jPanel5, new GridBagConstraints(1, 0, 2, 1, 0, 0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, -5, 0, 0), 0, 0));
    jPanel7.add(varianceLabel, null);
    jPanel7.add(varianceSpinner, null);
    jPanel2.add(jPanel6, new GridBagConstraints(1, 4, 1, 1, 0, 0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 50, 0, 0), 0, 0));
    jPanel2.add(jPanel3, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 50, 0, 0), 0, 0));
    // jPanel8 grid: row 0 holds the pattern label and scrolling text area, row 1 the action combo
    // with the Add button, row 2 jPanel4.
    jPanel8.add(jPanel4, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jScrollPane1.getViewport().add(patternTextArea);
    jPanel10.add(actionComboBox);
    jPanel10.add(addActionButton);
    // jPanel9, which carries the titled border, puts the pattern section above the timing grid in
    // its centre.
    jPanel9.add(jPanel12, BorderLayout.NORTH);
    jPanel9.add(jPanel11, BorderLayout.WEST);
    jPanel12.add(jPanel8, BorderLayout.WEST);
    jPanel8.add(jPanel10, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0
        ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanel8.add(jScrollPane1, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    jPanel8.add(patternLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 10), 0, 0));
    // Save and Cancel sit in jPanel1 along the bottom of the dialog.
    panel1.add(jPanel9, BorderLayout.CENTER);
    panel1.add(jPanel1, BorderLayout.SOUTH);
    jPanel2.add(startLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    
    // Each control gets the same text as both its accessible name and description.
    saveButton.getAccessibleContext().setAccessibleName("button for save");
    saveButton.getAccessibleContext().setAccessibleDescription("button for save");
    cancelButton.getAccessibleContext().setAccessibleName("button for cancel");
    cancelButton.getAccessibleContext().setAccessibleDescription("button for cancel");
    frequencyTextField.getAccessibleContext().setAccessibleName("frequency field");
    frequencyTextField.getAccessibleContext().setAccessibleDescription("frequency field");
    freqTypeComboBox.getAccessibleContext().setAccessibleName("freq type options");
    freqTypeComboBox.getAccessibleContext().setAccessibleDescription("freq type options");
    patternTextArea.getAccessibleContext().setAccessibleName("pattern field");
    patternTextArea.getAccessibleContext().setAccessibleDescription("pattern field");
    actionComboBox.getAccessibleContext().setAccessibleName("action options");
    actionComboBox.getAccessibleContext().setAccessibleDescription("action options");
    addActionButton.getAccessibleContext().setAccessibleName("button for addAction");
    addActionButton.getAccessibleContext().setAccessibleDescription("button for addAction");
    
    startTimeFreqTypeComboBox.getAccessibleContext().setAccessibleName("start time freq type combo box");
    startTimeFreqTypeComboBox.getAccessibleContext().setAccessibleDescription("start time freq type combo box");
    startTimeTextField.getAccessibleContext().setAccessibleName("startTime field");
    startTimeTextField.getAccessibleContext().setAccessibleDescription("startTime field");
    startVarianceUnitsLabel.getAccessibleContext().setAccessibleName("label for startVarianceUnits");
    startVarianceUnitsLabel.getAccessibleContext().setAccessibleDescription("label for startVarianceUnits");
    startLabel.getAccessibleContext().setAccessibleName("label for start");
    startLabel.getAccessibleContext().setAccessibleDescription("label for start");
    varianceLabel.getAccessibleContext().setAccessibleName("label for variance");
    varianceLabel.getAccessibleContext().setAccessibleDescription("label for variance");
    countLabel.getAccessibleContext().setAccessibleName("label for count");
    countLabel.getAccessibleContext().setAccessibleDescription("label for count");
    varianceUpToLabel.getAccessibleContext().setAccessibleName("label for varianceUpTo");
    varianceUpToLabel.getAccessibleContext().setAccessibleDescription("label for varianceUpTo");
    
    patternLabel.getAccessibleContext().setAccessibleName("label for pattern");
    patternLabel.getAccessibleContext().setAccessibleDescription("label for pattern");
    frequencyLabel.getAccessibleContext().setAccessibleName("label for  frequency");
    frequencyLabel.getAccessibleContext().setAccessibleDescription("label for  frequency");
    
    repeatCheckBox.getAccessibleContext().setAccessibleName("repeat checkbox");
    repeatCheckBox.getAccessibleContext().setAccessibleDescription("repeat checkbox");
    repeatCountComboBox.getAccessibleContext().setAccessibleName("");
    repeatCountComboBox.getAccessibleContext().setAccessibleDescription("");
    varianceSpinner.getAccessibleContext().setAccessibleName("");
    varianceSpinner.getAccessibleContext().setAccessibleDescription("");
    startVarianceSpinner.getAccessibleContext().setAccessibleName("");
    startVarianceSpinner.getAccessibleContext().setAccessibleDescription("");
  }
  

  /**
   * The numbers are parsed before anything is stored. A non-numeric frequency, start time or count
   * changes nothing and leaves the dialog open and cancelPressed true.
   */
  void saveButton_actionPerformed(ActionEvent e) {
    double repeatFrequency, startInterval;
    int repeatCount;
    // The count comes from the editor so typed text counts even without Enter; it is trimmed
    // because Integer.parseInt rejects surrounding spaces, while Double.parseDouble already
    // ignores them.
    String textVal = repeatCountComboBox.getEditor().getItem().toString().trim();
    try {
      // Frequency is parsed even when the repeat box is unchecked and its field disabled, so a
      // non-number there still stops Save.
      repeatFrequency = Double.parseDouble(frequencyTextField.getText());
      startInterval = Double.parseDouble(startTimeTextField.getText());
      // Case-insensitive, so "infinite" also maps to Integer.MAX_VALUE, the value the constructor
      // shows back as Infinite.
      if (textVal.equalsIgnoreCase("Infinite")) repeatCount = Integer.MAX_VALUE;
      else                                      repeatCount = Integer.parseInt(textVal);
    }
    catch (NumberFormatException ex) {
      return;
    }
    simulatedAction.activity = patternTextArea.getText();
    simulatedAction.repeatFrequency = repeatFrequency;
    // Unit indexes 0 to 4 follow the order the constructor added the units in.
    simulatedAction.repeatFrequencyType = freqTypeComboBox.getSelectedIndex();

    simulatedAction.startInterval = startInterval;
    simulatedAction.startIntervalType = startTimeFreqTypeComboBox.getSelectedIndex();
    // The cast relies on the spinner's default number model holding Integer values, as the
    // constructor also sets.
    simulatedAction.startIntervalVariance = ((Integer)startVarianceSpinner.getValue()).intValue();
    // getSelectedObjects is non-null only when the box is checked. The repeat values below are
    // stored whether or not it is.
    simulatedAction.repeatPattern  = repeatCheckBox.getSelectedObjects() != null;
    simulatedAction.repeatCount = repeatCount;
    simulatedAction.repeatVariance = ((Integer)varianceSpinner.getValue()).doubleValue() / 100; // e.g. "50" (percent) => "0.5" (fraction)
    // Set before dispose so that code waiting on a modal dialog sees the result once it closes.
    this.cancelPressed = false;
    dispose();
  }

  void cancelButton_actionPerformed(ActionEvent e) {
    // Leaves cancelPressed true and the action untouched.
    dispose();
  }

  void addActionButton_actionPerformed(ActionEvent e) {
	
    // Joins actions with '+' without doubling it: blank text gets just the syntax, "a" becomes
    // "a+b", and "a+" becomes "a+b". Text of only spaces gets no '+'.
    if (patternTextArea.getText().trim().length() > 0 && !patternTextArea.getText().trim().endsWith("+")) patternTextArea.append("+");
    patternTextArea.append(actionComboBox.getSelectedItem().toString());
  }

  void repeatCheckBox_itemStateChanged(ItemEvent e) {
    // Only the repeat-related controls follow the box; start time, its unit and its variance stay
    // enabled.
    boolean repeatChecked = repeatCheckBox.getSelectedObjects() != null;
    freqTypeComboBox.setEnabled(repeatChecked);
    frequencyTextField.setEnabled(repeatChecked);
    repeatCountComboBox.setEnabled(repeatChecked);
    varianceSpinner.setEnabled(repeatChecked);
  }

  void repeatCountComboBox_actionPerformed(ActionEvent e) {
    
  }

  public void startTimeTextField_actionPerformed(ActionEvent e) {

  }
  
   public void startTimeFreqTypeComboBox_itemStateChanged(ItemEvent e) {
     // Runs on both the deselect and select events, each reading the current selection, so the
     // label ends on the new unit, e.g. Minutes.
     startVarianceUnitsLabel.setText(startTimeFreqTypeComboBox.getSelectedItem().toString());
   }



  
  
  /**
   * Components are field initializers, so they exist before the constructor body calls jbInit.
   */
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JButton saveButton = new JButton();
  JButton cancelButton = new JButton();
  JPanel jPanel2 = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  Border border1;
  TitledBorder titledBorder1;
  JLabel patternLabel = new JLabel();
  JTextField frequencyTextField = new JTextField();
  JComboBox freqTypeComboBox = new JComboBox();
  JLabel frequencyLabel = new JLabel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea patternTextArea = new JTextArea();
  JPanel jPanel3 = new JPanel();
  Border border2;
  FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT);
  JPanel jPanel4 = new JPanel();
  JComboBox actionComboBox = new JComboBox();
  JButton addActionButton = new JButton();
  FlowLayout flowLayout2 = new FlowLayout(FlowLayout.RIGHT);
   JLabel startLabel = new JLabel();
  FlowLayout flowLayout3 = new FlowLayout(FlowLayout.LEFT);
  JComboBox startTimeFreqTypeComboBox = new JComboBox();
   JPanel jPanel5 = new JPanel();
   JTextField startTimeTextField = new JTextField();

  JCheckBox repeatCheckBox = new JCheckBox();
  JLabel stimulationLabel = new JLabel();

  JLabel countLabel = new JLabel();

  JPanel jPanel6 = new JPanel();
  JComboBox repeatCountComboBox = new JComboBox();
  JPanel jPanel7 = new JPanel();
  JLabel varianceLabel = new JLabel();
  JSpinner varianceSpinner = new JSpinner();
  FlowLayout flowLayout4 = new FlowLayout();
  JLabel varianceUpToLabel = new JLabel();
  JSpinner startVarianceSpinner = new JSpinner();
  JLabel startVarianceUnitsLabel = new JLabel();
  JPanel jPanel8 = new JPanel();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  JPanel jPanel9 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
   Border border3 = BorderFactory.createEtchedBorder(0,Color.white,new Color(165, 163, 151));
   /**
    * border4 is the titled border on jPanel9; border8 below is the bevel border on jPanel2.
    */
   Border border4 = new TitledBorder(border3,"[ Activity Definition ]");

  Border border5 = BorderFactory.createBevelBorder(0,Color.white, UIManager.getColor("Button.background"),new Color(115, 114, 105),UIManager.getColor("Button.background"));
  Border border6 = new TitledBorder(border5," [ Activity Definition ] ");
  Border border7 = BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151));
  Border border8 = BorderFactory.createBevelBorder(0,Color.white, UIManager.getColor("Button.background"),new Color(115, 114, 105),UIManager.getColor("Button.background"));
  JPanel jPanel10 = new JPanel();
  JPanel jPanel11 = new JPanel();
  BorderLayout borderLayout3 = new BorderLayout();
  JPanel jPanel12 = new JPanel();
  BorderLayout borderLayout4 = new BorderLayout();
  

}

/**
 * Sends Cancel clicks to cancelButton_actionPerformed.
 */
class LoadTestActionDefinitionDialog_cancelButton_actionAdapter implements java.awt.event.ActionListener {
  LoadTestActionDefinitionDialog adaptee;

  LoadTestActionDefinitionDialog_cancelButton_actionAdapter(LoadTestActionDefinitionDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.cancelButton_actionPerformed(e);
  }
}

/**
 * Sends Save clicks to saveButton_actionPerformed.
 */
class LoadTestActionDefinitionDialog_saveButton_actionAdapter implements java.awt.event.ActionListener {
  LoadTestActionDefinitionDialog adaptee;

  LoadTestActionDefinitionDialog_saveButton_actionAdapter(LoadTestActionDefinitionDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.saveButton_actionPerformed(e);
  }
}
