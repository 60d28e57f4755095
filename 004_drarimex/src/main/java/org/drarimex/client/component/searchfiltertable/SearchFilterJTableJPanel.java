/*
 * Wraps a SearchFilterJTable in a titled scroll pane and, depending on beanConstraint, adds Exit
 * and View Selection buttons, a data entry box and a dialog that holds the whole panel. Key
 * releases in the Auto Find field run autoFind, and those in the Sub-String Filter field run
 * subStringFilter and then filterTable. Both copy the field text into their own buffer and ask the
 * table for a match count, then select that many rows from the top. The two buffers and
 * filterRange are shared state: autoFind only searches when the last filter matched rows or the
 * filter text is empty, and filterTable narrows its own result by the auto find text. Clicking the
 * table header clears both fields, while the checkboxes and combo box switch sort mode, all-column
 * mode, case sensitivity and sort order on the table.
 */
package org.drarimex.client.component.searchfiltertable;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.drarimex.client.component.common.GraphPaperLayout;

/**
 * Every constructor sets beanConstraint, the title if given, and searchFilterJTable before calling
 * jbInit, because jbInit reads all three to build the layout.
 */
public class SearchFilterJTableJPanel extends JPanel implements Serializable
{
     /**
      * Created by each constructor before jbInit; every search, sort and selection call goes
      * through it.
      */
     private SearchFilterJTable searchFilterJTable = null;

     private JPanel jPanel1 = null;
     private JPanel jPanel2 = null;
     private JButton viewSelectionButton = null;
     private JButton exitButton = null;
     private JLabel autoFindLabel = null;
     private JLabel subStrFilterLabel = null;
     private JScrollPane jScrollPane1 = null;
     private JTextField dataEntryField = null;
     private JTextField subStrFilterField = null;
     private JCheckBox sortOption = null;
     private JCheckBox allFieldsOption = null;
     private JCheckBox caseSensitiveOption = null;
     /**
      * Stays hidden until the Sort box is checked; its item index order matches sort types 1
      * (ascending) and 2 (descending) in SelectionListener.
      */
     private JComboBox nameCombo = null;
     /**
      * Holds the Auto Find field text, read from the field after each key.
      */
     private StringBuffer autoFindString = new StringBuffer(50);
     /**
      * Holds the Sub-String Filter field text, read from the field after each key.
      */
     private StringBuffer searchFindString = new StringBuffer(50);
    
     /**
      * Only built when beanConstraint equals DIALOGFORM, so it stays null, and getDialog returns
      * null, for the other modes.
      */
     private JDialog dialog;
     /**
      * Read once by jbInit for the scroll pane border and the dialog title, so setTitle after
      * construction changes neither.
      */
     private String title = "Table Selection Form";
     /**
      * Refreshed from the table's selected column by autoFind and filterTable, and also used as
      * the column that sorting is applied to.
      */
     private int autoFindCol = 0;
     /**
      * Match count left by the last filterTable run; autoFind skips its search while this is 0 and
      * filter text is present.
      */
     private int filterRange = 0;
     // Which parts besides the table are laid out (TABLE, BUTTONS, TEXTFIELDS or DIALOGFORM).
     private int beanConstraint;

    public static final int DEFAULT_ROWS = 50;        // Default number of table rows.
    public static final int DEFAULT_COLS = 7;         // Default number of table columns.
    public static final int DEFAULT_COL_WIDTH = 25;   // Default column width.
    
    /**
     * The values rise so that jbInit can use >= tests: BUTTONS and above add buttons, TEXTFIELDS
     * and above add the data entry box, and only DIALOGFORM adds the dialog.
     */
    public static final int TABLE = 0;       // Just the table.
    public static final int BUTTONS = 10;    // Table plus buttons.
    public static final int TEXTFIELDS = 20; // Table plus textfields and buttons.
	public static final int DIALOGFORM = 30; // Table plus dialog form of buttons and text fields.
       
     /* Default constructor */
     public SearchFilterJTableJPanel()
     {
    	  super();
    	  beanConstraint = SearchFilterJTableJPanel.TABLE;
          // Uses a fixed 30-row, 4-column table and the TABLE layout.
          searchFilterJTable = new SearchFilterJTable(30, 4);
         // Any exception from jbInit is printed and swallowed, so construction completes even if
         // the widgets after the failing step were not built.
         try {
               jbInit();
         }
         catch (Exception e)  {
               e.printStackTrace();
         }
     }
    
