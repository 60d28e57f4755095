/*
 * Builds a dialog with two password rows, a new password and its confirmation, each a
 * right-aligned label beside a field, stacked in one panel that goes to the front of the content
 * pane. The constructor creates the components and sets their accessible names, descriptions and
 * parent chain before it calls showCMISJDialog. Callers read the typed password either as plain
 * text or passed through OperatorUtils.hash1, and can compare the two fields with
 * validateMatchingPasswords. The three public arrays are parallel by index and are read together
 * by setAccessibility.
 */
package org.drarimex.client.app.admin;

import java.awt.Dimension;

import javax.accessibility.AccessibleContext;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.drarimex.client.app.common.CMISJDialog;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.common.OperatorUtils;

public class ResetPasswordJDialog extends CMISJDialog {
    private final String INVALID_FIELD = "Invalid Field";
    private final String ENTER_PASSWORD = "Invalid password. Please re-enter password.";

    private JPanel newPasswordJPanel;
    private JLabel newPasswordJLabel;
    private JPasswordField newPasswordJTextField;
    private JPanel confirmPasswordJPanel;
    private JLabel confirmPasswordJLabel;
    private JPasswordField confirmPasswordJPasswordField;
    private JPanel passwordJPanel;

    /**
     * Field initializers run before the constructor body, so every entry here is null until
     * initComponents overwrites the array with System.arraycopy; entry i must be the component
     * named and described at index i of the two arrays below.
     */
    public final JComponent component_array[] = {
            this.newPasswordJPanel,
            this.newPasswordJLabel,
            this.newPasswordJTextField,
            this.confirmPasswordJPanel,
            this.confirmPasswordJLabel,
            this.confirmPasswordJPasswordField,
            this.passwordJPanel,
    };
    
    /**
     * Entry i becomes the accessible name of component_array[i]; all three arrays hold seven
     * entries, so a new component needs an entry at the same position in each.
     */
    public final String accessible_names[] = {
            "new_password_panel",
            "new_password",
            "new_password_text",
            "confirm_password_panel",
            "confirm_password",
			"confirm_password_text",
			"password_panel",
	};
	
    public final String accessible_descriptions[] = {
            "panel for entering a new password",
            "new_password",
            "text area for entering a new password",
            "panel for confirming password",
            "confirm_password",
			"text area for confirming password",
			"change password",
	};

	/** Creates new form ResetPassword */
    public ResetPasswordJDialog(CMISDesktopJFrame cdjFrame, String title) {
        super(cdjFrame, title, "");
        initComponents();
        
        // The components are built and added before showCMISJDialog is called, so they are already
        // in place when that call runs.
        showCMISJDialog();
    }
    
