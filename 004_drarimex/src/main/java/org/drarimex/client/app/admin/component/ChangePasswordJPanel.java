/*
 * Lays out a vertical form of four labelled rows (operator ID, old password, new password and
 * confirmation) and offers getters and setters that read or fill those fields. The fields are
 * built once in the constructor, and every accessor reads or writes them directly. getNewPassword
 * compares the new and confirmation fields and hands back the new password only when both match,
 * so the caller reads null as a mismatch.
 */
package org.drarimex.client.app.admin.component;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ChangePasswordJPanel extends JPanel
{
    public ChangePasswordJPanel()
    {
        initComponents();
    }

    private void initComponents()
    {
        // Components used in the later rows are created up front, while the ID and old-password
        // controls are created inside their own blocks; either way each is assigned before its
        // first use below.
        idJPanel = new JPanel();
        oldPasswordJPanel = new JPanel();
        newPasswordJPanel = new JPanel();
        newPasswordJLabel = new JLabel();
        newPasswordJPasswordField = new JPasswordField();
        confirmPasswordJPanel = new JPanel();
        confirmPasswordJLabel = new JLabel();
        confirmPasswordJPasswordField = new JPasswordField();

        // Y_AXIS stacks the rows top to bottom in the order of the add calls below, so moving an
        // add call moves that row on screen.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        idJPanel.setLayout(new BoxLayout(idJPanel, BoxLayout.X_AXIS));
        // Setting preferred, minimum and maximum to the same 350x25 keeps BoxLayout from
        // stretching the row when the panel grows; the 150-pixel label plus the 200-pixel field
        // fill exactly that 350 width.
        idJPanel.setPreferredSize(new Dimension(350, 25));
        idJPanel.setMinimumSize(new Dimension(350, 25));
        idJPanel.setMaximumSize(new Dimension(350, 25));
        idJLabel = new JLabel();
        idJTextField = new JTextField();
        idJLabel.setText("Operator ID: ");
        // setLabelFor ties the label to the field, so assistive tools announce the label text
        // together with the field.
        idJLabel.setLabelFor(idJTextField);
        idJLabel.setPreferredSize(new Dimension(150, 16));
        idJLabel.setMinimumSize(new Dimension(150, 16));
        // Right alignment inside the fixed 150-pixel label width puts every label's colon against
        // its field, so the fields line up across all four rows.
        idJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        idJLabel.setMaximumSize(new Dimension(150, 16));
        idJPanel.add(idJLabel);
        idJTextField.setPreferredSize(new Dimension(200, 25));
        // Not editable, so the user can see but not change the operator ID; only setID gives it a
        // value.
        idJTextField.setEditable(false);
        idJTextField.setMaximumSize(new Dimension(200, 25));
        idJTextField.setMinimumSize(new Dimension(200, 25));
        idJPanel.add(idJTextField);
        add(idJPanel);

        // Same fixed 350x25 row as the ID row, so all four rows keep equal height and width.
        oldPasswordJPanel.setLayout(new BoxLayout(oldPasswordJPanel, BoxLayout.X_AXIS));
        oldPasswordJPanel.setPreferredSize(new Dimension(350, 25));
        oldPasswordJPanel.setMinimumSize(new Dimension(350, 25));
        oldPasswordJPanel.setMaximumSize(new Dimension(350, 25));
        oldPasswordJLabel = new JLabel();
        oldPasswordJPasswordField = new JPasswordField();
        oldPasswordJLabel.setText("Old Password: ");
        oldPasswordJLabel.setLabelFor(oldPasswordJPasswordField);
        oldPasswordJLabel.setPreferredSize(new Dimension(150, 16));
        oldPasswordJLabel.setMinimumSize(new Dimension(150, 16));
        oldPasswordJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        oldPasswordJLabel.setMaximumSize(new Dimension(150, 16));
        oldPasswordJPanel.add(oldPasswordJLabel);
        oldPasswordJPasswordField.setPreferredSize(new Dimension(200, 25));
        oldPasswordJPasswordField.setMaximumSize(new Dimension(200, 25));
        oldPasswordJPasswordField.setMinimumSize(new Dimension(200, 25));
        oldPasswordJPanel.add(oldPasswordJPasswordField);
        add(oldPasswordJPanel);

        newPasswordJPanel.setLayout(new BoxLayout(newPasswordJPanel, BoxLayout.X_AXIS));
        newPasswordJPanel.setPreferredSize(new Dimension(350, 25));
        newPasswordJPanel.setMinimumSize(new Dimension(350, 25));
        newPasswordJPanel.setMaximumSize(new Dimension(350, 25));
        newPasswordJLabel.setPreferredSize(new Dimension(150, 16));
        newPasswordJLabel.setMinimumSize(new Dimension(150, 16));
        newPasswordJLabel.setText("New Password: ");
        newPasswordJLabel.setLabelFor(newPasswordJPasswordField);
        newPasswordJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        newPasswordJLabel.setMaximumSize(new Dimension(150, 16));
        newPasswordJPanel.add(newPasswordJLabel);
        newPasswordJPasswordField.setPreferredSize(new Dimension(200, 25));
        newPasswordJPasswordField.setMaximumSize(new Dimension(200, 25));
        newPasswordJPasswordField.setMinimumSize(new Dimension(200, 25));
        newPasswordJPanel.add(newPasswordJPasswordField);
        add(newPasswordJPanel);

        confirmPasswordJPanel.setLayout(new BoxLayout(confirmPasswordJPanel, BoxLayout.X_AXIS));
        confirmPasswordJPanel.setPreferredSize(new Dimension(350, 25));
        confirmPasswordJPanel.setMinimumSize(new Dimension(350, 25));
        confirmPasswordJPanel.setMaximumSize(new Dimension(350, 25));
        confirmPasswordJLabel.setPreferredSize(new Dimension(150, 16));
        confirmPasswordJLabel.setMinimumSize(new Dimension(150, 16));
        confirmPasswordJLabel.setText("Confirm Password: ");
        confirmPasswordJLabel.setLabelFor(confirmPasswordJPasswordField);
        confirmPasswordJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        confirmPasswordJLabel.setMaximumSize(new Dimension(150, 16));
        confirmPasswordJPanel.add(confirmPasswordJLabel);
        confirmPasswordJPasswordField.setPreferredSize(new Dimension(200, 25));
        confirmPasswordJPasswordField.setMaximumSize(new Dimension(200, 25));
        confirmPasswordJPasswordField.setMinimumSize(new Dimension(200, 25));
        confirmPasswordJPanel.add(confirmPasswordJPasswordField);
        add(confirmPasswordJPanel);

        // ACCESSIBILITY CODE
        idJLabel.getAccessibleContext().setAccessibleName("label for id");
        idJLabel.getAccessibleContext().setAccessibleDescription("label for id");
        // The accessible name and description are what a screen reader speaks for the field.
        idJTextField.getAccessibleContext().setAccessibleName("id field");
        idJTextField.getAccessibleContext().setAccessibleDescription("id field");
        oldPasswordJPasswordField.getAccessibleContext().setAccessibleName("old passwd field");
        oldPasswordJPasswordField.getAccessibleContext().setAccessibleDescription("old passwd field");
        newPasswordJPasswordField.getAccessibleContext().setAccessibleName("new passwd field");
        newPasswordJPasswordField.getAccessibleContext().setAccessibleDescription("new passwd field");
        confirmPasswordJLabel.getAccessibleContext().setAccessibleName("label for confirmPassword");
        confirmPasswordJLabel.getAccessibleContext().setAccessibleDescription("label for confirmPassword");
        confirmPasswordJPasswordField.getAccessibleContext().setAccessibleName("confirm passwd field");
        confirmPasswordJPasswordField.getAccessibleContext().setAccessibleDescription("confirm passwd field");
    }

    public String getID()
    {
        // Returns whatever setID last put in, since the user cannot type into this field.
        return idJTextField.getText();
    }

    public void setID(String id)
    {
        idJTextField.setText(id);
    }

    public String getOldPassword()
    {
        // getPassword returns a char array that is turned into a String here; an empty field gives
        // an empty string, not null.
        return new String(oldPasswordJPasswordField.getPassword());
    }

    public void setOldPassword(String oldPassword)
    {
        oldPasswordJPasswordField.setText(oldPassword);
    }

    /**
     * Returns null when the two fields differ, such as "abc" against "abd"; two empty fields
     * match, so an empty string means both were left blank.
     */
    public String getNewPassword()
    {
        String password = null;
        String newPassword = new String(newPasswordJPasswordField.getPassword());
        // The comparison is exact and case-sensitive, so a trailing space or a change of case
        // counts as a mismatch.
        if (newPassword.equals(new String(confirmPasswordJPasswordField.getPassword())))
        {
            password = newPassword;
        }
        return password;
    }

    public void setNewPassword(String newPassword)
    {
        newPasswordJPasswordField.setText(newPassword);
    }

    public void setConfirmPassword(String confirmPassword)
    {
        // The confirmation value is read back only inside getNewPassword.
        confirmPasswordJPasswordField.setText(confirmPassword);
    }

    /**
     * Each row has a panel, a label and a field; initComponents assigns all of them before any
     * accessor can run.
     */
    private JPanel idJPanel;
    private JLabel idJLabel;
    private JTextField idJTextField;
    private JPanel oldPasswordJPanel;
    private JLabel oldPasswordJLabel;
    private JPasswordField oldPasswordJPasswordField;
    private JPanel newPasswordJPanel;
    private JLabel newPasswordJLabel;
    private JPasswordField newPasswordJPasswordField;
    private JPanel confirmPasswordJPanel;
    private JLabel confirmPasswordJLabel;
    private JPasswordField confirmPasswordJPasswordField;
}
