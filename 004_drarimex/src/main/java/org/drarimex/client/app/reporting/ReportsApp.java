/*
 * Adds a Reports menu action, bound to Ctrl+R, to the desktop. When the action fires, it looks at
 * the selected internal frame. If that frame implements CMISReportsInterface, it replaces any open
 * Reports window with a new maximized ReportsIFrame built from the metadata file and that frame.
 * Otherwise it tells the user there are no reports for the area.
 */
package org.drarimex.client.app.reporting;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.drarimex.client.app.common.CMISApp;
import org.drarimex.client.app.common.CMISAppIFrame;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.CMISDesktopMessage;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.MenuItemHierarchy;

public class ReportsApp extends CMISApp
{
    /**
     * The paths are joined with doubled slashes, giving reporting//images// and
     * reporting//CMISReportMetadata.xml.
     */
    public static final String ROOT = "reporting//";

    public static final String IMAGE_DIR = ROOT + "images//";
    private static final String CMIS_REPORT_METADATA_FILE = ROOT+"CMISReportMetadata.xml";

    MenuItemHierarchy cmisMenuItemHierarchy = new MenuItemHierarchy();

    public ReportsApp(CMISDesktopJFrame cmisDesktopJFrame)
    {
        super(1, cmisDesktopJFrame);
        initializeCMISMenuItemHierarchy();
    }

    private void initializeCMISMenuItemHierarchy()
    {
        DesktopAction action = new DesktopAction("Reports", null,
                                                 KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK),
                                                 KeyEvent.VK_R, "Reports")
        {
            public void actionPerformed(ActionEvent e)
            {
                // The source frame is captured before any window lookup, so it stays the frame the
                // user had selected even after an old Reports window is brought forward and
                // closed. A selected frame that is not a CMISAppIFrame makes this cast fail. When
                // nothing is selected the value is null, which fails the instanceof test and leads
                // to the no-reports message.
                CMISAppIFrame cmisAppIFrame = (CMISAppIFrame)cmisDesktopJFrame.getMainJDesktopPane().getSelectedFrame();
                if(cmisAppIFrame instanceof CMISReportsInterface)
                {
                    //If the Window is already being displayed, then close it and continue
                    //otherwise just continue on to make a new reports window
                    ReportsIFrame rpt = null;
                    if(cmisDesktopJFrame.findAndDisplayWindow("Reports"))
                    {
                        ((CMISAppIFrame)cmisDesktopJFrame.getMainJDesktopPane().getSelectedFrame()).doDefaultCloseAction();
                        rpt = null;
                    }
                    rpt = new ReportsIFrame(cmisDesktopJFrame, CMIS_REPORT_METADATA_FILE, cmisAppIFrame);
                    rpt.addToDesktopPane();
                    try
                    {
                        rpt.setMaximum(true);
                    }
                    catch (Exception exp)
                    {
                        //if we cant set it to maximum then oh well.
                    }
                }
                else
                {
                    CMISDesktopMessage.getInstance().showMessage(cmisDesktopJFrame.getMainJDesktopPane(), "There are no reports associated with this area", "No Reports Found");
                }
            }
        };
        cmisMenuItemHierarchy.addTopLevelMenuItem(action);
    }

    public MenuItemHierarchy getCMISMenuItemHierarchy()
    {
        return cmisMenuItemHierarchy;
    }
}