    private void initComponents() {
    	
    	this.passwordJPanel = new JPanel();
    	this.newPasswordJPanel = new JPanel();
    	this.newPasswordJLabel = new JLabel();
    	this.newPasswordJTextField = new JPasswordField();
    	this.confirmPasswordJPanel = new JPanel();
    	this.confirmPasswordJLabel = new JLabel();
    	this.confirmPasswordJPasswordField = new JPasswordField();
    	
        passwordJPanel.setLayout(new BoxLayout(passwordJPanel, BoxLayout.Y_AXIS));
        
        newPasswordJPanel.setLayout(new BoxLayout(newPasswordJPanel, BoxLayout.X_AXIS));
        // Preferred, minimum and maximum are all 350x25, so BoxLayout cannot stretch the row; the
        // 150-wide label plus the 200-wide field fill it exactly.
        newPasswordJPanel.setPreferredSize(new Dimension(350, 25));
        newPasswordJPanel.setMinimumSize(new Dimension(350, 25)); 
        newPasswordJPanel.setMaximumSize(new Dimension(350,25));
        
        newPasswordJLabel.setPreferredSize(new Dimension(150, 16));
        newPasswordJLabel.setMinimumSize(new Dimension(150, 16));
        newPasswordJLabel.setText("New Password: ");
        newPasswordJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        newPasswordJLabel.setMaximumSize(new Dimension(150,16));
        newPasswordJLabel.setLabelFor(newPasswordJTextField);
        newPasswordJTextField.setPreferredSize(new Dimension(200, 25));
        newPasswordJTextField.setMaximumSize(new Dimension(200,25));
        newPasswordJTextField.setMinimumSize(new Dimension(200,25));
        
        confirmPasswordJPanel.setLayout(new BoxLayout(confirmPasswordJPanel, BoxLayout.X_AXIS));
        confirmPasswordJPanel.setPreferredSize(new Dimension(350, 25));
        confirmPasswordJPanel.setMinimumSize(new Dimension(350, 25)); 
        confirmPasswordJPanel.setMaximumSize(new Dimension(350,25));
        
        confirmPasswordJLabel.setPreferredSize(new Dimension(150, 16));
        confirmPasswordJLabel.setMinimumSize(new Dimension(150, 16));
        confirmPasswordJLabel.setText("Confirm Password: ");
        confirmPasswordJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        confirmPasswordJLabel.setMaximumSize(new Dimension(150,16));
        confirmPasswordJLabel.setLabelFor(confirmPasswordJPasswordField);
        confirmPasswordJPasswordField.setPreferredSize(new Dimension(200, 25));
        confirmPasswordJPasswordField.setMaximumSize(new Dimension(200,25));
        confirmPasswordJPasswordField.setMinimumSize(new Dimension(200,25));
        
     
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        
        
        // Index 0 inserts the panel ahead of any component already in the content pane.
        getContentPane().add(passwordJPanel, 0);
        

        passwordJPanel.add(newPasswordJPanel);
        newPasswordJPanel.add(newPasswordJLabel);
        newPasswordJPanel.add(newPasswordJTextField);
        passwordJPanel.add(confirmPasswordJPanel);
        confirmPasswordJPanel.add(confirmPasswordJLabel);
        confirmPasswordJPanel.add(confirmPasswordJPasswordField);
    	// Replaces the null placeholders with the real components in the same order as the name
    	// and description arrays; setAccessibility below depends on this having run first.
    	System.arraycopy(new JComponent[] {
    	        newPasswordJPanel, newPasswordJLabel, newPasswordJTextField, confirmPasswordJPanel,
    	        confirmPasswordJLabel, confirmPasswordJPasswordField, passwordJPanel,
    	}, 0, component_array, 0, component_array.length);
    	setAccessibility();
    	// Sets the accessible parent chain explicitly: the dialog, then the outer panel, then each
    	// row panel, then that row's label and field.
    	passwordJPanel.getAccessibleContext().setAccessibleParent(this);
    	confirmPasswordJPanel.getAccessibleContext().setAccessibleParent(passwordJPanel);
    	confirmPasswordJPasswordField.getAccessibleContext().setAccessibleParent(confirmPasswordJPanel);
    	confirmPasswordJLabel.getAccessibleContext().setAccessibleParent(confirmPasswordJPanel);
    	newPasswordJPanel.getAccessibleContext().setAccessibleParent(passwordJPanel);
    	newPasswordJTextField.getAccessibleContext().setAccessibleParent(newPasswordJPanel);
    	newPasswordJLabel.getAccessibleContext().setAccessibleParent(newPasswordJPanel);
    	// These run after setAccessibility and so replace the descriptions the loop gave the two
    	// password fields; moved above it, they would be overwritten.
    	newPasswordJTextField.getAccessibleContext().setAccessibleDescription("newPassword field");
    	confirmPasswordJPasswordField.getAccessibleContext().setAccessibleDescription("");
        
    }

   /**
     * Get the HASHED new password if any as a String
     */
    public String getNewPassword() {
        // An empty field gives an empty string, which is still passed to OperatorUtils.hash1; the
        // hashed form is what is returned.
        String newPwd = new String(this.newPasswordJTextField.getPassword());
        if (newPwd != null) {
            newPwd = OperatorUtils.hash1(newPwd);
        }
        return newPwd;
    }

   /**
     * Get the READABLE new password if any as a String
     */
    public String getNewReadablePassword() {
        return new String(this.newPasswordJTextField.getPassword());
    }

    /**
     * Valid exactly when getNewPassword returns non-null, so the result depends on what
     * OperatorUtils.hash1 returns for the typed text.
     */
    public boolean isInfoValid() {
        boolean valid = false;

        if (getNewPassword() != null) {
            valid = true;
        }
        return valid;
    }

    public String getInvalidInfoTitle() {
        return INVALID_FIELD;
    }

    public String getInvalidInfoMessage() {
        return ENTER_PASSWORD;
    }
    
    /**
     * Compares the raw text of both fields with case-sensitive String.equals; two empty fields
     * count as a match.
     */
    public boolean validateMatchingPasswords(){
		String confirmPwd = new String (this.confirmPasswordJPasswordField.getPassword());
		String newPwd = new String (this.newPasswordJTextField.getPassword());
		confirmPwd.trim();
		newPwd.trim();
		if (newPwd.equals(confirmPwd))
				return true;
		else    
		{
			return false;
		}
	}
	
	/**
	 * Applies the name and description at the same index to each component; any exception, such as
	 * a null entry before the array copy, is caught and ignored and ends the loop, leaving later
	 * components unchanged.
	 */
	public void setAccessibility()
	{
    	try{
			for (int i = 0; i < this.component_array.length; i++)
			{   	    
			    AccessibleContext temp_Con = component_array[i].getAccessibleContext();    
			    temp_Con.setAccessibleDescription(accessible_descriptions[i]);	
			    temp_Con.setAccessibleName(accessible_names[i]);
			}
		}
        catch (Exception exc) {
        }
		}

}
