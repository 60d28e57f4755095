/*
 * Builds a fixed 780 by 30 row with an incident number field and a group of radio buttons, one per
 * incident category. createCategoryNameButtons builds the buttons and keeps the category list.
 * getSelectedCategory maps the selected button back to an entry of that list, so
 * createCategoryNameButtons must run first. getNumber and setNumber read and write the field text.
 */
package org.drarimex.client.app.tie;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.common.tie.IncidentCategory;

public class IncidentNumCategoryPanel extends TIEPanel {
  private JPanel jpnlNum;
  private JLabel jlblNum;
  private JTextField jtxtfdNum;
  private ButtonGroup bgCategory = new ButtonGroup();
  /**
   * Holds the list given to createCategoryNameButtons and stays null until then.
   * getSelectedCategory casts its entries to IncidentCategory.
   */
  private ArrayList mCategoryNamesList = null;
  protected JPanel jpnlCat;

  public IncidentNumCategoryPanel() {
    initComponents();
    // Inserts glue at index 1, between the number panel at index 0 and the category panel that
    // initComponents had placed at index 1. The glue can take the spare width, 780 - 340 - 420 =
    // 20 pixels.
    add(javax.swing.Box.createHorizontalGlue(), 1);
  }

// Creates new form IncidentNumCategory
  private void initComponents() {
    jpnlNum = new JPanel();
    jlblNum = new JLabel();
    jtxtfdNum = new JTextField();
    jpnlCat = new JPanel();

    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    setPreferredSize(new java.awt.Dimension(780, 30));
    setMinimumSize(new java.awt.Dimension(780, 30));
    setMaximumSize(new java.awt.Dimension(780, 30));

    jpnlNum.setPreferredSize(new java.awt.Dimension(340, 30));
    jpnlNum.setMinimumSize(new java.awt.Dimension(340, 30));
    jpnlNum.setMaximumSize(new java.awt.Dimension(340, 30));

    jlblNum.setPreferredSize(new java.awt.Dimension(140, 16));
    jlblNum.setMinimumSize(new java.awt.Dimension(140, 16));
    jlblNum.setText("*Incident Number: ");
    jlblNum.setLabelFor(jtxtfdNum);
    jlblNum.setHorizontalAlignment(SwingConstants.RIGHT);
    jlblNum.setMaximumSize(new java.awt.Dimension(140, 16));
    jpnlNum.add(jlblNum);

    jtxtfdNum.setPreferredSize(new java.awt.Dimension(180, 25));
    jtxtfdNum.setMaximumSize(new java.awt.Dimension(180, 25));
    jtxtfdNum.setMinimumSize(new java.awt.Dimension(180, 25));
    jtxtfdNum.setDocument(new BoundDocument(80));
    jtxtfdNum.setHorizontalAlignment(SwingConstants.LEFT);
    jpnlNum.add(jtxtfdNum);

    add(jpnlNum);

    jpnlCat.setPreferredSize(new java.awt.Dimension(420, 45));
    jpnlCat.setMinimumSize(new java.awt.Dimension(420, 45));
    jpnlCat.setMaximumSize(new java.awt.Dimension(420, 45));

    jlblNum.getAccessibleContext().setAccessibleName("Num label");
    jlblNum.getAccessibleContext().setAccessibleDescription("Num label");
    jtxtfdNum.getAccessibleContext().setAccessibleName("Num field");
    jtxtfdNum.getAccessibleContext().setAccessibleDescription("Num field");

    add(jpnlCat);
  }

  /**
   * Each entry's toString becomes both the label and the action command. Buttons are added and
   * never replaced, so a second call appends to the buttons already in the group.
   */
  public void createCategoryNameButtons(ArrayList categoryNamesList) {
    int max = categoryNamesList.size();
    mCategoryNamesList = categoryNamesList;
    String name = null;
    JRadioButton rb = null;

    for (int i = 0; i < max; i++) {
      rb = new JRadioButton();
      name = categoryNamesList.get(i).toString();

      rb.setText(name);
      rb.setActionCommand(name);

      jpnlCat.add(rb);
      bgCategory.add(rb);

      rb.getAccessibleContext().setAccessibleDescription("category name option");
    }

  // Select the first category name option.
    if (bgCategory.getButtonCount() > 0) {
        bgCategory.getElements().nextElement().setSelected(true);
    }
  }

  public String getNumber() {
    return jtxtfdNum.getText();
  }

  public void setNumber(String number) {
    jtxtfdNum.setText(number);
    // Moving the caret to 0 keeps the start of a long value in view in the 180-pixel field.
    jtxtfdNum.setCaretPosition(0);
  }

  /**
   * Compares each entry's getName with the action command, which came from toString, so an entry
   * is found only when those two strings agree. The first match wins. If nothing is selected or
   * nothing matches, the result is null.
   */
  public IncidentCategory getSelectedCategory() {
    String selection = null;
    IncidentCategory returnVal = null;
    ButtonModel bm = bgCategory.getSelection();

    if (bm != null) {
        selection = bm.getActionCommand();
    }

    for (int i = 0; i < mCategoryNamesList.size(); i++) {
        if (((IncidentCategory)mCategoryNamesList.get(i)).getName().equals(selection)) {
            returnVal = ((IncidentCategory)mCategoryNamesList.get(i));
            break;
        }
    }

    return returnVal;
  }

  public void setSelectedCategory(String categoryName) {
    Enumeration allButtons = bgCategory.getElements();
    JRadioButton button = null;

    // Ignores case and stops at the first match. With no match, or a null name, the current
    // selection stays as it was.
    while (allButtons.hasMoreElements()) {
        button = (JRadioButton)allButtons.nextElement();
        if (button.getActionCommand().equalsIgnoreCase(categoryName)) {
            button.setSelected(true);
            break;
        }
    }
  }

  public void setInformation(Object panelData) {
    this.panelData = panelData;
  }

  public void updateInformation() {
  }
}
