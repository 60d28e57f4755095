/*
 * Displays and edits an incident's requests and replies in Swing tables. An upper tab pane holds
 * the master request tables (all, working, sent, incoming), and a lower pane holds the request
 * line items and reply line items of the selected request. Selecting a request row loads the line
 * item Vectors kept in hidden columns of that row into the lower tables. preserveLineItems writes
 * the lower tables back into a row before another row, tab, dialog or delete takes over.
 * TableDataCollaborator listeners copy single-cell edits between the all-requests table and the
 * subset tables, matching rows by request id and type. setParentFrame and setInformation must run
 * first, because most paths read the frame's time zone and the loaded incident.
 */
package org.drarimex.client.app.tie.snr;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.Date;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.drarimex.client.app.tie.TIEPanel;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.common.imageloader.ImageLoader;
import org.drarimex.client.component.common.CMISDateCellRenderer;
import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.component.common.ComboString;
import org.drarimex.client.component.common.JComboList;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.tie.Contact;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.IncidentSite;
import org.drarimex.common.tie.Person;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.common.tie.UnitOfMeasure;
import org.drarimex.common.tie.snr.CapabilityType;
import org.drarimex.common.tie.snr.ResourceType;
import org.drarimex.common.tie.snr.SNReply;
import org.drarimex.common.tie.snr.SNReplyLineItem;
import org.drarimex.common.tie.snr.SNRequest;
import org.drarimex.common.tie.snr.SNRequestLineItem;
import org.drarimex.common.tie.snr.SnrPriority;
import org.drarimex.common.tie.snr.SnrStatus;
import org.drarimex.common.timesync.TimeSyncManager;

public class SNRRequestReplyPanel extends TIEPanel
{
  /**
   * Header text shared by all four master request tables. The order must match the *_COLUMN
   * indexes below and the row Vectors built in populateTable and addBlankRequestRow, because every
   * read goes through getValueAt with those constants. The two line item columns hold Vectors of
   * SNRequestLineItem and SNReplyLineItem objects, not text, and hideRequestTableSystemColumns
   * hides them when not debugging.
   */
  final String requestTableColumnNames[] =
    { 
      " ",
      "Request Status",
      "Request Priority",
      "Request Number",
      "Send/Attention To",
      "Line Items",
      "Version",
      "Transportation Instructions",
      "Deployment Instructions",
      "Special Instructions",
      "Last Sent Date/Time",
      "Update Date/Time", 
      "Create Date/Time",
      "Request ID", 
      "Request Line Items", 
      "Reply Line Items", 
      "Originating COG ID", 
      "Originating COG", 
      "From Contact", 
      "To Contact", 
      "To Site",
      "Request TYPE", 
      "Incident Version Number"
    };
  
  /**
   * Column indexes into a master request row. They are shared by every request table and by
   * findRequest, which accepts any TableModel laid out this way. They also index the raw row
   * Vectors returned by getDeletedRows in getDeletedRequests.
   */
  final static int IMAGE_ICON_COLUMN = 0;
  final static int REQUEST_STATUS_COLUMN = 1;
  final static int REQUEST_PRIORITY_COLUMN = 2;
  final static int REQUEST_NUMBER_COLUMN = 3;
  final static int SEND_ATTN_TO_COLUMN = 4;
  final static int LINE_ITEMS_COLUMN = 5;
  final static int VERSION_COLUMN = 6;
  final static int TRANS_INST_COLUMN = 7;
  final static int DEPLOYMENT_INST_COLUMN = 8;
  final static int SPECIAL_INST_COLUMN = 9;
  final static int LAST_SENT_DATE_COLUMN = 10;
  final static int UPDATE_DATE_COLUMN = 11;
  final static int CREATE_DATE_COLUMN = 12;
  final static int REQUEST_ID_COLUMN = 13;
  final static int REQUEST_LINE_ITEMS_COLUMN = 14;
  final static int REPLY_LINE_ITEMS_COLUMN = 15;
  final static int ORIGINATING_COG_ID_COLUMN = 16;
  final static int ORIGINATING_COG_NAME_COLUMN = 17;
  final static int FROMCONTACT_COLUMN = 18;
  final static int TOCONTACT_COLUMN = 19;
  final static int TOSITE_COLUMN = 20;
  final static int REQUESTTYPE_COLUMN = 21;
  final static int INCIDENTVERSIONNUMBER_COLUMN = 22;
  
  /**
   * Column indexes into cmpSNRequestLineItems rows. doRowSelected and getBlankRequestLineItemRow
   * add values in exactly this order, so inserting a column means updating both builders,
   * preserveLineItems and the getters that read rows back.
   */
  final int REQLI_ICON_COLUMN = 0;
  final int REQLI_STATUS_COLUMN = 1;
  final int REQLI_LINEITEMNUMBER_COLUMN = 2;
  final int REQLI_RESOURCETYPE_COLUMN = 3;
  final int REQLI_CAPABILITYTYPE_COLUMN = 4;
  final int REQLI_ITEMNAME_COLUMN = 5;
  final int REQLI_QUANTITY_COLUMN = 6;
  final int REQLI_UOM_COLUMN = 7;
  final int REQLI_PRIORITY_COLUMN = 8;
  final int REQLI_REMARKS_COLUMN = 9;
  final int REQLI_DATETIMENEEDED_COLUMN = 10;
  final int REQLI_SUSTAINMENTINST_COLUMN = 11;
  final int REQLI_VERSION_COLUMN = 12;
  final int REQLI_REQUESTPERSON_COLUMN = 13;
  final int REQLI_DELIVERYPERSON_COLUMN = 14;
  final int REQLI_DELIVERYSITE_COLUMN = 15;
  final int REQLI_ACTIVEPOSTFLAG_COLUMN = 16;
  final int REQLI_ID_COLUMN = 17;
  final int REQLI_COGID_COLUMN = 18;
  final int REQLI_INCIDENTID_COLUMN = 19;
  final int REQLI_REQUESTID_COLUMN = 20;
  final int REQLI_TYPE_COLUMN = 21;
  
  
  /**
   * Column indexes into cmpSNReplyLineItems rows. Columns 15 to 21 carry the reply header
   * (SNReply) fields repeated on each line, which findReplyHeader and getReplyLineItem use to
   * rebuild the header from any one row.
   */
  final int REPLY_ICON_COLUMN = 0;
  final int REPLY_LINEITEMNUMBER_COLUMN = 1;
  final int REPLY_DATESENT_COLUMN =  2;
  final int REPLY_RESOURCETYPE_COLUMN = 3;
  final int REPLY_ITEMNAME_COLUMN = 4;
  final int REPLY_QTY_COLUMN = 5;
  final int REPLY_UOM_COLUMN = 6;
  final int REPLY_PERSONID_COLUMN = 7;
  final int REPLY_COMMENTS_COLUMN = 8;
  final int REPLY_ID_COLUMN = 9;
  final int REPLY_COGID_COLUMN = 10;
  final int REPLY_REQUESTID_COLUMN = 11;
  final int REPLY_REQLI_ID_COLUMN =  12;
  final int REPLY_REQUESTCOGID_COLUMN = 13;
  final int REPLY_PERSON_COLUMN = 14;
  final int REPLY_HEADER_ID_COLUMN = 15;
  final int REPLY_HEADER_COGID_COLUMN = 16;
  final int REPLY_HEADER_NUMBER_COLUMN = 17;
  final int REPLY_HEADER_COMMENTS_COLUMN = 18;
  final int REPLY_CREATE_DATE = 19;
  final int REPLY_LAST_UPDATE_DATE = 20;
  final int REPLY_LAST_SENT_DATE = 21;
  final int REPLY_COGNAME_COLUMN = 22;
  final int REPLY_TYPE_COLUMN = 23;
  
  /**
   * Last row whose line items were loaded, one slot per upper tab index, with -1 meaning none.
   * doRowSelected preserves the detail tables into this row before loading a different one, and
   * deleteRow uses it to know which row the detail tables belong to.
   */
  int miOldSelectedRow[] = { 
      -1, -1, -1, -1
    };
  
  /**
   * Tab indexes of the lower pane, also used as the detailType switch in preserveLineItems.
   * doOpenRequestLineItem also passes DETAIL_REQUESTS as the reply type value 0 to
   * findReplyLineItemRow and findReplyHeader.
   */
  final int DETAIL_REQUESTS = 0;
  final int DETAIL_REPLIES = 1;
  
  
  private JPanel moFocusedPanel = null;
  /**
   * Set through setRefresh and consumed by refreshDisplay, which reloads only while it is true and
   * then clears it.
   */
  private boolean mbRefresh = false;
  /**
   * Set by any dialog edit, add or delete, and cleared at the end of setInformation once the
   * tables match the loaded data.
   */
  private boolean mbIsModified = false;
  /**
   * Kept here as well as passed to the superclass because jbInit reads its permissions and
   * setInformation and getSelectedMasterTable compare its COG id.
   */
  CMISOperator moOperator = null;
  /**
   * Header text of the request line item table. The order must follow the REQLI_*_COLUMN indexes.
   */
  final String lineItemTableColumnNames[] = 
    { 
      " ",
      "Request Status",
      "Number",
      "Resource Type",
      "Capability Type",
      "Item Name",
      "Quantity",
      "Unit Of Measure",
      "Priority",
      "Comments",
      "Date/Time Needed",
      "Self-Sustainment Instructions",
      "Version",
      "RequestPerson",
      "DeiveryPerson",
      "DeliverySite",
      "ActivePostFlag",
      "Line Item ID",
      "COG ID",
      "IncidentID",
      "RequestID",
      "Request Type"
    };
    /**
     * Header text of the reply line item table. The order must follow the REPLY_* indexes.
     */
    final String replyTableColumnNames[] = 
      {
        " ",
        "Reply Line Number",
        "Date/Time Sent",
        "Resource Type",
        "Item Name",
        "Quantity Provided",
        "Unit of Measure",
        "Person",
        "Reply Remarks",
        "ID",
        "COGID",
        "REQUEST ID",
        "REQLI ID",
        "REQUESTING COG ID",
        "REPLY PERSON",
        "REPLY_HEADER_ID",
        "Reply COG ID",
        "Reply Number",
        "Comments",
        "Reply Create Date/Time",
        "Reply Last Update Date/Time",
        "Reply Last Sent Date/Time",
        "Replying COG",
        "Reply Type"
      };
  /**
   * Master table holding every request. Its collaborator, registered in jbInit, copies its cell
   * edits into matching rows of the working, received and sent tables.
   */
  CMISMultiPanel cmpSNRequest = new CMISMultiPanel("table", 
      (Object []) requestTableColumnNames, requestTableColumnNames, false);
  /**
   * Incoming requests, filled from the second list of retrieveSNR. Its tab is removed when the
   * operator's COG owns the incident.
   */
  CMISMultiPanel cmpSNRequestReceived = new CMISMultiPanel("table", 
      (Object []) requestTableColumnNames, requestTableColumnNames, false);
  /**
   * Working requests, filled from the first list of retrieveSNR. New blank requests are added here
   * and to the all table with the same id.
   */
  CMISMultiPanel cmpSNRequestWorking = new CMISMultiPanel("table", 
      (Object []) requestTableColumnNames, requestTableColumnNames, false);
  /**
   * Sent requests, filled from the third list of retrieveSNR. Its tab is removed when the
   * operator's COG does not own the incident.
   */
  CMISMultiPanel cmpSNRequestSent = new CMISMultiPanel("table", 
      (Object[]) requestTableColumnNames, requestTableColumnNames, false);
  private JTabbedPane jtpLineItems = new JTabbedPane();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  /**
   * Detail table showing the request line items of the selected master row, rebuilt by
   * doRowSelected on each selection.
   */
  CMISMultiPanel cmpSNRequestLineItems = new CMISMultiPanel("table", 
              (Object[]) lineItemTableColumnNames, lineItemTableColumnNames, false);
  /**
   * Detail table showing the reply line items of the selected master row, rebuilt together with
   * the request line item table.
   */
  CMISMultiPanel cmpSNReplyLineItems = new CMISMultiPanel("table", 
      (Object[]) replyTableColumnNames, replyTableColumnNames, false);
  private JTabbedPane jtpDisplayPane = new JTabbedPane();
  /**
   * Selection listeners of the master and detail tables. Each master listener is bound to its own
   * panel so doRowSelected reads the table that fired.
   */
  private ListSelectionListener lsListener;
  private ListSelectionListener lsListener2;
  private ListSelectionListener lsListener3 = null;
  private ListSelectionListener lsListenerReceived;
  private ListSelectionListener lsListenerWorking;
  private ListSelectionListener lsListenerSent = null;
  
  
  /**
   * Collaborator with no target models. In that mode updateMasterRow copies each single-cell edit
   * of a subset table into the matching row of cmpSNRequest.
   */
  private TableDataCollaborator mtdc = new TableDataCollaborator();
  
  // objects
  private IncidentInfo incident = null;
  /**
   * Created on the first setInformation call unless setController supplied one first, and reused
   * on later reloads.
   */
  private SNRController snrController = null;
  /**
   * Icon placed in column 0 of sent request, line item and reply rows. The blank and posted icons
   * come from TIEConstants.
   */
  private CMISImageIcon moImgIconSendIcon = null;
  /**
   * Every date path casts this to CMISDesktopJFrame to read the operator's time zone, so it must
   * be such a frame and be set before rows are loaded.
   */
  private JFrame parentFrame = null;
  private MouseListener popupMouseListener = null;
  /**
   * Table that add and delete act on. It is set by the add and delete buttons, by
   * PopupMouseListener and by TableFocusListener, and is initialised to the all-requests table.
   */
  private Component moLastFocusComponent = null;
  /**
   * While true, preserveLineItems returns at once, so selection events fired by row removal do not
   * write detail rows into shifted master rows.
   */
  private boolean bDeleteInProgress = false;
  /**
   * Set false only after the first successful controller save in setInformation, so a failed save
   * is retried on the next load.
   */
  private boolean mbFirstTimeIn = true;

  /**
   * Builds the layout without a services proxy or operator. Any exception thrown by jbInit is
   * caught and discarded.
   */
  public SNRRequestReplyPanel()
  {
    try
    {
      jbInit();
    }
    catch(Exception e)
    {}
  }
  
  /**
   * Hands the proxy and operator to TIEPanel and then builds the layout.
   */
  public SNRRequestReplyPanel(CMISServicesProxy proxy, CMISOperator moOperator)
    {
      super(proxy, moOperator);
      this.setUseScrollPane(false);
      // Must be assigned before jbInit, which checks this operator's permissions to decide which
      // modification buttons are enabled.
      this.moOperator = moOperator;
      try
      {
        jbInit();
      }
      catch(Exception e)
      {}
    }
  
