/*
 * Lets an operator choose which sub-reports to include in a report, then builds the report through
 * CMISReportComponent. populateDialog reads the subReport children of the report element. Default
 * sub-reports go into a list and are never shown. The others are listed only when the operator
 * holds their permission. isInfoValid merges the calling frame's report data, time zone settings,
 * the owner's delimiter and every default or selected sub-report name into params, then generates
 * the sheet. process is a separate entry point that can build one sheet per row of a result table
 * and wrap them in a CompositeSheet.
 */
package org.drarimex.client.app.reporting;

import inetsoft.report.CompositeSheet;
import inetsoft.report.ReportSheet;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.drarimex.client.app.common.CMISAppIFrame;
import org.drarimex.client.app.common.CMISJDialog;
import org.drarimex.client.component.searchfiltertable.SearchFilterJTable;
import org.drarimex.client.component.searchfiltertable.SearchFilterJTableJPanel;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.reporting.CMISReportComponent;
import org.jdom.Element;

public class ReportsJDialogSub extends CMISJDialog
{
    // Declare type members
    
    private CMISOperator cmisOperator=null;
    /**
     * The subReport children of this element fill the list, and its parent's "id" attribute gives
     * the app group passed to the calling frame.
     */
    private Element reportElement=null;
    private SearchFilterJTable subReportsList=null;
    /**
     * Null until isInfoValid or process has generated a sheet.
     */
    private ReportSheet report=null;
    /**
     * Null until isInfoValid stores the calling frame's report data here; getParams returns that
     * same map.
     */
    private Map params = null;
    private CMISReportComponent cmrc=null;
    /**
     * isInfoValid casts this to CMISReportsInterface, so the caller must implement it.
     */
    private CMISAppIFrame callingFrame=null;
    // Names of the default subreports
    private Vector defaults=new Vector();
    
    /**
     * populateDialog is called last because it reads reportElement, cmisOperator and, through
     * isInfoValid, callingFrame and cmisDesktopJFrame.
     */
    public ReportsJDialogSub(CMISJDialog owner,String title,Object modal,CMISDesktopJFrame thisFrame,CMISOperator thisOperator,Element theReportElement,CMISAppIFrame theCaller)
    {
        super(owner,title,modal,thisFrame);
        cmrc = CMISReportComponent.getInstance();
        cmisDesktopJFrame=thisFrame;
        reportElement=theReportElement;
        cmisOperator=thisOperator;
        callingFrame=theCaller;
        
        populateDialog();
       
    }
    
    private void populateDialog()
    {
        Vector roleActionApp=new Vector();
        Object[] rowObj = null;
        Vector rowData=new Vector();
        Vector tableRows=new Vector();
        Vector columnNames=new Vector();
        columnNames.addElement("Sub-Reports");
        List subReports=reportElement.getChildren("subReport");
        Element thisSubReport;
        String rA;
        String aG;
        for (int cnt1=0, max=subReports.size();cnt1<max;cnt1++)
        {
            thisSubReport=(Element)subReports.get(cnt1);
		// Every subReport element needs a "default" attribute. Non-default ones also need "name",
		// and "roleAction" and "appGroup" as integer text for parseInt.
		if( thisSubReport.getAttribute("default").getValue().equals("true")) {
			// Put any default sub-reports in a list to automatically add them to the returned CompositeSheet
			defaults.add(thisSubReport.getAttribute("name").getValue());
		} else {
	            rA=thisSubReport.getAttribute("roleAction").getValue();
        	    aG=thisSubReport.getAttribute("appGroup").getValue();
	            if (cmisOperator.hasPermission(Integer.parseInt(rA),Integer.parseInt(aG)))
	            {
               		 rowData.addElement(thisSubReport.getAttribute("name").getValue());
	                // The one-column row is copied before rowData is cleared and reused, so each
	                // table row keeps its own name.
	                tableRows.addElement(new Vector(rowData));
			rowData.clear();
        	    }
	    }
        }
        SearchFilterJTableJPanel sfp=new SearchFilterJTableJPanel("Reports Generator",20,tableRows,columnNames);
		// Allow multiple selection
		sfp.getSearchFilterJTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Kept so isInfoValid can read the selection. It is set before the check below, so it
        // exists even when the list is empty.
        subReportsList=sfp.getSearchFilterJTable();
        sfp.getJPanel1().setVisible(false);   // Export Search Results JPanel
        sfp.getCaseSensitiveOption().setSelected(false);
        sfp.getJPanel2().setBorder(new TitledBorder(new EtchedBorder(), "Sub-Reports Filter")); 
        sfp.getAutoFindLabel().setText("Search Sub-Report Types:");
        sfp.getSubStrFilterLabel().setText("Search By Sub-String:");
        sfp.getSortOption().setText("Sort");
        sfp.getAllFieldsOption().setVisible(false);
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(sfp,BorderLayout.CENTER);
        this.getContentPane().add(buttonPane,BorderLayout.SOUTH);
        this.getContentPane().add(sfp,0);
        // This is a secondary dialog - do not exit
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // With no permitted non-default sub-reports there is nothing to pick. The dialog is then
        // not shown, and the report is built at once from the defaults alone.
        if (!tableRows.isEmpty())
            showCMISJDialog();
        else
            isInfoValid();  // Set Parameters
    }

