/*
 * Lets a user pick a file, guesses its format, shows a preview to map, and reports the user's
 * choices after the dialog closes. Open runs jButtonOpen_actionPerformed, which calls displayFile.
 * displayFile asks interrogateFile for a type code (0 CSV, 1 fixed length, 2 XML), loads the file
 * with the matching reader and adds a preview to jPanel2. OK and Cancel set mbCanceled and dispose
 * the dialog. Afterwards getIsCanceled, getFile, getColumnOrder, getSubstringPoints and the import
 * type getters give the results. getColumnOrder reads the CSV table, so a CSV file must have been
 * opened first.
 */
package org.drarimex.client.common.quickpick.importtool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.drarimex.client.component.common.CMISMultiPanel;

public class ImportToolDialog extends JDialog {
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanelButtons = new JPanel();
  JPanel jPanel2 = new JPanel();
  JButton jButtonOK = new JButton();
  JButton jButtonCancel = new JButton();
  Frame frame = null;
  File moImportFile = null;
  /**
   * Holds seven default positions until getColumnOrder replaces it with the ten-entry array it
   * builds.
   */
  int[] miaColumnOrder = new int[] {0,1,2,3,4,5,6};
  CMISMultiPanel moCMPImport = null;
  JPanel jPanelImportType = new JPanel();
  JComboBox jComboBoxImportType = new JComboBox();
  JLabel jLabelImportType = new JLabel();
  ButtonGroup buttonGroup1 = new ButtonGroup();
  /**
   * Keys are the target names the mapping row can hold; values are field positions 0 to 9, with -1
   * for SKIP and -2 for a column still at Select Target.
   */
  private Hashtable mhtColumnMap = new Hashtable(); //hashtable to hold mapped column values (name, description, latitude, longitude, etc...)
  JButton jButtonOpen = new JButton();
  /**
   * Starts true, so closing the dialog any way other than a successful OK counts as a cancel.
   */
  private boolean mbCanceled = true;
  /**
   * Stays -1 until interrogateFile runs; jButtonOK_actionPerformed checks it for 0 and 1.
   */
  private int miImportType = -1; //will hold a constant for import file type
  private int[] miaSubstringPoints = null; //hold the column widths of the fixed length data file
  private ImportCSV moImportCSV = null;
  private ImportFixed moImportFixed = null;
  private ImportXML moImportXML = null;
  /**
   * Set only when a fixed-length file is shown; getSubstringPoints returns null while it is null.
   */
  private ImportToolFixedEditorPane moEditor = null;

  static final int  windowHeight   = 460;
  static final int  leftWidth      = 300;
  static final int  rightWidth     = 340;
  /**
   * 300 + 340 gives 640 pixels.
   */
  static final int  windowWidth    = leftWidth + rightWidth;

  /**
   * True until a file is chosen; while it is set, paint draws the opening prompt.
   */
  private boolean bNew = true;

