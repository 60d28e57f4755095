/*
 * Builds a Swing dialog where a user fills in one alert's title, description, categories,
 * severity, certainty, sender, contact, dates and an optional web resource, then hands the
 * finished AlertBean to a controller. Callers fill the severity and certainty combos and the
 * category list through addQuickPickData, give the alert bean through setInformation, and set the
 * controller before the user presses OK. On OK, validateInput checks the fields and stops at the
 * first problem with a warning box. Only when it passes does setModel copy the fields into a new
 * AlertInfoBean on the alert, which the controller's saveAlert then receives. The combo boxes show
 * plain names, and name-keyed hash tables map the chosen name back to its bean; Cancel and Escape
 * just hide the dialog.
 */
package org.drarimex.client.app.alerts.view;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.drarimex.client.app.alerts.controller.AlertsAppController;
import org.drarimex.client.app.alerts.model.AlertBean;
import org.drarimex.client.app.alerts.model.AlertCategoryBean;
import org.drarimex.client.app.alerts.model.AlertCertaintyBean;
import org.drarimex.client.app.alerts.model.AlertInfoBean;
import org.drarimex.client.app.alerts.model.AlertResourceBean;
import org.drarimex.client.app.alerts.model.AlertScopeBean;
import org.drarimex.client.app.alerts.model.AlertSeverityBean;
import org.drarimex.client.app.alerts.model.AlertStatusBean;
import org.drarimex.client.app.alerts.model.AlertTypeBean;
import org.drarimex.client.app.alerts.model.AlertUrgencyBean;
import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.component.common.CMISDateField;
import org.drarimex.common.CloneableVector;

public class AlertsQuickCAPJDialog extends JDialog {

	
	/**
	 * Set by setInformation. setModel appends the new info to this bean and returns this same
	 * object, so it must be set before OK is pressed.
	 */
	protected AlertBean alert = null;
	
 	boolean bClickedOK = false;
 	boolean hasInformationChanged = false;

 	protected JLabel eventJLabel = null;
 	protected JTextField eventJTextField = null;
 	protected JLabel descJLabel = null;
 	protected JTextArea descJTextArea = null;
 	protected JScrollPane descJScrollPane = null;
 	protected JLabel senderNameJLabel = null;
 	protected JTextField senderNameJTextField = null;
 	protected JLabel informationURLJLabel = null;
 	protected JTextField informationURLJTextField = null;
 	protected JLabel contactJLabel = null;
 	protected JTextField contactJTextField = null;
  	protected JLabel resourceUriJLabel = null;
 	protected JTextField resourceUriJTextField = null;
 	protected JLabel resourceDescriptionJLabel = null;
 	protected JTextArea resourceDescriptionJTextArea = null;
 	protected JScrollPane resourceDescriptionJScrollPane = null;
 	protected JLabel effectiveDateJLabel = null;
 	protected CMISDateField dfEffectiveDate = new CMISDateField();
 	protected JLabel expiresDateJLabel = null;
 	protected CMISDateField dfExpiresDate = new CMISDateField(); 	
 	protected JButton okButton = null;
 	protected JButton cancelButton = null;
 	protected JLabel severityJLabel = null;
 	protected JComboBox severityJComboBox = null;
 	protected JLabel certaintyJLabel = null;
 	protected JComboBox certaintyJComboBox = null;
 	protected JList categoryJList = null;
 	protected DefaultListModel categoryListModel = null;
 	protected JLabel categoryJLabel = null;
 	protected JScrollPane categoryListPane = null;
 	
 	/**
 	 * Each table maps a display name to its bean, while the combos hold only the names. Two beans
 	 * with the same name leave one table entry, the later one, while the combo shows the name
 	 * twice.
 	 */
 	protected Hashtable alertSeverities  = new Hashtable(); // no need in sort order
 	protected Hashtable alertCertainties = new Hashtable(); // no need in sort order
 	protected Hashtable alertCategories  = new Hashtable(); // no need in sort order
 	/**
 	 * Maps a category name to its index in the vector last passed to addQuickPickData; for
 	 * example, [Fire, Geo] gives Fire 0 and Geo 1.
 	 */
 	protected Hashtable alertCategoriesOrder  = new Hashtable(); // sort order is important
 	
