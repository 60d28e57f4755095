/*
 * Runs one group-chat window: a table of operators in the session, a read-only transcript, an
 * entry area and buttons, all tied to one chat session through instanceID. Each outgoing message
 * is a ChatMsg wrapped with CMISSession(instanceID, SESSION_TYPE_CHAT) and handed to imCentral's
 * session manager; incoming text, table rows and removals arrive through the public
 * setDisplayArea, addActiveUser, initActiveUserTable and refreshActiveUserTable methods. A
 * java.util.Timer queues doKeyCheck on the event thread every mlTimerDelay ms, so the hasTyped
 * flag set by the key listener and read by doKeyCheck is only touched on that thread. Closing the
 * frame cancels the timer, closes any open add-operator window and tells imCentral the session is
 * being left.
 */
package org.drarimex.client.app.im;

import java.awt.Color;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.app.im.msg.ChatMsg;
import org.drarimex.client.app.im.msg.RemoveUserMsg;
import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.desktop.FileDesktopMenu;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.session.CMISSession;
import org.drarimex.common.timesync.TimeSyncManager;

/**
 * The IMChat class allows the user to interact with other 
 * operators in a group setting chat, i.e. multiple users may join the
 * group chat.
 *
 */
public class IMChat extends DefaultAppIFrame {
    private Logger log = Logger.getLogger("CMIS");

    /**
     * True from the moment Add opens an IMAddUI until imAddUIClosed is called; while true, Add and
     * Ctrl+A bring the existing window forward instead of opening a second one.
     */
    private boolean imAddUIOpen = false;

    // LINK TO MESSANGER SPECIFIC CONFIG FILE
    final static String CHAT_TIMEOUT_CONFIG = "chattimeout";
    /**
     * Both this file name and the keys below are read through getConfigValue, which returns an
     * empty string when a key is missing.
     */
    private static String CONFIG_FILE_NAME = "MessengerConfig.xml";
    /**
     * Holds the typing-check period in milliseconds; the constructor falls back to 30000 when it
     * is missing or not a whole number.
     */
    private static String KEY_NOTIFICATION_TIMEOUT_CONFIG = "notificationtimer";
    private static final String SETTINGS_CONFIG_FILENAME = "SettingsConfig.xml";

    private static String IM_ADD_UI_TITLE = "Add Operator to DMIS Messenger Session";
    /**
     * Columns are operator name (0), COG ID (1, kept in the model but hidden from display) and COG
     * name (2); duplicate checks use columns 0 and 2, removal requests use 0 and 1.
     */
    private CMISMultiPanel multiPanelUsers = null;

    /**
     * Goes into every CMISSession and ChatMsg this window builds, and is what imCentral is given
     * on start, add and leave.
     */
    private long instanceID = 0; //Used to associate the session member to this specific chat window.

    private IMCentral imCentral = null;
    private IMAddUI addUI = null;

    private JPanel jpUserPanel = new JPanel();
    private JPanel jpTextPanel = new JPanel();
    private JButton jbRemove = new JButton("Remove");
    private JButton jbSend = new JButton("Send");
    private JLabel jlLabel = new JLabel("Active Operators List: ");
    private JButton jbAdd = new JButton("Add");
    private JTextArea jtaDisplayArea = new JTextArea();
    private JScrollPane jspEnterArea = new JScrollPane();
    private JScrollPane jspDisplayArea = new JScrollPane();
    private JTextArea jtfEnterArea = new JTextArea();
    private JLabel jlStatusLabel = new JLabel("Status");
    private JPanel jpStatusPanel = new JPanel();

    private ArrayList desktopMenus = null;

    private JPanel jpCommPanel = new JPanel();
    private JPanel jpListPanel = new JPanel();
    private JSplitPane jspSplitPane = null;
    private JSplitPane jspSplitPane2 = null;
    private boolean userListIsShowing = true;
    private final double DIVIDER_NOT_VISABLE_LOCATION = 0.0;
    private final int DIVIDER_VISABLE_LOCATION = 300;
    private final int DIVIDER_NOT_VISABLE_SIZE = 0;
    private final int DIVIDER_VISABLE_SIZE = 1;
    private JPanel multiUserPanel = new JPanel();
    private JPanel messagePanel = new JPanel();
    private JScrollPane jspUserScrollPane = new JScrollPane(multiUserPanel);

    /**
     * Both listeners are built in jbInit, so they are null until the constructor has finished;
     * configureFileDesktopMenu must not run before that.
     */
    ActionListener alSaveAs = null;
    ActionListener alClose = null;

    /**
     * Set back to null when an idle tick or the Enter key stops the typing check; a null timer is
     * what lets the next key release start a new one.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Period of the typing check in ms; zero or less means initializeTimer never starts a timer.
     */
    private long mlTimerDelay = 0;

