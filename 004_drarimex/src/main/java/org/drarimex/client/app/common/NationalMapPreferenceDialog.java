/*
 * Modal dialog for national map preferences with an Incidents tab and an Alerts tab. Each tab is a
 * CMISMultiPanel table whose National and My columns are checkboxes and whose id column is hidden.
 * jbInit lays out the parts, wires editors, renderers and button callbacks, and then populateForm
 * fills the tables; only the incidents table receives rows, two fixed sample records. OK confirms
 * and saves the column widths, while Cancel or closing the window disposes the dialog.
 */
package org.drarimex.client.app.common;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.component.common.DMISCheckboxCellEditor;
import org.drarimex.client.component.common.DMISCheckboxCellRenderer;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.transport.msg.OperationRequestMsg;

public class NationalMapPreferenceDialog extends JDialog {
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jpnlTabs = new JPanel();
  JPanel jpnlButtons = new JPanel();
  JButton jbtnOK = new JButton();
  JButton jbtnCancel = new JButton();
  JTabbedPane jtpIncidentsAlerts = new JTabbedPane();
  JScrollPane jspIncidents = new JScrollPane();
  JTable jtblIncidents = new JTable();
  JScrollPane jspAlerts = new JScrollPane();
  JTable jtblAlerts = new JTable();
  /**
   * The table panels are created in jbInit and stay null until then.
   */
  CMISMultiPanel cmpAlerts = null;
  CMISMultiPanel cmpIncidents = null;
  /**
   * Set only by the five-argument constructor and left null by the others.
   */
  CMISServicesProxy moProxy = null;
  CMISDesktopJFrame moFrame = null;
  
  
  public NationalMapPreferenceDialog(Frame frame, String title, boolean modal) 
  {
    super(frame, title, modal);
    try 
    {
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      jbInit();
      setSize(640,400);
      // pack resizes the dialog to fit its content's preferred size, which jbInit sets to 700 by
      // 450, so the 640 by 400 size set just before does not stay.
      this.pack();
    }
    catch (Exception exception) 
    {
      // A failure while building is only printed, and the dialog is still created partly built.
      exception.printStackTrace();
    }
  }
  public NationalMapPreferenceDialog() 
  {
    // The owner is a new hidden Frame, and the proxy and desktop frame stay null.
    this(new Frame(), "NationalMapPreferenceDialog", false);
  }
  public NationalMapPreferenceDialog(Frame frame, String title, boolean modal, 
  					CMISServicesProxy oProxy, CMISDesktopJFrame oFrame2) 
  {
    super(frame, title, modal);
    moFrame = oFrame2;
    moProxy = oProxy;
    try 
    {      
      	setDefaultCloseOperation(DISPOSE_ON_CLOSE);      
      	jbInit();
      	setSize(640,400);     
      	this.pack();
    }
    catch (Exception exception) 
    {
      	exception.printStackTrace();
    }
  }
  
  
  private void jbInit() throws Exception {
    panel1.setLayout(borderLayout1);
    jbtnOK.setSelected(true);
    jbtnOK.setText("OK");
    jbtnCancel.setToolTipText("");
    jbtnCancel.setText("Cancel");
    // These calls force the dialog to be modal and fix its title, replacing the modal and title
    // arguments passed to the constructors.
    this.setModal(true);
    this.setTitle("National Map Preferences");
    getContentPane().add(panel1);
    panel1.add(jpnlTabs, BorderLayout.CENTER);
    jpnlTabs.add(jtpIncidentsAlerts);
    jtpIncidentsAlerts.add(jspIncidents, "Incidents");
    jtpIncidentsAlerts.add(jspAlerts, "Alerts");
    
    // This column order must match the value order in each row vector built in getIncidents: id,
    // two Booleans, then three strings.
    String[] incidentsCols = {
    	   "id",
           "National",
           "My",
           "Number",
           "Name",
           "Version"
        };
    
    String[] alertsCols = {
     	   "id",
            "National",
            "My",
            "Event",
            "Description",
            "Version"
         };
    
    cmpIncidents = new CMISMultiPanel("table", incidentsCols, incidentsCols, false);
    cmpAlerts = new CMISMultiPanel("table", alertsCols, alertsCols, false);
    
    Dimension defaultDimension = new Dimension(700, 450);
    
    cmpIncidents.setSize(defaultDimension);
    cmpIncidents.setPreferredSize(defaultDimension);
    cmpIncidents.setMinimumSize(defaultDimension);
    cmpAlerts.setSize(defaultDimension);
    cmpAlerts.setPreferredSize(defaultDimension);
    cmpAlerts.setMinimumSize(defaultDimension);
    
    jpnlTabs.setPreferredSize(defaultDimension);
    panel1.setPreferredSize(defaultDimension);
        
    cmpIncidents.setColumnSizes(new int[]{80,80,200,350,30});
    cmpIncidents.setColumnWidthPersistenceName("NationalMapPreferencesIncidents"); // get the column widths saved
    cmpIncidents.setIdentifyingColumn(0); // if id is not set then you could be in trouble
    cmpIncidents.setSortEnabled(false); // no sorting
    
    cmpAlerts.setColumnSizes(new int[]{80,80,200,350,30});
    cmpAlerts.setColumnWidthPersistenceName("NationalMapPreferencesAlerts"); // get the column widths saved
    cmpAlerts.setIdentifyingColumn(0); // if id is not set then you could be in trouble
    cmpAlerts.setSortEnabled(false); // no sorting
    
    jspIncidents.setPreferredSize(defaultDimension);
    jspIncidents.setMinimumSize(defaultDimension);
    jspAlerts.setPreferredSize(defaultDimension);
    jspAlerts.setMinimumSize(defaultDimension);
    jspAlerts.getViewport().add(cmpAlerts);
    jspIncidents.getViewport().add(cmpIncidents);
    panel1.add(jpnlButtons, BorderLayout.SOUTH);
    jpnlButtons.add(jbtnOK);
    jpnlButtons.add(jbtnCancel);
    
    // The Incidents tab is the one shown when the dialog opens.
    jtpIncidentsAlerts.setSelectedComponent(jspIncidents);
    
    // One editor instance serves both checkbox columns in both tables.
    DMISCheckboxCellEditor editor = new DMISCheckboxCellEditor();    
    cmpIncidents.setColumnEditor(1,editor);
    cmpIncidents.setColumnEditor(2,editor);
    cmpAlerts.setColumnEditor(1,editor);
    cmpAlerts.setColumnEditor(2,editor);
    
    editor.addCellEditorListener(new CellEditorListener() 
    {
      public void editingStopped(ChangeEvent changeEvent) {
      }
      public void editingCanceled(ChangeEvent changeEvent) {
      }
    }                                 
    );
    
    
    // These renderers are set before column 0 is hidden, while positions 1 and 2 still hold
    // National and My.
    cmpIncidents.getTable().getColumnModel().getColumn(1).setCellRenderer(new DMISCheckboxCellRenderer());
    cmpIncidents.getTable().getColumnModel().getColumn(2).setCellRenderer(new DMISCheckboxCellRenderer());
    cmpIncidents.setEditable(true);
    cmpIncidents.setEnabled(true);
    
    cmpAlerts.getTable().getColumnModel().getColumn(1).setCellRenderer(new DMISCheckboxCellRenderer());
    cmpAlerts.getTable().getColumnModel().getColumn(2).setCellRenderer(new DMISCheckboxCellRenderer());
    cmpAlerts.setEditable(true);
    cmpAlerts.setEnabled(true);
    
    // The id column stays the identifying column set above but is not displayed.
    cmpIncidents.removeColumnFromDisplay(0);
    cmpAlerts.removeColumnFromDisplay(0);

    // CALLBACK FOR OK BUTTON
    jbtnOK.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e)
      {
        doOK();
      }
    });
    
    // CALLBACK FOR CANCEL BUTTON
    jbtnCancel.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e)
      {
        doCancel();
      }
    });
    
    
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    // Rows are added last, after columns, editors and renderers are configured.
    this.populateForm();
  }
  
  private void doOK()
  {
    // Shows a confirmation, then saves both tables' column widths under the persistence names set
    // in jbInit; the dialog stays open afterwards.
    JOptionPane.showMessageDialog(this, "Thanks for playing!", "Confirmation", JOptionPane.INFORMATION_MESSAGE);
    
    cmpIncidents.persistColumnWidths();
    cmpAlerts.persistColumnWidths();
  }
  
  private void doCancel()
  {
  	// Cancel saves no column widths; it only disposes the dialog.
  	this.dispose();
  }
  
  public void populateForm()
  {
    // Incidents are loaded first, then alerts.
    this.getIncidents();
    this.getAlerts();
  }
  
  private void getIncidents()
  {  	
    Vector allRowData = new Vector();
    Vector rowData1 = new Vector();
    // Row one has id 0, National checked and My unchecked, followed by the Number, Name and
    // Version strings in column order.
    rowData1.add(new Long(0L));
    rowData1.add(new Boolean(true));
    rowData1.add(new Boolean(false));
    rowData1.add(new String("2006-08-04 Test Record"));
    rowData1.add(new String("HazMat spill in NE Washington"));
    rowData1.add(new String("0"));
    
    allRowData.add(rowData1);
    cmpIncidents.addRow(rowData1);

    Vector rowData2 = new Vector();
    // Row two has the flags reversed: National unchecked, My checked.
    rowData2.add(new Long(1L));
    rowData2.add(new Boolean(false));
    rowData2.add(new Boolean(true));
    rowData2.add(new String("2006-08-05 Test Record"));
    rowData2.add(new String("Airline crash near Capitol"));
    rowData2.add(new String("1"));
    
    allRowData.add(rowData2);
    cmpIncidents.addRow(rowData2);

    
    try
    {
    //IMPELEMNT ME!//
      OperationRequestMsg orm = new OperationRequestMsg();

    } //try
    catch (Exception e)
    {
      // Errors are only printed, and the sample rows already added remain in the table.
      e.printStackTrace();
    } //catch

  } //getIncidents()
  
  private void getAlerts()
  {
    // No rows are added here, so the Alerts tab opens empty.
    try
    {
    //IMPELEMNT ME!//
      OperationRequestMsg orm = new OperationRequestMsg();

    } //try
    catch (Exception e)
    {
      // As with incidents, a failure is only printed.
      e.printStackTrace();
    } //catch
  }
  
}
