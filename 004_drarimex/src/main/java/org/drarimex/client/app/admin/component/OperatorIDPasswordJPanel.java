/*
 * Builds a Swing panel for entering an operator login ID and password, with a layout chosen once
 * at construction from one of two modes. In admin-reset mode it shows an ID row, two password rows
 * and a reset-button row. The useResetJButton flag makes either the password rows or the reset row
 * visible, never both. In operator-change mode it shows only a change-password button. Callers
 * attach their own ActionListeners to the buttons, read the field values through getters, and use
 * the initial-value methods to tell whether the login ID was edited.
 */
package org.drarimex.client.app.admin.component;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.drarimex.client.component.common.BoundDocument;

public class OperatorIDPasswordJPanel extends JPanel {

    private JPanel idJPanel = new JPanel();
    private JLabel idJLabel = new JLabel();
    private JTextField idJTextField = new JTextField();

    private JPanel passwordJPanel = new JPanel();
    private JLabel passwordJLabel = new JLabel();
    private JPasswordField passwordJTextField = new JPasswordField();

    private JLabel confirmPasswordJLabel = new JLabel();
    private JPasswordField confirmPasswordJTextField = new JPasswordField();

    private JPanel resetPasswordJPanel = new JPanel();
    private JLabel resetPasswordJLabel = new JLabel();
    private JButton resetPasswordJButton = new JButton();

    private JPanel changePasswordJPanel = new JPanel();
    private JButton changePasswordJButton = new JButton();

    private JPanel password1panel = new JPanel();
    private JPanel password2panel = new JPanel();

    /**
     * These are the only two mode values handled; any other value passed to the constructor leaves
     * the panel with no rows added.
     */
    public final static int ADMIN_RESET_PASSWORD = 1;
    public final static int OPERATOR_CHANGE_PASSWORD = 2;

    /**
     * Mode is read only inside initComponents, so the layout is fixed once construction finishes.
     */
    private int mode = ADMIN_RESET_PASSWORD;

    /**
     * This starts as true, so a new admin-mode panel shows the reset button with the password rows
     * hidden.
     */
    private boolean useResetJButton = true;

    /**
     * This is the baseline for change detection; only the login ID is tracked, not the password.
     */
    private String initialLoginID = "";

    public OperatorIDPasswordJPanel() {
        super();
        jbInit();
    }

    /**
     * The mode has to be assigned before jbInit runs, because initComponents branches on it to
     * decide which rows to add.
     */
    public OperatorIDPasswordJPanel(int mode) {
        super();
        this.mode = mode;
        jbInit();
    }

    /**
     * Sets accessible names and descriptions on the controls, then builds the layout.
     */
    private void jbInit() {

        idJTextField.getAccessibleContext().setAccessibleName("id field");
        idJTextField.getAccessibleContext().setAccessibleDescription("id field");
        passwordJLabel.getAccessibleContext().setAccessibleName("password label");
        passwordJLabel.getAccessibleContext().setAccessibleDescription("password label");
        passwordJTextField.getAccessibleContext().setAccessibleName("password field");
        passwordJTextField.getAccessibleContext().setAccessibleDescription("password field");
        confirmPasswordJLabel.getAccessibleContext().setAccessibleName("comfirm password label");
        confirmPasswordJLabel.getAccessibleContext().setAccessibleDescription("comfirm password label");
        confirmPasswordJTextField.getAccessibleContext().setAccessibleName("comfirm password field");
        confirmPasswordJTextField.getAccessibleContext().setAccessibleDescription("comfirm password field");
        resetPasswordJButton.getAccessibleContext().setAccessibleName("reset button");
        resetPasswordJButton.getAccessibleContext().setAccessibleDescription("reset button");
        changePasswordJButton.getAccessibleContext().setAccessibleName("change password button");
        changePasswordJButton.getAccessibleContext().setAccessibleDescription("change password button");

        initComponents();
    }

