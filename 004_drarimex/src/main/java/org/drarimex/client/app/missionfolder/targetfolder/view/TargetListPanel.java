/*
 * Shows targets in a main table and, below it, tables of the sites and events of the selected row.
 * The table is rebuilt whenever the session's ModelUpdateNotifier calls performUpdate for
 * "Target_List", which reads the target list model stored under that same session key. The
 * constructor must build the layout before registering as a listener. Further actions open or
 * create a target in a TargetFolderBrowserWindow, post the selected target to chosen COGs with a
 * blocking request, and filter rows by target, site or event name prefix. Filtering always works
 * from vData, the full row set that performUpdate replaces on each update.
 */
package org.drarimex.client.app.missionfolder.targetfolder.view;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.app.missionfolder.targetfolder.control.common.ModelUpdateListener;
import org.drarimex.client.app.missionfolder.targetfolder.control.common.ModelUpdateNotifier;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.TargetPostRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.TargetRetrieveRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.model.TargetListModel;
import org.drarimex.client.app.missionfolder.targetfolder.view.common.ListIFrame;
import org.drarimex.client.app.missionfolder.targetfolder.view.common.ListPanel;
import org.drarimex.client.app.missionfolder.targetfolder.view.common.Searchable;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.common.timesync.TimeSyncManager;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * List panel for targets; each main-table row keeps its Target object in hidden column 1, which
 * selection, open, post and search all read back.
 */
