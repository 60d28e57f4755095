/*
 * Asks the user to pick an export format from a list and turns the choice into a short type code.
 * The constructor shows the dialog once the list is in place, and isInfoValid records the code
 * that getType_2 then returns.
 */
package org.drarimex.client.app.reporting;

import javax.swing.JList;
import javax.swing.JScrollPane;

import org.drarimex.client.app.common.CMISJDialog;
import org.drarimex.client.desktop.CMISDesktopJFrame;

public class ReportsExportTypeJDialog extends CMISJDialog
{
    JList jList_Type = null;
    String selectedType = null;

    public ReportsExportTypeJDialog(CMISDesktopJFrame cmisDesktopJFrame, String title, Object earlierDialog)
    {
        super(cmisDesktopJFrame, title, earlierDialog);

        String Types[] = {"Adobe Portable Document Format (PDF)", "Rich Text Format (RTF)"};

        jList_Type = new JList(Types);
        jList_Type.getAccessibleContext().setAccessibleName(title);
        jList_Type.getAccessibleContext().setAccessibleDescription(title);
        JScrollPane jScrollPane = new JScrollPane(jList_Type);
        jScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        getContentPane().add(jScrollPane, 0);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // Shown last, so the list is already in the content pane when the dialog appears.
        showCMISJDialog();
    }

    public String getType_2()
    {
        return selectedType;
    }

    public boolean isInfoValid()
    {
        boolean ret = false;

        String type = (String)jList_Type.getSelectedValue();

        if(type != null)
        {
            // The label must match its entry in Types exactly: the PDF label maps to pdf and the
            // RTF label to rtf. Until a valid selection has been checked, getType_2 returns null.
            if(type.equals("Adobe Portable Document Format (PDF)"))
            {
                selectedType = "pdf";
            }
            else if(type.equals("Rich Text Format (RTF)"))
            {
                selectedType = "rtf";
            }

            ret = true;
        }
        else
            ret = false;

        return ret;
    }

    public String getInvalidInfoMessage()
    {
        return "Please Select a File Type for Export";
    }

    public String getInvalidInfoTitle()
    {
        return "No Export Selected";
    }

}
