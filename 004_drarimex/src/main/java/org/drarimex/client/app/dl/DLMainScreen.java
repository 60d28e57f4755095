/*
 * Swing frame for building distribution lists. A left table lists every cog and distribution list
 * returned by DLComm.getAllData, and the user copies selected rows into a right-hand content table
 * with the Add button. A combo box shows list names, and the comboList hashtable maps each name to
 * its cog ID string so later lookups can recover the ID. The constructor must build both tables
 * before jbInit, because jbInit positions and adds the scroll panes those builders create. New
 * lists arrive through newListAdded, which updates the combo box, sends the list to the server and
 * appends it to the left table.
 */
package org.drarimex.client.app.dl;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.CMISTableSorter;

public class DLMainScreen extends JFrame {

    private Logger log;

    /**
     * Key is a list name, value is its cog ID as a String. addComboElement writes here and to the
     * combo box together; a repeated name replaces the stored ID but adds a second combo item.
     */
    Hashtable comboList = new Hashtable();
    /**
     * Wraps allTableModel and is the model jtAll is built on, so jtAll.getModel() returns this
     * sorter rather than the raw model.
     */
    CMISTableSorter cmisTableSorter = null;

	StringBuffer searchString = new StringBuffer();

    private CMISServicesProxy proxy = null;
    /**
     * Both IDs are held as int and widened to long where they are passed to DLComm.
     */
    private int operatorID;
    private int cogID;
    private DLComm dlComm = null;

    /**
     * Starts empty; rows are added by addContentRows and by jcbSelectBox_actionPerformed.
     */
    private CMISTableModel contentTableModel = null;
    private CMISTableModel allTableModel = null;

    private JPanel buttonPanel = null;
    JButton jbRemove = new JButton();
    JButton jbNew = new JButton();
    JLabel jlComboLabel = new JLabel();
    JScrollPane jspContent = null;
    JTable jtContent = null;
    JTable jtAll = null;
    JLabel jlPublicPrivate = new JLabel();
    JScrollPane jspAll = null;
    JLabel jlSearchLabel = new JLabel();
    JButton jbAdd = new JButton();
    JComboBox jcbSelectBox = new JComboBox();
    JTextField jtfSearchBox = new JTextField();


	
	/**
	 * Creates its own DLComm over the given proxy; the data for the left table is fetched from the
	 * server during this constructor.
	 */
	public DLMainScreen(org.drarimex.client.common.CMISServicesProxy proxy, int operatorID, int cogID, Logger log) {
        this.log = log;
        setProxy(proxy);
        setCogID(cogID);
        setOperatorID(operatorID);
        setDLComm(new DLComm(getProxy(),log));
        // Order matters: jbInit calls setBounds on jspContent and jspAll, which only exist after
        // initContentTable and initAllTable have run.
        try {
          initContentTable();
          initAllTable();
          jbInit();
        }
        catch(Exception e) {
          e.printStackTrace();
        }
    }
    
