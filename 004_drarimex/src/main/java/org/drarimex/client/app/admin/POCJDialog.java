/*
 * Edits one point of contact in a dialog, with a name and title panel above a contact info panel.
 * The constructor loads the given POC, or a blank one, into both panels and only then shows the
 * dialog. getPOC builds a new POC from whatever the panels hold when called. isInfoValid requires
 * a first name, a last name and a title, and the two getInvalidInfo methods give the title and
 * message for that rule.
 */
package org.drarimex.client.app.admin;

import java.util.Vector;

import org.drarimex.client.app.admin.component.OperatorNameTitleJPanel;
import org.drarimex.client.app.common.CMISJDialog;
import org.drarimex.client.component.common.ContactInfoJPanel;
import org.drarimex.client.component.common.ContactTypesModel;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.service.common.ContactInfo;
import org.drarimex.client.service.common.POC;

public class POCJDialog extends CMISJDialog
{
    // Error messages:
    private final String INVALID_FIELD = "Invalid Field";
    private final String EMPTY_FIELD = "First Name, Last Name, and Title must contain a value.";

    public POCJDialog(CMISDesktopJFrame parent, String title)
    {
        // The blank POC has empty first name, last name and title, so a new dialog fails
        // isInfoValid until all three are typed.
        this(parent, title, new POC("", "", ""));
    }

    public POCJDialog(CMISDesktopJFrame parent, String title, POC currentPOC)
    {
        super(parent, title, "");
        this.currentPOC = currentPOC;

        // Index 0 and then index 1 put the name panel above the contact info panel.
        getContentPane().add(operatorNameTitleJPanel, 0);
        operatorNameTitleJPanel.getAccessibleContext().setAccessibleName("Operator Name Panel");
        operatorNameTitleJPanel.getAccessibleContext().setAccessibleDescription("Title Panel to display Operator Name");
        operatorNameTitleJPanel.getAccessibleContext().setAccessibleParent(this);

        ContactTypesModel contactTypesModel = ContactTypesModel.getInstance(parent.getCMISServicesProxy());
        // This panel must exist before initializeContactInfoJPanel runs, because that method does
        // nothing while the field is still null.
        contactInfoJPanel = new ContactInfoJPanel(contactTypesModel);
        getContentPane().add(contactInfoJPanel, 1);
        contactInfoJPanel.getAccessibleContext().setAccessibleName("Contact Info Panel");
        contactInfoJPanel.getAccessibleContext().setAccessibleDescription("Panel to enter contact info");
        contactInfoJPanel.getAccessibleContext().setAccessibleParent(this);

        operatorNameTitleJPanel.setName(currentPOC.getPrefix(), currentPOC.getFirstName(), currentPOC.getMiddleName(),
                                        currentPOC.getLastName(), currentPOC.getSuffix());
        operatorNameTitleJPanel.setOperatorsTitle(currentPOC.getTitle());

        // Initialize the contact info panel to whatever the POC holds.
        initializeContactInfoJPanel(currentPOC);

        // Shown last, so both panels already hold the POC's values when the dialog appears.
        showCMISJDialog();
    }

    private void initializeContactInfoJPanel(POC currentPOC)
    {
        if (contactInfoJPanel != null)
        {
            int numContactInfo = currentPOC.getNumContactInfo();
            // A POC with contact items gets one row per item, in list order; a POC with none gets
            // one empty row instead, so the panel is never blank.
            if (numContactInfo > 0)
            {
                // Step through the contact info list and add the contact info items to the Contact Info JPanel.
                for (int index1 = 0; index1 < numContactInfo; index1++)
                {
                    ContactInfo currentContactInfo = currentPOC.getContactInfo(index1);

                    contactInfoJPanel.addContactInfo(currentContactInfo);
                } // end for (index1 < numContactInfo)
            } // end if (numContactInfo > 0)
            else // Create an empty contact info entry for the POC.
            {
                String contactType = null;
                long contactTypeID = -1;

                // Default the contact type to the last one in the contact types list.
                ContactTypesModel contactTypesModel = ContactTypesModel.getInstance(cmisDesktopJFrame.getCMISServicesProxy());
                Vector contactTypes = contactTypesModel.getAllContactTypes();
                int size = contactTypes.size();
                // With no contact types known, the empty row keeps a null type and the ID -1.
                if (size > 0)
                {
                    // For example, types [Phone, Email] give size 2, so index 1 picks Email as the
                    // default type.
                    contactType = contactTypes.get(size - 1).toString();
                    if (contactTypesModel.getContactTypeID(contactType) != -1)
                    {
                        contactTypeID = contactTypesModel.getContactTypeID(contactType);
                    } // end if (contactTypesModel.getContactTypeID(contactType) != -1)
                } // end if (size > 0)

                // The value is null, so the row starts with nothing entered.
                ContactInfo currentContactInfo = new ContactInfo(contactTypeID, contactType, null);
                contactInfoJPanel.addContactInfo(currentContactInfo);
            } // end if (numContactInfo > 0), else...
        } // end if (contactInfoJPanel != null)
    }

    /**
     * Builds a new POC rather than changing currentPOC, then copies the person ID from currentPOC;
     * a dialog opened without a POC copies the ID of its blank one.
     */
    public POC getPOC()
    {
        POC thePOC = new POC(operatorNameTitleJPanel.getFirstName(), operatorNameTitleJPanel.getLastName(),
                             operatorNameTitleJPanel.getOperatorsTitle());

        // Prefix, middle name and suffix are set only when not empty, so an empty field leaves
        // whatever the POC constructor set.
        String prefix = operatorNameTitleJPanel.getPrefix();
        if (prefix.length() > 0)
        {
            thePOC.setPrefix(prefix);
        }

        String middleName = operatorNameTitleJPanel.getMiddleName();
        if (middleName.length() > 0)
        {
            thePOC.setMiddleName(middleName);
        }

        String suffix = operatorNameTitleJPanel.getSuffix();
        if (suffix.length() > 0)
        {
            thePOC.setSuffix(suffix);
        }

        // Set the contact info's for the POC.
        thePOC.setContactInfoList(contactInfoJPanel.getContactInfoItems());
        // The edited POC stays the same stored person.
        thePOC.getPerson().setPersonID(currentPOC.getPerson().getPersonID());

        return thePOC;
    }

    public boolean isInfoValid()
    {
        boolean isValid = false;

        // All three fields must hold at least one character; any one empty makes the whole entry
        // invalid.
        if ( (operatorNameTitleJPanel.getFirstName().length() > 0) &&
             (operatorNameTitleJPanel.getLastName().length() > 0) &&
             (operatorNameTitleJPanel.getOperatorsTitle().length() > 0) )
            {
                isValid = true;
            }

        return isValid;
    }

    public String getInvalidInfoTitle()
    {
        return INVALID_FIELD;
    }

    public String getInvalidInfoMessage()
    {
        return EMPTY_FIELD;
    }

    private POC currentPOC;

    // UI Components:
    private OperatorNameTitleJPanel operatorNameTitleJPanel = new OperatorNameTitleJPanel();
    private ContactInfoJPanel contactInfoJPanel = null;
}
