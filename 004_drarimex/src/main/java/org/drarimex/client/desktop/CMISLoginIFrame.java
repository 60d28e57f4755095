/*
 * Builds the desktop's login window: a logo, a privacy notice, username, password and COG fields,
 * and OK and Cancel buttons, centred on the main desktop pane. After the frame closes, callers
 * read which button was pressed through getSelectedButton and the entries through getUsername,
 * getPassword and getCOGName. When the dynamic COG list is switched on, each username edit
 * refreshes a timestamp, and one pooled worker waits until the name has been still for a second.
 * That worker then asks the install service for that operator's COGs and refills the combo box on
 * the event thread through initializeCOGNames. The static last-username and last-COG values
 * outlive each frame, so the next login frame starts with the previous entries.
 */
package org.drarimex.client.desktop;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.client.installation.InstallClientCommunication;
import org.drarimex.client.installation.InstallationTool;
import org.drarimex.common.threadpool.AsyncAction;
import org.drarimex.common.threadpool.ThreadPool;
import org.drarimex.common.vpn.VPNException;
import org.drarimex.common.vpn.VPNManager;

/**
 * The frame must be built on the event thread, and setUseDynamicCOGList must be called before
 * typing starts for the lookup to run.
 */
public class CMISLoginIFrame extends DefaultAppIFrame {
	public static final int OK_BUTTON = 1;
	public static final int CANCEL_BUTTON = 2;
	
	/**
	 * These are static, so they are shared by every login frame; OK sets them and later frames
	 * prefill from them.
	 */
	private static String lastUsername = null;
	private static String lastCOGName = null;	

	private static final String LOGIN_TITLE = "DMI-Services Desktop Login";
	private final String INVALID_FIELD = "Invalid Field";
	private final String PRIVACY_STATEMENT = "DMI-Services is provided solely for official " +
					"public safety use.  Disclosure of personal information should not be made to anyone who is not part " +
					"of official public safety activities.";
	private final String EMPTY_FIELD = "All fields must contain a value.";
	
	private final int PIXELS_BETWEEN_FIELDS = 15;

	/**
	 * Starts as CANCEL_BUTTON, so a frame closed by any path other than a valid OK reports cancel.
	 */
	private int selectedButton = CANCEL_BUTTON;
	/**
	 * Only the public accessors read or write this flag in this class.
	 */
	private boolean inErrorState = false;
	/**
	 * While false, jtxtfdUsername_valueChanged returns at once and the COG list stays as callers
	 * set it.
	 */
	private boolean useDynamicCOGList = false;
	
	/**
	 * One install-service connection is shared by the lookups; OK's Enter handler closes it and
	 * sets it to null.
	 */
	InstallClientCommunication installComm = null;
	
	private ThreadPool workThreadPool = new ThreadPool(); 
	/**
	 * Time in milliseconds of the latest username event; the event thread writes it and the pooled
	 * worker polls it.
	 */
	private long lastUserNameChange = 0;
	/**
	 * Set by the first Enter that reaches checkIfEnterPressed and never cleared, so later Enter
	 * presses in the fields do nothing.
	 */
	private boolean enterPressed = false;
	/**
	 * Holds a copy of the last map given to initializeCOGNames, with names as keys and ids as
	 * values; selectCOG searches it.
	 */
	private Hashtable cogTable = new Hashtable();

