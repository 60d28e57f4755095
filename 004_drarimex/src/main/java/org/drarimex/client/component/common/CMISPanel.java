/*
 * Abstract base for data-entry panels: subclasses move a data object between their fields and
 * panelData through updateInformation and setInformation, and can hold a services proxy and an
 * operator set from outside. Its helpers walk the Swing container tree recursively to enable or
 * disable input controls. They also use reflection over declared fields to give each text, combo,
 * radio, check, list or table component its field name and a blank accessible description.
 * acceptInput moves keyboard focus onward from whichever component currently owns it.
 */
package org.drarimex.client.component.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.lang.reflect.Field;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.service.registration.CMISOperator;

public abstract class CMISPanel extends JPanel {
  /**
   * Public and untyped. setData and getData only store and return it, so its meaning is left to
   * subclasses.
   */
  public Object panelData;
  
  /**
   * CMISServicesProxy used by this panel
   */
  private CMISServicesProxy proxy = null;
  /**
   * CMISOperator for registration store integration
   */
  private CMISOperator moOperator = null;
  
  /**
   * CMIS Logger
   */
  protected Logger logger = Logger.getLogger("CMIS");
  
  /**
   * Shared blank label reused by setNames. Each setLabelFor call repoints it, so afterwards it
   * refers to the last component handled.
   */
  private JLabel nothing = new JLabel();
  
  public CMISPanel() {
    // Any exception from jbInit is swallowed, so construction always completes.
    try {
      jbInit();
    }
    catch (Exception ex) {
    }
  }
  public void setData(Object in_data) {
    panelData = in_data;
  }

  public Object getData() {
    return panelData;
  }
  
  private void jbInit() throws Exception {
  }
  
  public abstract void updateInformation(); 	// pull data from user entry fields
  
  public abstract void setInformation(Object o); 	// push data to user entry fields
  
  public void disableControls(JComponent jc) {
    disableControls(jc, null);
  }
  
  /**
   * Walks the component tree. Input-type children are disabled, and panels, scroll panes, tabbed
   * panes and viewports are recursed into, which is how a field inside a scroll pane is reached
   * through its viewport. Labels, lists and tables are left unchanged.
   */
  public void disableControls(JComponent jc, Color cFGDisableColor) {
    Component[] Components = jc.getComponents();
    for (int i = 0; i < Components.length; i++) {
      if (Components[i] instanceof JTextField ||
          Components[i] instanceof JComboBox ||
          Components[i] instanceof JTextArea ||
          Components[i] instanceof JCheckBox ||
          Components[i] instanceof JRadioButton ||
          Components[i] instanceof JButton ||
          Components[i] instanceof CMISMultiPanel) {
        Components[i].setEnabled(false);
      }
      if (Components[i] instanceof JPanel ||
          Components[i] instanceof JScrollPane ||
          Components[i] instanceof JTabbedPane ||
          Components[i] instanceof JViewport) {
        disableControls((JComponent) Components[i]);
      }
    }
  }
  
  /**
   * Mirrors disableControls, except that a CMISDateField passed in directly is enabled through its
   * own setEnabled and its children are not walked.
   */
  public void enableControls(JComponent jc) {
    Component[] Components = jc.getComponents();
    if (jc instanceof CMISDateField) {
      ((CMISDateField)jc).setEnabled(true);
    } else {
      for (int i = 0; i < Components.length; i++) {
        if (Components[i] instanceof JTextField ||
          Components[i] instanceof JComboBox ||
          Components[i] instanceof JTextArea ||
          Components[i] instanceof JRadioButton ||
          Components[i] instanceof JCheckBox ||
          Components[i] instanceof JButton ||
            Components[i] instanceof CMISMultiPanel) {
          Components[i].setEnabled(true);
        }
        if (Components[i] instanceof JPanel ||
          Components[i] instanceof JScrollPane ||
          Components[i] instanceof JTabbedPane ||
          Components[i] instanceof JViewport) {
          enableControls((JComponent) Components[i]);
        }
      }
    }
  }
   