     /* Constructor with row and column size parameters*/
     public SearchFilterJTableJPanel(int rows, int cols)
     {
          beanConstraint = SearchFilterJTableJPanel.TABLE;
          searchFilterJTable = new SearchFilterJTable(rows, cols);
         try {
               jbInit();
         }
         catch (Exception e)  {
               e.printStackTrace();
         }
     }
    
    /**
     * Same as the row/column form, but the given title is used for the border, and also for the
     * dialog title when that mode is chosen.
     */
    public SearchFilterJTableJPanel(String title, int rows, int cols)
    {
         beanConstraint = SearchFilterJTableJPanel.TABLE;
         this.title = title;
         searchFilterJTable = new SearchFilterJTable(rows, cols);
        try {
              jbInit();
        }
        catch (Exception e)  {
              e.printStackTrace();
        }
    }
    
    /* Constructor with bean constraint, row and column size parameters*/
    public SearchFilterJTableJPanel(int beanConstraint, int rows, int cols)
    {
         this.beanConstraint = beanConstraint;
         searchFilterJTable = new SearchFilterJTable(rows, cols);
        try {
              jbInit();
        }
        catch (Exception e)  {
              e.printStackTrace();
        }
    }
    
    /**
     * Takes title, layout mode and table size together; the pattern matches the other
     * constructors.
     */
    public SearchFilterJTableJPanel(String title, int beanConstraint, int rows, int cols)
    {
         this.beanConstraint = beanConstraint;
         this.title = title;
         searchFilterJTable = new SearchFilterJTable(rows, cols);
        try {
              jbInit();
        }
        catch (Exception e)  {
              e.printStackTrace();
        }
    }
    
     /* Constructor with array data and column name parameters*/
     public SearchFilterJTableJPanel(Object[][] data, Object[] columnNames)
     {
          beanConstraint = SearchFilterJTableJPanel.TABLE;
          searchFilterJTable = new SearchFilterJTable(data, columnNames);
         try {
               jbInit();
         }
         catch (Exception e)  {
               e.printStackTrace();
         }
     }
    
	/**
	 * Array-data form with a custom border title and the plain TABLE layout.
	 */
	public SearchFilterJTableJPanel(String title, Object[][] data, Object[] columnNames)
	{
		 beanConstraint = SearchFilterJTableJPanel.TABLE;
		 this.title = title;
		 searchFilterJTable = new SearchFilterJTable(data, columnNames);
		try {
			  jbInit();
		}
		catch (Exception e)  {
			  e.printStackTrace();
		}
	}
    /* Constructor with bean constraint, array data and column name parameters*/
    public SearchFilterJTableJPanel(int beanConstraint, Object[][] data, Object[] columnNames)
    {
         this.beanConstraint = beanConstraint;
         searchFilterJTable = new SearchFilterJTable(data, columnNames);
        try {
              jbInit();
        }
        catch (Exception e)  {
              e.printStackTrace();
        }
    }
    
    /**
     * Array-data form taking both a title and a layout mode; with DIALOGFORM the dialog is shown
     * before this returns.
     */
    public SearchFilterJTableJPanel(String title, int beanConstraint, Object[][] data, Object[] columnNames)
    {
         this.beanConstraint = beanConstraint;
         this.title = title;
         searchFilterJTable = new SearchFilterJTable(data, columnNames);
        try {
              jbInit();
        }
        catch (Exception e)  {
              e.printStackTrace();
        }
    }

     /* Constructor with vector data and column name parameters*/
     public SearchFilterJTableJPanel(Vector data, Vector columnNames)
     {
          beanConstraint = SearchFilterJTableJPanel.TABLE;
          searchFilterJTable = new SearchFilterJTable(data, columnNames);
         try {
               jbInit();
         }
         catch (Exception e)  {
               e.printStackTrace();
         }
     }
    
	/**
	 * Vector-data form with a custom border title and the plain TABLE layout.
	 */
	public SearchFilterJTableJPanel(String title, Vector data, Vector columnNames)
	{
		 beanConstraint = SearchFilterJTableJPanel.TABLE;
		 this.title = title;
		 searchFilterJTable = new SearchFilterJTable(data, columnNames);
		try {
			  jbInit();
		}
		catch (Exception e)  {
			  e.printStackTrace();
		}
	}
    /* Constructor with bean constraint, vector data and column name parameters*/
    public SearchFilterJTableJPanel(int beanConstraint, Vector data, Vector columnNames)
    {
         this.beanConstraint = beanConstraint;
         searchFilterJTable = new SearchFilterJTable(data, columnNames);
        try {
              jbInit();
        }
        catch (Exception e)  {
              e.printStackTrace();
        }
    }
    
