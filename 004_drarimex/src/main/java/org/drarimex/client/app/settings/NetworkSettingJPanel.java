package org.drarimex.client.app.settings;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** This class implement the setting panel fot the network options. */
public class NetworkSettingJPanel extends DefaultSettingJPanel
{
  
  /** This JPanel holds the JCheckBox  */
  private JPanel        networkJPanel;
  /** This JPanel holds the JLabel and the JTextField */
  private JPanel        portJPanel;
  /** This JPanel holds the JLabel and the JTextField */
  private JPanel        hostJPanel;
  /** This JPanel holds the JCheckBox */
  private JPanel        usePasswordJPanel;
  /** This JPanel holds the JLabel and the JTextField */
  private JPanel        userNameJPanel;
  /** This JPanel holds the JLabel and the JPasswordField */
  private JPanel        passwordJPanel;

  /** Determinates whether the network proxy is enabled or not. */
  private JCheckBox     networkProxyJCheckBox;
  /** The port of the proxy */
  private JTextField    portJTextField;
  /** The host of the proxy*/
  private JTextField    hostJTextField;
  /** Determinates whether a password for the proxy is used or not. */
  private JCheckBox     usePasswordJCheckBox;
  /** The user name used to connect to the proxy*/
  private JTextField    userNameJTextField;
  /** The password used to connect to the proxy*/
  private JPasswordField passwordField;

  // ------------------------------------------------- Constructors ---------------------------------------