 	protected JPanel basePanel = null;
 	protected JPanel mainPanel = null;
 	protected JPanel leftPanel = null;
 	protected JPanel rightPanel = null;
  	protected JPanel buttonPanel = null;
  	protected JPanel leftComboBoxPanel = null;
  	protected JPanel rightComboBoxPanel = null;
  	
  	// needed for client data formatting to view
  	protected SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
  	
  	// reference to the parent frame
  	Frame parentFrame = null;
  	
  	// controller that receives the finished alert
  	private AlertsAppController mController = null;
 	
  	/**
  	 * Builds and lays out every component, then pack sizes the dialog to their preferred sizes.
  	 * Quick-pick data, the alert and the controller still have to be supplied afterward.
  	 */
  	public AlertsQuickCAPJDialog(Frame parentFrame, String title, boolean modal) {
		super(parentFrame, title, modal);
		try {
			this.parentFrame = parentFrame;
			jbInit();
			pack();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

  	
 	/**
 	 * One GridBagConstraints object is reused for every add. This works because GridBagLayout
 	 * keeps its own copy of the constraints at each add, so a later change to gbc affects only
 	 * components added after that change.
 	 */
 	public void jbInit() {
		super.getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		
		// long text fields 
		descJTextArea = new JTextArea(3, 30);
		descJTextArea.setLineWrap(true);
		descJTextArea.setWrapStyleWord(true);
		descJTextArea.setDocument(new BoundDocument(2000));
		descJScrollPane = new JScrollPane(descJTextArea);
		descJScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		descJScrollPane.setPreferredSize(new Dimension(250, 75));
		descJScrollPane.setMinimumSize(new Dimension(250, 75));
		
		Dimension tfDim = new Dimension(250, 20);
		
		// regular textboxes
		eventJTextField = new JTextField(30);
		eventJTextField.setMinimumSize(tfDim);
		eventJTextField.setDocument(new BoundDocument(80));
		senderNameJTextField = new JTextField(30);
		senderNameJTextField.setMinimumSize(tfDim);
		senderNameJTextField.setDocument(new BoundDocument(60));
		informationURLJTextField = new JTextField(30);
		informationURLJTextField.setMinimumSize(tfDim);
		informationURLJTextField.setDocument(new BoundDocument(200));
		contactJTextField = new JTextField(30);
		contactJTextField.setMinimumSize(tfDim);
		contactJTextField.setDocument(new BoundDocument(400));
		
		Dimension combDim = new Dimension(125, 20);
		
		severityJComboBox = new JComboBox();
		severityJComboBox.setMinimumSize(combDim);
		certaintyJComboBox = new JComboBox();
		certaintyJComboBox.setMinimumSize(combDim);

		categoryListModel = new DefaultListModel();
		categoryJList = new JList(categoryListModel);
		categoryJList.setVisibleRowCount(5);
		categoryJList.setSelectedIndex(1);
		categoryListPane = new JScrollPane(categoryJList);
		categoryListPane.setMinimumSize(new Dimension(250, 125));
		categoryListPane.setPreferredSize(new Dimension(250, 125));
		
  		
  		// long field
		resourceUriJTextField = new JTextField(30);
		resourceUriJTextField.setDocument(new BoundDocument(80));

		// long text fields 
		resourceDescriptionJTextArea = new JTextArea(3, 30);
		resourceDescriptionJTextArea.setLineWrap(true);
		resourceDescriptionJTextArea.setWrapStyleWord(true);
		resourceDescriptionJTextArea.setDocument(new BoundDocument(2000));
		resourceDescriptionJScrollPane = new JScrollPane(resourceDescriptionJTextArea);
		resourceDescriptionJScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		
		descJScrollPane.setPreferredSize(new Dimension(250, 75));
		descJScrollPane.setMinimumSize(new Dimension(250, 75));
		
 		okButton   = new JButton("  OK   ");
		okButton.addActionListener(new OkButtonActionListener());
		
 		cancelButton  = new JButton("Cancel");
		cancelButton.addActionListener(new CancelButtonActionListener());
		
 		eventJLabel = new JLabel("*Alert Title: ", SwingConstants.RIGHT);
		descJLabel = new JLabel("Description: ", SwingConstants.RIGHT);
		descJLabel.setText("Description: ");
		descJLabel.setLabelFor(descJTextArea);

  		categoryJLabel = new JLabel("Category: ", SwingConstants.RIGHT);
		categoryJLabel.setText("*Category: ");
		categoryJLabel.setLabelFor(categoryJList);

 		senderNameJLabel = new JLabel("Sender Name: ", SwingConstants.RIGHT);
		senderNameJLabel.setText("Sender Name: ");
		senderNameJLabel.setLabelFor(senderNameJTextField);
		informationURLJLabel = new JLabel("Information URL: ", SwingConstants.RIGHT);
		informationURLJLabel.setText("Information URL: ");
		informationURLJLabel.setLabelFor(informationURLJTextField);		
		contactJLabel = new JLabel("Contact: ", SwingConstants.RIGHT);
		contactJLabel.setText("Contact: ");
		contactJLabel.setLabelFor(contactJTextField);
		
 		severityJLabel = new JLabel("*Severity: ", SwingConstants.RIGHT);
		severityJLabel.setText("*Severity: ");
		severityJLabel.setLabelFor(severityJComboBox);
		certaintyJLabel = new JLabel("*Certainty: ", SwingConstants.RIGHT);
		certaintyJLabel.setText("*Certainty: ");
		certaintyJLabel.setLabelFor(certaintyJComboBox);
		
		effectiveDateJLabel = new JLabel("Effective Date: ", SwingConstants.RIGHT);
		expiresDateJLabel = new JLabel("Expires Date: ", SwingConstants.RIGHT);
		
		resourceUriJLabel = new JLabel("Web Link: ", SwingConstants.RIGHT);
		resourceUriJLabel.setText("Web Link: ");
		resourceUriJLabel.setLabelFor(resourceUriJTextField);
  		resourceDescriptionJLabel = new JLabel("Web Desc: ", SwingConstants.RIGHT);
		resourceDescriptionJLabel.setText("Web Desc: ");
		resourceDescriptionJLabel.setLabelFor(resourceDescriptionJTextArea);
  		
  		basePanel = new JPanel(new GridBagLayout());
  		mainPanel = new JPanel(new GridBagLayout());
  		buttonPanel = new JPanel(new GridBagLayout());
  		leftPanel = new JPanel(new GridBagLayout());
  		rightPanel = new JPanel(new GridBagLayout());
  		leftComboBoxPanel = new JPanel(new GridBagLayout());
  		rightComboBoxPanel = new JPanel(new GridBagLayout());
 
		// basePanel will hold the mainPanel and the button panel
 		// mainPanel will hold the leftPanel and the rightPanel
 		// rightPanel will hold the category stuff and leftComboBoxPanel and rightComboBoxPanel
 		
		gbc.fill = GridBagConstraints.BOTH;
		// Full weights let basePanel grow with the dialog's content pane.
		gbc.weightx = 1;
		gbc.weighty = 1;
		
		this.getContentPane().add(basePanel, gbc);
 
		gbc.gridx = 0;
		gbc.gridy = 0; 
  		gbc.weighty = 1;
 		gbc.anchor = GridBagConstraints.NORTH;  	
  		gbc.fill = GridBagConstraints.BOTH;  
  		// mainPanel sits in a scroll pane, so a dialog smaller than the form scrolls its fields
  		// while the button row below stays in view.
  		basePanel.add(new JScrollPane(mainPanel), gbc);
 		
  		// weighty 0 will not allow for scroll bar in container to make buttons invisible
  		gbc.weighty = 0;
 		gbc.gridx = 0;
		gbc.gridy = 1; 
  		gbc.fill = GridBagConstraints.NONE; 
  		gbc.anchor = GridBagConstraints.SOUTH;  
    	basePanel.add(buttonPanel, gbc);
  		

  		gbc.gridx = 0;
		gbc.gridy = 0; 
		// With weights 0.8 and 0.2, extra width is split 80/20: widening the form by 100 pixels
		// gives the left panel 80 and the right panel 20.
		gbc.weightx = 0.8;
		gbc.weighty = 1;
 		gbc.anchor = GridBagConstraints.NORTHWEST;  	
  		gbc.fill = GridBagConstraints.BOTH;  
  		mainPanel.add(leftPanel, gbc);
  		
 		gbc.weightx = 0.2;
  		gbc.gridx = 1;
		gbc.gridy = 0; 
 		gbc.anchor = GridBagConstraints.NORTHEAST;  	
  		mainPanel.add(rightPanel, gbc);
  		

  		gbc.fill = GridBagConstraints.NONE;
  		gbc.gridx = 0;
  		gbc.gridy = 1;
  		gbc.anchor = GridBagConstraints.SOUTHEAST;
  		gbc.weightx = 0;
  		gbc.weighty = 0;
		// These insets are never reset, so every component added after this point, in all the
		// panels, gets a 6-pixel gap below it and to its right.
		Insets in = new Insets(0, 0, 6, 6);
		gbc.insets = in;
  		buttonPanel.add(okButton, gbc);
 		gbc.gridx = 1;
		gbc.gridy = 1; 
 		gbc.anchor = GridBagConstraints.SOUTHWEST;
		buttonPanel.add(cancelButton, gbc);

		
		// In the left panel, labels go in column 0 anchored top right and inputs go in column 1.
		// Only the description row gets vertical weight, so it takes the extra height.
		gbc.anchor = GridBagConstraints.NORTHEAST; 
		gbc.gridx = 0;
		gbc.gridy = 0; 
		leftPanel.add(eventJLabel, gbc);
		gbc.gridy = 1;
		leftPanel.add(descJLabel, gbc);
		
		gbc.anchor = GridBagConstraints.NORTHWEST; 
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 0; 
		gbc.weightx = 1;  
		leftPanel.add(eventJTextField, gbc);
	 	gbc.gridy = 1;
	 	gbc.fill = GridBagConstraints.BOTH;
	    gbc.weighty = 1;
		leftPanel.add(descJScrollPane, gbc);

		gbc.fill = GridBagConstraints.NONE; 	
	 	gbc.anchor = GridBagConstraints.NORTHEAST; 
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0; 
		gbc.weighty = 0.2; 
		// In the right panel, column 0 holds the labels and column 1 the inputs. Row 1 pairs the
		// severity label with a nested panel that puts the severity combo, the certainty label and
		// the certainty combo side by side.
		rightPanel.add(categoryJLabel, gbc);
		
		gbc.fill =  GridBagConstraints.EAST; 
		gbc.gridy = 1;
	 	gbc.anchor = GridBagConstraints.EAST; 
		rightPanel.add(leftComboBoxPanel, gbc);
		
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 0.8;
	 	gbc.anchor = GridBagConstraints.WEST; 
		rightPanel.add(rightComboBoxPanel, gbc);
		
		// to get a spacer on combo box panels
		gbc.weightx = 0.3; 
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;	
		gbc.anchor = GridBagConstraints.NORTHEAST; 
		leftComboBoxPanel.add(severityJLabel, gbc);
		gbc.anchor = GridBagConstraints.NORTHWEST; 
		gbc.gridx = 0;
		rightComboBoxPanel.add(severityJComboBox, gbc);

		gbc.anchor = GridBagConstraints.NORTHEAST; 
		gbc.gridx = 1;
		rightComboBoxPanel.add(certaintyJLabel, gbc);
		gbc.gridx = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;	
		rightComboBoxPanel.add(certaintyJComboBox, gbc);
		
 		
		// back to left side of rightPanel
	 	gbc.anchor = GridBagConstraints.NORTHEAST; 
		gbc.fill = GridBagConstraints.NONE;	
	    gbc.weightx = 0.2;
		gbc.gridx = 0;
		gbc.gridy = 2;
		rightPanel.add(senderNameJLabel, gbc);
		gbc.gridy = 3;
		rightPanel.add(informationURLJLabel, gbc);
		gbc.gridy = 4;
		rightPanel.add(contactJLabel, gbc);
		gbc.gridy = 5;
		rightPanel.add(effectiveDateJLabel, gbc);
		gbc.gridy = 6;
		rightPanel.add(expiresDateJLabel, gbc);
		gbc.gridy = 7;
		rightPanel.add(resourceUriJLabel, gbc);
		gbc.gridy = 8;
		rightPanel.add(resourceDescriptionJLabel, gbc);
		
		gbc.anchor = GridBagConstraints.NORTHWEST; 
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0.8;
		gbc.weighty = 0.2; 
		rightPanel.add(categoryListPane, gbc);
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridy = 2;
	    rightPanel.add(senderNameJTextField, gbc);
		gbc.gridy = 3;
		rightPanel.add(informationURLJTextField, gbc);
 		gbc.gridy = 4;
    	rightPanel.add(contactJTextField, gbc);

   		gbc.gridy = 5;
    	rightPanel.add(dfEffectiveDate, gbc);
    	gbc.gridy = 6;
    	rightPanel.add(dfExpiresDate, gbc);

		gbc.gridy = 7;
		rightPanel.add(resourceUriJTextField, gbc);
		gbc.gridy = 8;
		// Rows 0 to 7 of the right panel each carry weighty 0.2, set at the category label and
		// never lowered, while row 8 gets 0.8. So of 240 extra pixels, each of the eight upper
		// rows gets 20 and the resource description row gets 80.
		gbc.weighty = 0.8;
		gbc.weighty = 0.8;
		rightPanel.add(resourceDescriptionJScrollPane, gbc);
		
		TitledBorder tb1 = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                "Quick CAP Alert");
		mainPanel.setBorder(tb1);
		
		// This listener sees Escape while the dialog window itself holds keyboard focus. The root
		// pane binding below catches it while a child field has focus.
		this.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
				{
					hide();
				}
			}
		});		
		getRootPane().registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				hide();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		
	}  // end jbInit()

 	/**
 	 * Must be called before the user can press OK, since the OK handler passes the alert to this
 	 * controller.
 	 */
 	public void setController(AlertsAppController controller)
 	{
 		mController = controller;
 	}
 	
	/**
	 * Keeps the given bean for setModel to fill, shows its sender, stamps the effective date with
	 * the current time and preselects severity and certainty. Call it after addQuickPickData:
	 * index 5 needs at least six combo entries, the blank first one plus five beans, and selects
	 * the fifth bean supplied.
	 */
	public void setInformation(AlertBean alert)
	{
		this.alert = alert;
 	
  	    senderNameJTextField.setText(this.alert.getSender());

  		// start with current time
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
		// Formatted with the same pattern that convertStringToTimestamp parses, so text left
		// untouched passes the date check. Seconds are dropped, so the saved time is cut down to
		// the start of the minute.
		dfEffectiveDate.setText(dateFormat.format(GregorianCalendar.getInstance().getTime()));
		
		// default values for severity/certainty
		certaintyJComboBox.setSelectedIndex(5);
		severityJComboBox.setSelectedIndex(5);
		
	} // end setInformation()
	
	
	// turn a date string into an actual date object so that it can be persisted to DB
	private Timestamp convertStringToTimestamp(String dateString){
		
		// not using the global return data format to ensure string comes in 
		// with proper time data
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
		// do not allow 32 days on month instead of 31 to count as a valid date
		// and do not allow feb 30th to come back valid
		dateFormat.setLenient(false);
	
		// unparseable input yields null
		Timestamp time;
		// Returns null for any text the strict parser rejects; otherwise the Timestamp holds the
		// parsed local time in milliseconds. SimpleDateFormat.parse reads from the start and need
		// not use the whole string, so text after a valid date and time is ignored. hh runs 1 to
		// 12 with the a marker, so 12:30 AM parses to half past midnight.
		try{
			Date date = new Date();
			date = dateFormat.parse(dateString); // throw exception
			time = new Timestamp(date.getTime());
		}catch(ParseException e){
			// validateInput rejects text that gives null here, so bad text stops the save
			// rather than clearing the date.
			time = null;
		}
	
		return time;
	} // end convertStringToTimestamp(String dateString)
	
	/**
	 * Checks in a fixed order: required fields, then the resource pair, then reserved characters
	 * field by field, then the two dates. It shows one warning box and returns false at the first
	 * failure, so the user sees one problem at a time. Both combos must already be filled by
	 * addQuickPickData, since each selected name is looked up in its table and the bean's name is
	 * read.
	 */
	private boolean validateInput(){

		// A blank selection maps to the empty-named bean added by addQuickPickData, which the
		// check below treats as missing. The description is not among the required fields.
		AlertSeverityBean tempSeverity = (AlertSeverityBean)alertSeverities.get(severityJComboBox.getSelectedItem());
		AlertCertaintyBean tempCertainty = (AlertCertaintyBean)alertCertainties.get(certaintyJComboBox.getSelectedItem());

		// don't allow blanks
		if(tempCertainty.getName().trim().equals("") 
		|| tempSeverity.getName().trim().equals("") 
		|| eventJTextField.getText().trim().equals("")
		|| categoryJList.getSelectedIndices().length == 0)
 		{
			
			javax.swing.JOptionPane.showMessageDialog(this, "Required fields must be populated", "Error", JOptionPane.WARNING_MESSAGE);
 			return false;
 		}
		// resource URI and description must both be present or both be empty
		if( resourceUriJTextField.getText().trim().length() > 0 
		|| resourceDescriptionJTextArea.getText().trim().length() > 0) // either present
		{
			// Reached only when one of the two has text. If either trimmed value is empty, the
			// pair is half filled, for example a link with no description, and the save is
			// refused.
			if(resourceUriJTextField.getText().trim().length() == 0 
			|| resourceDescriptionJTextArea.getText().trim().length() == 0) // make sure both are
 			{
				javax.swing.JOptionPane.showMessageDialog(this, "Alerts Resource must have both URI and Description to be valid", "Error", JOptionPane.WARNING_MESSAGE);
 				return false;	 				
 			}
		}

		// reject characters that are reserved in XML
		Pattern p = Pattern.compile("[<>&]");
		// find matches any single occurrence, so a title such as R&D is rejected. The other fields
		// follow in screen order, and only the first offending field is reported.
		if( p.matcher(eventJTextField.getText()).find())
		{
			javax.swing.JOptionPane.showMessageDialog(this, "Alert Title contains a restricted character >,<, or &", "Error", JOptionPane.WARNING_MESSAGE);
 			return false;
		}
  		if( p.matcher(descJTextArea.getText()).find())
		{
  			javax.swing.JOptionPane.showMessageDialog(this, "Description contains a restricted character >,<, or &", "Error", JOptionPane.WARNING_MESSAGE);
 			return false;
		}
  		if( p.matcher(senderNameJTextField.getText()).find())
		{
  			javax.swing.JOptionPane.showMessageDialog(this, "Sender Name contains a restricted character >,<, or &", "Error", JOptionPane.WARNING_MESSAGE);
 			return false;
		}
  		if( p.matcher(informationURLJTextField.getText()).find())
		{
  			javax.swing.JOptionPane.showMessageDialog(this, "Information URL contains a restricted character >,<, or &", "Error", JOptionPane.WARNING_MESSAGE);
 			return false;
		}
  		if( p.matcher(contactJTextField.getText()).find())
		{
  			javax.swing.JOptionPane.showMessageDialog(this, "Contact contains a restricted character >,<, or &", "Error", JOptionPane.WARNING_MESSAGE);
 			return false;
		}
  		if( p.matcher(resourceUriJTextField.getText()).find())
		{
  			javax.swing.JOptionPane.showMessageDialog(this, "Web Link contains a restricted character >,<, or &", "Error", JOptionPane.WARNING_MESSAGE);
 			return false;
		}
  		if( p.matcher(resourceDescriptionJTextArea.getText()).find())
		{
  			javax.swing.JOptionPane.showMessageDialog(this, "Web Desc contains a restricted character >,<, or &", "Error", JOptionPane.WARNING_MESSAGE);
 			return false;
		}

		// dates that are filled in must parse
		if(dfEffectiveDate.getText().length() > 0 && convertStringToTimestamp(dfEffectiveDate.getText()) == null)
		{
			// Length is checked untrimmed, so a field holding only spaces counts as filled, fails
			// to parse and lands here. An empty field skips this check and later leaves the date
			// unset.
			javax.swing.JOptionPane.showMessageDialog(this, "Effective Date must be in the form MM/dd/yyyy hh:mm AM/PM", "Error", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if(dfExpiresDate.getText().length() > 0 && convertStringToTimestamp(dfExpiresDate.getText()) == null)
		{
			javax.swing.JOptionPane.showMessageDialog(this, "Expires Date must be in the form MM/dd/yyyy hh:mm AM/PM", "Error", JOptionPane.WARNING_MESSAGE);
			return false;
		}

		// Every check passed, so setModel can rely on non-blank selections, a complete resource
		// pair and dates that parse.
		return true;
	}
	
	// copy the inputs into the alert bean
 	private AlertBean setModel()
	{
 		// Status, scope and message type are fixed beans with id 1, not user choices. Each call
 		// adds one new AlertInfoBean to the alert, so the alert gains one info block per
 		// successful OK.
 		alert.setStatus(new AlertStatusBean(1L, "Actual"));
 		alert.setScope(new AlertScopeBean(1L, "Public"));
 		alert.setMsgType(new AlertTypeBean(1L, "Alert"));
  		AlertInfoBean newInfo = new AlertInfoBean();
        newInfo.setEvent(eventJTextField.getText());
        newInfo.setSenderName(senderNameJTextField.getText());
        newInfo.setWebLink(informationURLJTextField.getText());
        newInfo.setContact(contactJTextField.getText());
        // set from data on view into bean
  		newInfo.setSeverity((AlertSeverityBean)alertSeverities.get(severityJComboBox.getSelectedItem()));
  		// These are the same name lookups that validateInput already checked, so both beans are
  		// the non-blank ones the user chose.
  		newInfo.setCertainty((AlertCertaintyBean)alertCertainties.get(certaintyJComboBox.getSelectedItem()));
  		// no input for urgency, always immediate
  		newInfo.setUrgency(new AlertUrgencyBean(1L, "Immediate"));
  		// internally always set to US English
  		newInfo.setLanguage("en-US");
  		// Empty effective or expires text leaves that date unset. Text that fails to parse has
  		// already been rejected by validateInput.
  		if(dfEffectiveDate.getText().length() > 0)
  			newInfo.setEffectiveDate(convertStringToTimestamp(dfEffectiveDate.getText()));
  		if(dfExpiresDate.getText().length() > 0)
  			newInfo.setExpiresDate(convertStringToTimestamp(dfExpiresDate.getText()));
   		
   		// one selection at least, and as many as you care to choose
  		if(!categoryJList.isSelectionEmpty())
   		{
   			// The list model holds the category beans themselves, not names, so each selected
   			// value casts straight to AlertCategoryBean. validateInput has already required at
   			// least one selection.
   			Object[] selectedCat = categoryJList.getSelectedValues();
   			CloneableVector cats = new CloneableVector();
   			for (Object o : selectedCat)
			{
   				cats.add((AlertCategoryBean) o);
			}
   			newInfo.setSelectedCategories(cats);
   		}
  		newInfo.setDescription(descJTextArea.getText());
 
   		// if there is resource information, provide it
  		if(resourceUriJTextField.getText().trim().length() > 0) // valid based on earlier validation
   		{
			// Only the URI is tested here, because validateInput has already ensured that the
			// description is filled whenever the URI is.
			AlertResourceBean resourceBean = new AlertResourceBean();
			resourceBean.setURI(resourceUriJTextField.getText());
			resourceBean.setDescription(resourceDescriptionJTextArea.getText());
	        newInfo.addResource(resourceBean);
   		}
   		
 		this.alert.addAlertInfo(newInfo);
		
		// Returns the same bean that was passed to setInformation, now carrying the new info.
		return this.alert;
 	} // end setModel()

 	
 	// fill the severity or certainty combo box, or the category list, from the given beans
 	public void addQuickPickData(Vector data)
 	{
 		// The type of the first element picks the target: severity beans refill the severity
 		// combo, certainty beans refill the certainty combo, and category beans extend the
 		// category list. Every element is cast to that type, so a vector that mixes types throws
 		// ClassCastException. An empty vector changes nothing.
 		int idx = 0;
 		
 		int vectorSize = data.size();
 		if(vectorSize > 0)
 		{
 			if(data.elementAt(0) instanceof AlertSeverityBean)
 			{
 				// The combo is emptied and a blank entry added first, so index 0 is the empty
 				// choice and the beans follow from index 1; three beans give four entries. The
 				// name tables are not cleared, so names from earlier calls stay mapped.
 				severityJComboBox.removeAllItems();
 				AlertSeverityBean blank = new AlertSeverityBean(0L, "");
 				alertSeverities.put(blank.getName(), blank);
				severityJComboBox.addItem(blank.getName());
 				severityJComboBox.setSelectedItem(blank);

 				for(idx = 0; idx < vectorSize; idx++)
 				{
 					// Hashtable.put throws NullPointerException for a null key, so each bean needs
 					// a non-null name.
 					AlertSeverityBean migCombobox = (AlertSeverityBean)data.elementAt(idx);
 					
 					// combo box
 					alertSeverities.put(migCombobox.getName(), migCombobox);
					severityJComboBox.addItem(migCombobox.getName() );
 				} // end wrapper for loop
 			} // end hshSeverities check
 			else if(data.elementAt(0) instanceof AlertCertaintyBean)
 			{
 				// Same steps as the severity branch: a blank entry at index 0, then one name per
 				// bean.
 				certaintyJComboBox.removeAllItems();
 				AlertCertaintyBean blank = new AlertCertaintyBean(0L, "");
 				alertCertainties.put(blank.getName(), blank);
				certaintyJComboBox.addItem(blank.getName());
 				certaintyJComboBox.setSelectedItem(blank);

 				for(idx = 0; idx < vectorSize; idx++)
 				{
 					AlertCertaintyBean migCombobox = (AlertCertaintyBean)data.elementAt(idx);
 					
 					// combo box
 					alertCertainties.put(migCombobox.getName(), migCombobox);
					certaintyJComboBox.addItem(migCombobox.getName());
 				} // end wrapper for loop
 			} // end hshCertainties check
 			else if(data.elementAt(0) instanceof AlertCategoryBean)
 			{	
 				// clear the current selection
				categoryJList.clearSelection();
				int selectedLength = categoryJList.getSelectedIndices().length;
				for(idx = 0; idx < selectedLength; idx++)
 				{
 				}
 				
 				// go through and add every possible category
 				for(idx = 0; idx < vectorSize; idx++)
 				{
 					// Unlike the combos, the list model is not emptied, so each call appends its
 					// categories after any already shown. The beans themselves go into the model,
 					// and the JList shows each one through its toString.
 					AlertCategoryBean migCombobox = (AlertCategoryBean)data.elementAt(idx);
 					// combo box
 					 alertCategories.put(migCombobox.getName(), migCombobox);
 					 // The order table records each bean's position within this call's vector, so
 					 // [Fire, Geo, Health] maps to 0, 1 and 2. A repeated name keeps its last
 					 // position.
 					 categoryListModel.addElement(migCombobox);
 					 
 					// sort order needs to keep track for indexing correct element back into right place
 					 alertCategoriesOrder.put(migCombobox.getName(), new Integer(idx));
 				} // end wrapper for loop
  			}// end hshCategories check
 		} // end vector size
 	} // end addQuickPickData(Vector data)

 	/**
 	 * Hides the dialog without calling validateInput or setModel, so the alert bean is left
 	 * unchanged.
 	 */
 	class CancelButtonActionListener implements ActionListener {
 		public void actionPerformed(ActionEvent e) {
 			hide();
 		}
 	} // end CancelButtonActionListener
	
 	class OkButtonActionListener implements ActionListener {
 		public void actionPerformed(ActionEvent e) {
 			// Validation runs first, and on failure the dialog stays open with the user's entries
 			// intact. On success the filled alert goes to the controller and only then is the
 			// dialog hidden, so an exception from saveAlert leaves the dialog showing.
 			if(!validateInput())
 			{
  				return; // validateInput has shown the message
 			}

 	 		mController.saveAlert(setModel());
  			
 			hide();
 		}
 	} // end OkButtonActionListener
}
