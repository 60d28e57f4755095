package org.drarimex.client.app.settings;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.sql.Date;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.FileDesktopMenu;
import org.drarimex.client.desktop.Settings;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;


public class SettingsIFrame extends DefaultAppIFrame 
{
    /**
     * Static fields.
     */
    //Constant that holds Settings' window title
    public static final String SETTINGS_TITLE = "DMI-Services Desktop Settings";

    //Config filename for setting-related items
    private static final String SETTINGS_CONFIG_FILENAME = "SettingsConfig.xml";

    //Config filename for app-specific params
    private static final String SETTINGS_APP_CONFIG_FILENAME = "SettingsAppConfig.xml";

    //Logging prefix
    private final String LOG_PREFIX = "Admin->Settings: ";

    //Instance variables
    ActionListener alClose = null;
    private StartUpSettingJPanel startUpSettingJPanel;
    private TimeZoneSettingJPanel timeZoneSettingJPanel;
    private DesktopUISettingJPanel desktopUISettingJPanel;
    private NetworkSettingJPanel networkSettingJPanel;

    /**
     * Constructor to specify container and initialize UI components
     */
    public SettingsIFrame(CMISDesktopJFrame cDJF) {
        super(SETTINGS_TITLE, cDJF);

        // Panels
        // create tabbed pane to hold the settings tabs
        JTabbedPane settingsJTabbedPane = new JTabbedPane();
        getContentPane().setLayout(new BorderLayout());

        getContentPane().add(settingsJTabbedPane, BorderLayout.CENTER);

        //Initialize the 4 panels that hold the settings values
        startUpSettingJPanel =
            new StartUpSettingJPanel(cDJF.getSettings().getStartIM(),
                                     cDJF.getSettings().getQuickStart());
        timeZoneSettingJPanel =
            new TimeZoneSettingJPanel(cDJF.getSettings().getTimeZoneID());
        desktopUISettingJPanel =
            new DesktopUISettingJPanel(cDJF.getSettings().getDisplayToolbarText(),
                                       cDJF.getSettings().getSoundEnabled(),
                                       cDJF.getSettings().getLookAndFeelClassName(),
                                       cDJF.getSettings().getTableColor());
        networkSettingJPanel =
            new NetworkSettingJPanel(cDJF.getSettings().getProxyEnabled(),
                                     cDJF.getSettings().getProxyPort(),
                                     cDJF.getSettings().getProxyHost(),
                                     cDJF.getSettings().getUsePassword(), cDJF.getSettings().getProxyUserName(),
                                     cDJF.getSettings().getProxyPassword());

        // add tabs to tabbedpane
        settingsJTabbedPane.add("Start Up", startUpSettingJPanel);
        settingsJTabbedPane.add("Time Zone", timeZoneSettingJPanel);
        settingsJTabbedPane.add("Desktop", desktopUISettingJPanel);
        settingsJTabbedPane.add("Network", networkSettingJPanel);

        pack();
 
        //Add a Listener to save unsaved Settings values to desktop config file
        this.addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameClosing(InternalFrameEvent internalFrameEvent) {
                boolean saveChanges = false;
                setDefaultCloseOperation(DISPOSE_ON_CLOSE);
                if (unsavedDataExists()) {
                    //call up JOptionPane here
                    int n =
                        JOptionPane.showConfirmDialog(cmisDesktopJFrame, "Changes have not been saved. \n" +
                                                      "Do you want to save changes before continuing?", "Unsaved Changes",
                                                      JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                    saveChanges = (n == JOptionPane.YES_OPTION ? true : false);
                    if (n == JOptionPane.CANCEL_OPTION)
                        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                    else if (n == JOptionPane.NO_OPTION)
                        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
                }

                //persist changes
                if (saveChanges) {
                    //check startUpSettings panel
                    if (!startUpSettingJPanel.getChangesSaved()) {
                        //boolean value for startIM setting
                        boolean newValue = startUpSettingJPanel.isStartIMSelected();
                        cmisDesktopJFrame.getSettings().setStartIM(newValue);

                        //boolean value for quick start setting
                        newValue = startUpSettingJPanel.isQuickStartSelected();
                        cmisDesktopJFrame.getSettings().setQuickStart(newValue);

                        startUpSettingJPanel.setChangesSaved(true);
                    }

                    //check timezone settings panel
                    if (!timeZoneSettingJPanel.getChangesSaved()) {
                        //string value for timeZone setting
                        String newValue = timeZoneSettingJPanel.getTimeZoneID();

                        cmisDesktopJFrame.getSettings().setTimeZoneID(newValue);

                        //use newValue to get display name of timezone object
                        TimeZone timeZone = TimeZone.getTimeZone(newValue);
                        String timezoneName =
                            timeZone.getDisplayName(timeZone.inDaylightTime(new Date(System.currentTimeMillis())),
                                                    TimeZone.LONG);
                        //pass timezone name to main frame
                        cmisDesktopJFrame.setTimeZoneStatus(timezoneName);

                        timeZoneSettingJPanel.setChangesSaved(true);
                    }

                    //check desktopUISettings panel
                    if (!desktopUISettingJPanel.getChangesSaved()) {
                        //boolean value for displayToolbar-text setting
                        boolean newValue_Rich = desktopUISettingJPanel.isToolbarTextSelected();
                        cmisDesktopJFrame.getSettings().setDisplayToolbarText(newValue_Rich);

                        //boolean value for enable-sound  setting
                        boolean newValue = desktopUISettingJPanel.isEnableSoundSelected();
                        cmisDesktopJFrame.getSettings().setSoundEnabled(newValue);

                        //String value for look-and-feel setting
                        String newclassName = desktopUISettingJPanel.getLookAndFeelName();
                        cmisDesktopJFrame.getSettings().setLookAndFeelClassName(newclassName);

                        //String value for table-color setting
                        String newtableColor = desktopUISettingJPanel.getTableColor();
                        cmisDesktopJFrame.getSettings().setTableColor(newtableColor);

                        desktopUISettingJPanel.setChangesSaved(true);
                    }

                    //check networkSettings panel
                    if (!networkSettingJPanel.getChangesSaved()) {
                        //boolean value for enableProxy setting
                        boolean newValue_Enabled = networkSettingJPanel.isProxyEnabled();
                        cmisDesktopJFrame.getSettings().setProxyEnabled(newValue_Enabled);

                        //String value for proxyport setting
                        String proxyPort = networkSettingJPanel.getProxyPort();
                        cmisDesktopJFrame.getSettings().setProxyPort(proxyPort);

                        //String value for proxyhost setting
                        String proxyHost = networkSettingJPanel.getProxyHost();
                        cmisDesktopJFrame.getSettings().setProxyHost(proxyHost);

                        //boolean value for usepassword setting
                        boolean newValue_Password = networkSettingJPanel.isPasswordUsed();
                        cmisDesktopJFrame.getSettings().setUsePassword(newValue_Password);

                        //String value for proxy-username setting
                        String proxyUserName = networkSettingJPanel.getProxyUserName();
                        cmisDesktopJFrame.getSettings().setProxyUserName(proxyUserName);

                        //String value for proxy-password setting
                        String proxyPassword = networkSettingJPanel.getProxyPassword();
                        cmisDesktopJFrame.getSettings().setProxyPassword(proxyPassword);

                        networkSettingJPanel.setChangesSaved(true);
                    }

                    //call method to persist settings to desktop config file.
                    persistSettings();
                    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
                }
            }
        });


