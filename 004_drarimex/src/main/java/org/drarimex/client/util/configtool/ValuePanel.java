/*
 * A row with a text field for the selected value and a Change button. The display panel fills the
 * field through setValue when a tree leaf is picked. The button calls back into that panel, which
 * reads the field with getValue, stores the text in the document and saves the file.
 */
package org.drarimex.client.util.configtool;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ValuePanel extends JPanel {

  /**
   * 40 columns sets only the preferred width; longer values still fit and scroll inside the field.
   */
  JTextField valueJTextField = new JTextField(40);
  JButton changeValueButton = new JButton("Change");
  ConfigFileDisplayPanel displayPanel;
  JLabel valueLabel = new JLabel();

  public ValuePanel(ConfigFileDisplayPanel dp) {
    displayPanel = dp;
    setLayout(new FlowLayout(FlowLayout.LEFT));
    valueLabel.setText("Value: ");
    valueLabel.setLabelFor(valueJTextField);
    add(valueLabel);
    add(valueJTextField);
    add(changeValueButton);
    changeValueButton.addActionListener(new ChangeButtonActionListener());

    // accessibility settings
    valueJTextField.getAccessibleContext().setAccessibleName("value field");
    valueJTextField.getAccessibleContext().
    setAccessibleDescription("value field");
    changeValueButton.getAccessibleContext().
    setAccessibleName("button for changeValue");
    changeValueButton.getAccessibleContext().
    setAccessibleDescription("button for changeValue");
  }

  public String getValue() {
    return valueJTextField.getText();
  }

  public void setValue(String value) {
    valueJTextField.setText(value);
  }

  /**
   * Holds no state of its own; each click forwards to the owning display panel.
   */
  public class ChangeButtonActionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      displayPanel.changeButtonClicked();
    }
  }
}
