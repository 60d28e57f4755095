/*
 * Swing dialog for editing one alert area: a description, geocode name/value rows, circle rows,
 * polygon rows, altitude and ceiling. setInformation copies an AlertAreaBean, along with the
 * AlertBean it belongs to, into the widgets. The OK handler validates the text and runs
 * verifyPlottableOnNSM; updateInformation then writes the widget contents back into that same bean
 * and records that OK was pressed. Cancel refills the widgets from the bean and hides the dialog.
 * OK writes into mInformation and the plot check reads alert, so setInformation must be called
 * before the user can press OK.
 */
package org.drarimex.client.app.alerts.view;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.drarimex.client.app.alerts.model.AlertAreaBean;
import org.drarimex.client.app.alerts.model.AlertAreaCircleBean;
import org.drarimex.client.app.alerts.model.AlertAreaGeoCodeBean;
import org.drarimex.client.app.alerts.model.AlertAreaPolygonBean;
import org.drarimex.client.app.alerts.model.AlertBean;
import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.common.CloneableVector;

/**
 * This Dialog enables users to enter area information.
 */
public class AlertsAreaJDialog extends JDialog {
	/**
	 * The area bean being edited. setInformation sets it, the OK handler writes the edited values
	 * back into it, and getInformation returns it.
	 */
	protected AlertAreaBean mInformation = null;
    /**
     * The alert that owns the area. verifyPlottableOnNSM reads its plot flags without a null
     * check.
     */
    protected AlertBean alert = null;
    JLabel descriptionJLabel = null;
    JTextArea descriptionJTextArea = null;
    JScrollPane descriptionJScrollPane = null;
    JLabel geocodeJLabel = null;
    JTextField geocodeJTextField = null;
    JLabel jlblPolygon = null;
    CMISMultiPanel cmpPolygons = null;
    JLabel jlblCircle = null;
    CMISMultiPanel cmpCircles = null;
    JLabel jlblAltitude = null;
    JTextField jtfAltitude = null;
    JLabel jlblCeiling = null;
    JTextField jtfCeiling = null;
    /**
     * Name/value table of geocodes. It sits in the row beside the Geocode label.
     */
    CMISMultiPanel cmpGeocodes = null;
    JPanel buttonPanel = null;
    JButton okButton = null;
    JButton cancelButton = null;

    /**
     * Set true only by a successful OK and false by Cancel. Closing with Escape leaves it at its
     * earlier value.
     */
    boolean bClickedOK = false;
    /**
     * Records the last value passed to setIsEditable.
     */
    boolean mbEditMode = false;
    protected JPanel holderJPanel = null;