public class TargetListPanel extends ListPanel implements ModelUpdateListener,
        Searchable
{

    /**
     * Created in setSiteEventListTable, which must run before jbInit adds these panels to the
     * layout.
     */
    private CMISMultiPanel cmpEvents;
    private CMISMultiPanel cmpSites;
    /**
     * Index of the hidden "TargetObj" column that holds the Target itself, not the name shown in
     * column 4.
     */
    public static final int TARGETNAME_COLUMN = 1;
    /**
     * Unfiltered rows of the main table; search filters from this vector and never changes it, so
     * clearing the filter brings every row back.
     */
    public Vector vData = new Vector();
    /**
     * Row layout: status icon, Target object, version, record number, name, alias, in the order
     * performUpdate adds them.
     */
    static String[] ColumnNames =
    { "", "TargetObj", "Version", "Record Number", "Name",
            "Alias" };

    public TargetListPanel(HttpSession s, DefaultAppIFrame ifr)
    {
        super(s, ifr, 3, ColumnNames);

        // Any exception here silently ends the rest of the setup; the data vector below is still
        // captured.
        try
        {
            jbInit();
            addViewAsListener();
        }

        catch (Exception e)
        { /* Leave empty */
        }
        // Takes the model's current data vector as the starting full row set for search.
        vData = cmpList.getDataModel().getDataVector();
    }// end constructor

    public void jbInit()
    {
        // Creates the site and event panels first, because the layout steps below add them.
        setSiteEventListTable();

        cmpList.getTable().getColumnModel().getColumn(0).setWidth(50);
        // A width of zero keeps the Target object column out of sight.
        cmpList.getTable().getColumnModel().getColumn(1).setWidth(0);
        cmpList.getTable().getColumnModel().getColumn(2).setWidth(200);
        cmpList.getTable().getColumnModel().getColumn(3).setWidth(200);
        cmpList.getTable().getColumnModel().getColumn(3).setWidth(200);

        // The main list spans both grid columns in row 0 and takes all the extra space.
        add(cmpList, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,
                        -5, 0, 5), 0, 0));

        JLabel lbSites = new JLabel("Sites");
        JLabel lbEvents = new JLabel("Events");

        // Labels sit in grid row 2 and their tables in row 3, with events in the left column and
        // sites in the right.
        add(lbEvents, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.1,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 14, 0, 15), 0, 0));
        add(cmpEvents, new GridBagConstraints(0, 3, 1, 1, 0.6, 0.1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 0, 0), 0, 0));
        add(lbSites, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.1,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 14, 0, 15), 0, 0));
        add(cmpSites, new GridBagConstraints(1, 3, 1, 1, 0.6, 0.1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 0, 0), 0, 0));

        // Each selection change in the main table refills the site and event tables.
        cmpList.getTable().getSelectionModel().addListSelectionListener(
                new ListSelectionListener()
                {
                    public void valueChanged(ListSelectionEvent event) {
                        doRowSelected(event);
                    }// end valueChanged
                });
        
        lbSites.getAccessibleContext().setAccessibleName("Sites label");
        lbSites.getAccessibleContext().setAccessibleDescription("Sites label");
        
        lbEvents.getAccessibleContext().setAccessibleName("Events label");
        lbEvents.getAccessibleContext().setAccessibleDescription("Events label");
    }

    /**
     * Finds the first selected row, reads its Target from column 1 and fills the detail tables,
     * showing a wait cursor while it works; an empty selection does nothing. The parent window
     * must be a ListIFrame for the cursor casts.
     */
    public void doRowSelected(ListSelectionEvent e)
    {
        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        Target targetObj;

        if (!lsm.isSelectionEmpty())
        {
            ((ListIFrame) parentWindow).setCursor(new Cursor(
                    Cursor.WAIT_CURSOR));
            int nRow = lsm.getMinSelectionIndex();
            // Guard for a negative index: restores the normal cursor before returning.
            if (nRow < 0)
            {
                ((ListIFrame) parentWindow).setCursor(Cursor
                        .getDefaultCursor());
                return;
            }
            targetObj = (Target) cmpList.getValueAt(nRow,
                    TARGETNAME_COLUMN);
            refreshDetailTables(targetObj);
            ((ListIFrame) parentWindow).setCursor(Cursor
                    .getDefaultCursor());

        }// end if
    }// end doRowSelected

    /**
     * Fills the sites and events tables with one [name, alias] row per SiteCharacteristics or
     * EventCharacteristics entry of the target.
     */
    public void refreshDetailTables(Target targetObj)
    {
        Vector data = new Vector();
        Vector vSitelist = targetObj.getSites();
        Vector vEventList = new Vector();
        vEventList = targetObj.getEvents();

        data = null;
        data = new Vector();
        // Both tables are emptied before anything is refilled, so rows from the previous selection
        // never stay on screen.
        cmpSites.getDataModel().setDataVector(data);
        Vector eventData = new Vector();
        cmpEvents.getDataModel().setDataVector(eventData);

        if (vSitelist == null)
        {
            return;
        }// end if
        SiteCharacteristics rowRef = null;
        Iterator iter = vSitelist.iterator();

        // For example, a site named "North" with alias "N1" becomes the row ["North", "N1"],
        // matching the two columns set up in setSiteEventListTable.
        while (iter.hasNext())
        {
            rowRef = (SiteCharacteristics) iter.next();
            Vector vData = new Vector();
            vData.addElement(rowRef.getName());
            vData.addElement(rowRef.getAlias());
            data.addElement(vData);
        }// end while

        // The filled vector replaces the model data; the change event and column resizing then
        // bring the table up to date.
        cmpSites.getDataModel().setDataVector(data);
        cmpSites.getDataModel().fireTableDataChanged();
        cmpSites.initColumnSizes();

        if (vEventList == null)
        {
            return;
        }// end if
        EventCharacteristics rowRef2 = null;
        iter = vEventList.iterator();

        while (iter.hasNext())
        {
            // Same conversion as for sites, written into the events table's vector.
            rowRef2 = (EventCharacteristics) iter.next();
            Vector vData = new Vector();
            vData.addElement(rowRef2.getName());
            vData.addElement(rowRef2.getAlias());
            eventData.addElement(vData);
        }// end while

        cmpEvents.getDataModel().setDataVector(eventData);
        cmpEvents.getDataModel().fireTableDataChanged();
        cmpEvents.initColumnSizes();
    }// end refreshDetailTables()

    /**
     * Registers under "Target_List", the key performUpdate reads its model from. If the notifier
     * is not in the session, getAttribute returns null and the call throws, which the constructor
     * swallows.
     */
    public void addViewAsListener()
    {
        ModelUpdateNotifier modelUpdateNotifier = (ModelUpdateNotifier) session
                .getAttribute("ModelUpdateNotifier");
        modelUpdateNotifier.addListener("Target_List", this);
    }

    /**
     * Builds a "GetAll" retrieve request for the operator's COG, naming "Target_List" as the model
     * to fill.
     */
    public TransportMsg prepareTransportMsg()
    {
        TargetRetrieveRequestMsg targetRetrieveRequestMsg;
        targetRetrieveRequestMsg = new TargetRetrieveRequestMsg();
        targetRetrieveRequestMsg.setContent("GetAll");

        Vector modelNameList;

        targetRetrieveRequestMsg.setLongProperty("CogId",
                ((CMISOperator) session
                        .getAttribute("CmisOperator"))
                        .getCOGID());

        modelNameList = new Vector();
        modelNameList.add("Target_List");
        targetRetrieveRequestMsg.setObjectProperty(
                "Request_Model_List",
                modelNameList);

        return targetRetrieveRequestMsg;
    }

    public TargetListModel getModel()
    {
        // Returns the list model stored under the same session key that performUpdate reads.
        return (TargetListModel) session.getAttribute("Target_List");
    }

    /**
     * Both detail tables share the same two columns. Their preferred width is 45% of the screen
     * width, for example 864 pixels on a 1920-pixel screen, their height is 100, and they are
     * never smaller than 200x100.
     */
    private void setSiteEventListTable()
    {
        String[] cols =
        { "Name", "Alias" };
        cmpSites = new CMISMultiPanel("table", cols,
                cols, false);
        cmpEvents = new CMISMultiPanel("table", cols,
                cols, false);
        Dimension scrnsize = Toolkit.getDefaultToolkit()
                .getScreenSize();

        cmpSites.setPreferredSize(
                new Dimension((new Double(scrnsize.width * 0.45))
                        .intValue(), 100));
        cmpSites.setMinimumSize(new Dimension(200, 100));
        cmpSites.setSortEnabled(true);

        cmpEvents.setPreferredSize(
                new Dimension((new Double(scrnsize.width * 0.45))
                        .intValue(), 100));
        cmpEvents.setMinimumSize(new Dimension(200, 100));
        cmpEvents.setSortEnabled(true);
    }

    /**
     * Opens the Target from the selected row in its own browser window titled with the target's
     * name.
     */
    public void doOpen(DefaultAppIFrame ifr)
    {
        TargetFolderBrowserWindow iFrame;
        int nRow;
        Target targetObj;

        nRow = cmpList.getTable().getSelectedRow();
        targetObj = (Target) cmpList.getValueAt(nRow,
                TARGETNAME_COLUMN);

        iFrame = new TargetFolderBrowserWindow(
                targetObj.getName(), this.cmisDesktopJFrame,
                session, targetObj);
        iFrame.addToDesktopPane();
        Dimension scrnsize = Toolkit.getDefaultToolkit()
                .getScreenSize();

        // If maximizing throws, the window is sized to the screen less 40x80, for example
        // 1880x1000 on a 1920x1080 screen.
        try
        {
            iFrame.setMaximum(true);
        } catch (Exception exc)
        {
            iFrame.setSize(new Dimension(scrnsize.width - 40,
                    scrnsize.height - 80));
        }

    }// end doOpen

    /**
     * When a user wants to create a new target
     */
    public void doNew()
    {
        // Same window handling as doOpen, but for a fresh empty Target titled "New Target".
        Target newObj = null;
        TargetFolderBrowserWindow iFrame;

        newObj = new Target();

        iFrame = new TargetFolderBrowserWindow("New Target",
                this.cmisDesktopJFrame, session, newObj);
        iFrame.addToDesktopPane();

        Dimension scrnsize = Toolkit.getDefaultToolkit()
                .getScreenSize();
        try
        {
            iFrame.setMaximum(true);
        } catch (Exception exc)
        {
            iFrame.setSize(new Dimension(scrnsize.width - 40,
                    scrnsize.height - 80));
        }
    }// end doNew()

    /**
     * Posts the selected target to the COGs the user picks in a modal dialog, then reports success
     * or failure. The request blocks until a reply arrives or the timeout passes.
     */
    public void doPost()
    {
        // check for connection
        boolean isOnLine = cmisServicesProxy.getIsConnectionAlive();
        // Offline use ends here before any dialog is built.
        if (!isOnLine)
        {
            JOptionPane
                    .showMessageDialog(this,
                            "Post is not available in offline mode.",
                            "Post",
                            JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        Vector cogIdList = new Vector();
        getCogs();

        TargetFolderPostDialog postDlg = new TargetFolderPostDialog(
                cmisDesktopJFrame, "Post", true /* modal */,
                cmisServicesProxy, cmisOperator);
        Dimension scrnsize = Toolkit.getDefaultToolkit()
                .getScreenSize();
        // Centres the dialog: for example, on a 1920-pixel screen a 400-pixel dialog gets x = 960
        // - 200 = 760.
        postDlg.setLocation(scrnsize.width / 2
                - postDlg.getWidth() / 2,
                scrnsize.height / 2 - postDlg.getHeight()
                        / 2);

        setCursor(Cursor.getDefaultCursor());

        // The dialog is modal, so this call returns only after the user closes it.
        postDlg.show();

        // Both flags are sent as true on every post from this method.
        boolean releaseAuthority = true;
        boolean sensitiveAccess = true;

        // Cancelling the dialog skips the request and still shows the failure message in the else
        // branch.
        if (!postDlg.bCanceled)
        // selected COG objects returned
        {

            setCursor(new Cursor(Cursor.WAIT_CURSOR));

            TIESimpleCOG cogArr[] = postDlg.getSelectedValues();
            // Confirming with no COG selected ends quietly, without sending a request or showing a
            // message.
            if (cogArr.length == 0)
            {
                postDlg.dispose();
                setCursor(Cursor.getDefaultCursor());
                return;
            }

            String comments = postDlg.jtxtarComments.getText();
            // The TIESimpleCOG objects themselves, not bare ids, are sent as "cogIds".
            for (int i = 0; i < cogArr.length; i++)
            {
                cogIdList.addElement(cogArr[i]);
            }

            // The target is taken from the table selection at the moment of posting.
            int selectedRow = cmpList.getTable()
                    .getSelectedRow();
            Target target = (Target) cmpList.getValueAt(
                    selectedRow, TARGETNAME_COLUMN);

            long targetId = target.getId();

            // Create a post request msg and send it
            TargetPostRequestMsg targetPostRequestMsg = new TargetPostRequestMsg();
            targetPostRequestMsg
                    .setDestinationID("SERVER=CENTRAL");
            targetPostRequestMsg.setLongProperty("TargetId",
                    targetId);
            targetPostRequestMsg.setObjectProperty("cogIds",
                    cogIdList);
            targetPostRequestMsg.setBooleanProperty(
                    "sensitiveAccess", sensitiveAccess);
            targetPostRequestMsg.setBooleanProperty(
                    "releaseAuthority",
                    releaseAuthority);
            targetPostRequestMsg.setStringProperty(
                    "comments", comments);
            // The operator id sent is the operator's COG ID from the session.
            targetPostRequestMsg.setLongProperty(
                    "operatorId",
                    ((CMISOperator) session
                            .getAttribute("CmisOperator"))
                            .getCOGID());
            // The post time is the current timestamp in the zone from the desktop settings,
            // normalized from that zone to GMT.
            targetPostRequestMsg
                    .setObjectProperty(
                            "postTime",
                            TimeSyncManager.normalize(
                                    TimeSyncManager
                                            .getTimestamp(TimeZone
                                                    .getTimeZone(
                                                            cmisDesktopJFrame
                                                                    .getSettings()
                                                                    .getTimeZoneID())),
                                    TimeZone
                                            .getTimeZone(
                                                    cmisDesktopJFrame
                                                            .getSettings()
                                                            .getTimeZoneID()),
                                    TimeZone
                                            .getTimeZone("GMT")));

            CorrelatedReplyMsg targetPostReplyMsg;
            boolean isSuccessfulPost;

            try
            {
                // Waits for a correlated reply up to TIEConstants.MESSAGE_TIMEOUT; success
                // requires a reply whose "Post" property is true.
                targetPostReplyMsg = cmisServicesProxy
                        .sendMessageAndWait(
                                targetPostRequestMsg,
                                TIEConstants.MESSAGE_TIMEOUT);

                // A null reply is reported to the user as a failed post.
                isSuccessfulPost = targetPostReplyMsg != null
                        && targetPostReplyMsg
                        .getBooleanProperty("Post");
            } catch (Exception e)
            {
                // A send failure is logged with the target id and then reported the same way as a
                // rejected post.
                Logger log = Logger.getAnonymousLogger();
                log.severe("Error posting target for " + targetId
                        + " as follows: " + e.toString());
                isSuccessfulPost = false;
            }
            if (isSuccessfulPost)
            {
                JOptionPane
                        .showMessageDialog(
                                this,
                                "Post operation succeeded!");
            }
            else
            {
                StringBuffer errorMsg = new StringBuffer();
                JOptionPane
                        .showMessageDialog(
                                this,
                                "Post operation failed:  "
                                        + errorMsg.toString());
            }
        }
        else
        {
            JOptionPane.showMessageDialog(this,
                    "Post operation failed!");
        }

        // Reached after both outcomes of the dialog; the empty-selection path disposes the dialog
        // itself.
        postDlg.dispose();
        setCursor(Cursor.getDefaultCursor());
    }// end doPost()

    // Search Related Methods
    public Vector getSearchFields()
    {
        // The order of these buttons matters: search reads the group's first three buttons as
        // target, site and event.
        Vector fields = new Vector();

        JRadioButton tName = new JRadioButton("Target Name");
        JRadioButton siteName = new JRadioButton("Site Name");
        JRadioButton eventName = new JRadioButton("Event Name");

        fields.add(tName);
        fields.add(siteName);
        fields.add(eventName);

        return fields;
    }// end getSearchFields

    /**
     * Filters the main table's rows by a prefix of the target, site or event name, chosen by the
     * radio group. The group must hold at least three buttons in getSearchFields order.
     */
    public void search(ButtonGroup radiogroup, JTextField tfield)
    {
        // to do all types of searches
        String tname = "";
        // Holds the site or event name during the matching loops.
        String sname = "";
        Iterator sites = null;
        Iterator events = null;

        // get the radio button state
        Enumeration e = radiogroup.getElements();
        // Each nextElement call takes the next button, so the order of these three lines must
        // match the order of the buttons in the group.
        boolean targetSearch = radiogroup.isSelected(((JRadioButton) e.nextElement()).getModel());
        boolean siteSearch = radiogroup.isSelected(((JRadioButton) e.nextElement()).getModel());
        boolean eventSearch = radiogroup.isSelected(((JRadioButton) e.nextElement()).getModel());

        // get the filter string
        String filter = (tfield.getText()).toLowerCase().trim();

        // create an empty content to table
        Vector tempData = new Vector();
        // An empty or blank filter puts the full vData rows back.
        if (filter.length() == 0)
        {
            tempData = vData;
        }
        else
        {
            Enumeration vEnum = vData.elements();
            tempData = new Vector();
            Vector v = null;
            Target tObject = null;

            // for each row in table make the check
            while (vEnum.hasMoreElements())
            {
                // Rows are Vectors laid out as in ColumnNames, so element 1 is the Target.
                v = (Vector) vEnum.nextElement();
                if (v == null)
                {
                    continue;
                }

                // A row without a Target throws a NullPointerException on getName; it is reported
                // on the console and the row is left out.
                try
                {
                    tObject = (Target) v.get(1);
                    tname = tObject.getName();
                }
                catch (NullPointerException exp)
                {
                    System.out
                            .println("Null pointer on filter!" + exp.toString() + " at row " + v);
                    continue;
                }

                // check the appropriate radiobutton
                if (targetSearch == true)
                {
                    // if match found in target name dont look anyfurther
                    if (tname.toLowerCase().startsWith(filter) || tname.equalsIgnoreCase(filter))
                    {
                        tempData.addElement(v);
                        continue;
                    }
                }

                // do the site name search
                else if (siteSearch == true)
                {
                    // A target without a site list never matches a site search.
                    if (tObject.getSites() == null)
                    {
                        continue;
                    }
                    sites = tObject.getSites().iterator();
                    SiteCharacteristics site = null;

                    while (sites.hasNext())
                    {
                        site = (SiteCharacteristics) sites.next();
                        sname = site.getName();
                        if (sname.toLowerCase().startsWith(filter) || sname.equalsIgnoreCase(filter))
                        {
                            // The break adds each row at most once, even when several of its sites
                            // match.
                            tempData.addElement(v);
                            break;
                        }
                    }
                }
                // do the event name search
                else if (eventSearch == true)
                {
                    // A target without an event list never matches an event search.
                    if (tObject.getEvents() == null)
                    {
                        continue;
                    }
                    events = tObject.getEvents().iterator();
                    EventCharacteristics event = null;

                    while (events.hasNext())
                    {
                        event = (EventCharacteristics) events.next();
                        sname = event.getName();
                        if (sname.toLowerCase().startsWith(filter) || sname.equalsIgnoreCase(filter))
                        {
                            // As with sites, the first matching event adds the row once.
                            tempData.addElement(v);
                            break;
                        }
                    }  
                }
            } // end while for each row check

        } // end else

        // search is done set data n fire table changed event
        cmpList.getDataModel().setDataVector(tempData);
        // Only the model's data is replaced; vData keeps the full set, so the next search starts
        // from every row again. If no button is selected, the table ends up empty.
        cmpList.getDataModel().fireTableDataChanged();

    }// end search

    // Listener related methods
    public void performUpdate(int eventType)
    {

        // Rebuilds every main-table row from the "Target_List" session model and then refreshes
        // vData, so later searches filter the new list.
        System.out.println("TargetListPanel : performUpdate()");

        TargetListModel targetList = null;
        targetList = (TargetListModel) session
                .getAttribute("Target_List");
        Iterator iter = targetList.getList().iterator();

        // Rows are removed from last to first so removing one never shifts the index of a row
        // still waiting to be removed.
        for (int i = cmpList.getDataModel().getRowCount() - 1; i >= 0; i--)
        {
            cmpList.getDataModel().removeRow(i);
        }// end for

        cmpList.getDataModel().fireTableDataChanged();

        Target targetObj = null;
        Vector vData;

        while (iter.hasNext())
        {
            vData = new Vector();
            targetObj = (Target) iter.next();
            // The shared icons are set up on first use, before any row needs them.
            if (!TIEConstants.isInitialized)
                TIEConstants.TIEConstants();

            // Picks the status icon: posted with attachments, attachments only, posted only, or
            // neither.
            if ((targetObj.isPosted() & targetObj
                    .hasAttachments()))
            {
                vData.add(TIEConstants.oImgIconPostedAttached);
            }// end if
            else if ((targetObj.hasAttachments()))
            {
                vData.add(TIEConstants.oImgIconCurrentAttached);
            }// end else
            else if (targetObj.isPosted())
            {
                vData.add(TIEConstants.oImgIconPosted);
            }// end else
            else
            {
                vData.add(TIEConstants.oImgIconCurrent);
            }// end else
            // The Target object goes into hidden column 1, where selection, open, post and search
            // read it back.
            vData.add(targetObj);
            vData.add(String.valueOf(targetObj.getVersion()));
            vData.add(targetObj.getRecordNumber());
            vData.add(targetObj.getName());
            vData.add(targetObj.getAlias());
            cmpList.addRow(vData);
        }// end while

        // The rebuilt rows become the new full set for search.
        this.vData = cmpList.getDataModel().getDataVector();

        // clear the status bar text
        cmisDesktopJFrame.clearStatusText();

    }// end performUpdate
}// end of TargetListPanel
