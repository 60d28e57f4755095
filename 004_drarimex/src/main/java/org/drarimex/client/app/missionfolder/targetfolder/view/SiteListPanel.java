/*
 * Shows sites as table rows and acts on the selected one. It registers with the session's
 * ModelUpdateNotifier under "Site_List", and each performUpdate rebuilds rows from the
 * SiteListModel the session holds under that same key, then caches the table's row vector in
 * vData. search filters that cached vector by a prefix on one chosen column and puts the result
 * into the parent ListIFrame's list. Open, post and link all read the SiteCharacteristics kept in
 * column SITE_ROW of the selected row. doPost asks for target COGs in a dialog, then sends a
 * SitePostRequestMsg and waits for the reply.
 */
package org.drarimex.client.app.missionfolder.targetfolder.view;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.app.missionfolder.targetfolder.control.common.ModelUpdateListener;
import org.drarimex.client.app.missionfolder.targetfolder.control.common.ModelUpdateNotifier;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.SitePostRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.SiteRetrieveRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.model.SiteListModel;
import org.drarimex.client.app.missionfolder.targetfolder.view.common.ListIFrame;
import org.drarimex.client.app.missionfolder.targetfolder.view.common.ListPanel;
import org.drarimex.client.app.missionfolder.targetfolder.view.common.Searchable;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.common.timesync.TimeSyncManager;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportMsg;