    public AlertsAreaJDialog(JDialog parent,
    		                 String title,
                             boolean modal) {
        super(parent,title,modal);

        // pack() runs after jbInit, so the dialog ends up at its packed preferred size and the
        // size jbInit set from the screen width is replaced. An exception thrown while building is
        // only printed, which leaves a partly built dialog.
        try {
            jbInit();
            pack();
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds the widgets and lays them out in a two-column grid. Right-aligned labels go in column
     * 0, rows 0 to 5, editors in column 1, and the button row spans both columns at row 7. Escape
     * is bound to close the dialog, and OK is the default button, so Enter runs the OK handler
     * while OK is enabled.
     */
    public void jbInit() {
        super.getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints cgcHolder = new GridBagConstraints();
        GridBagConstraints cgcPerson = new GridBagConstraints();

        descriptionJLabel = new JLabel("*Description: ", JLabel.RIGHT);
        geocodeJLabel = new JLabel("Geocode: ", JLabel.RIGHT);
        jlblCeiling = new JLabel("Ceiling: ", JLabel.RIGHT);
        jlblAltitude = new JLabel("Altitude: ", JLabel.RIGHT);
        jlblCircle = new JLabel("Circle: ", JLabel.RIGHT);
        jlblPolygon = new JLabel("Polygon: ", JLabel.RIGHT);



        // Minimum size for the single-line geocode field.
        Dimension minSize = new Dimension(250,20);

        descriptionJTextArea = new JTextArea(2,30);
        descriptionJLabel.setText("*Description: ");
        descriptionJLabel.setLabelFor(descriptionJTextArea);
        descriptionJTextArea.setLineWrap(true);
        descriptionJTextArea.setWrapStyleWord(true);
        // Both text inputs get a BoundDocument built with 400. The document is installed before
        // any text is set, so the text from setInformation goes into it.
        descriptionJTextArea.setDocument(new BoundDocument(400));
        descriptionJScrollPane = new JScrollPane(descriptionJTextArea);
        descriptionJScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        descriptionJScrollPane.setPreferredSize(new Dimension(500,50));
        descriptionJScrollPane.setMinimumSize(new Dimension(500,50));

        geocodeJTextField = new JTextField(30);
        geocodeJLabel.setText("Geocode: ");
        geocodeJLabel.setLabelFor(geocodeJTextField);
        geocodeJTextField.setMinimumSize(minSize);
        geocodeJTextField.setDocument(new BoundDocument(400));


        jtfAltitude = new JTextField(20);
        jtfCeiling = new JTextField(20);

        // Each multi-panel gets the same array for both column-name arguments. The circle and
        // polygon tables have one column, which updateInformation reads as column 0.
        String[] colNames = {"Circle  (latitude,longitude radius)"};
        cmpCircles = new CMISMultiPanel("table",colNames, colNames, false);
        colNames = new String[] {"     Polygon     "};
        cmpPolygons = new CMISMultiPanel("table",colNames, colNames, false);

        buttonPanel = new JPanel(new FlowLayout());
        okButton = new JButton("  OK   ");
        okButton.addActionListener(new OkButtonActionListener());
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new CancelButtonActionListener());
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        // updateInformation reads column 0 as the code name and column 1 as the code value.
        colNames = new String[] {"Name", "Value"};
        cmpGeocodes = new CMISMultiPanel("table",colNames,colNames,false);
        // All three tables get the same button flags, so each shows and enables only its first two
        // modification buttons.
        cmpGeocodes.setVisibleModButtons(true,true,false);
        cmpGeocodes.setEnabledModButtons(true,true,false);
        cmpGeocodes.setPreferredSize(new Dimension(500,200));
        cmpCircles.setVisibleModButtons(true,true,false);
        cmpCircles.setEnabledModButtons(true,true,false);
        cmpCircles.setPreferredSize(new Dimension(500,150));
        cmpPolygons.setVisibleModButtons(true,true,false);
        cmpPolygons.setEnabledModButtons(true,true,false);
        cmpPolygons.setPreferredSize(new Dimension(500,150));

        //Create GUI panel
        holderJPanel = new JPanel(new GridBagLayout());
        // cgcPerson is reused for every cell. GridBagLayout copies the constraints at each add, so
        // each cell differs from the previous one only in the fields changed before its add.
        cgcPerson.fill = GridBagConstraints.NONE;
        cgcPerson.insets = new Insets(0, 0, 6, 6);
        cgcPerson.weightx = 0.2;
        cgcPerson.weighty = 0.2;
        cgcPerson.gridx = 0;
        cgcPerson.gridy = 0;
        cgcPerson.anchor = GridBagConstraints.NORTHEAST;
        holderJPanel.add(descriptionJLabel,cgcPerson);
        cgcPerson.gridy = 1;
        holderJPanel.add(geocodeJLabel,cgcPerson);
        cgcPerson.gridy = 2;
        holderJPanel.add(jlblCircle,cgcPerson);
        cgcPerson.gridy = 3;
        holderJPanel.add(jlblPolygon,cgcPerson);
        cgcPerson.gridy = 4;
        holderJPanel.add(jlblAltitude,cgcPerson);
        cgcPerson.gridy = 5;
        holderJPanel.add(jlblCeiling,cgcPerson);


        // In the second column the description scroll pane fills its cell both ways, while the
        // tables and text fields below keep their preferred size because fill is NONE.
        cgcPerson.gridx = 1;
        cgcPerson.gridy = 0;
        cgcPerson.anchor = GridBagConstraints.NORTHWEST;
        cgcPerson.weightx = 0.9;
        cgcPerson.weighty = 0.3;
        cgcPerson.fill = GridBagConstraints.BOTH;
        holderJPanel.add(descriptionJScrollPane,cgcPerson);
        
        cgcPerson.gridy = 1;
        cgcPerson.weightx = 0.9;
        cgcPerson.weighty = 0.5;
        cgcPerson.fill = GridBagConstraints.NONE;
        holderJPanel.add(cmpGeocodes,cgcPerson);

        cgcPerson.gridy = 2;
        holderJPanel.add(cmpCircles,cgcPerson);
        cgcPerson.gridy = 3;
        holderJPanel.add(cmpPolygons,cgcPerson);


        cgcPerson.gridy = 4;
        holderJPanel.add(jtfAltitude,cgcPerson);
        cgcPerson.gridy = 5;
        holderJPanel.add(jtfCeiling,cgcPerson);

        // Row 6 is left empty. The button panel spans both columns and stretches horizontally.
        cgcPerson.gridy = 7;
        cgcPerson.gridx = 0;
        cgcPerson.gridwidth = 2;

        cgcPerson.weightx = 0.9;
        cgcPerson.fill = GridBagConstraints.HORIZONTAL;
        holderJPanel.add(buttonPanel,cgcPerson);



        cgcHolder.fill = GridBagConstraints.BOTH;
        cgcHolder.weightx = 0.5;
        cgcHolder.weighty = 0.5;
        cgcHolder.insets = new Insets(5,5,5,5);
        super.getContentPane().add(holderJPanel,cgcHolder);
        // Width is 60% of the screen width with a fixed height of 600; for example, 1920 pixels
        // gives 1152. pack() in the constructor later resizes the dialog.
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        super.setSize(new Dimension(new Double(dimension.width*.6).intValue(),600));
        // Escape closes the dialog two ways: this key listener on the dialog itself, and the
        // root-pane binding below, which fires whichever child has focus. Both call dispose rather
        // than the Cancel handler, so the widgets are not refilled and bClickedOK keeps its
        // earlier value.
        addKeyListener(new KeyAdapter() {
        	public void keyReleased(KeyEvent e) {
        		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
        			dispose();
        		}
        	}
        });
        getRootPane().registerKeyboardAction(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		dispose();
        	}
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        getRootPane().setDefaultButton(okButton);
	// Accessible names and descriptions, read by assistive technology.
	descriptionJLabel.getAccessibleContext().setAccessibleName("label for description");
	descriptionJLabel.getAccessibleContext().setAccessibleDescription("label for description");
	descriptionJTextArea.getAccessibleContext().setAccessibleName("description field");
	descriptionJTextArea.getAccessibleContext().setAccessibleDescription("description field");
	geocodeJLabel.getAccessibleContext().setAccessibleName("label for geocode");
	geocodeJLabel.getAccessibleContext().setAccessibleDescription("label for geocode");
	geocodeJTextField.getAccessibleContext().setAccessibleName("geocode field");
	geocodeJTextField.getAccessibleContext().setAccessibleDescription("geocode field");
	jtfAltitude.getAccessibleContext().setAccessibleName("altitude field");
	jtfAltitude.getAccessibleContext().setAccessibleDescription("altitude field");
	jtfCeiling.getAccessibleContext().setAccessibleName("ceiling field");
	jtfCeiling.getAccessibleContext().setAccessibleDescription("ceiling field");
	cmpCircles.getAccessibleContext().setAccessibleName("circle field");
	cmpCircles.getAccessibleContext().setAccessibleDescription("circle field");
	cmpPolygons.getAccessibleContext().setAccessibleName("polygon field");
	cmpPolygons.getAccessibleContext().setAccessibleDescription("polygon field");
	okButton.getAccessibleContext().setAccessibleName("button for ok");
	okButton.getAccessibleContext().setAccessibleDescription("button for ok");
	cancelButton.getAccessibleContext().setAccessibleName("button for cancel");
	cancelButton.getAccessibleContext().setAccessibleDescription("button for cancel");
    }