        //Action listener for closing when File>Exit is selected
        alClose = new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    doDefaultCloseAction();
                }
            };
    }

    /**
     *  Save all setting values using Settings class
     */
    private void persistSettings() {
        Settings s = cmisDesktopJFrame.getSettings();
        boolean settingsNotChanged = true;

        //store all setting values from Settings object
        boolean startim = s.getStartIM();
        boolean quickstart = s.getQuickStart();
        boolean playsound = s.getSoundEnabled();
        String tzid = s.getTimeZoneID();
        boolean displayToolbarText = s.getDisplayToolbarText();
        String lookAndFeel = s.getLookAndFeelClassName();
        String tableColor = s.getTableColor();

        boolean proxyEnabled = s.getProxyEnabled();
        String port = s.getProxyPort();
        String host = s.getProxyHost();
        boolean usePassword = s.getUsePassword();
        String userName = s.getProxyUserName();
        String password = s.getProxyPassword();


        try {
            //read(open) config file
            String settingsLocation =
                ConfigurationManager.getWriteLocation(SETTINGS_CONFIG_FILENAME).getFile();
            File inputFile = new File(settingsLocation);
            SAXBuilder builder = new SAXBuilder();
            Document doc = builder.build(inputFile);

            //change all values of Elements in config docuemnt
            //with values stored in settings obj
            //change value of startim Element
            Element startIMElm = doc.getRootElement().getChild("startim");
            startIMElm.setText(new Boolean(startim).toString());
            //change value of quickstart Element
            Element quickStartElm = doc.getRootElement().getChild("quickstart");
            quickStartElm.setText(new Boolean(quickstart).toString());
            //change value of timezoneid Element
            Element timeZoneIDElm = doc.getRootElement().getChild("timezoneid");
            timeZoneIDElm.setText(tzid);

            //change value of displayToolbarText Elt
            Element displayToolbarTextElm =
                doc.getRootElement().getChild("displayToolbarText");
            displayToolbarTextElm.setText(new Boolean(displayToolbarText).toString());
            //change value of tablecolor Elt
            Element tableColorElm = doc.getRootElement().getChild("tablecolor");
            tableColorElm.setText(tableColor);

            //change value of look-and-feel Element
            Element lookAndFeelElm = doc.getRootElement().getChild("lookandfeel");
            if (lookAndFeelElm != null) {
                lookAndFeelElm.setText(desktopUISettingJPanel.getLookAndFeelName());
            }

            //change value of soundEnabled Element
            Element soundEnabledElm = doc.getRootElement().getChild("playsound");
            soundEnabledElm.setText(new Boolean(playsound).toString());

            //change value under proxyenabled tag
            Element proxyEnabledElm = doc.getRootElement().getChild("proxySet");
            proxyEnabledElm.setText(new Boolean(proxyEnabled).toString());

            //change value of port elemeent
            Element proxyPortElm = doc.getRootElement().getChild("port");
            proxyPortElm.setText(port);

            //change value of proxy host Element
            Element hostElm = doc.getRootElement().getChild("host");
            hostElm.setText(host);

            //change value of usepassword Element
            Element usesPasswordElm = doc.getRootElement().getChild("usePassword");
            usesPasswordElm.setText(new Boolean(usePassword).toString());

            //change value of proxy user name Element
            Element uNameElm = doc.getRootElement().getChild("userName");
            uNameElm.setText(userName);

            //encrypt password with key
            //change value of password Element
            Element passwordElm = doc.getRootElement().getChild("password");

            //change value of encrypted tag
            Element encryptedElm = doc.getRootElement().getChild("encrypted");

            if (encryptedElm == null) {
                //create element if not found
                encryptedElm = new Element("encrypted");
                doc.getRootElement().addContent(encryptedElm);
            }

            try {
                // placeholder key bytes
                byte[] keyValue = new byte[] {
                    (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
                    (byte)0x00, (byte)0x00, (byte)0x00
                };

                //create Key instance from byte array with DES algorithm
                DESKeySpec deseKeySpec = new DESKeySpec(keyValue);
                SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("DES");
                SecretKey key = keyfactory.generateSecret(deseKeySpec);

                //encrypt password string into byte array
                byte[] iv = new byte[] { (byte)'b', (byte)'c', (byte)'>', (byte)'j', (byte)':',
                                         (byte)'z', (byte)'B', (byte)'\u0015' };
                IvParameterSpec ivSpec = new IvParameterSpec(iv);
                Cipher cipher = Cipher.getInstance("DES/CFB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);

                byte[] encodedPasswordText = cipher.doFinal(password.getBytes());

                //BASE 64 format of encoded password
                String passwordString = java.util.Base64.getEncoder().encodeToString(encodedPasswordText);

                //set the value of encoded text and the encrypted element
                //as true
                passwordElm.setText(passwordString);
                encryptedElm.setText("true");
            } catch (GeneralSecurityException e) {
                System.err.println(e);
                passwordElm.setText("");
            }

            //write document with changes out to config file
            try {
                // Get an output object
                XMLOutputter xml_out = new XMLOutputter();

                // Omit the encoding declaration
                xml_out.setOmitEncoding(true);

                // Set text normalization to false
                xml_out.setTextNormalize(false);

                FileWriter outstream = new FileWriter(settingsLocation);

                // Write the document to the config file
                xml_out.output(doc, outstream);
                outstream.close();
            } catch (IOException ie) {
                settingsNotChanged = false;
                logWarning("Unable to save Settings. - " + ie);
            }
        } catch (JDOMException | IOException jdome) {
            settingsNotChanged = false;
            logWarning("Unable to save Settings. - " + jdome);
        }

        //make success/failure messagedialog to display message
        if (settingsNotChanged) {
            //set system settings to new property values
            cmisDesktopJFrame.setDisplayToolbarText(displayToolbarText);
            cmisDesktopJFrame.setLookAndFeelClassName(lookAndFeel);
            cmisDesktopJFrame.setTableColor(tableColor);

            JOptionPane.showMessageDialog(cmisDesktopJFrame, "Settings saved successfully!\nSettings may not take effect until the application is restarted.",
                                          "Settings",
                                          JOptionPane.INFORMATION_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(cmisDesktopJFrame, "Save operation failed!",
                                          "Settings",
                                          JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Log warning methods
     *
     */
    private void logWarning(String msg) {
        logger.warning(LOG_PREFIX + msg);
    }


    /**
     * Common methods
     *
     */
    public void configureFileDesktopMenu(FileDesktopMenu fileDesktopMenu) {
        //Set File Menu Save Item visible (menu id = 4)
        fileDesktopMenu.setMenuItemVisible(4, true);

        //Set File Menu Save Item Listener
        fileDesktopMenu.setMenuItemActionListener(4,
                                                  new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {

                    //check startUpSettings panel
                    if (!startUpSettingJPanel.getChangesSaved()) {
                        //boolean value for startIM setting
                        boolean newValue = startUpSettingJPanel.isStartIMSelected();
                        cmisDesktopJFrame.getSettings().setStartIM(newValue);

                        //boolean value for quick start setting
                        newValue = startUpSettingJPanel.isQuickStartSelected();
                        cmisDesktopJFrame.getSettings().setQuickStart(newValue);

                        startUpSettingJPanel.setChangesSaved(true);
                    }

                    //check timezone settings panel
                    if (!timeZoneSettingJPanel.getChangesSaved()) {
                        //string value for timeZone setting
                        String newValue = timeZoneSettingJPanel.getTimeZoneID();

                        cmisDesktopJFrame.getSettings().setTimeZoneID(newValue);

                        //use newValue to get display name of timezone object
                        TimeZone timeZone = TimeZone.getTimeZone(newValue);
                        String timezoneName =
                            timeZone.getDisplayName(timeZone.inDaylightTime(new Date(System.currentTimeMillis())),
                                                    TimeZone.LONG);
                        //pass timezone name to main frame
                        cmisDesktopJFrame.setTimeZoneStatus(timezoneName);

                        timeZoneSettingJPanel.setChangesSaved(true);
                    }

                    //check desktopUISettings panel
                    if (!desktopUISettingJPanel.getChangesSaved()) {
                        //boolean value for displayToolbar-text setting
                        boolean newValue_Rich = desktopUISettingJPanel.isToolbarTextSelected();
                        cmisDesktopJFrame.getSettings().setDisplayToolbarText(newValue_Rich);

                        //boolean value for enable-sound  setting
                        boolean newValue = desktopUISettingJPanel.isEnableSoundSelected();
                        cmisDesktopJFrame.getSettings().setSoundEnabled(newValue);

                        //String value for look-and-feel setting
                        String newclassName = desktopUISettingJPanel.getLookAndFeelName();
                        cmisDesktopJFrame.getSettings().setLookAndFeelClassName(newclassName);

                        //String value for table-color setting
                        String newtableColor = desktopUISettingJPanel.getTableColor();
                        cmisDesktopJFrame.getSettings().setTableColor(newtableColor);

                        desktopUISettingJPanel.setChangesSaved(true);
                    }

                    //check networkSettings panel
                    if (!networkSettingJPanel.getChangesSaved()) {
                        //boolean value for enableProxy setting
                        boolean newValue_Enabled = networkSettingJPanel.isProxyEnabled();
                        cmisDesktopJFrame.getSettings().setProxyEnabled(newValue_Enabled);

                        //String value for proxyport setting
                        String proxyPort = networkSettingJPanel.getProxyPort();
                        cmisDesktopJFrame.getSettings().setProxyPort(proxyPort);

                        //String value for proxyhost setting
                        String proxyHost = networkSettingJPanel.getProxyHost();
                        cmisDesktopJFrame.getSettings().setProxyHost(proxyHost);

                        //boolean value for usepassword setting
                        boolean newValue_Password = networkSettingJPanel.isPasswordUsed();
                        cmisDesktopJFrame.getSettings().setUsePassword(newValue_Password);

                        //String value for proxy-username setting
                        String proxyUserName = networkSettingJPanel.getProxyUserName();
                        cmisDesktopJFrame.getSettings().setProxyUserName(proxyUserName);

                        //String value for proxy-password setting
                        String proxyPassword = networkSettingJPanel.getProxyPassword();
                        cmisDesktopJFrame.getSettings().setProxyPassword(proxyPassword);

                        networkSettingJPanel.setChangesSaved(true);
                    }
                    persistSettings();

                }
            });
        //Set File Menu Save Item ToolBar visible (menu id = 4)
        fileDesktopMenu.setAvailableOnToolBar(4, true);

        //Set File Menu Exit Item visible (menu id = 3)
        fileDesktopMenu.setMenuItemVisible(3,
                                           true);

        //Set File Menu Exit Item Listener
        fileDesktopMenu.setMenuItemActionListener(3,
                                                  alClose);
    }

    /**
     * getHelpID()
     * Retrieves the pre-configured help id for the "Settings"
     * application from a configuration file
     */
    public String getHelpID() {
        String helpID = null;
        try {
            helpID = ConfigurationManager.getConfiguration(SETTINGS_APP_CONFIG_FILENAME)
                .getString("settingsiframe/helpid");
        } catch (ConfigurationException ce) {
            logWarning(new StringBuffer().append("Unable to retrieve" +
                                                 " SettingsIFrame's Help ID. - ").append(ce).toString());
        }
        return helpID;
    }
    
    public boolean unsavedDataExists() {
        if (!startUpSettingJPanel.getChangesSaved() ||
            !timeZoneSettingJPanel.getChangesSaved() ||
            !desktopUISettingJPanel.getChangesSaved() ||
            !networkSettingJPanel.getChangesSaved())
            return true;
        return false;
    }
}
