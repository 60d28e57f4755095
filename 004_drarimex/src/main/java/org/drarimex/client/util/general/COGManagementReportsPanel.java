package org.drarimex.client.util.general;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.service.common.ContactInfo;
import org.drarimex.client.service.common.POC;
import org.drarimex.common.service.admin.COGProfile;

/*
 *  Panel for displaying various reports relating to the management of COGs
 *  within the system
 */

public class COGManagementReportsPanel extends JPanel 
{
  BorderLayout borderLayout1 = new BorderLayout();
  JSplitPane jSplitPaneReports = new JSplitPane();
  /**
   * The list holds one entry, and its index 0 is what reportSelected maps to the POC report. Any
   * new entry needs a matching case there.
   */
  JList jListReports= new JList(new String[]{"POC Report"});
  CMISMultiPanel cmpReport = null;
  JPanel jButtonPanel = new JPanel(new FlowLayout());
  JButton jbtnExport = new JButton("Export as CSV");

  public COGManagementReportsPanel()
  {
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Initialize the gui and setup everything for this panel
   * 
   */
  private void jbInit() throws Exception
  {
    this.setLayout(borderLayout1);
    this.add(jSplitPaneReports, BorderLayout.CENTER);
    jSplitPaneReports.add(jListReports,JSplitPane.LEFT);

    // There are 13 columns. Their order must match the order doPOCReport adds values to each row,
    // because cells are placed by position.
    String[] cols = new String[]{"COG","Prefix","First Name","Middle Initial","Last Name","Suffix", "Address Line 1","Address Line 2","City","State","Zip","Telephone","Email"};

    cmpReport = new CMISMultiPanel("table", cols, cols, false);

    cmpReport.setEditable(false);
    cmpReport.setEnabled(true);
    cmpReport.setColumnWidthPersistenceName("COGManagementReportList");
    cmpReport.setDataAsTooltips(true);
    cmpReport.setVisibleModButtons(false, false, false);
    cmpReport.setSortEnabled(true);
    // There is one width per entry in cols, in the same order, so this array must change whenever
    // the columns change.
    cmpReport.setColumnSizes(new int[]{150, 30, 70, 20, 100, 30, 150, 150, 120, 50, 90, 150, 150});

    jSplitPaneReports.add(cmpReport, JSplitPane.RIGHT);
    jSplitPaneReports.setDividerLocation(250);

    jListReports.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        if (e.getValueIsAdjusting())
        {
          return;
        }
        // The report runs synchronously inside this listener, so the wait cursor shows only while
        // reportSelected is running.
        jListReports.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // getSelectedIndex returns -1 when nothing is selected. That falls to the default case and
        // shows the prompt.
        reportSelected(jListReports.getSelectedIndex());
        jListReports.setCursor(Cursor.getDefaultCursor());
      }
    });

    jButtonPanel.add(jbtnExport);
    this.add(jButtonPanel, BorderLayout.SOUTH );

    jbtnExport.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        doExport();
      }
    });
    
    
  }

  /**
   * Method to export the contents of the report being view to a csv file.
   * The user is then prompted with the filename created.
   * 
   */
  protected void doExport()
  {
    // Every cell is wrapped in double quotes and cells are separated by commas. Each row ends with
    // "\n" and there is no header row. A null cell is appended as the text null.
    StringBuffer sb = new StringBuffer();

    for (int rowcntr = 0; rowcntr < cmpReport.getRowCount(); rowcntr++)
    {
      for (int columncntr = 0; columncntr < cmpReport.getColumnCount(); columncntr++)
      {
        sb.append("\"");
        sb.append(String.valueOf(cmpReport.getValueAt(rowcntr, columncntr)).replaceAll("\"", "\"\""));

        sb.append("\"");

        if (columncntr < cmpReport.getColumnCount() - 1)
        {
          sb.append(",");
        }
      }
      sb.append("\n");
    }

    Date now = new Date();
    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");

    // The name is relative to the working directory, for example POCReport_yyyyMMdd.csv filled
    // with today's date. A second export on the same day replaces the earlier file.
    String strFile = "POCReport" + "_" + df.format(now) + ".csv";

    File f = new File(strFile);

    try
    {
      FileOutputStream fos = new FileOutputStream(f);
      // getBytes() with no argument uses the platform default charset.
      fos.write(sb.toString().getBytes());
      fos.flush();
      fos.close();
    }
    catch(FileNotFoundException e)
    {
      e.printStackTrace();
      JOptionPane.showMessageDialog(this, "Export to " + strFile + " failed.",
          "COG Management Reports", JOptionPane.ERROR_MESSAGE);
      return;
    }
    catch(IOException e)
    {
      e.printStackTrace();
      JOptionPane.showMessageDialog(this, "Export to " + strFile + " failed.",
          "COG Management Reports", JOptionPane.ERROR_MESSAGE);
      return;
    }

    // The dialog rebuilds the same name from the same Date, so it matches the file that was
    // written.
    JOptionPane.showMessageDialog(this, "Export to " + "POCReport" + "_" + df.format(now) + ".csv",
        "COG Management Reports", JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Method to display data for a selected report
   * 
   * @param reportIdx the report number selected
   */
  protected void reportSelected(int reportIdx) 
  {
    // The index is a position in jListReports. Every index other than 0, including -1 for no selection,
    // shows the prompt.
    switch (reportIdx)
    {
      case 0:
        doPOCReport();
        break;

      default:
        JOptionPane.showMessageDialog(this, "Please select a report.", "COG Management Reports",
            JOptionPane.INFORMATION_MESSAGE);
        break;
    }
  }

  /**
   * Method to run the POC Report.  All current COGs in the system will be 
   * looped and all of their POCs will be captured.
   * 
   */
  protected void doPOCReport()
  {
    // The rows of an earlier run are cleared first; a null result adds no rows.
    cmpReport.reset();
    cmpReport.getDataModel().fireTableDataChanged();
    ArrayList cogs = COGManagementController.getAllCogsFull();
    Vector v = null;
    Vector row = new Vector();
    String strCog = null;

    int cnt = 0;

    if (cogs != null)
    {
      for (int i=0; i< cogs.size(); i++)
      {
        COGProfile aCog = (COGProfile) cogs.get(i);
        strCog = aCog.getName();

        for (int j=0; j < aCog.getNumPOCs(); j++)
        {
          // A new Vector is made for each POC so that rows never share one list.
          row = new Vector();

          POC aPOC = aCog.getPOC(j);

          // add the values and create a row
          row.add(strCog);
          row.add(aPOC.getPrefix());
          row.add(aPOC.getFirstName());
          row.add(aPOC.getMiddleName());
          row.add(aPOC.getLastName());
          row.add(aPOC.getSuffix());

          // The address columns come from the COG, not the POC, so every POC of one COG shows the
          // same address.
          row.add(aCog.getAddress().getStreetAddress1());
          row.add(aCog.getAddress().getStreetAddress2());
          row.add(aCog.getAddress().getCity());
          row.add(aCog.getAddress().getState());
          row.add(aCog.getAddress().getZipCode());

          // The Telephone column uses the "office #" contact type and the Email column uses
          // "E-Mail". Each is blank when the POC has no such entry.
          row.add(getContactType(aPOC, "office #"));
          row.add(getContactType(aPOC, "E-Mail"));      

          cnt++;

          cmpReport.addRow(row);
        }
      }
    }
  }

  /**
   * Method to find a particular contact type for the POC passed in.
   * 
   * @param aPOC The POC to get the telecom data for
   * @param strType The value to look for and get the result
   * 
   * @return String the value found.  "" is it isnt found.
   */
  private String getContactType(POC aPOC, String strType)
  { 
    // "" is returned when no contact info matches or the POC has none.
    String strValue = "";

    for (int k=0; k < aPOC.getNumContactInfo(); k++)
    {
      ContactInfo aci = aPOC.getContactInfo(k);
      // The type is matched ignoring case, and the first match wins.
      if (aci.getType().equalsIgnoreCase(strType))
      {
        strValue = aci.getValue();
        break;
      }
    }
    return strValue;
  }

  protected void populateTable() 
  {
  }

}