    /**
     * Reuses the alert already held, so on a fresh dialog alert stays null.
     */
    public void setInformation(AlertAreaBean alertArea) {
        //Update what the dialog is working on
        setInformation(alertArea, this.alert);
    }

    /**
     * Stores both beans and copies each area field into the widgets. alertArea must be non-null,
     * and populateTable calls size() on each of its three collections, so none of them may be null
     * either.
     */
    public void setInformation(AlertAreaBean alertArea, AlertBean alertInfo) {
        //Update what the dialog is working on

        mInformation = alertArea;
        this.alert = alertInfo;
        //Populate GUI with area information
        descriptionJTextArea.setText(alertArea.getDescription());
        geocodeJTextField.setText(alertArea.getGeocode());
        jtfAltitude.setText(alertArea.getAltitude());
        jtfCeiling.setText(alertArea.getCeiling());
        CloneableVector vPolygons = alertArea.getPolygons();
        CloneableVector vCircles = alertArea.getCircles();
        CloneableVector vGeocodes = alertArea.getGeocodes();
        populateTable(vPolygons,cmpPolygons);
        populateTable(vCircles,cmpCircles);
        populateTable(vGeocodes,cmpGeocodes);
    }

    /**
     * Turns each element into one table row by its type. A geocode gives two cells (name, value);
     * a circle or a polygon gives one cell. Elements of any other type leave the row empty and are
     * skipped. The method only appends rows with addRow and does not clear the table.
     */
    private void populateTable(CloneableVector tempVector,CMISMultiPanel cmpTable) {
        int nSize = tempVector.size();
        for (int i=0; i<nSize; i++) {
            Vector<String> tempVector2 = new Vector<String>();
            Object o = tempVector.get(i);
            if (o instanceof AlertAreaGeoCodeBean) {
                AlertAreaGeoCodeBean alertAreaCode = (AlertAreaGeoCodeBean)o;
                tempVector2.addElement(alertAreaCode.getCodeName());
                tempVector2.addElement(alertAreaCode.getCodeValue());
            } else if (o instanceof AlertAreaCircleBean) {
                AlertAreaCircleBean alertAreaCircle = (AlertAreaCircleBean)o;
                tempVector2.addElement(alertAreaCircle.getCircle());
            } else if (o instanceof AlertAreaPolygonBean) {
                AlertAreaPolygonBean alertAreaPolygon = (AlertAreaPolygonBean)o;
                tempVector2.addElement(alertAreaPolygon.getPolygon());
            }

            if (tempVector2.size() > 0) {
                cmpTable.addRow(tempVector2);
            }
        }
    }