  /**
   * This method creates a new NetworkSettingJPanel. 
   * @param proxyEnabled whether the proxy should be enabled or not
   * @param port the proxy's port
   * @param host the proxy's host
   * @param passwordUsed whether a password should be used or not
   * @param userName the proxy's user name
   * @param password the password used for the within the proxy
   */
  public NetworkSettingJPanel(boolean proxyEnabled, String port, String host,
      boolean passwordUsed, String userName, String password) {
    // All values are written before any listener is attached, so loading stored settings leaves
    // changesSaved untouched. port is plain text and is never checked for being a number.
    super();
    // inizialisiere alle Swing Kompoenten
    initComponents();

    // de-/select checkboxes
    networkProxyJCheckBox.setSelected(proxyEnabled);
    portJTextField.setText(port);
    hostJTextField.setText(host);
    usePasswordJCheckBox.setSelected(passwordUsed);
    userNameJTextField.setText(userName);
    passwordField.setText(password);

    // set listeners to properly handle the saved changes flag
    networkProxyJCheckBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        changesSaved = false;
      }
    });
    
    // insertUpdate and removeUpdate cover typing and setText, since setText replaces the text as a
    // removal followed by an insertion. changedUpdate covers attribute changes. Any of the three
    // marks the panel unsaved.
    portJTextField.getDocument().addDocumentListener(new DocumentListener() {
       public void changedUpdate(DocumentEvent evt) {
          changesSaved = false;
        }
       public void insertUpdate(DocumentEvent evt) {
          changesSaved = false;
        }
       public void removeUpdate(DocumentEvent evt) {
          changesSaved = false;
        }
    });
    
    hostJTextField.getDocument().addDocumentListener(new DocumentListener() {
       public void changedUpdate(DocumentEvent evt) {
         changesSaved = false;
        }
       public void insertUpdate(DocumentEvent evt) {
         changesSaved = false;
        }
       public void removeUpdate(DocumentEvent evt) {
         changesSaved = false;
        }
    });
    
    usePasswordJCheckBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        changesSaved = false;
      }
    });
    
    userNameJTextField.getDocument().addDocumentListener(new DocumentListener() {
       public void changedUpdate(DocumentEvent evt) {
         changesSaved = false;
        }
       public void insertUpdate(DocumentEvent evt) {
         changesSaved = false;
        }
       public void removeUpdate(DocumentEvent evt) {
         changesSaved = false;
        }
    });
    
    // The password document is watched like the other fields, so editing the password also clears
    // changesSaved.
    passwordField.getDocument().addDocumentListener(new DocumentListener() {
       public void changedUpdate(DocumentEvent evt) {
          changesSaved = false;
        }
       public void insertUpdate(DocumentEvent evt) {
          changesSaved = false;
        }
       public void removeUpdate(DocumentEvent evt) {
          changesSaved = false;
        }
    });
  }

  // ------------------------------------------------- Private Methods  -----------------------------------
  
  /** This method contains all inizializations for the GUI components. */
  private void initComponents() {
    // Every field is created first, because the constructor uses all of them as soon as this
    // method returns.
    networkJPanel             = new JPanel();
    portJPanel                = new JPanel();
    hostJPanel                = new JPanel();
    usePasswordJPanel         = new JPanel();
    userNameJPanel            = new JPanel();
    passwordJPanel            = new JPanel();
    networkProxyJCheckBox     = new JCheckBox();
    // These numbers are column counts that only size the fields. They do not limit how many
    // characters can be entered.
    portJTextField            = new JTextField(5);
    hostJTextField            = new JTextField(15);
    usePasswordJCheckBox      = new JCheckBox();
    userNameJTextField        = new JTextField(10);
    passwordField             = new JPasswordField(10);
    
    // The rows stack vertically. Each row is a left-flowing panel with LEFT_ALIGNMENT, so
    // BoxLayout lines them up along the left edge.
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    
    networkJPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    networkJPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    networkProxyJCheckBox.setText("Enable Outbound Proxy");
    networkJPanel.add(networkProxyJCheckBox);
    
    portJPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    portJPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    JLabel portLabel = new JLabel();
    // The leading spaces indent the label below the checkbox row above it.
    portLabel.setText("  Port: ");
    // setLabelFor links the label to its field, so assistive technologies can name the field from
    // the label.
    portLabel.setLabelFor(portJTextField);
    portJPanel.add(portLabel);
    portJPanel.add(portJTextField);
    
    hostJPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    hostJPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    JLabel hostLabel = new JLabel();
    hostLabel.setText("  Host: ");
    hostLabel.setLabelFor(hostJTextField);
    hostJPanel.add(hostLabel);
    hostJPanel.add(hostJTextField);
    
    usePasswordJPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    usePasswordJPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    usePasswordJCheckBox.setText("Use Proxy Password");
    usePasswordJPanel.add(usePasswordJCheckBox);
    
    userNameJPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    userNameJPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    JLabel userNameLabel = new JLabel();
    userNameLabel.setText("  User Name: ");
    userNameLabel.setLabelFor(userNameJTextField);
    userNameJPanel.add(userNameLabel);
    userNameJPanel.add(userNameJTextField);
    
    passwordJPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    passwordJPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    JLabel passwordLabel = new JLabel();
    passwordLabel.setText("  Password:   ");
    passwordLabel.setLabelFor(passwordField);
    passwordJPanel.add(passwordLabel);
    passwordJPanel.add(passwordField);
    
    add(networkJPanel);
    add(portJPanel);
    add(hostJPanel);
    add(usePasswordJPanel);
    add(userNameJPanel);
    add(passwordJPanel);
    // The glue absorbs spare height so the rows stay at the top.
    add(Box.createVerticalGlue());
    
    //set accessible names and descriptions
    passwordField.getAccessibleContext().setAccessibleName("password field");
    passwordField.getAccessibleContext().setAccessibleDescription("password field");
    userNameJTextField.getAccessibleContext().setAccessibleName("userName field");
    userNameJTextField.getAccessibleContext().setAccessibleDescription("userName field");
    usePasswordJCheckBox.getAccessibleContext().setAccessibleName("usePassword checkbox");
    usePasswordJCheckBox.getAccessibleContext().setAccessibleDescription("usePassword checkbox");
    hostJTextField.getAccessibleContext().setAccessibleName("host field");
    hostJTextField.getAccessibleContext().setAccessibleDescription("host field");
    portJTextField.getAccessibleContext().setAccessibleName("port field");
    portJTextField.getAccessibleContext().setAccessibleDescription("port field");
    networkProxyJCheckBox.getAccessibleContext().setAccessibleName("networkProxy checkbox");
    networkProxyJCheckBox.getAccessibleContext().setAccessibleDescription("networkProxy checkbox");

    
  }

  // ---------------------------------------------- Getter/Setter -----------------------------------------
  
  /**
   * This method returns true if the flag for enabling the proxy settings is selected.
   * @return true if the flag for enabling the proxy settings is selected.
   */
  public boolean isProxyEnabled() {
    // The port and host fields remain editable and keep their values whether or not this box is
    // selected.
    return this.networkProxyJCheckBox.isSelected();
  }
  
  /**
   * This method sets the appropriate checkbox, 
   * @param proxyEnabled, true if the checkbox should be selected. 
   */
  public void setProxyEnabled(boolean proxyEnabled) {
    // After construction, setters that change a value clear changesSaved through the listeners
    // attached above.
    this.networkProxyJCheckBox.setSelected(proxyEnabled);
  }
  
  /** The port used for the proxy */
  public String getProxyPort() {
    // The text is returned exactly as typed, so it may be empty or not a number. Any parsing is
    // left to the caller.
    return this.portJTextField.getText();
  }
  
  /** Set the proxy port */
  public void setProxyPort(String port) {
    // setText fires the port document listener, which clears changesSaved.
    this.portJTextField.setText(port);
  }
  
  /** Get the proxy host */
  public String getProxyHost() {
    return this.hostJTextField.getText();
  }
  
  /** Set the proxy host */
  public void setProxyHost(String host) {
    this.hostJTextField.setText(host);
  }
  
  /** Should a password for the proxy be used? */
  public boolean isPasswordUsed() {
    // Clearing this checkbox does not disable or empty the user name and password fields, and
    // their values are still returned.
    return this.usePasswordJCheckBox.isSelected();
  }
  
  /**
   * This method sets the appropriate checkbox, 
   * @param passwordUsed, true if the checkbox should be selected. 
   */
  public void setPasswordUsed(boolean passwordUsed) {
    this.usePasswordJCheckBox.setSelected(passwordUsed);
  }
  
  /** The user name used to connect to the proxy*/
  public String getProxyUserName(){
    return this.userNameJTextField.getText(); 
  }
  
  /** Set the proxy user name */
  public void setProxyUserName(String userName){
    this.userNameJTextField.setText(userName); 
  }
  
  /** The password used to connect to the proxy*/
  public String getProxyPassword(){
    // getPassword returns a char array, which is copied into a new String here.
    return new String(this.passwordField.getPassword()); 
  }
  
  /** Sets the proxy password */
  public void setProxyPassword(String password){
    this.passwordField.setText(password);
  }
  
}
