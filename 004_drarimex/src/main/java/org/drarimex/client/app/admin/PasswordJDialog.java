/*
 * Changes an operator's password in a dialog that shows the operator's ID and keeps the current
 * password as given. isInfoValid hashes the old password typed in with OperatorUtils.hash1 and
 * compares it to that kept value. The new password can be read back hashed the same way, or as
 * typed.
 */
package org.drarimex.client.app.admin;

import org.drarimex.client.app.admin.component.ChangePasswordJPanel;
import org.drarimex.client.app.common.CMISJDialog;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.common.OperatorUtils;

public class PasswordJDialog extends CMISJDialog
{
    // Error messages:
    private final String INVALID_FIELD = "Invalid Field";
    private final String ENTER_PASSWORD = "Invalid password(s). Please re-enter passwords.";

    public PasswordJDialog(CMISDesktopJFrame parent, String title, String theID, String thePassword)
    {
        super(parent, title, "");

        // Compared against hash1 of the typed old password, so it must be given in that same
        // hashed form.
        password = thePassword;

        getContentPane().add(changePasswordJPanel, 0);
        changePasswordJPanel.setID(theID);

        showCMISJDialog();
    }

    public String getNewPassword()
    {
        String newPasswordStr = changePasswordJPanel.getNewPassword();
        // A null new password is returned as null, without hashing.
        if (newPasswordStr != null)
        {
        	newPasswordStr = OperatorUtils.hash1(newPasswordStr);
        }

        return newPasswordStr;
    }

    public String getNewReadablePassword()
    {
        return changePasswordJPanel.getNewPassword();
    }

    public boolean isInfoValid()
    {
        boolean isValid = false;

        // Valid only when the hashed old password matches and a new password is present.
        if (OperatorUtils.hash1(changePasswordJPanel.getOldPassword()).equals(password))
        {
            if (changePasswordJPanel.getNewPassword() != null)
            {
                isValid = true;
            }
        }

        return isValid;
    }

    public String getInvalidInfoTitle()
    {
        return INVALID_FIELD;
    }

    public String getInvalidInfoMessage()
    {
        return ENTER_PASSWORD;
    }

    private String password;

    // UI Components:
    private ChangePasswordJPanel changePasswordJPanel = new ChangePasswordJPanel();

}
