/*
 * Builds an editable form from an XML configuration file and writes edits back to it. The
 * constructor reads the document, and createDisplayColumns then builds the layout: each
 * displayColumn becomes a vertical panel, each displayRow a left-aligned row, and each child of a
 * card's DisplayMode element a Swing widget chosen by element name. Each widget that carries a
 * value is stored in configRecs as a ConfigRec holding its element, starting value and widget.
 * Current and possible values come from sibling currentValue and possibleValueList elements, found
 * by walking back from the widget element's parent. Save copies widget state into the records,
 * writes each value into its currentValue element and exports the document to the same file.
 */
package org.drarimex.common.configuration;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopMenu;
import org.drarimex.client.desktop.FileDesktopMenu;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * It listens to its own Save button and to several generated widgets, but actionPerformed acts
 * only on Save.
 */
public class AppConfigUserInterface extends DefaultAppIFrame
                                   implements ActionListener{

        int sizeX = 200;
        int sizeY = 200;
        String title = "";

	JPanel mainPanel;
	JPanel mainColumnPanel;
	BoxLayout mainBox;
	BoxLayout columnBox;
	JButton saveButton;

        ArrayList desktopMenus = new ArrayList();

	// Attributes used for file IO
	Vector columnPanels;
	/**
	 * Holds the row panels, one per displayRow across every column in document order; each index
	 * equals the running row count passed to createDisplayRows.
	 */
	Vector jPanels;
	/**
	 * Holds one ConfigRec per generated widget that carries a value; Save walks this list twice,
	 * first reading the widgets, then writing into doc.
	 */
	Vector configRecs;
	/**
	 * The same path is read in the constructor and overwritten on every Save.
	 */
	static String filename="config/testAppConfig.xml";
	/**
	 * This live DOM has its currentValue text nodes edited in place by Save before being exported.
	 */
	Document doc;

	JButton jbutton;
        {
	    // Runs before the constructor body, so the File | New handler always finds jbutton
	    // non-null.
	    jbutton=new JButton();
	}
    
	// For debugging
	public static final boolean DEBUG = false;


    	/**
    	 * The order matters: initializeUserInterface creates the vectors and panels that
    	 * createDisplayColumns fills, and doc must be parsed before the columns are built from it.
    	 */
    	public AppConfigUserInterface(String title, CMISDesktopJFrame cmisDesktopJFrame) {
        	super(title, cmisDesktopJFrame);

		initializeUserInterface();

		// Parse out and get the Document information
		doc = ConfigXMLReader.getXMLinput(filename, this);

		createDisplayColumns(doc);

		initializeDesktopMenus();

    	}

	public void initializeUserInterface() {

	    // Initialize attributes
	    jPanels = new Vector();
	    configRecs = new Vector();
	    columnPanels = new Vector();

	mainPanel = new JPanel();
	mainColumnPanel = new JPanel();
	saveButton = new JButton("Save");
	// A BoxLayout is bound to the panel it lays out, so each panel gets its own instance:
	// mainPanel stacks the column area above Save, and mainColumnPanel places the column panels
	// side by side.
	mainBox = new BoxLayout(mainPanel, BoxLayout.Y_AXIS);
	columnBox = new BoxLayout(mainColumnPanel, BoxLayout.X_AXIS);
	mainColumnPanel.setLayout(columnBox);
	mainPanel.setLayout(mainBox);

	    registerHandlers();
   	}

	/////////////////////////////////////////////////////////////////////

    private void initializeDesktopMenus() {
    }

	// action listener
	private void registerHandlers() {
	    // Only Save is wired here; generated widgets get this listener as they are created.
	    saveButton.addActionListener(this);
	}

	private void createDisplayColumns(Document doc) {
	    // rowCount runs across all columns instead of restarting per column, because it indexes
	    // jPanels, which holds every row. For example, a first column with two rows uses 0 and 1,
	    // so the second column's first row is 2.
	    int rowCount=0;

	    // getElementsByTagName returns every descendant named displayColumn in document order, and
	    // each becomes one column panel.
	    NodeList list = doc.getDocumentElement().getElementsByTagName("displayColumn");

	    for (int m=0; m<list.getLength(); m++) {
		// add a new jpanel
		JPanel i = new JPanel();
		i.setLayout( new BoxLayout(i, BoxLayout.Y_AXIS));
		columnPanels.addElement(i);

		NodeList list2 = list.item(m).getChildNodes();
		
		for (int n=0; n<list2.getLength(); n++){
		    Node row = list2.item(n);
	    
		    // Only children named displayRow make rows; whitespace text nodes and other children
		    // use up no row index.
		    if (row.getNodeName().equals("displayRow")) {
			createDisplayRows(row, rowCount, i);
			rowCount++;
		    }
		}
	    }
    
	    // add all of the columnPanels to the mainColumnPanel
	    for (int x=0; x<columnPanels.size(); x++) {    
		mainColumnPanel.add((JPanel)columnPanels.elementAt(x));
	    }

	    // adding the columns of JPanels to the main panel
	    mainPanel.add(mainColumnPanel);

	    // add the save button to the main panel
	    mainPanel.add(saveButton);

	    // add the mainPanel
	    getContentPane().add(mainPanel);
    
            // sizeX and sizeY are always 200 here, because this runs from the constructor after
            // the field initializers; show makes the frame visible once every component is in
            // place.
            setBounds(0, 0, sizeX, sizeY);
            setTitle(title);
            show();
	}

	/**
	 * Precondition: jPanels holds exactly rowCount panels on entry, so the panel appended next
	 * sits at index rowCount, and every lookup below relies on that.
	 */
	private void createDisplayRows(Node row, int rowCount, JPanel currentPanel) {

	    // Create another JPanel to store the rows
	    jPanels.addElement(new JPanel());
	    ((JPanel)jPanels.elementAt(rowCount)).setLayout(new FlowLayout(FlowLayout.LEFT));

	    // get the list of displayCards
	    NodeList cards = row.getChildNodes();

	    // Each child of the row is treated as a card; text nodes have no children, so they add
	    // nothing.
	    for (int i=0; i<cards.getLength(); i++) {
		Node card = cards.item(i);
		NodeList kids = card.getChildNodes();
	
		for (int j=0; j<kids.getLength(); j++) {
		    String kidName = kids.item(j).getNodeName();

		    // grab the displayMode node
		    NodeList DMList = card.getChildNodes();
	    
		    for (int k=0; k<DMList.getLength(); k++) {

	    		// The k loop walks the same child list as kids, and the identity test holds only
	    		// when k equals j, so each DisplayMode child of a card is processed once.
	    		if(kidName.equals("DisplayMode") && DMList.item(k) == kids.item(j)) {
			    
		    		NodeList GUIList = DMList.item(k).getChildNodes();

		    		// create GUIComponents
		    		for (int l=0; l<GUIList.getLength(); l++){
					
			    		// Text nodes, Table and unknown names give null, which the check below
			    		// keeps out of the row.
			    		Component addNewGUI = createGUIComponent(GUIList.item(l));
			    
			    		// add the GUI to the current JPanel
			    
			    		if (addNewGUI!=null){
						((JPanel)jPanels.elementAt(rowCount)).add(addNewGUI);
			    		}
		    		}
	    		} // end of if
	    	    } // end of for loop
		} // end of for loop
	    } // end of for loop
	    // The row is added to its column only after its widgets, so a row with no widgets still
	    // adds an empty panel.
	    currentPanel.add((JPanel)jPanels.elementAt(rowCount));
	}

	/**
	 * Maps the element name to one of the constants at the end of the class, then builds the
	 * widget. Other names, including #text, leave component at 0, fall to the default case and
	 * return null.
	 */
	private Component createGUIComponent(Node node) {
	    int component=0;
	    Component createdComponent=null;

	    String name = node.getNodeName();
    
	    // convert string to int
    
	    if (node.getNodeName().equals("Label")) {
		component=1; 
	    }
	    else if (node.getNodeName().equals("TextField")){
		component=2; 
	    }
	    else if (node.getNodeName().equals("ComboBox")){
		component=3; 
	    }
	    else if (node.getNodeName().equals("Button")){
		component=4;
	    }
	    else if (node.getNodeName().equals("CheckBox")){
		component=5; 
	    }
	    else if (node.getNodeName().equals("RadioButton")){
		component=6;
	    }
	    else if (node.getNodeName().equals("ToggleButton")){
		component=7;
	    }
	    else if (node.getNodeName().equals("List")){
		component=8;
	    }
	    else if (node.getNodeName().equals("Table")){
		component=9;
	    }
	    else if (node.getNodeName().equals("TextArea")){
		component=10; 
	    }
	    else if (node.getNodeName().equals("#text")) {
	    }

	    // add the GUI component
	    switch(component){

		case LABEL:
		    {
			JLabel jlabel;
			// Any attribute selects the overload that reads attributes; an element with none uses
			// the plain builder. The same choice recurs below.
			if(node.getAttributes().getLength()!=0) {
			    jlabel = createLabel(node, node.getAttributes());
			}
			else {
			    jlabel = createLabel(node);
			}
			createdComponent = jlabel;
			break;
		    }

		case TEXTFIELD:
		    {
			JTextField jtextField;
			if(node.getAttributes().getLength()!=0) {
			    jtextField = createTextField(node, node.getAttributes());
			}
			else{
			    jtextField = createTextField(node);
			}
			// Events from this field reach actionPerformed but are ignored, since only saveButton
			// is handled there.
			jtextField.addActionListener(this);
			createdComponent = jtextField;
			break;
		    }

		case COMBOBOX:
		    {
			JComboBox jcombobox;
			if(node.getAttributes().getLength()!=0) {
			    jcombobox = createComboBox(node,node.getAttributes());
			}
			else{
			    jcombobox = createComboBox(node);
			}
			jcombobox.addActionListener(this);
			createdComponent = jcombobox;
			break;
		    }

		case BUTTON:
		    {
			// Buttons always use the attribute-free builder, so attributes on a Button element are
			// not read.
			JButton jbutton = createButton(node);
			jbutton.addActionListener(this);
			createdComponent = jbutton;
			break;
		    }
		case CHECKBOX:
		    {
			JCheckBox checkbox;
			if(node.getAttributes().getLength()!=0){         
	
			    checkbox = createCheckBox(node,node.getAttributes());
			}
			else{
			    checkbox = createCheckBox(node);}
			createdComponent = checkbox;
			break;
		    }

		case RADIOBUTTON:
		    {
			JRadioButton radiobutton;
			if(node.getAttributes().getLength()!=0){         
	
			    radiobutton = createRadioButton(node,node.getAttributes());
			}
			else{
			    radiobutton = createRadioButton(node);}
			createdComponent = radiobutton;
			break;
		    }

		case TOGGLEBUTTON:
		    {
			JToggleButton togglebutton;
			if(node.getAttributes().getLength()!=0){         
	
			    togglebutton = createToggleButton(node, node.getAttributes());
			}
			else{
			    togglebutton = createToggleButton(node);}
			togglebutton.addActionListener(this);
			createdComponent = togglebutton;
			break;
		    }

		case LIST:
		    {
			// Lists ignore attributes and get no listener.
			createdComponent = createList(node);
			break;
		    }
	
		case TABLE:
		    break;

		case TEXTAREA:
		    {
			JTextArea textArea;
			if(node.getAttributes().getLength()!=0){         
	
			    textArea = createTextArea(node, node.getAttributes());
			}
			else{
			    textArea = createTextArea(node);
			}
			createdComponent =textArea;
		    }
		    break;
		default:
		}

	    return createdComponent;
	}


	/**
	 * Uses the value of the last child node, so <Label>Name</Label> gives a label reading Name; if
	 * that last child is an element, whose node value is null, the label is empty.
	 */
	private JLabel createLabel(Node node) {
	    NodeList labelList = node.getChildNodes();
	    Node lValue=null;

	    for (int i=0; i<labelList.getLength(); i++) {
		lValue = labelList.item(i);
	    }
	    if (lValue.getNodeValue()==null) {
		return new JLabel();
	    }
	    else {
	        return new JLabel(lValue.getNodeValue());
	    }
	}

	// Creates a label, with an image if an "icon" attribute is present
	private JLabel createLabel(Node node, NamedNodeMap map) {
	    NodeList labelList = node.getChildNodes();
	    Node lValue=null;

	    for (int i=0; i<labelList.getLength(); i++) {
		lValue = labelList.item(i);
	    }
	
	    if (map.getLength()!=0){
		for (int m=0; m<map.getLength(); m++) {
		    Node attribute = map.item(m);
		    String attrName = attribute.getNodeName();

		    // The first icon attribute wins: its value goes to CMISImageIcon and the text is
		    // centred with the image. Without an icon attribute, a text-only label is returned.
		    if (attrName.equals("icon")) {

			return new JLabel(lValue.getNodeValue(),
		       		      new CMISImageIcon(map.item(m).getNodeValue()),
		       		      JLabel.CENTER);
		    }
		}
	    }
           return new JLabel(lValue.getNodeValue());
	}

	private JTextField createTextField(Node node) {
	    NodeList textFieldList = node.getChildNodes();
	    Node tfValue=textFieldList.item(0);
	    Integer i = null;
	    String curVal = null;

	    curVal = getCurrentValueElement(node);

	    // The field starts with the text of the sibling currentValue element, and the same string
	    // is stored in the ConfigRec.
	    JTextField jt = new JTextField(curVal);
	    Dimension size = jt.getMaximumSize();
	    // This caps only the maximum height, at 25 pixels, and keeps the widget's own maximum
	    // width.
	    size.height=25;
	    jt.setMaximumSize(size);
	    configRecs.addElement(new ConfigRec(node, curVal, jt));
        
	    return jt;
	}

	private JTextField createTextField(Node node, NamedNodeMap map) {
	    NodeList nodeList = node.getChildNodes();
	    Node value = nodeList.item(0);
	    Integer i = null;
	    String curVal = null;

	    curVal = getCurrentValueElement(node);

	    JTextField jt = new JTextField(curVal);
	    Dimension size = jt.getMaximumSize();
	    size.height=25;
	    jt.setMaximumSize(size);
	    configRecs.addElement(new ConfigRec(node, curVal, jt));
    
	    for (int m=0; m<map.getLength(); m++) {
		Node attribute = map.item(m);
		String attrName = attribute.getNodeName();
		String attrValue = map.item(m).getNodeValue();
		
		if (attrName.equals("columns")){
		    // Integer.parseInt throws NumberFormatException for a non-numeric columns value, which
		    // aborts building the frame.
		    jt.setColumns(Integer.parseInt(attrValue));
		}
	    }
    	    return jt;
	}

	private JComboBox createComboBox(Node node) {
	    NodeList nodeList = node.getChildNodes();
	    Node value = nodeList.item(0);
	    NamedNodeMap map = null;
	    Node attribute = null;
	    String curVal;

	    curVal = getCurrentValueElement(node);
	   
	    // The items are the item values of the sibling possibleValueList.
	    Vector fillValues = possibleValuePopulator(node, curVal);

	    JComboBox jcomb = new JComboBox(fillValues);
	    // Limits the popup to three visible rows; the attribute version sets no such default and
	    // leaves Swing's own.
	    jcomb.setMaximumRowCount(3);
	    // If curVal is not among the items and the box is not editable, JComboBox keeps its
	    // current selection, the first item.
	    jcomb.setSelectedItem(curVal);
	    configRecs.addElement(new ConfigRec(node, curVal, jcomb));
       	    return jcomb;
	}

	private JComboBox createComboBox(Node node, NamedNodeMap map) {
	    NodeList nodeList = node.getChildNodes();
	    Node value = nodeList.item(0);
	    NamedNodeMap map2 = map;
	    Node attribute = null;
	    String attrValue = null;
	    String curVal;

	    curVal = getCurrentValueElement(node);
	    
	    Vector fillValues = possibleValuePopulator(node, curVal);
	  
	    JComboBox jcomb = new JComboBox(fillValues);

	    jcomb.setSelectedItem(curVal);
	    configRecs.addElement(new ConfigRec(node, curVal, jcomb));

	    for (int m=0; m<map2.getLength(); m++) {
		Node attrib = map2.item(m);
		String attrName = attrib.getNodeName();
		String attrVal = map2.item(m).getNodeValue();

		// Only the exact strings true and false change editability. It is applied after
		// setSelectedItem, so a curVal missing from the list stays unselected even when edit is
		// true.
		if (attrName.equals("edit")){
		    if ("true".equals(attrVal)){
		    jcomb.setEditable(true);
		    }
		    else if ("false".equals(attrVal)) {
			jcomb.setEditable(false);
		    }
		}
		if (attrName.equals("showMaxRows")){
		    // A non-numeric showMaxRows throws NumberFormatException.
		    jcomb.setMaximumRowCount(Integer.parseInt(attrVal));
		}
	    }
    	    return jcomb;
	}
    
    
	private JList createList(Node node) {
	    NodeList nodeList = node.getChildNodes();
	    Node value = nodeList.item(0);
 	    NamedNodeMap map = null;
	    Node attribute = null;
	    String curVal;

	    curVal = getCurrentValueElement(node);

  	    Vector fillValues = possibleValuePopulator(node, curVal);

	    // No item is selected from curVal; Save has no JList branch, so the curVal stored in the
	    // record is what gets written back.
	    JList jlist = new JList(fillValues);
	    configRecs.addElement(new ConfigRec(node, curVal, jlist));

	    return jlist;
	}

	private JButton createButton(Node node){
	    NodeList childList = node.getChildNodes();
	    Node name=null;
	    Node value=null;

	    for (int n=0; n<childList.getLength(); n++) {
		// Keeps the last child, so the caption is the text of a single-text Button element.
		name = childList.item(n);
	    }
	    // A null value gives an unlabeled button with no ConfigRec; otherwise the caption is
	    // recorded, but Save skips JButton records.
	    if (name.getNodeValue() == null) {
		System.out.println("The Node value is Null");
		return new JButton();
	    }
	    else {
		JButton jb = new JButton(name.getNodeValue());
		configRecs.addElement(new ConfigRec(node, name.getNodeValue(), jb));

		return jb;
	    }
	}
	private JCheckBox createCheckBox(Node node){
	    NodeList nodeList = node.getChildNodes();
	    Node value = nodeList.item(0);
	    NamedNodeMap map = null;
	    Vector fillValues = null;
	    String curVal;

	    curVal = getCurrentValueElement(node);

	    // The caption is the first child's text, while the selection comes from the sibling
	    // currentValue: only the exact string true selects it.
	    JCheckBox jcheck = new JCheckBox(value.getNodeValue());


	    if (curVal.equals("true")) {
		jcheck.setSelected(true);
	    }
	    else {
		jcheck.setSelected(false);
	    }

	    // The record starts with the caption rather than curVal; Save overwrites it with true or
	    // false before anything is written.
	    configRecs.addElement(new ConfigRec(node, value.getNodeValue(), jcheck));

	    return  jcheck;
	}

	private JCheckBox createCheckBox(Node node, NamedNodeMap map){
	    NodeList nodeList = node.getChildNodes();
	    Node value = nodeList.item(0);
	    Node attribute = null;
	    Vector fillValues = null;
	    String curVal;

	    curVal = getCurrentValueElement(node);

	    JCheckBox jcheck = new JCheckBox(value.getNodeValue());

	    if (curVal.equals("true")) {
		jcheck.setSelected(true);
	    }
	    else {
		jcheck.setSelected(false);
	    }

	    configRecs.addElement(new ConfigRec(node, value.getNodeValue(), jcheck));

	    if (map.getLength()!=0){
		for (int m=0; m<map.getLength(); m++) {
		    Node attribute1 = map.item(m);
		    String attrName = attribute1.getNodeName();
		    
		    // Stops at the first icon attribute and sets that image as the check box's icon.
		    if (attrName.equals("icon")) {
			jcheck.setIcon(new CMISImageIcon(map.item(m).getNodeValue()));
			return jcheck;
		    }
		}
	    }
           return jcheck;
	}

	private JRadioButton createRadioButton(Node node){
	    NodeList nodeList = node.getChildNodes();
	    Node value = nodeList.item(0);
	    NamedNodeMap map = null;
	    Vector fillValues = null;
	    String curVal;

	    curVal = getCurrentValueElement(node);
    
	    // Follows the same caption and selection rules as the check box.
	    JRadioButton jradio = new JRadioButton(value.getNodeValue());

	    if (curVal.equals("true")) {
		jradio.setSelected(true);
	    }
	    else {
		jradio.setSelected(false);
	    }

		configRecs.addElement(new ConfigRec(node, value.getNodeValue(), jradio));
	    return jradio ;

	}

	private JRadioButton createRadioButton(Node node, NamedNodeMap map){
	    NodeList nodeList = node.getChildNodes();
	    Node value = nodeList.item(0);
	    Node attribute = null;
	    Vector fillValues = null;
	    String curVal;

	    curVal = getCurrentValueElement(node);
    
	    JRadioButton jradio = new JRadioButton(value.getNodeValue());

	    if (curVal.equals("true")) {
		jradio.setSelected(true);
	    }
	    else {
		jradio.setSelected(false);
	    }

	    configRecs.addElement(new ConfigRec(node, value.getNodeValue(), jradio));

	    if (map.getLength()!=0){
		for (int m=0; m<map.getLength(); m++) {
		    Node attribute1 = map.item(m);
		    String attrName = attribute1.getNodeName();
		    
		    // The first icon attribute sets the radio button's image, and later attributes are not
		    // read.
		    if (attrName.equals("icon")) {
			jradio.setIcon(new CMISImageIcon(map.item(m).getNodeValue()));
			return jradio;
		    }
		}
	    }
           return jradio ;

	}


	private JToggleButton createToggleButton(Node node) {
	    NodeList nodeList = node.getChildNodes();
	    Node value = nodeList.item(0);
	    NamedNodeMap map = null;
	    Vector fillValues = null;
	    String curVal;

	    curVal = getCurrentValueElement(node);
	
	    // Follows the same caption and selection rules as the check box; a toggle button shows
	    // selection as a pressed state.
	    JToggleButton jtoggle = new JToggleButton(value.getNodeValue());

	    if (curVal.equals("true")) {
		jtoggle.setSelected(true);
	    }
	    else {
		jtoggle.setSelected(false);
	    }
	    configRecs.addElement(new ConfigRec(node, value.getNodeValue(), jtoggle));

	    return jtoggle;
	}

	private JToggleButton createToggleButton(Node node, NamedNodeMap map) {
	    NodeList nodeList = node.getChildNodes();
	    Node value = nodeList.item(0);
	    Node attribute = null;
	    Vector fillValues = null;
	    String curVal;

	    curVal = getCurrentValueElement(node);
	
	    JToggleButton jtoggle = new JToggleButton(value.getNodeValue());

	    if (curVal.equals("true")) {
		jtoggle.setSelected(true);
	    }
	    else {
		jtoggle.setSelected(false);
	    }
	    configRecs.addElement(new ConfigRec(node, value.getNodeValue(), jtoggle));

	    if (map.getLength()!=0){
		for (int m=0; m<map.getLength(); m++) {
		    Node attribute1 = map.item(m);
		    String attrName = attribute1.getNodeName();
		    
		    // The first icon attribute sets the toggle button's image and ends the search.
		    if (attrName.equals("icon")) {
			jtoggle.setIcon(new CMISImageIcon(map.item(m).getNodeValue()));
			return jtoggle;
		    }
		}
	    }
           return jtoggle;

	}

	private JTextArea createTextArea(Node node) {
	    NodeList nodeList = node.getChildNodes();
	    Node value = nodeList.item(0);
		String curVal;

		curVal = getCurrentValueElement(node);

		JTextArea jtextArea = new JTextArea(curVal);
	    // Wraps at word boundaries, so long values stay within the area's width.
	    jtextArea.setLineWrap(true);
	    jtextArea.setWrapStyleWord(true);
	    configRecs.addElement(new ConfigRec(node, curVal, jtextArea));


	    return jtextArea; 
	}

	private JTextArea createTextArea(Node node, NamedNodeMap map) {
	    NodeList nodeList = node.getChildNodes();
	    Node value = nodeList.item(0);
	    String curVal;

		curVal = getCurrentValueElement(node);

		JTextArea jtextArea = new JTextArea(curVal);
	    jtextArea.setLineWrap(true);
	    jtextArea.setWrapStyleWord(true);
		configRecs.addElement(new ConfigRec(node, curVal, jtextArea));

	    for (int m=0; m<map.getLength(); m++) {
		Node attrib = map.item(m);
		String attrName = attrib.getNodeName();
		String attrVal = map.item(m).getNodeValue();
		
		// columns and rows are parsed with Integer.parseInt, so a non-numeric value throws, and
		// other attributes are ignored.
		if (attrName.equals("columns")){
		    jtextArea.setColumns(Integer.parseInt(attrVal));
		}
		else if (attrName.equals("rows")) {
		    jtextArea.setRows(Integer.parseInt(attrVal));
		}
	    }

	    return jtextArea; 
	
	}

	// walks back from the parent through its previous siblings until it finds the currentValue node
	private String getCurrentValueElement(Node node) {
	    Node tmp=null;
	    Node currentValueNode=null;

	    // The walk checks the parent itself first. With <currentValue>8080</currentValue> before
	    // <DisplayMode><TextField/></DisplayMode>, it goes from DisplayMode back past any
	    // whitespace node to currentValue and returns 8080. If no such sibling exists,
	    // getPreviousSibling yields null and getNodeName throws NullPointerException.
	    tmp = node.getParentNode();

	    while(!(tmp.getNodeName()).equals("currentValue")) {
		tmp = tmp.getPreviousSibling();
	    }

	    NodeList curNodeList = tmp.getChildNodes();

	    // Keeps the last child, while write-back in actionPerformed uses the first; the two agree
	    // when currentValue holds a single text node.
	    for (int i=0; i<curNodeList.getLength(); i++) {
		currentValueNode = curNodeList.item(i);
	    }

	    return currentValueNode.getNodeValue();
	}

	// this method gets the node, calls the helper and returns a value
	private Vector possibleValuePopulator(Node node, String curValue) {
	    Vector valueList = new Vector();
	    // The search starts from the widget element's parent, the same start
	    // getCurrentValueElement uses.
	    Node parent = node.getParentNode();

	    valueList = possibleValuesHelper(valueList, parent, curValue); //possible value list

	    return valueList;
	}


	// walks back through the previous siblings to the possibleValueList and collects its item values
	private Vector possibleValuesHelper(Vector valueList, Node node, String curValue) {

	    System.out.println("In possible values List helper");

	    Node tmp = node;
	    Node tmp2 = null;

	    // travel back to the possibleValueList
	    while(tmp.getNodeName().equals("possibleValueList") !=true) {
		// With no earlier possibleValueList sibling, this reaches null and the next getNodeName
		// throws NullPointerException.
		tmp = tmp.getPreviousSibling();
	    } 

	    System.out.println("Node is " + tmp.getNodeName());

	    NodeList valueNodeList = tmp.getChildNodes();

	    for (int i=0; i<valueNodeList.getLength(); i++) {
		
		tmp2 = valueNodeList.item(i);

		// Only item elements count, so whitespace text directly under possibleValueList is
		// skipped. Each child of an item adds its node value: <item>low</item><item>high</item>
		// yields [low, high], while an element inside an item adds null.
		if (tmp2.getNodeName().equals("item")) {
		 	NodeList kids = tmp2.getChildNodes();
		 	
		 	for(int j=0; j<kids.getLength(); j++) {
		 		valueList.addElement(kids.item(j).getNodeValue());
		 	}
		}
	    }

	    return valueList;
	}

	public DesktopMenu getDesktopMenu(int index) {
	    DesktopMenu desktopMenu = null;

	    // Returns null for any index outside 0 to size minus one, including every index while the
	    // list is empty.
	    if (index >= 0 && index < getNumDesktopMenus()) {
		desktopMenu = (DesktopMenu)desktopMenus.get(index);
	    }
	    return desktopMenu;
	}

	public int getNumDesktopMenus() {
	    return desktopMenus.size();
	}

	public void configureFileDesktopMenu(FileDesktopMenu fileDesktopMenu) {

	    // Configure the "New..." menu item
	    if (cmisOperator.hasPermission(4, 200)) {
		fileDesktopMenu.setMenuItemVisible(1, true);
		fileDesktopMenu.setMenuItemActionListener(1,
					      new ActionListener() {
						  public void actionPerformed(ActionEvent e) {
						      jbutton.setText("File | New was selected.");
						  }
					      });
	    }

	    // Configure the "Exit" menu item
	    fileDesktopMenu.setMenuItemVisible(3, true);
	    fileDesktopMenu.setMenuItemActionListener(3,
				      new ActionListener() {
					  public void actionPerformed(ActionEvent e) {
					      doDefaultCloseAction();
					  }
				      });
	}
	 
	public void actionPerformed(ActionEvent e) {
	    
	    // Works in two passes, so every widget is read before the document changes: first each
	    // record's curValue is refreshed, then each non-button record is written into doc.
	    if(e.getSource() == saveButton) {
		ConfigRec oneRec;
		
		// for loop to go through the configRecs vector
		for (int z=0; z<configRecs.size(); z++) {
		    oneRec = (ConfigRec)configRecs.elementAt(z);

		    // JCheckBox and JRadioButton subclass JToggleButton and must be tested before it if
		    // the branches ever differ. Records for JList and JButton match no branch and keep
		    // their stored value.
		    if (oneRec.getGuiComp() instanceof JTextField) {
			String newVal = ((JTextField)oneRec.getGuiComp()).getText();
			oneRec.setCurValue(newVal);
		    } 
		    else if (oneRec.getGuiComp() instanceof JComboBox) {
			String newVal = (String)((JComboBox)oneRec.getGuiComp()).getSelectedItem();
			oneRec.setCurValue(newVal);
		    }
		    else if (oneRec.getGuiComp() instanceof JTextArea) {
					String newVal = ((JTextArea)oneRec.getGuiComp()).getText();
					oneRec.setCurValue(newVal);
		    }
		    else if (oneRec.getGuiComp() instanceof JCheckBox) {
					if(((JCheckBox)oneRec.getGuiComp()).isSelected()){
					oneRec.setCurValue("true");
					}
					else 
						oneRec.setCurValue("false");
		 	}
		    else if (oneRec.getGuiComp() instanceof JRadioButton) {
					if(((JRadioButton)oneRec.getGuiComp()).isSelected()){
					oneRec.setCurValue("true");
					}
					else 
						oneRec.setCurValue("false");
					
		    } 
			else if (oneRec.getGuiComp() instanceof JToggleButton) {
			
			if(((JToggleButton)oneRec.getGuiComp()).isSelected()){
					oneRec.setCurValue("true");
					}
					else 
						oneRec.setCurValue("false");
		    } 
		}// end of loop
		
		Node valueNode;
		
		// for loop to rewrite the data into the XMLNode
		for (int k=0; k<configRecs.size(); k++) {
		    // The export at the end of each iteration rewrites the whole file, so with n value
		    // records the file is written n times, and the last write holds every edit.
		    oneRec = (ConfigRec)configRecs.elementAt(k);
		    // Buttons are skipped because their record holds a caption, not a configuration value.
		    if (oneRec.getGuiComp() instanceof JButton) continue;

		    Node parent = oneRec.getNode();
		    if (parent==null) {
			System.out.println("The node is NULL");
		    }

		    // Uses the same backwards walk as getCurrentValueElement, starting from the widget
		    // element's parent.
		    parent = oneRec.getNode().getParentNode();
		    // loop to find currentValue - this is the parent node
		    while(!(parent.getNodeName()).equals("currentValue")) {
			parent = parent.getPreviousSibling();
		    }
			//get a list of the children of the parent
		    NodeList curNodeList = parent.getChildNodes();
		    // get the child node
		    valueNode = curNodeList.item(0);
		    // Writes into the first child, so <currentValue>8080</currentValue> edited to 9090
		    // becomes <currentValue>9090</currentValue>; an empty currentValue element has no
		    // first child, and item(0) is null.
		    valueNode.setNodeValue(oneRec.getCurValue());

		    // send the document to be saved ...
		    ConfigXMLWriter.XMLExport(filename, doc);
		}
	    }
	}
	
	/**
	 * Stores only the width: bounds are set once in createDisplayColumns during construction, so a
	 * later call doesn't resize the frame.
	 */
	public void setX(int x) {
	    sizeX = x;
	}
	
	public void setY(int y) {
	    sizeY = y;
	}
	
	/**
	 * Stores the string only in the title field.
	 */
	public void setTitle(String title) {
	    this.title = title;
	}
	
	//Constants for identifying components
	public static final int LABEL = 1;
	/**
	 * Each value must equal the literal that createGUIComponent assigns for its element name,
	 * since the switch matches on these constants; 0 stays free for unrecognised names.
	 */
	public static final int TEXTFIELD = 2;
	public static final int COMBOBOX = 3;
	public static final int BUTTON = 4;
	public static final int CHECKBOX = 5;
	public static final int RADIOBUTTON = 6;
	public static final int TOGGLEBUTTON = 7;
	public static final int LIST = 8;
	public static final int TABLE = 9;
	public static final int TEXTAREA = 10;

	
}
