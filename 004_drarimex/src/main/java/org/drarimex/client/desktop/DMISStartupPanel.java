/*
 * Lays out four quick-start actions in a four-row, two-column grid, each row a button beside its
 * descriptive label. The incident, alert and instant-message buttons are enabled from the
 * logged-in operator's permissions, read once while the panel is built. Each button's adapter
 * shows a wait cursor, calls the matching handler here and then disposes the owning startup
 * dialog. The handlers open a new incident browser window, a new quick alert, the operator profile
 * window, or a new instant-message chat. Before the chat, the messenger is launched if the
 * settings say it has not been started.
 */
package org.drarimex.client.desktop;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.drarimex.client.app.admin.OperatorProfileIFrame;
import org.drarimex.client.app.alerts.controller.AlertsSwingController;
import org.drarimex.client.app.common.CMISApp;
import org.drarimex.client.app.im.IMCentral;
import org.drarimex.client.app.im.IMChat;
import org.drarimex.client.app.im.IMClientApp;
import org.drarimex.client.app.tie.PanelPermissionsException;
import org.drarimex.client.app.tie.TIEBrowserWindow;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.TIEConstants;

/**
 * Allows the DMIService to perform actions on login based on what functions are
 * enabled and permitted.
 */
public class DMISStartupPanel extends JPanel {
    private GridLayout gridLayout1 = new GridLayout();
    private JButton incidentJButton = new JButton();
    private JButton alertJButton = new JButton();
    private JButton operatorJButton = new JButton();
    private JButton imJButton = new JButton();
    private JLabel alertJLabel = new JLabel();
    private JLabel imJLabel = new JLabel();
    private JLabel operatorJLabel = new JLabel();
    private JLabel incidentJLabel = new JLabel();
    protected CMISDesktopJFrame cmisDesktopJFrame;
    public String IM_CENTRAL_TITLE="DMIS Messenger";
    protected DMISStartupJDialog dmisStartupJDialog;
    /** Creates the panel for the given desktop frame and startup dialog. */
    public DMISStartupPanel(CMISDesktopJFrame cmisDesktopJFrame,DMISStartupJDialog dmisStartupJDialog) {
        this.cmisDesktopJFrame=cmisDesktopJFrame;
        this.dmisStartupJDialog=dmisStartupJDialog;
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /** Initializes all the panel components and any changes to them. */
    void jbInit() throws Exception {
        // With two columns, the pairwise add order below puts each button in the left cell and its
        // label in the right cell of the same row.
        gridLayout1.setColumns(2);
        gridLayout1.setHgap(5);
        gridLayout1.setRows(4);
        gridLayout1.setVgap(5);
        this.setLayout(gridLayout1);
        incidentJButton.setFont(new java.awt.Font("Dialog", 0, 15));
        incidentJButton.setText("New Incident");
        incidentJButton.setMnemonic('i');
        incidentJButton.setPreferredSize(new Dimension(70, 70));
        incidentJButton.addActionListener(new DMISStartupPanel_incidentJButton_actionAdapter(this));
        // Enabled when either permission check passes; otherwise the button stays visible but
        // disabled. Because this is checked only here, later permission changes do not affect an
        // open panel.
        boolean hasIncidentPrivilege=cmisDesktopJFrame.getCMISOperator().hasPermission(3, 200)
                                               ||cmisDesktopJFrame.getCMISOperator().hasPermission(2, 200);
        incidentJButton.setEnabled(hasIncidentPrivilege);
        alertJButton.setFont(new java.awt.Font("Dialog", 0, 15));
        alertJButton.setText("New Alert");
        alertJButton.setMnemonic('a');
        alertJButton.addActionListener(new DMISStartupPanel_alertJButton_actionAdapter(this));
        boolean hasAlertPrivilege=cmisDesktopJFrame.getCMISOperator().hasPermission(3, 700)
             ||cmisDesktopJFrame.getCMISOperator().hasPermission(2, 700);
        alertJButton.setEnabled(hasAlertPrivilege);
        operatorJButton.setFont(new java.awt.Font("Dialog", 0, 15));
        operatorJButton.setText("Operator Profile");
        operatorJButton.setMnemonic('o');
        // The operator button gets no permission check, so it is always enabled.
        operatorJButton.addActionListener(new DMISStartupPanel_operatorJButton_actionAdapter(this));
        imJButton.setFont(new java.awt.Font("Dialog", 0, 15));
        imJButton.setText("Instant Message");
        imJButton.setMnemonic('m');
        imJButton.addActionListener(new DMISStartupPanel_imJButton_actionAdapter(this));
        // Instant messaging depends on a single permission check, unlike incidents and alerts,
        // which accept either of two.
        boolean hasImPrivilege=cmisDesktopJFrame.getCMISOperator().hasPermission(4, 600);
        imJButton.setEnabled(hasImPrivilege);
        alertJLabel.setFont(new java.awt.Font("Dialog", 0, 13));
        alertJLabel.setToolTipText("");
        alertJLabel.setText("Start a new alert. . .");
        imJLabel.setFont(new java.awt.Font("Dialog", 0, 13));
        imJLabel.setText("Start an Instant Messenger Session. . .");
        operatorJLabel.setFont(new java.awt.Font("Dialog", 0, 13));
        operatorJLabel.setText("Administer operator information. . .");
        incidentJLabel.setFont(new java.awt.Font("Dialog", 0, 13));
        incidentJLabel.setText("Start a new incident. . .");
        // Add order fixes the rows: incident first, then alert, operator profile and instant
        // message.
        this.add(incidentJButton, null);
        this.add(incidentJLabel, null);
        this.add(alertJButton, null);
        this.add(alertJLabel, null);
        this.add(operatorJButton, null);
        this.add(operatorJLabel, null);
        this.add(imJButton, null);
        this.add(imJLabel, null);
        incidentJButton.getAccessibleContext().setAccessibleName("button for incident");
        incidentJButton.getAccessibleContext().setAccessibleDescription("button for incident");
        alertJButton.getAccessibleContext().setAccessibleName("button for alert");
        alertJButton.getAccessibleContext().setAccessibleDescription("button for alert");
        operatorJButton.getAccessibleContext().setAccessibleName("button for operator");
        operatorJButton.getAccessibleContext().setAccessibleDescription("button for operator");
        imJButton.getAccessibleContext().setAccessibleName("button for im");
        imJButton.getAccessibleContext().setAccessibleDescription("button for im");
        imJButton.getAccessibleContext().setAccessibleName("button for im");
        imJButton.getAccessibleContext().setAccessibleDescription("button for im");
        imJLabel.getAccessibleContext().setAccessibleName("label for im");
        imJLabel.getAccessibleContext().setAccessibleDescription("label for im");
        operatorJLabel.getAccessibleContext().setAccessibleName("label for operator");
        operatorJLabel.getAccessibleContext().setAccessibleDescription("label for operator");
        incidentJLabel.getAccessibleContext().setAccessibleName("label for incident");
        incidentJLabel.getAccessibleContext().setAccessibleDescription("label for incident");
    }
    /** Opens a window for a new incident. */
    void incidentJButton_actionPerformed(ActionEvent e) {
        // A fresh IncidentInfo backs the window, and the browser panel is flagged as new through
        // setIsNew.
        IncidentInfo incidentInfo=new IncidentInfo();
        TIEBrowserWindow tieBrowserWindow=new TIEBrowserWindow("New Incident",cmisDesktopJFrame,incidentInfo);
        tieBrowserWindow.getTIEBrowserPanel().setIsNew(true);
        // The screen size is read here only for the fallback window size used when maximizing is
        // vetoed.
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        tieBrowserWindow.addToDesktopPane();
        // The window joins the desktop pane before its panel is changed and before it is shown,
        // and save-copy is turned off for the new incident.
        tieBrowserWindow.disableSaveCopy();
        try {
            // The first panel's class comes from the configuration key
            // "client/panels/control1/class", with ActiveIncidentsBasicInfoPanel as the default.
            // If panel permissions refuse it, the exception is ignored and the window still opens.
            tieBrowserWindow.getTIEBrowserPanel().changePanel(TIEConstants.config.getStringDef(
                                                                  "client/panels/control1/class",
                                                                  "org.drarimex.client.app.tie.ActiveIncidentsBasicInfoPanel"),true);
        } catch (PanelPermissionsException panelPermissionsException) {
        }
        tieBrowserWindow.show();
        // Edit mode is switched on only after the window has been shown.
        tieBrowserWindow.getTIEBrowserPanel().setEditMode(true);
        try {
            // If maximizing is vetoed, the window is sized to the screen less 40 pixels wide and
            // 80 high; a 1280×1024 screen gives 1240×944.
            tieBrowserWindow.setMaximum(true);
        } catch (PropertyVetoException ex) {
            tieBrowserWindow.setSize(new Dimension(screen.width - 40, screen.height - 80));
        }
    }
    /** Opens a new quick alert. */
    void alertJButton_actionPerformed(ActionEvent e) {
        // Each click creates a new controller from the frame's proxy and opens a new quick alert
        // through it.
        CMISServicesProxy proxy = cmisDesktopJFrame.getCMISServicesProxy();
        AlertsSwingController c = new AlertsSwingController(proxy,cmisDesktopJFrame);
        c.openNewQuickCAP();
    }
    /** Shows the operator profile window, creating it if it is not open. */
    void operatorJButton_actionPerformed(ActionEvent e) {
        // An open window titled "Operator Profile" is reused when the frame finds and displays it;
        // only otherwise is a new one built and added to the desktop pane.
        if (cmisDesktopJFrame.findAndDisplayWindow("Operator Profile")) {
        } else {
            OperatorProfileIFrame operatorProfileIFrame=new OperatorProfileIFrame(cmisDesktopJFrame);
            operatorProfileIFrame.addToDesktopPane();
        }
    }
    /** Allows the user to send an Individual instant message to another operator. */
    void imJButton_actionPerformed(ActionEvent e) {
        // When the settings flag is false, the frame's apps are searched for the instant-messaging
        // client so it can launch the messenger central first.
        boolean isIMRunning=cmisDesktopJFrame.getSettings().getStartIM();
        //check the settings for IM if true do nothing
        if(!isIMRunning) {
            //start if false.
            int count = cmisDesktopJFrame.getApps().size();
            // Only the first IMClientApp in the list is considered. The loop stops there even when
            // launching is skipped because the proxy is null or its connection is not alive.
            for (int i = 0; i < count; i++) {
                CMISApp currentApp = (CMISApp)cmisDesktopJFrame.getApps().get(i);
                if (currentApp instanceof IMClientApp) {
                    if(cmisDesktopJFrame.getCMISServicesProxy()!=null
                    && cmisDesktopJFrame.getCMISServicesProxy().getIsConnectionAlive()){
                        ((IMClientApp)currentApp).launchIMCentral();
                    }
                    break;
                }
            }
        }
        // Create a unique value for the new chat
        long uniqueChatID = Utilities.genUniqueID();
        IMCentral imCentralApp=IMCentral.getInstance();
        CMISOperator localOperator=imCentralApp.getCmisFrame().getCMISOperator();
        // Create a new chat instance
        IMChat tempChat = new IMChat(imCentralApp,uniqueChatID,localOperator);
        // Add the chat the chat window list
        imCentralApp.getChatWindowList().put(new Long(uniqueChatID),tempChat);
        // The window is about half the screen: width divided by 1.9 and height by 2.0, truncated
        // to int. A 1920×1080 screen gives 1010×540.
        Dimension dimDesktop = Toolkit.getDefaultToolkit().getScreenSize();
        double desktopWidth = dimDesktop.getWidth();
        double desktopHeight = dimDesktop.getHeight();
        // Set the size
        tempChat.setSize(new Double((desktopWidth / 1.9)).intValue(),
                         new Double((desktopHeight / 2.0)).intValue());
        // Set the title of the window
        tempChat.setTitle(new String(
                imCentralApp.getTitle() +
                " Session Owner -" +
                " " +
                imCentralApp.getCMISFrame().getCMISOperator().getName()));
        // Set the location
        tempChat.setLocation(2,2);
        tempChat.setResizable(true);
        // The window is added to the desktop pane last, after its size, its title, its (2,2)
        // location and its resizability are set. The title is the messenger title, then " Session
        // Owner - ", then the operator's name.
        tempChat.addToDesktopPane();
    }
}