    /**
     * Returns the bean passed to setInformation. After OK it holds the edited values, because the
     * OK handler writes into this same object.
     */
    public AlertAreaBean getInformation() {
        return mInformation;
    }

    /**
     * Overwrites the given bean in place and returns it. acceptInput is called on every table
     * before any row is read. Each collection is rebuilt from the table rows with blank rows
     * dropped, so rows deleted in a table disappear from the bean. The description is stored as
     * typed, while altitude and ceiling are trimmed.
     */
    public AlertAreaBean updateInformation(AlertAreaBean alertArea) {
        alertArea.setDescription(descriptionJTextArea.getText());

        cmpGeocodes.acceptInput();
        cmpPolygons.acceptInput();
        cmpCircles.acceptInput();
        AlertAreaCircleBean alertAreaCircle = null;
        AlertAreaGeoCodeBean alertAreaCode = null;
        AlertAreaPolygonBean alertAreaPolygon = null;

        //Add GeoCodes to BaseBean
        int nGeocodeRows = cmpGeocodes.getRowCount();
        CloneableVector tempVector = new CloneableVector();
        for (int i=0; i<nGeocodeRows; i++) {
            alertAreaCode = new AlertAreaGeoCodeBean();
            alertAreaCode.setCodeName((String)cmpGeocodes.getValueAt(i,0));
            // Column 1 is passed to setEventCode. The row is kept when either getCodeName or
            // getCodeValue is non-blank, so a row with only a name filled in is still kept.
            alertAreaCode.setEventCode((String)cmpGeocodes.getValueAt(i,1));
            if ((alertAreaCode.getCodeName() != null && 
            			alertAreaCode.getCodeName().trim().length() > 0) || 
            	(alertAreaCode.getCodeValue() != null && 
            			alertAreaCode.getCodeValue().trim().length() > 0)) {
                tempVector.add(alertAreaCode);
            }
        }
        alertArea.setGeocodes(tempVector);

        //Add Circles to BaseBean
        int nCircleRows = cmpCircles.getRowCount();
        tempVector = new CloneableVector();
        for (int i=0; i<nCircleRows; i++) {
            alertAreaCircle = new AlertAreaCircleBean();
            // The single circle column is passed to setEventCode. The row is kept only when
            // getCircle then returns non-blank text.
            alertAreaCircle.setEventCode((String)cmpCircles.getValueAt(i,0));
            if (alertAreaCircle.getCircle() != null && 
            		alertAreaCircle.getCircle().trim().length() > 0) {
                tempVector.add(alertAreaCircle);
            }
        }
        alertArea.setCircles(tempVector);

        //Add Polygons to BaseBean
        int nPolygonRows = cmpPolygons.getRowCount();
        tempVector = new CloneableVector();
        for (int i=0; i<nPolygonRows; i++) {
            alertAreaPolygon = new AlertAreaPolygonBean();
            // Whitespace-only polygon cells are dropped, but the kept text is stored untrimmed.
            alertAreaPolygon.setPolygon((String)cmpPolygons.getValueAt(i,0));
            if (alertAreaPolygon.getPolygon() != null && 
            		alertAreaPolygon.getPolygon().trim().length() > 0) {
                tempVector.add(alertAreaPolygon);
            }
        }
        alertArea.setPolygons(tempVector);
        alertArea.setAltitude(jtfAltitude.getText().trim());
        alertArea.setCeiling(jtfCeiling.getText().trim());
        return alertArea;
    }