  /**
   * Builds the two stacked tab panes and wires all listeners. The wiring covers row selection,
   * double-click and detail-button dialogs, popup menus, focus tracking, date renderers, the
   * edit-mirroring collaborators and the tab-change handler. It also replaces the panels' own add
   * and delete handlers with this panel's routing.
   */
  public void jbInit() throws Exception
  {    
    cmpSNRequest.setPreferredSize(new Dimension(800, 200));
    
    this.setLayout(gridBagLayout1);
   
    // Tab order matters: getSelectedMasterTable maps tab indexes 0 to 3 onto these panels, and
    // setInformation later removes either the Sent or the Incoming tab, so index 2 becomes
    // whichever remains.
    jtpDisplayPane.addTab("All", cmpSNRequest);
    jtpDisplayPane.addTab("Working", cmpSNRequestWorking);
    jtpDisplayPane.addTab("Sent", cmpSNRequestSent);
    
    jtpDisplayPane.addTab("Incoming", cmpSNRequestReceived);
    
    jtpDisplayPane.setToolTipTextAt(0, "all requests");
    jtpDisplayPane.setToolTipTextAt(1, "working requests");
    jtpDisplayPane.setToolTipTextAt(2, "sent requests");
    jtpDisplayPane.setToolTipTextAt(3, "incoming requests");

    moImgIconSendIcon = new CMISImageIcon (ImageLoader.loadImage("images/desktop/sendiconlist.gif"));
    
    // Row 0 of the grid with weight 1.0 in both directions, so the request tabs and the line item
    // tabs below share extra space.
    this.add(jtpDisplayPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 0), 0, 0));
    
    // The lower tab indexes must equal DETAIL_REQUESTS and DETAIL_REPLIES, since doRowSelected
    // retitles the tabs through those constants.
    jtpLineItems.addTab("Requests", cmpSNRequestLineItems);
    jtpLineItems.addTab("Replies", cmpSNReplyLineItems);
    
    jtpLineItems.setToolTipTextAt(0, "Requests");
    jtpLineItems.setToolTipTextAt(1, "Replies");
    
    this.add(jtpLineItems, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
    
    // Single selection lets each action treat getSelectedRow as the one request or line item it
    // works on.
    cmpSNRequest.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    cmpSNRequestReceived.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    cmpSNRequestWorking.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    cmpSNRequestSent.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    cmpSNRequestLineItems.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
    /* get all of the list selection models */
    ListSelectionModel lsmPresentation = cmpSNRequest.getTable().getSelectionModel();
    ListSelectionModel lsmPresentationWorking = cmpSNRequestWorking.getTable().getSelectionModel();
    ListSelectionModel lsmPresentationRecieved = cmpSNRequestReceived.getTable().getSelectionModel();
    ListSelectionModel lsmPresentationSent = cmpSNRequestSent.getTable().getSelectionModel();
    ListSelectionModel lsmRequestLineItems = cmpSNRequestLineItems.getTable().getSelectionModel();
    
    cmpSNReplyLineItems.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    ListSelectionModel lsmReplyLineItems = cmpSNReplyLineItems.getTable().getSelectionModel();
    
    /* create listeners for each table that will update the line item panel */
    lsListener = new ListSelectionListener ()
    {
      // Every master table routes selection changes to doRowSelected with its own panel, so the
      // detail tables always show the row just picked in the visible tab.
      public void valueChanged(ListSelectionEvent e )
      {
        doRowSelected(cmpSNRequest, e);
      }
    };
    
    lsListenerReceived = new ListSelectionListener ()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        doRowSelected(cmpSNRequestReceived , e);
      }
    };
    
    lsListenerWorking = new ListSelectionListener ()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        doRowSelected(cmpSNRequestWorking, e);
      }
    };
    
    lsListenerSent = new ListSelectionListener ()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        doRowSelected(cmpSNRequestSent, e);
      }
    };
    
    // Both detail-table listeners have empty bodies, so selecting a line item or reply row changes
    // nothing here. Their dialogs open through double-click or the details buttons.
    lsListener2 = new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
      }
    };

    lsListener3 = new ListSelectionListener ()
    {
      public void valueChanged(ListSelectionEvent e)
      {
      }
    };
    
    // handle row selections in all of the request tables
    lsmPresentation.addListSelectionListener(lsListener);
    lsmPresentationWorking.addListSelectionListener(lsListenerWorking);
    lsmPresentationRecieved.addListSelectionListener(lsListenerReceived);
    lsmPresentationSent.addListSelectionListener(lsListenerSent);
    
    // A double click opens the request dialog for the row under the selection, for each of the
    // four master tables.
    cmpSNRequest.getTable().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) 
        {
            doOpenRequest(cmpSNRequest);
        }
    }});
    cmpSNRequestReceived.getTable().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) 
        {
            doOpenRequest(cmpSNRequestReceived);
        }
    }});
    cmpSNRequestWorking.getTable().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) 
        {
            doOpenRequest(cmpSNRequestWorking);
        }
    }});
    cmpSNRequestSent.getTable().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) 
        {
            doOpenRequest(cmpSNRequestSent);
        }
    }});
    
    
    // Line item double-clicks open doOpenRequestLineItem, which works on the currently selected
    // master request.
    lsmRequestLineItems.addListSelectionListener(lsListener2);
    
    cmpSNRequestLineItems.getTable().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) 
        {
            doOpenRequestLineItem();
        }
    }});
    
    lsmReplyLineItems.addListSelectionListener(lsListener3);
    cmpSNReplyLineItems.getTable().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) 
        {
            doOpenReplyLineItem();
        }
    }});
    
    // hide the system columns unless debugging
    if(!TIEConstants.DEBUG )
    {
      // Hides identifier, type and Vector columns from view. The code still reads those columns by
      // the same constants afterwards.
      this.hideSystemColumns();
    }
    
    /* attach the popup menu listeners */
    cmpSNRequest.setAllowPopup(false);
    

    // Custom popups go only to the all, working and two detail tables. The built-in popup of the
    // all table is switched off first so only this menu appears.
    cmpSNRequest.getTable().addMouseListener(new PopupMouseListener(cmpSNRequest));
    cmpSNRequestLineItems.getTable().addMouseListener(new PopupMouseListener(cmpSNRequestLineItems));
    cmpSNReplyLineItems.getTable().addMouseListener(new PopupMouseListener(cmpSNReplyLineItems));
    cmpSNRequestWorking.getTable().addMouseListener(new PopupMouseListener(cmpSNRequestWorking));
      
    // One shared listener records the last focused JTable in moLastFocusComponent for addRow and
    // deleteRow.
    TableFocusListener tfl = new TableFocusListener();
    // the focus listener determines the last selected table of all
    cmpSNRequest.addFocusListener(tfl);
    cmpSNRequestWorking.addFocusListener(tfl);
    cmpSNRequestLineItems.addFocusListener(tfl);
    
    // set the default date format
    String format = "MM/dd/yyyy hh:mm a";
    
    // Rows hold java.sql.Date values, so the renderer is registered for that class on every table.
    // The pattern shows month/day/year with a 12-hour clock and AM/PM marker.
    cmpSNRequest.getTable().setDefaultRenderer(Date.class, new CMISDateCellRenderer(format));
    cmpSNRequestSent.getTable().setDefaultRenderer(Date.class, new CMISDateCellRenderer(format));
    cmpSNRequestReceived.getTable().setDefaultRenderer(Date.class, new CMISDateCellRenderer(format));
    cmpSNRequestWorking.getTable().setDefaultRenderer(Date.class, new CMISDateCellRenderer(format));
    cmpSNRequestLineItems.getTable().setDefaultRenderer(Date.class, new CMISDateCellRenderer(format));
    cmpSNReplyLineItems.getTable().setDefaultRenderer(Date.class, new CMISDateCellRenderer(format));
    
    // Edits in the three subset tables flow into the all-requests table through mtdc, which has no
    // targets.
    cmpSNRequestWorking.getCMISTableModel().addTableModelListener(mtdc);
    cmpSNRequestReceived.getCMISTableModel().addTableModelListener(mtdc);
    cmpSNRequestSent.getCMISTableModel().addTableModelListener(mtdc);
    
    // The all-requests collaborator gets the three subset models as targets, so an edit there
    // reaches the row with the same request id and type in each subset.
    TableModel rtarr[] = new TableModel[3];
    rtarr[0] = cmpSNRequestWorking.getCMISTableModel();
    rtarr[1] = cmpSNRequestReceived.getCMISTableModel();
    rtarr[2] = cmpSNRequestSent.getCMISTableModel();
    
    cmpSNRequest.getCMISTableModel().addTableModelListener(new TableDataCollaborator(rtarr));
    
    // default the last focus component to the list of all requests
    moLastFocusComponent = cmpSNRequest.getTable();
    
    // Keeps the detail tables in step with the upper tabs. When leaving a tab other than All, its
    // selected row receives the current detail edits. On a real change, the new tab's selected row
    // is reselected (or row 0 chosen) so doRowSelected reloads the details.
    jtpDisplayPane.addChangeListener(new ChangeListener() {
      
      // State kept across tab changes. lastTabSelected starts at 0, the All tab, so the first
      // switch away from All preserves nothing.
      int lastTabSelected = 0;
      int tabSelected = -1;
      int iLastSelectedRow = -1;
      public void stateChanged(ChangeEvent e)
      {
        tabSelected = ((JTabbedPane) e.getSource()).getSelectedIndex();
        CMISMultiPanel tempPanel = null;
        int temprdl = -1;
        
        if(lastTabSelected > 0)
        {
          tempPanel = (CMISMultiPanel) jtpDisplayPane.getComponentAt(lastTabSelected);
          temprdl = tempPanel.getSelectedRow();
          
          // preserve resource request line items
          if(temprdl >= 0)
          {
            // Stores the detail tables into the selected row of the tab being left, before the new
            // tab's row reloads them.
            getClass();
            preserveLineItems(DETAIL_REQUESTS, cmpSNRequestLineItems, tempPanel, 
                temprdl, REQUEST_LINE_ITEMS_COLUMN);
            getClass();
            preserveLineItems(DETAIL_REPLIES, cmpSNReplyLineItems, tempPanel, 
                temprdl, REPLY_LINE_ITEMS_COLUMN);
          }
        }
        else
        {
          tempPanel = (CMISMultiPanel) jtpDisplayPane.getComponentAt(tabSelected);
        }
        
        // Reselecting on the same tab index would reload details needlessly, so only a real change
        // triggers it.
        if(tabSelected != lastTabSelected)
        {
          // populate the tables with the new last row selected
          iLastSelectedRow = getSelectedMasterTable().getTable().getSelectedRow();
          
          if(iLastSelectedRow >= 0)
          {
            
            // Clearing and then setting the same row forces a selection event, so doRowSelected
            // runs even though the row did not change.
            getSelectedMasterTable().getTable().removeRowSelectionInterval(iLastSelectedRow, iLastSelectedRow);
            getSelectedMasterTable().getTable().setRowSelectionInterval(iLastSelectedRow, iLastSelectedRow);
          }
          else if(iLastSelectedRow == -1)
          {
            // With nothing selected, the first row is chosen so the detail tables never show
            // another tab's request.
            if(getSelectedMasterTable().getRowCount() > 0)
            {
              getSelectedMasterTable().getTable().setRowSelectionInterval(0, 0);
            }
          }
        }
        
        lastTabSelected = tabSelected;
      }
    });
    
    // Received and sent tables show only the last of the three modification buttons, and the reply
    // table shows the last two.
    cmpSNRequest.setVisibleModButtons(true, true, true);
    cmpSNRequestReceived.setVisibleModButtons(false, false, true);
    cmpSNRequestWorking.setVisibleModButtons(true, true, true);
    cmpSNRequestSent.setVisibleModButtons(false, false, true);
    cmpSNRequestLineItems.setVisibleModButtons(true, true, true);
    cmpSNReplyLineItems.setVisibleModButtons(false, true, true);
    
    
    // disable the modification buttons if the operator has no SNR permission
    if(!moOperator.hasPermission(1, 300) &&
       !moOperator.hasPermission(2, 300) &&
       !moOperator.hasPermission(3, 300))
    {
      // When none of the three permission checks passes, the first two buttons of every table are
      // disabled and only the third stays usable.
      cmpSNRequest.setEnabledModButtons(false, false, true);
      cmpSNRequestReceived.setEnabledModButtons(false, false, true);
      cmpSNRequestWorking.setEnabledModButtons(false, false, true);
      cmpSNRequestSent.setEnabledModButtons(false, false, true);
      cmpSNRequestLineItems.setEnabledModButtons(false, false, true);
      cmpSNReplyLineItems.setEnabledModButtons(false, false, true);
    }
    else
    {
      // With permission, the same visibility as set above is applied again.
      cmpSNRequest.setVisibleModButtons(true, true, true);
      cmpSNRequestReceived.setVisibleModButtons(false, false, true);
      cmpSNRequestWorking.setVisibleModButtons(true, true, true);
      cmpSNRequestSent.setVisibleModButtons(false, false, true);
      cmpSNRequestLineItems.setVisibleModButtons(true, true, true);
      cmpSNReplyLineItems.setVisibleModButtons(false, true, true);
    }
    
    // override the default action listener for the addButton
    cmpSNRequest.getAddButton().removeActionListener(cmpSNRequest.getAddButtonActionListener());
    // The panels' own add handlers are removed so the replacements below can set
    // moLastFocusComponent before addRow routes on it.
    cmpSNRequestWorking.getAddButton().removeActionListener(cmpSNRequestWorking.getAddButtonActionListener());
    cmpSNRequestLineItems.getAddButton().removeActionListener(cmpSNRequestLineItems.getAddButtonActionListener());

    
    // Marks this table as the target, because addRow decides what to add from moLastFocusComponent
    // rather than from the button.
    cmpSNRequest.getAddButton().addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        moLastFocusComponent = cmpSNRequest.getTable();
        
        addRow();
      }
    });
    cmpSNRequestWorking.getAddButton().addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        moLastFocusComponent = cmpSNRequestWorking.getTable();
        
        addRow();
      }
    });
    cmpSNRequestLineItems.getAddButton().addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        moLastFocusComponent = cmpSNRequestLineItems.getTable();
        
        addRow();
      }
    });
    
    // override the default action listener for the deleteButton
    cmpSNRequest.getDeleteButton().removeActionListener(cmpSNRequest.getDeleteButtonActionListener());
    // The default delete handlers are removed so that deleteRow's permission checks, confirmation
    // and cross-table deletion run instead.
    cmpSNRequestWorking.getDeleteButton().removeActionListener(cmpSNRequestWorking.getDeleteButtonActionListener());
    cmpSNRequestLineItems.getDeleteButton().removeActionListener(cmpSNRequestLineItems.getDeleteButtonActionListener());
    cmpSNReplyLineItems.getDeleteButton().removeActionListener(cmpSNReplyLineItems.getDeleteButtonActionListener());
    
    // Each replacement first points moLastFocusComponent at its own table, since deleteRow and
    // isDeleteable decide what to delete from it.
    cmpSNRequest.getDeleteButton().addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if(SNRRequestReplyPanel.this != null)
        {
          moLastFocusComponent = cmpSNRequest.getTable();
          
          deleteRow();
        }
      }
    });
    cmpSNRequestWorking.getDeleteButton().addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if(SNRRequestReplyPanel.this != null)
        {
          moLastFocusComponent = cmpSNRequestWorking.getTable();
          
          deleteRow();
        }
      }
    });
    cmpSNRequestLineItems.getDeleteButton().addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if(SNRRequestReplyPanel.this != null)
        {
          moLastFocusComponent = cmpSNRequestLineItems.getTable();
          
          deleteRow();
        }
      }
    });
    cmpSNReplyLineItems.getDeleteButton().addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if(SNRRequestReplyPanel.this != null)
        {
          moLastFocusComponent = cmpSNReplyLineItems.getTable();
          
          deleteRow();
        }
      }
    });
    // doOpenRequest reads the selected row without checking it, so the details buttons open it
    // only when a row is selected.
    cmpSNRequest.getDetailsButton().addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if(cmpSNRequest.getSelectedRow() !=  -1)
          doOpenRequest(cmpSNRequest);
      }
    });
    
    cmpSNRequestReceived.getDetailsButton().addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if(cmpSNRequestReceived.getSelectedRow() !=  -1)
          doOpenRequest(cmpSNRequestReceived);
      }
    });
    
    cmpSNRequestWorking.getDetailsButton().addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if(cmpSNRequestWorking.getSelectedRow() !=  -1)
          doOpenRequest(cmpSNRequestWorking);
      }
    });
    
    cmpSNRequestSent.getDetailsButton().addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if(cmpSNRequestSent.getSelectedRow() !=  -1)
          doOpenRequest(cmpSNRequestSent);
      }
    });
    
    
    // The detail buttons call the dialogs directly. doOpenReplyLineItem returns when no reply row
    // is selected, and getSelectedRequestLineItem falls back to row 0.
    cmpSNRequestLineItems.getDetailsButton().addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        doOpenRequestLineItem();
      }
    });
    
    cmpSNReplyLineItems.getDetailsButton().addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        doOpenReplyLineItem();
      }
    });
  }
  
  
  /**
   * Carries the refusal text from isDeleteable back to deleteRow, which shows it when deletion is
   * refused. The text is empty until a rule sets it.
   */
  private class MessageCarrier
  {
    private String message = "";
    
    public String getMessage()
    {
      return message;
    }
    
    public void setMessage(String str)
    {
      message = str;
    }
  }
  
  /** 
    * <p>Displays the master line dialog based on the selected panel.</p>
    */
  void doOpenRequest(CMISMultiPanel compSource)
  {
   // get the selected row from the display panel
   int selectedRow = compSource.getTable().getSelectedRow();
   // Positions in this Vector are the dialog's contract. On OK, entries 0 to 5 and 7 to 9 are read
   // back, and 7, 8 and 9 are cast to Contact, IncidentSite and TIESimpleCOG. The dialog must
   // therefore leave values of those types there, whatever order they were added in.
   Vector vRequestData = new Vector();
   
   // populate the vRequestData Vector with the needed values
   vRequestData.add(compSource.getValueAt(selectedRow, REQUEST_NUMBER_COLUMN));
   vRequestData.add(compSource.getValueAt(selectedRow, REQUEST_PRIORITY_COLUMN));
   vRequestData.add(compSource.getValueAt(selectedRow, REQUEST_STATUS_COLUMN));
   vRequestData.add(compSource.getValueAt(selectedRow, TRANS_INST_COLUMN));
   vRequestData.add(compSource.getValueAt(selectedRow, DEPLOYMENT_INST_COLUMN));
   vRequestData.add(compSource.getValueAt(selectedRow, SPECIAL_INST_COLUMN));
   vRequestData.add(compSource.getValueAt(selectedRow, CREATE_DATE_COLUMN));
   vRequestData.add(compSource.getValueAt(selectedRow, LAST_SENT_DATE_COLUMN));
   vRequestData.add(compSource.getValueAt(selectedRow, UPDATE_DATE_COLUMN));
   vRequestData.add(compSource.getValueAt(selectedRow, FROMCONTACT_COLUMN));
   vRequestData.add(compSource.getValueAt(selectedRow, TOCONTACT_COLUMN));
   vRequestData.add(compSource.getValueAt(selectedRow, TOSITE_COLUMN));
   vRequestData.add(compSource.getValueAt(selectedRow, REQUESTTYPE_COLUMN));
   vRequestData.add(compSource.getValueAt(selectedRow, SEND_ATTN_TO_COLUMN));
   vRequestData.add(compSource.getValueAt(selectedRow, INCIDENTVERSIONNUMBER_COLUMN));
   
   
   // Requires setInformation to have loaded the incident. The time zone below also requires
   // parentFrame to be a CMISDesktopJFrame.
   long lIncidentCOGId = incident.getCogId();
   
   // get the time zone
   TimeZone tz = TimeZone.getTimeZone(((CMISDesktopJFrame) parentFrame).getSettings().getTimeZoneID());
   
   // Parented on this panel's top-level window, which must be both a Frame and a CMISDesktopJFrame
   // for the operator COG name.
   SNRequestDialog dlgRequest = new SNRequestDialog((Frame) this.getTopLevelAncestor(),
                                                    getProxy(), getCMISOperator(),
                                                    vRequestData, this.incident, lIncidentCOGId, 
                                                    ((CMISDesktopJFrame)this.getTopLevelAncestor()).getOperatorCogName(),
                                                    tz.getID());

   // get the selected request
   SNRequest selectedRequest = null;
   
   try
   {
     // Passing true lets an unsaved row (request id 0) open. The call also writes the current
     // detail tables into this row, so the dialog sees the latest line items.
     selectedRequest = getSelectedRequest(compSource, true);
   }
   catch(UnsavedDataException u)
   {
     return;
   }
   
   dlgRequest.setRequest(selectedRequest);
   
   try
   {
     // The from-contact cell may hold something other than a Contact, in which case an empty
     // Contact is handed to the dialog.
     dlgRequest.setContact((Contact) compSource.getValueAt(selectedRow, FROMCONTACT_COLUMN));
   }
   catch(ClassCastException ce)
   {
     System.err.println("No contact info found.  Using new blank contact.");
     dlgRequest.setContact(new Contact());
   }
   
   dlgRequest.pack();
   
   Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
   dlgRequest.setLocation(screenSize.width/2 - dlgRequest.getWidth()/2,
                          screenSize.height/2 - dlgRequest.getHeight()/2);
   
   // Clones are taken before showing because the dialog receives the same Contact objects through
   // vRequestData. A cancel writes the clones back so edits made in the dialog are undone.
   Contact origFromContact = (Contact) ((Contact) compSource.getValueAt(selectedRow, 
                                                                        FROMCONTACT_COLUMN)).clone();
   Contact origToContact = (Contact) ((Contact) compSource.getValueAt(selectedRow, TOCONTACT_COLUMN)).clone();
   
   // The result is read right after show(), so this path depends on the dialog being modal.
   dlgRequest.show();
   if(dlgRequest.getIsCanceled())
   {
     compSource.setValueAt(origFromContact,selectedRow, FROMCONTACT_COLUMN);
     compSource.setValueAt(origToContact,selectedRow, TOCONTACT_COLUMN);
   }
   else
   {
     
     // Accepted edits mark the panel modified and stamp the update date with the current time as a
     // java.sql.Date.
     setIsModified(true);
     
     // update the table with the values obtained from the dialog
     compSource.setValueAt(vRequestData.get(0).toString(), selectedRow, REQUEST_NUMBER_COLUMN);
     compSource.setValueAt(vRequestData.get(1), selectedRow, REQUEST_PRIORITY_COLUMN);
     compSource.setValueAt(vRequestData.get(2), selectedRow, REQUEST_STATUS_COLUMN);
     compSource.setValueAt(vRequestData.get(3).toString(), selectedRow, TRANS_INST_COLUMN);
     compSource.setValueAt(vRequestData.get(4).toString(), selectedRow, DEPLOYMENT_INST_COLUMN);
     compSource.setValueAt(vRequestData.get(5).toString(), selectedRow, SPECIAL_INST_COLUMN);
     compSource.setValueAt(new Date((new java.util.Date()).getTime()), selectedRow, UPDATE_DATE_COLUMN);
     compSource.setValueAt(dlgRequest.getContact(), selectedRow, FROMCONTACT_COLUMN);

     compSource.setValueAt((Contact) vRequestData.get(7), selectedRow, TOCONTACT_COLUMN);
     compSource.setValueAt((IncidentSite) vRequestData.get(8), selectedRow, TOSITE_COLUMN);
     compSource.setValueAt((TIESimpleCOG) vRequestData.get(9), selectedRow, SEND_ATTN_TO_COLUMN);
   }
   
 }
  
 private void doRowSelected(CMISMultiPanel cmpSelectedRow, ListSelectionEvent event)
 {
   ListSelectionModel selectionModel = (ListSelectionModel)event.getSource();
   
   if(!selectionModel.isSelectionEmpty())
   {
     // Single selection mode makes this the only selected row of the table that fired.
     int row = cmpSelectedRow.getTable().getSelectedRow();
     
     // A previous row index at or beyond the row count means rows were removed since it was
     // recorded; in that case nothing is stored or loaded.
     if(miOldSelectedRow[jtpDisplayPane.getSelectedIndex()] >= cmpSelectedRow.getRowCount())
       return;
     
     // When a different, valid row was shown before, its detail edits are saved into that row
     // first. Example: row 2 was loaded and row 5 is clicked, so the tables are written into row
     // 2's line item columns before row 5 is loaded. Reselecting the same row skips this and
     // reloads from the stored Vectors.
     if(miOldSelectedRow[jtpDisplayPane.getSelectedIndex()] >= 0 && 
        row != miOldSelectedRow[jtpDisplayPane.getSelectedIndex()] && miOldSelectedRow[jtpDisplayPane.getSelectedIndex()] > -1)
     {
       int iRequestLineItems = REQUEST_LINE_ITEMS_COLUMN;
       int iReplyLineItems = REPLY_LINE_ITEMS_COLUMN;
       
       getClass();
       preserveLineItems(DETAIL_REQUESTS, cmpSNRequestLineItems, cmpSelectedRow,  miOldSelectedRow[jtpDisplayPane.getSelectedIndex()],  iRequestLineItems);
       getClass();
       preserveLineItems(DETAIL_REPLIES, cmpSNReplyLineItems, cmpSelectedRow,  miOldSelectedRow[jtpDisplayPane.getSelectedIndex()],  iReplyLineItems);
       
     }
       // get the value of the requestId
     long requestId = ((Long) cmpSelectedRow.getValueAt(row, REQUEST_ID_COLUMN)).longValue();
     // Request id and originating COG come from hidden columns of the new row and are copied onto
     // every detail row built below. incident must already be loaded.
     long incidentId = incident.getId();
     long cogId = ((Long) cmpSelectedRow.getValueAt(row, ORIGINATING_COG_ID_COLUMN)).longValue();
     
     Vector vRequestLineItems = (Vector) cmpSelectedRow.getValueAt(row, REQUEST_LINE_ITEMS_COLUMN);
     
     Vector vReplyLineItems = (Vector) cmpSelectedRow.getValueAt(row, REPLY_LINE_ITEMS_COLUMN);
     
     // show the line item counts in the tab titles
     jtpLineItems.setTitleAt(DETAIL_REQUESTS, "Requests (" + vRequestLineItems.size() + ")");
     // Tab titles show the counts, for example "Requests (3)" and "Replies (0)" for a request with
     // three line items and no replies.
     jtpLineItems.setTitleAt(DETAIL_REPLIES, "Replies (" + vReplyLineItems.size() + ")");
     
     // The table is cleared and rebuilt from the row's stored SNRequestLineItem objects, one
     // detail row per object, in REQLI column order.
     if(vRequestLineItems != null && vRequestLineItems.size() != 0)
     {
       // populate the request table
       cmpSNRequestLineItems.reset();
      
       for(int i = 0; i < vRequestLineItems.size(); i++)
       {
         SNRequestLineItem requestLineItem = (SNRequestLineItem) vRequestLineItems.get(i);
         
         // create a vector to contain the values for the row
         Vector vRow = new Vector();
         
         long currentRow = cmpSNRequestLineItems.getRowCount();
         
         // populate the vector with values
         
         if(requestLineItem.getType() == SNRequestLineItem.REQLI_TYPE_SENT)
         {
           // The icon follows the line item type: the send icon for sent items, blank for working
           // items and the posted icon for any other type.
           vRow.add(moImgIconSendIcon);
         }
         else if(requestLineItem.getType() == SNRequestLineItem.REQLI_TYPE_WORKING)
         {
           vRow.add(TIEConstants.oImgIconBlank);
         }
         else
         {
           vRow.add(TIEConstants.oImgIconPosted);
         }
         
         // Values are appended in REQLI column order. The version column is always 0 here, and the
         // COG, incident and request ids come from the master row, not the line item. A null value
         // that throws stops filling at that point, the warning is logged, and the row is still
         // added.
         try
         {
           vRow.add(requestLineItem.getSnrStatus());
           vRow.add(requestLineItem.getLineItemNumber().toString());
           vRow.add(requestLineItem.getResourceType());
           vRow.add(requestLineItem.getCapabilityType());
           vRow.add(requestLineItem.getItemName());
           vRow.add(new Float(requestLineItem.getQuantity()));
           vRow.add(requestLineItem.getUnitOfMeasure());
           vRow.add(requestLineItem.getSnrPriority());
           vRow.add(requestLineItem.getRemarks());
           // Date needed is stored in GMT and shifted to the operator's zone for display.
           // preserveLineItems applies the reverse shift when writing it back.
           vRow.add(TimeSyncManager.normalize(requestLineItem.getDateTimeNeeded(), 
               TimeZone.getTimeZone("GMT"), TimeZone.getTimeZone(
                   ((CMISDesktopJFrame) this.parentFrame).getSettings().getTimeZoneID())));
           vRow.add(requestLineItem.getSustainmentInstructions());
           vRow.add(new Long(0));
           vRow.add(requestLineItem.getRequestPerson());
           vRow.add(requestLineItem.getDeliveryPerson());
           vRow.add(requestLineItem.getDeliverySite());
           vRow.add(new Integer(requestLineItem.getActivePostFlag()));
           vRow.add(new Long(requestLineItem.getId()));
           vRow.add(new Long(cogId));
           vRow.add(new Long(incidentId));
           vRow.add(new Long(requestId));
           vRow.add(new Integer(requestLineItem.getType()));
         }
         catch(NullPointerException ne)
         {
           this.logger.log(Level.WARNING, "Invalid data in request line item: " + requestLineItem.toString());
         }
         
         // add the row to the table
         cmpSNRequestLineItems.addRow(vRow);
       }
       
     }
     else
     {
       // there were no request line items
       cmpSNRequestLineItems.reset();
       // A request without line items gets one editable blank row. preserveLineItems keeps only
       // rows with an item name or a nonzero quantity, so the blank row is not stored unless the
       // user fills it in.
       cmpSNRequestLineItems.addRow(getBlankRequestLineItemRow(requestId, incidentId, cogId));
     }
  
     // Reply rows are rebuilt after the request rows on purpose, because each reply looks up its
     // request line item in the table just filled.
     if(vReplyLineItems != null && vReplyLineItems.size() != 0)
     {
       // populate the reply table
       cmpSNReplyLineItems.reset();
       // Revalidate and repaint make the cleared reply table redraw before new rows arrive.
       cmpSNReplyLineItems.revalidate();
       cmpSNReplyLineItems.repaint();
 
       
       for(int i = 0; i < vReplyLineItems.size(); i++)
       {
         SNReplyLineItem replyLineItem = (SNReplyLineItem) vReplyLineItems.get(i);
         
         // create a vector to contain the values for the row
         Vector vRow = new Vector();
         
         long currentRow = cmpSNReplyLineItems.getRowCount();
         
         // populate the vector with values
         
         if(replyLineItem.getType() == SNReplyLineItem.REPLI_TYPE_SENT)
         {
           vRow.add(moImgIconSendIcon);
         }
         else if(replyLineItem.getType() == SNReplyLineItem.REPLI_TYPE_WORKING)
         {
           vRow.add(TIEConstants.oImgIconBlank);
         }
         else
         {
           vRow.add(TIEConstants.oImgIconPosted);
         }
         
         // Found by id in the request line item table just rebuilt. getRequestLineItem returns an
         // empty item rather than null when no row has that id.
         SNRequestLineItem rli = getRequestLineItem(replyLineItem.getSNReqeustLineItemId());
         vRow.add(replyLineItem.getLineItemNumber());
         
         if (rli != null) 
         {
           // The reply's date column shows the request line item's date needed, already shifted to
           // local time, together with its resource type and item name.
           vRow.add(rli.getDateTimeNeeded());
           vRow.add(rli.getResourceType());
           vRow.add(rli.getItemName());
         }
         else 
         {
           vRow.add(new Date((new java.util.Date()).getTime())); 
           vRow.add(new ResourceType());
           vRow.add("");
         }
         
         vRow.add(new Float(replyLineItem.getQuantity()));
         vRow.add(replyLineItem.getUnitOfMeasure());
         vRow.add(new Long(replyLineItem.getReplyPersonId()));
         vRow.add(replyLineItem.getRemarks());
         vRow.add(new Long(replyLineItem.getId()));
         vRow.add(new Long(replyLineItem.getCogId()));
         vRow.add(new Long(requestId));
         vRow.add(new Long(replyLineItem.getSNReqeustLineItemId()));
         vRow.add(new Long(replyLineItem.getSNRequestLineItemCogId()));
         vRow.add(replyLineItem.getReplyPerson());
         // Header fields are repeated on every reply row so any row can rebuild its SNReply. Each
         // date is shifted from GMT to local, and a null or negative date becomes Date(0), the
         // epoch, as a placeholder.
         SNReply snreply = replyLineItem.getReplyHeader();
         
         if(snreply != null)
         {
           vRow.add(new Long(snreply.getId()));
           vRow.add(new Long(snreply.getCogId()));
           vRow.add(snreply.getSNReplyNumber());
           vRow.add(snreply.getComments());
           Date normDate = null;
           
           Date d = snreply.getCreateDate();
           
           // adjust time for timezones
           if(d != null && d.getTime() >= 0)
             normDate = TimeSyncManager.normalize(d, 
                                               TimeZone.getTimeZone("GMT"), 
                                               TimeZone.getTimeZone(
                                               ((CMISDesktopJFrame) this.parentFrame).getSettings().getTimeZoneID()));
           else
             normDate = new Date(0);
           
           vRow.add(normDate);
           
           d = snreply.getLastUpdateDate();
           
           if(d != null && d.getTime() >= 0)
             normDate = TimeSyncManager.normalize(d, 
                                               TimeZone.getTimeZone("GMT"), 
                                               TimeZone.getTimeZone(
                                               ((CMISDesktopJFrame) this.parentFrame).getSettings().getTimeZoneID()));
           else
             normDate = new Date(0);
           
           vRow.add(normDate);
           
           d = snreply.getLastSentDate();
           
           if(d != null && d.getTime() >= 0)
             normDate = TimeSyncManager.normalize(d, 
                                               TimeZone.getTimeZone("GMT"), 
                                               TimeZone.getTimeZone(
                                               ((CMISDesktopJFrame) this.parentFrame).getSettings().getTimeZoneID()));
           else
             normDate = new Date(0);
           
           vRow.add(normDate);
           vRow.add(replyLineItem.getReplyingCOG());
           
         }
         else
         {
           // Without a header, the row gets header id 0, the operator's COG id, empty number and
           // comments, and epoch dates.
           vRow.add(new Long(0));
           vRow.add(new Long(getCMISOperator().getCOGID()));
           vRow.add("");
           vRow.add("");
           vRow.add(new Date(0));
           vRow.add(new Date(0));
           vRow.add(new Date(0));
           vRow.add(replyLineItem.getReplyingCOG());
         }
         
         // set the row type
         vRow.add(new Integer(replyLineItem.getType()));
         
         // add the row to the table
         cmpSNReplyLineItems.addRow(vRow);
       }
     }
     else
     {
       // there were no reply line items
       cmpSNReplyLineItems.reset();
       cmpSNReplyLineItems.revalidate();
       cmpSNReplyLineItems.repaint();
     }
     
     // Records this row for the current tab so the next selection knows which row to preserve
     // into.
     miOldSelectedRow[jtpDisplayPane.getSelectedIndex()] = row;
   }
 }
 
 /**
  * Opens the line item dialog for the selected request line item. The dialog receives the
  * operator's existing reply to that item (or a new one) and any reply header the operator already
  * has. On OK the line item row, any reply row and the reply Vectors stored in the all-requests
  * table are updated.
  */
 void doOpenRequestLineItem()
  {
      
    SNRequest dialogSelectedRequest = null;
    
    try
    {
      // getSelectedRequest writes the detail tables back first. An unsaved row comes back as a new
      // SNRequest, and a request id of 0 or less is refused below.
      dialogSelectedRequest = getSelectedRequest( getSelectedMasterTable() );
      
      if(dialogSelectedRequest == null)
        return;
      
      if(dialogSelectedRequest.getId() <= 0)
      {
        JOptionPane.showMessageDialog(this, "The request has not been saved.  Please save the request before editing any line items.");
        return;
      }
    }
    catch(ClassCastException cce)
    {
      cce.printStackTrace();
    }
    
    // get the selected row from the line item panel
    int iRow = cmpSNRequestLineItems.getTable().getSelectedRow();
   
    // Falls back to the first line item row when none is selected.
    SNRequestLineItem selectedRequestLineItem = getSelectedRequestLineItem();
    
    SNReply headerHasRepl = new SNReply();
    
    // Looks for the operator's own reply row to this line item with reply type 0. isDeleteable
    // treats type 0 as not yet sent.
    int replyRow = findReplyLineItemRow(selectedRequestLineItem.getId(), getCMISOperator().getCOGID(), DETAIL_REQUESTS);
    
    SNReplyLineItem newRepLi;
    headerHasRepl = null;
    
    // Reuses the operator's existing reply header, if any reply row of type 0 carries one, so new
    // replies share its number and comments.
    headerHasRepl = findReplyHeader(getCMISOperator().getCOGID(), DETAIL_REQUESTS);
    
    // An existing reply row is rebuilt into an object. Otherwise a new reply is created carrying
    // the requested quantity and unit of measure, with empty remarks.
    if(replyRow >= 0)
    {
      newRepLi = getReplyLineItem(replyRow);
    }
    else
    {
      // prepare the reply line item for local storage within the dialog
      newRepLi = selectedRequestLineItem.createReplyLineItem(getCMISOperator().getCOGID(), 
                                                           selectedRequestLineItem.getQuantity(), 
                                                           selectedRequestLineItem.getUnitOfMeasure(), "");
    }
        
    if(headerHasRepl != null)
      newRepLi.setReplyHeader(headerHasRepl);
    
    SNRequestLineItemDialog facRequestItemDialog = new SNRequestLineItemDialog((CMISDesktopJFrame) this.parentFrame, 
                                                                               getProxy(), this.getCMISOperator(), 
                                                                               dialogSelectedRequest,
                                                                               selectedRequestLineItem, newRepLi, this.incident);
    facRequestItemDialog.setRequest(dialogSelectedRequest);
    facRequestItemDialog.pack();
    
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    facRequestItemDialog.setLocation(screenSize.width/2 - facRequestItemDialog.getWidth()/2,
                                     screenSize.height/2 - facRequestItemDialog.getHeight()/2);
    facRequestItemDialog.show();

    // Cancel leaves every table unchanged. On OK, the master row's update date is stamped and the
    // detail row is overwritten from the dialog's line item.
    if(!facRequestItemDialog.getIsCanceled())
    {
      setIsModified(true);
      
      int requestRow = getSelectedMasterTable().getSelectedRow();
      
      getSelectedMasterTable().setValueAt(new Date((new java.util.Date()).getTime()), requestRow, UPDATE_DATE_COLUMN);
      
      // update the table with the values obtained from the dialog
      SNRequestLineItem returnedRequestLineItem = facRequestItemDialog.getRequestLineItem();

      // iRow was captured before the dialog, so the same detail row is updated even if selection
      // changed meanwhile.
      cmpSNRequestLineItems.setValueAt(returnedRequestLineItem.getSnrStatus(), iRow, REQLI_STATUS_COLUMN);
      cmpSNRequestLineItems.setValueAt(returnedRequestLineItem.getLineItemNumber(), iRow, REQLI_LINEITEMNUMBER_COLUMN);
      cmpSNRequestLineItems.setValueAt(returnedRequestLineItem.getResourceType(), iRow, REQLI_RESOURCETYPE_COLUMN);
      cmpSNRequestLineItems.setValueAt(returnedRequestLineItem.getCapabilityType(), iRow, REQLI_CAPABILITYTYPE_COLUMN);
      cmpSNRequestLineItems.setValueAt(returnedRequestLineItem.getItemName(), iRow, REQLI_ITEMNAME_COLUMN);
      cmpSNRequestLineItems.setValueAt(new Float(returnedRequestLineItem.getQuantity()), iRow, REQLI_QUANTITY_COLUMN);
      cmpSNRequestLineItems.setValueAt(returnedRequestLineItem.getUnitOfMeasure(), iRow, REQLI_UOM_COLUMN);
      cmpSNRequestLineItems.setValueAt(returnedRequestLineItem.getSnrPriority(), iRow, REQLI_PRIORITY_COLUMN);
      cmpSNRequestLineItems.setValueAt(returnedRequestLineItem.getRemarks(), iRow, REQLI_REMARKS_COLUMN);
      cmpSNRequestLineItems.setValueAt(returnedRequestLineItem.getDateTimeNeeded(), iRow, REQLI_DATETIMENEEDED_COLUMN);
      cmpSNRequestLineItems.setValueAt(returnedRequestLineItem.getSustainmentInstructions(), 
                                       iRow, REQLI_SUSTAINMENTINST_COLUMN);
      
      // A non-null reply id means the dialog produced a reply, looked up by that id among the
      // returned line item's replies. A missing entry is replaced by a new zero-quantity reply
      // from the operator's COG.
      if(facRequestItemDialog.getReplyId() != null)
      {
        int replyLineItemRow = -1;
        
        SNReplyLineItem returnedReplyLineItem = (SNReplyLineItem) returnedRequestLineItem.getReplyLineItems().get(
                                                                                                                 facRequestItemDialog.getReplyId()
                                                                                                                 );
        
        if(returnedReplyLineItem == null)
          returnedReplyLineItem = returnedRequestLineItem.createReplyLineItem(getCMISOperator().getCOGID(), 
                                                                        0, new UnitOfMeasure(), "");
        
        // The reply is matched by its own id in the reply table, not by the request line item id.
        replyLineItemRow = getReplyLineItemRow(returnedReplyLineItem.getId());
        
        // An existing reply row has its quantity, unit, remarks and, when a header is present,
        // header number and comments overwritten.
        if(replyLineItemRow > -1)
        {
          cmpSNReplyLineItems.setValueAt(new Float(returnedReplyLineItem.getQuantity()), replyLineItemRow, REPLY_QTY_COLUMN);
          cmpSNReplyLineItems.setValueAt(returnedReplyLineItem.getUnitOfMeasure(), replyLineItemRow, REPLY_UOM_COLUMN);
          cmpSNReplyLineItems.setValueAt(returnedReplyLineItem.getRemarks(), replyLineItemRow, REPLY_COMMENTS_COLUMN);
          if (returnedReplyLineItem.getReplyHeader() != null) {
            getClass();
            cmpSNReplyLineItems.setValueAt(returnedReplyLineItem.getReplyHeader().getSNReplyNumber(), replyLineItemRow, REPLY_HEADER_NUMBER_COLUMN);
            getClass();
            cmpSNReplyLineItems.setValueAt(returnedReplyLineItem.getReplyHeader().getComments(), replyLineItemRow, REPLY_HEADER_COMMENTS_COLUMN);
          }
          
          // Rebuilt from the updated row so the copies stored in the all-requests table receive
          // the new values.
          SNReplyLineItem rLI = getReplyLineItem(replyLineItemRow); 
          
          // Only for the operator's own line items. A working item updates all-table rows of
          // request type 2 with this request id, and a sent item updates rows of type 0. In each
          // matching row the reply with the same id is replaced in the stored Vector, which is
          // then written back.
          if (returnedRequestLineItem.getCogId() == getCMISOperator().getCOGID())
          {
            if  (returnedRequestLineItem.getType() == SNRequestLineItem.REQLI_TYPE_WORKING)  
            {
              for (int j = 0 ; j < cmpSNRequest.getRowCount(); j++)
              {
                if ((((Integer)cmpSNRequest.getValueAt(j,REQUESTTYPE_COLUMN)).intValue() == 2) &&
                    (((Long)cmpSNRequest.getValueAt(j,REQUEST_ID_COLUMN)).longValue() == dialogSelectedRequest.getId()))
                {
                  Vector v = (Vector)cmpSNRequest.getValueAt(j, REPLY_LINE_ITEMS_COLUMN);
                  for (int i = 0; i < v.size(); i++)
                  {   
                    if (((SNReplyLineItem)v.get(i)).getId() == rLI.getId()) 
                    {
                      v.set(i,rLI);
                      cmpSNRequest.setValueAt(v, j, REPLY_LINE_ITEMS_COLUMN);
                      break;
                    }
                  }            
                }
              }
            }
             
            if (returnedRequestLineItem.getType() == SNRequestLineItem.REQLI_TYPE_SENT) 
            {
              for (int j = 0 ; j < cmpSNRequest.getRowCount(); j++)
              {
                if ((((Integer)cmpSNRequest.getValueAt(j,REQUESTTYPE_COLUMN)).intValue() == 0) &&
                    (((Long)cmpSNRequest.getValueAt(j,REQUEST_ID_COLUMN)).longValue() == dialogSelectedRequest.getId()))
                {
                  Vector v = (Vector)cmpSNRequest.getValueAt(j, REPLY_LINE_ITEMS_COLUMN);
                  for (int i=0; i < v.size(); i++)
                  {
                    if (((SNReplyLineItem)v.get(i)).getId() == rLI.getId()) 
                    {
                      v.set(i,rLI);
                      cmpSNRequest.setValueAt(v, j, REPLY_LINE_ITEMS_COLUMN);
                      break;
                    }
                  }
                }
              }     
            }
          }  
        }
        else
        {
          // No row has that reply yet, so a new one is appended. The header gets a generated id
          // when its id is 0 or less and is stamped with the operator's COG.
          SNReply returnedReplyHeader = returnedReplyLineItem.getReplyHeader();
          
          if(returnedReplyHeader.getId() <= 0)
            returnedReplyHeader.setId(Utilities.genUniqueID());
          
          returnedReplyHeader.setCogId(getCMISOperator().getCOGID());

          Vector replyItemData = new Vector();
          
          // Numbered one past the current rows, for example "3" when two reply rows exist.
          int lineItemNumber = cmpSNReplyLineItems.getRowCount() + 1;
          
          replyItemData.add(TIEConstants.oImgIconBlank);
          replyItemData.add(String.valueOf(lineItemNumber));
          replyItemData.add(new Date((new java.util.Date()).getTime()));
          replyItemData.add(returnedRequestLineItem.getResourceType());
          replyItemData.add(returnedRequestLineItem.getItemName());
          replyItemData.add(new Float(returnedReplyLineItem.getQuantity()));
          replyItemData.add(returnedReplyLineItem.getUnitOfMeasure());
          replyItemData.add(null);
          replyItemData.add(returnedReplyLineItem.getRemarks());
          // The new row receives a freshly generated reply id. The request line item id and COG
          // link the row back to the item that was replied to.
          replyItemData.add(new Long(Utilities.genUniqueID()));
          replyItemData.add(new Long(getCMISOperator().getCOGID()));
          replyItemData.add(new Long(dialogSelectedRequest.getId()));
          replyItemData.add(new Long(returnedRequestLineItem.getId()));
          replyItemData.add(new Long(returnedRequestLineItem.getCogId()));
          replyItemData.add(new Long(0));
          replyItemData.add(new Long(returnedReplyHeader.getId()));
          replyItemData.add(new Long(returnedReplyHeader.getCogId()));
          replyItemData.add(returnedReplyHeader.getSNReplyNumber());
          replyItemData.add(returnedReplyHeader.getComments());
          replyItemData.add(returnedReplyHeader.getCreateDate());
          replyItemData.add(returnedReplyHeader.getLastUpdateDate());
          replyItemData.add(returnedReplyHeader.getLastSentDate());
          replyItemData.add(returnedReplyLineItem.getReplyingCOG());
          replyItemData.add(new Integer(returnedReplyLineItem.getType()));
          
          cmpSNReplyLineItems.addRow(replyItemData);
        }
      }
    }
  }
 

  
 /**
  * Opens the reply dialog for the selected reply row. It receives the reply rebuilt from that row,
  * its request line item and the selected request. On OK the row is updated and the copies in the
  * all-requests table's stored reply Vectors are replaced.
  */
 void doOpenReplyLineItem()
  {
    SNRequest dialogSelectedRequest = null;
    
    try
    {
      // The selected upper tab component is always one of the CMISMultiPanel request tables. The
      // call also preserves the detail tables into its selected row.
      dialogSelectedRequest = getSelectedRequest( (CMISMultiPanel)jtpDisplayPane.getSelectedComponent() );
    }
    catch(ClassCastException cce)
    {
      cce.printStackTrace();
    }
    // get the selected row from the reply panel
    int iRow = cmpSNReplyLineItems.getTable().getSelectedRow();
    long iRequestId = 0;
    long iRequestLineItemId = 0;
    int iRequestType = 0;
    
    // Without a selected reply row there is nothing to open.
    if(iRow < 0)
      return;
    
    getClass();
    iRequestId = ((Long)cmpSNReplyLineItems.getValueAt(iRow, REPLY_REQUESTID_COLUMN)).longValue();
    getClass();
    iRequestLineItemId = ((Long)cmpSNReplyLineItems.getValueAt(iRow, REPLY_REQLI_ID_COLUMN)).longValue();
    iRequestType = (dialogSelectedRequest != null) ? dialogSelectedRequest.getType() : 0;
    
    // The request line item is found by the id kept in the reply row, and is an empty item if no
    // request line item row has that id.
    SNRequestLineItem rli = getRequestLineItem(iRequestLineItemId);
   
    SNReplyLineItem selectedReplyLineItem = getReplyLineItem(iRow);
    
    SNReplyLineItemDialog facRequestItemDialog = new SNReplyLineItemDialog( this.parentFrame
                                                                            , getProxy(), getCMISOperator(), rli,
                                                                            this.incident,
                                                                            getCMISOperator().getCOGID(),
                                                                            dialogSelectedRequest,
                                                                            selectedReplyLineItem);
    
    facRequestItemDialog.setReplyLineItem(selectedReplyLineItem);
    facRequestItemDialog.setReplyHeader(selectedReplyLineItem.getReplyHeader());
    
    facRequestItemDialog.pack();
    
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    facRequestItemDialog.setLocation(screenSize.width/2 - facRequestItemDialog.getWidth()/2,
                                     screenSize.height/2 - facRequestItemDialog.getHeight()/2);
    facRequestItemDialog.show();

    if(!facRequestItemDialog.getIsCanceled())
    {
      setIsModified(true);
      
      // update the table with the values obtained from the dialog
      SNReplyLineItem returnedReplyLineItem = facRequestItemDialog.getReplyLineItem();
      
      getClass();
      // Only quantity, unit, remarks and the header's comments, number and last update date are
      // copied back into the reply row.
      cmpSNReplyLineItems.setValueAt(new Float(returnedReplyLineItem.getQuantity()), iRow, REPLY_QTY_COLUMN);
      getClass();
      cmpSNReplyLineItems.setValueAt(returnedReplyLineItem.getUnitOfMeasure(), iRow, REPLY_UOM_COLUMN);
      getClass();
      cmpSNReplyLineItems.setValueAt(returnedReplyLineItem.getRemarks(), iRow, REPLY_COMMENTS_COLUMN);

      getClass();
      cmpSNReplyLineItems.setValueAt(returnedReplyLineItem.getReplyHeader().getComments(), iRow, REPLY_HEADER_COMMENTS_COLUMN);
      getClass();
      cmpSNReplyLineItems.setValueAt(returnedReplyLineItem.getReplyHeader().getSNReplyNumber(), iRow, REPLY_HEADER_NUMBER_COLUMN);
      getClass();
      cmpSNReplyLineItems.setValueAt(returnedReplyLineItem.getReplyHeader().getLastUpdateDate(), iRow, REPLY_LAST_UPDATE_DATE);
      
      SNReplyLineItem rLI = getReplyLineItem(iRow); 
      
      // Mirrors the edited reply into the all-requests table only for the operator's own line
      // items. Working items match rows of type 2 and sent items match rows of type 0, with the
      // same request id.
      if (rli.getCogId() == getCMISOperator().getCOGID())
      {
        if  (rli.getType() == SNRequestLineItem.REQLI_TYPE_WORKING)  
        {
          for (int j = 0 ; j < cmpSNRequest.getRowCount(); j++)
          {
            if ((((Integer)cmpSNRequest.getValueAt(j,REQUESTTYPE_COLUMN)).intValue() == 2) &&
                (((Long)cmpSNRequest.getValueAt(j,REQUEST_ID_COLUMN)).longValue() == dialogSelectedRequest.getId()))
            {
              Vector v = (Vector)cmpSNRequest.getValueAt(j, REPLY_LINE_ITEMS_COLUMN);
              for (int i = 0; i < v.size(); i++)
              {   
                if (((SNReplyLineItem)v.get(i)).getId() == rLI.getId()) 
                {
                  v.set(i,rLI);
                  cmpSNRequest.setValueAt(v, j, REPLY_LINE_ITEMS_COLUMN);
                  break;
                }
              }            
            }
          }
        }
        // The labelled loop moves to the next table row after the first replacement in each row.
        // Type 0 rows with another request id are logged at FINEST.
        if (rli.getType() == SNRequestLineItem.REQLI_TYPE_SENT) 
        {
         
          rowLoop:
            for (int j = 0 ; j < cmpSNRequest.getRowCount(); j++)
            {
              if ((((Integer)cmpSNRequest.getValueAt(j,REQUESTTYPE_COLUMN)).intValue() == 0))
              {
                if ((((Long)cmpSNRequest.getValueAt(j,REQUEST_ID_COLUMN)).longValue() == dialogSelectedRequest.getId()))
                {
                  Vector v = (Vector)cmpSNRequest.getValueAt(j, REPLY_LINE_ITEMS_COLUMN);
                  for (int i=0; i < v.size(); i++)
                  {
                    if (((SNReplyLineItem)v.get(i)).getId() == rLI.getId()) 
                    {
                      v.set(i,rLI);
                      cmpSNRequest.setValueAt(v, j, REPLY_LINE_ITEMS_COLUMN);
                      continue rowLoop;
                    }
                  }
                }
                else
                {
                  this.logger.log(Level.FINEST, "------ "+ j + ":  NO MATCH: " +iRequestId + " / " + dialogSelectedRequest.getId() );
                }
              }
            }     
        }
      }
    }
  }
  
  /**
    * Sets the information.
    * 
    * @param keyValues the values with which to query the database for the data to display.
    */
  public void setInformation(Object keyValues)
  {
    
    // A null or missing incident is logged and nothing is reloaded, so the tables keep their
    // previous contents.
    this.incident = (IncidentInfo) keyValues;
    
    if(incident == null)
    {
      logger.log(Level.SEVERE, "Error obtaining incident info object!");
      return;
    }
    
    Vector vSNRequests = null;
    Vector vReqs = null;
    Vector vRecvd = null;
    Vector vSent = null;
    
    // setParentFrame must have been called first so the new controller receives the frame.
    if(snrController == null)
    {
      snrController = new SNRController(this.incident, getProxy(), this);
      
      snrController.setParentFrame(this.parentFrame);
    }
    
    logger.log(Level.FINEST, "FETCHING SNRs for incident COG: " + incident.getCogId());
    logger.log(Level.FINEST, "FETCHING SNRs for operator COG: " + moOperator.getCOGID());
    logger.log(Level.FINEST, "FETCHING SNRs for isActive: " + incident.isActive());
    
    // Expected to return three Vectors: working, received and sent, in that order. They feed the
    // Working, Incoming and Sent tables below; with any other size the three lists stay null.
    vSNRequests = snrController.retrieveSNR(incident.getId(), incident.getOwningCogId(), moOperator.getCOGID(),
                                            this.incident.getVersionNumber(), this.incident.isActive());
    
    if(vSNRequests.size() == 3)
    {
      vReqs = (Vector) vSNRequests.get(0);
      vRecvd = (Vector) vSNRequests.get(1);
      vSent = (Vector) vSNRequests.get(2);
    }
    
    // The all-requests list is the working, received and sent lists joined in that order.
    Vector vAllRequests = new Vector();
    
    if(vSNRequests != null)
    {
      vAllRequests.addAll(vReqs);
      vAllRequests.addAll(vRecvd);
      vAllRequests.addAll(vSent);
    }
    
    // The SnrStatus items are loaded through the proxy into a combo list that refuses additions.
    SnrStatus sssItem = new SnrStatus();
    ArrayList alItems = sssItem.getAllItems(this.getProxy());
    Vector vItems = new Vector(alItems);
    
    JComboList jclComboSSS = new JComboList(vItems);
    jclComboSSS.allowAdds(false);
 
    // clear out the contents of the tables
    cmpSNRequest.reset();
    cmpSNRequestReceived.reset();
    cmpSNRequestSent.reset();
    cmpSNRequestWorking.reset();
     
    // With no requests at all, one blank request goes into both the all and working tables under
    // the same generated id. findRequest and the collaborators then treat the two rows as the same
    // request.
    if(vAllRequests.size() == 0)
    {
      long l = addBlankRequestRow(cmpSNRequest);
      addBlankRequestRow(cmpSNRequestWorking, l);
    }
    else
    {
      // Each table is cleared before refilling, so refreshDisplay can call this method repeatedly
      // without duplicating rows.
      populateTable(cmpSNRequest, vAllRequests);
      populateTable(cmpSNRequestReceived, vRecvd);
      
      populateTable(cmpSNRequestSent, vSent);

      populateTable(cmpSNRequestWorking, vReqs);
      
      
    }
  
    // Clearing the old selection and then selecting row 0 forces a selection event, so
    // doRowSelected loads the first request's line items.
    if(cmpSNRequest.getRowCount()> 0)
    {
      int selRow = -1;
      
      selRow = cmpSNRequest.getSelectedRow();
      
      if(selRow  >= 0)
        cmpSNRequest.getTable().removeRowSelectionInterval(selRow, selRow);
      
      cmpSNRequest.getTable().setRowSelectionInterval(0, 0);
    
    }
    
    // Only one of Incoming and Sent stays visible: an owning operator sees Sent and any other
    // operator sees Incoming. Tab index 2 then refers to the remaining one.
    if(this.incident.getOwningCogId() == moOperator.getCOGID() )
    {
      jtpDisplayPane.remove(cmpSNRequestReceived);
    }
    else
    {
      jtpDisplayPane.remove(cmpSNRequestSent);
    }
    
    logger.log(Level.FINEST, "Incident is Active:" + incident.isActive());
    
    // Popups are turned off on all six tables for an inactive incident, and PopupMouseListener
    // also returns early in that case.
    if(!incident.isActive())
    {
      cmpSNRequest.setAllowPopup(false);
      cmpSNRequestLineItems.setAllowPopup(false);
      cmpSNReplyLineItems.setAllowPopup(false);
      
      cmpSNRequestReceived.setAllowPopup(false);
      cmpSNRequestSent.setAllowPopup(false);
      cmpSNRequestWorking.setAllowPopup(false);
    }
    
    // Only the first successful load saves through the controller. On InsufficientDataException
    // the flag stays true, so the next load tries again.
    if(mbFirstTimeIn)
    {
      try
      {
        snrController.save(false, true);
        mbFirstTimeIn = false;
      }
      catch(InsufficientDataException ide)
      {
        logger.log(Level.WARNING, "Unable to syncrhonize SNR data locally: " + ide.toString());
      }
    }
    
    // Freshly loaded tables match the stored data, so the modified flag is cleared last, after the
    // controller save.
    mbIsModified = false;
  
  }
  
  /**
    * Updates this display
    */
  public void updateInformation()
  {
  }

  /**
   * Builds a placeholder line item row in REQLI column order with neutral defaults. It searches
   * upward from row count + 1 for a line item number not yet in the table. Example: two rows
   * numbered "1" and "3" give start 3, which exists, so the new number is "4".
   */
  private Vector getBlankRequestLineItemRow(long requestId, long incidentId, long cogid) 
  {
    Vector vRow = new Vector(); 
    
    long currentRow = cmpSNRequestLineItems.getRowCount();
    
    boolean bExists = true;
    
    vRow.add(TIEConstants.oImgIconBlank);
    vRow.add(new SnrStatus(0, "Not Assigned"));
    
    
    bExists = snrController.checkLineItemNumberExists(cmpSNRequestLineItems, currentRow + 1, REQLI_LINEITEMNUMBER_COLUMN);
    
    while(bExists)
    {
      currentRow++;
      
      bExists = snrController.checkLineItemNumberExists(cmpSNRequestLineItems, currentRow + 1, REQLI_LINEITEMNUMBER_COLUMN);
    }
    
    vRow.add(new Long(currentRow + 1).toString());
    vRow.add(new ResourceType());
    vRow.add(new CapabilityType());
    vRow.add("");
    vRow.add(new Float(0));
    // A new line starts with quantity 0 in the unit with id 1 named "Each".
    vRow.add(new UnitOfMeasure(1, "Each"));
    vRow.add(new SnrPriority());
    vRow.add("");
    vRow.add(new Date((new java.util.Date()).getTime()));
    vRow.add("");
    vRow.add(new Long(0));

    vRow.add(new Person());
    vRow.add(new Person());
    vRow.add(new IncidentSite());
    
    vRow.add(new Integer(0));

    vRow.add(new Long(0));
    vRow.add(new Long(cogid));
    vRow.add(new Long(incidentId));
    vRow.add(new Long(requestId));
    vRow.add(new Integer(0));
    return vRow;
  }
  
  /** 
    * Builds the reply line item held in the given row of the reply table.
    * @param iRow the row from which to obtain the reply line item.
    * @return the reply line item of that row.
    */
  protected SNReplyLineItem getReplyLineItem(int iRow)
  {
    // Rebuilds the reply shown in a table row, including its header, from the hidden columns. The
    // header version is always 0, and the create date is copied as displayed, without the GMT
    // shift that preserveLineItems applies.
    SNReplyLineItem replyLineItem = new SNReplyLineItem();
    
    replyLineItem.setLineItemNumber((String) cmpSNReplyLineItems.getValueAt(iRow, REPLY_LINEITEMNUMBER_COLUMN));
    replyLineItem.setQuantity(((Float) cmpSNReplyLineItems.getValueAt(iRow, REPLY_QTY_COLUMN)).floatValue());
    replyLineItem.setUnitOfMeasure((UnitOfMeasure) cmpSNReplyLineItems.getValueAt(iRow, REPLY_UOM_COLUMN));
    getClass();
    replyLineItem.setId(((Long) cmpSNReplyLineItems.getValueAt(iRow, REPLY_ID_COLUMN)).longValue());
    getClass();
    replyLineItem.setCogId(((Long) cmpSNReplyLineItems.getValueAt(iRow, REPLY_COGID_COLUMN)).longValue());
    getClass();
    replyLineItem.setRemarks((String) cmpSNReplyLineItems.getValueAt(iRow, REPLY_COMMENTS_COLUMN));
    getClass();
    replyLineItem.setSNRequestLineItemId(((Long) cmpSNReplyLineItems.getValueAt(iRow, REPLY_REQLI_ID_COLUMN)).longValue());
    getClass();
    replyLineItem.setSNRequestLineItemCogId((Long) cmpSNReplyLineItems.getValueAt(iRow, REPLY_REQUESTCOGID_COLUMN));
    getClass();
    replyLineItem.setType(((Integer) cmpSNReplyLineItems.getValueAt(iRow, REPLY_TYPE_COLUMN)).intValue());
   
    SNReply replyHeader = new SNReply();
    
    getClass();
    replyHeader.setId(((Long) cmpSNReplyLineItems.getValueAt(iRow, REPLY_HEADER_ID_COLUMN)).longValue());
    getClass();
    replyHeader.setCogId(((Long) cmpSNReplyLineItems.getValueAt(iRow, REPLY_HEADER_COGID_COLUMN)).longValue());
    getClass();
    replyHeader.setComments((String) cmpSNReplyLineItems.getValueAt(iRow, REPLY_HEADER_COMMENTS_COLUMN));
    getClass();
    replyHeader.setSNReplyNumber((String) cmpSNReplyLineItems.getValueAt(iRow, REPLY_HEADER_NUMBER_COLUMN));
    getClass();
    replyHeader.setCreateDate((Date) cmpSNReplyLineItems.getValueAt(iRow, REPLY_CREATE_DATE));
    replyHeader.setVersionNumber(0);
    
    replyLineItem.setReplyHeader(replyHeader);
    
    return  replyLineItem;
  }
  
  private Vector getBlankReplyLineItemRow(long requestId, 
                                          long requestLineItemId, 
                                          long requestLineItemNumber, 
                                          long requestCogId)
  {
    // Builds a placeholder reply row in REPLY column order. Its line number is the current row
    // count as text, so an empty table gives "0". Reply and header ids are 0, both COG ids are the
    // operator's, and update and sent dates are the epoch.
    Vector vRow = new Vector();
    
    long currentRow = cmpSNReplyLineItems.getRowCount();
    
    vRow.add(TIEConstants.oImgIconBlank);
    vRow.add(String.valueOf(cmpSNReplyLineItems.getRowCount()));
    vRow.add(new Date((new java.util.Date()).getTime()));
    vRow.add(new ResourceType());
    vRow.add("");
    vRow.add(new Float(0));
    vRow.add(new UnitOfMeasure(1, "Each"));
    vRow.add(new Long(0));//person id (read)
    vRow.add("");
    vRow.add(new Long(0));
    vRow.add(new Long(this.getCMISOperator().getCOGID()));
    vRow.add(new Long(requestId));
    vRow.add(new Long(requestLineItemId));
    vRow.add(new Long(requestCogId));
    vRow.add(new Person());
    vRow.add(new Long(0)); //replyHeader ID
    vRow.add(new Long(this.getCMISOperator().getCOGID()));
    vRow.add("");
    vRow.add("");
    vRow.add(new Date((new java.util.Date()).getTime()));
    vRow.add(new Date(0)); //update date
    vRow.add(new Date(0)); //sent date
    vRow.add(new TIESimpleCOG());
    vRow.add(new Integer(0));   
    
    return vRow;
  }


  
  /**
   * Appends a line item row to the detail table and numbers it with the lowest value above the
   * previous row count not yet used. Example: rows "1" and "2" exist, so after addRow the count is
   * 3, the search starts at 3 and the row is numbered "3". It also fills in the incident's COG and
   * incident ids and the request id of the selected row in the all-requests table.
   */
  private void addLineItemRow() 
  {
    
    cmpSNRequestLineItems.addRow();
    long currentRow = cmpSNRequestLineItems.getRowCount() - 1;
    boolean bExists = false;
    // find the next unused line item number
    while(!bExists)
    {
      currentRow++;
      
      if(snrController.checkLineItemNumberExists(cmpSNRequestLineItems, currentRow, REQLI_LINEITEMNUMBER_COLUMN))
        bExists = false;
      else
        bExists = true;
    }
    
    // set the default values for columns
    cmpSNRequestLineItems.setValueAt(new Long(currentRow).toString(), cmpSNRequestLineItems.getRowCount() - 1, 
                                     REQLI_LINEITEMNUMBER_COLUMN);
    
    cmpSNRequestLineItems.setValueAt(new Long(this.incident.getCogId()),cmpSNRequestLineItems.getRowCount() - 1,
                                     REQLI_COGID_COLUMN);
    
    cmpSNRequestLineItems.setValueAt(cmpSNRequest.getValueAt(cmpSNRequest.getTable().getSelectedRow(), REQUEST_ID_COLUMN),
                                     cmpSNRequestLineItems.getRowCount() - 1, REQLI_REQUESTID_COLUMN);
    
    cmpSNRequestLineItems.setValueAt(new Long(this.incident.getId()), cmpSNRequestLineItems.getRowCount() - 1, 
                                     REQLI_INCIDENTID_COLUMN);
  }
  
  
  /**
   * Generates a unique request id and returns it, so a caller can add a second row that shares it.
   */
  private long addBlankRequestRow(CMISMultiPanel cmpTargetPanel)
  {
    // get a unique id for this new request row
    long lRequestId = Utilities.genUniqueID();
    
    addBlankRequestRow(cmpTargetPanel, lRequestId);
    
    return lRequestId;
  }
  
  /**
   * Builds a blank request in the master column order and returns the id it used. Request type 0
   * and incident version 0 are what isDeleteable requires before a request can be deleted. The
   * empty Vectors become the row's line item and reply lists.
   */
  private long addBlankRequestRow(CMISMultiPanel cmpTargetPanel, long lRequestId)
  {
    // create a new row
    Vector vNewReqRow = new Vector();
    
    // add the data to the new row
    vNewReqRow.add(TIEConstants.oImgIconBlank);//icon
    vNewReqRow.add(new ComboString(0,""));//status
    vNewReqRow.add(new ComboString(0, ""));//priority
    vNewReqRow.add("");//request number
    vNewReqRow.add(new TIESimpleCOG(-1,""));//send/attn to
    vNewReqRow.add(new Long(0));//line items
    vNewReqRow.add(new Long(0));//version
    vNewReqRow.add("");//transportation inst
    vNewReqRow.add("");//deployment inst
    vNewReqRow.add("");//special inst
    vNewReqRow.add(null);//last sent date
    vNewReqRow.add(null);//last update date
    vNewReqRow.add(new Date((new java.util.Date()).getTime()));//create date
    vNewReqRow.add(new Long(lRequestId));//request id
    vNewReqRow.add(new Vector());//vector for request line items
    vNewReqRow.add(new Vector());//vector for reply line items
    vNewReqRow.add(new Long(getCMISOperator().getCOGID()));//originating cogid
    vNewReqRow.add("");//originating cog name
    vNewReqRow.add(new Contact());//from contact
    vNewReqRow.add(new Contact());//to contact
    vNewReqRow.add(new IncidentSite());//to site
    vNewReqRow.add(new Integer(0));//request type

    // incident version number (last incident version number)
    vNewReqRow.add(new Long(0));
    
    // add this new row to the specified table
    cmpTargetPanel.addRow(vNewReqRow);
    
    return lRequestId;
  }
  
  /**
   * The flag brackets the delete so the selection events fired while rows shift do not make
   * preserveLineItems write details into the wrong row.
   */
  private void deleteRow(CMISMultiPanel cmpTargetPanel, int iTargetRow)
  {
    bDeleteInProgress = true;
    cmpTargetPanel.deleteRow(iTargetRow);
    this.setIsModified(true);
    bDeleteInProgress = false;
  }
  
  /**
   * Removes a request line item row without the delete flag and marks the panel modified.
   */
  private void deleteRow(int iTargetRow)
  {
    // delete the specified request line item
    cmpSNRequestLineItems.deleteRow(iTargetRow);
    
    this.setIsModified(true);
  }
  
  /**
   * Turns the rows of a detail table into SNRequestLineItem or SNReplyLineItem objects and stores
   * them as a new Vector in column iColumn of master row iRow. For request line items it also
   * writes the count into the line items column. Rows that lack an id receive a generated one,
   * written back into the detail table so later calls keep it.
   */
  void preserveLineItems(int detailType, CMISMultiPanel compSource, CMISMultiPanel cmpRequestPanel, int iRow, int iColumn)
  {
    // While a delete runs, rows shift under the stored indexes, so nothing is written.
    if(bDeleteInProgress)
      return;
    
    // A negative row means no row was selected, so there is no master row to store into.
    if(iRow < 0)
      return;
    
    CMISMultiPanel tCompSource = compSource;
    
    Vector vDetails = new Vector();
    
    int iRequestType = ((Integer) cmpRequestPanel.getValueAt(iRow, REQUESTTYPE_COLUMN)).intValue();
    // Rows from another COG are written only for request types 1 and 2. Example: operator COG 7,
    // row COG 9, type 0 returns without storing, while COG 0 or 7 always stores.
    long lOriginatingCogId = ((Long) cmpRequestPanel.getValueAt(iRow, ORIGINATING_COG_ID_COLUMN)).longValue();
    
    // only the operator's own requests, or received and sent ones, are preserved
    if(lOriginatingCogId != getCMISOperator().getCOGID() && lOriginatingCogId != 0 &&
       (iRequestType != 1 && iRequestType != 2))
      return;
    
    // switch to the proper detail mode
    for(int i = 0; i < tCompSource.getTable().getRowCount(); i++)
    {
      getClass();
      if(detailType == DETAIL_REQUESTS)
      {
        // The item name and quantity are read first to decide whether the row holds data at all.
        SNRequestLineItem tempLineItem = new SNRequestLineItem();
        
        getClass();
        tempLineItem.setItemName((String) tCompSource.getValueAt(i, REQLI_ITEMNAME_COLUMN));
        
        getClass();
        tempLineItem.setQuantity(((Float) tCompSource.getValueAt(i, REQLI_QUANTITY_COLUMN)).floatValue());
        
        // if the item name or the quantity is actually set 
        if((tempLineItem.getItemName() != null && 
            tempLineItem.getItemName().trim().length() != 0) ||
           (tempLineItem.getQuantity() != 0))
        {
          long lRequestItemId = 0;
          
          getClass();
          lRequestItemId = ((Long) tCompSource.getValueAt(i, REQLI_ID_COLUMN)).longValue();
          
          // Id 0 marks a row never saved. It gets a generated id that is written back below, so
          // the object keeps one identity across calls.
          if(lRequestItemId == 0)
          {
            lRequestItemId = Utilities.genUniqueID();
          }
          
          // set the value within the table
          getClass();
          tCompSource.setValueAt(new Long(lRequestItemId), i, REQLI_ID_COLUMN);
          
          tempLineItem.setId(lRequestItemId);
          
          getClass();
          tempLineItem.setSnrStatus((SnrStatus) tCompSource.getValueAt(i, REQLI_STATUS_COLUMN));
          
          try
          {
            getClass();
            // If reading the number throws, the row count is used as the number and written back
            // to the table.
            tempLineItem.setLineItemNumber((String) tCompSource.getValueAt(i, REQLI_LINEITEMNUMBER_COLUMN));
          }
          catch(NullPointerException ne)
          {
            // obtain the number by determining how many rows are contained within the line item table
            tempLineItem.setLineItemNumber(String.valueOf(tCompSource.getRowCount()));
            
            // set the value within the table
            getClass();
            tCompSource.setValueAt(tempLineItem.getLineItemNumber(), i, REQLI_LINEITEMNUMBER_COLUMN);
          }
          
          getClass();
          tempLineItem.setResourceType((ResourceType) tCompSource.getValueAt(i, REQLI_RESOURCETYPE_COLUMN));
          
          getClass();
          tempLineItem.setCapabilityType((CapabilityType) tCompSource.getValueAt(i, REQLI_CAPABILITYTYPE_COLUMN));
                    
          getClass();
          tempLineItem.setUnitsOfMeasure((UnitOfMeasure) tCompSource.getValueAt(i, REQLI_UOM_COLUMN));
          
          getClass();
          tempLineItem.setSnrPriority((SnrPriority) tCompSource.getValueAt(i, REQLI_PRIORITY_COLUMN));
          
          getClass();
          tempLineItem.setRemarks((String) tCompSource.getValueAt(i, REQLI_REMARKS_COLUMN));
          
          getClass();
          
          // Shifts the displayed local time back to GMT, the inverse of the shift in
          // doRowSelected.
          Date normDate = TimeSyncManager.normalize((Date) tCompSource.getValueAt(i, REQLI_DATETIMENEEDED_COLUMN), 
                                               TimeZone.getTimeZone(
                                               ((CMISDesktopJFrame) this.parentFrame).getSettings().getTimeZoneID()), 
                                               TimeZone.getTimeZone("GMT"));
          
          tempLineItem.setDateTimeNeeded(normDate);
          
          getClass();
          tempLineItem.setSustainmentInstructions((String) tCompSource.getValueAt(i, REQLI_SUSTAINMENTINST_COLUMN));
          
          getClass();
          tempLineItem.setActivePostFlag(((Integer) tCompSource.getValueAt(i, REQLI_ACTIVEPOSTFLAG_COLUMN)).intValue());
          
          getClass();
          tempLineItem.setCogId(((Long) tCompSource.getValueAt(i, REQLI_COGID_COLUMN)).longValue());
          
          getClass();
          tempLineItem.setRequestId(((Long) tCompSource.getValueAt(i, REQLI_REQUESTID_COLUMN)).longValue());
          
          getClass();
          tempLineItem.setType(((Integer) tCompSource.getValueAt(i, REQLI_TYPE_COLUMN)).intValue());
          
          // Items with a null resource type, capability or unit, or a negative quantity, are left
          // out without a message.
          if (checkIsValid(tempLineItem)) 
            vDetails.add(tempLineItem);
        }
      }
      else
      {
        SNReplyLineItem tempLineItem = new SNReplyLineItem();
        long lReplyLineItemId = 0;
        getClass();
        lReplyLineItemId = ((Long) tCompSource.getValueAt(i, REPLY_ID_COLUMN)).longValue();
        
        getClass();
        tempLineItem.setLineItemNumber((String) tCompSource.getValueAt(i, REPLY_LINEITEMNUMBER_COLUMN));
        
        // Rows without a number, or with a blank number and id 0, are placeholders and are
        // skipped.
        if(tempLineItem.getLineItemNumber() == null || (tempLineItem.getLineItemNumber().trim().length() == 0 && lReplyLineItemId == 0))
          continue;
              
        // As with request items, a missing id is generated and written back so the same reply
        // keeps its id.
        if(lReplyLineItemId == 0)
        {
          lReplyLineItemId = Utilities.genUniqueID();
        }

        tempLineItem.setId(lReplyLineItemId);
        
        // set the value within the table
        getClass();
        tCompSource.setValueAt(new Long(lReplyLineItemId), i, REPLY_ID_COLUMN);
        getClass();
        tempLineItem.setQuantity(((Float) tCompSource.getValueAt(i, REPLY_QTY_COLUMN)).floatValue());
        
        getClass();
        tempLineItem.setUnitOfMeasure((UnitOfMeasure) tCompSource.getValueAt(i, REPLY_UOM_COLUMN));
        getClass();
        tempLineItem.setRemarks((String) tCompSource.getValueAt(i, REPLY_COMMENTS_COLUMN));
        getClass();
        tempLineItem.setCogId(((Long)tCompSource.getValueAt(i,REPLY_COGID_COLUMN)).longValue());
        getClass();
        tempLineItem.setSNRequestLineItemId(((Long)tCompSource.getValueAt(i,REPLY_REQLI_ID_COLUMN)).longValue());
        getClass();
        tempLineItem.setSNRequestLineItemCogId(((Long)tCompSource.getValueAt(i,REPLY_REQUESTCOGID_COLUMN)).longValue());
        getClass();
        tempLineItem.setReplyingCOG((TIESimpleCOG) tCompSource.getValueAt(i,REPLY_COGNAME_COLUMN));
        getClass();
        tempLineItem.setType((Integer)tCompSource.getValueAt(i,REPLY_TYPE_COLUMN));
        
        SNReply tempHeader = new SNReply();
        
        // A null header cell that throws leaves the header with defaults and the operator's COG
        // id.
        try
        {
          getClass();
          tempHeader.setId(((Long)tCompSource.getValueAt(i,REPLY_HEADER_ID_COLUMN)).longValue());
          getClass();
          tempHeader.setCogId(((Long)tCompSource.getValueAt(i,REPLY_HEADER_COGID_COLUMN)).longValue());
          getClass();
          tempHeader.setComments((String)tCompSource.getValueAt(i,REPLY_HEADER_COMMENTS_COLUMN));
          getClass();
          tempHeader.setSNReplyNumber((String)tCompSource.getValueAt(i,REPLY_HEADER_NUMBER_COLUMN));
        }
        catch(NullPointerException ne)
        {
          tempHeader.setCogId(getCMISOperator().getCOGID());
        }
        
        // Header dates are shifted from local time to GMT. A non-Date cell falls back to the
        // current time for the create and update dates, and the last sent date becomes null.
        try
        {
          getClass();
          tempHeader.setCreateDate(TimeSyncManager.normalize((Date) tCompSource.getValueAt(i,REPLY_CREATE_DATE), 
                                             TimeZone.getTimeZone(
                                             ((CMISDesktopJFrame) this.parentFrame).getSettings().getTimeZoneID()), 
                                             TimeZone.getTimeZone("GMT")));
        }
        catch(ClassCastException ce)
        {
          // fall back to the current time
          tempHeader.setCreateDate(TimeSyncManager.normalize(new Date(TimeSyncManager.getDate().getTime()), 
                                       TimeZone.getTimeZone(
                                       ((CMISDesktopJFrame) this.parentFrame).getSettings().getTimeZoneID()), 
                                       TimeZone.getTimeZone("GMT")));
       }
        
        try
        {
          getClass();
          tempHeader.setLastUpdateDate(TimeSyncManager.normalize((Date) tCompSource.getValueAt(i,REPLY_LAST_UPDATE_DATE), 
                                                 TimeZone.getTimeZone(((CMISDesktopJFrame) this.parentFrame).getSettings().getTimeZoneID()), 
                                                 TimeZone.getTimeZone("GMT")));
        }
        catch(ClassCastException ce)
        {
          // fall back to the current time
          tempHeader.setLastUpdateDate(TimeSyncManager.normalize(
                                       new Date(TimeSyncManager.getDate().getTime()), 
                                       TimeZone.getTimeZone(
                                       ((CMISDesktopJFrame) this.parentFrame).getSettings().getTimeZoneID()), 
                                       TimeZone.getTimeZone("GMT")));
       }
        
        try
        {
          getClass();
          tempHeader.setLastSentDate(TimeSyncManager.normalize((Date) tCompSource.getValueAt(i,REPLY_LAST_SENT_DATE), 
                                                   TimeZone.getTimeZone(
                                                   ((CMISDesktopJFrame) this.parentFrame).getSettings().getTimeZoneID()), 
                                                   TimeZone.getTimeZone("GMT")));
        }
        catch(ClassCastException ce)
        {
          // just leave the last sent date blank
          tempHeader.setLastSentDate(null);
        }
        
        tempLineItem.setReplyHeader(tempHeader);
        // Replies with a negative quantity or no unit are logged and left out.
        if(!checkIsValid(tempLineItem)) 
          this.logger.log(Level.WARNING, "Insufficient info for reply line item!  Skipping");
        else
          vDetails.add(tempLineItem);
      }
    }
    
    // store the details in the request row
    cmpRequestPanel.setValueAt(vDetails, iRow, iColumn);
    getClass();
    // Storing the Vector replaces the row's previous list entirely. The master cell updates also
    // reach the mirrored tables through TableDataCollaborator.
    if(detailType == DETAIL_REQUESTS)
      cmpRequestPanel.setValueAt(new Long(vDetails.size()), iRow, LINE_ITEMS_COLUMN);
  }
  
  /**
   * Builds an SNRequest from the selected row of a master table and returns null when nothing is
   * selected. It first preserves both detail tables into that row, so the returned request carries
   * their current contents. Dates are shifted back to GMT, and a request id of 0 throws
   * UnsavedDataException unless bAllowUnsaved is true.
   */
  public SNRequest getSelectedRequest(CMISMultiPanel compSource, boolean bAllowUnsaved) throws UnsavedDataException
  {
    CMISMultiPanel tCompSource = compSource;
    SNRequest request = new SNRequest();
    int requestRow = tCompSource.getTable().getSelectedRow();
    
    if(requestRow < 0)
      return null;
    
    getClass();
    preserveLineItems(DETAIL_REQUESTS, cmpSNRequestLineItems, tCompSource, requestRow, REQUEST_LINE_ITEMS_COLUMN);
    getClass();
    preserveLineItems(DETAIL_REPLIES, cmpSNReplyLineItems, tCompSource, requestRow, REPLY_LINE_ITEMS_COLUMN);
    
    request.setType(((Integer) tCompSource.getValueAt(requestRow, REQUESTTYPE_COLUMN)).intValue());
    request.setsnrNumber((String) tCompSource.getValueAt(requestRow, REQUEST_NUMBER_COLUMN));
    request.setIncidentId(incident.getId());
    // The send/attention COG serves as both the deliver-to COG and the attention id. Status and
    // priority ComboStrings become SnrStatus and SnrPriority with the same id and name.
    request.setpostedIncidentVersionNum(((Long) tCompSource.getValueAt(requestRow, INCIDENTVERSIONNUMBER_COLUMN)).longValue());
    TIESimpleCOG temp = (TIESimpleCOG)tCompSource.getValueAt(requestRow, SEND_ATTN_TO_COLUMN);
    request.setDeliverToCOG(temp);
    request.setattentionTo(temp.getId());
    ComboString cmbCbx = (ComboString) tCompSource.getValueAt(requestRow, REQUEST_STATUS_COLUMN);
    request.setsnrstatus(new SnrStatus(cmbCbx.getId(), cmbCbx.getName()));
    cmbCbx = (ComboString) tCompSource.getValueAt(requestRow, REQUEST_PRIORITY_COLUMN);
    request.setsnrpriority(new SnrPriority(cmbCbx.getId(), cmbCbx.getName()));
    
    long lCogId = ((Long) tCompSource.getValueAt(requestRow, ORIGINATING_COG_ID_COLUMN)).longValue();
    
    // An originating COG id of 0, as some new rows carry, is replaced by the incident's COG id.
    if(lCogId == 0)
    {
      lCogId = incident.getCogId();
    }
    
    request.setCogId(lCogId);
    request.setRequestLineItems(((Vector) tCompSource.getValueAt(requestRow, REQUEST_LINE_ITEMS_COLUMN)));
    request.setReplyLineItems(((Vector) tCompSource.getValueAt(requestRow, REPLY_LINE_ITEMS_COLUMN)));
    request.setversionNumber(((Long) tCompSource.getValueAt(requestRow, VERSION_COLUMN)).longValue());
    request.settransportationInstructions((String) tCompSource.getValueAt(requestRow, TRANS_INST_COLUMN));
    request.setspecialInstructions((String) tCompSource.getValueAt(requestRow, SPECIAL_INST_COLUMN));
    request.setdeploymentInstructions((String) tCompSource.getValueAt(requestRow, DEPLOYMENT_INST_COLUMN));
    
    // get the last sent date through a call to the timesyncmgr
    Date lastSentDate = null;
    
    // A cell that is not a Date falls back to the epoch for the last sent date.
    try
    {
      lastSentDate = TimeSyncManager.normalize((Date) tCompSource.getValueAt(requestRow, LAST_SENT_DATE_COLUMN), 
                                         TimeZone.getTimeZone(
                                         ((CMISDesktopJFrame) this.parentFrame).getSettings().getTimeZoneID()), 
                                         TimeZone.getTimeZone("GMT"));
    }
    catch(ClassCastException ce)
    {
      lastSentDate = new Date(0);
    }
    
    request.setlastSentDate(lastSentDate);
    
    Date tempDate = null;
    
    // Non-Date update or create cells fall back to the current time before the shift to GMT.
    try
    {
      tempDate = (Date) tCompSource.getValueAt(requestRow, UPDATE_DATE_COLUMN);
    }
    catch(ClassCastException ce)
    {
      tempDate = new Date((new java.util.Date()).getTime());
    }
    
    tempDate = TimeSyncManager.normalize(tempDate, 
                                 TimeZone.getTimeZone(
                                 ((CMISDesktopJFrame) this.parentFrame).getSettings().getTimeZoneID()), 
                                 TimeZone.getTimeZone("GMT"));
    
    
    request.setlastUpdateDate(tempDate);
    
    try
    {
      tempDate = (Date) tCompSource.getValueAt(requestRow, CREATE_DATE_COLUMN);
    }
    catch(ClassCastException ce)
    {
      tempDate = new Date((new java.util.Date()).getTime());
    }
      
    tempDate = TimeSyncManager.normalize(tempDate, 
             TimeZone.getTimeZone(((CMISDesktopJFrame) this.parentFrame).getSettings().getTimeZoneID()), 
             TimeZone.getTimeZone("GMT"));
      
      request.setcreateDate(tempDate);

   long lId = ((Long) tCompSource.getValueAt(requestRow, REQUEST_ID_COLUMN)).longValue();
   
   // The message is 1-based, so selected row index 2 is reported as "Row 3".
   if((lId == 0) && (!bAllowUnsaved)) throw new UnsavedDataException("Row " + (requestRow + 1) + " has an unsaved request.  Either save the data or delete the row.");
   
   request.setId(lId);
   // After the id is final, it is written back and set on every stored line item of this row.
   tCompSource.setValueAt(new Long(lId), requestRow, REQUEST_ID_COLUMN);

   updateLineItemRequestId(tCompSource, requestRow, lId);
   
   Contact personContact = null;
   
   // To-contact, from-contact and to-site are copied only when the cells hold objects of the
   // expected type. A cast failure leaves those fields unset.
   try
   {
     personContact = (Contact) tCompSource.getValueAt(requestRow, TOCONTACT_COLUMN);
     
     if(personContact != null)
     {
       request.setdeliveryPersonId(personContact.getId());
       request.setToContact(personContact);
     }
   }
   catch(ClassCastException ce)
   {
     personContact = null;
   }
   
   personContact = null;
   
   try
   {
     personContact = (Contact) tCompSource.getValueAt(requestRow, FROMCONTACT_COLUMN);
     
     if(personContact != null)
     {
       request.setrequestPersonId(personContact.getId());
       request.setFromContact(personContact);
     }
   }
   catch(ClassCastException ce)
   {
     personContact = null;
   }
      
   IncidentSite tempSite = null;
   
   try
   {
     tempSite = (IncidentSite) tCompSource.getValueAt(requestRow, TOSITE_COLUMN);
     
     if(tempSite != null)
     {
       request.setdeliverySiteId(tempSite.getId());
       request.setToSite(tempSite);
     }
   }
   catch(ClassCastException ce)
   {
     tempSite = null;
   }
   
   return request;
  }
  
  /**
   * Same as the two-argument form with unsaved rows refused. An unsaved row yields a new, empty
   * SNRequest instead of an exception.
   */
  public SNRequest getSelectedRequest(CMISMultiPanel compSource)
  {
    SNRequest request = null;
    
    try
    {
      request = getSelectedRequest(compSource, false);
    }
    catch(UnsavedDataException ude)
    {
      request = new SNRequest();
    }
    return request;
  }
  
  /**
   * Searches the request line item table for the first row with the given id and copies its cells
   * into a new item. With no match the item is returned empty. The date needed is copied as
   * displayed, in the operator's zone.
   */
  public SNRequestLineItem getRequestLineItem(long requestLineItemId)
  {
    SNRequestLineItem snLineItem = new SNRequestLineItem();
    int rowCount = cmpSNRequestLineItems.getRowCount();
    boolean bFound = false;
    int requestItemRow = 0;
    long lId = 0;
    
    for(int i = 0; i < rowCount; i++)
    {
      lId = ((Long)cmpSNRequestLineItems.getValueAt(i, REQLI_ID_COLUMN)).longValue();
      
      if(lId == requestLineItemId)
      {
        requestItemRow = i;
        bFound = true;
        break;
      }
    }
      
    if(bFound)
    {
      
      // populate the request item
      snLineItem.setId(((Long) cmpSNRequestLineItems.getValueAt(requestItemRow, REQLI_ID_COLUMN)).longValue());
      
      getClass();
      snLineItem.setActivePostFlag(((Integer) cmpSNRequestLineItems.getValueAt(requestItemRow, REQLI_ACTIVEPOSTFLAG_COLUMN)).intValue());
      
      getClass();
      snLineItem.setCapabilityType((CapabilityType) cmpSNRequestLineItems.getValueAt(requestItemRow, REQLI_CAPABILITYTYPE_COLUMN));
      snLineItem.setSnrStatus(((SnrStatus) cmpSNRequestLineItems.getValueAt(requestItemRow, REQLI_STATUS_COLUMN)));
      snLineItem.setLineItemNumber((String) cmpSNRequestLineItems.getValueAt(requestItemRow, REQLI_LINEITEMNUMBER_COLUMN));
      snLineItem.setResourceType(((ResourceType) cmpSNRequestLineItems.getValueAt(requestItemRow, REQLI_RESOURCETYPE_COLUMN)));
      snLineItem.setItemName((String) cmpSNRequestLineItems.getValueAt(requestItemRow, REQLI_ITEMNAME_COLUMN));
      snLineItem.setQuantity(((Float) cmpSNRequestLineItems.getValueAt(requestItemRow, REQLI_QUANTITY_COLUMN)).floatValue());
      snLineItem.setUnitsOfMeasure(((UnitOfMeasure) cmpSNRequestLineItems.getValueAt(requestItemRow, REQLI_UOM_COLUMN)));
      snLineItem.setSnrPriority(((SnrPriority) cmpSNRequestLineItems.getValueAt(requestItemRow, REQLI_PRIORITY_COLUMN)));
      snLineItem.setRemarks((String) cmpSNRequestLineItems.getValueAt(requestItemRow, REQLI_REMARKS_COLUMN));

      snLineItem.setDateTimeNeeded((Date) cmpSNRequestLineItems.getValueAt(requestItemRow, REQLI_DATETIMENEEDED_COLUMN));

      snLineItem.setSustainmentInstructions((String) cmpSNRequestLineItems.getValueAt(requestItemRow, REQLI_SUSTAINMENTINST_COLUMN));
      
      getClass();
      snLineItem.setCogId(((Long) cmpSNRequestLineItems.getValueAt(requestItemRow, REQLI_COGID_COLUMN)).longValue());
      
      getClass();
      snLineItem.setType(((Integer) cmpSNRequestLineItems.getValueAt(requestItemRow, REQLI_TYPE_COLUMN)).intValue());
     }
    
    return snLineItem;
  }
  
  /**
   * Returns the first reply row whose request line item id, header COG id and reply type all
   * match, or -1. Rows whose cells throw NullPointerException while unboxing are skipped.
   */
  public int findReplyLineItemRow(long requestItemId, long cogId, int type)
  {
    int rowCount = cmpSNReplyLineItems.getRowCount();
    boolean bFound = false;
    int replyLineItemRow = 0;
    int iReturn = -1;
    long lId = 0;
    int iType = 0;
    
    for(int i = 0; i < rowCount; i++)
    {
      try
      {
        getClass();
        lId = ((Long) cmpSNReplyLineItems.getValueAt(i, REPLY_REQLI_ID_COLUMN)).longValue();
        getClass();
        long lReplyLineCogId = ((Long) cmpSNReplyLineItems.getValueAt(i, REPLY_HEADER_COGID_COLUMN)).longValue();
        
        getClass();
        iType = ((Integer) cmpSNReplyLineItems.getValueAt(i, REPLY_TYPE_COLUMN)).intValue();
        
        if(lId == requestItemId && lReplyLineCogId == cogId && iType == type)
        {
          replyLineItemRow = i;
          bFound = true;
          break;
        }
      }
      catch(NullPointerException ne)
      {
        continue;
      }
    }
    
    if(bFound)
      iReturn = replyLineItemRow;
    
    return iReturn;
  }
  
  /**
   * Builds a reply header from the first reply row with the given header COG and type, taking the
   * header id, number and comments, with version 0. Returns null if no row matches.
   */
  public SNReply findReplyHeader(long cogId, int type)
  {
    int rowCount = cmpSNReplyLineItems.getRowCount();
    boolean bFound = false;
    int replyHeaderRow = -1;
    int iReturn = -1;
    long lId = 0;
    SNReply returnedReply = null;
    int iType = 0;
    
    for(int i = 0; i < rowCount; i++)
    {
      long lReplyLineCogId;
      
      try
      {
        getClass();
        lReplyLineCogId = ((Long) cmpSNReplyLineItems.getValueAt(i, REPLY_HEADER_COGID_COLUMN)).longValue();
        
        getClass();
        iType = ((Integer) cmpSNReplyLineItems.getValueAt(i, REPLY_TYPE_COLUMN)).intValue();
      }
      catch(NullPointerException ne)
      {
        continue;
      }
      
      if(lReplyLineCogId == cogId && iType == type)
      {
        returnedReply = new SNReply();
        replyHeaderRow = i;
        bFound = true;
        getClass();
        returnedReply.setId(((Long) cmpSNReplyLineItems.getValueAt(replyHeaderRow, REPLY_HEADER_ID_COLUMN)).longValue());
        returnedReply.setCogId(lReplyLineCogId);
        getClass();
        returnedReply.setSNReplyNumber((String) cmpSNReplyLineItems.getValueAt(replyHeaderRow, REPLY_HEADER_NUMBER_COLUMN));
        getClass();
        returnedReply.setComments((String) cmpSNReplyLineItems.getValueAt(replyHeaderRow, REPLY_HEADER_COMMENTS_COLUMN));
        getClass();
        returnedReply.setVersionNumber(0);
        break;
      }
    }
    
    if(bFound)
      iReturn = replyHeaderRow;
    
    return returnedReply;
  }
  
  
  
  /**
   * Returns the first row of any request-layout model with this request id and request type, or
   * -1. Matching on type lets one id appear in several rows with different types.
   */
  public int findRequest(TableModel tableModel , long lRequestId, int iType)
  {
    int rowCount = tableModel.getRowCount();
    boolean bFound = false;
    int requestRow = -1;
    int iReturn = -1;
    long lId = 0;
    int iRowType = 0;
    
    for(int i = 0; i < rowCount; i++)
    {
      lId =  ((Long) tableModel.getValueAt(i , REQUEST_ID_COLUMN)).longValue();
      iRowType = ((Integer) tableModel.getValueAt(i, REQUESTTYPE_COLUMN)).intValue();
      if(lId == lRequestId && iRowType == iType)
      {
        requestRow = i;
        bFound = true;
        
        break;
      }
    }
    
    if(bFound)
      iReturn = requestRow;
    
    return iReturn;
  }
  
  /**
   * Despite the parameter name, the value is compared with the reply id column, so callers pass a
   * reply id. Returns the first matching row or -1.
   */
  public int getReplyLineItemRow(long requestId)
  {
    int rowCount = cmpSNReplyLineItems.getRowCount();
    boolean bFound = false;
    int replyRow = 0;
    int iReturn = -1;
    long lId = 0;
    
    for(int i = 0; i < rowCount; i++)
    {
      getClass();
      lId = ((Long) cmpSNReplyLineItems.getValueAt(i, REPLY_ID_COLUMN)).longValue();
      
      if(lId == requestId)
      {
        replyRow = i;
        bFound = true;
        break;
      }
    }
    
    if(bFound)
      iReturn = replyRow;
    
    return iReturn;
  }
  
  
  /**
   * Copies the selected line item row, or row 0 when nothing is selected, into a new
   * SNRequestLineItem. A blank line item number is replaced by the row count and written back; for
   * example, a blank number in a four-row table becomes "4".
   */
  public SNRequestLineItem getSelectedRequestLineItem()
  {
    SNRequestLineItem snLineItem = new SNRequestLineItem();
    
    int iRow = cmpSNRequestLineItems.getSelectedRow();
    
    if(iRow >= 0)
    {
      // populate the request item
      snLineItem.setId(((Long) cmpSNRequestLineItems.getValueAt(iRow, REQLI_ID_COLUMN)).longValue());
      
      getClass();
      snLineItem.setCogId(((Long) cmpSNRequestLineItems.getValueAt(iRow, REQLI_COGID_COLUMN)).longValue());
      
      getClass();
      snLineItem.setActivePostFlag(((Integer) cmpSNRequestLineItems.getValueAt(iRow, REQLI_ACTIVEPOSTFLAG_COLUMN)).intValue());
      
      getClass();
      snLineItem.setCapabilityType((CapabilityType) cmpSNRequestLineItems.getValueAt(iRow, REQLI_CAPABILITYTYPE_COLUMN));
      
      snLineItem.setSnrStatus(((SnrStatus) cmpSNRequestLineItems.getValueAt(iRow, REQLI_STATUS_COLUMN)));
      snLineItem.setLineItemNumber((String) cmpSNRequestLineItems.getValueAt(iRow, REQLI_LINEITEMNUMBER_COLUMN));
      
      if(snLineItem.getLineItemNumber() != null && snLineItem.getLineItemNumber().trim().length() == 0)
      {
        snLineItem.setLineItemNumber(String.valueOf(cmpSNRequestLineItems.getRowCount()));
        // set the value within the table
        cmpSNRequestLineItems.setValueAt(snLineItem.getLineItemNumber(), iRow, REQLI_LINEITEMNUMBER_COLUMN);
      }
      
      snLineItem.setResourceType(((ResourceType) cmpSNRequestLineItems.getValueAt(iRow, REQLI_RESOURCETYPE_COLUMN)));
      snLineItem.setItemName((String) cmpSNRequestLineItems.getValueAt(iRow, REQLI_ITEMNAME_COLUMN));
      snLineItem.setQuantity(((Float) cmpSNRequestLineItems.getValueAt(iRow, REQLI_QUANTITY_COLUMN)).floatValue());
      snLineItem.setUnitsOfMeasure(((UnitOfMeasure) cmpSNRequestLineItems.getValueAt(iRow, REQLI_UOM_COLUMN)));
      snLineItem.setSnrPriority(((SnrPriority) cmpSNRequestLineItems.getValueAt(iRow, REQLI_PRIORITY_COLUMN)));
      snLineItem.setRemarks((String) cmpSNRequestLineItems.getValueAt(iRow, REQLI_REMARKS_COLUMN));
      
      Date tempDate = (Date) cmpSNRequestLineItems.getValueAt(iRow, REQLI_DATETIMENEEDED_COLUMN);
      
      snLineItem.setDateTimeNeeded(tempDate);
      
      snLineItem.setSustainmentInstructions((String) cmpSNRequestLineItems.getValueAt(iRow, REQLI_SUSTAINMENTINST_COLUMN));
      snLineItem.setType(((Integer) cmpSNRequestLineItems.getValueAt(iRow, REQLI_TYPE_COLUMN)).intValue());
    }
    else
    {
      logger.log(Level.FINEST, "No line item row selected: " + iRow );
      // fall back to the first row
      snLineItem.setId(((Long) cmpSNRequestLineItems.getValueAt(0, REQLI_ID_COLUMN)).longValue());
      getClass();
      snLineItem.setCogId(((Long) cmpSNRequestLineItems.getValueAt(0, REQLI_COGID_COLUMN)).longValue());
      
      getClass();
      snLineItem.setActivePostFlag(((Integer) cmpSNRequestLineItems.getValueAt(0, REQLI_ACTIVEPOSTFLAG_COLUMN)).intValue());
      
      getClass();
      snLineItem.setCapabilityType((CapabilityType) cmpSNRequestLineItems.getValueAt(0, REQLI_CAPABILITYTYPE_COLUMN));
      
      snLineItem.setSnrStatus(((SnrStatus) cmpSNRequestLineItems.getValueAt(0, REQLI_STATUS_COLUMN)));
      snLineItem.setLineItemNumber((String) cmpSNRequestLineItems.getValueAt(0, REQLI_LINEITEMNUMBER_COLUMN));
      
      if(snLineItem.getLineItemNumber() != null && snLineItem.getLineItemNumber().trim().length() == 0)
      {
        snLineItem.setLineItemNumber(String.valueOf(cmpSNRequestLineItems.getRowCount()));
        // set the value within the table
        cmpSNRequestLineItems.setValueAt(snLineItem.getLineItemNumber(), 0, REQLI_LINEITEMNUMBER_COLUMN);
      }
      
      snLineItem.setResourceType(((ResourceType) cmpSNRequestLineItems.getValueAt(0, REQLI_RESOURCETYPE_COLUMN)));
      snLineItem.setItemName((String) cmpSNRequestLineItems.getValueAt(0, REQLI_ITEMNAME_COLUMN));
      snLineItem.setQuantity(((Float) cmpSNRequestLineItems.getValueAt(0, REQLI_QUANTITY_COLUMN)).floatValue());
      snLineItem.setUnitsOfMeasure(((UnitOfMeasure) cmpSNRequestLineItems.getValueAt(0, REQLI_UOM_COLUMN)));
      snLineItem.setSnrPriority(((SnrPriority) cmpSNRequestLineItems.getValueAt(0, REQLI_PRIORITY_COLUMN)));
      snLineItem.setRemarks((String) cmpSNRequestLineItems.getValueAt(0, REQLI_REMARKS_COLUMN));
      
      
      Date tempDate = (Date) cmpSNRequestLineItems.getValueAt(0, REQLI_DATETIMENEEDED_COLUMN);
      
      snLineItem.setDateTimeNeeded(tempDate);
      
      snLineItem.setSustainmentInstructions((String) cmpSNRequestLineItems.getValueAt(0, REQLI_SUSTAINMENTINST_COLUMN));
      snLineItem.setType(((Integer) cmpSNRequestLineItems.getValueAt(0, REQLI_TYPE_COLUMN)).intValue());
    }
    
    return snLineItem;
  }
  
  
  /**
   * Sets the request id on every line item stored in row iRow of the given request table.
   */
  private void updateLineItemRequestId(CMISMultiPanel cmpPanel, int iRow, long lRequestId)
  {
    // Called by getSelectedRequest after the id is settled, so every line item stored in the row
    // carries its request's id.
    Vector vLineItems = (Vector) cmpPanel.getValueAt(iRow, REQUEST_LINE_ITEMS_COLUMN);
    
    for(int i = 0; i < vLineItems.size(); i++)
    {
      ((SNRequestLineItem) vLineItems.get(i)).setRequestId(lRequestId);
    }
  }
  

   /**
    * Lets a caller supply the controller before the first setInformation, which then skips
    * creating its own.
    */
   void setController(SNRController controller)
  {
    this.snrController = controller;
  }
  
   /**
  * Returns the SNController.
  *
  * @return the controller for SNR operations.
  * @see org.drarimex.client.app.tie.snr.SNRController
  */
  public SNRController getController()
  {
    return this.snrController;
  }
   
  /**
    * <p>Populates the target table with the given requests.</p>
    * @param cmpTargetTable the table to be populated
    * @param vSourceData the data contained within a vector to be used to populate the specified table
    */
  public void populateTable(CMISMultiPanel cmpTargetTable, Vector vSourceData)
  {
    
    // Appends one master row per request in the master column order. Column 0 gets an icon for the
    // new, received and sent types, the line items column is the stored Vector's size, and the
    // three dates are shifted from GMT to the operator's zone. The request's own line item Vectors
    // are placed in the hidden columns, and preserveLineItems later replaces them with new
    // Vectors.
    for(int i = 0; i < vSourceData.size(); i++)
    {
      SNRequest temp = ((SNRequest) vSourceData.get(i));
      Vector vRow = new Vector();
      
      if(temp.getType() == SNRequest.SNRTYPE_NEW)
      {
        vRow.add(TIEConstants.oImgIconBlank);
      }
      
      if(temp.getType() == SNRequest.SNRTYPE_RECEIVED)
      {
        vRow.add(TIEConstants.oImgIconPosted);
      }
      
      if(temp.getType() == SNRequest.SNRTYPE_SENT)
      {
          vRow.add(moImgIconSendIcon);
      }
      
      vRow.add(new ComboString(temp.getSnrStatus().getId(), temp.getSnrStatus().getName()));
      // A missing priority is shown as an empty ComboString with id 0, matching a blank request.
      if(temp.getsnrpriority() != null)
        vRow.add(new ComboString(temp.getsnrpriority().getId(), temp.getsnrpriority().getName()));
      else
        vRow.add(new ComboString(0, ""));
      
      vRow.add(temp.getsnrNumber());
      vRow.add(temp.getDeliverToCOG());
      vRow.add(new Long(temp.getRequestLineItems().size()));
      vRow.add(new Long(temp.getversionNumber()));
      vRow.add(temp.gettransportationInstructions());
      vRow.add(temp.getdeploymentInstructions());
      vRow.add(temp.getspecialInstructions());
      
      Date lastSentDate = null;
      
      // Wrapping the last sent date needs getlastSentDate to be non-null.
      lastSentDate = TimeSyncManager.normalize(new Date((temp.getlastSentDate()).getTime()), 
                                        TimeZone.getTimeZone("GMT"), 
                                        TimeZone.getTimeZone(
                                        ((CMISDesktopJFrame) this.parentFrame).getSettings().getTimeZoneID()));
      
      vRow.add(lastSentDate);
      
      Date lastUpdateDate = null;
      
      lastUpdateDate = TimeSyncManager.normalize(temp.getlastUpdateDate(), 
                                               TimeZone.getTimeZone("GMT"), 
                                               TimeZone.getTimeZone(
                                               ((CMISDesktopJFrame) this.parentFrame).getSettings().getTimeZoneID()));
      
      vRow.add(lastUpdateDate);
      
      Date createDate = TimeSyncManager.normalize(temp.getcreateDate(), 
                                        TimeZone.getTimeZone("GMT"), 
                                        TimeZone.getTimeZone(
                                        ((CMISDesktopJFrame) this.parentFrame).getSettings().getTimeZoneID()));
      
      vRow.add(createDate);
      
      
      
      vRow.add(new Long(temp.getId()));
      vRow.add(temp.getRequestLineItems());
      vRow.add(temp.getReplyLineItems());
      vRow.add(new Long(temp.getSentFromCogId()));
      vRow.add(temp.getSentFromCogName());
      
      
      vRow.add(temp.getFromContact());
      vRow.add(temp.getToContact());
      vRow.add(temp.getToSite());
      vRow.add(new Integer(temp.getType()));
      
      vRow.add(new Long(temp.getpostedIncidentVersionNum()));
      
      cmpTargetTable.addRow(vRow);
    }
    
  
  }
  
  /**
    * <p>Used to validate the request line item.</p>
    */
  private boolean checkIsValid(SNRequestLineItem reqItem)
  {
    // A request line item passes when resource type, capability type and unit are present and
    // quantity is not negative. A quantity of 0 passes and -1 fails.
    boolean bValid = true;
    
    // check for a valid resource type
    if(reqItem.getResourceType() == null) bValid = false;
    // check for a valid capability
    if(reqItem.getCapabilityType() == null) bValid = false;
    // check for valid quantity
    if(reqItem.getQuantity() < 0.0) bValid = false;
    // check for valid uom
    if(reqItem.getUnitOfMeasure() == null) bValid = false;
    
    return bValid;
  }
  
  /**
    * <p>Used to validate the reply line item.</p>
    */
  private boolean checkIsValid(SNReplyLineItem replItem)
  {
    // A reply passes when its quantity is not negative and its unit is present. Header fields are
    // not checked.
    boolean bValid = true;
    
    // check for valid quantity
    if(replItem.getQuantity() < 0.0) bValid = false;
    // check for valid uom
    if(replItem.getUnitOfMeasure() == null) bValid = false;
    
    return bValid;
  }
  
  
  /**
   * Maps the selected upper tab to its table. Index 2 depends on ownership because setInformation
   * removes either Sent or Incoming, and index 3 exists only while all four tabs are present. Any
   * other index falls back to the all-requests table.
   */
  public CMISMultiPanel getSelectedMasterTable()
  {
    CMISMultiPanel returnPanel = null;
    
    int iCurrentTab = 0;
    
    iCurrentTab = jtpDisplayPane.getSelectedIndex();
    
    switch(iCurrentTab)
    {
      // if the current method was called from the All tab then return the cmpRequest
      case 0:
        returnPanel = cmpSNRequest;
        break;
        // Working resource requests
      case 1:
        returnPanel = cmpSNRequestWorking;
        break;
        // sent requests if the operator owns the incident, otherwise received requests
      case 2:
        if(incident.getCogId() == moOperator.getCOGID())
        {
          // return request sent table if operator owns this incident
          returnPanel = cmpSNRequestSent;
        }
        else
        {
          returnPanel =  cmpSNRequestReceived;
        }
        break;
      case 3:
        returnPanel = cmpSNRequestSent;
        break;
      default:
        returnPanel = cmpSNRequest;
    }
    
    return returnPanel;
    
  }
  
  /**
   * Must be a CMISDesktopJFrame and must be set before setInformation, because the time zone and
   * status text are read through that cast.
   */
  public void setParentFrame(JFrame aFrame)
  {
    parentFrame = aFrame;
  }
  
   /**
    * Reloads only when setRefresh(true) was called. It reuses the current incident, shows a status
    * message during the reload and clears the flag so repeated calls do nothing.
    */
   public void refreshDisplay()
  {
    
    if(mbRefresh)
    {
      // refresh the displays
      ( (CMISDesktopJFrame) parentFrame ).setStatusText("Refreshing display... please wait.");
      
      setInformation(this.incident);
      
      ( (CMISDesktopJFrame) parentFrame ).setStatusText("Ready");
      
      mbRefresh = false;
    }
  }
  
  public void setRefresh(boolean bRefresh)
  {
    mbRefresh = bRefresh;
  }
  
   /**
    * Recorded only. Callers read it through isModified, and setInformation resets it after
    * loading.
    */
   public void setIsModified(boolean bModified) 
  {
    mbIsModified = bModified;
   
  }
  
  public boolean isModified()
  {
    return(mbIsModified);
  }
  
  /**
   * Per-table popup menu that is shown on mouse release. Each instance is bound to one table and
   * compares it by identity with the panel's tables to choose which entries to offer.
   */
  class PopupMouseListener extends MouseAdapter
  {
    CMISMultiPanel cmpSource;
    
    public PopupMouseListener(CMISMultiPanel cmpSource)
    {
      super();
      this.cmpSource = cmpSource;
    }
    
    public void mouseReleased(MouseEvent e)
    {
      if(cmpSource == null)
        return;
      
      // The event's table becomes the add/delete target even when no popup follows.
      if(e.getSource().equals(cmpSource.getTable()))
      {
        moLastFocusComponent = (Component) e.getSource();
        
        if(!e.isPopupTrigger())
          return;
        
        // Inactive incidents get no menu, matching the popups turned off in setInformation.
        if(!incident.isActive())
          return;
        JPopupMenu menu = new JPopupMenu();
        JMenuItem menuItem = new JMenuItem();
        JMenuItem menuItemDelete = new JMenuItem();
        JMenuItem menuItemReply = new JMenuItem();
        
        SNRequest origSelReq = new SNRequest();
        // Besides reading the selection, this call preserves the detail tables into the selected
        // master row.
        origSelReq = getSelectedRequest( getSelectedMasterTable() );
        SNRequestLineItem origSelLI = getSelectedRequestLineItem();
        
        // menu.add returns new JMenuItem objects, so the names set here cover only the
        // placeholders. The same settings are repeated before show() for the items actually in the
        // menu.
        menuItem.getAccessibleContext().setAccessibleName("");
        menuItem.getAccessibleContext().setAccessibleDescription("");
        menuItemDelete.getAccessibleContext().setAccessibleName("");
        menuItemDelete.getAccessibleContext().setAccessibleDescription("");
        menuItemReply.getAccessibleContext().setAccessibleName("");
        menuItemReply.getAccessibleContext().setAccessibleDescription("");
        
        // Add is offered only on incident version 0 when the operator's COG owns the incident. It
        // applies either on the line item table with a working line item selected, or on the all
        // or working request tables.
        if((incident.getVersionNumber() == 0)&&
          ((cmpSource == cmpSNRequestLineItems && 
            getCMISOperator().getCOGID() == incident.getCogId() &&
            origSelLI.getType() == SNRequestLineItem.REQLI_TYPE_WORKING)||
           ((cmpSource == cmpSNRequest) || (cmpSource == cmpSNRequestWorking)) && 
           moOperator.getCOGID() == incident.getCogId()))
        {
          
          
          menuItem = menu.add("Add");
          menuItem.addActionListener(new ActionListener()
          {
            public void actionPerformed(ActionEvent e)
            {
              addRow();
            }
          });
          
        }
        
        // Delete appears only when isDeleteable allows it; its refusal message is not shown here.
        if(isDeleteable())
        {
          menuItemDelete = menu.add("Delete");
          menuItemDelete.addActionListener(new ActionListener()
          {
            public void actionPerformed(ActionEvent e)
            {
              deleteRow();
            }
          });
        }
        
        logger.log(Level.FINER, "INCIDENT VERSION: " + incident.getVersionNumber());
        
        
        //Allows the Reply-to Capability to work
        if((incident.getVersionNumber() > 0 || ((getSelectedRequestLineItem().getType() == SNRequestLineItem.REQLI_TYPE_SENT) && (getSelectedRequestLineItem().getCogId() == getCMISOperator().getCOGID())))  && cmpSource == cmpSNRequestLineItems)
        {
          // Reply is offered only on the line item table. It needs a selected request with version
          // above 0 and a received or sent line item, and either a posted incident version or a
          // sent item from the operator's own COG.
          if( (origSelReq.getversionNumber() > 0 ) && (getSelectedRequestLineItem().getType() == SNRequestLineItem.REQLI_TYPE_RECEIVED||getSelectedRequestLineItem().getType() == SNRequestLineItem.REQLI_TYPE_SENT))
          {
            menuItemReply = menu.add("Reply...");
            menuItemReply.addActionListener(new ActionListener()
            {
              public void actionPerformed(ActionEvent e)
              {
                SNRequest requestForReply = null;
                
                requestForReply = getSelectedRequest( getSelectedMasterTable() );
                // The request is rebuilt at click time, so detail edits made after the menu opened
                // are included.
                snrController.doReply(requestForReply);
                
              }
            });
          }
        }
        
        menuItem.getAccessibleContext().setAccessibleName("");
        menuItem.getAccessibleContext().setAccessibleDescription("");
        menuItemDelete.getAccessibleContext().setAccessibleName("");
        menuItemDelete.getAccessibleContext().setAccessibleDescription("");
        menuItemReply.getAccessibleContext().setAccessibleName("");
        menuItemReply.getAccessibleContext().setAccessibleDescription("");
        // Shown at the click position inside the table that raised the event.
        menu.show(cmpSource.getTable(), e.getX(), e.getY());
        
      }
    }
  }
  
    /** 
    * Removes the appropriate row.
    */
  public void deleteRow()
  {
     // Deletes from whichever table last had focus, after isDeleteable allows it and the user
     // confirms. A request deleted from the all or working table is also deleted from the other by
     // matching id and type. The detail tables are preserved into the row first so nothing is lost
     // while rows shift.
     JTable t = null;
     Component c = moLastFocusComponent;
     int iRow = -1;
     CMISMultiPanel compSource = getSelectedMasterTable();
     long lId = 0;
     MessageCarrier mc = new MessageCarrier();
     
     // if the current item is deleteable then handle the deletion
     if(isDeleteable(mc))
     {
       // Only a JTable target can be deleted from, and the confirmation shows its selected row
       // 1-based.
       if(c instanceof JTable)
       {
         t = (JTable) c;
         
         if(JOptionPane.showConfirmDialog(this, "Are you sure you want to delete row " +
           (t.getSelectedRow() + 1) + "?", "Delete",
             JOptionPane.YES_NO_OPTION,
             JOptionPane.QUESTION_MESSAGE)==JOptionPane.YES_OPTION)
         {
           // miOldSelectedRow is the row the detail tables belong to, so the details are stored
           // there before the delete.
           if(c == cmpSNRequest.getTable() && miOldSelectedRow[jtpDisplayPane.getSelectedIndex()] > -1)
           {
             iRow = cmpSNRequest.getSelectedRow();
             
             lId = SNRUtil.getSelectedRequestId(cmpSNRequest);
             int iType = SNRUtil.getSelectedRequestType(cmpSNRequest);
             // Finds the matching working row by id and type so that both tables lose the same
             // request.
             int closeRow = findRequest(cmpSNRequestWorking.getDataModel(), lId, iType);
             int iRequestLineItems = REQUEST_LINE_ITEMS_COLUMN;
             getClass();
             preserveLineItems(DETAIL_REQUESTS, cmpSNRequestLineItems, cmpSNRequest, 
                               miOldSelectedRow[jtpDisplayPane.getSelectedIndex()], iRequestLineItems);
             
             int iReplyLineItems = REPLY_LINE_ITEMS_COLUMN;
             getClass();
             preserveLineItems(DETAIL_REPLIES, cmpSNReplyLineItems, cmpSNRequest,
                               miOldSelectedRow[jtpDisplayPane.getSelectedIndex()],  iReplyLineItems);
             
             // The flag stops the selection events of both deletions from preserving into shifted
             // rows.
             bDeleteInProgress = true;
             cmpSNRequest.deleteRow(iRow);
             
             if(closeRow > -1)
             {
               cmpSNRequestWorking.deleteRow(closeRow);
             }
             
             bDeleteInProgress = false;
           }
           if(c == cmpSNRequestWorking.getTable() && miOldSelectedRow[jtpDisplayPane.getSelectedIndex()] > -1)
           {
             iRow = cmpSNRequestWorking.getSelectedRow();
             
             lId = SNRUtil.getSelectedRequestId(cmpSNRequestWorking);
             int iType = SNRUtil.getSelectedRequestType(cmpSNRequestWorking);
             int closeRow = findRequest(cmpSNRequest.getDataModel(), lId, iType);
             
             int iRequestLineItems = REQUEST_LINE_ITEMS_COLUMN;
             getClass();
             // A working-table delete stores the details into the matching all-requests row,
             // because that row also disappears below.
             preserveLineItems(DETAIL_REQUESTS, cmpSNRequestLineItems, cmpSNRequest, 
                               closeRow, iRequestLineItems);
             
             int iReplyLineItems = REPLY_LINE_ITEMS_COLUMN;
             getClass();
             preserveLineItems(DETAIL_REPLIES, cmpSNReplyLineItems, cmpSNRequest, 
                               closeRow, iReplyLineItems);
             
             bDeleteInProgress = true;
             cmpSNRequestWorking.deleteRow(iRow);
             
             if(closeRow > -1)
             {
               cmpSNRequest.deleteRow(closeRow);
             }
             
             bDeleteInProgress = false;
           }
           // Line item and reply deletions remove only the selected detail row. Their master row
           // is updated when it is next preserved.
           if(c == cmpSNRequestLineItems.getTable())
           {
             iRow = cmpSNRequestLineItems.getSelectedRow();
             
             cmpSNRequestLineItems.deleteRow(iRow);
           }
           else if(c == cmpSNReplyLineItems.getTable())
           {
             iRow = cmpSNReplyLineItems.getTable().getSelectedRow();
             
             cmpSNReplyLineItems.deleteRow(cmpSNReplyLineItems.getTable().getSelectedRow());
           }
         }
       }
       
       // Marks the panel modified whenever isDeleteable allowed the delete.
       this.setIsModified(true);
     }
     else
     {
       // A refused delete shows the reason isDeleteable left in the carrier.
       JOptionPane.showMessageDialog(this, mc.getMessage(), "Delete", JOptionPane.INFORMATION_MESSAGE);
     }
  }

  /** 
    * Adds the appropriate row.
    */
  public void addRow()
  {
     // Adds to whichever table last had focus. New requests and line items are allowed only when
     // the operator's COG owns the incident.
     Component c = moLastFocusComponent;
     SNRequest req = new SNRequest();
     CMISMultiPanel compSource = getSelectedMasterTable();
     
     // Called first because it preserves the detail tables into the selected master row before
     // anything is added.
     req = getSelectedRequest(compSource);
     
     // Adding needs a JTable target, so any other focused component does nothing.
     if((c == null) || !(c instanceof JTable))
        return;
     
      if(c == cmpSNRequest.getTable() || c == cmpSNRequestWorking.getTable())
      {
        if( incident.getCogId() == getCMISOperator().getCOGID() )
        {
          // A new request goes into both the all and working tables with one shared id so edits
          // and deletes stay paired.
          long l = addBlankRequestRow(cmpSNRequest);
          addBlankRequestRow(cmpSNRequestWorking, l);
        }
        else
        {
          JOptionPane.showMessageDialog(this, "You can not add requests to an incident you do not own.", "Add row",
                                        JOptionPane.WARNING_MESSAGE);
        }
      }
      
      // Line items can be added only by the incident owner, and addLineItemRow takes the request
      // id from the all-requests table's selected row.
      if(c == cmpSNRequestLineItems.getTable())
      {
        if( incident.getCogId() == getCMISOperator().getCOGID() )
          addLineItemRow();
        else
        {
          JOptionPane.showMessageDialog(this, "You can not add line items to this request.", "Add row",
                                        JOptionPane.WARNING_MESSAGE);
        }
      }
  }
  
  /**
    * <p>Hides the system columns of the request and line item tables.</p>
    */
  private void hideSystemColumns()
  {
    this.hideRequestTableSystemColumns(cmpSNRequest);
    this.hideRequestTableSystemColumns(cmpSNRequestSent);
    this.hideRequestTableSystemColumns(cmpSNRequestReceived);
    this.hideRequestTableSystemColumns(cmpSNRequestWorking);
    
    // Hides line item type, ids, post flag, delivery and request persons, site and version. Reply
    // ids, COG ids, person and sent-date columns are hidden as well.
    cmpSNRequestLineItems.removeColumnFromDisplay(REQLI_TYPE_COLUMN);
    cmpSNRequestLineItems.removeColumnFromDisplay(REQLI_REQUESTID_COLUMN);
    cmpSNRequestLineItems.removeColumnFromDisplay(REQLI_INCIDENTID_COLUMN);
    cmpSNRequestLineItems.removeColumnFromDisplay(REQLI_COGID_COLUMN);
    cmpSNRequestLineItems.removeColumnFromDisplay(REQLI_ID_COLUMN);
    cmpSNRequestLineItems.removeColumnFromDisplay(REQLI_ACTIVEPOSTFLAG_COLUMN);
    cmpSNRequestLineItems.removeColumnFromDisplay(REQLI_DELIVERYSITE_COLUMN);
    cmpSNRequestLineItems.removeColumnFromDisplay(REQLI_DELIVERYPERSON_COLUMN);
    cmpSNRequestLineItems.removeColumnFromDisplay(REQLI_REQUESTPERSON_COLUMN);
    cmpSNRequestLineItems.removeColumnFromDisplay(REQLI_VERSION_COLUMN);
    
    cmpSNReplyLineItems.removeColumnFromDisplay(REPLY_TYPE_COLUMN);
    cmpSNReplyLineItems.removeColumnFromDisplay(REPLY_HEADER_COGID_COLUMN);
    cmpSNReplyLineItems.removeColumnFromDisplay(REPLY_ID_COLUMN);
    cmpSNReplyLineItems.removeColumnFromDisplay(REPLY_PERSON_COLUMN);
    cmpSNReplyLineItems.removeColumnFromDisplay(REPLY_REQUESTCOGID_COLUMN);
    cmpSNReplyLineItems.removeColumnFromDisplay(REPLY_REQLI_ID_COLUMN);
    cmpSNReplyLineItems.removeColumnFromDisplay(REPLY_REQUESTID_COLUMN);
    cmpSNReplyLineItems.removeColumnFromDisplay(REPLY_COGID_COLUMN);
    cmpSNReplyLineItems.removeColumnFromDisplay(REPLY_ID_COLUMN);
    cmpSNReplyLineItems.removeColumnFromDisplay(REPLY_PERSONID_COLUMN);
    cmpSNReplyLineItems.removeColumnFromDisplay(REPLY_DATESENT_COLUMN);

  }
    
  
  private void hideRequestTableSystemColumns(CMISMultiPanel cmpRequest)
  {
    // Hides the incident version, type, site, contact, COG id, both line item Vectors and the
    // request id columns of one master table.
    cmpRequest.removeColumnFromDisplay(INCIDENTVERSIONNUMBER_COLUMN);
    cmpRequest.removeColumnFromDisplay(REQUESTTYPE_COLUMN);
    cmpRequest.removeColumnFromDisplay(TOSITE_COLUMN);
    cmpRequest.removeColumnFromDisplay(TOCONTACT_COLUMN);
    cmpRequest.removeColumnFromDisplay(FROMCONTACT_COLUMN);
    cmpRequest.removeColumnFromDisplay(ORIGINATING_COG_ID_COLUMN);
    cmpRequest.removeColumnFromDisplay(REPLY_LINE_ITEMS_COLUMN);
    cmpRequest.removeColumnFromDisplay(REQUEST_LINE_ITEMS_COLUMN);
    cmpRequest.removeColumnFromDisplay(REQUEST_ID_COLUMN);
  }
  
  /**
    * <p>Passes a <code>Vector</code> of all requests that have been deleted by the operator back to the SNController
    * for processing.</p>
    *
    * @return a <code>Vector</code> of all requests that have been deleted by the operator to be processed by the controller.
    */
   Vector getDeletedRequests()
   {
     // Only the all-requests table's deleted rows are returned, each reduced to request id,
     // originating COG id and the current incident id.
     Vector deletedRows = cmpSNRequest.getDeletedRows();
     Vector vReturn = new Vector();
     
     for(int i = 0; i < deletedRows.size(); i++)
     {
         SNRequest temp = new SNRequest();
         Vector tempVec = (Vector) deletedRows.get(i);
         temp.setId(((Long) tempVec.get(REQUEST_ID_COLUMN)).longValue());
         temp.setCogId(((Long) tempVec.get(ORIGINATING_COG_ID_COLUMN)).longValue());
         temp.setIncidentId(this.incident.getId());
         
         vReturn.add(temp);
     }
      
     return vReturn;
   }
   
    /** 
     * Determine if this row has been sent as a request, or if it has been within
     * the incident earlier, then can not delete as a working request.
     */
   private boolean hasBeenSent(long lId)
   {
       // True when the all-requests table has a row of type 2 with this id. isDeleteable uses it
       // to refuse deleting a type 0 request whose id appears there.
       long lRequestId = 0;
       int requestRow = 0;
       int iType = 0;
       boolean bSent = false;
       int iRow = -1;
       
       for(int i = 0; i < cmpSNRequest.getRowCount(); i++)
       {
           iType = ((Integer)cmpSNRequest.getValueAt(i, REQUESTTYPE_COLUMN)).intValue();
           if(iType == 2)
           {
               lRequestId = ((Long) cmpSNRequest.getValueAt(i, REQUEST_ID_COLUMN)).longValue();
               if((iType == 2) && (lRequestId == lId))
               {    
                   iRow = i;
                   break;
               }
           }
       }
       
       if(iRow > -1)
       {    
           bSent = true;
       }
       return bSent;
   }
   
   private boolean isDeleteable()
   {
     // Runs the same checks as isDeleteable(MessageCarrier) and discards the message, for the
     // popup menu.
     return isDeleteable(new MessageCarrier());
   }
  
   /** 
     * <p>This method decides whether the current row is allowed to 
     * be deleted.</p>
     */
   private boolean isDeleteable(MessageCarrier mcCarrier)
   {
     // Decides, from the focused table and the selected master row, whether a delete is allowed,
     // and puts the reason for a refusal into mcCarrier. The rules depend on request type and
     // incident version, and on the reply type for reply rows.
     boolean bDeletable = true;
     Component c = moLastFocusComponent;
     CMISMultiPanel compSource = this.getSelectedMasterTable();
     
     long requestId = 0;
     
     // Every branch reads the selected master row, so without one nothing can be deleted.
     if(compSource.getSelectedRow() == -1)
     {
       mcCarrier.setMessage("Nothing is selected.  Please select a row in one of the tables to delete.");
       return false;
     }
     
     
     requestId = ((Long) compSource.getValueAt(compSource.getSelectedRow(),REQUEST_ID_COLUMN)).longValue();
     int requestType = ( (Integer) compSource.getValueAt(compSource.getSelectedRow(), REQUESTTYPE_COLUMN)).intValue();
     long incidentVersionNum = ( (Long) compSource.getValueAt(compSource.getSelectedRow(), INCIDENTVERSIONNUMBER_COLUMN) ).longValue();
     
     if(c == cmpSNReplyLineItems.getTable())
    {     
       // A reply row of any type other than 0 cannot be deleted.
       if ( ( (Integer) cmpSNReplyLineItems.getValueAt(cmpSNReplyLineItems.getSelectedRow(), REPLY_TYPE_COLUMN)).intValue() != 0)
       {
         mcCarrier.setMessage("You may not delete a reply that has been sent.");
         bDeletable = false;
       }
       else
       {
         // for all instances where delete can be called
         int reqType = getSelectedRequest(cmpSNRequest).getType();
         // For request types 1 and 2, a type 0 reply is refused when another row of reply type 1
         // has the same reply id.
         if ( (reqType == 2) || (reqType == 1) )
         {
           long replyid = ( (Long) cmpSNReplyLineItems.getValueAt(cmpSNReplyLineItems.getSelectedRow(), REPLY_ID_COLUMN ) ).longValue();
           for ( int j = 0 ; j<cmpSNReplyLineItems.getRowCount();j++ )
           {
             if ( j != cmpSNReplyLineItems.getSelectedRow() )
             {
               if ( ( (Integer) cmpSNReplyLineItems.getValueAt(j, REPLY_TYPE_COLUMN)).intValue() == 1 )
               {
                 long reqreplyid = ( (Long) cmpSNReplyLineItems.getValueAt(j, REPLY_ID_COLUMN ) ).longValue();
                 if ( replyid == reqreplyid )
                 {
                   bDeletable = false;
                   mcCarrier.setMessage("You may not delete a reply that has been sent.");                         
                   return(bDeletable);
                 }
               }
             }
           }
         }
       }
    }
    
    else if(incidentVersionNum == 0)
    {
       // With incident version 0, only request type 0 can be deleted. Types 1 and 2 are refused,
       // and any other version refuses all request deletes.
       if(requestType == 0)
       {
          SNRequestLineItem sourceItem = getSelectedRequestLineItem();
          
          if(c == cmpSNRequestLineItems.getTable())
          {
            long lId = -1;
            
            // A sent line item is refused. One referenced by any reply row is also refused,
            // without setting a message.
            if(sourceItem.getType() == SNRequestLineItem.REQLI_TYPE_SENT)
            {
              mcCarrier.setMessage("You may not delete a request line item that has already been sent.");
              bDeletable = false;
            }
            
           
            // Any reply row pointing at this line item's id blocks the delete.
            for(int i = 0; i < cmpSNReplyLineItems.getRowCount(); i++)
            {
              // a request line item that has replies can not be deleted
              lId = -1;
              
              getClass();
              lId = ((Long)cmpSNReplyLineItems.getValueAt(i, REPLY_REQLI_ID_COLUMN)).longValue();
              
              if(lId == sourceItem.getId())
              {
                bDeletable = false;
                break;
              }
            }
            
            // make sure that the request line item id does not exist within the sent requests   
            CMISMultiPanel.CMISTableModel tblSent = cmpSNRequestSent.getDataModel();
            
            // The line item is also refused when its id appears in any line item Vector stored in
            // the sent table.
            for(int i = 0; i < tblSent.getRowCount();i++)
            {
              Vector vCurrentRLIs = (Vector)tblSent.getValueAt(i, REQUEST_LINE_ITEMS_COLUMN);
              // for each sent request get the vector of request line items
              
              for(int k = 0; k < vCurrentRLIs.size(); k++)
              {
                //for each request check to see if the value of the ids are the same
                SNRequestLineItem tempRLI = ((SNRequestLineItem)vCurrentRLIs.get(k));
                
                if(tempRLI.getId() == sourceItem.getId())
                {
                  // can not delete the request
                  mcCarrier.setMessage("You may not delete a request line item that has already been sent.");
                  bDeletable = false;
                  break;
                }
              }
              
              if(!bDeletable)
                return bDeletable;
            }
            
            return bDeletable;
          }
          else if(c != cmpSNReplyLineItems.getTable())
          {
                // A type 0 request is refused when the all-requests table also holds it as type 2.
                if(hasBeenSent(requestId))
                {
                  mcCarrier.setMessage("You may not delete a request that has already been sent.");
                  bDeletable = false;
                }
          }
        }
        else if(requestType == 1)
        {
          // Received and sent requests are never deleted, regardless of the focused table.
          mcCarrier.setMessage("You may not delete a request that has been recieved.");
          bDeletable = false;
        }
        else if(requestType == 2)
        {
          mcCarrier.setMessage("You may not delete a request that has been sent.");
          bDeletable = false;
        }
     }
     else
     {
       // A nonzero incident version means the posted view, where deletes are refused.
       bDeletable = false;
       mcCarrier.setMessage("You may not delete a request from a posted incident view of the SNR record.");
     }
       
     return bDeletable;
   }
   
    
   /**
    * Copies single-cell edits between request tables. With target models, each edit goes to the
    * row with the same id and type in every target. Without targets it goes to cmpSNRequest.
    */
   public class TableDataCollaborator
   implements TableModelListener
  {
     /**
      * Models to update. Null selects the copy-to-all-requests mode.
      */
     public TableModel mTargetTm [] = null;
     
     /**
      * No targets: edits go to the all-requests table.
      */
     public TableDataCollaborator()
     {
       mTargetTm = null;
     }
     
     /**
      * The given models receive each edit. jbInit passes the working, received and sent models.
      */
     public TableDataCollaborator(TableModel tmSourceTm [])
     {
       mTargetTm = tmSourceTm;
     }
     /**
       * sets the values from the source table to the master.
       * @param e the event
       */
     public void tableChanged(TableModelEvent e)
     {
       // only handle updates of a single row
       if(e.getType() == TableModelEvent.UPDATE && e.getFirstRow() == e.getLastRow())
       {
         // Only UPDATE events covering one row are copied, and the source is identified by
         // comparing it with each panel's model.
         if(e.getSource() == cmpSNRequestWorking.getCMISTableModel())
           updateMasterRow(e, cmpSNRequestWorking);
         else if(e.getSource() == cmpSNRequestReceived.getCMISTableModel())
           updateMasterRow(e, cmpSNRequestReceived);
         else if(e.getSource() == cmpSNRequestSent.getCMISTableModel())
           updateMasterRow(e, cmpSNRequestSent);
         else if(e.getSource() == cmpSNRequest.getCMISTableModel())
           updateMasterRow(e, cmpSNRequest);
       }
     }
     
     /**
      * Reads the changed cell plus the row's request id and type, then writes that value into the
      * same column of each matching row. Example: editing status in a working row with id X and
      * type 0 updates the all-requests row with id X and type 0.
      */
     public void updateMasterRow(TableModelEvent e, CMISMultiPanel cmpSource)
     {
       Object value = null;
       long requestId = -1;
       
       int iColumn = -1;
       int iRow = -1;
       int iMasterRow = -1;
       
       // Column -1 means the whole row changed, so no single cell is copied.
       if(e.getColumn() == -1)
         return;
       
       value = cmpSource.getValueAt(e.getFirstRow(), e.getColumn());
       
       // get the id of the request that was changed
       requestId = ((Long) cmpSource.getValueAt(e.getFirstRow(), REQUEST_ID_COLUMN)).longValue();
       // Matching uses id and type together, so a row of the same id but another type is left
       // alone.
       int requestType = ((Integer) cmpSource.getValueAt(e.getFirstRow(), REQUESTTYPE_COLUMN)).intValue();
       
       if((mTargetTm != null) && (mTargetTm.length > 0))
       {
         
         // for each table that is to be updated
         for(int i = 0; i < mTargetTm.length; i++)
         {
           
           // Targets without a matching row are skipped.
           iMasterRow = findRequest(mTargetTm [i], requestId, requestType);
           
           if(iMasterRow > -1)
           {
             // update the cell from the original cell
             mTargetTm [i].setValueAt(value, iMasterRow, e.getColumn());
           }
         }
       }
       else
       {
         // while not the most efficient -- just update the master
         
         iMasterRow = findRequest(cmpSNRequest.getCMISTableModel(), requestId, requestType);
         
         // A match copies the cell into the same column of the all-requests row.
         if(iMasterRow > -1)
         {
           // update the cell from the original cell
           cmpSNRequest.setValueAt(value, iMasterRow, e.getColumn());
         }
       }
     }
   }
   
   /**
     * Sets the last focused component.
     */
   class TableFocusListener
   extends FocusAdapter
  {
     /**
      * Records the component as the add/delete target only when it is a JTable.
      */
     public void focusGained(FocusEvent fe)
     {
      if(fe.getComponent() instanceof JTable)
       moLastFocusComponent = fe.getComponent();  
     }
   }

}
