/*
 * Asks the user to confirm a public broadcast of a message before it is sent. The message is shown
 * read-only under a warning. Broadcast stays disabled until the confirm checkbox is toggled on.
 * The dialog is the ActionListener for the checkbox and for the buttons in ButtonPanel. Pressing a
 * button hides the dialog, and the caller then reads getBroadcastPressed and getConfirmChecked.
 * Construction must run initComponents, then addComponentsToPane, then jbInit, because each step
 * uses what the previous one created.
 */
package org.drarimex.client.app.noaa;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class NwemConfirmationDialog
	extends JDialog
	implements ActionListener
{

	protected JTextField textField = new JTextField();
	protected JTextArea textArea = new JTextArea();
	private static final String newline = "\n";
	/**
	 * Set to true only by the Broadcast action and never cleared in this class, so it stays true
	 * if the same dialog is shown again.
	 */
	private boolean mbBroadcastPressed;
	/**
	 * Tracks the checkbox by toggling on each of its action events instead of reading isSelected.
	 * It starts false, matching the checkbox's initial unselected state.
	 */
	private boolean mbConfirmChecked;
	JLabel hazCollectStatusLabel = new JLabel();
	JTextArea inputText = new JTextArea();
	JCheckBox confirmCheckBox = new JCheckBox();
	TitledBorder titledBorder1 = new TitledBorder("");
	Border border1 = BorderFactory.createLineBorder(Color.white, 2);
	Border border2 = BorderFactory.createLineBorder(Color.darkGray, 5);
	Border border3 = BorderFactory.createLineBorder(Color.darkGray, 2);
	Border border4 = new TitledBorder(border3, "msg textbox border");
	Border border5 = BorderFactory.createLineBorder(Color.darkGray, 2);
	JButton jButton1 = new JButton();
	JButton jButton2 = new JButton();
	JButton jButton3 = new JButton();
	/**
	 * Created in initComponents; addComponentsToPane adds it in row 0, so it must be built first.
	 */
	TopTextPanel topMsg = null;
	JScrollPane scrollPane;
  /**
   * The Broadcast button from ButtonPanel, stored so checkbox events can enable or disable it.
   */
  JButton mBroadcastButton;
  /**
   * Queried in jbInit for the status text; null with the no-argument constructor, in which case
   * the status shows as empty.
   */
  NWEMSwingController mController;

	/**
	 * This constructor doesn't set modality, so showing the dialog doesn't block the caller.
	 */
	public NwemConfirmationDialog()
	{
		super();
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

		//Create and set up the content pane.
		JPanel contentPane = new JPanel(new GridBagLayout());

		// Must come before addComponentsToPane, which adds topMsg and scrollPane; both are null
		// until initComponents creates them.
		initComponents("");
		addComponentsToPane(contentPane);
		setContentPane(contentPane);

		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
  
	/**
	 * The controller must be stored before jbInit runs, since jbInit reads the status from it;
	 * setModal(true) makes setVisible block until a button hides the dialog.
	 */
	public NwemConfirmationDialog(Frame parentFrame, String NWEMText, NWEMSwingController controller)
	{
		super(parentFrame);
		mController = controller;
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

		//Create and set up the content pane.
		JPanel contentPane = new JPanel(new GridBagLayout());
		initComponents(NWEMText);
		addComponentsToPane(contentPane);
		setContentPane(contentPane);
		setModal(true);
		
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Builds a single-column grid with five rows: warning text, scrolling message, confirm
	 * checkbox, status label, then buttons. Any exception is reported with one printed line and
	 * the rest of the rows are skipped.
	 */
	private void addComponentsToPane(JPanel mainPanel)
	{
		try
		{
		// The same constraints object is reused for every row, so each row inherits any setting
		// that is not reassigned before its add call.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(10, 10, 10, 10);
		mainPanel.add(topMsg, c);
		c.insets = new Insets(0, 0, 0, 0);
		c.gridx = 0;
		c.gridy = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = new Insets(0, 10, 0, 10);
		c.weightx = 1;
		c.weighty = 1;
		// Weights of 1 make the message row the only one that takes extra space, both horizontally
		// and vertically.
		mainPanel.add(scrollPane, c);
		// From here the weights are 0, so the checkbox, label and button rows keep their preferred
		// heights.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.gridy = 2;
		c.weighty = 0;
		c.weightx = 0;
		c.insets = new Insets(5, 20, 10, 20);
		c.ipady = 0;
		mainPanel.add(confirmCheckBox, c);		
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.CENTER;
		c.gridx = 0;
		c.gridy = 3;
		c.weighty = 0;
		c.weightx = 0;
		c.insets = new Insets(5, 20, 10, 20);
		c.ipady = 0;
		mainPanel.add(hazCollectStatusLabel, c);		
		c.gridx = 0;
		c.gridy = 4;
		// The buttons report to this dialog. The button row keeps the horizontal fill, centre
		// anchor and insets set for the status label.
		ButtonPanel pn = new ButtonPanel(this);
    // Stores the Broadcast button so actionPerformed can enable it when the checkbox is confirmed.
    this.setBroadcastButton(pn.btnBroadcast);
    mainPanel.add(pn, c);
		}
		catch (Exception e)
		{System.out.println("Exception in NwemConfirmationDialog.addComponentsToPane");}
	}

  /**
   * Holds the button the checkbox toggles; actionPerformed skips the toggle when this is null.
   */
  protected void setBroadcastButton(JButton b2)
  {
    mBroadcastButton = b2;
  }

  /**
   * Creates the warning panel, the read-only message area (72 columns by 18 rows, wrapping at word
   * boundaries) inside a scroll pane, and the confirm checkbox. The HTML markup in both strings
   * lets the label and checkbox show bold text and line breaks.
   */
  private void initComponents(String NWEMText)
	{
		String warnMessage = "<html><b><u>CAUTION</u>:&nbsp;You requested PUBLIC BROADCAST.<br>" +
							 "Your message will be disseminated over public systems including " +
							 "NOAA Weather Radio, NOAA Weather Wire Service, EMWIN, Internet, " +
							 "radio, and TV.<br>" +
							 "EAS Activation will be requested.<br>" +
							 "<b><u>CAREFULLY REVIEW</u>&nbsp;the message to ensure it is correct and suitable " +
							 "for PUBLIC broadcast outside DMIS. An INACCURATE or MISLEADING MESSAGE could have " +
							 "SEVERE CONSEQUENCES!</b></html>";
		topMsg = new TopTextPanel(warnMessage);
		// A monospaced font keeps the message laid out in fixed columns as it will be broadcast.
		inputText.setFont(new java.awt.Font("Courier New", Font.PLAIN, 12));
		inputText.setText(NWEMText);
		inputText.setColumns(72);
		inputText.setLineWrap(true);
		inputText.setRows(18);
		inputText.setWrapStyleWord(true);
		confirmCheckBox.setFont(new java.awt.Font("Times New Roman", 0, 12));
		confirmCheckBox.setHorizontalTextPosition(SwingConstants.RIGHT);
		confirmCheckBox.setMnemonic('0');
		confirmCheckBox.setText(
			"<html><b>I confirm I have reviewed this message and it is<br> ready for PUBLIC broadcast.</b></html>");
		confirmCheckBox.setVerticalAlignment(SwingConstants.TOP );
		confirmCheckBox.setVerticalTextPosition(SwingConstants.TOP );
		scrollPane = new JScrollPane (inputText, 
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}

		/**
		 * Handles both button commands and checkbox clicks. Every button hides the dialog; only
		 * Broadcast records a result, so Cancel, Revise and the window close all leave
		 * getBroadcastPressed false.
		 */
		public void actionPerformed(ActionEvent e)
		{
			// These are reference comparisons; they match because ButtonPanel sets each command
			// from the same string literal, and Java interns literals.
			if (e.getActionCommand() == "Broadcast")
			{
				mbBroadcastPressed = true;
				this.setVisible(false);
			}
			else
			if (e.getActionCommand() == "Cancel")
			{
				this.setVisible(false);
			}
			else
			if (e.getActionCommand() == "Revise")
			{
				this.setVisible(false);
			}

			// Checked separately from the commands because the checkbox has no matching action
			// command and reaches this method with its own default command.
			if (e.getSource() == confirmCheckBox)
			{
				// Example: first click makes the flag true and enables Broadcast; a second click
				// makes it false and disables it again.
				if (mbConfirmChecked == false)
				{
					mbConfirmChecked = true;
					if (mBroadcastButton != null)
					mBroadcastButton.setEnabled(true);
				}
				else
				{
					mbConfirmChecked = false;
					if (mBroadcastButton != null)
					mBroadcastButton.setEnabled(false);
				}
			}
		}

		/**
		 * Create the GUI and show it. For thread safety, this method should be invoked from the
		 * event-dispatching thread.
		 */
		public static void createAndShowGUI()
		{
			//Make sure we have nice window decorations.
			JFrame.setDefaultLookAndFeelDecorated(true);

			//Create and set up the window.
			NwemConfirmationDialog newContentPane = new NwemConfirmationDialog();

			//Display the window.
			newContentPane.pack();
			// With the no-argument constructor the dialog isn't modal, so this returns at once.
			// pack replaces the fixed 536x550 size with the preferred size.
			newContentPane.setVisible(true);
		}

	/**
	 * Runs after the content pane is in place: it sizes and centres the dialog, wires the
	 * checkbox, makes the text read-only, and fills the status label once. The status isn't
	 * refreshed later.
	 */
	private void jbInit() throws Exception
	{
		this.setPositionOnScreen();
		this.setResizable(false);
		// Only the checkbox is wired here; the buttons were wired by ButtonPanel through its
		// constructor argument.
		confirmCheckBox.addActionListener(this);
		textArea.setEditable(false);
		inputText.setEditable(false);
    String status = "";
    if (mController != null)
      status = mController.getHazCollectStatus();

		hazCollectStatusLabel.setText("Hazcollect Status: " + status);

	}

	/**
	 * Replaces the displayed message, for example when the dialog is reused for another message;
	 * the checkbox and broadcast state are left as they are.
	 */
	public void setNwemText(String NWEMText)
	{
		inputText.setText(NWEMText);
	}

	protected void setPositionOnScreen()
	{
		Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
		// The size is fixed before centring so the getWidth and getHeight values below are the
		// final ones. Example: on a 1920x1080 screen the location is (960 - 268, 540 - 275) =
		// (692, 265).
		setSize(536, 550);
		this.setLocation((size.width / 2) - (this.getWidth() / 2), (size.height / 2) - (this.getHeight() / 2));
	}

	/**
	 * True only if Broadcast was pressed; read after the dialog hides.
	 */
	public boolean getBroadcastPressed()
	{
		return mbBroadcastPressed;
	}

	/**
	 * Reports the toggled confirmation flag, not the checkbox's own selected state.
	 */
	public boolean getConfirmChecked()
	{
		return mbConfirmChecked;
	}

	public static void main(String[] args)
	{

		// Demo with no controller, so the status label shows an empty status.
		NwemConfirmationDialog dialog = new NwemConfirmationDialog();

		dialog.setModal(true);
		// setModal(true) was set just before, so show blocks until a button or the close control
		// hides the dialog.
		dialog.show();

		// when the user has pressed broadcast the dialog will return either
		// true (yes) or false (no -> user pressed cancel or closed the dialog)
		dialog.setVisible(false);
		dialog.dispose();
		// The result is read but not used before the process exits.
		dialog.getBroadcastPressed();
		System.exit(0);
	}

	/**
	 * Wraps the warning label in a BorderLayout so the HTML text fills the panel's width.
	 */
	public class TopTextPanel
		extends JPanel
	{

		JLabel topMsg = new JLabel();
		FlowLayout flowLayout1 = new FlowLayout();

		public TopTextPanel(String message)
		{

			try
			{
				jbInit(message);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		private void jbInit(String message) throws Exception
		{
			this.setLayout(new BorderLayout());
			topMsg.setText(message);
			this.add(topMsg, BorderLayout.CENTER);
		}
	}

	/**
	 * Builds the button row. Only Broadcast and Cancel are added, and Broadcast starts disabled
	 * until the outer dialog enables it.
	 */
	public class ButtonPanel
		extends JPanel
	{

		JButton btnRevise = new JButton();
		JButton btnBroadcast = new JButton();
		JButton btnCancel = new JButton();
		FlowLayout flowLayout1 = new FlowLayout();
		/**
		 * Receives all three button events; the outer dialog passes itself here.
		 */
		ActionListener mAl;

		public ButtonPanel(ActionListener al)
		{
			try
			{
				mAl = al;
				// mAl must be set before jbInit, which registers it on the buttons.
				jbInit();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		private void jbInit() throws Exception
		{
			this.setLayout(flowLayout1);
			btnRevise.setText("Revise");
			btnBroadcast.setText("Broadcast");
			btnCancel.setText("Cancel");
			btnRevise.setActionCommand("Revise");
			btnBroadcast.setActionCommand("Broadcast");
			btnCancel.setActionCommand("Cancel");
			btnRevise.addActionListener(mAl);
			btnBroadcast.addActionListener(mAl);
			btnCancel.addActionListener(mAl);
			btnRevise.setPreferredSize(new Dimension(105, 25));
			btnBroadcast.setPreferredSize(new Dimension(105, 25));
			btnCancel.setPreferredSize(new Dimension(105, 25));

			this.add(btnBroadcast, null);
			this.add(btnCancel, null);

			// Revise is never added to the panel, so hiding it has no visible effect; its listener
			// and command still exist.
			btnRevise.setVisible(false);
			btnBroadcast.setEnabled(false);
			// JPanel has no setTitle, so this sets the title of the enclosing
			// NwemConfirmationDialog.
			setTitle("NWEM Public Broadcast Confirmation");
		}
	}
}