    /**
     * Toggles editing on the description, altitude, ceiling and all three tables. In read-only
     * mode it also disables OK, so neither a click nor Enter can save.
     */
    public void setIsEditable(boolean isEditMode) {
        mbEditMode = isEditMode;
        descriptionJTextArea.setEditable(isEditMode);
        jtfAltitude.setEditable(isEditMode);
        jtfCeiling.setEditable(isEditMode);
        cmpPolygons.setEditable(isEditMode);
        cmpCircles.setEditable(isEditMode);
        cmpGeocodes.setEditable(isEditMode);
        okButton.setEnabled(isEditMode);
    }

    public boolean hasClickedOK() {
        return bClickedOK;
    }

    /**
     * Returns true without any checks unless the alert is plottable on My Map or the National
     * Summary Map. Otherwise it validates the circle and polygon rows and adds one message per
     * failing kind to sError. If any check failed, it shows the messages in a single warning
     * dialog and returns false. Each i-flag starts at 1 and drops to 0 at the first failure of its
     * kind; later rows cannot restore it.
     */
    public boolean verifyPlottableOnNSM() {
        int iZone, iCircle, iPolygon;
        boolean bValid = true;
        iZone = iCircle = iPolygon = 1;

        // As in updateInformation, the tables are read only after acceptInput.
        cmpGeocodes.acceptInput();
        cmpPolygons.acceptInput();
        cmpCircles.acceptInput();

        String sError = new String("To plot alert on National Summary Map or My Map:\n");

        if (alert.isPlottableOnMyMap() || alert.isPlottableOnNSM()) {


            int nGeocodeRows = cmpGeocodes.getRowCount();
            CloneableVector tempVector = new CloneableVector();
            AlertAreaGeoCodeBean alertAreaCode = null;
            for (int i=0; i<nGeocodeRows; i++) {
                alertAreaCode = new AlertAreaGeoCodeBean();
                alertAreaCode.setCodeName((String)cmpGeocodes.getValueAt(i,0));
                alertAreaCode.setEventCode((String)cmpGeocodes.getValueAt(i,1));
                if ((alertAreaCode.getCodeName() != null && 
                			alertAreaCode.getCodeName().trim().length() > 0) || 
                	(alertAreaCode.getCodeValue() != null && 
                			alertAreaCode.getCodeValue().trim().length() > 0)) {
                    tempVector.add(alertAreaCode);
                }
            }
            if (iZone ==0){
            sError = sError + "Geocode name must be zipcode or fipscode or statecode. \n";
            }
            

            



        // Circle rows are filtered exactly as in updateInformation, so blank rows are never
        // validated.
        int nCircleRows = cmpCircles.getRowCount();
        tempVector = new CloneableVector();
        AlertAreaCircleBean circleValue = null;
        for (int i=0; i<nCircleRows; i++) {
            circleValue = new AlertAreaCircleBean();
            circleValue.setEventCode((String)cmpCircles.getValueAt(i,0));
            if (circleValue.getCircle() != null && 
            		circleValue.getCircle().trim().length() > 0) {
                tempVector.add(circleValue);
            }
        }
        // Each circle is "latitude,longitude radius"
        for (int i=0; i<tempVector.size(); i++)
        {
            // Splits on spaces: the first token is latitude,longitude and the second is the
            // radius; any tokens after that are ignored. For 42.975,-109.402 3.4, latitude 42.975
            // and longitude -109.402 are in range and the radius 3.4 is positive, so the flag
            // stays 1. A missing radius or missing comma part throws NoSuchElementException, and
            // text such as abc throws NumberFormatException; either one marks the circles invalid.
            String s = ((AlertAreaCircleBean)tempVector.get(i)).getCircle();
            try{
            StringTokenizer token = new StringTokenizer(s, " ");
       
            String a = token.nextToken();
            String b = token.nextToken();
            float radium = Float.parseFloat(b);
            StringTokenizer latlon = new StringTokenizer(a, ",");
            float lat = Float.parseFloat(latlon.nextToken());
            float lon = Float.parseFloat(latlon.nextToken());
            // The range test is negated, so a NaN parsed from the text NaN fails every comparison
            // and is rejected too.
            if (!(lat <= 90 && lat >= -90 && radium > 0 && lon <= 180 && lon >= -180))
            {
                iCircle = 0;
            }
            }catch (NoSuchElementException e)
            {
                iCircle = 0;
               
            }catch (NumberFormatException n)
            {
                iCircle = 0;
                
            }
        }
        if (iCircle == 0)
        {
            sError = sError + "The circle value must be in the following format: latitude,longitude radius. Latitude\n";
            sError = sError +"values can range from -90 to 90 and longitude values can range from -180 \n";
            sError = sError +"to 180. Radius should be greater than zero. Example: 42.975,-109.402 3.4 \n";
       
        }

        int nPolygonRows = cmpPolygons.getRowCount();
        tempVector = new CloneableVector();
        AlertAreaPolygonBean polygonValue = null;
        for (int i=0; i<nPolygonRows; i++) {
            polygonValue = new AlertAreaPolygonBean();
            polygonValue.setPolygon((String)cmpPolygons.getValueAt(i,0));
            if (polygonValue.getPolygon() != null && 
            		polygonValue.getPolygon().trim().length() > 0) {
                tempVector.add(polygonValue);
            }
        }
        // Each polygon is a closed list of "latitude,longitude" pairs
        for (int i=0; i<tempVector.size(); i++)
        {
            // Splits on spaces into latitude,longitude pairs. Every pair must parse and fall
            // within -90 to 90 latitude and -180 to 180 longitude.
            String polygon = ((AlertAreaPolygonBean)tempVector.get(i)).getPolygon();
            String check = new String();
            try{
            StringTokenizer coord = new StringTokenizer(polygon, " ");
            coord.countTokens();
            // Fewer than three pairs marks the polygon invalid, but parsing continues, so bad
            // numbers in the same text also lead to the same flag.
            if (coord.countTokens() < 3)
            {
                iPolygon = 0;
            }
            String check1 = coord.nextToken();
            StringTokenizer latlon = new StringTokenizer(check1, ",");
            float lat = Float.parseFloat(latlon.nextToken());
            float lon = Float.parseFloat(latlon.nextToken());
            if (!(lat <= 90 && lat >= -90 && lon <= 180 && lon >= -180))
            {
                iPolygon = 0;
            }
            while (coord.hasMoreTokens())
            {
                // check ends up holding the last pair, which is compared with the first pair
                // below.
                check = coord.nextToken();
                StringTokenizer latlon2 = new StringTokenizer(check, ",");
                float lat2 = Float.parseFloat(latlon2.nextToken());
                float lon2 = Float.parseFloat(latlon2.nextToken());
                if (!(lat2 <= 90 && lat2 >= -90 && lon2 <= 180 && lon2 >= -180))
                {
                    iPolygon = 0;
                }
            }
            // The closing test compares raw text, so 38.65,-120.19 and 38.650,-120.19 count as
            // different points even though they parse to the same numbers. In 38.65,-120.19
            // 40.35,-100.95 38.65,-120.19 the first and last tokens match, so the polygon passes.
            if (!check1.equals(check))
            {
                iPolygon = 0;
            }
            }catch (NoSuchElementException e4)
            {
                iPolygon = 0;
              
            }catch (NumberFormatException en)    
            {
                iPolygon = 0;     
            }
        }
        if (iPolygon == 0)
        {
            sError = sError + "The polygon value must (a) be in the following format: \n";
            sError = sError +  "";
            sError = sError + "latitude,longitude latitude,longitude latitude,longitude \n";
            sError = sError + "(b) have a minimum of three coordinates and \n";
            sError = sError + "(c) the first and last coordinates must match. \n";
            sError = sError + "Example: 38.65,-120.19 40.35,-100.95 38.65,-120.19";
        }
        
        // Any flag at 0 means its message was already added, so the warning lists exactly the
        // kinds that failed.
        if (iCircle == 1 && iZone == 1 && iPolygon == 1)
        bValid = true;
        else
        {
        javax.swing.JOptionPane.showMessageDialog(this, sError, "Warning", javax.swing.JOptionPane.WARNING_MESSAGE);
        bValid = false;
        }
        }
        return bValid;
    }
    //Handler for Ok button
    class OkButtonActionListener implements ActionListener {
        /**
         * Runs its checks in order, and the first failure shows a warning and returns, leaving the
         * dialog open and the bean unchanged. The description must be non-blank. Neither the
         * description nor the geocode text may contain <, > or &. Then verifyPlottableOnNSM must
         * pass. Only when all checks pass is the bean updated and the dialog hidden.
         */
        public void actionPerformed(ActionEvent e) {
            // Verify description
        	
        	if (descriptionJTextArea.getText().trim().length() < 1) {
        		javax.swing.JOptionPane.showMessageDialog(AlertsAreaJDialog.this,
        			"Description field must be populated",
        			"Error",
        			JOptionPane.WARNING_MESSAGE);
        		return;
        	}

        	// The description and the geocode field text are scanned together as one char array.
        	// The first forbidden character found ends the handler.
        	char[] restrictedChars = new String(" " + descriptionJTextArea.getText() + geocodeJTextField.getText()).toCharArray();
        	for (int i = 0; i < restrictedChars.length; i++) {
        		if (restrictedChars[i] == '<' || restrictedChars[i] == '>' || restrictedChars[i] == '&') {
        			javax.swing.JOptionPane.showMessageDialog(AlertsAreaJDialog.this,
            			"One or more fields contain the restricted characters <, >, or &.  Please correct this.",
            			"Error",
            			javax.swing.JOptionPane.WARNING_MESSAGE);
        			return;
        		}
        	}
             boolean validNSM = verifyPlottableOnNSM();
            if (validNSM ==false){
            return;
            }      
            // Writes into the same bean given to setInformation rather than a copy, so the
            // caller's object is changed.
            updateInformation(mInformation);
            bClickedOK = true;
            // hide() only makes the window invisible, unlike the dispose() used for Escape.
            hide();
        }
    }

    //Handler for cancel button
    class CancelButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Restores the widgets from mInformation, which an earlier OK may already have
            // changed, then hides the dialog with bClickedOK false.
            setInformation(mInformation, alert);
            bClickedOK = false;
            hide();
        }
    }
}