  public ImportToolDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    this.frame = frame;
    try {
      // If jbInit throws, the trace is printed and the dialog is left as far as it got.
      jbInit();
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public void paint(Graphics g) {
    super.paint(g);
    if (bNew) {
      String strPrompt = "Open a file for import by clicking the Open... button.";
      // Centres the prompt: x is half the dialog width less half the text width, e.g. a 640-pixel
      // dialog and a 300-pixel prompt give x = 170; y is the vertical middle.
      g.drawString(strPrompt, (getWidth() /2) - (new Double(g.getFontMetrics().getStringBounds(strPrompt, g).getMaxX())).intValue()/2,
          (getHeight()/2));
    }
  }

  /**
   * With no parent, canceling this dialog ends the JVM through the windowClosed listener.
   */
  public ImportToolDialog() {
    this(null, "", false);
  }

  private void jbInit() throws Exception {
    panel1.setLayout(borderLayout1);
    jButtonOK.setToolTipText("Import the data");
    jButtonOK.setActionCommand("OK");
    jButtonOK.setText("OK");
    // OK stays disabled until Open returns a file.
    jButtonOK.setEnabled(false);
    jButtonOK.addActionListener(new ImportToolDialog_jButtonOK_actionAdapter(this));
    jButtonCancel.setToolTipText("Cancel the import");
    jButtonCancel.setText("Cancel");
    jButtonCancel.addActionListener(new ImportToolDialog_jButtonCancel_actionAdapter(this));
    jComboBoxImportType.setMinimumSize(new Dimension(150, 23));
    jComboBoxImportType.setPreferredSize(new Dimension(150, 23));
    jComboBoxImportType.setMaximumRowCount(5);
    jComboBoxImportType.setPopupVisible(false);
    jLabelImportType.setLabelFor(jComboBoxImportType);
    jLabelImportType.setText("Import Type:");
    jButtonOpen.setToolTipText("Open a file for import");
    jButtonOpen.setMargin(new Insets(2, 14, 2, 14));
    jButtonOpen.setText("Open...");
    jButtonOpen.addActionListener(new ImportToolDialog_jButtonOpen_actionAdapter(this));

    getContentPane().add(panel1);
    panel1.add(jPanelButtons, BorderLayout.SOUTH);
    jPanelButtons.add(jButtonOpen, null);
    jPanelButtons.add(jButtonOK, null);
    jPanelButtons.add(jButtonCancel, null);
    jPanel2.setLayout(new BorderLayout());
    panel1.add(jPanel2, BorderLayout.CENTER);
    // getColumnOrder looks up each mapping cell's text here, so these keys must match the strings
    // the mapping row holds.
    mhtColumnMap.put("Name", new Long(0));
    mhtColumnMap.put("Description", new Long(1));
    mhtColumnMap.put("Address Line 1", new Long(2));
    mhtColumnMap.put("Address Line 2", new Long(3));
    mhtColumnMap.put("City", new Long(4));
    mhtColumnMap.put("State", new Long(5));
    mhtColumnMap.put("Postal", new Long(6));
    mhtColumnMap.put("Cross Streets", new Long(7));
    mhtColumnMap.put("Latitude", new Long(8));
    mhtColumnMap.put("Longitude", new Long(9));
    mhtColumnMap.put("SKIP", new Long(-1));
    mhtColumnMap.put("Select Target", new Long(-2));
    // Index 0 is a placeholder: OK refuses to go on while it is selected, and getImportType maps
    // it to 0.
    jComboBoxImportType.addItem("Select Data to Import");
    jComboBoxImportType.addItem("Medical Facilities");
    jComboBoxImportType.addItem("Shelter Facilities");
    jComboBoxImportType.addItem("Weather Facilities");
    jComboBoxImportType.addItem("Incident Sites");
    jComboBoxImportType.setSelectedIndex(0);

    // windowClosed fires when the dialog is disposed, which both OK and Cancel do.
    this.addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent e) {
        //exit the program if the dialog has no parent and was canceled; after OK the caller imports
        if (ImportToolDialog.this.frame == null && mbCanceled) {
          System.exit(0);
        }
      }
    });
  } //end jbInit

  void jButtonOK_actionPerformed(ActionEvent e) {
    boolean bError = false;
    //ensure the user has selected a type of data to import!
    if (jComboBoxImportType.getSelectedIndex() < 1) {
      JOptionPane.showMessageDialog(this, "Please select a type of data to import from the drop down list at the top of the screen.", "Import", JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    // From here on, closing the window from its frame disposes it, which fires windowClosed.
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    //fixed length files need no mapping check
    if ((miImportType == 1) && (moImportFixed != null)) {
    }
    //CSV files need at least one mapped column
    if (miImportType == 0) {
      if ((moImportCSV != null) && (!validateMapping())) {
        bError = true;
        JOptionPane.showMessageDialog(this, "No fields were mapped for import!\nPlease correct the error and try again or cancel the import.", "Import", JOptionPane.ERROR_MESSAGE);
      }
    }
    //if no errors
    if (!bError) {
      // The flag is cleared before dispose so the windowClosed listener sees OK and does not exit.
      mbCanceled = false;
      this.dispose();
    }
  }

  /**
   * Returns true as soon as one mapping-row cell names a real target; a row 0 that holds only SKIP
   * or Select Target, in any letter case, gives false.
   */
  boolean validateMapping() {
    boolean bValid = false;
    Object o = null;
    for (int i = 0; i < moCMPImport.getColumnCount(); i++) {
      o = moCMPImport.getValueAt(0, i);
      String strData = o.toString();
      if ((o != null) && (!strData.equalsIgnoreCase("SKIP")) && (!strData.equalsIgnoreCase("Select Target"))) {
        bValid = true;
        break;
      }
    }
    return bValid;
  }

  void jButtonCancel_actionPerformed(ActionEvent e) {
    // The flag is set before dispose so the windowClosed listener exits the JVM when there is no
    // parent frame.
    mbCanceled = true;
    this.dispose();
  }

  protected File getFile() {
    return moImportFile;
  }

  protected int[] getColumnOrder() {
    moCMPImport.acceptInput();
    // Ten slots, one per target field position. Example: three columns mapped to Name, SKIP and
    // Latitude give {0, -1, 8, -1, -1, -1, -1, -1, -1, -1}.
    int[] anMapped = new int[] {0,1,2,3,4,5,6,7,8,9};
    try {
      int iRet = 0;
      for (int i = 0; i < moCMPImport.getColumnCount(); i++) {
        // The text of each row-0 cell is looked up in mhtColumnMap; a text with no key gives null,
        // whose unboxing throws into the catch below.
        iRet = ((Long)mhtColumnMap.get(moCMPImport.getValueAt(0, i).toString())).intValue();
        anMapped[i] = iRet;
      }
      // Slots past the table's last column are set to -1, the SKIP value.
      for (int i = moCMPImport.getColumnCount(); i < anMapped.length; i++) {
        anMapped[i] = -1;
      }
    }
    catch (Exception e) {
      // On any exception the slots filled so far keep their mapped values and the rest keep their
      // defaults; the array is still stored and returned.
      System.out.println("Exception getting column order, returning default!");
      e.printStackTrace();
    }
    miaColumnOrder = anMapped;
    return miaColumnOrder;
  }

  protected int getType_2() {
    return miImportType;
  }

  private void displayFile() {
    // interrogateFile also stores the type in miImportType for the OK check.
    int iImportType = interrogateFile();
    if (iImportType == 0) { //CSV
      moImportCSV = new ImportCSV();
      moImportCSV.importFile(moImportFile);
      Vector voData = moImportCSV.getImportData();
      if (voData.size() > 0) {
        // The table gets as many columns as the first data row has fields.
        buildCSVDisplay(((Vector)voData.get(0)).size());
        Vector voRow = null;
        Object oTest = null;
        for (int iRows = 0; iRows < voData.size(); iRows++) {
          voRow = (Vector)voData.get(iRows);
          for (int iColumns = 0; iColumns < voRow.size(); iColumns++) {
            oTest = voRow.get(iColumns);
            // Data goes one row down because row 0 is the mapping row.
            moCMPImport.setValueAt(oTest, iRows+1, iColumns);
          }
          // Adds the empty row that the next record fills; after the last record, one empty row
          // remains at the end.
          moCMPImport.addRow();
        }
      }
      else {
        JOptionPane.showMessageDialog(this, "No data imported!", "Import", JOptionPane.WARNING_MESSAGE);
      }
    }
    else if (iImportType == 1) { //fixed length
      moImportFixed = new ImportFixed();
      moImportFixed.importFile(moImportFile);
      buildFixedDisplay(moImportFixed.getImportData());
    }
    else if (iImportType == 2) { //XML
      moImportXML = new ImportXML();
      moImportXML.importFile(moImportFile);
      Vector voData = moImportXML.getImportData();
      // Runs before buildXMLDisplay, which builds its panel from getImportDOM().document.
      moImportXML.getImportDOM().importDOM(moImportFile);
      buildXMLDisplay(voData, moImportXML.getElements());
    }
  }

  /**
   *    determine the file type:
   *    0 = CSV, 1 = fixed length, 2 = XML, -1 = other
   */
  private int interrogateFile() {
    int iReturn = -1;  //-1 is other
    //read up to the first 10 lines of the file to look inside
    BufferedReader bfrInput = null;
    Vector voContents = new Vector();
    int iRec = 0;
    // The extension test is case-sensitive, so only names ending in lowercase .xml skip the
    // content check.
    if (moImportFile.toString().endsWith(".xml"))
      iReturn = 2;
    else {
      try {
        bfrInput = new BufferedReader(new FileReader(moImportFile));
        String strRec = bfrInput.readLine();
        // Stops after 10 lines or at end of file, whichever comes first.
        while ((strRec != null) && (iRec < 10)) {
          voContents.add(strRec);
          strRec = bfrInput.readLine();
          iRec++;
        }
      } catch (FileNotFoundException ex) {
        // If the file can't be opened, OK is disabled; bfrInput stays null, so the finally block
        // sets -1.
        jButtonOK.setEnabled(false);
        JOptionPane.showMessageDialog(this, "The selected file could not be opened.", "Import", JOptionPane.ERROR_MESSAGE);
      } catch (IOException ioex) {
      }
      finally {
        if (bfrInput != null) {
          try {
            bfrInput.close();
          }
          catch (IOException e) {
            iReturn = -1;
          }
        }
        else {
          iReturn = -1;
        }
      }

      // An empty or unreadable file skips both checks and stays -1.
      if (voContents.size() > 0) {
      //if all lines read have the same length the file is treated as fixed length
        boolean bFixed = true;
        boolean bXML = false;
        int iFirstLast = 0;
        String strRead = "";
        // Fixed length means every sampled line has the first line's length. For example, ten
        // 80-character lines give 1, and a one-line file also counts as fixed.
        for (int i = 0; i < voContents.size(); i++) {
          strRead = voContents.get(i).toString();
          int iLen = strRead.length();
          if ((iLen != iFirstLast) && (i > 0)) {
            bFixed = false;
            break;
          }
          iFirstLast = iLen;
        }
        if (!bFixed) {
        //look for commas to see whether this is a CSV file
          bFixed = true;
          int iColCountFirst = 0, iColCountCurrent = 0, iCommaIndexFirst = 0, iCommaIndexSecond = 0, iCommaIndexThird = 0;
          // A line counts as CSV once all three indexOf results are above 0; the first such line
          // ends the loop with 0, and if no line matches the result stays -1.
          for (int i = 0; i < voContents.size(); i++) {
            strRead = voContents.get(i).toString();  //read the next line
            iCommaIndexFirst  = strRead.indexOf(',');
            iCommaIndexSecond = strRead.indexOf(',', iCommaIndexFirst);
            iCommaIndexThird  = strRead.indexOf(',', iCommaIndexSecond);
            if ((iCommaIndexFirst > 0) && (iCommaIndexSecond > 0) && (iCommaIndexThird > 0)) {
              bXML = true;
              iReturn = 0;
              break;
            }
          }
        }
        else
          iReturn = 1;
      }
    } //end if endsWith ".xml" else

    System.out.println("Interrogate file = " + (iReturn == 0 ? "CSV!" : iReturn == 1 ? "Fixed!" :
    iReturn == 2 ? "XML!" : "Other!"));
    miImportType = iReturn;
    return iReturn;
  }

  private CMISMultiPanel getTable() {
    return moCMPImport;
  }

  void jButtonOpen_actionPerformed(ActionEvent e) {
    JFileChooser jfcFile = new JFileChooser();
    int rc = jfcFile.showOpenDialog(frame);
    // If the selection is null, OK is disabled and the preview is left as it is.
    moImportFile = jfcFile.getSelectedFile();
    if (moImportFile != null) {
      jButtonOK.setEnabled(true);
      bNew = false;
      // Each Open that returns a file adds another preview to jPanel2 through displayFile.
      displayFile();
    }
    else {
      jButtonOK.setEnabled(false);
    }
  }

  private void buildCSVDisplay(int iColumns) {
    Graphics g = null;
    String [] astrName = new String[iColumns];
    for (int i = 0; i < iColumns; i++) {
      astrName[i] = new String("Column " + (i+1));
    }

    // Columns are named "Column 1" to "Column n", and the same array is passed for both name
    // arguments.
    CMISMultiPanel jpMultiPanel = new CMISMultiPanel("table", astrName, astrName, false);
    for (int i = 0; i < iColumns; i++) {
      // Every column gets the mapping editor, the CSV renderer and a 200-pixel width.
      jpMultiPanel.setColumnEditor(i, new ImportToolTableCellEditor(new JComboBox()));
      jpMultiPanel.getTable().getColumnModel().getColumn(i).setCellRenderer(new ImportCSVColumnRenderer());
      jpMultiPanel.setColumnSize(i, 200);
    }
    jpMultiPanel.getTable().setRowHeight(18);
    jpMultiPanel.initColumnSizes();
    jpMultiPanel.setVisibleModButtons(false, true, false);
    jpMultiPanel.setEnabledModButtons(false, true, false);
    jPanel2.add(jpMultiPanel);

    // The import type selector is placed at the top of the table panel, so it appears only once a
    // CSV preview is built.
    jpMultiPanel.add(jPanelImportType, BorderLayout.NORTH);
    jPanelImportType.add(jLabelImportType, null);
    jPanelImportType.add(jComboBoxImportType, null);

    //add a row at the top of the table for the column mapping
    jpMultiPanel.addRow();
    // Row 0 starts at Select Target, which mhtColumnMap maps to -2; row 1 is the empty row that
    // the first record fills.
    String s = "Select Target";
    for (int i = 0; i < iColumns; i++) {
      jpMultiPanel.setValueAt(s, 0, i);
    }
    jpMultiPanel.addRow();
    jpMultiPanel.setEditable(true);
    jpMultiPanel.setEnabledModButtons(false, false, false);
    jpMultiPanel.setVisibleModButtons(false, false, false);
    // Stored last; getColumnOrder and validateMapping read this table.
    moCMPImport = jpMultiPanel;
  }

  private void buildFixedDisplay(Vector voData) {
    moEditor = new ImportToolFixedEditorPane();
    moEditor.setAutoscrolls(false);
    JScrollPane jspLeft = new JScrollPane(moEditor, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    jPanel2.add(jspLeft);
    moEditor.setEditable(false);
    moEditor.setFont(new Font("Courier", Font.PLAIN, 12));
    moEditor.repaint();
    jPanel2.revalidate();
    jPanel2.repaint();
    this.repaint();
    // setData runs after the pane is added and repainted; the pane shows at most the first 42
    // records.
    moEditor.setData(voData);
  }

  private void buildXMLDisplay(Vector voData, Hashtable htElements) {
    // The panel is built from the DOM that displayFile loaded, together with the element table
    // from the XML reader.
    ImportXMLDOMPanel ixdpXMLDom = new ImportXMLDOMPanel(moImportXML.getImportDOM().document, htElements);
    jPanel2.add(ixdpXMLDom);
    jPanel2.revalidate();
    jPanel2.repaint();
    this.repaint();
  }

  /**
   * Stays true unless OK passed its checks.
   */
  public boolean getIsCanceled() {
    return mbCanceled;
  }

  /**
   * Gives divider positions in characters from the fixed-length pane, or null when no fixed-length
   * file is shown.
   */
  public int[] getSubstringPoints() {
    if (moEditor != null)
      return moEditor.getSubstringPoints();
    else
      return null;
  }

  /**
   *    return the import type:
   *    0 = unknown
   *    1 = incident sites
   *    2 = facility data
   *
   */
  public int getImportType() {
    // Each test is case-insensitive and a later match would overwrite an earlier one. "Medical
    // Facilities" gives 2, "Incident Sites" gives 1 and the placeholder gives 0.
    int nResults = 0;
    String strSelected = "";
    strSelected = (String)jComboBoxImportType.getSelectedItem();
    if (strSelected.equalsIgnoreCase("Select Data to Import"))
      nResults = 0;
    if (strSelected.equalsIgnoreCase("shelter facilities"))
      nResults = 2;
    if (strSelected.equalsIgnoreCase("medical facilities"))
      nResults = 2;
    if (strSelected.equalsIgnoreCase("weather facilities"))
      nResults = 2;
    if (strSelected.equalsIgnoreCase("incident sites"))
      nResults = 1;

    return nResults;
  }

  /**
   * Only the three facility entries give a non-zero code; "Incident Sites" and the placeholder
   * give 0.
   */
  public int getImportSubType() {
    int nResults = 0;
    String strSelected = "";
    strSelected = (String)jComboBoxImportType.getSelectedItem();
    if (strSelected.equalsIgnoreCase("shelter facilities"))
      nResults = 2;
    if (strSelected.equalsIgnoreCase("medical facilities"))
      nResults = 1;
    if (strSelected.equalsIgnoreCase("weather facilities"))
      nResults = 3;
    //1 - medical
    //2 - shelter
    //3 - weather
    return nResults;
  }
}
