/*
 * Shows an incident's journal as an editable table and copies it back into the IncidentInfo.
 * setInformation loads the stored entries into a JournalMultiPanel, converting each stored GMT
 * time to the time zone named in the desktop settings. updateInformation rebuilds the entry list
 * from the table rows, converts times back to GMT and skips rows whose category and comments are
 * both empty. The addDate list is shared state: addRow and the blank starter row record their
 * timestamps in it, doRowSelected compares the selected row's date against it to choose editable
 * or read-only editors, and updateInformation clears it. Rows can be added by button, popup menu
 * or the Down key, but deleteRow refuses deletion.
 */
package org.drarimex.client.app.tie;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.component.common.CMISDateCellRenderer;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.tie.TIEJournalEntry;
import org.drarimex.common.timesync.TimeSyncManager;

public class TIEJournalPanel extends TIEPanel
{
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Table panel holding the journal rows; its model columns follow the *_COLUMN indexes below.
     */
    JournalMultiPanel cmpJournal;
     private CMISServicesProxy proxy = null;
    
   /**
    * Model column indexes matching dataNames in jbInit; once the ID and OperatorId columns are
    * hidden, the visible columns sit two places lower, which is why later editor calls use
    * COMMENTS_COLUMN - 2 and CATEGORY_COLUMN - 2.
    */
   private int ID_COLUMN = 0;
   private int OPERATORID_COLUMN = 1;
   private int OPERATOR_COLUMN = 2;
   private int DATETIME_COLUMN = 3;
   private int CATEGORY_COLUMN = 4;
   private int COMMENTS_COLUMN = 5;
  
   /**
    * Timestamps of rows created since the last save; a row counts as new when its Date/Time value
    * equals one of these.
    */
   private ArrayList addDate = new ArrayList();
   
    /**
     * Display and round-trip pattern with a 12-hour clock, an AM/PM marker and minute precision,
     * so seconds and milliseconds are dropped whenever a time passes through it.
     */
    private static String mstrDateFormat = "MM/dd/yyyy hh:mm a";
    
    private int mouseX=0;
    private int mouseY=0;
    
    