    private void initComponents() {
        // Rows stack vertically in the order they are added in the mode branch below.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        idJPanel.setLayout(new BoxLayout(idJPanel, BoxLayout.X_AXIS));
        // 315 is the 115-wide label plus the 200-wide field. Pinning minimum, preferred and
        // maximum sizes keeps BoxLayout from stretching the row.
        idJPanel.setPreferredSize(new Dimension(315, 25));
        idJPanel.setMinimumSize(new Dimension(315, 25));
        idJPanel.setMaximumSize(new Dimension(315, 25));

        idJLabel.setPreferredSize(new Dimension(115, 16));
        idJLabel.setMinimumSize(new Dimension(115, 16));
        idJLabel.setText("*Operator ID: ");
        idJLabel.setLabelFor(idJTextField);
        idJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        idJLabel.setMaximumSize(new Dimension(115, 16));
        idJPanel.add(idJLabel);

        idJTextField.setPreferredSize(new Dimension(200, 25));
        idJTextField.setMaximumSize(new Dimension(200, 25));
        idJTextField.setMinimumSize(new Dimension(200, 25));
        // The document is replaced before any setLoginID call, so all later text goes into this
        // BoundDocument instance.
        idJTextField.setDocument(new BoundDocument(23));
        idJPanel.add(idJTextField);

        // Unlike the ID row, this container has no fixed size; it only stacks the password row and
        // the confirm row.
        passwordJPanel.setLayout(new BoxLayout(passwordJPanel, BoxLayout.Y_AXIS));

        password1panel.setLayout(new BoxLayout(password1panel, BoxLayout.X_AXIS));
        passwordJLabel.setPreferredSize(new Dimension(115, 16));
        passwordJLabel.setMinimumSize(new Dimension(115, 16));
        passwordJLabel.setText("*Password: ");
        passwordJLabel.setLabelFor(passwordJTextField);
        passwordJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        passwordJLabel.setMaximumSize(new Dimension(115, 16));
        password1panel.add(passwordJLabel);

        passwordJTextField.setPreferredSize(new Dimension(200, 25));
        passwordJTextField.setMaximumSize(new Dimension(200, 25));
        passwordJTextField.setMinimumSize(new Dimension(200, 25));
        password1panel.add(passwordJTextField);
        passwordJPanel.add(password1panel);

        password2panel.setLayout(new BoxLayout(password2panel, BoxLayout.X_AXIS));
        confirmPasswordJLabel.setPreferredSize(new Dimension(115, 16));
        confirmPasswordJLabel.setMinimumSize(new Dimension(115, 16));
        confirmPasswordJLabel.setText("*Confirm Password: ");
        confirmPasswordJLabel.setLabelFor(confirmPasswordJTextField);
        confirmPasswordJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        confirmPasswordJLabel.setMaximumSize(new Dimension(115, 16));
        password2panel.add(confirmPasswordJLabel);

        confirmPasswordJTextField.setPreferredSize(new Dimension(200, 25));
        confirmPasswordJTextField.setMaximumSize(new Dimension(200, 25));
        confirmPasswordJTextField.setMinimumSize(new Dimension(200, 25));
        password2panel.add(confirmPasswordJTextField);
        passwordJPanel.add(password2panel);

        resetPasswordJPanel.setLayout(new BoxLayout(resetPasswordJPanel, BoxLayout.X_AXIS));
        resetPasswordJPanel.setPreferredSize(new Dimension(315, 25));
        resetPasswordJPanel.setMinimumSize(new Dimension(315, 25));
        resetPasswordJPanel.setMaximumSize(new Dimension(315, 25));

        // The label gets no text, so it acts as a 115-wide spacer that lines the button up under
        // the text fields above.
        resetPasswordJLabel.setPreferredSize(new Dimension(115, 16));
        resetPasswordJLabel.setMinimumSize(new Dimension(115, 16));
        resetPasswordJLabel.setMaximumSize(new Dimension(115, 16));
        resetPasswordJPanel.add(resetPasswordJLabel);

        resetPasswordJButton.setPreferredSize(new Dimension(200, 25));
        resetPasswordJButton.setMaximumSize(new Dimension(200, 25));
        resetPasswordJButton.setMinimumSize(new Dimension(200, 25));
        resetPasswordJButton.setText("Reset Password");
        resetPasswordJPanel.add(resetPasswordJButton);

        changePasswordJPanel.setLayout(new BoxLayout(changePasswordJPanel, BoxLayout.X_AXIS));

        changePasswordJButton.setText("Change Password");
        changePasswordJPanel.add(changePasswordJButton);

        // Every component is built whatever the mode, so getters and setters keep working on
        // fields that are never added to the panel.
        if (mode == ADMIN_RESET_PASSWORD) {
            add(idJPanel);
            add(passwordJPanel);
            add(resetPasswordJPanel);
            // Applies the starting flag so that exactly one of the reset row or the password rows
            // is visible.
            setUseResetJButton(useResetJButton);
        } else if (mode == OPERATOR_CHANGE_PASSWORD) {
            // Only the button row is added. The ID field is made read-only but is not shown, so
            // the login ID can still be set and read in code.
            add(changePasswordJPanel);
            idJTextField.setEditable(false);
        }
    }