	/**
	 * constructor
	 */
	public CMISLoginIFrame(CMISDesktopJFrame cmisDesktopJFrame) {
		super(LOGIN_TITLE, cmisDesktopJFrame);

		// add the header logo
		JPanel jpnl = new JPanel();
		jpnl.setLayout(new BoxLayout(jpnl, BoxLayout.Y_AXIS));
		JLabel jlblLogo = new JLabel(cmislogo);
		jlblLogo.getAccessibleContext().setAccessibleName("cmis logo label");
		jlblLogo.getAccessibleContext().setAccessibleDescription("cmis logo label");					   
		jlblLogo.setLabelFor(jlblPrivacyStmt);					   
		jlblLogo.setAlignmentX(Component.CENTER_ALIGNMENT);
		jpnl.add(jlblLogo);
		
		// add the privacy statement
		jlblPrivacyStmt = new JTextArea(PRIVACY_STATEMENT, 2, 25);
		jlblPrivacyStmt.setLineWrap(true);
		jlblPrivacyStmt.setWrapStyleWord(true);
		jlblPrivacyStmt.setBackground(Color.white);
		jlblPrivacyStmt.setFont(new Font("Arial", Font.PLAIN, 9));
		jlblPrivacyStmt.setEditable(false);
		// Disabling the area stops focus and editing, and the disabled text colour keeps the
		// notice readable in black.
		jlblPrivacyStmt.setEnabled(false);
		jlblPrivacyStmt.setDisabledTextColor(Color.black);
		jspPrivacyStmt = new JScrollPane(jlblPrivacyStmt);
		jspPrivacyStmt.setBorder(javax.swing.BorderFactory.createLineBorder(SystemColor.desktop,2));
		jspPrivacyStmt.setPreferredSize(new Dimension(jlblLogo.getWidth(), 35));
		jpnl.add(jspPrivacyStmt);
		
		jpnl.add(Box.createRigidArea(new Dimension(0, PIXELS_BETWEEN_FIELDS)));

		// prep the panel for the login dialog fields
		JPanel jpnlLogin = new JPanel();
		initLoginPanel(jpnlLogin);
		jpnlLogin.setAlignmentX(Component.CENTER_ALIGNMENT);
		jpnl.add(jpnlLogin);

		jpnl.add(Box.createRigidArea(new Dimension(0, PIXELS_BETWEEN_FIELDS)));

		// add the ok/cancel button panel
		JPanel jpnlOkCancel = new JPanel();
		initOkCancelPanel(jpnlOkCancel);
		jpnlOkCancel.setAlignmentX(Component.CENTER_ALIGNMENT);
		jpnl.add(jpnlOkCancel);

		jpnl.add(Box.createRigidArea(new Dimension(0, PIXELS_BETWEEN_FIELDS)));

		// finish up
		this.getContentPane().add(jpnl);
		// pack must come before the centring below, because that step uses this frame's width and
		// height.
		pack();

		jpnl.repaint();

		// make it non-resizeable, non-iconifiable
		this.setMaximizable(false);
		this.setIconifiable(false);
		this.setResizable(false);
		this.setClosable(false);
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// size the frame slightly below the screen height and validate it so
		// the desktop pane reports its real size
		screenSize.height = screenSize.height - 50;
		cmisDesktopJFrame.setSize(screenSize);
		cmisDesktopJFrame.validate();
		// The pane size is read only after validate, so the centring uses the laid-out size. For
		// example, a 1280x900 pane and a 400x300 login frame give the location (440, 300).
		final Dimension desktopSize = cmisDesktopJFrame.getMainJDesktopPane().getSize();

		// center on the desktop pane
		this.setLocation((desktopSize.width/2) - (this.getWidth()/2),
		                 (desktopSize.height/2) - (this.getHeight() / 2));


		// Each activation focuses the username field if it is blank, otherwise the password field,
		// so a prefilled name lets the user type the password at once.
		addInternalFrameListener(new InternalFrameAdapter()
		{
			public void internalFrameActivated(InternalFrameEvent e)
			{
				// Trim means a name of only spaces still counts as blank here, even though
				// getUsername accepts it.
				if(jtxtfdUsername.getText().trim().length() == 0) {
					jtxtfdUsername.requestFocus();
				}
				else {
					jpswdPassword.requestFocus();
				}
			}
		});

		// if a change is noticed, then call the accessor
		jtxtfdUsername.addInputMethodListener(new InputMethodListener() {
			public void inputMethodTextChanged(InputMethodEvent e) {
				// Several listeners lead here for one keystroke, which costs nothing extra: each
				// call only moves the timestamp forward, and no second worker starts while one is
				// busy.
				jtxtfdUsername_valueChanged();
			}
			public void caretPositionChanged(InputMethodEvent e) { }
		});

		// if a change is noticed, then call the accessor
		jtxtfdUsername.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				jtxtfdUsername_valueChanged();				
			}
		});

		// if a change is noticed, then call the accessor
		jtxtfdUsername.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent arg0) {
				jtxtfdUsername_valueChanged();				
			}
			public void keyTyped(KeyEvent e) {
				jtxtfdUsername_valueChanged();				
			}
		});
		
		// pressing enter clicks the ok button
		jtxtfdUsername.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				checkIfEnterPressed(e);
			}
		});
		
		// pressing enter clicks the ok button
		jpswdPassword.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				checkIfEnterPressed(e);				
			}
		});
		
		// pressing enter clicks the ok button
		jcboboxCOGName.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				checkIfEnterPressed(e);				
			}
		});

		// close any VPN client that is already open
        if ( VPNManager.useVPN() ) {
            // When VPN is in use, any client already running is shut down first; if that fails, a
            // message is shown and building the frame continues.
            try {
                VPNManager.exitVPNClient();
            } catch (VPNException vpne) {
                JOptionPane.showMessageDialog(null, "Error closing VPN client that is already open");
            }
		}

	}

	/**
	 * initLoginPanel - initialize the add in sub panel
	 */
	private void initLoginPanel(JPanel jpnl) {
		Color bgColor = jpnl.getBackground();
		Color txtColor = Color.black;
		
		// Preferred, minimum and maximum sizes are all set to the same values, so the X-axis
		// BoxLayout cannot stretch or shrink the labels and fields and the rows stay lined up.
		int labelWidth = 150;
		int labelHeight = 16;
		int fieldWidth = 150;
		int fieldHeight = 20;

		jpnlUsername = new JPanel();
		jlblUsername = new JLabel();
		jtxtfdUsername = new JTextField();

		jpnlPassword = new JPanel();
		jlblPassword = new JLabel();
		jpswdPassword = new JPasswordField();

		jpnlCOGName = new JPanel();
		jlblCOGName = new JLabel();
		jcboboxCOGName = new JComboBox();

		jpnl.setLayout(new BoxLayout(jpnl, BoxLayout.Y_AXIS));

		// User Name
		jpnlUsername.setLayout(new BoxLayout(jpnlUsername, BoxLayout.X_AXIS));
		jpnlUsername.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		jlblUsername.setPreferredSize(new Dimension(labelWidth, labelHeight));
		jlblUsername.setMinimumSize(new Dimension(labelWidth, labelHeight));
		jlblUsername.setText("Operator Login Name: ");
		jlblUsername.setHorizontalAlignment(SwingConstants.RIGHT);
		jlblUsername.setMaximumSize(new Dimension(labelWidth, labelHeight));
		jlblUsername.setForeground(txtColor);
		jlblUsername.setLabelFor(jtxtfdUsername);
		jpnlUsername.add(jlblUsername);
		
		jtxtfdUsername.setPreferredSize(new Dimension(fieldWidth, fieldHeight));
		jtxtfdUsername.setMaximumSize(new Dimension(fieldWidth, fieldHeight));
		jtxtfdUsername.setHorizontalAlignment(SwingConstants.LEFT);
		jtxtfdUsername.setMinimumSize(new Dimension(fieldWidth, fieldHeight));

		// set last used username if available
		if (lastUsername != null)
			jtxtfdUsername.setText(lastUsername);
			
		jpnlUsername.add(jtxtfdUsername);

		jpnl.add(jpnlUsername);
		
		// Password
		jpnlPassword.setLayout(new BoxLayout(jpnlPassword, BoxLayout.X_AXIS));
		jpnlPassword.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		jlblPassword.setPreferredSize(new Dimension(labelWidth, labelHeight));
		jlblPassword.setMinimumSize(new Dimension(labelWidth, labelHeight));
		jlblPassword.setText("Password: ");
		jlblPassword.setHorizontalAlignment(SwingConstants.RIGHT);
		jlblPassword.setMaximumSize(new Dimension(labelWidth, labelHeight));
		jlblPassword.setForeground(txtColor);
		jlblPassword.setLabelFor(jpswdPassword);
		jpnlPassword.add(jlblPassword);
		
		jpswdPassword.setPreferredSize(new Dimension(fieldWidth, fieldHeight));
		jpswdPassword.setMaximumSize(new Dimension(fieldWidth, fieldHeight));
		jpswdPassword.setHorizontalAlignment(SwingConstants.LEFT);
		jpswdPassword.setMinimumSize(new Dimension(fieldWidth, fieldHeight));
		jpnlPassword.add(jpswdPassword);
		
		jpnl.add(jpnlPassword);
		
		// COGName
		jpnlCOGName.setLayout(new BoxLayout(jpnlCOGName, BoxLayout.X_AXIS));
		jpnlCOGName.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		jlblCOGName.setPreferredSize(new Dimension(labelWidth, labelHeight));
		jlblCOGName.setMinimumSize(new Dimension(labelWidth, labelHeight));
		jlblCOGName.setText("COG: ");
		jlblCOGName.setHorizontalAlignment(SwingConstants.RIGHT);
		jlblCOGName.setMaximumSize(new Dimension(labelWidth, labelHeight));
		jlblCOGName.setForeground(txtColor);
		jlblCOGName.setLabelFor(jcboboxCOGName);
		jpnlCOGName.add(jlblCOGName);

		// The COG box is 300 pixels wide, twice the other fields, to fit long names.
		jcboboxCOGName.setPreferredSize(new Dimension(300, fieldHeight));
		jcboboxCOGName.setMaximumSize(new Dimension(300, fieldHeight));
		jcboboxCOGName.setMinimumSize(new Dimension(300, fieldHeight));
		
		// Accessibility
		jlblUsername.getAccessibleContext().setAccessibleName("Username label");
		jlblUsername.getAccessibleContext().setAccessibleDescription("Username label");					   
		jtxtfdUsername.getAccessibleContext().setAccessibleName("user name input field");
		jtxtfdUsername.getAccessibleContext().setAccessibleDescription("user name input field");					   
		jlblPassword.getAccessibleContext().setAccessibleName("Password label");
		jlblPassword.getAccessibleContext().setAccessibleDescription("Password label");					   
		jpswdPassword.getAccessibleContext().setAccessibleName("password field");
		jpswdPassword.getAccessibleContext().setAccessibleDescription("password field");					   
		jlblCOGName.getAccessibleContext().setAccessibleName("COGName label");
		jlblCOGName.getAccessibleContext().setAccessibleDescription("COGName label");					   
		jcboboxCOGName.getAccessibleContext().setAccessibleName("cog name selection");
		jcboboxCOGName.getAccessibleContext().setAccessibleDescription("cog name selection");					   
		jlblPrivacyStmt.getAccessibleContext().setAccessibleName("PrivacyStmt label");
		jlblPrivacyStmt.getAccessibleContext().setAccessibleDescription("PrivacyStmt label");


		((BasicComboBoxRenderer)jcboboxCOGName.getRenderer()).setHorizontalAlignment(SwingConstants.LEFT);

		jpnlCOGName.add(jcboboxCOGName);

		jpnl.add(jpnlCOGName);
	}

	/**
	 * initOkCancelPanel
	 */
	private void initOkCancelPanel(JPanel jpnl) {

		jbtnOk = new JButton();
		jlblBlank = new JLabel();
		jbtnCancel = new JButton();

		jpnl.setLayout(new BoxLayout(jpnl, BoxLayout.X_AXIS));

		// Both buttons are fixed at 80x27, and the 30-pixel blank label between them acts as a
		// fixed gap.
		jbtnOk.setPreferredSize(new Dimension(80, 27));
		jbtnOk.setMaximumSize(new Dimension(80, 27));
		jbtnOk.setText("OK");
		jbtnOk.setMinimumSize(new Dimension(80, 27));
		jbtnOk.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					// After the click, the shared lookup connection is closed and cleared, so a
					// later lookup opens a new one.
					jbtnOk.doClick();
					
					if ( installComm != null ) {
						installComm.closeSocketConnection();
						installComm = null;
					}
				}
			}
		});
		jbtnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// An invalid entry only shows a message; selectedButton stays unchanged and the
				// frame stays open.
				if (!isFieldsValid()) {
					CMISDesktopMessage.getInstance().showMessage(
					                                             cmisDesktopJFrame.getMainJDesktopPane(),
					                                             EMPTY_FIELD,
					                                             INVALID_FIELD);
				}
				else {
					// The wait cursor is shown while the last entries are stored and the close
					// action runs, and it is reset afterwards.
					CMISLoginIFrame.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

					selectedButton = OK_BUTTON;
					setLastSelectedVariables();
					doDefaultCloseAction();

					CMISLoginIFrame.this.setCursor(Cursor.getDefaultCursor());
				}
			}
		});
		jpnl.add(jbtnOk);

		jlblBlank.setPreferredSize(new Dimension(30, 27));
		jlblBlank.setMinimumSize(new Dimension(30, 27));
		jlblBlank.setText(" ");
		jlblBlank.setMaximumSize(new Dimension(30, 27));

		jbtnCancel.setPreferredSize(new Dimension(80, 27));
		jbtnCancel.setMaximumSize(new Dimension(80, 27));
		jbtnCancel.setText("Cancel");
		jbtnCancel.setMinimumSize(new Dimension(80, 27));
		jbtnCancel.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					jbtnCancel.doClick();
				}
			}
		});
		jbtnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel skips validation and leaves the remembered username and COG untouched.
				selectedButton = CANCEL_BUTTON;
				doDefaultCloseAction();
			}
		});
		
		jbtnOk.getAccessibleContext().setAccessibleName("Ok button");
		jbtnOk.getAccessibleContext().setAccessibleDescription("Ok button");					   
		jlblBlank.getAccessibleContext().setAccessibleName("Blank label");
		jlblBlank.getAccessibleContext().setAccessibleDescription("Blank label");					   
		jbtnCancel.getAccessibleContext().setAccessibleName("Cancel button");
		jbtnCancel.getAccessibleContext().setAccessibleDescription("Cancel button");					   
		
	}// end initOkCancelPanel

	///////////////////////////////
	// Internal subroutines
	///////////////////////////////

	/**
	 * isFieldsValid
	 */
	private boolean isFieldsValid() {
		boolean isValid = false;

		// validate all fields
		isValid = (getUsername() != null) && (getPassword() != null);

		// A COG is required only while its row is visible; with the row hidden, a username and a
		// password are enough.
		if (jpnlCOGName.isVisible()) {
			isValid = isValid && (getCOGName() != null);
		}

		return isValid;
	}

	/**
   * setLastSelectedVariables
   */
	private void setLastSelectedVariables() {
		lastUsername = getUsername();
		// The COG is remembered only when its row is shown, so a hidden row leaves the earlier
		// value in place.
		if (jpnlCOGName.isVisible() == true) {
			lastCOGName = getCOGName();
		}
	}

	/**
	 * setUseDynamicCOGList
	 * Controls whether the COG names are dynamically loaded based on
	 * the user name input.  False assumes no dynamic list of COGs will
	 * be loaded
	 * 
	 * @param useDynamicCOGList boolean
	 */
	public void setUseDynamicCOGList(boolean useDynamicCOGList) {
		this.useDynamicCOGList = useDynamicCOGList;	
	}
	
	/**
	 * initializeCOGNames - Repopulate the ComboBox with cog names taken from the Map.
	 * Keys in the Map should be the cog names and values should be the
	 * cog/epa id (as a Long).
	 * 
	 * @param cogMap Map
	 * 
	 * @return boolean - true if one or more COGs have been populated in the combobox.  false otherwise
	 */
	public boolean initializeCOGNames(Map cogMap) {
		// Keys must be Strings and values must be Longs, or the casts below throw
		// ClassCastException.
		boolean keepLooking = true;
		Iterator it;
		
		// Keep a reference to the cog table
		cogTable = new Hashtable(cogMap);
		jcboboxCOGName.removeAllItems();

		// Have to sort the names
		Vector sortedCogNames = new Vector();
		it = cogMap.keySet().iterator();
		while (it.hasNext()) {
			String key = (String)it.next();
			Long value = (Long)cogMap.get(key);
			sortedCogNames.add(key);
		}
		// Names are sorted in natural String order, which is case-sensitive, so "Zeta" comes
		// before "alpha".
		Collections.sort(sortedCogNames);

		// add them to the combobox
		for (int i = 0; i < sortedCogNames.size(); i++) {
			// Adding the first item to an empty box selects it, so the first sorted name is the
			// default choice.
			jcboboxCOGName.addItem(sortedCogNames.get(i));
		}

		// populate selected cog according to last used
		if (lastCOGName != null)
			jcboboxCOGName.setSelectedItem(lastCOGName);

		// If the cogmap was empty then display a dialog asking if they want
		// to run the configuration tool
		if (sortedCogNames.size() == 0) {
			int confirmResponse;
			confirmResponse = JOptionPane.showConfirmDialog(
			                                                this,
			                                                "The configuration tool has not been run.  This tool must be run once before using DMIS.  Would you like to run the Configuration Tool now?",
			                                                "Configuration Tool",
			                                                JOptionPane.YES_NO_OPTION,
			                                                JOptionPane.INFORMATION_MESSAGE);
			if (confirmResponse == JOptionPane.YES_OPTION) {
				InstallationTool.main(this.cmisDesktopJFrame.getArgs());
				this.cmisDesktopJFrame.setVisible(false);
				keepLooking = false;
			}
		}

		// return true if at least one element in the map.
		return sortedCogNames.size() > 0;		
	}
	
	/**
	 * selectCOG
	 * 
	 * Select the cog described by the cog/owid specified by cogId parameter.
	 * 
	 * @param cogId long
	 */
	public void selectCOG(long cogId) {
		// Runs a linear search of cogTable for the first name whose id equals cogId, in Hashtable
		// order; if none matches, the selection stays unchanged.
		Iterator it;
		
		it = cogTable.keySet().iterator();
		while (it.hasNext()) {
			String name = (String) it.next();
			Long id = (Long) cogTable.get(name);

			if (id.longValue() == cogId) {
				jcboboxCOGName.setSelectedItem(name);
				break;
			}
		}
		
	}

	///////////////////////////////
	// Data accessor methods
	///////////////////////////////

	/**
	 * getSelectedButton
	 */
	public final int getSelectedButton() {
		return selectedButton;
	}

	/**
	 * getInErrorState
	 */
	public final boolean getInErrorState() {
		return inErrorState;
	}

	/**
	 * setInErrorState
	 */
	public final void setInErrorState(boolean inErrorState) {
		this.inErrorState = inErrorState;
	}

	/**
	 * getUsername
	 */
	public String getUsername() {
		// Returns null for an empty field, otherwise the text exactly as typed, without trimming.
		String username = null;
		String limitedString = null;

		username = jtxtfdUsername.getText();
		if (username.length() == 0) {
			username = null;
		}
		else {
			limitedString = username;
		}

		username = limitedString;

		return username;
	}

	/**
	 * setUsername
	 */
	public void setUsername(String username) {
		// Setting the text from code also starts a COG lookup, the same as typing would.
		jtxtfdUsername.setText(username);
		jtxtfdUsername_valueChanged();
	}

	/**
	 * getUseDynamicCOGList
	 * 
	 * @return boolean
	 */
	public boolean getUseDynamicCOGList() {
		return useDynamicCOGList;	
	}
	
	/**
	 * getPassword
	 */
	public String getPassword() {
		String password = null;
		String limitedString = null;

		// Builds a String from the field's character array; an empty array gives null.
		password = new String(jpswdPassword.getPassword());
		if (password.length() == 0) {
			password = null;
		}
		else {
			limitedString = password;
		}

		password = limitedString;
		return password;
	}

	/**
	 * getCOGName
	 * 
	 * Returns the name of the COG as selected in the combo box.
	 * 
	 * @return String
	 */
	public String getCOGName() {
		String cogName = null;
		
		// An index of -1 means nothing is selected, for example after removeAllItems, and gives
		// null.
		if (jcboboxCOGName.getSelectedIndex() >= 0) {
			cogName = (String) jcboboxCOGName.getSelectedItem();
		}

		return cogName;
	}

	/**
	 * getCogTable
	 * 
	 * @return java.util.Hashtable
	 */
	public Hashtable getCogTable() {
		return cogTable;	
	}
	
	/**
	 * setCursor
	 * 
	 * @param cursor Cursor
	 */
	public void setCursor(Cursor cursor) {
		// Only the content pane's cursor changes, so the title bar keeps its own cursor.
		getContentPane().setCursor(cursor);	
	}
	
	/**
	 * getCogListTableForOperatorName
	 * @param operatorName
	 */
	private Hashtable getCogListTableForOperatorName(String operatorName) {
		// One connection is created lazily and reused across lookups until the OK button's Enter
		// handler closes and clears it. It is read once, as that handler may clear it meanwhile.
		InstallClientCommunication comm = installComm;
		if ( comm == null )
			installComm = comm = new InstallClientCommunication();
			
		return comm.getCogListForOperator(operatorName);
	}
	
	
	/**
	 * getCogListXMLForOperatorName
	 * @param operatorName
	 */
	private String getCogListXMLForOperatorName(String operatorName) {
		// Unlike the table lookup, this opens a new InstallClientCommunication on each call
		// instead of reusing installComm.
		Hashtable ht = new InstallClientCommunication().getCogListForOperator(operatorName);
		
		String xmlStr = "<?xml version=\"1.0\"?>\n";
		
		xmlStr += "<!--\n";
		xmlStr += "This config file is used to set up the COGs available (for login)\n";
		xmlStr += "on this machine.\n";
		xmlStr += "-->\n";
		xmlStr += "<availablecogs>\n";
		
		Long cogId;
		String cogName;
		
		// Entries are written in Hashtable enumeration order, so the XML is not sorted by name or
		// id.
		Enumeration elems = ht.keys();
		while ( elems.hasMoreElements() ) {
			cogId = (Long)elems.nextElement();
			cogName = (String)ht.get(cogId);
			
			xmlStr += "  <cog>\n";
			xmlStr += "    <id>" + cogId + "</id>\n";
			xmlStr += "    <name>" + cogName + "</name>\n";
			xmlStr += "  </cog>\n";
		}
		
		xmlStr += "</availablecogs>\n";
				
		return xmlStr;
	}
	
	
	///////////////////////////////
	// Listener routines
	void jtxtfdUsername_valueChanged() {
		// Runs on the event thread for every username event.
		if (!useDynamicCOGList ) return;
		
		lastUserNameChange = System.currentTimeMillis();
		
		// If the pool reports no busy thread, a worker starts; otherwise the running worker sees
		// the newer timestamp and keeps waiting.
		if ( workThreadPool.getBusyThreadCount() == 0 ) {
			workThreadPool.invokeAction(new AsyncAction() {
				public void onActionInvoked() {
					// Wait until at least a second has passed since the last
					// user name change before fetching the cog list
					while ( System.currentTimeMillis() - lastUserNameChange < 1000 ) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException ite) {}
					}
					
					String username = jtxtfdUsername.getText();
					final Hashtable ht = getCogListTableForOperatorName(username);
					// The combo box and any dialog are changed on the event thread
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							initializeCOGNames(ht);
						}
					});
				}
			});
		}
	}
	
		private void checkIfEnterPressed(KeyEvent e) {
		// An Enter while the COG list is open is left to the list for picking an entry, so it does
		// not submit the form.
		if ( !enterPressed && e.getKeyCode() == KeyEvent.VK_ENTER && !jcboboxCOGName.isPopupVisible() ) {
			jbtnOk.doClick();
			enterPressed = true;
		}
	}

	private JLabel jlblUsername;
	private JLabel jlblPassword;
	private JLabel jlblCOGName;
	private JTextArea jlblPrivacyStmt;
	private JButton jbtnOk;
	private JLabel jlblBlank;
	private JButton jbtnCancel;
	private JComboBox jcboboxCOGName;
	private JPanel jpnlCOGName;
	private JPanel jpnlPassword;
	private JPasswordField jpswdPassword;
	private JTextField jtxtfdUsername;
	private JPanel jpnlUsername;
	private JScrollPane jspPrivacyStmt;
	
		
	///////////////////////
	// Images
	///////////////////////
	private CMISImageIcon cmislogo = new CMISImageIcon(
	                                                   "images/desktop/dmislogo2.jpg");

}