    /**
     * Set by any non-Enter key release and cleared by doKeyCheck once it has sent the "is typing"
     * notice.
     */
    private boolean hasTyped = false;

    private CMISOperator owner;

    /**
     * Captured by the first setTitle call, so later title changes do not replace it unless
     * setOriginalTitle is used.
     */
    private String originalTitle;

    /**
     * Runs on the event thread; initializeTimer queues it there with invokeLater each tick. If a
     * key was released since the last tick, it sends a non-expiring "is typing" notice and clears
     * the flag. Otherwise it sends a blank message that expires and cancels the timer, clearing
     * the field so that the next key starts a new one.
     */
    final Runnable doKeyCheck = new Runnable() {
        public void run() {
            logger.fine("Start of keyCheck thread... ");
            if (hasTyped) {
                String owner = imCentral.getCMISFrame().getCMISOperator().getName();
                String message = owner + " is typing a message...";
                sendMessage(message, false);
                hasTyped = false;
            } else {
                sendMessage(" ", true);
                // Only the timer is cleared here; the idle notice has already gone out, and the
                // next key release sees timer == null and restarts the cycle.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        }
    };

    /**
     * The order matters: initMultiPanel creates the table that initIMChatGUI places in the layout,
     * and jbInit then wires listeners onto the finished components.
     */
    public IMChat(IMCentral imCentral, long instanceID, CMISOperator owner) {
        super(imCentral.getTitle(), imCentral.getCMISFrame());
        this.instanceID = instanceID;
        this.imCentral = imCentral;
        this.owner = owner;

        try {
            // A value of "5000" gives a check every five seconds; a missing key yields "", whose
            // parse throws and falls through to the 30 second default below.
            mlTimerDelay = new Integer(getConfigValue(KEY_NOTIFICATION_TIMEOUT_CONFIG)).intValue();
        } catch (Exception e) {
            logger.warning("No parameter \"notificationdelay\" for keycheck delay in " + "MessengerConfig.xml, setting default check to 30 " + "seconds");
            mlTimerDelay = 30000;
        }

        this.initMultiPanel();
        this.initIMChatGUI();

        this.initDisplayArea();

        try {
            // Any failure while wiring listeners is only printed, so construction goes on with
            // whatever was wired before it.
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The first tick runs at once; with hasTyped still false it sends the expiring blank
        // message and cancels the timer, so nothing is scheduled again until a key is released.
        initializeTimer();
    }

    /**
     * Shows the desktop menu items indexed 3 and 18 and binds the close and save-as listeners to
     * them.
     */
    public void configureFileDesktopMenu(FileDesktopMenu aFileDesktopMenu) {
        aFileDesktopMenu.setMenuItemVisible(3, true);
        aFileDesktopMenu.setMenuItemActionListener(3, alClose);

        aFileDesktopMenu.setMenuItemVisible(18, true);
        aFileDesktopMenu.setMenuItemActionListener(18, alSaveAs);
    }

    private void initMultiPanel() {
        String labels[] = new String[3];
        labels[0] = "Operator";
        labels[1] = "COG ID";
        labels[2] = "COG Name";

        // The same label array is passed for both label arguments of CMISMultiPanel.
        multiPanelUsers = new CMISMultiPanel("table", labels, labels, false);
        int cellSize[] = new int[3];
        cellSize[0] = 177;
        cellSize[1] = 235;
        cellSize[2] = 1;

        // Widths apply to columns 0, 1 and 2 in order; column 1 is then removed from the display
        // only, so getValueAt(row, 1) still returns the COG ID used by jbRemove_actionPerformed.
        multiPanelUsers.setColumnSizes(cellSize);
        multiPanelUsers.removeColumnFromDisplay(1);
        multiUserPanel.add(multiPanelUsers);
    }

    /**
     * Lays out a four-column grid: transcript at column 0 over rows 0 and 1, the operator table
     * across columns 1 to 3 of row 0, Add and Remove under it in row 1, entry area across columns
     * 0 to 2 of row 2 with Send in column 3, and the status bar across all four columns of row 3.
     */
    private void initIMChatGUI() {
        Container contentPane = getContentPane();
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.X_AXIS));

        jtaDisplayArea.setEditable(false);
        jspDisplayArea.getViewport().add(jtaDisplayArea, null);

        jspEnterArea.getViewport().add(jtfEnterArea, null);

        // Send and Remove stay disabled until a row reaches the operator table through
        // addActiveUser or initActiveUserTable.
        jbSend.setEnabled(false);
        jbRemove.setEnabled(false);

        Font font = jlStatusLabel.getFont();
        // Keeps the label's font family and style but drops its size to 10 points.
        jlStatusLabel.setFont(new Font(font.getName(), font.getStyle(), 10));
        jpStatusPanel.add(jlStatusLabel);
        jpStatusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        jpStatusPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        JPanel mainPanel = new JPanel(new GridBagLayout());

        mainPanel.add(multiPanelUsers, new GridBagConstraints(1, 0, //start col and row
                3, 1, //wide / high
                0.0, 1.0, //x and y weight
                GridBagConstraints.CENTER, //anchor
                GridBagConstraints.BOTH, //fill
                new Insets(2, 6, 0, 6), //insets (padding)
                150, 200)); //pixels x, y field minimum

        mainPanel.add(jspDisplayArea, new GridBagConstraints(0, 0, //start col and row
                1, 2, //wide / high
                1.0, 1.0, //x and y weight
                GridBagConstraints.WEST, //anchor
                GridBagConstraints.BOTH, //fill
                new Insets(2, 4, 0, 0), //insets (padding)
                210, 217)); //pixels x, y field minimum

        mainPanel.add(jspEnterArea, new GridBagConstraints(0, 2, //x/y position
                3, 1, //wide / high
                1.0, 0.0, //x and y weight
                GridBagConstraints.WEST, //anchor
                GridBagConstraints.BOTH, //fill
                new Insets(5, 4, 3, 0), //insets (padding)
                50, 25)); //pixels x, y field minimum

        mainPanel.add(jbAdd, new GridBagConstraints(1, 1, //x/y position
                1, 1, //wide / high
                0.0, 0.0, //x and y weight
                GridBagConstraints.NORTHWEST, //anchor
                GridBagConstraints.NONE, //fill
                new Insets(2, 6, 0, 0), //insets (padding)
                0, 0)); //pixels x, y field minimum

        mainPanel.add(jbRemove, new GridBagConstraints(2, 1, //x/y position
                1, 1, //wide / high
                0.0, 0.0, //x and y weight
                GridBagConstraints.NORTHWEST, //anchor
                GridBagConstraints.NONE, //fill
                new Insets(2, 6, 0, 0), //insets (padding)
                0, 0)); //pixels x, y field minimum

        mainPanel.add(jbSend, new GridBagConstraints(3, 2, //x/y position
                1, 1, //wide / high
                0.0, 0.0, //x and y weight
                GridBagConstraints.WEST, //anchor
                GridBagConstraints.NONE, //fill
                new Insets(5, 2, 3, 6), //insets (padding)
                0, 25)); //pixels x, y field minimum

        mainPanel.add(jpStatusPanel, new GridBagConstraints(0, 3, //x/y position
                4, 1, //wide / high
                1.0, 0.0, //x and y weight
                GridBagConstraints.WEST, //anchor
                GridBagConstraints.HORIZONTAL, //fill
                new Insets(5, 4, 3, 0), //insets (padding)
                0, -2)); //pixels x, y field minimum

        // add the keystroke
        KeyStroke stroke = KeyStroke.getKeyStroke(
                                                  KeyEvent.VK_A, KeyEvent.CTRL_MASK);
        // The action key is named "send", but the action bound to Ctrl+A runs
        // jbAdd_actionPerformed, which opens the add-operator window.
        getInputMap().put(stroke, "send");

        // add the action
        getActionMap().put("send", new AbstractAction() {
            public void actionPerformed(ActionEvent ev) {
                jbAdd_actionPerformed(ev);
            }
        });
        contentPane.add(mainPanel);
    }

    /**
     * Intialize the List GUI that contains the label, the CMISMutliPanel and the
     * add and remove buttons. This holds the listing of the current operators in the session.
     */
    private void initListGUI() {        
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = null;

        jpListPanel.setLayout(gridbag);

        c = new GridBagConstraints();
        // Row 0 holds the label; the weights of 0.1 here and 0.9 for the table give the table most
        // of any extra space.
        c.ipadx = 200;
        c.ipady = 15;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx =.1;
        c.weighty =.1;
        c.insets = new Insets(0,10,0,0);
        gridbag.setConstraints(jlLabel, c);

        jpListPanel.add(jlLabel);

        c = new GridBagConstraints();
        c.ipadx = 50;
        c.ipady = 35;
        c.gridx = 0;
        c.gridy = 1;
        c.weightx =.9;
        c.weighty =.9;
        c.insets = new Insets(0,10,0,0);
        c.fill = GridBagConstraints.BOTH;
        // REMAINDER ends row 1 after the table, so the buttons below start a new row.
        c.gridwidth = GridBagConstraints.REMAINDER; 

        gridbag.setConstraints(multiPanelUsers, c);

        jpListPanel.add(multiPanelUsers);

        c = new GridBagConstraints();
        c.ipadx= 0;
        c.ipady = 10;
        c.gridx = 0;
        c.gridy = 2;
        c.weightx =.1;
        c.weighty =.1;
        c.insets = new Insets(0,0,0,0);
        gridbag.setConstraints(jbAdd, c);
        jpListPanel.add(jbAdd);

        c = new GridBagConstraints();
        c.ipady = 10;
        c.gridx = 1;
        c.gridy = 2;
        c.weightx =.1;
        c.weighty =.1;
        c.insets = new Insets(0,0,0,0);
        gridbag.setConstraints(jbRemove, c);
        jpListPanel.add(jbRemove);

        // This empty label with REMAINDER width closes row 2 after the Add and Remove buttons.
        JLabel spacing = new JLabel();
        c = new GridBagConstraints();
        c.gridwidth = GridBagConstraints.REMAINDER; 

        gridbag.setConstraints(spacing, c);
        jpListPanel.add(spacing);
    }

    private void jbInit() throws Exception {
        jbAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbAdd_actionPerformed(e);
            }
        });

        jbRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbRemove_actionPerformed(e);
            }
        });

        jbSend.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbSend_actionPerformed(e);
            }
        });

        jtaDisplayArea.setEditable(false);
        jtfEnterArea.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                jtfEnterArea_keyReleased(e);
            }
        });

        // Routing every close of the frame through close() is what makes the window leave the chat
        // session however it is closed.
        this.addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameClosing(InternalFrameEvent e) {
                close();
            }
        });

        jbRemove.getAccessibleContext().setAccessibleName("Remove button");
        jbRemove.getAccessibleContext().setAccessibleDescription("Remove button");
        jbSend.getAccessibleContext().setAccessibleName("Send button");
        jbSend.getAccessibleContext().setAccessibleDescription("Send button");
        jlLabel.getAccessibleContext().setAccessibleName("active label");
        jlLabel.getAccessibleContext().setAccessibleDescription("active label");
        jbAdd.getAccessibleContext().setAccessibleName("Add button");
        jbAdd.getAccessibleContext().setAccessibleDescription("Add button");
        jlStatusLabel.getAccessibleContext().setAccessibleName("label for jlStatus");
        jlStatusLabel.getAccessibleContext().setAccessibleDescription("label for jlStatus");

        // Sizes the frame to the preferred sizes of the layout built in initIMChatGUI.
        pack();

        alSaveAs = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The confirmation appears only when saveAs returns true; a cancelled dialog
                // returns false and shows nothing, and write errors show their own message inside
                // saveAs.
                if (saveAs()) {
                    JOptionPane.showMessageDialog(cmisDesktopJFrame, "IM Chat saved successfully.");
                }
            }

        };

        alClose = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // This fires internalFrameClosing, so the menu's close goes through the same
                // close() cleanup as the frame's own close button.
                doDefaultCloseAction();
            }
        };
    }

    /**
     * Perform any clean up operations necessary for this window.
     *
     */
    private void close() {
        // Any exception here, such as a NullPointerException when Enter or an idle tick has
        // already set timer or timerTask to null, is swallowed so the add window and session
        // cleanup below still run.
        try {
            timerTask.cancel();
            timer.cancel();
            timerTask = null;
            timer = null;
        } catch(Exception e) {
            // ignore
        }

        if (isIMAddUIOpen()) {
            IMAddUI imAddUIWindow = getIMAddUIWindow();
            if (imAddUIWindow != null) {
                imAddUIWindow.doDefaultCloseAction();
                imAddUIWindow = null;
            }
        }
        
        // Done last, after local timers and windows are shut, so imCentral is told to leave the
        // session whichever of the steps above had work to do.
        getIMCentral().leavingSession(getInstanceID());
    }

    /**
     * This will add a user to the session
     * @param e
     */
    void jbAdd_actionPerformed(ActionEvent e) {
        // The current table rows are handed to IMAddUI as its data model.
        if (!imAddUIOpen) {
            imAddUIOpen = true;
            Vector dataModel = multiPanelUsers.getCMISTableModel().getDataVector();

            addUI = new IMAddUI(imCentral, this.getInstanceID(), dataModel);
            addUI.setTitle(IM_ADD_UI_TITLE);
            addUI.setSize(450, 350);
            addUI.setResizable(true);
            addUI.addToDesktopPane();

            //check if this was the first user added, if so, start the session
            if (multiPanelUsers.getCMISTableModel().getDataVector().size() == 0) {
                // Start the session
                this.imCentral.startChatSession(this.getInstanceID());
            }
        } else {
            // Finds the open window by the title set on it above, so the title and this lookup
            // must stay the same string.
            imCentral.getCMISFrame().findAndDisplayWindow(IM_ADD_UI_TITLE);
        }
    }

    /**
     * This will remove a user from the session
     * @param e - The action between the user and the remove button
     */
    void jbRemove_actionPerformed(ActionEvent e) {
        // Only the session owner, as reported by the session manager, may remove operators; any
        // exception during that check leaves this false and leads to the refusal dialog.
        boolean owner = false;

        try {
            CMISSession session = new CMISSession(this.getInstanceID(), CMISSession.SESSION_TYPE_CHAT);
            owner = imCentral.getSessionManager().isOwner(imCentral.getCMISFrame().getCMISOperator(), session);
        } catch (Exception ex) {
            log.log(Level.FINE, "Unable to remove operator from session: " + ex);
        }

        if (owner) {
            int[] rRemove = this.multiPanelUsers.getTable().getSelectedRows();
            Vector opRemove = new Vector();
            Vector operators = null;
            Vector removeList = null;
            // Each selected row becomes a two-element vector of operator name and COG ID; with no
            // rows selected an empty list is passed on.
            for (int i = 0; i < rRemove.length; i++) {
                operators = new Vector();
                operators.add((String) this.multiPanelUsers.getValueAt(rRemove[i], 0));
                operators.add((Long) this.multiPanelUsers.getValueAt(rRemove[i], 1));

                opRemove.add(operators);
            }

            // The table is not changed here; rows leave it only when refreshActiveUserTable or
            // resetActiveUserTable is called.
            removeList = imCentral.dataSessionListener.getOperatorsToRemove(opRemove);

            String userName = this.imCentral.getCMISFrame().getCMISOperator().getName();

            RemoveUserMsg removeMsg = new RemoveUserMsg(removeList, this.getInstanceID(), userName);

            this.imCentral.getIMComm().sendRemoveMsg(removeMsg);
        } else {
            JOptionPane.showMessageDialog(null, "You do not own session; you may not remove operator");
        }
    }

    /**
     * Sends the message that the user typed in back to the server where
     * it will be distributed to all the users.
     * @param e - the action between the user and the send button
     */
    void jbSend_actionPerformed(ActionEvent e) {
        // Selecting all and reading the selection gives the whole entry text; getSelectedText
        // returns null for an empty area, hence the check below.
        this.jtfEnterArea.selectAll();

        String message = this.jtfEnterArea.getSelectedText();
        String userName = imCentral.getCMISFrame().getCMISOperator().getName();
        long operatorID = imCentral.getCMISFrame().getCMISOperator().getOperatorID();
        if (message == null) {
            message = "";
        }
        // Text that is empty after trimming is neither sent nor cleared; the untrimmed text,
        // including a newline left by Enter, is what gets sent.
        if (message.trim().length() != 0) {
            // log what was sent to the IM Display area
            //get the user's name and time:
            this.setDisplayAreaUserText(userName, message);

            ChatMsg msg = new ChatMsg(message, this.getInstanceID(), userName, operatorID);

            try {
                // Expiry is the synced clock plus the configured timeout in ms; at 1,000,000 with
                // a timeout of "60000" the message expires at 1,060,000, and an empty or
                // non-numeric value throws NumberFormatException and leaves no expiry set.
                long expTime = TimeSyncManager.getMillisecondTime() + new Long(getConfigValue(CHAT_TIMEOUT_CONFIG)).longValue();
                msg.setExpirationTimestamp(expTime);
            } catch (NumberFormatException nfe) {
                log.log(Level.FINE, "No valid chat timeout; message sent without expiration: " + nfe);
            }

            try {
                imCentral.getSessionManager().sendMessage(msg, new CMISSession(this.getInstanceID(), CMISSession.SESSION_TYPE_CHAT), false);
            } catch (Exception ex) {
                log.log(Level.FINE, "Unable to send Msg to server: " + msg.toString() + " exception: " + ex);
            }

            // The entry area is cleared even when the send above failed and was only logged.
            this.jtfEnterArea.setText("");
        }        
    }

    /**
     * Save the IM text to a file.
     *
     * @return a boolean flag indicating whether the
     * save succeeded of failed.
     */
    private boolean saveAs() {
        String fileName = null;
        
        // now get the filename... don't create the directory... only the file
        fileName = displaySaveDialog();
        // Null means the dialog was cancelled or gave no file, so nothing is written.
        if (fileName == null) {
            return false;
        }

        try {
            // Write the file.
            jtaDisplayArea.selectAll();
            String buf = jtaDisplayArea.getSelectedText();
            if (buf == null) {
                buf = "";
            }
            if (fileName != null) {
                // FileWriter replaces any existing content, and close runs in finally so the file
                // handle is released even when write fails.
                FileWriter fWriter = new FileWriter(fileName);
                try {
                    fWriter.write(buf);

                    fWriter.flush();
                } finally {
                    fWriter.close();
                }
            }
            return true;
        } catch (FileNotFoundException fnfe) {
            log.log(Level.WARNING, "Error opening output stream onto file ");
            JOptionPane.showMessageDialog(this.cmisDesktopJFrame, "Error opening output stream onto file.");
            return false;
        } catch (IOException ioe) {
            log.log(Level.WARNING, "Error saving file " + ioe);
           JOptionPane.showMessageDialog(this.cmisDesktopJFrame, "Error saving file.");
            return false;
        }
    }

    /**
     * Get the file path from a JFileChooser dialog.
     * @return the path name of the selected file.
     */
    private String displaySaveDialog() {
        String fileName = "";
        String filePath = "";

        JFileChooser chooser = new JFileChooser();
        int choice = chooser.showSaveDialog(this);

        // set the default location
        System.setProperty("user.home", chooser.getCurrentDirectory().getAbsolutePath());

        if (choice == JFileChooser.APPROVE_OPTION) {
            File newFile = chooser.getSelectedFile();
            
            File directory = chooser.getCurrentDirectory();

            if (newFile != null) {
                // get the choosen file name and make sure there is
                // one and only one dot... (need a client side way to force
                //this.)
                fileName = newFile.getName();
                // Only the text before the first dot is kept: "chat.log.bak" becomes "chat" and
                // then "chat.txt"; ".notes" becomes "notes.txt".
                StringTokenizer st = new StringTokenizer(fileName,".");
                
                if (st.hasMoreTokens()) {
                    fileName = st.nextToken();
                }
                
                // add the extension
                fileName = fileName + ".txt";
                
                // The path comes from the chooser's current directory, not from the selected
                // file's parent.
                filePath = directory.getAbsolutePath();

                // Delete the target file if it exists
                File targetFile = new File(filePath + File.separator + fileName);
                // An existing file of that name is deleted before writing; the result of delete is
                // not checked, and FileWriter would overwrite it anyway.
                if (targetFile.isFile()) {
                    targetFile.delete();
                }
                // The directory and name are joined with the system's file separator.
                return filePath + File.separator + fileName;
            }
        }
        return null;
    }

    public IMCentral getIMCentral() {
        return imCentral;
    }

    public long getInstanceID() {
        return this.instanceID;
    }

    /**
     * Set the Text area will text
     * @param text - text to be set into the area
     */
    public void setDisplayArea(String text) {
        // Appends as given with no name or time stamp; moving the caret to the end keeps the
        // newest text in view.
        this.jtaDisplayArea.append(text);
        this.jtaDisplayArea.getCaret().setDot(this.jtaDisplayArea.getText().length());
        this.jtaDisplayArea.scrollRectToVisible(this.jtaDisplayArea.getVisibleRect());
    }

    /**
     * Set the Text area with the operator and the time.
     * @param userName
     * @param operatorID
     * @param message
     */
    public void setDisplayArea(String userName, long operatorID, String message) {
        //we do not want to display our own messages, or we'll see each message twice
        if (operatorID != cmisDesktopJFrame.getCMISOperator().getOperatorID()) {
            // Format is "name: [M/D/YYYY  HH:MM:SS] " then a newline, two spaces, the message and
            // a newline; this form has a space before the first newline that the local echo lacks.
            String displayText = userName + ": [" + this.getCurrentTime() + "]" + " \n  " + message + "\n";
            this.jtaDisplayArea.append(displayText);

            this.jtaDisplayArea.getCaret().setDot(this.jtaDisplayArea.getText().length());
            this.jtaDisplayArea.scrollRectToVisible(this.jtaDisplayArea.getVisibleRect());

            // set status field
            setStatus(userName, " ");
        }
    }

    /**
     * Echo of the local user's own message, in the same form as incoming ones; called only from
     * jbSend_actionPerformed.
     */
    private void setDisplayAreaUserText(String userName, String message) {
        String displayText = userName + ": [" + this.getCurrentTime() + "]" + "\n  " + message + "\n";
        this.jtaDisplayArea.append(displayText);

        this.jtaDisplayArea.getCaret().setDot(this.jtaDisplayArea.getText().length());
        this.jtaDisplayArea.scrollRectToVisible(this.jtaDisplayArea.getVisibleRect());
    }

    /**
     * This will add a active user to the multipanel table.
     * @param dataModel
     */
    public void addActiveUser(Vector dataModel) {
        // A row whose operator name and COG name already appear is ignored; otherwise the first
        // added row enables Send and Remove.
        if (!userAlreadyExists(dataModel)) {
            this.multiPanelUsers.addRow(dataModel);
            this.jbSend.setEnabled(true);
            this.jbRemove.setEnabled(true);
        }
    }

    /**
     * This will initialize the active user table from the modeldata passed in.
     * @param dataModel
     */
    public void initActiveUserTable(Vector dataModel) {
        Vector a = null;

        // An empty list disables Send but leaves Remove enabled; existing rows are kept and only
        // rows not already present are added.
        if (dataModel.size() < 1) {
            this.jbSend.setEnabled(false);
            this.jbRemove.setEnabled(true);
        } else {
            this.jbSend.setEnabled(true);
            this.jbRemove.setEnabled(true);
        }

        // Each element must be a row vector of at least three entries, since userAlreadyExists
        // reads index 2.
        for (int i = 0; i < dataModel.size(); i++) {
            a = (Vector) dataModel.get(i);
            if (!userAlreadyExists(a)) {
                this.multiPanelUsers.addRow(a);
            }
        }
    }

    /**
     * This will perform maintenance on the active user table.
     * @param remove
     */
    public void refreshActiveUserTable(Vector remove) {
        // Takes one row vector of name, COG ID and COG name; a vector of two or fewer entries
        // removes nothing, and null skips the method entirely.
        int rowCount = this.multiPanelUsers.getCMISTableModel().getRowCount();
        String rName = null;
        String rCog = null;

        String operatorName = null;
        String cogName = null;

        if (remove != null) {
            if (remove.size() > 2) {
                operatorName = (String) remove.get(0);
                cogName = (String) remove.get(2);

                // walk backwards so removed rows do not shift the ones still to check
                for (int i = rowCount - 1; i >= 0; i--) {
                    rName = (String) this.multiPanelUsers.getValueAt(i, 0);
                    rCog = (String) this.multiPanelUsers.getValueAt(i, 2);

                    // Every row matching both name and COG name is removed, so duplicates go
                    // together; the COG ID is not compared.
                    if (rName.equals(operatorName) && rCog.equals(cogName)) {
                        this.multiPanelUsers.getCMISTableModel().removeRow(i);
                    }
                }
            }

            // Once the table is empty, both Send and Remove are disabled so no message goes to an
            // empty session.
            if (this.multiPanelUsers.getCMISTableModel().getRowCount() < 1) {
                this.jbSend.setEnabled(false);
                this.jbRemove.setEnabled(false);
            }
        }
    }

    /**
     * Removes every row from last to first; the Send and Remove buttons keep their enabled state.
     */
    public void resetActiveUserTable() {
        int rowCount = this.multiPanelUsers.getCMISTableModel().getRowCount();
        for (int i = rowCount - 1; i >= 0; i--) {
            this.multiPanelUsers.getCMISTableModel().removeRow(i);
        }
    }

    /**
     * Determine if an operator is already in a IMChat room
     *
     * @param  user VectorObject containing a user name and cog name
     *
     * @return boolean indicator of user existence.
     */
    private boolean userAlreadyExists(Vector user) {
        // Compares index 0 and index 2 of the given row with columns 0 and 2 of each table row and
        // stops at the first match; two rows differing only in COG ID count as the same user.
        boolean exists = false;
        String userName = "";
        String cogName = "";
        String opInList = "";
        String cogInList = "";

        userName = (String) user.get(0);
        cogName = (String) user.get(2);

        int rowCount = this.multiPanelUsers.getCMISTableModel().getRowCount();

        for (int i = 0; i < rowCount; i++) {

            opInList = (String) this.multiPanelUsers.getValueAt(i, 0);
            cogInList = (String) this.multiPanelUsers.getValueAt(i, 2);
            if (userName.equals(opInList) && cogName.equals(cogInList)) {
                exists = true;

                break;
            }
        }

        return exists;
    }

    private void initDisplayArea() {
        // Horizontal scrolling is turned off and both areas wrap at word boundaries, so long lines
        // fold to the panel width instead.
        this.jspDisplayArea.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.jspEnterArea.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.jtaDisplayArea.setLineWrap(true);
        this.jtaDisplayArea.setWrapStyleWord(true);
        this.jtfEnterArea.setLineWrap(true);
        this.jtfEnterArea.setWrapStyleWord(true);
        // Replacing the document discards any existing entry text, which is empty at this point
        // since this runs from the constructor.
        this.jtfEnterArea.setDocument(new BoundDocument(250));
    }

    void jtfEnterArea_keyReleased(KeyEvent e) {
        // The newline inserted by Enter is already in the text on release, so the sent message
        // ends with it; doClick fires nothing while Send is disabled.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            jbSend.doClick();
            // Enter stops the typing check without sending the blank expiring notice, and hasTyped
            // keeps its value.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        } else {
            // Any other key, including modifier keys, counts as typing; if the timer was stopped,
            // a new one fires at once and sends the "is typing" notice straight away.
            hasTyped = true;
            if (timer == null) {
                initializeTimer();
            }
        }
    }

    public static String getConfigValue(String key) {
        String value = "";
        //try to find the value that is named by the key you pass in.
        try {
            // An instance is constructed before the static lookup and its result is discarded.
            new ConfigurationManager();

            value = ConfigurationManager.getConfiguration(CONFIG_FILE_NAME).getString(key);
        } catch (Exception e) {
            // Any failure, including a missing file or key, is printed and returns the empty
            // string, which callers that parse it as a number turn into a NumberFormatException.
            System.out.println("Unable to get config value for key: " + key + " exception: " + e);
        }

        return value;
    }

    /**
     * Until this is called, Add and Ctrl+A only bring the existing add-operator window forward.
     */
    public void imAddUIClosed() {
        this.imAddUIOpen = false;
    }

    private boolean isIMAddUIOpen() {
        return this.imAddUIOpen;
    }

    private IMAddUI getIMAddUIWindow() {
        return this.addUI;
    }

    /**
     * Same cleanup as closing the frame: stops the typing timer, closes any add-operator window
     * and leaves the session.
     */
    public void onExit() {
        close();
    }

    /**
     * Only the entry area and Send are switched off and greyed; the frame itself and the other
     * buttons stay enabled, since super is not called.
     */
    public void disable() {
        this.jtfEnterArea.setEnabled(false);
        this.jbSend.setEnabled(false);
        this.jtfEnterArea.setBackground(Color.lightGray);
    }

    public void enable() {
        this.jtfEnterArea.setEnabled(true);
        this.jbSend.setEnabled(true);
        this.jtfEnterArea.setBackground(Color.white);
    }

    /**
     * Uses the synced clock rather than the local one; hour, minute and second are padded to two
     * digits, so 9:05:07 reads "09:05:07", while month and day are not padded and the zero-based
     * month gets 1 added.
     */
    public String getCurrentTime() {
        long time = TimeSyncManager.getMillisecondTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        String minute = String.valueOf(calendar.get(Calendar.MINUTE));
        String second = String.valueOf(calendar.get(Calendar.SECOND));

        if (hour.length() < 2) {
            hour = "0" + hour;
        }

        if (minute.length() < 2) {
            minute = "0" + minute;
        }

        if (second.length() < 2) {
            second = "0" + second;
        }

        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String day = String.valueOf(calendar.get(Calendar.DATE));
        String year = String.valueOf(calendar.get(Calendar.YEAR));

        return month + "/" + day + "/" + year + "  " + hour + ":" + minute + ":" + second;
    }

    public void setStatus(String name, String status) {
        // Status from any sender whose name starts with this operator's name is ignored; with own
        // name "Ann", status from "Anna" is ignored as well.
        String thisName = cmisDesktopJFrame.getCMISOperator().getName();
        
        if (!name.startsWith(thisName)) {
            this.jlStatusLabel.setText(status);
        }
    }

    /**
     * Called from doKeyCheck with the "is typing" notice or a single space; unlike jbSend it
     * neither echoes the text locally nor checks for blank input.
     */
    public void sendMessage(String message, boolean expires) {
        String userName = imCentral.getCMISFrame().getCMISOperator().getName();
        long operatorID = imCentral.getCMISFrame().getCMISOperator().getOperatorID();

        ChatMsg msg = new ChatMsg(message, this.getInstanceID(), userName, operatorID, true);
        
        if (expires) {
            // Expiry is the synced clock plus the configured chat timeout in ms, the same rule
            // jbSend uses.
            long expTime = TimeSyncManager.getMillisecondTime() + new Long(getConfigValue(CHAT_TIMEOUT_CONFIG)).longValue();
            msg.setExpirationTimestamp(expTime);
        }

        try {
            imCentral.getSessionManager().sendMessage(msg, new CMISSession(this.getInstanceID(), CMISSession.SESSION_TYPE_CHAT), false);
        } catch (Exception ex) {
            log.log(Level.FINE, "Unable to send Msg to server: " + msg.toString() + " exception: " + ex);
        }
    }

    public void initializeTimer() {
        // A zero or negative period from the configuration turns off typing notices for this
        // window.
        if (mlTimerDelay <= 0) {
            return;
        }

        // Each call creates a new Timer; the task only queues doKeyCheck on the event thread, so
        // the check never runs on the timer's own thread.
        timer = new Timer();
        timerTask = new TimerTask() {
            public void run() {
                logger.fine("Adding doKeyCheck to event queue!");
                EventQueue.invokeLater(doKeyCheck);
            }
        };

        // The first run has no delay; later runs follow every mlTimerDelay ms until doKeyCheck,
        // Enter or close cancels the timer.
        timer.scheduleAtFixedRate(timerTask, 0, mlTimerDelay);
    }
    
    /**
     * The operator passed in at construction; jbRemove_actionPerformed instead asks the session
     * manager who owns the session.
     */
    public CMISOperator getOwner() {
        return owner;
    }

    public void setTitle(String s) {
        // Only the first title given is kept as the original; later calls change the displayed
        // title but not originalTitle.
        if (originalTitle == null) {
            originalTitle = s;
        }
        String oldValue = title;
        title = s;
        // Fires the bound "title" property change so listeners see both the old and the new value.
        firePropertyChange("title", oldValue, s);
    }

    public String getOriginalTitle() {
        return originalTitle;
    }
    
    /**
     * Passing null makes the next setTitle call record its title as the original again.
     */
    public void setOriginalTitle(String orig) {
        originalTitle = orig;
    }
}