    public boolean useResetJButton() {
        return useResetJButton;
    }

    /**
     * Switches between the reset button and direct password entry. In operator-change mode neither
     * panel was added, so this has no visible effect.
     */
    public void setUseResetJButton(boolean useResetJButton) {
        this.useResetJButton = useResetJButton;
        resetPasswordJPanel.setVisible(useResetJButton);
        passwordJPanel.setVisible(!useResetJButton);
    }

    public String getLoginID() {
        return idJTextField.getText();
    }

    public void setLoginID(String loginID) {
        idJTextField.setText(loginID);
    }

    public String getPassword() {
        // Copies the field's char array into a new String.
        return new String(passwordJTextField.getPassword());
    }

    public void setPassword(String password) {
        passwordJTextField.setText(password);
    }

    public void addResetPasswordActionListener(ActionListener l) {
        resetPasswordJButton.addActionListener(l);
    }

    public void removeResetPasswordActionListener(ActionListener l) {
        resetPasswordJButton.removeActionListener(l);
    }

    public void addChangePasswordActionListener(ActionListener l) {
        changePasswordJButton.addActionListener(l);
    }

    public void removeChangePasswordActionListener(ActionListener l) {
        changePasswordJButton.removeActionListener(l);
    }

    /**
     * Records the baseline and shows it in the field; infoDiffersFromInitialValues later compares
     * against it.
     */
    public void setInitialValues(String loginID) {
        initialLoginID = loginID;
        setLoginID(initialLoginID);
    }

    /**
     * Adopts whatever is now in the ID field as the new baseline, so the next difference check
     * reports false until the field is edited again.
     */
    public void setInitialValuesToCurrentValues() {
        initialLoginID = getLoginID();
    }

    /**
     * A null baseline is treated as "". For example, with a baseline of "ops1", a field holding
     * "ops2" gives true and a field holding "ops1" gives false. Password edits never affect the
     * result.
     */
    public boolean infoDiffersFromInitialValues() {
        if (initialLoginID == null) {
            initialLoginID = "";
        }
        return !initialLoginID.equals(getLoginID());
    }

    /**
     * Locks or unlocks every input and both buttons together. Passing false makes the ID field
     * editable again, even in operator-change mode.
     */
    public void setViewOnly(boolean viewOnly) {
        idJTextField.setEditable(!viewOnly);
        passwordJTextField.setEditable(!viewOnly);
        confirmPasswordJTextField.setEditable(!viewOnly);
        resetPasswordJButton.setEnabled(!viewOnly);
        changePasswordJButton.setEnabled(!viewOnly);
    }

    /**
     * Returns whether the password and confirm fields hold equal text, as checked by
     * String.equals. Two empty fields count as a match.
     */
    public boolean validateMatchingPasswords() {
        String confirmPassword = new String(confirmPasswordJTextField.getPassword());
        String password = new String(passwordJTextField.getPassword());
        confirmPassword.trim();
        password.trim();

        if (password.equals(confirmPassword)) {
            return true;
        } else {
            return false;
        }

    }

}