  /**
   * Recursion runs first over nested panels, scroll panes and viewports, each using its own
   * class's declared fields.
   */
  public void setNames(JComponent jc) {    
    // getDeclaredFields covers only the runtime class itself, not its superclasses, and returns
    // fields in no guaranteed order.
    Field[] fields = jc.getClass().getDeclaredFields();
    Component[] Components = jc.getComponents();
    for (int j = 0; j < Components.length; j++) {
      if (Components[j] instanceof JPanel ||
        Components[j] instanceof JScrollPane ||
        Components[j] instanceof JViewport) {
        setNames((JComponent) Components[j]);
      }
    }
    int iTypeComp = 0;
    for (int i = 0; i < fields.length; i++) { // Test each field for type 
      try {
        // The type tests run in order, and a later match overwrites an earlier one. For example,
        // class javax.swing.JTextField matches only TextField and yields 3, while a type name
        // containing both List and Table ends as 7.
        iTypeComp = 0;
        if (fields[i].getType().toString().indexOf("TextArea") >= 0){
          iTypeComp = 1;
        }
        if (fields[i].getType().toString().indexOf("ComboBox") >= 0){
          iTypeComp = 2;
        }
        if (fields[i].getType().toString().indexOf("TextField") >= 0){
          iTypeComp = 3;
        }
        if (fields[i].getType().toString().indexOf("RadioButton") >= 0){
          iTypeComp = 4;
        }
        if (fields[i].getType().toString().indexOf("CheckBox") >= 0){
          iTypeComp = 5;
        }
        if(fields[i].getType().toString().indexOf("List") >= 0){
          iTypeComp = 6;
        }
        if(fields[i].getType().toString().indexOf("Table") >= 0){
          iTypeComp = 7;
        }
        switch (iTypeComp) {
        case 1: // Text Areas
          // Field values are read from this panel, not from jc. A field declared on a class this
          // panel is not an instance of raises IllegalArgumentException, and a null field raises
          // NullPointerException; both are caught below.
          JTextArea jtxtArea = ((JTextArea) (fields[i].get(this)));
          jtxtArea.setName(fields[i].getName());
          // Gives each named control both a labelling label and a one-space accessible
          // description.
          nothing.setText(" ");
          nothing.setLabelFor(jtxtArea);
          jtxtArea.getAccessibleContext().setAccessibleDescription(" ");
            break;
        case 2: // Combo Boxes
          JComboBox jcCombo = ((JComboBox) fields[i].get(this));          
          jcCombo.setName(fields[i].getName());
          nothing.setText(" ");
          nothing.setLabelFor(jcCombo);          
          jcCombo.getAccessibleContext().setAccessibleDescription(" ");          
            break;
        case 3: // Text Fields
          JTextField jtxtfield = ((JTextField) fields[i].get(this));
          jtxtfield.setName(fields[i].getName());          
          nothing.setText(" ");
          nothing.setLabelFor(jtxtfield);          
          jtxtfield.getAccessibleContext().setAccessibleDescription(" ");
          
            break;
        case 4: // Radio Buttons
          JRadioButton jRadioButton = ((JRadioButton) fields[i].get(this));
          jRadioButton.setName(fields[i].getName());
          nothing.setText(" ");
          nothing.setLabelFor(jRadioButton);          
          jRadioButton.getAccessibleContext().setAccessibleDescription(" ");
            break;
        case 5: // CheckBoxes
          JCheckBox jCheckBox = ((JCheckBox) fields[i].get(this));          
          jCheckBox.setName(fields[i].getName());
          nothing.setText(" ");
          nothing.setLabelFor(jCheckBox);          
          jCheckBox.getAccessibleContext().setAccessibleDescription(" ");          
            break;
        case 6:  // List
          JList jList = ((JList) fields[i].get(this));
          jList.setName(fields[i].getName());
          nothing.setText(" ");
          nothing.setLabelFor(jList);          
          jList.getAccessibleContext().setAccessibleDescription(" ");
          break;
        case 7:  // Table
          JTable jTable = ((JTable) fields[i].get(this));
          nothing.setText(" ");
          nothing.setLabelFor(jTable);          
          jTable.getAccessibleContext().setAccessibleDescription(" ");
          jTable.setName(fields[i].getName());
          break;
        default:
        }
      }
      catch (IllegalAccessException faex) {
        // getDeclaredFields also returns private fields, and reading one without setAccessible
        // throws IllegalAccessException, which is only printed.
        System.out.println("component: " + fields[i].toString() + " caused an exception.  Field is likely NOT public scope. ");
      }
      catch (IllegalArgumentException iaex){
        System.out.println("Illegal argument: " + iaex.toString());
      }     
      catch (NullPointerException npex){
        System.out.println("Null pointer: " + npex.toString());
      }
      catch (ExceptionInInitializerError eiex){
        System.out.println("Exception in Initializer: " + eiex.toString());
      }
          
    }
  }
  
  
  /**
   * set the CMISServicesProxy object for use in this panel
   */
  public void setProxy(CMISServicesProxy oproxy){
    proxy = oproxy;
  }
  /**
   * get the CMISServicesProxy for use in this panel
   */
  public CMISServicesProxy getProxy(){
    return proxy;
  }
  /**
   * set the CMISOperator object for use in this panel
   * @param oOperator CMISOperator
   */
  public void setCMISOperator(CMISOperator oOperator){
    moOperator = oOperator;
  }
  /**
   * get the CMISOperator for use in this panel
   * @return CMISOperator
   */
  public CMISOperator getCMISOperator(){
    return moOperator;
  }
   
  
  /**
   * Accept input to this panel upon loading then focus will change to next component.
   */  
  
  public void acceptInput() {
    // With no focus owner, getFocusOwner returns null and the resulting NullPointerException is
    // caught.
    try {
      Component compOutOfFocus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
      // transferFocus hands focus to the next component in the focus traversal order.
      compOutOfFocus.transferFocus();
      KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner().getCursor();
    }
    catch (NullPointerException npe) {/* When no component has focus, e.g. when the application is first loaded */};
  }
  
}
