package org.drarimex.client.app.olc;

import com.lotus.sametime.community.CommunityService;
import com.lotus.sametime.community.LoginEvent;
import com.lotus.sametime.community.LoginListener;
import com.lotus.sametime.core.comparch.DuplicateObjectException;
import com.lotus.sametime.core.comparch.STSession;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.drarimex.client.app.common.CMISApp;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.CMISDesktopMessage;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.MenuItemHierarchy;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.vpn.VPNManager;

/**
 * Desktop app for online conferencing. It also listens for login events, so the conference list
 * opens only once a login has completed.
 */
public class OLCApp extends CMISApp implements LoginListener
{

    public static final String OLC_CONFIG_FILE = "OLCConfig.xml";
    public static final String OLC_HOME_SERVER = "olchomeserver";

    private MenuItemHierarchy cmisMenuItemHierarchy = null;

    /**
     * The current Sametime ST Session
     */
    private STSession olcSession = null;

    /**
     * The Community Service
     */
    private CommunityService olcCommService = null;

    public OLCApp(CMISDesktopJFrame cmisDesktopJFrame)
    {
        // The menu hierarchy is built in the constructor, so getCMISMenuItemHierarchy never
        // returns null afterwards.
        super(3, cmisDesktopJFrame);
        initializeCMISMenuItemHierarchy();
    }

    /**
     * Get fully qualified user name to log in to the OLC Chat Server
     */

    private String formatUserName(CMISOperator cmisOperator) {
        String outUsername = cmisOperator.getLoginID();
        // The suffix is added only when VPNManager.appendOU() is true. For example, login ID
        // "op1", delimiter "/" and COG ID 42 give "op1/42".
        if(VPNManager.appendOU())  {
            String ou = VPNManager.getOuDelimiter() + cmisOperator.getCOGID();
            outUsername = outUsername + ou;
        }
        return outUsername;
    }

    /**
     * Start up the Sametime Session
     */
    private void startSession()
    {
        try
        {
            // A session is created only when none exists. An existing session, active or not, is
            // left as it is.
            if (olcSession == null)
            {
                olcSession = new STSession("SameTime Test Session");
                olcSession.loadAllComponents();
                olcSession.start();
            }
        }
        catch (DuplicateObjectException doe)
        {
            // If the constructor throws, olcSession stays null and startCommService then does
            // nothing.
            doe.printStackTrace();
        }
    }

    /**
     * Start up the minimum Sametime Services
     */

    private void startCommService()
    {
        // This needs a session. Because the service is fetched only while olcCommService is null,
        // the login listener is added once.
        if (olcSession != null && olcCommService == null)
        {
            // The community service is looked up from the session under the component name
            // "STBase".
            olcCommService = (CommunityService) olcSession.getCompApi("STBase");
            olcCommService.addLoginListener(this);
        }
    }

    public STSession getSession() { return olcSession; }

    public CommunityService getCommService() { return olcCommService; }

    private void initializeCMISMenuItemHierarchy()
    {
        cmisMenuItemHierarchy = new MenuItemHierarchy();
        // Ctrl+O is the accelerator and O is the mnemonic.
        DesktopAction action = new DesktopAction("Online Conferencing", null, KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK),
                                                 KeyEvent.VK_O, "Online Conferencing")
        {
            public void actionPerformed(ActionEvent e)
            {
                //If the CMIS Server is not alive, then display an error and get out.
                if (!cmisServicesProxy.getIsConnectionAlive())
                {
                    CMISDesktopMessage.getInstance().showWarning(cmisDesktopJFrame.getMainJDesktopPane(), "There is no connectivity to the server.  You cannot access Online Conferencing functionality at this time.", "No Server Connectivity");
                    return;
                }

                // If no comm service then start it
                if (olcSession == null || ! olcSession.isActive())
                {
                    // Start a Sametime Session and Community Service
                    startSession();
                    // This must run after startSession, because the community service is obtained
                    // from that session.
                    startCommService();
                }

                // If operator not logged-in to the OLC Chat Server, then log in
                if (! olcCommService.isLoggedIn())
                {
                    CMISOperator operator = cmisDesktopJFrame.getCMISOperator();
                    String username = formatUserName(operator);          // <--- LOGGED-IN USERNAME
                    String password = cmisOperator.getReadablePassword();      // <-- PASSWORD
                    // The chat server is read from OLCConfig.xml under the key "olchomeserver".
                    String olcServer = VPNManager.readConfigValue(OLC_CONFIG_FILE, OLC_HOME_SERVER);      // <-- SERVER

                    System.out.println("OLC User: " + username);
                    System.out.println("OLC Server: " + olcServer);

                    // Status Text
                    cmisDesktopJFrame.setStatusText("Authenticating Online Conferencing User...");

                    // Perform Login to Chat Server
                    olcCommService.loginByPassword(olcServer, username, password);
                }

                //If operator already logged-in to Chat Server, then launch list of scheduled Conferences
                else
                {
                    //Launch Scheduled Conference List
                    showOLCConferenceListIFrame();
                }
            }
        };
        cmisMenuItemHierarchy.addTopLevelMenuItem(action);
    } // end: initializeCMISMenuItemHierarchy()

    /**
     * This is reached from the menu action when already logged in and from loggedIn. The window
     * title finds an existing list, so only one list is open. The success message is shown in both
     * cases.
     */
    private void showOLCConferenceListIFrame()
    {
        //check to see if a Conferences List Window is already being displayed.
        if (!cmisDesktopJFrame.findAndDisplayWindow("Scheduled Conferences List"))
        {
            //if not, create a new conference list window and set it to Maximize.
            OLCConferenceListIFrame olcConferenceListIFrame = new OLCConferenceListIFrame("Scheduled Conferences List", cmisDesktopJFrame, OLCApp.this);
            olcConferenceListIFrame.addToDesktopPane();
            try
            {
                // setMaximum may be vetoed. Any failure is ignored and the window keeps its normal
                // size.
                olcConferenceListIFrame.setMaximum(true);
            }
            catch (Exception e)
            {}
        }

        CMISDesktopMessage.getInstance().showMessage(cmisDesktopJFrame.getMainJDesktopPane(), "You have successfully logged in to Online Conferencing", "Login Successful");

    }

    public MenuItemHierarchy getCMISMenuItemHierarchy()
    {
        return cmisMenuItemHierarchy;
    }

    //LoginListener
    //login complete
    public void loggedIn(LoginEvent e)
    {
        // This clears the "Authenticating" status that was set before loginByPassword.
        cmisDesktopJFrame.clearStatusText();
        //Success login
        showOLCConferenceListIFrame();
    }

    public void loggedOut(LoginEvent e)
    {
        System.out.println("Logged out of Online Conferencing");
    }

}