public class SiteListPanel extends ListPanel 
              implements ModelUpdateListener, Searchable{
   private TargetFolderBrowserPanel targetPanel;
   /**
    * Column headers in row order: column 0 holds the status icon, column 1 the SiteCharacteristics
    * object itself, then version, name, address and category text. performUpdate builds each row
    * in exactly this order and the column constants below index into it, so adding or moving a
    * header means changing all three together.
    */
   static String [] ColumnNames = {"", "SiteObj", "Version","Name", "Street Address", "Cross Streets", "City", "State", "Zip Code","Property Use Category", "Critical Infrastructure Category" };
   /**
    * Column index, not row index, of the SiteCharacteristics object in each row; every action on
    * the selection casts the value read from this column.
    */
   public static int SITE_ROW=1;
   public static int SITE_VERSION = 2;
   /**
    * Columns compared by search, one per radio button; each must match the position of its cell in
    * ColumnNames and in performUpdate's rows.
    */
   public final int SITENAME_COLUMN =3;
   public final int CITY_COLUMN =6;
   public final int STATE_COLUMN=7;
   public final int ZIPCODE_COLUMN =8;
   public final int PROPERTY_COLUMN =9;
   public final int CRITICAL_COLUMN =10;
  
  /**
   * Creates the site list panel and registers it for site list model updates.
   */
  public SiteListPanel(HttpSession session, DefaultAppIFrame parentWindow) {
    super(session, parentWindow,1,ColumnNames);
    // If the session holds no "ModelUpdateNotifier" attribute, this call throws
    // NullPointerException and the panel is not built.
    addViewAsListener();
    // Any exception from jbInit is swallowed here, so the panel can end up without its table
    // added.
    try{
      jbInit();
    }catch(Exception e){}
    // vData is the full row set that search filters; performUpdate takes it again after
    // rebuilding, so filtering starts from the latest full list.
    vData=cmpList.getDataModel().getDataVector();
    
  }   
   public void jbInit(){
   
  // The table fills the whole panel; the insets of -5 on the left and 5 on the right shift it five
  // pixels to the left.
  add(cmpList, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, -5, 0, 5), 0, 0));
    }
  /**
   * Registers this view as a listener of the site list model.
   */
  public void addViewAsListener() {
    ((ModelUpdateNotifier) session.getAttribute(
            "ModelUpdateNotifier")).
      addListener("Site_List", this);
  }
  
  
  /**
   * prepareTransportMsg method to prepare a TransportMsg
   */
  public TransportMsg prepareTransportMsg() {
    // create restrieve request message
    SiteRetrieveRequestMsg OutMsg = new SiteRetrieveRequestMsg();
    // set the content of the message
    OutMsg.setContent(
            "GetAll");
    // set latest requester in property of the message
    OutMsg.setLongProperty(
            "CogId",
            ((CMISOperator) session.getAttribute(
            "CmisOperator")).getCOGID());
    // creat the vector to hold the name of the model to retrieve
    Vector vector = new Vector();
    // add the name
    vector.add("Site_List");
    // set the vector in the case that it contains more than one.
    OutMsg.setObjectProperty(
            "Request_Model_List",
            vector);
    // return the request.
    return OutMsg;
  }
   
  /**
   * Returns the site list model stored in the session.
   */
  public SiteListModel getModel() {
    // The cast expects the session attribute under "Site_List", the same key used for listener
    // registration; any other type there throws ClassCastException.
    return (SiteListModel)session.getAttribute(
            "Site_List");
  }
  /**
   * Reads the selected site.
   */
  
  public void doPressed(){
    SiteCharacteristics sc = null;
    int row = cmpList.getTable().getSelectedRow();
    sc = (SiteCharacteristics)this.cmpList.getValueAt(row, SITE_ROW);
    
  }
  /**
   * Each call adds one more mouse listener to the table, and every listener reads the targetPanel
   * field at click time, so all of them open into the panel from the latest call.
   */
  public void registerActionListener(TargetFolderBrowserPanel targetPanel) {
    this.targetPanel = targetPanel;
    cmpList.getTable().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent event) {
        // Only a double click opens the site; a single click just changes the table selection.
        if (event.getClickCount() ==2) {
          doOpenFromTargetFolderApp(SiteListPanel.this.targetPanel);
        }
      }
    });
    
  }
  /**
   * Builds an EntryIFrame titled with the site's name, using the desktop frame stored in the
   * session under "CmisDesktop".
   */
  public void doOpenFromTargetFolderApp(TargetFolderBrowserPanel targetPanel) {
    SiteCharacteristics sc = null;
    int row = cmpList.getTable().getSelectedRow();
    sc = (SiteCharacteristics)this.cmpList.getValueAt(row, SITE_ROW);
    EntryIFrame entryPanel = new EntryIFrame(
            sc.getName(),
            (CMISDesktopJFrame)session.getAttribute("CmisDesktop"),
            session,
            sc);
    // The entry panel replaces the browser panel's content; this method does not call
    // addToDesktopPane.
    targetPanel.changedPanel(entryPanel.getEntryPanel());
    
  }
  
  
  
  /**
   * transfer the data to entry panel to to open or able to modify the data.
   */
  public void doOpen(DefaultAppIFrame parentFrame) {
    SiteCharacteristics sc = null;
    //get the selected site.
    int row = cmpList.getTable().getSelectedRow();
    sc = (SiteCharacteristics)this.cmpList.getValueAt(row, SITE_ROW);
    
    EntryIFrame entryPanel = new EntryIFrame(
            sc.getName(),
            (CMISDesktopJFrame)session.getAttribute("CmisDesktop"),
            session,
            sc);
    //resize the whole frame to occupy all the screen.
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // If maximizing throws, the frame is sized to the screen minus 40 pixels of width and 80 of
    // height, so a 1920x1080 screen gives 1880x1000.
    try {
      entryPanel.setMaximum(true);
    }catch(Exception e) {
      entryPanel.setSize(new Dimension(screenSize.width-40, screenSize.height-80));
    }
    
    // A ListIFrame parent puts the frame on the desktop; any other parent is cast to
    // TargetFolderBrowserWindow and its tbp panel shows the entry panel instead.
    if (parentFrame instanceof ListIFrame) {
      entryPanel.addToDesktopPane();
    } else {
      
      ((TargetFolderBrowserWindow)parentFrame).tbp.changedPanel(entryPanel.getEntryPanel());
    }
    return;
  }
  
  /**
   * Opens an entry frame for a new site.
   */
  public void doNew() {
    // Works like doOpen but with an empty SiteCharacteristics and the inherited cmisDesktopJFrame,
    // and the frame is always added to the desktop pane before it is sized.
    EntryIFrame entryPanel = new EntryIFrame(
            "New Site",
            cmisDesktopJFrame,
            session,
            new SiteCharacteristics());
    //resize the whole frame to occupy all the screen.
    entryPanel.addToDesktopPane();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    try {
      entryPanel.setMaximum(true);
    }catch(Exception e) {
      entryPanel.setSize(new Dimension(screenSize.width-40, screenSize.height-80));
    }
    
  }
  
   /**
   * Posts the selected site to the chosen COGs.
   * */  
    public void doPost(){
    long currentVersion = 0;
    long incrementedVersion=0;
    
    //Posting is not available when disconnected.
    if ( !cmisServicesProxy.getIsConnectionAlive() ) {
      JOptionPane.showMessageDialog(this,
                                   "Post is not available in offline mode.", "Post",
                                   JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    
    // The wait cursor covers COG loading and dialog setup; it is reset before the dialog shows and
    // set again while the request is sent.
    setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
    
    
    TIESimpleCOG []alues = null;
    Vector cogList = new Vector();
    TargetFolderPostDialog dlg = null;
    
    getCogs();
    dlg = new TargetFolderPostDialog(
            cmisDesktopJFrame,
            "Post",
            true,
            cmisServicesProxy,
            cmisOperator);
    // Center the dialog
    Dimension screenSize =
            Toolkit.getDefaultToolkit().getScreenSize();
    // Centres the dialog: a 1920-pixel-wide screen and a 400-pixel-wide dialog give x = 960 - 200
    // = 760.
    dlg.setLocation(
            (screenSize.width / 2) - (dlg.getWidth() / 2),
            (screenSize.height / 2) - (dlg.getHeight() / 2));
    
    setCursor( Cursor.getDefaultCursor() );
    
    dlg.show();
    
    
    // Both flags are sent as true on every post; nothing in the dialog changes them.
    boolean sensitiveAccess = true;
    boolean releaseAuthority = true;
    
    // A cancelled dialog skips the request and falls through to the "Post operation failed!"
    // message.
    if ( !dlg.bCanceled ) {
      setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
      
      
      // An empty selection ends the post quietly: the dialog is disposed and the cursor reset,
      // with no message shown and no request sent.
      TIESimpleCOG [] selectedCogs = dlg.getSelectedValues();
      // Check the the length
      if ( selectedCogs.length == 0 ) {
        // No COG was selected
        dlg.dispose();
        setCursor( Cursor.getDefaultCursor() );
        return;
      }
      
      String comments = dlg.jtxtarComments.getText();
      
      // Fill the Vector with the selected COGs
      for(int j = 0; j < selectedCogs.length; j++) {
        // The request carries the selected TIESimpleCOG objects themselves under "cogIds".
        cogList.addElement(
                selectedCogs[j]);
      }
      
      SiteCharacteristics sc = null;
      // The site is read from the table selection after the dialog closes, and only its id goes
      // into the request.
      int row = cmpList.getTable().getSelectedRow();
      sc = (SiteCharacteristics)this.cmpList.getValueAt(row, SITE_ROW);
      long id = sc.getId();
      
      boolean bPost = false;
      SitePostRequestMsg postRequest = new SitePostRequestMsg();
      // Every post is addressed to "SERVER=CENTRAL", with the operator's COG id from the session
      // sent as "operatorId".
      postRequest.setDestinationID( "SERVER=CENTRAL" );
      postRequest.setLongProperty( "SiteId", id );
      postRequest.setObjectProperty( "cogIds",
                                     cogList );
      postRequest.setBooleanProperty( "sensitiveAccess",
                                      sensitiveAccess );
      
      postRequest.setBooleanProperty( "releaseAuthority",
                                      releaseAuthority );
      
      postRequest.setStringProperty( "comments",
                                      comments );
      
      postRequest.setLongProperty(
              "operatorId",
              ((CMISOperator)session.getAttribute("CmisOperator")).
              getCOGID());
      // The post time is the current timestamp in the time zone from the desktop settings, passed
      // to TimeSyncManager.normalize with that zone and GMT.
      postRequest.setObjectProperty( "postTime",
              TimeSyncManager.normalize( TimeSyncManager.getTimestamp(
              TimeZone.getTimeZone(
              cmisDesktopJFrame.getSettings().getTimeZoneID() ) ),
                                         TimeZone.getTimeZone(
              cmisDesktopJFrame.getSettings().getTimeZoneID() ),
                                         TimeZone.getTimeZone( "GMT" ) ) );
      try{
        // This blocks until a correlated reply arrives or MESSAGE_TIMEOUT passes. A null reply
        // is reported as a failed post.
        CorrelatedReplyMsg reply = cmisServicesProxy.sendMessageAndWait(
                postRequest,
                TIEConstants.MESSAGE_TIMEOUT);
          // Success depends only on the reply's boolean "Post" property.
          if(reply == null)
           bPost = false;
          else
        bPost =
                reply.getBooleanProperty("Post");
      } catch (Exception e) {
        // Any exception while sending is logged with the site id and counted as a failed post.
        Logger.getAnonymousLogger().severe(
                "Error posting site for "  + id + " as follows: " + e.toString());
        bPost = false;
      }
      
      if(bPost) {
        JOptionPane.showMessageDialog(this,
                                      "Post operation succeeded!"
                                      );
      } else {
        // bPost is always false in this branch, so the text shown is "Post operation failed:  "
        // followed by a newline and "Site post failed."
        StringBuffer errorMsg = new StringBuffer();
        
        if(!bPost) {
          errorMsg.append("\nSite post failed.");
        }
        
        JOptionPane.showMessageDialog(this,
                                      "Post operation failed:  " + errorMsg.toString()
                                      );
      }
    } else {
      JOptionPane.showMessageDialog(this,
                                    "Post operation failed!"
                                    );
    }
    
    // Runs after both the sent and the cancelled path, so the dialog is always disposed and the
    // default cursor restored.
    dlg.dispose();
    setCursor( Cursor.getDefaultCursor() );
    
  }
   /**
    * Returns the SiteCharacteristics held in column SITE_ROW of the currently selected row.
    */
   public SiteCharacteristics linkSiteToTargetFolder(){
     int row = cmpList.getTable().getSelectedRow();
     return (SiteCharacteristics)this.cmpList.getValueAt(row, SITE_ROW);
  }
   /**
    * Returns six new radio buttons in the order name, city, state, zip, property use and critical
    * infrastructure. That is the order search reads a group by position, and the buttons are not
    * put in any ButtonGroup here.
    */
   public Vector getSearchFields() {
     JRadioButton nameButton = new JRadioButton("Name");
     JRadioButton cityButton = new JRadioButton("City");
     JRadioButton stateButton = new JRadioButton("State");
     JRadioButton zipCodeButton = new JRadioButton("Zip");
     JRadioButton propertyCatButton = new JRadioButton("Property Use Category");
     JRadioButton criticalInfraButton = new JRadioButton("Critical Infrastructyre Category");
     Vector v = new Vector();
     v.add(nameButton);
     v.add(cityButton);
     v.add(stateButton);
     v.add(zipCodeButton);
     v.add(propertyCatButton);
     v.add(criticalInfraButton);
     nameButton.getAccessibleContext().setAccessibleName("button for name");
     nameButton.getAccessibleContext().setAccessibleDescription("button for name");
     cityButton.getAccessibleContext().setAccessibleName("button for city");
     cityButton.getAccessibleContext().setAccessibleDescription("button for city");
     stateButton.getAccessibleContext().setAccessibleName("button for state");
     stateButton.getAccessibleContext().setAccessibleDescription("button for state");
     zipCodeButton.getAccessibleContext().setAccessibleName("button for zipCode");
     zipCodeButton.getAccessibleContext().setAccessibleDescription("button for zipCode");
     propertyCatButton.getAccessibleContext().setAccessibleName("button for propertyCat");
     propertyCatButton.getAccessibleContext().setAccessibleDescription("button for propertyCat");
     criticalInfraButton.getAccessibleContext().setAccessibleName("button for criticalInfra");
     criticalInfraButton.getAccessibleContext().setAccessibleDescription("button for criticalInfra");
     return v;
   }
   
   /**
    * Filters by the chosen field and text, then installs the result in the list panel of the
    * parent window. The parent must be a ListIFrame, or the cast at the end throws
    * ClassCastException.
    */
   public void search(ButtonGroup buttonGroup, JTextField searchField){
   
     String begin, end;
     begin = "";
     end = "";
     Vector vSearchResult = new Vector();
     boolean bname = false;
     boolean bcity = false;
     boolean bstate = false;
     boolean bzipcode = false;
     boolean bpropertyuse = false;
     boolean bcriticalinfra = false;
     int pos1, pos2 ;  
     pos1 =0;  pos2 = 0;
     String searchText = "";
     
     // Buttons are read strictly by position, so the group must hold at least six buttons in the
     // order name, city, state, zip, property use, critical infrastructure; with fewer,
     // nextElement throws NoSuchElementException.
     Enumeration en = buttonGroup.getElements();
     JRadioButton button;
     button = (JRadioButton) en.nextElement();
     bname = buttonGroup.isSelected(button.getModel());
     button = (JRadioButton) en.nextElement();
     bcity = buttonGroup.isSelected(button.getModel());
     button = (JRadioButton) en.nextElement();
     bstate = buttonGroup.isSelected(button.getModel());
     button = (JRadioButton) en.nextElement();
     bzipcode = buttonGroup.isSelected(button.getModel());
     button = (JRadioButton) en.nextElement();
     bpropertyuse = buttonGroup.isSelected(button.getModel());
     button = (JRadioButton) en.nextElement();
     bcriticalinfra = buttonGroup.isSelected(button.getModel());
     
     
     // The text is lowercased and trimmed before matching, so " Spr " becomes "spr" and matches
     // the city "Springfield".
     searchText = searchField.getText().toLowerCase().trim();
     Vector vResult = new Vector();
     
     // Empty text puts back the cached full row vector; search never reassigns vData, so each
     // search filters the list from the last update and not the previous result.
     if(searchText.length() == 0)
       vResult = vData;
     else {
       Enumeration e = vData.elements();
       vResult = new Vector();
       String initPart ="";
       String endPart = "";
       String cityPart = "";
       String zipCodePart = "";
       String statePart = "";
       String endPartCriticalInfra = "";
       String endPartPropertyUse = "";
       int counter1 =0,counter2=0,counter3=0,counter4=0,counter5=0;
       // A row matches when its lowercased cell starts with the search text; a whole-word match is
       // a special case of that.
       while (e.hasMoreElements()) {
         Vector vector_row = (Vector) e.nextElement();
         // Null rows are skipped. A null cell is read as empty text.
         if(vector_row == null)
           continue;
         // A row whose cells throw NullPointerException while being read is logged and left out of
         // the result.
         try{
           endPart = cellText(vector_row, SITENAME_COLUMN);
           cityPart =  cellText(vector_row, CITY_COLUMN);
           zipCodePart =  cellText(vector_row, ZIPCODE_COLUMN);
           statePart =  cellText(vector_row, STATE_COLUMN);
           endPartCriticalInfra =  cellText(vector_row, CRITICAL_COLUMN);
           endPartPropertyUse =  cellText(vector_row, PROPERTY_COLUMN);
         }catch(NullPointerException nlx){
           System.out.println( "Null pointer on filter!"+nlx.toString()+" at row "+vector_row);
           continue;}
         // The flags are tested in the order name, state, city, zip, critical infrastructure,
         // property use. If no button is selected, no branch adds a row and a non-empty search
         // yields an empty list.
         if(bname == true) {
           if( (endPart.toLowerCase().startsWith(searchText)) || (endPart.equalsIgnoreCase(searchText) ) )
             vResult.addElement(vector_row);
           continue;
         }else if(bstate == true) {
           if(( statePart.toLowerCase().startsWith(searchText)) || (statePart.equalsIgnoreCase(searchText) ) )
             vResult.addElement(vector_row);
           counter2 = counter2 +1;
           continue;
         }  else if (bcity == true){
           if(( cityPart.toLowerCase().startsWith(searchText)) || (cityPart.equalsIgnoreCase(searchText) ) )
             vResult.addElement(vector_row);
           counter3 = counter3 +1;
           continue;
         }  else if (bzipcode == true){
           if( (zipCodePart.toLowerCase().startsWith(searchText)) || (zipCodePart.equalsIgnoreCase(searchText) ) )
             vResult.addElement(vector_row);
           counter4 = counter3 +1;
           continue;
         } else if (bcriticalinfra == true){
           if((endPartCriticalInfra.toLowerCase().startsWith(searchText)) || (endPartCriticalInfra.equalsIgnoreCase(searchText) ) )
             vResult.addElement(vector_row);
           counter5 = counter5 +1;
           continue;
         } else if( (bpropertyuse == true)&&((endPartPropertyUse.toLowerCase().startsWith(searchText)) || (endPartPropertyUse.equalsIgnoreCase(searchText) ) ))
           vResult.addElement(vector_row);
       }
       
     }
     
     ((ListIFrame)parentWindow).listPanel.cmpList.getDataModel().setDataVector(vResult);
     ((ListIFrame)parentWindow).listPanel.cmpList.getDataModel().fireTableDataChanged();
     
     
   }
   /**
    * A null cell reads as empty text, so a non-empty search never matches it; a column past the
    * row's end throws ArrayIndexOutOfBoundsException.
    */
   private String cellText(Vector row, int column) {
     Object cell = row.get(column);
     return cell == null ? "" : cell.toString();
   }
  /**
   * Rebuilds the list rows from the site list model.
   */
  public void performUpdate(int updateType) {
    System.out.println( "SiteListPanel : performUpdate()" );

    SiteListModel listModel = getModel();
    Vector vsites = listModel.getList();

    Iterator it = vsites.iterator();
    // Counted before rows are added, so the status bar reports the model's site count; with a new
    // status this can differ from the number of rows shown, because earlier rows are kept.
    String list_size = (new Integer(vsites.size())).toString() ;
    // When the model's status is new, existing rows stay and the sites are appended; otherwise
    // deleteRows runs first.
    boolean bStatus = listModel.getStatusNew();
    if (!bStatus)
        deleteRows();

    while( it.hasNext() )
    {
        Vector vector_row = new Vector();
        // Icon choice: posted with attachments gives the posted-attached icon, attachments alone
        // the current-attached icon, posted alone the posted icon, and neither the current icon.
        SiteCharacteristics sc = (SiteCharacteristics)it.next();
        // The icons below are static fields of TIEConstants, so they are set up before first use.
        if(!TIEConstants.isInitialized) {
            //initialize the class static variables
            TIEConstants.TIEConstants();
        }

        /// icon alignment must match image object
        if(sc.isPosted() & sc.hasAttachments())
             vector_row.add(TIEConstants.oImgIconPostedAttached);
        else if(sc.hasAttachments())
            vector_row.add(TIEConstants.oImgIconCurrentAttached);
        else if (sc.isPosted())
          vector_row.add(TIEConstants.oImgIconPosted);
          else
          vector_row.add(TIEConstants.oImgIconCurrent);

        // Cells go in the same order as ColumnNames, and index 1 holds the site object that the
        // selection actions cast back.
        vector_row.add(sc);
        vector_row.add( String.valueOf( sc.getVersion() ) );
        vector_row.add( sc.getName() );
        vector_row.add( sc.getStreetAddress1() );
        vector_row.add( sc.getCrossStreet()  );
        vector_row.add( sc.getCity());
        vector_row.add( sc.getStateCode() );
        vector_row.add( sc.getZip() );
        vector_row.add( sc.getPropertyC()  );
        vector_row.add( sc.getInfrastructureCategory().getName() );
        cmpList.addRow(vector_row);
  }
    // Clearing the new status means the next update replaces rows unless the model sets it back.
    listModel.setStatusNew( false );
    // Refreshes the cache that search filters, so a search after an update sees the new rows.
    vData = cmpList.getDataModel().getDataVector();
     // Only a ListIFrame parent has a filter panel to refresh; other parent types throw
     // ClassCastException, which is ignored.
     try{
      if(((ListIFrame)parentWindow).filterPanel != null)
        ((ListIFrame)parentWindow).filterPanel.update();
    }catch(ClassCastException e){}

     //set the status bar
     cmisDesktopJFrame.setStatusText("Displaying "+list_size+" sites");
     // The status bar text comes from the site count taken before the rows were built.
     cmisDesktopJFrame.repaint();
     
   }
}