    /**
     * The first key's value picks the path. If it is a Vector, each index i becomes one sheet,
     * built from every key's i-th element laid over params. For example, {id:[5,7], name:[a,b]}
     * gives two sheets, (id=5,name=a) and (id=7,name=b). Otherwise all entries of r are merged
     * into params for a single sheet, and params keeps them afterwards.
     */
    public void process(HashMap params, Hashtable r) {
      // Get the key list
      Object[] keys = r.keySet().toArray();
      Object o = r.get(keys[0]);
      if(o instanceof Vector) {
        // A snapshot of the caller's entries, restored after each row.
        HashMap origParams = new HashMap(params);
        Vector rv = (Vector)o;
        int n = rv.size();
        ReportSheet sheets[] = new ReportSheet[n];
        for(int i=0; i<n; i++) {
          // Construct a parameters list from the result hash
          for(int k=0; k<keys.length; k++) {
            Object key = keys[k];
            params.put(key, ((Vector)r.get(key)).elementAt(i));
          }
          // Generate a report sheet from the parameters
          sheets[i] = cmrc.generate(params, reportElement,
                                     cmisDesktopJFrame.getCMISServicesProxy());
          // Resetting to the snapshot means every sheet starts from the same base, and the
          // caller's map holds its original entries again when the loop ends.
          params.clear();
          params.putAll(origParams);
        }

        // CompositeSheet
        report = new CompositeSheet(sheets);
      }
      else {
        // Just pass the result on
        params.putAll(r);
        // Generate a report sheet from the parameters
        report = cmrc.generate(params, reportElement,
                                     cmisDesktopJFrame.getCMISServicesProxy());
      }
    }  
  
    public ReportSheet getReport()
    {
        return report;
    }
    
    public Map getParams()
    {
        return params;
    }                                                                                            
    
    /**
     * The owner must be a ReportsJDialogMain, since the delimiter is read from it. Sub-reports are
     * passed as params keys whose value is "report". A name chosen twice, as a default and as a
     * selection, still yields one key. The report is regenerated on every call.
     */
    public boolean isInfoValid()
    {   
        // Get a list of the selected subreports
        ListSelectionModel selMod = subReportsList.getSelectionModel();
        // No validation needed -- Generate CompositeSheet
        int appGroup=Integer.parseInt(reportElement.getParent().getAttribute("id").getValue());
        params=((CMISReportsInterface)callingFrame).getReportData(appGroup);
        // Include Time Zone for DB Date Fields
        String timeZoneID = cmisDesktopJFrame.getSettings().getTimeZoneID();
        // Both the TimeZone object and its raw id are stored. For an id it does not recognise,
        // TimeZone.getTimeZone returns GMT.
        params.put("timeZone", TimeZone.getTimeZone(timeZoneID));
        params.put("timeZoneId", timeZoneID);

	// Add our delimiter
	params.put("delimiter", ((ReportsJDialogMain)this.getOwner()).getDelimiter());
	// Add the default subreports to our report list
	for(int i=0, n=defaults.size(); i<n; i++) {
	  params.put((String)defaults.elementAt(i), "report");
	}

	// Include the ones that have been selected from the UI
	int rows = subReportsList.getRows();
	for(int k=0; k<rows; k++) {
	  if(selMod.isSelectedIndex(k)) {
	    // Column 0 holds the sub-report name placed there by populateDialog.
	    params.put((String)subReportsList.getValueAt(k, 0), "report");
	  }
	}
        // Generate a report sheet from the parameters
        report=cmrc.generate(params,reportElement,cmisDesktopJFrame.getCMISServicesProxy());
        // Always valid
        return true;
    }

    public String getInvalidInfoMessage()
    {   // Never invoked
        // isInfoValid always returns true, so this text and the title below are not reached
        // through validation.
        return("You Have Entered Invalid Information");
    }

    public String getInvalidInfoTitle()
    {      // Never invoked
        return("Invalid Information");
    }
}