    public TIEJournalPanel()
    {
        super();
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    

    public TIEJournalPanel(CMISServicesProxy proxy, CMISOperator op)
        {

            super(proxy, op);
           
            this.proxy = proxy;
            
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
         * Like the two-argument constructor, but passes flag to the superclass and sets the
         * operator explicitly before jbInit, which reads it through getCMISOperator.
         */
        public TIEJournalPanel(CMISServicesProxy proxy, CMISOperator op, Boolean flag) {
            super(proxy, op, flag);
            this.proxy = proxy;
            this.setCMISOperator(op);
                    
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
     * Builds the six-column table, installs editors and renderers, hides the two ID columns, sizes
     * the columns and wires selection and add handling; each constructor calls it once, after
     * proxy and operator are set.
     */
    public void jbInit() throws Exception
    {
      		String dataNames[] = {"ID","OperatorId","Operator", "Date/Time", "Category", "Comments"};
            cmpJournal = new JournalMultiPanel("table", dataNames, dataNames, false);
            cmpJournal.setDataAsTooltips(true);
            add(cmpJournal, BorderLayout.CENTER);
            Vector journalVector = new Vector();
          
        

            cmpJournal.setColumnWidthPersistenceName("IncidentJournal");
            cmpJournal.getTable().setRowHeight(24);
            
            cmpJournal.setAllowPopup(true);
              
            cmpJournal.allowAdds(true);
            cmpJournal.getDataModel().setEditable(true);
            cmpJournal.setEnabled(true);
            cmpJournal.setCMISOperator(this.getCMISOperator());
            // Comment and category editors start as disabled fields, so existing rows are
            // read-only; BoundDocument is given 2000 for comments and 80 for category.
            JTextField jtfComments = new JTFReadOnly("");
            jtfComments.setDocument(new BoundDocument(2000));
            JTextField jtfCategory = new JTFReadOnly("");
            jtfCategory.setDocument(new BoundDocument(80));
            // Operator cells always get a disabled editor, so the login name filled in by addRow
            // cannot be typed over.
            cmpJournal.getTable().getColumnModel().getColumn(OPERATOR_COLUMN).setCellEditor(new DefaultCellEditor(new JTFReadOnly("")));
            cmpJournal.getTable().getColumnModel().getColumn(DATETIME_COLUMN).setCellRenderer(new CMISDateCellRenderer(mstrDateFormat));
            // These calls run while all six columns are still shown, so the full model indexes are
            // used here rather than the offset-by-two indexes used after hiding.
            cmpJournal.setColumnEditor(CATEGORY_COLUMN, new DefaultCellEditor(jtfCategory));
            cmpJournal.setColumnEditor(COMMENTS_COLUMN, new DefaultCellEditor(jtfComments));
            cmpJournal.removeColumnFromDisplay(OPERATORID_COLUMN);
            cmpJournal.removeColumnFromDisplay(ID_COLUMN);
            
            cmpJournal.setPreferredSize(new Dimension(400,200));
            cmpJournal.setSortEnabled(true);
            int columnWidth[] = new int[0];
            // Saved widths under the IncidentJournal name take priority; otherwise four defaults
            // are used, one for each visible column (Operator, Date/Time, Category, Comments).
            int savedWidth[] = cmpJournal.getPersistedColumnWidths();
            if (savedWidth.length > 0) {
                cmpJournal.setColumnSizes(savedWidth);
                cmpJournal.initColumnSizes();
            }
            else {
                int defWidth[] = {100,200,200,400};
                cmpJournal.setColumnSizes(defWidth);
                cmpJournal.initColumnSizes();
            }
            // Single selection lets doRowSelected look only at getMinSelectionIndex.
            cmpJournal.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
          
            cmpJournal.getTable().getSelectionModel().addListSelectionListener(
             new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                doRowSelected(e);
            }
             }
        
              );
        this.addTIEFocusListener(this);
        
        cmpJournal.setVisibleModButtons(true,false,false);
        // The add button's stock listener is swapped out so that every add goes through addRow,
        // which records the new row's timestamp in addDate.
        cmpJournal.getAddButton().removeActionListener(cmpJournal.getAddButtonActionListener());
        cmpJournal.getAddButton().addActionListener(
            new ActionListener() {
                    public void actionPerformed(ActionEvent evt)
                    {
                        addRow();
                    }
                }
        );
    }
    
    
    /**
     * Rebuilds the incident's journal list from the table rows. acceptInput runs first so that a
     * cell still being edited is committed before values are read. New rows receive a generated ID
     * and, where those cells are 0 or blank, the current operator's ID and login. Afterwards
     * addDate is cleared and the editors return to read-only, so rows added before this save can
     * no longer be edited.
     */
    public void updateInformation()
    {
        IncidentInfo incidentInfo = (IncidentInfo)this.getData();
        Vector journalEntries = new Vector();
        Object journalNameData[] = null;
        cmpJournal.acceptInput();
        int rows = cmpJournal.getRowCount();
        for (int index = 0; index < rows; index++) {
           TIEJournalEntry tempJournal = new TIEJournalEntry();
           // ID 0 marks a row created by addRow or the blank starter row in setInformation, which
           // never received a stored ID.
           long ID = ((Long)cmpJournal.getValueAt(index,ID_COLUMN)).longValue();
           if (ID==0) {
                //for newly added rows
                //Assign a Unique ID
                ID = Utilities.genUniqueID();
           }
           tempJournal.setId(ID);
           long operatorId = ((Long)cmpJournal.getValueAt(index,OPERATORID_COLUMN)).longValue();
          
           if (operatorId==0) {
             operatorId = this.getCMISOperator().getOperatorID();
           }
           String operator = (String)cmpJournal.getValueAt(index,OPERATOR_COLUMN);
           
           // A null or empty operator cell falls back to the current operator's login.
           if (operator==null)
           {
               operator=this.getCMISOperator().getLoginID();
           }
           else if (operator.length()==0)
           {
                operator=this.getCMISOperator().getLoginID();
           }
           
           tempJournal.setOperator(operator);
           tempJournal.setOperatorId(operatorId);
           // Category and comments are trimmed, so a row holding only spaces counts as empty and
           // is skipped below.
           String category = ((String)cmpJournal.getValueAt(index,CATEGORY_COLUMN)).trim();
           String comments = ((String)cmpJournal.getValueAt(index,COMMENTS_COLUMN)).trim();
      

            if (  ( category == null || category.length()==0 )  && ( comments == null || comments.length()==0)   )
            {
               continue; //empty rows
            }
           tempJournal.setCategory(category);
           tempJournal.setComments(comments);
                
           // The entry date is converted from the local time zone to GMT before it is stored.
             Timestamp timeStamp = (Timestamp)cmpJournal.getValueAt(index,DATETIME_COLUMN);
             // The cell's Timestamp is formatted with the minute-precision pattern: a time of
             // 2:05:47 PM becomes 02:05 PM, and parsing that text below yields 2:05:00, so the
             // stored value loses its seconds.
             String entryDate = new SimpleDateFormat(mstrDateFormat).format(new Date(timeStamp.getTime()));

             if (entryDate==null) {
                 SimpleDateFormat df = new SimpleDateFormat(mstrDateFormat);
                 df.setLenient(false);
                 entryDate = df.format(new Date());
             }
             if (entryDate.length()==0) {
                 SimpleDateFormat df = new SimpleDateFormat(mstrDateFormat);
                 df.setLenient(false);
                 entryDate = df.format(new Date());
             }
             
            try {
                // Parses the local text, shifts it from the settings time zone to GMT with
                // TimeSyncManager.normalize and formats it with the TIEConstants pattern; a
                // ParseException is swallowed, which leaves that entry's date unset.
                tempJournal.setEntryDate(new SimpleDateFormat(TIEConstants.getDateFormat()).format(TimeSyncManager.normalize((new SimpleDateFormat(mstrDateFormat).parse(entryDate)), TimeZone.getTimeZone(this.getTIEBrowserWindow().getDesktopFrame().getSettings().getTimeZoneID()),((TimeZone.getTimeZone("GMT"))))));
            } 
            catch(ParseException pe) {
            }
           
           journalEntries.addElement(tempJournal);
        }
        // Replaces the incident's whole list rather than merging into it, so skipped empty rows
        // simply disappear.
        incidentInfo.setJournalEntries(journalEntries);
        // Put back so ready for next row additions.
        addDate.clear();
        // Indexes 3 and 2 are the visible Comments and Category columns once ID and OperatorId are
        // hidden; read-only editors here block further edits until a new row is selected.
        cmpJournal.setColumnEditor(COMMENTS_COLUMN - 2, new DefaultCellEditor(new JTFReadOnly("")));
        cmpJournal.setColumnEditor(CATEGORY_COLUMN - 2, new DefaultCellEditor(new JTFReadOnly("")));
    }
    
    /**
     * Loads an IncidentInfo into the table, replacing all rows. Stored entries are shown in local
     * time; when there are none, a single blank, editable row for the current operator is added
     * instead. It then clears the modified flags, applies the edit mode and re-sorts.
     */
    public void setInformation(Object info)
    {
        this.mstrClass = this.getClass().getName();
        // Clearing the table first means repeated calls never duplicate rows.
        cmpJournal.reset();
        if ( ((IncidentInfo)info).getJournalEntries()!=null &&  ((IncidentInfo)info).getJournalEntries().size()>0 ) {
            Vector journalEntries = ((IncidentInfo)info).getJournalEntries();
            for (int index=0;index<journalEntries.size();index++) {
                TIEJournalEntry journalEntry = (TIEJournalEntry)journalEntries.get(index);
                
                Object[] tempObj = null;
                Vector tempVec = new Vector();
                // Row values must follow model column order: ID, OperatorId, Operator, Date/Time,
                // Category, Comments.
                tempVec.addElement(new Long(journalEntry.getId()));
                tempVec.addElement(new Long(journalEntry.getOperatorId())); 
                tempVec.addElement(journalEntry.getOperator());
                String entryDate = "";
                Timestamp timeStamp = null;
                if (journalEntry.getEntryDate()!=null) {
                        // Stored dates are in GMT; normalize converts them to the settings time
                        // zone, the reverse of the conversion in updateInformation.
                        timeStamp = TimeSyncManager.normalize(journalEntry.getEntryDate(),(TimeZone.getTimeZone("GMT")),TimeZone.getTimeZone(this.getTIEBrowserWindow().getDesktopFrame().getSettings().getTimeZoneID()) );
                        SimpleDateFormat df = new SimpleDateFormat(mstrDateFormat);
                        df.setLenient(false);
                        entryDate = df.format(new Date(timeStamp.getTime()));
                    
                }
                else {
                    SimpleDateFormat df = new SimpleDateFormat(mstrDateFormat);
                    df.setLenient(false);
                    
                    // An entry without a date is shown with the current time.
                    timeStamp = new Timestamp((new Date()).getTime());
                    entryDate = df.format(new Date());
                }
                tempVec.addElement(timeStamp);
                tempVec.addElement(journalEntry.getCategory());
                tempVec.addElement(journalEntry.getComments());
                
                cmpJournal.addRow(tempVec);
            }
        }
        else {
            Vector rowVec = new Vector();
            // ID 0 and the current operator mark this as a new row: updateInformation assigns it a
            // unique ID if the user fills it in, and drops it if category and comments stay empty.
            rowVec.addElement(new Long(0));
            rowVec.addElement(new Long(this.getTIEBrowserPanel().getCMISOperator().getOperatorID()));
            
            rowVec.addElement(new String(this.getTIEBrowserPanel().getCMISOperator().getLoginID()));
            SimpleDateFormat df = new SimpleDateFormat(mstrDateFormat);
            df.setLenient(false);
            
            String entryDate = df.format(new Date());
            Timestamp timeStamp = new Timestamp((new Date()).getTime());
            rowVec.addElement(timeStamp);
            rowVec.addElement(new String());
            rowVec.addElement(new String());
            cmpJournal.getCMISTableModel().fireTableCellUpdated(0, DATETIME_COLUMN);
            cmpJournal.addRow(rowVec);
            // Remember the new row's date/time so doRowSelected keeps it editable.
            addDate.add(timeStamp);
            // Editable editors are installed directly as well, without waiting for a selection
            // event.
            cmpJournal.setColumnEditor(COMMENTS_COLUMN - 2, new DefaultCellEditor(new JTextField("")));
            cmpJournal.setColumnEditor(CATEGORY_COLUMN - 2, new DefaultCellEditor(new JTextField("")));
        }
        // The full refresh comes before the modified flag is cleared, so loading data does not
        // count as a user change.
        cmpJournal.getCMISTableModel().fireTableDataChanged();
        cmpJournal.setIsModified(false);
       
        this.setOperatorRole(3);     
        this.setOperatorPermission(200);
        if (this.getEditMode()==false)
        {
            this.disableControls(this);
        }
        else
        {
            this.setDisplay();
        }
        // Keeps any column the user sorted on; a getSortedColumn value of 0 or below falls back to
        // Date/Time.
        int colNum = cmpJournal.getSorter().getSortedColumn();
        
        // sort by the last column clicked
        if (colNum > 0) {
            cmpJournal.getSorter().sortByColumn(colNum, true);
        }
        // otherwise sort by the date/time column
        else {
            cmpJournal.getSorter().sortByColumn(DATETIME_COLUMN, true);
        }
         this.setIsModified(false);
    }

    /**
     * Appends a row stamped with the current time and the current operator's login, then selects
     * it.
     */
    public void addRow() {
        // For identification of the freshly added row, keep a copy of the
        // date/time and compare it in the doRowSelected method.
        Timestamp timeStamp = new  Timestamp((new Date()).getTime());
        addDate.add(timeStamp); 
      
        
        // The timestamp is added to addDate before the row is selected, because selecting fires
        // doRowSelected, which must find that timestamp to make the row's Category and Comments
        // editable.
        cmpJournal.addRow();
        cmpJournal.setValueAt(timeStamp,cmpJournal.getRowCount()-1,DATETIME_COLUMN);
        // The Date/Time cell is already set at this point, so the doRowSelected call triggered by
        // this selection matches it against addDate.
        cmpJournal.getTable().setRowSelectionInterval(cmpJournal.getRowCount()-1,cmpJournal.getRowCount()-1);
        cmpJournal.setValueAt(this.getCMISOperator().getLoginID(),cmpJournal.getRowCount()-1,OPERATOR_COLUMN);
        SimpleDateFormat df = new SimpleDateFormat(mstrDateFormat);
        df.setLenient(false);
        String entryDate = df.format(new Date());
    }
    
    /**
     * Always refuses with an error dialog, so no row is removed through this panel.
     */
    public void deleteRow() {
        JOptionPane.showMessageDialog(cmpJournal, "Delete is not allowed for this panel.", "Delete", JOptionPane.ERROR_MESSAGE);
    }

  
    
	/**
	 * Scans the incident's current entry list for journalID and returns the last match, or a new
	 * entry with ID 0 when nothing matches.
	 */
	private TIEJournalEntry getJournalEntry(long journalID) {
        TIEJournalEntry journalEntry = new TIEJournalEntry();
        journalEntry.setId(0);
        Vector journalEntries = ((IncidentInfo)this.getData()).getJournalEntries();
        for (int index=0;index<journalEntries.size();index++) {
            if (((TIEJournalEntry)journalEntries.get(index)).getId()==journalID) {
                journalEntry = (TIEJournalEntry)journalEntries.get(index);
            }
        }
        return(journalEntry);
	}
			
	/**
	 * Switches the Category and Comments editors on each selection change. They become editable
	 * only when the selected row's date equals a timestamp in addDate and the panel is in edit
	 * mode; otherwise they are read-only. Timestamp equality includes nanoseconds, so an older row
	 * matches only if its time is exactly the same.
	 */
	public void doRowSelected(ListSelectionEvent e) {
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        if (lsm.isSelectionEmpty()) {
            ;// no rows are selected
        } else {
            // Get the Date column for that particular row
            int selectedRow = lsm.getMinSelectionIndex();
            Object checkDate = cmpJournal.getValueAt(selectedRow,DATETIME_COLUMN);
            for (int i=0;i<addDate.size();i++) {
                if (checkDate.equals(addDate.get(i))) {
                   // only if editable mode.
                   if (getEditMode()) {
                        cmpJournal.setColumnEditor(COMMENTS_COLUMN - 2, new DefaultCellEditor(new JTextField("")));
                        cmpJournal.setColumnEditor(CATEGORY_COLUMN - 2, new DefaultCellEditor(new JTextField("")));
                   }
                   return;
                }
            }
            // Rows loaded from the incident fall through to here, which keeps stored entries
            // read-only.
            cmpJournal.setColumnEditor(COMMENTS_COLUMN - 2, new DefaultCellEditor(new JTFReadOnly("")));
            cmpJournal.setColumnEditor(CATEGORY_COLUMN - 2, new DefaultCellEditor(new JTFReadOnly("")));
         }
    }

    /**
     * Always grants update permission.
     */
    public boolean hasUpdatePermission() {
                return true;          
    }
    
    /**
     * Table panel variant that replaces the base key and mouse handling, so that both the Down
     * arrow and an Add popup call addRow.
     */
    class JournalMultiPanel extends CMISMultiPanel{
          // Do we wish to do the popup menu yes or no?
       private boolean mbAllowCustomPopup = true;
        public JournalMultiPanel() {
            super();
            overridePopup();
        }
        
        public JournalMultiPanel(String name, Object[] columnNames, String[] type, boolean showTotal) {
            super(name, columnNames,type,showTotal);
            overridePopup();
            // The inherited KeyListener is removed and replaced, so pressing Down in the table
            // appends a row through addRow.
            getTable().removeKeyListener(KeyListener);
           
            getTable().addKeyListener(  
            new KeyAdapter() {
                public void keyPressed(KeyEvent e){
                    int rCode = e.getKeyCode();
                    if(rCode == KeyEvent.VK_DOWN){
                        TIEJournalPanel.this.addRow();
                    }
                }
            }
                );
        }
        
        /**
         * Same setup as the constructor above, for the variant that takes a numeric style.
         */
        public JournalMultiPanel(int styleName, Object[] columnNames, String[] type, boolean showTotal) {
            super(styleName, columnNames,type,showTotal);
             overridePopup();
            getTable().removeKeyListener(KeyListener);
            getTable().addKeyListener(  
            new KeyAdapter() {
                public void keyPressed(KeyEvent e){
                    int rCode = e.getKeyCode();
                    if(rCode == KeyEvent.VK_DOWN){
                        TIEJournalPanel.this.addRow();
                    }
                }
            }
                );
        }
        
        
 /**
     * Override the default popup menu for this table.
     */
    public void overridePopup() {        
                            
            // Runs from each constructor after the superclass is built; jmiAdd and
            // mbAllowCustomPopup have been initialized by then, so both are usable here.
            jmiAdd.getAccessibleContext().setAccessibleDescription("menu option add");
      
            //removing the MouseListener from the MultiPanel's table.
            mbAllowPopup = false;
            // Clearing mbAllowPopup and removing the stored listener stop the base popup; the new
            // listener is stored back in moMouseListener, so a later call can remove it the same
            // way.
            getTable().removeMouseListener(moMouseListener);

            //adding a new Mouse listener, but only it the custom popup is being allowed.
            if(mbAllowCustomPopup )
                getTable().addMouseListener(moMouseListener = new MouseAdapter() {
                    // Acts only on mouse release, and shows the menu only while the panel is in
                    // edit mode.
                    public void mouseReleased(MouseEvent e) {
                        //Emulate standard Popup menu action;
                        if (e.isPopupTrigger()){
                            if(TIEJournalPanel.this.getEditMode())
                            {
                                // A fresh menu is built for each trigger, and jmiAdd is re-pointed
                                // to its Add item.
                                JPopupMenu popup = new JPopupMenu();
                                jmiAdd = popup.add("Add");

                                jmiAdd.addActionListener(new ActionListener() {
                                    public void actionPerformed(ActionEvent ae) {
                                        TIEJournalPanel.this.addRow();
                                    }
                                });

                                popup.show(getTable(), e.getX(), e.getY());
                            }
                        }
                    }
                });
            jmiAdd.getAccessibleContext().setAccessibleDescription("menu option add");  
            
        }
        
    public boolean getAllowPopup(){
        return mbAllowCustomPopup;
    }  
    
    public void setAllowPopup(boolean allow) {
        mbAllowCustomPopup = allow;
    }  
    
    
    JMenuItem jmiAdd = new JMenuItem();
    JMenuItem jmiDelete = new JMenuItem();
    }
    
    
    /**
     * Disabled text field used as a cell editor so that a column's cells cannot be edited.
     */
    public class JTFReadOnly extends JTextField { 
        public JTFReadOnly () {
            super();
            setEnabled(false);
        }
        
        public JTFReadOnly (String contents) {
            super();
            setText(contents);
            setEnabled(false);
        }
    
    }

}