    /**
     * Vector-data form taking both a title and a layout mode.
     */
    public SearchFilterJTableJPanel(String title, int beanConstraint, Vector data, Vector columnNames)
    {
         this.beanConstraint = beanConstraint;
         this.title = title;
         searchFilterJTable = new SearchFilterJTable(data, columnNames);
        try {
              jbInit();
        }
        catch (Exception e)  {
              e.printStackTrace();
        }
    }

    /**
     * Builds components in a fixed order: table setup, scroll pane, layout choice, buttons, data
     * entry box, accessibility text and then the dialog. The dialog must come last because it
     * packs and shows the finished panel.
     */
    private void jbInit() throws Exception 
    {

	  // Gives autoFind and filterTable a column to search before the user has clicked any header.
	  searchFilterJTable.setSelectedColumn(0); // Default first column.    	
	  // A header click clears both search fields; textFieldClearEvent skips this when the text
	  // fields were never built.
	  searchFilterJTable.getTableHeader().addMouseListener(        	
      	  new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                textFieldClearEvent(e);
            }
       });
	  
	    jScrollPane1 = new JScrollPane();
	    jScrollPane1.setPreferredSize(new Dimension(500, 200));
	    jScrollPane1.setMinimumSize(new Dimension(500, 50));
	    // The title is read here, which is why later title changes do not reach the border.
	    jScrollPane1.setBorder(new TitledBorder(new EtchedBorder(), title));
	    jScrollPane1.setColumnHeader(jScrollPane1.getColumnHeader());
	    jScrollPane1.setViewportBorder(new EtchedBorder());
	    jScrollPane1.setViewportView(searchFilterJTable);
	    
	    // If this is a stand alone table then make the table layout fit to fill the bounds,
	    // otherwise use the graph paper layout.
	    if (beanConstraint == SearchFilterJTableJPanel.TABLE) {
	    	// A 1x1 grid stretches the scroll pane to fill the whole panel, so no Rectangle
	    	// constraints are needed in this mode.
	    	setLayout(new GridLayout(1,1));
	    	add(jScrollPane1);
	    }
	    else
	    	setLayout(new GraphPaperLayout(new Dimension(110, 80)));
	    
	    // BUTTONS, TEXTFIELDS and DIALOGFORM all reach this block.
	    if (beanConstraint >= SearchFilterJTableJPanel.BUTTONS) {

		    jPanel1 = new JPanel();
		    jPanel1.setBorder(new EtchedBorder());
		    jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.X_AXIS));
		    
		    // Needed so the following buttons are centered.
		    jPanel1.add(Box.createHorizontalGlue());

		    viewSelectionButton = new JButton("View Selection");
		    viewSelectionButton.addActionListener(new java.awt.event.ActionListener() {
		      public void actionPerformed(ActionEvent e) {
		        viewSelectionButtonActionPerformed(e);
		      }
		    });
		    jPanel1.add(viewSelectionButton);
		    jPanel1.add(Box.createHorizontalStrut(5));

		    exitButton = new JButton("Exit");
		    exitButton.addActionListener(new java.awt.event.ActionListener() {
		      public void actionPerformed(ActionEvent e) {
		        exitButtonActionPerformed(e);
		      }
		    });
		    jPanel1.add(exitButton);
		    
		    // Pairs with the leading glue so the buttons stay centred as the panel widens.
		    jPanel1.add(Box.createHorizontalGlue());
		    
		    // Placed at y 68, below the table, which ends at 65 whether it starts at 0 or 20.
		    add(jPanel1, new Rectangle(24, 68, 60, 10));
		    
		    // If just the buttons, then turn sorting on.
		    if (beanConstraint == SearchFilterJTableJPanel.BUTTONS) {
		    	// BUTTONS mode has no Sort checkbox, so sorting is switched on here; in the
		    	// text-field modes it stays off until Sort is checked.
		    	searchFilterJTable.setSortMode(true);
		    }

	    }
	    
	    // Only TEXTFIELDS and DIALOGFORM reach this block and create the fields that autoFind and
	    // subStringFilter read.
	    if (beanConstraint >= SearchFilterJTableJPanel.TEXTFIELDS) {
	    	
		    jPanel2 = new JPanel();
		    // The grid fills row by row. Row 1 is the auto find label, its field and the sort
		    // panel; row 2 is the filter label, its field and All Fields; row 3 is a blank label,
		    // Case Sensitive and an empty cell.
		    jPanel2.setLayout(new GridLayout(3, 3, 5, 5));
		    jPanel2.setPreferredSize(new Dimension(150, 90));
		    jPanel2.setBorder(new TitledBorder(new EtchedBorder(), "Data Entry Box"));

		    autoFindLabel = new JLabel("Auto Find:");
		    autoFindLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		    jPanel2.add(autoFindLabel);

		    dataEntryField = new JTextField();
		    dataEntryField.setPreferredSize(new Dimension(4, 15));
		    // keyReleased is used because the field text already contains the typed key by the
		    // time autoFind reads it.
		    dataEntryField.addKeyListener(
		      new KeyAdapter() {
		        public void keyReleased(KeyEvent e) {
		          autoFind(e);
		        }
		     });
		    
		    jPanel2.add(dataEntryField);
		    
		    // Nested items 'sortable' checkbox and combobox with ascending/descending choices.
		    sortOption = new JCheckBox("Sort", false);

		    // Listener for JCheckBoxes and JComboBox.
		    SelectionListener listener = new SelectionListener();

		    sortOption.setMnemonic(KeyEvent.VK_1);
		    sortOption.addItemListener(listener);

		    // The sub-panel keeps the Sort checkbox and the order combo together in one grid cell.
		    JPanel aPanel = new JPanel();
		    aPanel.setLayout(new GraphPaperLayout(new Dimension(85, 10)));
		    aPanel.add(sortOption, new Rectangle(0, 0, 28, 10));

		    String[] selOptions = { "Ascending",
		                            "Descending"
		                          };

		    nameCombo = new JComboBox(selOptions);
		    nameCombo.addItemListener(listener);
		    // Shown and hidden again by SelectionListener as Sort is checked or unchecked.
		    nameCombo.setVisible(false);
		    aPanel.add(nameCombo, new Rectangle(28, 0, 51, 10));
		    jPanel2.add(aPanel);

		    subStrFilterLabel = new JLabel("Sub-String Filter:");
		    subStrFilterLabel.setAlignmentX(10.0f);
		    subStrFilterLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		    jPanel2.add(subStrFilterLabel);
		    
		    subStrFilterField = new JTextField();
		    subStrFilterField.setPreferredSize(new Dimension(4, 15));
		    subStrFilterField.addKeyListener(
		      new KeyAdapter() {
		        public void keyReleased(KeyEvent e) {
		          subStringFilter(e);
		        }
		     });
		    jPanel2.add(subStrFilterField);
		    
		    allFieldsOption = new JCheckBox("All Fields", false);
		    allFieldsOption.setMnemonic(KeyEvent.VK_2);
		    allFieldsOption.addItemListener(listener);
		    jPanel2.add(allFieldsOption);

		    // Starts checked; the listener only forwards later changes, so the table model's case
		    // flag is not set from this initial value here.
		    caseSensitiveOption = new JCheckBox("Case Sensitive", true);
		    caseSensitiveOption.setMnemonic(KeyEvent.VK_3);    
		    caseSensitiveOption.addItemListener(new ItemListener() {
	          public void itemStateChanged(ItemEvent e) {
	            // Unchecking makes the table model ignore case, and checking it again turns case
	            // matching back on.
	            if (e.getStateChange() == ItemEvent.DESELECTED)
	              searchFilterJTable.getTableModel().setCaseSensitive(false);
	            else
	              searchFilterJTable.getTableModel().setCaseSensitive(true);
	          }
	        });

		    // An empty label shifts the Case Sensitive box into the second column of the last row.
		    jPanel2.add(new JLabel());
		    jPanel2.add(caseSensitiveOption);

		    // The data entry box takes y 0 to 15, and the table starts at y 20 underneath it.
		    add(jPanel2, new Rectangle(5, 0, 100, 15));    
		    add(jScrollPane1, new Rectangle(5, 20, 100, 45));
	   
	    }
	    else {
	    	// Without the data entry box the table takes the full height from y 0 to 65.
	    	add(jScrollPane1, new Rectangle(5, 0, 100, 65));
	    }

	    // Set the accessible name and description for all GUI widgets.
	    if (beanConstraint >= SearchFilterJTableJPanel.TEXTFIELDS) {
	    // These guards use the same thresholds as creation, because the widgets are null in the
	    // lower modes.
	    autoFindLabel.getAccessibleContext().setAccessibleName("label for autoFind");
	    autoFindLabel.getAccessibleContext().setAccessibleDescription("label for autoFind");
	    }

	    if (beanConstraint >= SearchFilterJTableJPanel.BUTTONS) {
	    viewSelectionButton.getAccessibleContext().setAccessibleName("button for viewSelection");
	    viewSelectionButton.getAccessibleContext().setAccessibleDescription("button for viewSelection");

	    exitButton.getAccessibleContext().setAccessibleName("button for exit");
	    exitButton.getAccessibleContext().setAccessibleDescription("button for exit");
	    }

	    if (beanConstraint >= SearchFilterJTableJPanel.TEXTFIELDS) {
	    subStrFilterLabel.getAccessibleContext().setAccessibleName("label for subStrFilter");
	    subStrFilterLabel.getAccessibleContext().setAccessibleDescription("label for subStrFilter");

	    dataEntryField.getAccessibleContext().setAccessibleName("data entry field");
	    dataEntryField.getAccessibleContext().setAccessibleDescription("data entry field");

	    subStrFilterField.getAccessibleContext().setAccessibleName("sub string filter field");
	    subStrFilterField.getAccessibleContext().setAccessibleDescription("sub string filter field");

	    sortOption.getAccessibleContext().setAccessibleName("sort option");
	    sortOption.getAccessibleContext().setAccessibleDescription("sort option");

	    allFieldsOption.getAccessibleContext().setAccessibleName("all fields option");
	    allFieldsOption.getAccessibleContext().setAccessibleDescription("all fields option");

	    caseSensitiveOption.getAccessibleContext().setAccessibleName("caseSensitive option");
	    caseSensitiveOption.getAccessibleContext().setAccessibleDescription("caseSensitive option");

	    nameCombo.getAccessibleContext().setAccessibleName("name combo box");
	    nameCombo.getAccessibleContext().setAccessibleDescription("name combo box");
	    }

		if (beanConstraint == SearchFilterJTableJPanel.DIALOGFORM) {
            // The dialog is owned by a new, never-shown JFrame, and closing it through the window
            // controls ends the JVM.
            dialog = new JDialog(new JFrame(), "SearchFilterJTableJPanel");
            dialog.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) { 
				  	dialog.setVisible(false);
                    dialog.dispose(); 
                    System.exit(0); 
                }
            });
            // Adding the panel to the dialog happens inside construction, so the caller gets a
            // panel that is already shown in a window.
            dialog.getContentPane().add(this);
            dialog.setTitle(title);
            dialog.pack();
            dialog.show();
		}

    }

	/**
	 * Prints the selected row's values to standard output, two spaces apart, and always ends with
	 * a newline, which is printed alone when nothing is selected.
	 */
	public void displaySelectedRow()
	{
		Object[] rowData = searchFilterJTable.getSelectedRowData();
		
		if (rowData != null) {
			for(int i=0;i<rowData.length;i++)
	        	System.out.print(rowData[i]+"  ");
		}
	    System.out.println("");
	}
	
	/**
	 * Selects rows 0 to range-1 of the view. For example, range 3 with either search text
	 * non-empty selects rows 0 to 2, while range 0, or both buffers empty, clears the selection.
	 */
	private void updateTableRange(int range)
	{
		if (range > 0 && (searchFindString.length() > 0 || autoFindString.length() > 0))
			searchFilterJTable.setRowSelectionInterval(0, range - 1);
		else
			searchFilterJTable.clearSelection();
	}

    /**
    * Updates the sub-string filter from the typed key and filters the table.
    */
    public int subStringFilter(KeyEvent evt)
    {
       int len = 0;
       int newRange = 0;
       int lastlen = searchFindString.length();
       int keyCode = evt.getKeyCode();
       char charKey = evt.getKeyChar();

       // Backspace (8) and codes from VK_SPACE (32) upward pass this test. Enter, Tab, Shift, Ctrl
       // and Alt fall below 32 and are ignored. Arrow keys (37 to 40) pass, so they re-run the
       // filter with unchanged text.
       if ((keyCode >= evt.VK_SPACE) || (keyCode == evt.VK_BACK_SPACE)) {
          // With a field present the buffer is rebuilt from the whole field text, which also picks
          // up edits in mid-string. The append and delete branches only apply when no field
          // exists.
          if (subStrFilterField != null) {
             searchFindString.setLength(0);
             searchFindString.append(subStrFilterField.getText());
          }
          else
          if (keyCode != evt.VK_BACK_SPACE) {
             searchFindString.append(charKey);
          }
          else
          if (lastlen > 0) {
             searchFindString.deleteCharAt(lastlen-1);
          }

          // The filter runs only for keys that passed the test above, and it refreshes filterRange
          // as it goes.
          filterTable();
       }
       
       // Returns the count left by filterTable, or the previous count when the key was ignored.
       return filterRange;
    }

	/**
	 * Counts matches for searchFindString, narrows them by autoFindString when any match, stores
	 * the result in filterRange and selects that many top rows.
	 */
	private void filterTable()
	{
	     int i = 0;
	     int len = 0;
	     int newRange = 0;
	
	     // If not in multiple columns mode then check the selected column.  Otherwise check
	     // all columns and keep the largest match count.
	     if (searchFilterJTable.getMultiColMode()) {
	        for (i=0; i < searchFilterJTable.getCols(); i++) {
	           int num = searchFilterJTable.searchFind(i, searchFindString.toString());
	           if (num > len) {
	              len = len + (num - len);
	           }
	        }
	     }
	     else
	        len = searchFilterJTable.searchFind(
	                 searchFilterJTable.getSelectedColumn(), searchFindString.toString());
                 
       // The auto find narrowing runs only when the filter matched something; otherwise len stays
       // 0 and the selection is cleared.
       if (len > 0) {
          // Narrow the filtered rows by the current auto find string.
          autoFindCol = searchFilterJTable.getSelectedColumn();
          len = searchFilterJTable.autoFind(autoFindCol, autoFindString.toString());
       }
       
       // The final count is stored here, and autoFind later uses it to decide whether to search at
       // all.
       filterRange = len;
       
       updateTableRange(len);
	}

    /**
     * Rebuilds autoFindString from the field and runs the table's auto find on the selected
     * column. It then re-sorts that column if sort mode is on, selects the matched top rows and
     * returns their count.
     */
    public int autoFind(KeyEvent evt)
    {
        int lastlen = autoFindString.length();
        char ss = evt.getKeyChar();
        int keyCode = evt.getKeyCode();
        int range = 0;

        // Uses the same key test as subStringFilter, so Enter and the modifier keys leave
        // everything unchanged and the method returns 0.
        if ((keyCode >= evt.VK_SPACE) || (keyCode == evt.VK_BACK_SPACE)) {
           if (dataEntryField != null) {
                autoFindString.setLength(0);
                autoFindString.append(dataEntryField.getText());
           }
           else
           if (keyCode != evt.VK_BACK_SPACE) {
                autoFindString.append(ss);
           }
           else
           if (lastlen > 0) {
                 autoFindString.deleteCharAt(lastlen-1);
           }

           // Skips the search while the sub-string filter has text but matched nothing. For
           // example, filter text "xyz" with filterRange 0 leaves range at 0, and the selection is
           // cleared.
           if (filterRange > 0 || searchFindString.length() == 0) {
               // Only refreshed inside the gate; when the search is skipped, the sort below uses
               // the previously stored column.
               autoFindCol = searchFilterJTable.getSelectedColumn();
               range = searchFilterJTable.autoFind(autoFindCol, autoFindString.toString());
           }

           // Re-apply the sort on the auto find column (sort type 1 is ascending).
           if (searchFilterJTable.getSortMode()) 
           {
	             // The table's sort type decides the order: type 1 sorts ascending, and any other
	             // value sorts descending.
	             if (searchFilterJTable.getSortType() == 1)
			           searchFilterJTable.getSorter().sortByColumn(autoFindCol, true);
	             else
			           searchFilterJTable.getSorter().sortByColumn(autoFindCol, false);
           }
           // Runs even when the search was skipped, so a skipped search always clears the
           // selection.
           updateTableRange(range);
	     }

        // Returns 0 for ignored keys and for skipped searches.
        return range;
    }                   

    private void viewSelectionButtonActionPerformed(ActionEvent e)
    {
    	// Only wired up in BUTTONS mode and above; it prints to the console rather than to the
    	// panel.
    	displaySelectedRow();
    }

    private void exitButtonActionPerformed(ActionEvent e)
    {
    	// Hides the panel and then ends the whole JVM, not just this window.
    	setVisible(false); 
    	System.exit(0);
    }

    private void textFieldClearEvent(MouseEvent e)
    {
    	// clearTextFields dereferences both fields, so this guard keeps header clicks harmless in
    	// the TABLE and BUTTONS modes.
    	if (dataEntryField != null)
    		clearTextFields();
    }    

    /**
     * Must only be called in TEXTFIELDS or DIALOGFORM mode, because it uses both text fields
     * without a null check.
     */
    public void clearTextFields()
    {
    	dataEntryField.setText(null);
    	subStrFilterField.setText(null);
        autoFindString.setLength(0);
        // filterRange keeps its old value, but the autoFind gate below still passes because
        // searchFindString is now empty.
        searchFindString.setLength(0);
	    searchFilterJTable.clearSelection();
        // A synthetic backspace leaves the emptied buffer empty, since the field is empty. It
        // re-runs auto find with an empty string, re-sorts if sort mode is on, and clears the
        // selection through updateTableRange.
        autoFind(new KeyEvent(this, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_BACK_SPACE, KeyEvent.CHAR_UNDEFINED));
    }

    /**
     * Demo entry point: builds a DIALOGFORM panel from sample rows, and the constructor itself
     * packs and shows the dialog.
     */
    public static void main(String[] args)
    {

        String[] columnNames = { " Synonym Name", "CAS Number",    "DOT Placard No.", "MILCODE"};      
        String[][] data = {
         {"Methylene Chloride",  "270-69-9", "1231", "XY"},
         {"Methyl Ethyl Ketone", "320-67-7", "3211", "US"},
         {"hydrazine",           "732-82-7", "6261", "PS"},
         {"Propylene Glycol",    "528-32-1", "7664", "XY"},
         {"Tricloro Ethane",     "133-42-4", "6477", "VX"},
         {"benzyl peroxide",     "144-92-4", "9832", "VI"},
         {"sodium nitrite",      "131-22-4", "1474", "VY"},
         {"Tricloro Propane",    "132-42-4", "4477", "VX"},
         {"1,3 di-Bromo Pentane","255-23-6", "4883", "GS"},
         {"Tricloro Butane",     "122-42-4", "3477", "VX"},
         {"polybutadiene",       "787-22-4", "6617", "VX"},
         {"1,2,4 tri-Bromo Octane","299-24-4","1617","VX"},
         {"di-cloro Butane",     "212-42-4", "5677", "VX"},
         {"formic acid",         "292-33-7", "8147", "TX"},
         {"tricloro Hexane",     "722-42-4", "1477", "VX"},
         {"IsoPhenyl di-isocyante","722-21-8","3993","ZW"},
         {"1,2 di-Bromo Methane","455-23-6", "3883", "VZ"},
         {"Ammonium Nitrate",    "992-55-2", "7233", "AW"},
         {"1,2 di-Floro Methane","222-23-6", "1883", "GS"},
         {"dicloro Heptane",     "422-42-4", "1427", "VX"},
         {"tri-nitro toluene",   "938-42-1", "2832", "NX"},
         {"dioxyammonium dinitrate","334-42-4","9427","VX"},
         {"Pentene",             "675-23-6", "8823", "IW"},
         {"1,2 di-Bromo hexane", "221-21-6", "4181", "VX"},
         {"1,4 di-Bromo hexane", "255-23-6", "4883", "VX"},
         {"Toluene",             "235-23-6", "4233", "IW"},
         {"sodium hypochlorite", "636-22-6", "5533", "IP"},
         {"1,3 di-Floro Pentane","323-22-6", "2883", "GS"},
         {"2,3 di-Floro Pentane","823-22-6", "1883", "GS"},
         {"Ammonium Perchlorate","344-23-7", "3288", "DE"}
      };

      // The following form is displayed with the button/textfield constraints
      new SearchFilterJTableJPanel("Table Selection Form",
    		  											SearchFilterJTableJPanel.DIALOGFORM, data, columnNames);
    }

	public int getAutoFindCol()
	{
		return autoFindCol;
	}

	/**
	 * Returns the live buffer rather than a copy, so edits made by the caller change what the next
	 * filterTable narrows by.
	 */
	public StringBuffer getAutoFindString()
	{
		return autoFindString;
	}

	public int getBeanConstraint()
	{
		return beanConstraint;
	}

	public JComboBox getComboBox()
	{
		return nameCombo;
	}

	public JDialog getDialog()
	{
		return dialog;
	}

	public int getFilterRange()
	{
		return filterRange;
	}

	public SearchFilterJTable getSearchFilterJTable()
	{
		return searchFilterJTable;
	}

	/**
	 * Returns the live filter buffer, and autoFind's gate reads its length.
	 */
	public StringBuffer getSearchFindString()
	{
		return searchFindString;
	}

	public String getTitle()
	{
		return title;
	}

	/**
	 * Only stores the value; the layout was already built in the constructor, so nothing is
	 * rearranged.
	 */
	public void setBeanConstraint(int beanConstraint)
	{
		this.beanConstraint = beanConstraint;
	}

	/**
	 * Only stores the value; the border and dialog already hold the old title.
	 */
	public void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * Uses the default serialized form of the non-transient fields.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
	    out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
	    in.defaultReadObject();
	}

	public JButton getViewSelectionButton()
	{
		return viewSelectionButton;
	}

	public JButton getExitButton()
	{
		return exitButton;
	}

	public JCheckBox getSortOption()
	{
		return sortOption;
	}

	public JCheckBox getAllFieldsOption()
	{
		return allFieldsOption;
	}

	public JCheckBox getCaseSensitiveOption()
	{
		return caseSensitiveOption;
	}

	public JLabel getAutoFindLabel()
	{
		return autoFindLabel;
	}

	public JLabel getSubStrFilterLabel()
	{
		return subStrFilterLabel;
	}

	public JPanel getJPanel1()
	{
		return jPanel1;
	}

	public JPanel getJPanel2()
	{
		return jPanel2;
	}

	public JScrollPane getJScrollPane1()
	{
		return jScrollPane1;
	}

	public JTextField getdataEntryField()
	{
		return dataEntryField;
	}

	public JTextField getsubStrFilterField()
	{
		return subStrFilterField;
	}

	/**
	 * Replaces the field reference only, so the label added to the data entry box is still the one
	 * on screen.
	 */
	public void setautoFindLabel(JLabel label)
	{
		autoFindLabel = label;
	}

	public void setsubStrFilterLabel(JLabel label)
	{
		subStrFilterLabel = label;
	}

  /**
   * One instance listens to Sort, All Fields and the order combo, and it tells them apart by
   * comparing the event source.
   */
  class SelectionListener implements ItemListener {
	    public void itemStateChanged(ItemEvent e) {
	      ItemSelectable seleter = e.getItemSelectable();

		  if (seleter == sortOption) {
	        if (e.getStateChange() == ItemEvent.SELECTED) {
	           // Sorting forces single-column mode. Unticking All Fields fires that box's
	           // DESELECTED event, which re-runs filterTable on the selected column.
	           searchFilterJTable.setMultiColMode(false);
	           allFieldsOption.setSelected(false);
	           searchFilterJTable.setSortMode(true);
	           // The first sort after checking Sort is always ascending on autoFindCol, and the
	           // stored sort type is left unchanged.
	           searchFilterJTable.getSorter().sortByColumn(autoFindCol, true);
	           nameCombo.setVisible(true);
	        }
	        else
	        if (e.getStateChange() == ItemEvent.DESELECTED) {
	          searchFilterJTable.setSortMode(false);
	          nameCombo.setVisible(false);
	       }
	     }
	     else
	     if (seleter == allFieldsOption) {
	        // Switching All Fields on or off re-filters at once with the current filter text.
	        if (e.getStateChange() == ItemEvent.SELECTED) {
	            searchFilterJTable.setMultiColMode(true);
	            filterTable();
	         }
	        else
	        if (e.getStateChange() == ItemEvent.DESELECTED) {
	           searchFilterJTable.setMultiColMode(false);
	           filterTable();
	        }
	     }
	     else
	     if (seleter == nameCombo) {
	       // Sort type 1 is ascending, 2 is descending.
	       if (((String) e.getItem()).equals("Ascending")) {
	         searchFilterJTable.setSortType(1);
	         searchFilterJTable.getSorter().sortByColumn(autoFindCol, true);
	       }
	       else
	       if (((String) e.getItem()).equals("Descending")) {
	         searchFilterJTable.setSortType(2);
	         searchFilterJTable.getSorter().sortByColumn(autoFindCol, false);
	       }
	     }
	   }
	 }

}