    /**
     * Sets texts, listeners, bounds and accessible names, then adds every component to the content
     * pane.
     */
    private void jbInit() throws Exception {
            jspContent.setBounds(new Rectangle(491, 137, 395, 286));
            jlComboLabel.setText("Select Distribution List");
            jlComboLabel.setLabelFor(jcbSelectBox);
            jlComboLabel.setBounds(new Rectangle(12, 11, 154, 14));
            // With a null layout every component sits at the pixel rectangle given to setBounds:
            // the left table spans x 4 to 399, the right table starts at 491, and the Add and
            // Remove buttons fit between them at x 401 to 487.
            getContentPane().setLayout(null);
            jbRemove.setBounds(new Rectangle(401, 313, 86, 29));
            // Each listener only forwards the event to the matching *_actionPerformed or
            // keyPressed method below.
            jbRemove.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent event)
                    {
                        jbRemove_actionPerformed(event);
                    }
                });
            jbRemove.setText("<<< Remove");
            jlSearchLabel.setBounds(new Rectangle(6, 57, 154, 14));
            jlSearchLabel.setText("Table Search");
            jlSearchLabel.setLabelFor(jtfSearchBox);
            jcbSelectBox.setBounds(new Rectangle(151, 5, 207, 24));
            jcbSelectBox.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent event)
                    {
                        jcbSelectBox_actionPerformed(event);
                    }
                });
            
            jbNew.setText("NEW");
            jbNew.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent event)
                    {
                        jbNew_actionPerformed(event);
                    }
                });
            jbNew.setBounds(new Rectangle(8, 423, 86, 29));
            jlPublicPrivate.setBounds(new Rectangle(370, 6, 116, 22));
            jspAll.setBounds(new Rectangle(4, 137, 395, 286));
            jtfSearchBox.setBorder(BorderFactory.createEtchedBorder());
            jtfSearchBox.setBounds(new Rectangle(4, 75, 263, 34));
            jtfSearchBox.addKeyListener(new java.awt.event.KeyAdapter() {
                    public void keyPressed(KeyEvent event)
                    {
                        jtfSearchBox_keyPressed(event);
                    }
                });


            jbAdd.setText("Add >>>>");
            jbAdd.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent event)
                    {
                        jbAdd_actionPerformed(event);
                    }
                });
            jbAdd.setBounds(new Rectangle(401, 236, 86, 29));

            getContentPane().add(jbNew, null);
            getContentPane().add(jcbSelectBox, null);
            getContentPane().add(jlComboLabel, null);
            getContentPane().add(jspContent, null);
            getContentPane().add(jbRemove, null);
            getContentPane().add(jlPublicPrivate, null);
            getContentPane().add(jspAll, null);
            getContentPane().add(jtfSearchBox, null);
            getContentPane().add(jlSearchLabel, null);
            getContentPane().add(jbAdd, null);
            jbRemove.getAccessibleContext().setAccessibleName("delete button");
            jbRemove.getAccessibleContext().setAccessibleDescription("delete button");
            jcbSelectBox.getAccessibleContext().setAccessibleName("selction box");
            jcbSelectBox.getAccessibleContext().setAccessibleDescription("selction box");
            jbNew.getAccessibleContext().setAccessibleName("new button");
            jbNew.getAccessibleContext().setAccessibleDescription("new button");
            jlComboLabel.getAccessibleContext().setAccessibleName("selection combo box label");
            jlComboLabel.getAccessibleContext().setAccessibleDescription("selection combo box label");
            jlPublicPrivate.getAccessibleContext().setAccessibleName("description label");
            jlPublicPrivate.getAccessibleContext().setAccessibleDescription("description label");
            jtfSearchBox.getAccessibleContext().setAccessibleName("search box");
            jtfSearchBox.getAccessibleContext().setAccessibleDescription("search box");
            jlSearchLabel.getAccessibleContext().setAccessibleName("search box label");
            jlSearchLabel.getAccessibleContext().setAccessibleDescription("search box label");
            jbAdd.getAccessibleContext().setAccessibleName("add button");
            jbAdd.getAccessibleContext().setAccessibleDescription("add button");
        }


        private CMISTableModel getContentTableModel() {
            return contentTableModel;
        }

        private void setContentTableModel(CMISTableModel model) {
            this.contentTableModel = model;
        }
            
    
        void jbRemove_actionPerformed(ActionEvent event) 
        {
        }

        void jbNew_actionPerformed(ActionEvent event) 
        {
        }

        /**
         * Ignores a null or empty name. Otherwise the name is registered in the combo box under
         * this screen's cog ID, sent to the server via addDLList with that cog ID as DLID, and
         * appended to the left table as a row typed dl. The new row stores the cog ID as a String,
         * while initAllTable stores a Long. hasDuplicates still matches them because it compares
         * toString values: "7" and 7L both give "7".
         */
        public void newListAdded(String listName, boolean pPbPriv, String description)
        {
            if (listName != null
            && listName.equals("") == false)
            {
                addComboElement(listName,(new Integer(getCogID())).toString());
                getDLComm().addDLList(getCogID(),listName,pPbPriv,description,getOperatorID());
                // Sorting goes through cmisTableSorter; see sortTableModel for the column it uses.
                sortTableModel(getAllTableModel(),0);

                Vector newTableRow = new Vector();
                newTableRow.add(listName);
                newTableRow.add((new Integer(getCogID())).toString());
                newTableRow.add("dl");
                getAllTableModel().addRow(newTableRow);
            }
        }

        /**
         * Each combo action appends the same three-cell row to the content table.
         */
        void jcbSelectBox_actionPerformed(ActionEvent event) 
        {
            Vector data = new Vector();
            Vector newRow = new Vector();
            newRow.add("Test Name 1");
            newRow.add("Test Name 2");
            newRow.add("Test Name 3");
            getContentTableModel().addRow(newRow);
        }
        
        /**
         * Builds one row [name, Long cog ID, type] per item: cog rows first, tagged cog, then list
         * rows, tagged dl, so model order is all cogs followed by all lists. For example, a cog
         * named North with ID 3 becomes [North, 3, cog]. The table sits on cmisTableSorter, and
         * clicking its header sorts through the listener added below.
         */
        private void initAllTable()
        {
            String name = "All";
            Vector content = getDLComm().getAllData();

            // Relies on the positional result of getAllData: index 0 holds cogs and index 1 holds
            // lists.
            Vector cogData = (Vector)content.get(0);
            Vector dlData = (Vector)content.get(1);
            Vector allData = new Vector();
            Vector dataRow = null;
            COGObject cogObj = null;
            DLObject dlObj = null;
 
            for(int i = 0; i < cogData.size(); i++)
            {
                cogObj = (COGObject)cogData.get(i);
                dataRow = new Vector();
                dataRow.add(cogObj.getName());
                dataRow.add(new Long(cogObj.getCogID()));
                dataRow.add("cog");
                allData.add(dataRow);
            }
            dataRow = null;
            for(int i = 0; i < dlData.size(); i++)
            {
                dlObj = (DLObject)dlData.get(i);
                dataRow = new Vector();
                dataRow.add(dlObj.getName());
                dataRow.add(new Long(dlObj.getCogID()));
                dataRow.add("dl");
                allData.add(dataRow);
            }
            Vector columns = new Vector();
            columns.add("Name");
            columns.add("CogID");
            columns.add("Type");
        
            setAllTableModel(new CMISTableModel(allData,columns));

	      	cmisTableSorter = new org.drarimex.client.component.common.CMISTableSorter(getAllTableModel());
      		jtAll = new JTable(cmisTableSorter);
      		cmisTableSorter.addMouseListenerToHeaderInTable(jtAll);

            jtAll.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

            ListSelectionModel listSelectionModel = jtAll.getSelectionModel();

            jtAll.setSelectionModel(listSelectionModel);
    
            jspAll = new JScrollPane(jtAll);
            jspAll.setBorder(new TitledBorder(new EtchedBorder(),"Name"));
            jspAll.setColumnHeader(jspAll.getColumnHeader());
            jspAll.setViewportBorder(new EtchedBorder());
            jspAll.setViewportView(jtAll);
        }

        /**
         * Uses the same three columns as the left table, so copied rows line up column for column.
         * The name column gets a preferred width of 200, against 25 for each of the two short
         * columns.
         */
        private void initContentTable()
        {
            String name = "Content";
            Vector content = new Vector();

            Vector columns = new Vector();
            columns.add("Name");
            columns.add("CogID");
            columns.add("Type");
        
            setContentTableModel(new CMISTableModel(content,columns));
            jtContent = new JTable(getContentTableModel());

            TableColumn col;
            TableColumnModel colModel = jtContent.getColumnModel();

            col = colModel.getColumn(0);
            col.setPreferredWidth(200);

            col = colModel.getColumn(1);
            col.setPreferredWidth(25);

            col = colModel.getColumn(2);
            col.setPreferredWidth(25);

            // Multiple-interval selection lets the user pick several rows at once.
            jtContent.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

            ListSelectionModel listSelectionModel = jtContent.getSelectionModel();

            jtContent.setSelectionModel(listSelectionModel);
    
            jspContent = new JScrollPane(jtContent);
            jspContent.setBorder(new TitledBorder(new EtchedBorder(),"Name"));
            jspContent.setColumnHeader(jspContent.getColumnHeader());
            jspContent.setViewportBorder(new EtchedBorder());
            jspContent.setViewportView(jtContent);
        }

        /**
         * Builds fourteen one-cell rows, each a separate Vector, and returns them.
         */
        public Vector getSampleData()
        {
            Vector data = new Vector();

            Vector row = new Vector();
            row.add("Adam");
            data.add(row);
            row = new Vector();
            row.add("Alan");
            data.add(row);
            row = new Vector();
            row.add("Aries");
            data.add(row);
            row = new Vector();
            row.add("Ben");
            data.add(row);
            row = new Vector();
            row.add("Barbra");
            data.add(row);
            row = new Vector();
            row.add("Bill");
            data.add(row);
            row = new Vector();
            row.add("Cathy");
            data.add(row);
            row = new Vector();
            row.add("Daniel");
            data.add(row);
            row = new Vector();
            row.add("Edgar");
            data.add(row);
            row = new Vector();
            row.add("Ellen");
            data.add(row);
            row = new Vector();
            row.add("Frank");
            data.add(row);
            row = new Vector();
            row.add("Greg");
            data.add(row);
            row = new Vector();
            row.add("Hillary");
            data.add(row);
            row = new Vector();
            row.add("Ian");
            data.add(row);

            Vector response = new Vector();

            return data;
        }

        private CMISServicesProxy getProxy() {
            return proxy;
        }
        private void setProxy(CMISServicesProxy proxy) {
            this.proxy = proxy;
        }

        private int getOperatorID() {
            return operatorID;
        }
        private void setOperatorID(int operatorID) {
            this.operatorID = operatorID;
        }

        private int getCogID() {
            return cogID;
        }
        private void setCogID(int cogID) {
            this.cogID = cogID;
        }

        public DLComm getDLComm() {
            return dlComm;
        }
        private void setDLComm(DLComm dlComm) {
            this.dlComm = dlComm;
        } 

        private void initCombo(String listType, long operatorID)
        {
            Vector list = null;
        
            for(int i = 0; i < list.size(); i++)
            {
                // get element, cast to DLObject
                DLObject dlObj = (DLObject)list.get(i);

                // throw DLObject.name into select box,
                // using DLObject.cogID as its value in comboList
                addComboElement(dlObj.getName(),new Long(dlObj.getCogID()).toString());
            }

        }

        private CMISTableModel getAllTableModel() {
            return allTableModel;
        }
        private void setAllTableModel(CMISTableModel model) {
            this.allTableModel = model;
        }




        void jtfSearchBox_keyPressed(KeyEvent event)
        {
        }
            
        /**
         * Sorts ascending by the model column shown at view position 0 of jtAll, applying the
         * order through cmisTableSorter. Requires initAllTable to have created both jtAll and the
         * sorter.
         */
        private void sortTableModel(CMISTableModel model, int columnNumber)
        {
            boolean isAscending = true;

			TableColumn column = jtAll.getColumnModel().getColumn(0);
			int columnIndex = jtAll.convertColumnIndexToModel(0);
			cmisTableSorter.sortByColumn(columnIndex, isAscending);
        }
    

        /**
         * All-or-nothing: if any selected row already appears in the content table, nothing is
         * copied and a message goes to standard output; otherwise every selected row is copied.
         */
        void jbAdd_actionPerformed(ActionEvent event)
        {
            int[] selectedRows = jtAll.getSelectedRows();
            int length = selectedRows.length;
            if(hasDuplicates(selectedRows) == false)
            {
                addContentRows();
            }
            else
            {
                System.out.println("THERE ARE DUPLICATES TRYING TO BE ADDED TO THE CONTENT TABLE");
            }
        }



        /**
         * Builds a key for each selected row by joining the toString values of its three cells
         * with no separator, and compares it with the same key for every content row; any match
         * makes the result true. Example: [Sales, 12, dl] gives Sales12dl on both sides, whether
         * 12 is a Long or a String.
         */
        private boolean hasDuplicates(int[] selectedRows)
        {
            boolean ret = false;
            int length = selectedRows.length;
            String selStr = "";
            Vector selRow = null;
            int contentRows = jtContent.getRowCount();
            for(int i = 0; i < length; i++)
            {
                selStr = "";
                // selectedRows are view indices, read through jtAll.getModel(), which is the
                // sorter.
                selStr = selStr + jtAll.getModel().getValueAt(selectedRows[i],0).toString();
                selStr = selStr + jtAll.getModel().getValueAt(selectedRows[i],1).toString();
                selStr = selStr + jtAll.getModel().getValueAt(selectedRows[i],2).toString();
                for(int k = 0; k < contentRows; k++)
                {
                    StringBuffer rowStr = new StringBuffer();
                    rowStr.append(getContentTableModel().getValueAt(k,0).toString());
                    rowStr.append(getContentTableModel().getValueAt(k,1).toString());
                    rowStr.append(getContentTableModel().getValueAt(k,2).toString());
                    if (rowStr.toString().equals(selStr) == true)
                    {
                        ret = true;
                    }
                }
            }
            return ret;
        }

        /**
         * Copies each selected left-table row into the content table, reading through the sorter
         * as hasDuplicates does.
         */
        public void addContentRows()
        {
            int[] selectedRows = jtAll.getSelectedRows();
            int length = selectedRows.length;
            String col0 = "";
            String col1 = "";
            String col2 = ""; 
            Vector data = null;
            for(int i = 0; i < length; i++)
            {
                data = new Vector();
                col0 = (String)jtAll.getModel().getValueAt(selectedRows[i],0);
                // String.valueOf turns the Long cog ID into text, so content rows hold three
                // Strings; for example, 12L becomes "12". The other two cells are cast because
                // they are already Strings.
                col1 = String.valueOf(jtAll.getModel().getValueAt(selectedRows[i],1)); 
                col2 = (String)jtAll.getModel().getValueAt(selectedRows[i],2);
                data.add(col0);
                data.add(col1);
                data.add(col2);
                getContentTableModel().addRow(data);
            }
        }
            

        /**
         * Looks up the cog ID string stored for listName and parses it to long before requesting
         * the list's data. A name not in comboList yields null, and new Long(null) throws
         * NumberFormatException.
         */
        public void refreshContentTable(String listName)
        {
            long listID = new Long(getComboElement(listName)).longValue();
			Vector listData = getDLComm().getDLData(listName,listID);
        }


       
        /**
         * Keeps comboList and the combo box in step: the combo shows the name, while the ID stays
         * in the hashtable for getComboElement.
         */
        private void addComboElement(String listName, String listCogID)
        {
//Hashtable table
//key = listname
//value = cogid
            comboList.put(listName, listCogID);
            jcbSelectBox.addItem(listName);
        }

        /**
         * Returns null for a name never passed to addComboElement.
         */
        public String getComboElement(String listName)
        {
            return (String)comboList.get(listName);
        }
	}
