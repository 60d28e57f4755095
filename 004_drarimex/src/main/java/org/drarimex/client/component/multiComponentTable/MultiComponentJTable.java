package org.drarimex.client.component.multiComponentTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRelation;
import javax.accessibility.AccessibleRelationSet;
import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.drarimex.client.component.common.DateTimeSelectionJDialog;
import org.drarimex.client.component.common.JDateTimeChooser;
import org.drarimex.client.component.common.WholeNumberField;
import org.drarimex.common.Translate;
import org.drarimex.common.timesync.TimeSyncManager;

/**
 *
 * MultiComponentJTable is a sub-class of JTable that allows: <br>
 *
 *      1. column sorting
 *      2. per cell editor of any table component
 *      3. setting and getting the rows
 *      4. searching within a column
 *      5. setting fixed and variable number of rows
 *      6. setting an image's source in a cell
 *      7. setting any component of a cell
 *      8. clicking on any cell -- can use keyboard interface
 *      9. changing the contents of any cell programatically
 *      10. obtaining all data within a row
 *
 */
public class MultiComponentJTable extends JTable
{
   /**
   * The CLASS_MESSAGE variable provides the class name for messages of this class. 
   */
   public static final String CLASS_MESSAGE = "MultiComponentJTable ";
   
   /**
   * The DEFAULT_ROW_HEIGHT provides a default row height of 20 pixels for the JTable.
   */
   public static final int DEFAULT_ROW_HEIGHT = 20;
   
   /**
   * The DEFAULT_COL_WIDTH provides a default column width of 18 pixels for the JTable.
   */
   public static final int DEFAULT_COL_WIDTH  = 18;

   /**
   * The variable date is used to set a cell's date and time.
   */
   private java.sql.Date date = null;

   /**
   * The sortable model of this table.
   */
   private SortableTableModel myModel = null;

   /**
   * The newHeader is a JTableHeader object that is used to override the JTable's column header.
   */
   private JTableHeader newHeader = null;

   /**
   * The headerListener is a MouseListener that calls the sort button renderer.
   */
   private HeaderListener headerListener = null;

   /**
   * The scrollPane that holds this table.
   */
   private JScrollPane scrollPane = null;

   /**
   * The rowHeaderVec is a Vector of row numbers used for the scroll pane's row header viewport.
   */
   private Vector rowHeaderVec = null;

   /**
   * The ListModel class provides a model for a JList.
   */
   private ListModel listModel = null;

   /**
   * The rowHeader is a JList used for the scroll pane's row header viewport.
   */
   private JList rowHeader = null;

   /**
   * The headerRenderer is a TableCellRenderer that allows display of sort arrows and string within a cell.
   */
   private SortButtonRenderer headerRenderer = null;

   /**
   * The RowColEditorModel class provides a model to set different editors for different columns per row
   */
   protected RowColEditorModel rm = null;

   /**
   * The MultiComponentJTable reference of this object.
   */
   private MultiComponentJTable parent = null;

   /**
   * The java.util.Calendar class.
   */
   private Calendar calendar = null;

   /**
   * The width of the MultiComponentJTable for use when a resize occurs.
   */
   private int width = 0;

   /**
   * The time zone used for date and calendar objects. 
   */
   private TimeZone timeZone = null;

   /**
    * Filled lazily by classForName the first time a renderer or editor for this type is set up;
    * shared by all tables.
    */
   static Class colorClass   = null;

   static Class integerClass = null;

   static Class sqlDateClass = null;
   
   /**
   * Constructor for MultiComponentJTable(), that takes an Object[] array and TimeZone object.
   * 
   * @param data Object[] array of column identifiers
   * @param tz TimeZone object used for date and calendar objects
   */
   public MultiComponentJTable(Object[] data, TimeZone tz)
   {
      // This temporary model is replaced by myModel right below.
      super(1, data.length); // Initialize for settting column headers

      myModel = new SortableTableModel(data,1); // New SortableTableModel with 1 row

      setModel(myModel); // Set the JTable to the model

      // Make sure that the MultiComponentJTable is set for columns
      if(getAutoCreateColumnsFromModel())
      {
         // Needed because tableChanged is overridden. setModel reports the new model through
         // tableChanged, which no longer creates TableColumns, so without this call the table
         // would show no columns for the new model.
         createDefaultColumnsFromModel();
      }
      
      // These column-identifier constructors do not run init, so no color, date or integer editors
      // and no row header are installed. The scroll pane made here is later reused by init, which
      // builds one only when none exists.
      timeZone = tz;

      // Set up the JScrollPane for the JTable that will be returned
      scrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                                   ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
 
      scrollPane.setDoubleBuffered(true);
 
      // Place the JTable within the JScrollPane
      scrollPane.setViewportView(this);

      // Place an EtchedBorder around the JViewPort of the JScrollPane so there
      // is a visible separation between the table and its title.
      scrollPane.setViewportBorder(new EtchedBorder());

      revalidate();
   }
   
   /**
   * Constructor for MultiComponentJTable(), that takes a Vector of column identifiers
   * and a TimeZone object.
   * 
   * @param vec Vector of column identifiers
   * @param tz TimeZone object used for date and calendar objects
   */
   public MultiComponentJTable(Vector vec, TimeZone tz)
   {
      super(1, vec.size()); // Initialize for settting column headers

      myModel = new SortableTableModel(vec,1); // New SortableTableModel with 1 row

      setModel(myModel); // Set the JTable to the model

      // Make sure that the MultiComponentJTable is set for columns
      if(getAutoCreateColumnsFromModel())
      {
         createDefaultColumnsFromModel();
      }
      
      timeZone = tz;

      // Set up the JScrollPane for the JTable that will be returned
      scrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                                   ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
 
      scrollPane.setDoubleBuffered(true);
 
      // Place the JTable within the JScrollPane
      scrollPane.setViewportView(this);

      // Place an EtchedBorder around the JViewPort of the JScrollPane so there
      // is a visible separation between the table and its title.
      scrollPane.setViewportBorder(new EtchedBorder());

      revalidate();
   }
   
   /**
   * Constructor for MultiComponentJTable(), that takes an (Object[][] and String[])
   *
   * @param data 2-D array of rows and columns
   * @param colHeaders Array of Strings used as column headers
   */
   public MultiComponentJTable(Object[][] data, String[] colHeaders)
   {
      // Use the SortableTableModel
      myModel = new SortableTableModel(data, colHeaders);
      setModel(myModel); // Set table's model
      
      // Any exception from init is printed and swallowed, leaving the table partly set up.
      try
      {
         init(false); // Initialize the JTable object to visual 
      }
      catch(Exception e)
      {
         System.err.println("MultiComponentJTable(): "+e.toString());  
      }
   }

   /**
   * Constructor for MultiComponentJTable(), that takes a Vector of data to be inserted into the table and
   * a Vector of Strings of column headers.
   *
   * @param vec The JTable's data.
   * @param colHeaders The header names of the columns of the JTable.
   * @exception JTableDataVectorException If data is not a "Vector of Vectors of Objects."
   */
   public MultiComponentJTable(Vector vec, Vector colHeaders)
   throws JTableDataVectorException
   {
      // Make sure that vec is a Vector of Vector
      if((vec != null) &&                           // The Vector of data is not null
         (vec.size() > 0) &&                        // Make sure data dimension != 0
         (vec.elementAt(0) instanceof Vector))      // First Vector's elements are of type Vector
      {
         // Use the SortableTableModel
         myModel = new SortableTableModel(vec, colHeaders);
         
         setModel(myModel); // Set table's model
         
         try
         {
            init(false); // Initialize the JTable object to be visual
         }
         catch(Exception e)
         {
            System.err.println("MultiComponentJTable(): "+e.toString());  
         }
      }
      else
      {
         // Thrown for null data, empty data, or a first element that is not a Vector. Later
         // elements are not checked.
         throw new JTableDataVectorException("Data not Vector of Vectors");
      }
   }

   /**
   * Constructor for MultiComponentJTable(), that takes a Vector of data to be inserted into the table and
   * an array of Strings of column headers.
   *
   * @param vec The JTable's data.
   * @param colHeaders The header names of the columns of the JTable.
   * @exception JTableDataVectorException If data is not a "Vector of Vectors of Objects."
   */
   public MultiComponentJTable(Vector vec, String[] colHeaders)
   throws JTableDataVectorException
   {
      // Make sure that vec is a Vector of Vector
      if((vec != null) &&                           // The Vector of data is not null
         (vec.size() > 0) &&                        // Make sure data dimension != 0
         (vec.elementAt(0) instanceof Vector))      // First Vector's elements are of type Vector
      {
         // Use the SortableTableModel
         myModel = new SortableTableModel(vec, Translate.getVector(colHeaders));
         
         setModel(myModel); // Set table's model
         
         try
         {
            init(false); // Initialize the JTable object to be visual
         }
         catch(Exception e)
         {
            System.err.println("MultiComponentJTable(): "+e.toString());  
         }
      }
      else
      {
         throw new JTableDataVectorException("Data not Vector of Vectors");
      }
   }

   /**
   * Constructor for MultiComponentJTable(), that takes an (Object[][] and String[]) and a boolean value denoting
   * use of a more complex java.util.Calendar.
   *
   * @param complexCalendar boolean toggle to set a more complex Calendar
   * @param data 2-D array of rows and columns
   * @param colHeaders Array of Strings used as column headers
   */
   public MultiComponentJTable(boolean complexCalendar, Object[][] data, String[] colHeaders)
   {
      // Use the SortableTableModel
      myModel = new SortableTableModel(data, colHeaders);
      setModel(myModel); // Set table's model
      
      try
      {
         init(complexCalendar); // Initialize the JTable object
      }
      catch(Exception e)
      {
         System.err.println("MultiComponentJTable(): "+e.toString());          
      }
   }

   /**
   * Constructor for MultiComponentJTable(), that takes a Vector of data to be inserted into the table,
   * a Vector of Strings of column headers, and a boolean toggle denoting use of a more complex
   * java.util.Calendar.
   *
   * @param complexCalendar boolean toggle to set a more complex Calendar
   * @param vec The JTable's data.
   * @param colHeaders The header names of the columns of the JTable.
   * @exception JTableDataVectorException If data is not a "Vector of Vectors of Objects."
   */
   public MultiComponentJTable(boolean complexCalendar, Vector vec, Vector colHeaders)
   throws JTableDataVectorException
   {
      // Make sure that vec is a Vector of Vector
      if((vec != null) &&                           // The Vector of data is not null
         (vec.size() > 0) &&                        // Make sure data dimension != 0
         (vec.elementAt(0) instanceof Vector))      // First Vector's elements are of type Vector
      {
         // Use the SortableTableModel
         myModel = new SortableTableModel(vec, colHeaders);

         setModel(myModel); // Set table's model

         try
         {
            init(complexCalendar); // Initialize the JTable object
         }
         catch(Exception e)
         {
            System.err.println("MultiComponentJTable(): "+e.toString());  
         }
      }
      else
      {
         throw new JTableDataVectorException("Data not Vector of Vectors");
      }
   }

   /**
   * Constructor for MultiComponentJTable(), that takes a Vector of data to be inserted into the table,
   * an array of Strings of column headers, and a boolean toggle denoting use of a more complex
   * java.util.Calendar.
   *
   * @param complexCalendar boolean toggle to set a more complex Calendar
   * @param vec The JTable's data.
   * @param colHeaders The header names of the columns of the JTable.
   * @exception JTableDataVectorException If data is not a "Vector of Vectors of Objects."
   */
   public MultiComponentJTable(boolean complexCalendar, Vector vec, String[] colHeaders)
   throws JTableDataVectorException
   {
      // Make sure that vec is a Vector of Vector
      if((vec != null) &&                           // The Vector of data is not null
         (vec.size() > 0) &&                        // Make sure data dimension != 0
         (vec.elementAt(0) instanceof Vector))      // First Vector's elements are of type Vector
      {
         // Use the SortableTableModel
         myModel = new SortableTableModel(vec, Translate.getVector(colHeaders));

         setModel(myModel); // Set table's model

         try
         {
            init(complexCalendar); // Initialize the JTable object
         }
         catch(Exception e)
         {
            System.err.println("MultiComponentJTable(): "+e.toString());  
         }
      }
      else
      {
         throw new JTableDataVectorException("Data not Vector of Vectors");
      }
   }

   /**
   * This private init method cannot be used by outside classes. The method
   * is called after the model has been set up.
   * 
   * @param complexCalendar boolean toggle to set a more complex Calendar
   * @exception Exception from every method call.
   */
   private void init(boolean complexCalendar)
   throws Exception
   {
      // The anonymous date listeners use parent to reach this table, because this inside them is
      // the listener. They read it only when they fire.
      parent = this;
      
      setUpColorRenderer();
      setUpColorEditor();

      setUpDateTimeRenderer();
      // True picks the editor that opens a DateTimeSelectionJDialog; false picks the one that
      // opens the JDateTimeChooser dialog.
      if(complexCalendar)
         setUpDateTimeEditor_1();
      else
         setUpDateTimeEditor_2();

      setUpIntegerEditor();

      setDoubleBuffered(true);

      // The next two method calls allow to turn on or off the grid
      setShowVerticalLines(true);
      setShowHorizontalLines(true);

      // Must come before setPreferredSizes, which multiplies the row count by the current row
      // height.
      setRowHeight(DEFAULT_ROW_HEIGHT); // Default row size

      setPreferredSizes(); // Set the prefferred size of this JTable

      // Columns keep their set widths and the horizontal scroll bar takes the overflow, instead of
      // columns being squeezed to the viewport width.
      setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // Allows for scroll bar

      // Set up the JScrollPane for the JTable that will be returned
      if(scrollPane == null)
      {
         scrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                                      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    
         scrollPane.setDoubleBuffered(true);
    
         // Place the JTable within the JScrollPane
         scrollPane.setViewportView(this);
    
         // Place an EtchedBorder around the JViewPort of the JScrollPane so there
         // is a visible separation between the table and its Title.
         scrollPane.setViewportBorder(new EtchedBorder());
      }

      // The scroll pane must exist by now because setupColHeaders installs the header into it.
      // Building the column header first also stops setupRowHeaders from doing it a second time.
      setupColHeaders(); // Set the column headers

      // Set up the row headers
      setupRowHeaders();
   }

   /**
   * This method sets a preferred size for the JTable based on the number of columns that are set
   * for the table. The maximum and minimum sizes are set to the preferred as well.
   */
   private void setPreferredSizes()
   {
      // Set the size of the table's width
      int colNum = getColumnCount();

      // Width grows per column in three steps. Example: 10 columns give 1400 pixels, 11 give 1760,
      // 14 give 2520. Height is rows times row height, e.g. 5 rows at 20 pixels give 100.
      if(colNum <= 10)
      width = colNum*140;
      else
      if(colNum <= 13)
      width = colNum*160;
      else
      width = colNum*180;

      // Set the size of the table's height
      int rowNum = getRowCount();
      int height = rowNum*getRowHeight();

      // Sets the table's size to the specified size.

      setPreferredSize(new Dimension(width, height));
      // Maximum and minimum equal the preferred size, so layout managers cannot stretch or shrink
      // the table away from the computed size.
      setMaximumSize(new Dimension(width, height));
      setMinimumSize(new Dimension(width, height));
   }

   /**
   * Sets the JTable's RowColEditorModel for setting each Cell to an editor.
   */
   public void setRowColEditor()
   {
      // Replaces any earlier RowColEditorModel, so per-cell editors registered before are dropped.
      // From then on, combo methods called with a row other than -1 use per-cell editors.
      rm = new RowColEditorModel();
   }

   /** 
    * A method for adding the MultiComponentTable to any JPanel or JFrame.
    */
   public JScrollPane getJScrollPane()
   {
      // Add this scroll pane, not the table, to a container. The table is already its viewport
      // view, and a component can have only one parent.
      return scrollPane;
   }

   /**
   * A interface method to provide the JTable a Title.
   *
   * @param title String object used to display above the table
   */
   public void setTitle(String title)
   {
      // Replaces the scroll pane's outer border; the etched viewport border set in setup stays.
      scrollPane.setBorder(new TitledBorder(new EtchedBorder(), title));
   }

   /**
   * A interface method to provide the JScrollPane corner components.
   *
   * @param key The corner's key
   * @param corner The component to place in the corner
   */
   public void setCorner(String key, Component corner)
   {
      // Null keys or corners are ignored. An unknown key is rejected by JScrollPane with
      // IllegalArgumentException.
      if((key != null) && (corner != null))
      {
         scrollPane.setCorner(key, corner);
      }
   }

   /**
   * A interface method to set a time zone for the MultiComponentJTable.
   *
   * @param timeZone java.util.TimeZone used for java.util.Calendar creation
   */
   public void setTimeZone(TimeZone timeZone)
   {
      this.timeZone = timeZone;
   }

   /**
   * A interface method to set a Calendar for the MultiComponentJTable.
   *
   * @param cal java.util.Calendar object
   */
   public void setCalendar(Calendar cal)
   {
      this.calendar = cal;
   }

   /**
   * A method to set a Calendar for the MultiComponentJTable from the table's time zone.
   */
   public void setCalendar()
   {
      // Set up the calendar to display while choosing date and time.
      calendar = Calendar.getInstance(timeZone, Locale.US);

      // Use the TimeSyncManager's time for all calendars
      calendar.setTime(TimeSyncManager.getDate(timeZone));
   }

   /********************************************************************************************
   ********************************COLUMN HEADER METHODS*************************************
   ********************************************************************************************/
   /**
   * Creates a rendered for each column bringing up an arrow button used for sorting.
   * 
   * A TableCellRenderer used to display each columns header.
   * 
   * Sets up master listener for all column headings.
   * 
   * A HeaderListener MouseAdaptor used as a MouseListener for MouseClick events.
   */
   public void setupColHeaders()
   {
      headerRenderer = new SortButtonRenderer();

      newHeader = getTableHeader(); // Set up the table's new header
      // Keeping columns in place keeps view and model column indexes equal. Many methods here pass
      // one column number both to the column model and to myModel or getColumnName. Enabling
      // reordering through setColReorderingAllowed makes those indexes diverge once a user drags a
      // column.
      newHeader.setReorderingAllowed(false);    // Columns cannot be relocated
      newHeader.setResizingAllowed(true);      // Columns can be resized


      if(headerListener != null)
         newHeader.removeMouseListener(headerListener);
      headerListener = new HeaderListener(newHeader, headerRenderer);

      // Add MouseListener to the JTable's column header.
      newHeader.addMouseListener(headerListener); // Add JTable's column header listener


      TableColumnModel model = getColumnModel();
      int n = model.getColumnCount();

      // Loop through each column and set its header renderer
      for(int i = 0; i <n; i++)
      {
         // Set the renderer of the TableColumn<i> to the specified HeaderRenderer
         model.getColumn(i).setHeaderRenderer(headerRenderer);
      }
      scrollPane.setColumnHeaderView(newHeader); // Set the scroll pane's column header to the new header

      // This event reaches the overridden tableChanged and only triggers a layout and repaint. It
      // does not recreate the columns, so the sort header renderers set just above stay in place.
      myModel.fireTableStructureChanged();
   }


   /********************************************************************************************
   ********************************ROW HEADER METHODS*****************************************
   ********************************************************************************************/
    /**
   * This details the row header's specification in the scroll pane <br><br>
   *
   * Creates the row header Vector <br>
   * Creates the listModel for display of the list model data <br>
   * Creates the row headers list <br>
   * Each cell has a fixed width/height <br>
   * Each cell is setup to be ran through a RowHeaderRenderer <br><br>
   * Scroll bar is labeled <br>
   * Scroll bar is set for automatic revalidation and repainting <br>
   */
   public void setupRowHeaders()
   {
      if(newHeader == null)
      {
         setupColHeaders(); // Set the column headers

         scrollPane.setColumnHeaderView(newHeader); // Set the scroll pane's column header to the new header
      }

      if(scrollPane != null)
      {
         // Labels are 1-based row numbers as text: 3 rows give "1", "2", "3".
         String space = new String("");
         int rows = this.getRowCount();
         // Create row header's contents
         rowHeaderVec = new Vector(rows);
         for(int i = 1; i <= rows; i++)
         {
            String num = space+i;
            rowHeaderVec.add(num);
            space = "";
         }
         // Create ListModel for accommodating the row headers
         listModel = new ListModel(rowHeaderVec);

         // Create a list and specify the ListModel
         rowHeader = new JList(listModel);

         // Fixed cell width for display
         rowHeader.setFixedCellWidth(45);

         // Fixed cell height for display
         rowHeader.setFixedCellHeight(this.getRowHeight());

         // Set the cell rendered to renderer specified
         rowHeader.setCellRenderer(new RowHeaderRenderer(this, scrollPane));

         // Set the scroll panes row header to the new row header
         scrollPane.setRowHeaderView(rowHeader);

         // revalidate and repaint the scroll pane for
         // presentation on the panel
         scrollPane.revalidate();
         scrollPane.repaint(); 
      }
   }

    /**
   * This details the row header update to reflect change in the number of rows in the MultiComponentJTable <br><br>
   *
   * Creates the row header Vector <br>
   * Creates the listModel for display of the list model data <br>
   * Creates the row headers list <br>
   * Each cell has a fixed width/height <br>
   * Each cell is setup to be ran through a RowHeaderRenderer <br><br>
   * Scroll bar is labeled <br>
   * Scroll bar is set for automatic revalidation and repainting <br>
   * Synchronized method <text>public synchronized void updateRowHeaders()</text><br><br>
   */
   public synchronized void updateRowHeaders()
   {
      if(scrollPane != null)
      {
         setPreferredSizes(); // Set the prefferred size of this JTable
         // Scrolls back to the top after the size change.
         scrollPane.getVerticalScrollBar().setValue(0);

         // Expects setupRowHeaders to have created rowHeaderVec already. This refills it in place
         // for the current row count.
         rowHeaderVec.clear();

         String space = new String("");
         int rows = this.getRowCount();
         // Create row header's contents
         for(int i = 1; i <= rows; i++)
         {
            String num = space+i;
            rowHeaderVec.add(num);
            space = "";
         }
         // Create ListModel for accommodating the row headers
         listModel = new ListModel(rowHeaderVec);

         // Create a list and specify the ListModel
         rowHeader = new JList(listModel);

         // Fixed cell width for display
         rowHeader.setFixedCellWidth(45);

         // Fixed cell height for display
         rowHeader.setFixedCellHeight(this.getRowHeight());

         // Set the cell rendered to renderer specified
         rowHeader.setCellRenderer(new RowHeaderRenderer(this, scrollPane));

         // Set the scroll panes row header to the new row header
         scrollPane.setRowHeaderView(rowHeader);

         // revalidate and repaint the scroll pane for
         // presentation on the panel
         scrollPane.revalidate();
         scrollPane.repaint(); 
      }
   }

   /**
   * This method should be called when a single row has been added to the JTable <br>
   * --- Possible conflicts of event dispatching may occur if this method is not called
   * in the event thread.
   */
   public void appendRowHeader()
   {
      if(scrollPane != null)
      {
         setPreferredSizes(); // Set the prefferred size of this JTable
         scrollPane.getVerticalScrollBar().setValue(0);

         String space = new String("");
         int rows = this.getRowCount();
         
         // Create row header's contents
         String num = space+rows;
         // Call this after the model row is added: the new label is the row count, e.g. "4" for
         // the fourth row.
         if(rowHeaderVec == null)
         {
            rowHeaderVec = new Vector(rows);
            for(int i = 1; i < rows; i++)
               rowHeaderVec.add(space+i);
         }
         rowHeaderVec.add(num);
         
         // Select the newly added row header
         if(rowHeader != null)
            rowHeader.setSelectedIndex(rows-1);

         // Create ListModel for accommodating the row headers
         listModel = new ListModel(rowHeaderVec);

         // Create a list and specify the ListModel
         rowHeader = new JList(listModel);

         // Fixed cell width for display
         rowHeader.setFixedCellWidth(45);

         // Fixed cell height for display
         rowHeader.setFixedCellHeight(this.getRowHeight());

         // Set the cell rendered to renderer specified
         rowHeader.setCellRenderer(new RowHeaderRenderer(this, scrollPane));

         // Set the scroll panes row header to the new row header
         scrollPane.setRowHeaderView(rowHeader);

         // revalidate and repaint the scroll pane for
         // presentation on the panel
         scrollPane.revalidate();
         scrollPane.repaint(); 
      }
   }

    /**
   * This method should be called when a single row has been inserted into the JTable <br>
   * --- Possible conflicts of event dispatching may occur if this method is not called
   * in the event thread.<br>
   * 
   * @param index The row target index
   */
   public void insertRowHeader(int index)
   {
      if(scrollPane != null)
      {
         setPreferredSizes(); // Set the prefferred size of this JTable
         scrollPane.getVerticalScrollBar().setValue(0);

         String space = new String("");
         
         // Create row header's contents
         String num = space+(index+1);
         // index is 0-based and the label 1-based, so inserting at index 2 adds "3".
         rowHeaderVec.insertElementAt(num, index); // Insert the new rowHeader at index target
         
         // Renumber the rest of the row headers
         int rows = myModel.getRowCount();
         String temp = "";
         // Relabels every entry after the inserted one. rows is read from the model, so the model
         // row must already be inserted. Example: labels "1","2","3", insert at 1 gives
         // "1","2","2","3"; the loop rewrites indexes 2 and 3 to "3","4".
         for(int i = index+1; i < rows; i++)
         {
            // Remove the current row header
            rowHeaderVec.removeElementAt(i);

            // Insert renumbered row header
            temp = temp+(i+1);

            rowHeaderVec.insertElementAt(temp, i);
            temp = "";
         }
         
         // Select the newly added row header
         rowHeader.setSelectedIndex(index);

         // Create ListModel for accommodating the row headers
         listModel = new ListModel(rowHeaderVec);

         // Create a list and specify the ListModel
         rowHeader = new JList(listModel);

         // Fixed cell width for display
         rowHeader.setFixedCellWidth(45);

         // Fixed cell height for display
         rowHeader.setFixedCellHeight(this.getRowHeight());

         // Set the cell rendered to renderer specified
         rowHeader.setCellRenderer(new RowHeaderRenderer(this, scrollPane));

         // Set the scroll panes row header to the new row header
         scrollPane.setRowHeaderView(rowHeader);

         // revalidate and repaint the scroll pane for
         // presentation on the panel
         scrollPane.revalidate();
         scrollPane.repaint(); 
      }
   }


   /**
   * This method should be called when a single row has been removed from the JTable <br>
   * --- Possible conflicts of event dispatching may occur if this method is not called
   * in the event thread.<br>
   * --- Synchronized method <text>public synchronized void removeRowHeader(int index)</text><br>
   *
   * @param index The target index of the row to be deleted.
   */
   public synchronized void removeRowHeader(int index)
   {

      if(scrollPane != null)
      {
         setPreferredSizes(); // Set the prefferred size of this JTable
         scrollPane.getVerticalScrollBar().setValue(0);
      
         // Delete the target row ID
         rowHeaderVec.remove(index);
         
         // Renumber the rest of the row headers
         int rows = rowHeaderVec.size();
         String temp = "";
         // Relabels every remaining entry to its position plus one. Example: "1","2","3" with
         // index 1 removed gives "1","3", and the loop turns that into "1","2".
         for(int i = 0; i < rows; i++)
         {
            // Remove the current row header
            rowHeaderVec.removeElementAt(i);

            // Re-Insert the row header with the new row number
            temp = temp+(i+1);
            
            rowHeaderVec.insertElementAt(temp, i);
            temp = "";
         }
         
         // Select the next row header of the deleted row header
         rowHeader.setSelectedIndex(index);

         // Create ListModel for accommodating the row headers
         listModel = new ListModel(rowHeaderVec);

         // Create a list and specify the ListModel
         rowHeader = new JList(listModel);

         // Fixed cell width for display
         rowHeader.setFixedCellWidth(45);

         // Fixed cell height for display
         rowHeader.setFixedCellHeight(this.getRowHeight());

         // Set the cell rendered to renderer specified
         rowHeader.setCellRenderer(new RowHeaderRenderer(this, scrollPane));

         // Set the scroll panes row header to the new row header
         scrollPane.setRowHeaderView(rowHeader);

         // revalidate and repaint the scroll pane for
         // presentation on the panel
         scrollPane.revalidate();
         scrollPane.repaint(); 
      }
   }

   /**
   * Set a JTable's cell's text color.
   */
   public void setTableCellColor(int row, int col, Color c)
   {      
      setCellSelectionEnabled(true);
      setRowSelectionInterval(row, row);
      setColumnSelectionInterval(col, col);

      setSelectionForeground(c);
      setCellSelectionEnabled(false);
   }

   /**
   * Allows column reordering attribute of JTableHeader to enable or disable
   *
   * @param enable Boolean value to enable(true) or disable(false) column reordering.
   */
   public void setColReorderingAllowed(boolean enable)
   {
      // getTableHeader is null when the table has no header, so nothing is changed then.
      newHeader = this.getTableHeader(); // Set up the table's new header

      if(newHeader != null)
      {
         newHeader.setReorderingAllowed(enable);
      }
   }

   /**
   * Allows column resize attribute of JTableHeader to enable or disable
   *
   * @param enable Boolean value to enable(true) or disable(false) column resize.
   */
   public void setColResizingAllowed(boolean enable)
   {
      newHeader = this.getTableHeader(); // Set up the table's new header

      if(newHeader != null)
      {
         newHeader.setResizingAllowed(enable);
      }
   }

   /***************************************************************************************************
   *********************************Add Data to JTable Methods******************************************
   ***************************************************************************************************/
   /**
   * Used for adding an Object[][] data aray to a JTable
   * 
   * @param data The Object[][] array
   * @param colHeaders The column names
   */
   public void addData(Object[][] data, String[] colHeaders)
   {
      // Use the SortableTableModel
      myModel = new SortableTableModel(data, colHeaders);

      myModel.setDataVector(data, colHeaders);
      
      setModel(myModel); // Set table's model

      // Make sure that the MultiComponentJTable is set for columns
      if(getAutoCreateColumnsFromModel())
      {
         // Required because the overridden tableChanged does not create columns for the new model.
         createDefaultColumnsFromModel();
      }

      try
      {
         // Runs the whole setup again: default renderers and editors, sizes, column headers and
         // row headers. The existing scroll pane is kept.
         init(false); // Initialize the JTable object to be visual
      }
      catch(Exception e)
      {
         System.err.println("MultiComponentJTable: "+
                            "addData(Object[][] data,String[] columnNames) "+e.toString());  
      }
   }
   
   /**
   * Used for adding a Vector of row Vectors to a JTable
   * 
   * @param rows The Vector of row Vectors
   * @param colHeaders The column names
   * @exception JTableDataVectorException If data is not a "Vector of Vectors of Objects."
   */
   public void addData(Vector rows, Vector colHeaders)
   throws JTableDataVectorException
   {
      // Make sure that vec is a Vector of Vector
      if((rows != null) &&                           // The Vector of data is not null
         (rows.size() > 0) &&                        // Make sure data dimension != 0
         (rows.elementAt(0) instanceof Vector))      // First Vector's elements are of type Vector
      {
         // Use the SortableTableModel
         myModel = new SortableTableModel(rows, colHeaders);

         myModel.setDataVector(rows, colHeaders);
         
         setModel(myModel); // Set table's model
         
         // Make sure that the MultiComponentJTable is set for columns
         if(getAutoCreateColumnsFromModel())
         {
            createDefaultColumnsFromModel();
         }
         
         try
         {
            init(false); // Initialize the JTable object to be visual
         }
         catch(Exception e)
         {
            System.err.println("MultiComponentJTable: "+
                            "AddData(Vector data,Vector columnNames) "+e.toString());  
         }
      }
      else // throw Exception
      {
         throw new JTableDataVectorException("Data not Vector of Vectors");
      }
   }
   
   /**
   * Used for adding a Vector of row Vectors to a JTable
   * 
   * @param vec The Vector of row Vectors
   * @param columnHeaders The column names
   * @exception JTableDataVectorException If data is not a "Vector of Vectors of Objects!"
   */
   public void addData(Vector vec, String[] columnHeaders)
   throws JTableDataVectorException
   {
      // Make sure that vec is a Vector of Vector
      if((vec != null) &&                           // The Vector of data is not null
         (vec.size() > 0) &&                        // Make sure data dimension != 0
         (vec.elementAt(0) instanceof Vector)) // The elements are of type Vector
      {
         // Only the first row is checked and trimmed. Vector.setSize drops its trailing values in
         // the caller's own Vector. Example: a first row of 5 values with 3 headers keeps its
         // first 3. Shorter rows and later rows are left as they are.
         Vector elem0 = (Vector)vec.elementAt(0);
         
         // Truncate the first row to the number of columns
         if(elem0.size() > columnHeaders.length)
         {
            elem0.setSize(columnHeaders.length);
         }
         System.out.println("        vec.size() = "+elem0.size());
         System.out.println("columnNames.length = "+columnHeaders.length);

         
         // Use the SortableTableModel
         myModel = new SortableTableModel(vec, Translate.getVector(columnHeaders));
         
         myModel.setDataVector(vec, Translate.getVector(columnHeaders));
         
         System.out.println("3 addData() Point 1");

         setModel(myModel); // Set table's model
         
         System.out.println("3 addData() Point 2");

         // Make sure that the MultiComponentJTable is set for columns
         if(getAutoCreateColumnsFromModel())
         {
            createDefaultColumnsFromModel();
            
            System.out.println("3 addData() Point 3");
         }
         
         System.out.println("3 addData() Point 4");

         try
         {
            init(false); // Initialize the JTable object to be visual
         }
         catch(Exception e)
         {
            System.err.println("MultiComponentJTable: "+
                               "AddData(Vector data,String[] columnNames) "+e.toString());  
         }
      }
      else // throw Exception
      {
         throw new JTableDataVectorException("Data not Vector of Vectors!");
      }
   }
   
   
   /**
   * Used for adding an Object[][] data aray to a JTable
   * 
   * @param isComplexCalendar Boolean used to determine whether the CalendarTime or JDateTimeChooser is used.
   * @param data The Object[][] array
   * @param colHeaders The column names
   */
   public void addData(boolean isComplexCalendar, Object[][] data, String[] colHeaders)
   {
      System.out.println("4 addData()");
      // Use the SortableTableModel
      myModel = new SortableTableModel(data, colHeaders);

      myModel.setDataVector(data, colHeaders);

      setModel(myModel); // Set table's model
      
      // Make sure that the MultiComponentJTable is set for columns
      if(getAutoCreateColumnsFromModel())
      {
         createDefaultColumnsFromModel();
      }
      
      try
      {
         init(isComplexCalendar); // Initialize the JTable object to be visual
      }
      catch(Exception e)
      {
         System.err.println("MultiComponentJTable: "+
                            "AddData(boolean complexCalendar, Object[][] data,String[] columnNames) "+e.toString());  
      }
   }
   
   /**
   * Used for adding a Vector of row Vectors to a JTable
   * 
   * @param isComplexCalendar Boolean used to determine whether the CalendarTime or JDateTimeChooser is used.
   * @param rows The Vector of row Vectors
   * @param colHeaders The column names
   * @exception JTableDataVectorException If data is not a "Vector of Vectors of Objects."
   */
   public void addData(boolean isComplexCalendar, Vector rows, Vector colHeaders)
   throws JTableDataVectorException
   {
      System.out.println("5 addData()");

      // Make sure that vec is a Vector of Vector
      if((rows != null) &&                           // The Vector of data is not null
         (rows.size() > 0) &&                        // Make sure data dimension != 0
         (rows.elementAt(0) instanceof Vector))      // First Vector's elements are of type Vector
      {
         // Use the SortableTableModel
         myModel = new SortableTableModel(rows, colHeaders);

         myModel.setDataVector(rows, colHeaders);
         
         setModel(myModel); // Set table's model
         
         // Make sure that the MultiComponentJTable is set for columns
         if(getAutoCreateColumnsFromModel())
         {
            createDefaultColumnsFromModel();
         }
         
         try
         {
            init(isComplexCalendar); // Initialize the JTable object to be visual
         }
         catch(Exception e)
         {
            System.err.println("MultiComponentJTable: "+
                               "AddData(boolean complexCalendar, Vector data,Vector columnNames) "+e.toString());  
         }
      }
      else
      {
         throw new JTableDataVectorException("Data not Vector of Vectors");
      }
   }
   
   /**
   * Used for adding a Vector of row Vectors to a JTable
   * 
   * @param isComplexCalendar Boolean used to determine whether the CalendarTime or JDateTimeChooser is used.
   * @param vec The Vector of row Vectors
   * @param columnHeaders The column names
   * @exception JTableDataVectorException If data is not a "Vector of Vectors of Objects."
   */
   public void addData(boolean isComplexCalendar, Vector vec, String[] columnHeaders)
   throws JTableDataVectorException
   {
      System.out.println("6 addData()");

      // Make sure that vec is a Vector of Vector
      if((vec != null) &&                           // The Vector of data is not null
         (vec.size() > 0) &&                        // Make sure data dimension != 0
         (vec.elementAt(0) instanceof Vector)) // The elements are of type Vector
      {
         // Use the SortableTableModel
         myModel = new SortableTableModel(vec, Translate.getVector(columnHeaders));
         
         myModel.setDataVector(vec, Translate.getVector(columnHeaders));
         
         setModel(myModel); // Set table's model
         
         // Make sure that the MultiComponentJTable is set for columns
         if(getAutoCreateColumnsFromModel())
         {
            createDefaultColumnsFromModel();
         }
         
         try
         {
            init(isComplexCalendar); // Initialize the JTable object to be visual
         }
         catch(Exception e)
         {
            System.err.println("MultiComponentJTable: "+
                               "AddData(boolean complexCalendar, Vector data,String[] columnNames) "+e.toString());  
         }
      }
      else // throw Exception
      {
         throw new JTableDataVectorException("Data not Vector of Vectors");
      }
   }
   
   /**
   * Returns a reference to the RowColEditorModel from the JTable.
   */
   public RowColEditorModel getRowColEditorModel()
   {
      return rm;
   }
   
   /**
   * Returns the editor for the cell, preferring the RowColEditorModel's editor
   * when one is set for the cell.
   *
   * @param row Index of row.
   * @param col Index of column
   * @return TableCellEditor by reference
   */
   public TableCellEditor getCellEditor(int row, int col)
   {
      TableCellEditor tmpEditor = null;

      if(rm != null)
         tmpEditor = rm.getEditor(row, col);

      if(tmpEditor != null)
      {
         return tmpEditor;
      }
      // A per-cell editor from the RowColEditorModel takes precedence. Otherwise JTable's normal
      // lookup applies: the column's editor, then the default editor for the column class.
      return super.getCellEditor(row, col);
   }
   
   
   /**
   * Returns the data within the row
   * 
   * @param row row number to be retrieved
   */
   public Vector getRowData(int row)
   {
      int numberOfColumns = myModel.getColumnCount();
      
      Vector vec = new Vector(numberOfColumns); // New Vector for data in the row
      for(int i = 0; i < numberOfColumns; i++) // Be sure to get all the column data
      {
         vec.add(i, myModel.getValueAt(row, i)); // Put data from each cell of the row and insert into vec
      }
      return vec;
   }

   /**
   * Returns the data at the selected row
   */
   public Vector getSelectedRowData()
   {
      int numberOfColumns = myModel.getColumnCount();
      
      // getSelectedRow gives -1 when nothing is selected, and that index goes to the model
      // unchanged.
      int row = this.getSelectedRow();

      Vector vec = new Vector(numberOfColumns); // New Vector for data in the row
      for(int i = 0; i < numberOfColumns; i++) // Be sure to get all the column data
      {
         vec.add(i, myModel.getValueAt(row, i)); // Put data from each cell of the row and insert into vec
      }
      return vec;
   }
   

   /**
   * This interface adaptor method provides a method to add rows to a MultiComponentJTable.
   *
   * @param rowData - data to be appended to the end of the MultiComponentJTable.
   */
   public void addRow(Vector rowData)
   {
      // Order matters: model row first, then the row header, then the selection. appendRowHeader
      // reads the new row count, and setRowSelectionInterval ignores any row outside the row
      // header list, so selecting before the header grows would select nothing.
      myModel.addRow(rowData);
      
      // Update row headers for addition of row

      appendRowHeader();
      int rowIndex = this.getRowCount()-1;
      // Selects last row added and row header
      setRowSelectionInterval(rowIndex,rowIndex);

      revalidate();
      repaint();
   }
   
   /**
   * This interface adaptor method provides a method to add rows to a MultiComponentJTable.
   *
   * @param rowData - data to be appended to the end of the MultiComponentJTable.
   */
   public void addRow(Object[] rowData)
   {
      myModel.addRow(rowData);
      
      // Update row header for addition of row
      appendRowHeader();
      int rowIndex = this.getRowCount()-1;
      // Selects last row added and row header
      setRowSelectionInterval(rowIndex,rowIndex);

      revalidate();
      repaint();
   }
   
   /**
   * This interface adaptor method provides a method to insert rows into a MultiComponentJTable.
   *
   * @param rowIndex - index of the row to be inserted int MultiComponentJTable.
   * @param rowData - data to be inserted into the MultiComponentJTable.
   */
   public void insertRow(int rowIndex, Vector rowData)
   {
      myModel.insertRow(rowIndex, rowData); 
      
      insertRowHeader(rowIndex);
      
      // Selects row and row header
      setRowSelectionInterval(rowIndex,rowIndex); 

      revalidate();
      repaint();
   }
   
   /**
   * This interface adaptor method provides a method to insert rows into a MultiComponentJTable.
   *
   * @param rowIndex - index of the row to be inserted int MultiComponentJTable.
   * @param rowData - data to be inserted into the MultiComponentJTable.
   */
   public void insertRow(int rowIndex, Object[] rowData)
   {
      myModel.insertRow(rowIndex, rowData);
      
      insertRowHeader(rowIndex);
      
      // Selects row and row header
      setRowSelectionInterval(rowIndex,rowIndex);

      revalidate();
      repaint();
   }
   
   /**
   * This table updates a MultiComponentJTable's data to the vec rhs. <br>
   *
   * @exception JTableDataVectorException If data is not a "Vector of Vectors of Objects."
   */
   public synchronized void updateTable(Vector vec)
   throws JTableDataVectorException
   {
      // Make sure that vec is a Vector of Vector
      if((vec != null) &&                           // The Vector of data is not null
         (vec.size() > 0) &&                        // Make sure data dimension != 0
         (vec.elementAt(0) instanceof Vector)) // The elements are of type Vector
      {
         // Remove all the rows in the jTable
         removeAllRows();

         // Only the first element was checked above. A later element that is not a Vector makes
         // the cast below throw ClassCastException, after the old rows are already gone.
         int numRows = vec.size(); // The number of rows/dimension of "real data"
         // insert data into the table's rows
         for(int i = 0; i < numRows; i++)
         {
            myModel.insertRow(i, (Vector)vec.get(i));
         }
         // Goes to the overridden tableChanged, which only lays out and repaints. updateRowHeaders
         // then rebuilds the numbering for the new row count.
         myModel.fireTableRowsInserted(0, numRows);

         updateRowHeaders(); // Set row headers for new JTable size
      }
      else // throw Exception
      {
         throw new JTableDataVectorException("Data not Vector of Vectors");
      }
   }
   
   /**
   * This table updates a MultiComponentJTable's data to the vec rhs. <br>
   */
   public synchronized void updateTable(Object[][] vec)
   {
      // Remove all the rows in the jTable
      removeAllRows();

      int numRows = vec.length;
      // insert data into the tables' rows
      for(int i = 0; i < numRows; i++)
      {
         myModel.insertRow(i, vec[i]);
      }
      myModel.fireTableRowsInserted(0, numRows);

      updateRowHeaders(); // Set row headers for new JTable size
   }

   
   /**
   * This method updates a row by removing it and inserting the new data. <br>
   *
   * @param row The target row for updating
   * @param data The replacing row data
   */
   public synchronized void updateRow(int row, Vector data)
   {
      // make sure there is no IndexOutOfBounds exception for the given row
      if(row < myModel.getRowCount())
      {
         // Remove the row
         removeRow(row);

         // Insert the row
         insertRow(row, data);
      }
   }
   
   /**
   * This method updates a row by removing it and inserting the new data. <br>
   *
   * @param row The target row for updating
   * @param data The replacing row data
   */
   public synchronized void updateRow(int row, Object[] data)
   {
      // make sure there is no IndexOutOfBounds exception for the given row
      if(row < myModel.getRowCount())
      {
         // Remove the row
         removeRow(row);

         // Insert the row
         insertRow(row, data);
      }
   }
   
   /**
   * This method alters the value in the cell at row; col <row,col> to value. <br>
   *
   * @param value The object that is to be added to the table's model.
   * @param row The target row for updating
   * @param col The target column for updating
   */
   public synchronized void updateCell(Object value, int row, int col)
   {
      // make sure there is no IndexOutOfBounds exception for the given row
      if((row < myModel.getRowCount()) && 
         (col < myModel.getColumnCount()))
      {
         myModel.setValueAt(value, row, col);
      }
   }

   /**
   * This method removes the specified row from the table's model.
   *
   * @param row The target row number to be removed.
   */
   public synchronized void removeRow(int row)
   {
      if(row < myModel.getRowCount())
      {
         // The row header is updated before the model row is removed. removeRowHeader works only
         // on rowHeaderVec, and its index must still match the row being removed.
         removeRowHeader(row);

         myModel.removeRow(row);
         revalidate();
         // Moves the selection to the row above the removed one. Removing row 0 gives -1, which
         // the overridden setRowSelectionInterval ignores, so the selection is left unchanged.
         row--;
         setRowSelectionInterval(row, row);
      }
   }
   
   /**
   * Remove all the rows in a JTables model.
   */
    public synchronized void removeAllRows()
    {
       if( (myModel.getColumnCount() > 0) &&
           (((Vector)myModel.getDataVector()) != null)) // Blank rows?
       {
          int numRows = myModel.getRowCount()-1;
          try
          {
             // Rows are removed from the last index down, so each index still points at an
             // existing row. With an empty model, numRows is -1 and the loop does not run.
             for(int i = numRows; i >= 0; i--)
             {
                myModel.removeRow(i); 
             }
             myModel.fireTableRowsDeleted(0,numRows);
          }
          catch(ArrayIndexOutOfBoundsException arrIOB)
          {
             System.err.println("MultiComponentJTable: removeAllRows() "+arrIOB.toString());
          }

          // Only the label Vector is cleared; the row header list on screen is not rebuilt.
          // updateTable calls updateRowHeaders afterwards for that reason.
          if(rowHeaderVec != null)
             rowHeaderVec.clear();
       }
    }
   
   /**
   * This method replaces the model's data and column headers.
   *
   * @param data The new row data.
   * @param header The new column names.
   */
   public void setDataVector(Vector data, String[] header)
   {
      // The overridden tableChanged does not rebuild columns or row headers. If the header count
      // or row count changes, callers need createDefaultColumnsFromModel and updateRowHeaders as
      // well.
      myModel.setDataVector(data, Translate.getVector(header));
      myModel.fireTableDataChanged();
   }
   
   /**
   * This method searches the given column for the item.
   *
   * @param columnIndex The table's target column of the row, to be set.
   * @param item The item for finding the row in the total table.
   * @return The row found by the model, 0 if the column is out of range.
   */
   public int searchFind(int columnIndex, String item)
   {
      // A result of 0 is returned both for a match in row 0 and for a column index out of range.
      int foundRow = 0;

      // Make sure the item found is in a valid column
      if(columnIndex < myModel.getColumnCount())
      {
         foundRow = myModel.searchFind(columnIndex, item);
      }
      return foundRow;
   }

   /**
   * Selects the rows in the table and the row header, if the range lies within the row header.
   *
   * @param row0 The starting row for selection.
   * @param row1 The last row for selection.
   */
   public synchronized void setRowSelectionInterval(int row0, int row1)
   {
      // Selection is bounded by the row header list, not by the model. When no row header exists
      // yet (the column-identifier constructors never build one), every selection request is
      // ignored. A range with either end outside the list is ignored as a whole.
      if(rowHeader != null)
      {
         int size = rowHeader.getModel().getSize(); // Get the number of elements in the list

         if((row0 >= 0) && (row0 < size) && (row1 >= 0) && (row1 < size))
         {
            rowHeader.setSelectedIndex(row0);
            super.setRowSelectionInterval(row0,row1);
         }
      }
   }
   
   /**
   * Sets the preferred size of the table's viewport.
   *
   * @param viewPortWidth The viewport width.
   * @param viewPortHeight The viewport height.
   */
   public void setViewPortSize(int viewPortWidth,int viewPortHeight)
   {
      setPreferredScrollableViewportSize(new Dimension(viewPortWidth,viewPortHeight));
   }

   /**
   * Sets the entire table's editable state to (true) or !(false)
   *
   * @param edit Boolean to set each cell's editable property.
   */
   public void setTableEditable(boolean edit)
   {
      // Applies to the rows present now; rows added later are not covered by this call.
      for(int row = 0; row < myModel.getRowCount(); row++)
      {
         for(int col = 0; col < myModel.getColumnCount(); col++)
         {
            myModel.setCellEditable(row, col, edit);
         }
      }
   }

   /**
   * Sets a certain range of rows as editable as (true) or !(false)
   *
   * @param rowStart
   * @param rowStop
   * @param colStart
   * @param colStop
   * @param edit Boolean to enable and disable editing
   */
   public synchronized void setTableEditRange(int rowStart, int rowStop, int colStart, int colStop, boolean edit)
   {
      TableColumnModel tcm = this.getColumnModel(); // Get the columnModel
      // Get the number of rows in the model
      int modelRowCount = myModel.getRowCount();
      // Get the number of columns in the JTable
      int colCount = tcm.getColumnCount(); 
      
      // Both ranges are inclusive. Rows are checked against the model and columns against the
      // column model. Example: (0, 2, 1, 1, true) makes rows 0 to 2 of column 1 editable. A start
      // past its stop changes nothing.
      if((rowStart >= 0) && (rowStop < modelRowCount)) // Table's row range
      {         
         if((colStart >= 0) && (colStop < colCount)) // Table's column Range
         {
            for(int row = rowStart; row <= rowStop; row++)
            {
               for(int col = colStart; col <= colStop; col++)
               {
                  myModel.setCellEditable(row, col, edit);
               }
            }
         }
         else // Column out of Range
         {
            System.err.println("MultiComponentJTable: ** Error ** setTableEditRange() Column dimensions outside table column range!");
         }
      }
      else // Row out of range
      {
         System.err.println("MultiComponentJTable: ** Error ** setTableEditRange() Row dimensions outside table row range!");
      }
   }

   /**
   * Add String object to a row/col's comboBox.
   *
   * @param rowIndex Index of row.
   * @param colIndex Index of column
   * @param rhs String to be added to the editor combo box.
   * @return Boolean true if successful, false if not.
   */
   public boolean addComboBoxString(int rowIndex, int colIndex, String rhs)
   {
      boolean success = false;

      // When a RowColEditorModel exists and a row is given, only the per-cell editor is used. If
      // that cell has none, the result is false with no fallback to the column editor.
      // Remove-then-add moves an equal item to the end instead of duplicating it.
      if(rhs != null)
      {
         TableCellEditor tce = null;

         // Use the per-cell editor of the RowColEditorModel
         if((rm != null) && (rowIndex != -1))
         {
            tce = rm.getEditor(rowIndex, colIndex);
            if(tce != null)
            {
               // The editor must be a DefaultCellEditor. Any other TableCellEditor here, such as a
               // DateTimeEditor, makes this cast throw ClassCastException.
               Component editor = ((DefaultCellEditor)tce).getComponent(); // Get the JPanel/editor

               if((editor != null) && (editor instanceof JComboBox))
               {
                  ((JComboBox)editor).removeItem(rhs);
                  ((JComboBox)editor).addItem(rhs);
                  success = true;
               }
            }
         }
         else // No RowColEditorModel, use the column's editor
         {
            String colName = getColumnName(colIndex);
            if(colName != null)
            {
               // The column is looked up by its header name. With duplicate header names the first
               // matching column is used, and a name with no column makes JTable.getColumn throw
               // IllegalArgumentException.
               TableColumn tc = getColumn(colName);

               if(tc != null)
               {
                  tce = tc.getCellEditor();
                  if(tce != null)
                  {
                     Component editor = ((DefaultCellEditor)tce).getComponent(); // Get the JPanel/editor

                     if((editor != null) && (editor instanceof JComboBox))
                     {
                        ((JComboBox)editor).removeItem(rhs);
                        ((JComboBox)editor).addItem(rhs);
                        success = true;
                     }
                  }
               }
            }
         }
      }
      return success;
   }
   
   /**
   * Find correct TableCellEditor to set the selectedItem of the comboBox.
   *
   * @param rowIndex Index of row.
   * @param colIndex Index of column
   * @param item Object to be selected.
   * @return Boolean "success" true if successful false if not.
   */
   public boolean setComboBoxItem(int rowIndex, int colIndex, Object item)
   {
      boolean success = false;
      TableCellEditor tce = null;

      if(item != null)
      {
         // Use the per-cell editor of the RowColEditorModel
         if((rm != null) && (rowIndex != -1))
         {
            tce = rm.getEditor(rowIndex, colIndex);
            if(tce != null)
            {
               Component editor = ((DefaultCellEditor)tce).getComponent(); // Get the JPanel/editor

               if((editor != null) && (editor instanceof JComboBox))
               {
                  // Sets the specified object to be the current selected item.
                  ((JComboBox)editor).setSelectedItem(item);
                  success = true;
               }
            }
         }
         else // No RowColEditorModel, use the column's editor
         {
            String colName = getColumnName(colIndex);
            if(colName != null)
            {
               TableColumn tc = getColumn(colName);

               if(tc != null)
               {
                  tce = tc.getCellEditor();
                  if(tce != null)
                  {
                     Component editor = ((DefaultCellEditor)tce).getComponent(); // Get the JPanel/editor

                     if((editor != null) && (editor instanceof JComboBox))
                     {
                        // Sets the specified object to be the current selected item.
                        ((JComboBox)editor).setSelectedItem(item);
                        success = true;
                     }
                  }
               }
            }
         }
      }
      return success;
   }
   
   /**
   * Find correct TableCellEditor to return the items of the comboBox.
   *
   * @param row    Table's row index
   * @param column Table's column index
   * @return Vector containing items of JComboBox
   */
   public Vector getComboBoxList(int row, int column)
   {
      // colIndex and rowIndex are reused as the item count and the item position inside the combo
      // box. The result is an empty Vector when the cell has no combo box editor.
      int colIndex = 0;
      int rowIndex = 0;
      TableCellEditor tce = null;
      Vector vec = new Vector();

      // Use the per-cell editor of the RowColEditorModel
      if((rm != null) && (row != -1))
      {
         tce = rm.getEditor(row, column);
         if(tce != null)
         {
            Component editor = ((DefaultCellEditor)tce).getComponent(); // Get the JPanel/editor

            if((editor != null) && (editor instanceof JComboBox))
            {
               JComboBox comboBox = ((JComboBox)editor);
               
               // Add the items from the combo box into the vec that will be returned
               colIndex = comboBox.getItemCount();
               
               for(rowIndex = 0; rowIndex < colIndex; rowIndex++)
               {
                  vec.add(comboBox.getItemAt(rowIndex));
               }
            }
         }
      }
      else // No RowColEditorModel, use the column's editor
      {
         String colName = getColumnName(column);
         if(colName != null)
         {
            TableColumn tc = getColumn(colName);

            if(tc != null)
            {
               tce = tc.getCellEditor();
               if(tce != null)
               {
                  Component editor = ((DefaultCellEditor)tce).getComponent(); // Get the JPanel/editor

                  if((editor != null) && (editor instanceof JComboBox))
                  {
                     JComboBox comboBox = ((JComboBox)editor);
                     // Add the items from the combo box into the vec that will be returned
                     colIndex = comboBox.getItemCount();
                     
                     for(rowIndex = 0; rowIndex < colIndex; rowIndex++)
                     {
                        Object obj = comboBox.getItemAt(rowIndex);
                        vec.add(obj);
                     }
                  }
               }
            }
         }
      }
      return vec;
   }
   
   /**
   * Find correct TableCellEditor to set the SelectedIndex of the comboBox.
   *
   * @param row    Table's row index
   * @param column Table's column index
   * @param index  The index of the combobox editor's selected item
   * @return Boolean "success" true if successful false if not.
   */
   public boolean setComboBoxIndex(int row, int column, int index)
   {
      boolean success = false;

      // Only negative indexes are refused here. An index at or past the item count reaches
      // JComboBox.setSelectedIndex, which throws IllegalArgumentException.
      if(index >=0)
      {
         TableCellEditor tce = null;

         // Use the per-cell editor of the RowColEditorModel
         if((rm != null) && (row != -1))
         {
            tce = rm.getEditor(row, column);
            if(tce != null)
            {
               Component editor = ((DefaultCellEditor)tce).getComponent(); // Get the JPanel/editor

               if((editor != null) && (editor instanceof JComboBox))
               {
                  ((JComboBox)editor).setSelectedIndex(index); // Set the comboBox index item
                  success = true;
               }
            }
         }
         else // No RowColEditorModel, use the column's editor
         {
            String colName = getColumnName(column);
            if(colName != null)
            {
               TableColumn tc = getColumn(colName);

               if(tc != null)
               {
                  // Gets the editor used to edit the cells in specified column of the table
                  tce = tc.getCellEditor(); // Get the TableColumn's editor
                  if(tce != null)
                  {
                     Component editor = ((DefaultCellEditor)tce).getComponent(); // Get the JPanel/editor

                     if((editor != null) && (editor instanceof JComboBox))
                     {
                        ((JComboBox)editor).setSelectedIndex(index); // Set the comboBox index item
                        success = true;
                     }
                  }
               }
            }
         }
      }
      return success;
   }
   
   /**
   * Find correct TableCellEditor to get JComboBox from a specific cell in the edit table.
   *
   * @param row    Table's row index
   * @param column Table's column index
   * @return JComboBox from specified cell
   */
   public JComboBox getJComboBox(int row, int column)
   {
      JComboBox comboBox = null;
      TableCellEditor tce = null;

      // Use the per-cell editor of the RowColEditorModel
      if((rm != null) && (row != -1))
      {
         tce = rm.getEditor(row, column);
         if(tce != null)
         {
            Component editor = ((DefaultCellEditor)tce).getComponent(); // Get the JPanel/editor

            if((editor != null) && (editor instanceof JComboBox))
            {
               comboBox = ((JComboBox)editor);
            }
         }
      }
      else // No RowColEditorModel, use the column's editor
      {
         String colName = getColumnName(column);
         if(colName != null)
         {
            TableColumn tc = getColumn(colName);

            if(tc != null)
            {
               tce = tc.getCellEditor(); // Get the TableColumn's editor
               if(tce != null)
               {
                  Component editor = ((DefaultCellEditor)tce).getComponent(); // Get the JPanel/editor

                  if((editor != null) && (editor instanceof JComboBox))
                  {
                     comboBox = ((JComboBox)editor);
                  }
               }
            }
         }
      }
      return comboBox;
   }
   

   /**
   * Sets up a JComboBox editor for a cell or a column.
   *
   * A JComboBox is a popup Swing component that lists choices and
   * allows them to be selected. After setting the JComboBox reference
   * sets the JComboBox attributes.<br><br>
   *
   * Components are sorted by default from lexicographical ascending order.
   *
   * @param rowIndex - Row of the cell, or -1 for the whole column
   * @param colIndex - Column that is to be replaced by JComboBox(s)
   * @param data - Array of data in column
   * @param editable - Used to set the edditable state of the JComboBox
   */
   public void setComboBoxCol(int rowIndex, int colIndex, Object[] data, boolean editable)
   {
      JComboBox comboBox = new JComboBox();

      // Set the accessible name of the combo box
      comboBox.getAccessibleContext().setAccessibleName("combo box");
      // Set the accessible description of the combo box
      comboBox.getAccessibleContext().setAccessibleDescription("combo box");
      comboBox.setEditable(editable);
      
      // Set the action events
      setJComboBoxAdaptors(comboBox);

      if(data != null)
      {
         // Sorts the caller's array in place, so its order changes after the call. The elements
         // must be mutually Comparable.
         Arrays.sort(data, new Comparator() // Sort lexicographically
         {
            public int compare(Object a, Object b)
            {
               // Null entries go last; the loop below skips them
               if(a == null)
                  return (b == null) ? 0 : 1;
               if(b == null)
                  return -1;
               return ((Comparable)a).compareTo(b);
            }
         });

         // Add the elements in the array to the comboBox's elements
         for(int i = 0; i < data.length; i++)
         {
            if(data[i] != null)
               comboBox.addItem(data[i]);
         }

         // Select the first item in the box by default.
         if(comboBox.getItemCount() > 0)
            comboBox.setSelectedIndex(0);
      }

      DefaultCellEditor dce = new DefaultCellEditor(comboBox);

      // Use the per-cell editor of the RowColEditorModel
      if((rm != null) && (rowIndex != -1))
      {
         // A per-cell editor serves only that row and column. The column path below replaces the
         // editor for every row of that column.
         rm.addEditorForRowCol(rowIndex, colIndex, dce);
      }
      else // No RowColEditorModel, use the column's editor
      {
         String colName = getColumnName(colIndex);
         if(colName != null)
         {
            TableColumn tc = getColumn(colName);

            if(tc != null)
            {
               tc.setCellEditor(dce);
            }
         }
      }
   }

   /**
   * Sets up a JComboBox editor for a cell or a column.
   *
   * A JComboBox is a popup Swing component that lists choices and
   * allows them to be selected. After setting the JComboBox reference
   * sets the JComboBox attributes.<br><br>
   *
   * Components are sorted by default from lexicographical ascending order.
   *
   * @param rowIndex - Row of the cell, or -1 for the whole column
   * @param colIndex - Column that is to be replaced by JComboBox(s)
   * @param data - Array of data in column
   * @param editable - Used to set the edditable state of the JComboBox
   */
   public void setComboBoxCol(int rowIndex, int colIndex, String[] data, boolean editable)
   {
      JComboBox comboBox = new JComboBox();

      // Set the accessible name of the combo box
      comboBox.getAccessibleContext().setAccessibleName("combo box");
      // Set the accessible description of the combo box
      comboBox.getAccessibleContext().setAccessibleDescription("combo box");
      comboBox.setEditable(editable);
      
      // Set the action events
      setJComboBoxAdaptors(comboBox);

      if(data != null)
      {
         Arrays.sort(data); // Sort strings lexicographically

         // Add the elements in the string array to the comboBox's elements
         for(int i = 0; i < data.length; i++)
         {
            if(data[i] != null)
            {
               comboBox.addItem(data[i]);
            }
         }

         // Select the first item in the box by default.
         comboBox.setSelectedIndex(0);
      }

      DefaultCellEditor dce = new DefaultCellEditor(comboBox);

      // Use the per-cell editor of the RowColEditorModel
      if((rm != null) && (rowIndex != -1))
      {
         rm.addEditorForRowCol(rowIndex, colIndex, dce);
      }
      else // No RowColEditorModel, use the column's editor
      {
         if(this.getColumnCount() > 0)
         {
            String colName = this.getColumnName(colIndex);

            if(colName != null)
            {
               TableColumn tc = this.getColumn(colName);

               if(tc != null)
               {
                  tc.setCellEditor(dce);
               }
            }
         }
      }
   }
   
   /**
   * Sets up a JComboBox editor for a cell or a column.
   *
   * A JComboBox is a popup Swing component that lists choices and
   * allows them to be selected. After setting the JComboBox reference
   * sets the JComboBox attributes.<br><br>
   *
   * Components are sorted by default in ascending order.
   *
   * @param rowIndex - Row of the cell, or -1 for the whole column
   * @param colIndex - Column that is to be replaced by JComboBox(s)
   * @param data - Vector of data in column
   * @param editable - Used to set the edditable state of the JComboBox
   */
   public void setComboBoxCol(int rowIndex, int colIndex, Vector data, boolean editable)
   {
      Object obj = null;
      JComboBox comboBox = new JComboBox();

      // Set the accessible name of the combo box
      comboBox.getAccessibleContext().setAccessibleName("combo box");
      // Set the accessible description of the combo box
      comboBox.getAccessibleContext().setAccessibleDescription("combo box");
      
      comboBox.setEditable(editable);
      
      // Set the action events
      setJComboBoxAdaptors(comboBox);

      // Unlike the array versions, an empty Vector is skipped here, so the box is left empty with
      // nothing selected.
      if((data != null) && (data.size() > 0))
      {
         Collections.sort(data); // Sort the vector's objects in ascending order

         // Add the elements in the Vector to the comboBox's elements
         for(int i = 0; i < data.size(); i++)
         {
            // Make sure that the data.elementAt(i) is not null!
            if((obj = data.elementAt(i)) != null)
            {
               comboBox.addItem(obj);
            }
         }

         // Select the first item in the box by default.
         comboBox.setSelectedIndex(0);
      }

      DefaultCellEditor dce = new DefaultCellEditor(comboBox);

      // Use the per-cell editor of the RowColEditorModel
      if((rm != null) && (rowIndex != -1))
      {
         rm.addEditorForRowCol(rowIndex, colIndex, dce);
      }
      else // No RowColEditorModel, use the column's editor
      {
         String colName = this.getColumnName(colIndex);

         if(colName != null)
         {
            try
            {
               TableColumn tc = this.getColumn(colName);

               if(tc != null)
               {
                  tc.setCellEditor(dce);
               }
            }
            catch(IllegalArgumentException iae)
            {
               System.err.println("MultiComponentJTable: setComboBoxCol() "+iae.toString());
            }
         }
      }
   }
   
   /**
   * Adds the sorted rhs items to the comboBox, replacing any equal items already in it.
   *
   * @param rowIndex Index of row.
   * @param colIndex Index of column
   * @param rhs The items to be added.
   */
   public synchronized void updateComboBoxCol(int rowIndex, int colIndex, Object[] rhs)
   {
      if(rhs != null)
      {
         TableCellEditor tce = null;

         // Use the per-cell editor of the RowColEditorModel
         if((rm != null) && (rowIndex != -1))
         {
            tce = rm.getEditor(rowIndex, colIndex);
            if(tce != null)
            {
               Component editor = ((DefaultCellEditor)tce).getComponent(); // Get the JPanel/editor

               if((editor != null) && (editor instanceof JComboBox))
               {
                  // Sorts the caller's array in place, then moves each item to the end of the list
                  // by removing any equal item and adding it again. Items not in rhs stay in
                  // front. Example: box [a, c] and rhs [c, b] sort to [b, c] and leave the box as
                  // [a, b, c].
                  Arrays.sort(rhs);

                  for(int i = 0; i < rhs.length; i++)
                  {
                     if(rhs[i] != null)
                     {
                        // Make sure that we do not have two of the same items
                        ((JComboBox)editor).removeItem(rhs[i]);
                        ((JComboBox)editor).addItem(rhs[i]);
                     }
                  }
               }
            }
         }
         else // No RowColEditorModel, use the column's editor
         {
            String colName = this.getColumnName(colIndex);
            if(colName != null)
            {
               TableColumn tc = this.getColumn(colName);

               if(tc != null)
               {
                  tce = tc.getCellEditor();
                  if(tce != null)
                  {
                     Component editor = ((DefaultCellEditor)tce).getComponent(); // Get the JPanel/editor
                     if((editor != null) && (editor instanceof JComboBox))
                     {
                        Arrays.sort(rhs);
                        for(int i = 0; i < rhs.length; i++)
                        {
                           if(rhs[i] != null)
                           {
                              // Make sure that we do not have two of the same items
                              ((JComboBox)editor).removeItem(rhs[i]);
                              ((JComboBox)editor).addItem(rhs[i]);
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }
   
   /**
   * Adds the rhs items to the comboBox, replacing any equal items already in it.
   *
   * @param row Index of row.
   * @param col Index of column
   * @param rhs The items to be added.
   */
   public synchronized void updateComboBoxCol(int row, int col, Vector rhs)
   {
      if(rhs != null)
      {
         TableCellEditor tce = null;
         Object obj = null;

         // Use the per-cell editor of the RowColEditorModel
         if((rm != null) && (row != -1))
         {
            tce = rm.getEditor(row, col);
            if(tce != null)
            {
               Component editor = ((DefaultCellEditor)tce).getComponent(); // Get the JPanel/editor

               if((editor != null) && (editor instanceof JComboBox))
               {
                  // Sorts the caller's Vector in place. Its elements must be mutually Comparable
                  // or Collections.sort throws ClassCastException.
                  Collections.sort(rhs);

                  int length = rhs.size();
                  for(int i = 0; i < length; i++)
                  {
                     if((obj = rhs.elementAt(i)) != null)
                     {
                        // Make sure that we do not have two of the same items
                        ((JComboBox)editor).removeItem(obj);
                        ((JComboBox)editor).addItem(obj);
                     }
                  }
               }
            }
         }
         else // No RowColEditorModel, use the column's editor
         {
            String colName = this.getColumnName(col);

            if(colName != null)
            {
               TableColumn tc = this.getColumn(colName);

               if(tc != null)
               {
                  tce = tc.getCellEditor();
                  if(tce != null)
                  {
                     Component editor = ((DefaultCellEditor)tce).getComponent(); // Get the JPanel/editor
                     if((editor != null) && (editor instanceof JComboBox))
                     {
                        int length = rhs.size();

                        for(int i = 0; i < length; i++)
                        {
                           if((obj = rhs.elementAt(i)) != null)
                           {
                              // Make sure that we do not have two of the same items
                              ((JComboBox)editor).removeItem(obj);
                              ((JComboBox)editor).addItem(obj);
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
   * Sets the enabled state of every combo box editor and its text field.
   *
   * @param enabled The new enabled state.
   */
   public synchronized void enableComboBoxes(boolean enabled)
   {
      int row = 0;
      int col = 0;

      TableCellEditor tce = null;
      Component editor = null;

      int rowCount = myModel.getRowCount();
      int colCount = myModel.getColumnCount();

      // Use the per-cell editors of the RowColEditorModel
      if(rm != null)
      {
         // Covers only the rows present now. When a RowColEditorModel exists, column-level editors
         // are not touched at all.
         for(row = 0; row < rowCount; row++)
         {
            for(col = 0; col < colCount; col++)
            {
               tce = rm.getEditor(row, col);

               if(tce != null)
               {
                  editor = ((DefaultCellEditor)tce).getComponent(); // Get the JPanel/editor

                  // Enable the edit's component and the component itself
                  if((editor != null) && (editor instanceof JComboBox))
                  {
                     ((JTextField)((JComboBox)editor).getEditor().getEditorComponent()).setEnabled(enabled);
                     ((JComboBox)editor).setEnabled(enabled);
                  }
               }
            }
         }
      }
      else // No RowColEditorModel, use the column editors
      {
         for(col = 0; col < colCount; col++)
         {
            String colName = this.getColumnName(col);

            if(colName != null)
            {
               TableColumn tc = this.getColumn(colName);

               if(tc != null)
               {
                  tce = tc.getCellEditor();
                  if(tce != null)
                  {
                     editor = ((DefaultCellEditor)tce).getComponent(); // Get the JPanel/editor

                     // Enable the edit's component and the component itself
                     if((editor != null) && (editor instanceof JComboBox))
                     {
                        ((JTextField)((JComboBox)editor).getEditor().getEditorComponent()).setEnabled(enabled);
                        ((JComboBox)editor).setEnabled(enabled);
                     }
                  }
               }
            }
         }
      }
   }
   
   /**
   * Sets up a TableCellRenderer for the specified column to render ImageIcons.
   * This basically allows a user defined image source to be loaded into a table's
   * cell.
   *
   * @param colIndex The column's index
   * @param icon The ImageIcon that is to be used as the default image for the column.
   */
   public void setIconCol(int colIndex, ImageIcon icon)
   {
      String colName = this.getColumnName(colIndex);

      if(colName != null)
      {
         try
         {
            TableColumn tc = this.getColumn(colName);

            if(tc != null)
            {
               tc.setCellRenderer(new IconRenderer(icon));
            }
         }
         catch(IllegalArgumentException iae)
         {
            System.err.println("MultiComponentJTable: setIconCol() "+iae.toString());
         }
      }
   }
   
   /**
   * Initialize/setup the renderer for a JTable color object.
   */
   private void setUpColorRenderer()
   {
      // The renderer applies to every column whose model class is java.awt.Color. The Class object
      // is looked up once and cached in a static field shared by all tables.
      setDefaultRenderer(colorClass == null ? 
      (colorClass = classForName("java.awt.Color")) : 
      colorClass, 
      new ColorRenderer(true));
   }
   
   /**
   * Initialize/setup the renderer for a JTable date & time object .
   */
   private void setUpDateTimeRenderer()
   {
      // Applies to every column whose model class is java.sql.Date.
      setDefaultRenderer(sqlDateClass == null ? 
      (sqlDateClass = classForName("java.sql.Date")) : 
      sqlDateClass, 
      new DateTimeRenderer(true));
   }

   /**
   * Initialize/setup the editor for a JTable date & time object using a DateTimeSelectionJDialog.
   */
   private void setUpDateTimeEditor_1()
   {
      final JButton button = new JButton("");
      button.setBackground(Color.white);
      button.setBorderPainted(false);
      // Make sure that no border is taken when the editor is used in table
      button.setMargin(new Insets(0, 0, 0, 0));
      button.getAccessibleContext().setAccessibleName("button for date and time");
      button.getAccessibleContext().setAccessibleDescription("button for date and time");

      final DateTimeEditor dateTimeEditor = new DateTimeEditor(button); // Create a local version of our editor.
      setDefaultEditor(sqlDateClass == null ? 
      (sqlDateClass = classForName("java.sql.Date")) : 
      sqlDateClass, 
      dateTimeEditor);

      // Uses calendar as it stands at setup. The button handler calls setCalendar before every
      // opening, so the chooser starts at the synchronized current time in this table's zone.
      final JDateTimeChooser dateTimeChooser = new JDateTimeChooser(calendar);
      final DateTimeSelectionJDialog dialog = new DateTimeSelectionJDialog(dateTimeChooser);

      dialog.addActionListener(new ActionListener()
      {
         int row;
         int col;

         // Makes sure that the button shows the chosen date and sets it for the cell
         public void actionPerformed(ActionEvent e)
         {
            // Any action command other than exactly "Cancel" is taken as a chosen date.
            if(!e.getActionCommand().equals("Cancel"))
            {
               // Set the button text to the date and time that was chosen
               button.setText(dialog.getLocalDateTime());

               dateTimeEditor.currentDateTime = Translate.getDate(dialog.getLocalDateTime());

               // The value is written to the selected cell, not the cell passed to the editor, so
               // the edited cell must be the selected one. A mouse click on the cell makes it so.
               row = parent.getSelectedRow();
               col = parent.getSelectedColumn();

               // Get a a selected cells component
               dateTimeEditor.getTableCellEditorComponent(parent,
                                                          dateTimeEditor.currentDateTime, 
                                                          true, 
                                                          row,
                                                          col);
               // Set the cell with the new value that has been entered
               parent.setValueAt(dateTimeEditor.currentDateTime,row,col);
            }
         }
      });

      button.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            setCalendar(); // Set the current Calendar for chooser
            dateTimeChooser.setCalendar(calendar); // Set date time chooser's calendar

            dialog.show();
         }
      });
   }
   
   /**
   * Initialize/setup the editor for a JTable date & time object using the JDateTimeChooser dialog.
   */
   private void setUpDateTimeEditor_2()
   {
      final JButton button = new JButton("");
      button.setBackground(Color.white);
      button.setBorderPainted(false);
      // Make sure that no border is taken when the editor is used in table
      button.setMargin(new Insets(0, 0, 0, 0));
      button.setVisible(true);

      final DateTimeEditor dateTimeEditor = new DateTimeEditor(button); // Create a local version of our editor.
      setDefaultEditor(sqlDateClass == null ? 
      (sqlDateClass = classForName("java.sql.Date")) : 
      sqlDateClass, 
      dateTimeEditor);

      final JDateTimeChooser dateTimeChooser = new JDateTimeChooser(calendar);
      dateTimeChooser.addActionListener(new ActionListener()
      {
         int row;
         int col;

         // Makes sure that the button shows the chosen date and sets it for the cell
         public void actionPerformed(ActionEvent e)
         {
            if(!e.getActionCommand().equals("Cancel"))
            {
               // Set the button text to the date and time that was chosen
               button.setText(dateTimeChooser.getDateTime());

               dateTimeEditor.currentDateTime = Translate.getDate(dateTimeChooser.getDateTime());

               row = parent.getSelectedRow();
               col = parent.getSelectedColumn();

               // Get a a selected cells component
               dateTimeEditor.getTableCellEditorComponent(parent,
                                                          dateTimeEditor.currentDateTime,
                                                          true,
                                                          row, 
                                                          col);
               // Set the cell with the new value that has been entered
               parent.setValueAt(dateTimeEditor.currentDateTime,row,col);
            }
         }
      });

      button.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            setCalendar();
            dateTimeChooser.setCalendar(calendar); // Set date time chooser's calendar
            dateTimeChooser.showDialog(button, "Date/Time Chooser");
         }
      });
   }

   /**
   * Initialize/setup the editor for a JTable Integer object.
   */
   private void setUpIntegerEditor()
   {
      final WholeNumberField numberField = new WholeNumberField(0, 5);
      numberField.getAccessibleContext().setAccessibleName("integer field");
      numberField.getAccessibleContext().setAccessibleDescription("integer field");
      
      numberField.setHorizontalAlignment( WholeNumberField.RIGHT );
      
      DefaultCellEditor numberFieldEditor = new DefaultCellEditor(numberField)
      {
         //Override DefaultCellEditor's getCellEditorValue method to
         //return an Integer, not a String:
         public Object getCellEditorValue() 
         {
            // Returns an Integer rather than the field's text, so the model keeps an Integer and
            // the column stays with the Integer editor and renderer.
            return new Integer(numberField.getValue());
         }
      };
      // Applies to every column whose model class is Integer.
      setDefaultEditor( (integerClass == null ? 
                      (integerClass = classForName("java.lang.Integer")) 
                      : integerClass), numberFieldEditor );
   }
   
   /**
   * Initialize/setup the editor for a JTable color object.
   */
   private void setUpColorEditor()
   {
      // Create a model of the color editor button and set it up
      final JButton button = new JButton("")
      {
         // Override setText() so no text is displayed on the color button
         public void setText(String text){}
      };
      button.setBackground(Color.white);
      button.setBorderPainted(false);
      button.setMargin(new Insets(0, 0, 0, 0)); // Make sure no border is used in table
      button.getAccessibleContext().setAccessibleName("color button");
      button.getAccessibleContext().setAccessibleDescription("color button");
 
      // Create an editor object for the color model
      final ColorEditor colorEditor = new ColorEditor(button);
      setDefaultEditor(colorClass == null ? 
                       (colorClass = classForName("java.awt.Color")) : 
                       colorClass, colorEditor);
      final JColorChooser colorChooser = new JColorChooser(); // Create a color chooser
      // One modal dialog is built per editor and reused for every color cell.
      final JDialog dialog = JColorChooser.createDialog(button,
                                               "Pick a Color", // Set up action on selecting a color
                                               true, // modal
                                               colorChooser,
                                               new ActionListener(){
         // Only OK updates currentColor. The cancel listener is null, so cancelling keeps the
         // previous color.
         public void actionPerformed(ActionEvent e)
         {
            // Allow the ColorChooser dialogs "ok" button to set
            // choosen color to the editor's current color.
            colorEditor.currentColor = colorChooser.getColor();
         }
         }, null);
 
       button.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e)
          {
             // Show the editor's current color on the button and in the chooser
             button.setBackground(colorEditor.currentColor);
             colorChooser.setColor(colorEditor.currentColor);
             dialog.show();
          }
       });
   }
   
   /**
   * Lays out and repaints the table when its model changes.
   */
   public void tableChanged(TableModelEvent e) 
   {
      // Replaces JTable's own model-event handling entirely, so a model event here only lays out
      // and repaints. Columns are never rebuilt from the model and the selection is not shifted on
      // row inserts or deletes. Any caller that changes the column set must call
      // createDefaultColumnsFromModel itself.
      doLayout();
      //always repaint
      repaint();    
   }
   
   /**
   * Forces each cell to be in edit mode by default.
   */
   public boolean editAllFields()
   {
      boolean toggle = true;

      int rowCount = this.getRowCount();
      int colCount = this.getColumnCount();
      for(int row = 0; row < rowCount; row++)
      {
         for(int col = 0; col < colCount; col++)
         {
            // JTable edits one cell at a time, so each successful editCellAt first ends the
            // previous edit. Afterwards only the last cell that accepted editing is in edit mode.
            // The result is true only if every cell accepted.
            if(!editCellAt(row, col))
               toggle = false;
         }
      }
      return toggle;
   }
   
   /**
   * Set up each column's width to fit its contents.
   */
   public synchronized void setTableColumnWidths()
   {
      int col = 0;
      int numCols = this.getColumnModel().getColumnCount();
      while(col < numCols)
      {
         setTableColumnWidth(col);

         col++;
      }
      revalidate();
      repaint();
   }
   
   /**
   * Set up the a column's width to fit its header and cell contents.
   *
   * @param col Which column you want to reset the column width.
   */
   public synchronized void setTableColumnWidth(int col)
   {
      int colSize = 0;
      int colWidth = 0;
      // Widths are estimated from text length at 11 pixels per character, not measured with a
      // font. Example: header "Name" gives 44, a cell "Mississippi" gives 121, so the column
      // becomes 121 pixels wide.
      int charSize = 11; // Estimated pixel width of a character
      TableColumnModel tcm = this.getColumnModel(); // Get the columnModel

      int colCount = tcm.getColumnCount();

      if(col < colCount)
      {
         // The same col is used for the column model and for myModel. This relies on columns not
         // being reordered.
         TableColumn tc = tcm.getColumn(col);

         // Get the size of the table's header
         colSize = myModel.getColumnName(col).length()*charSize;

         int row = 0;

         int rowCount = myModel.getRowCount();

         Object obj = null;

         while(row < rowCount)
         {
            obj = myModel.getValueAt(row, col);
            if( (obj instanceof String) ||
                (obj instanceof java.sql.Date) ||
                (obj instanceof Long) ||
                (obj instanceof Integer) ||
                (obj instanceof Double) ||
                (obj instanceof Float))
            {
               colWidth = obj.toString().length()*charSize;
            }
            else
            if(obj instanceof JLabel)
            {
               colWidth = ((JLabel)obj).getText().length()*charSize;
            }
            else
            if(obj instanceof ImageIcon)
            {
               // Images count at half their pixel width. Example: a 64-pixel icon gives 32.
               colWidth = ((ImageIcon)obj).getIconWidth()/2;
            }
            else
            if(obj instanceof JComboBox)
            {
               if(((JComboBox)obj).getSelectedItem() instanceof String)
               {
                  colWidth = (((JComboBox)obj).getSelectedItem().toString()).length()*charSize;
               }
               else
               if(((JComboBox)obj).getSelectedItem() instanceof JLabel)
               {
                  colWidth = (((JLabel)((JComboBox)obj).getSelectedItem()).getText()).length()*charSize;
               }
            }
            else
            {
               // Null cells and unlisted types count as DEFAULT_COL_WIDTH, 18 pixels.
               colWidth = DEFAULT_COL_WIDTH;
            }
            // The widest row wins, with the header width as the starting minimum.
            if(colWidth > colSize)
               colSize = colWidth;

            row++;
         }
         // Resize the column to the specified width
         if(colSize > 0)
         {
            tc.setWidth(colSize);
            tc.setPreferredWidth(colSize); // Set the JTable to display in this width
         }
         else
         if(colSize == 0)
         {
            tc.setPreferredWidth(DEFAULT_COL_WIDTH); // Set the JTable to display in this width
         }
      }
   }
   
   /**
   * Set up the a column's width to the specified size.
   *
   * @param col Which column you want to reset the column width.
   *
   * @param width The size in pixels to explicitely set the column.
   */
   public synchronized void explicitlySetTableColumnWidth(int col, int width)
   {
      if(col < this.getColumnModel().getColumnCount())
      {
         TableColumn tc = this.getColumnModel().getColumn(col);

         // Resize the column to the specified width
         tc.setWidth(width);
         tc.setPreferredWidth(width); // Set the JTable to display in this width
      }
   }
   
   /**
   * Method used to hide (resize to 0 dimensions) the table's selected column.
   *
   * @param selCol Index to column in table
   */
   public void hideColumn(int selCol)
   {
      // The column stays in the model and the column model; only its header text and widths
      // change. Index-based methods keep counting it.
      if(selCol < this.getColumnModel().getColumnCount())
      {
         TableColumn tc = this.getColumnModel().getColumn(selCol);

         tc.setHeaderValue(new String(""));
         tc.setWidth(0);
         tc.setMaxWidth(0);
         tc.setMinWidth(0);
         
         // Resize the column to the specified width
         tc.setPreferredWidth(0); // Set the JTable to display in this width
         tc.setResizable(false);
      }
   }
   
   /**
   * Method that simply calls the HeaderListener's setSortEnabled(boolean).
   *
   * @param val Sort boolean enable/disable
   */
   public void setSortEnabled(boolean val)
   {
      if(headerListener != null)
      {
         headerListener.setSortEnabled(val);
      }
   }

   /**
   * Makes every Accessible element of the Vector a member of one accessible group.
   *
   * @param accessibleArray The group's members
   */
   private void buildAccessibleGroup(Vector accessibleArray)
   {
      Accessible accessible = null; // The accessible object

      int length = accessibleArray.size();

      Object[] members = accessibleArray.toArray(); // The array that will be of the members of the group

      for(int i = 0; i < length; i++)
      {

         if(accessibleArray.elementAt(i) instanceof Accessible)
         {
            accessible = (Accessible) accessibleArray.elementAt(i); // The accessible object

            // Each Accessible element gets a MEMBER_OF relation to the whole array, including
            // itself and any non-Accessible elements.
            accessible.getAccessibleContext().getAccessibleRelationSet().add(new AccessibleRelation(AccessibleRelation.MEMBER_OF,
                                                                                                   members));
         }
      }
   }
   
   
   /**
   * Method that makes singular component that can control another JComponent.
   *
   * @param controller
   * @param controlled
   */
   private void setAccessibleController(JComponent controller, JComponent controlled)
   {
      // The AccessibleRelationSet for the controlling JComponent
      AccessibleRelationSet controllerSet = controller.getAccessibleContext().getAccessibleRelationSet();
      // The AccessibleRelationSet for the controlled JComponent
      AccessibleRelationSet controlledSet = controlled.getAccessibleContext().getAccessibleRelationSet();

      // Both sides get the relation, so each component can find the other.
      controllerSet.add(new AccessibleRelation(AccessibleRelation.CONTROLLER_FOR, controlled));
      controlledSet.add(new AccessibleRelation(AccessibleRelation.CONTROLLED_BY, controller));
   }
   
   
    /**
   * Returns the row accessed in the model.
   */
   public int getRowAccessed()
   {
      return myModel.getRowAccessed();
   }
   
    /**
   * Resets the model's row access.
   */
   public void resetRowAccess()
   {
      myModel.resetRowAccess();
   }
   
   /**
   * Method returns true if the String item is found in the comboBox.
   */
   private boolean isItemInList(JComboBox comboBox, String item)
   {
      boolean toggle = false;
      int i = 0;
      while(i < comboBox.getItemCount())
      {
         // Every item must be a String. An item of another type makes this cast throw
         // ClassCastException, so boxes filled from non-String objects cannot use the typing
         // listeners.
         if(((String)comboBox.getItemAt(i)).equals(item))
         {
            toggle = true;
            break;
         }
         i++;
      }
      return toggle;
   }
   
   /**
   * Adds the action and mouse adaptors to the comboBox's editor.
   *
   * @param comboBox
   */
   private void setJComboBoxAdaptors(JComboBox comboBox)
   {
      // Get the comboBox's ComboBoxEditor
      ComboBoxEditor cbe = comboBox.getEditor();
      // Add the listener to this JComboBox
      cbe.addActionListener(new ComboBoxAdaptor(comboBox));
      // Set the editor back on the comboBox
      comboBox.setEditor(cbe);

      // Set up the mouse adaptor
      ((JTextField)cbe.getEditorComponent()).addMouseListener(new ComboBoxMouseAdaptor(comboBox));
   }
   
   /* ===========================================================
   * This is an inner class that handles the JComboBox events.
   *  =======================================================*/
   class ComboBoxAdaptor implements ActionListener
   {
      JComboBox comboBox = null;

      public ComboBoxAdaptor(JComboBox rhs)
      {
         comboBox = rhs;
      }


      public synchronized void actionPerformed(ActionEvent e)
      {

         // Make sure we do not put duplicate entries into the comboBox
         // Get the text from the ComboBox's JComboBox edit component
         String item = ((JTextField)e.getSource()).getText();

         // Pressing Enter in the editable field adds the typed text when it is not already listed.
         // Unlike mouseExited, this path has no length limit.
         if(!isItemInList(comboBox, item))
         {
            // Add to the editor component combo box the current text
            comboBox.addItem(item);
         }         
      }
   }
   
   /* ===========================================================
   * This is an inner class that handles the JComboBox mouse events.
   *  =======================================================*/
   class ComboBoxMouseAdaptor extends MouseInputAdapter
   {
      JComboBox comboBox = null;
      int count = 0;
      
      
      public ComboBoxMouseAdaptor(JComboBox rhs)
      {
         comboBox = rhs;
      }
      
      // Set the editor to an empty string on every second mouse click
      public void mouseClicked(MouseEvent e)
      {
         // Clears the field on every second click, counted per combo box across separate clicks
         // rather than by double-click. Example: clicks 1 and 3 do nothing, clicks 2 and 4 clear
         // it.
         if(count == 1)
         {
            comboBox.getEditor().setItem("");
            count = 0;
         }
         else
            count++;
      }
      

      public void mouseExited(MouseEvent e)
      {
         // Make sure we do not put duplicate entries into the comboBox
         // Get the text from the ComboBox's JComboBox edit component
         String item = ((JTextField)e.getSource()).getText();

         // Only entries longer than one character are added to the combo box
         if((item != null) && (item.length() > 1))
         {
            if(!isItemInList(comboBox, item))
            {
               comboBox.insertItemAt(item, 0);
               comboBox.setSelectedIndex(0);
            }
         }
      }
   }
   

   /**
   * The ColorEditor class is used to perform the necessary containment and testing
   * of a actionListener and the actionPerformed() event.
   */
   class ColorEditor extends DefaultCellEditor 
   {
      Color currentColor = null;
      
      public ColorEditor(JButton button)
      {
         // DefaultCellEditor needs a component for its constructor. The check box is replaced by
         // the button at once, and getCellEditorValue is overridden, so it is never used.
         super(new JCheckBox()); // bogus chekBox (done for default behavior)
         editorComponent = button; // Set the editorComponent variable to our button
         // Allows the Cell Editor UI to "open" or become alive after one click of the mouse
         setClickCountToStart(1);
         // creates action listener: when mouse clicks, stop editing.
         button.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
               fireEditingStopped();
            }
         });
      }
      
      // Overrides DefaultCellEditor's fireEditingStopped() method
      protected void fireEditingStopped() 
      {
         super.fireEditingStopped();
      }
      
 
      public Object getCellEditorValue()
      {
         return currentColor;
      }
   
      public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) 
      {
         // A value that is not a Color keeps the color left from the previous edit.
         if(value instanceof Color)
            currentColor = (Color)value;
         return editorComponent;
      }
   }
   

   /**
   * The ColorRenderer class is used to set the background color of a cell
   * that holds a java.awt.Color object as its value.
   */
   class ColorRenderer extends JLabel implements TableCellRenderer
   {
      Border unselectedBorder = null;
      Border selectedBorder = null;
      boolean isBordered = true;
      public ColorRenderer(boolean isBordered)
      {
         this.isBordered = isBordered;
         // The one JLabel is reused for every cell. A value that is not a Color leaves the
         // background and border from the previously rendered cell.
         setOpaque(true); //MUST do this for background to show up.
      }
 
      public Component getTableCellRendererComponent(JTable table, 
                                                     Object color,
                                                     boolean isSelected, 
                                                     boolean hasFocus, 
                                                     int row, 
                                                     int column)
      {
         if(color instanceof Color)
         {
            if(color != null)
               setBackground((Color)color);
            else
               setBackground(Color.white);

            if(isBordered)
            {
               if(isSelected)
               {
                  // Borders are built once with the table colors at first use. Later changes to
                  // the table's selection or background color do not reach them.
                  if(selectedBorder == null)
                  {
                     selectedBorder = BorderFactory.createMatteBorder(2,5,2,5,
                                              table.getSelectionBackground());
                  }
                  setBorder(selectedBorder);
               }
               else
               {
                  if(unselectedBorder == null)
                  {
                     unselectedBorder = BorderFactory.createMatteBorder(2,5,2,5,
                                              table.getBackground());
                  }
                  setBorder(unselectedBorder);
               }
            }
         }
         return this;
      }
   }
   
   /**
   * The DateTimeRenderer class is used to render a date and time in a cell's GUI.
   */
   class DateTimeRenderer extends JLabel implements TableCellRenderer
   {
      Border unselectedBorder = null;
      Border selectedBorder = null;
      java.sql.Date dateTime = null;
      boolean isBordered = true;
 
      public DateTimeRenderer(boolean isBordered)
      {
         this.isBordered = isBordered;
         setOpaque(true); //MUST do this for background to show up.
      }
 
      public Component getTableCellRendererComponent(JTable table, 
                                                     Object value,
                                                     boolean isSelected, 
                                                     boolean hasFocus, 
                                                     int row, 
                                                     int column)
      {
         // Every cell gets a white background. String values show blank, and other non-date values
         // keep the text of the previously rendered cell.
         setBackground(Color.white);

         if(value instanceof java.sql.Date)
         {
            dateTime = (java.sql.Date)value;

            if(dateTime != null)
            {
               String dateTimeString = Translate.getDateString(dateTime);

               if(dateTimeString != null)
               {
                  // Dates in 1969 are shown as blank
                  if(dateTimeString.indexOf("1969") == -1)
                  {
                     setText(dateTimeString);
                  }
                  else
                  {
                     setText(" ");
                  }
               }
               else
               {
                  setText(" ");
               }
            }
            else
            {
               setText(" ");
            }

            if(isBordered)
            {
               if(isSelected)
               {
                  if(selectedBorder == null)
                  {
                     selectedBorder = BorderFactory.createMatteBorder(2,5,2,5,
                                              table.getSelectionBackground());
                  }
                  setBorder(selectedBorder);
               }
               else
               {
                  if(unselectedBorder == null)
                  {
                     unselectedBorder = BorderFactory.createMatteBorder(2,5,2,5,
                                              table.getBackground());
                  }
                  setBorder(unselectedBorder);
               }
            }
         }
         else
         if(value instanceof String)
         {
            setText(" ");
         }
         return this;
      }
   }
   
   
   /**
   * The DateTimeEditor class is used to display a button that shows the
   * cell's date and time and stops editing when clicked.
   */
   class DateTimeEditor extends AbstractCellEditor implements TableCellEditor
   {
      java.sql.Date currentDateTime = null;
      JButton editorComponent = null;

      public DateTimeEditor(JButton rhs) 
      {
         editorComponent = rhs; // Set the editorComponent variable to our button
         // creates action listener: when mouse clicks, stop editing.
         rhs.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
               fireEditingStopped();
            }
         });
      }
      
      // Overrides AbstractCellEditor's fireEditingStopped() method
      protected void fireEditingStopped() 
      {
         super.fireEditingStopped();
      }
      
      public Object getCellEditorValue()
      {
         return currentDateTime;
      }

      /* Returns the button passed to the constructor, showing the cell's date and time. */
      public Component getTableCellEditorComponent(JTable table, 
                                                   Object dateTime, 
                                                   boolean isSelected, 
                                                   int row, 
                                                   int column) 
      {
         String dateTimeString = " ";

         if(dateTime instanceof java.sql.Date)
         {
            // A non-date value keeps the date from the previous edit, and that date is what
            // getCellEditorValue returns.
            currentDateTime = (java.sql.Date)dateTime;
            dateTimeString = Translate.getDateString(currentDateTime);

            // Dates in 1969 are shown as blank
            if(dateTimeString.indexOf("1969") == -1)
            {
               editorComponent.setText(dateTimeString);
            }
            else
            {
               editorComponent.setText(" ");
            }
         }
         else
         {
            editorComponent.setText(" ");
         }
         return editorComponent;
      }
   }
   
   /**
   * This class is used to correctly render an ImageIcon in a TableColumn
   */
   class IconRenderer extends DefaultTableCellRenderer
   {
      private ImageIcon icon = null;
      
      public IconRenderer(ImageIcon rhs)
      {
         super();
         icon = rhs;
      }
      
      public Component getTableCellRendererComponent(JTable table, Object value,
                                 boolean isSelected, boolean hasFocus, int row,
                                 int col)
      {
         super.getTableCellRendererComponent(table, value, isSelected, 
                                             hasFocus, row, col);
         if(value instanceof ImageIcon)
         {
            // A cell holding an ImageIcon also becomes the icon used for later cells without one.
            icon = (ImageIcon)value;
            setIcon(icon); // Set the rendered cell to the cell's image icon
            // Lets an animated image repaint the table as its frames change.
            icon.setImageObserver(table); // Allows for repainting
         }
         else
         if(icon != null)
         {
            setIcon(icon); // Set the rendered cell to the default image icon
            icon.setImageObserver(table); // Allows for repainting
         }
         return this;
      }
   }
   
   /**
   * Loads a class by name, turning a missing class into a NoClassDefFoundError.
   */
   static Class classForName(String pClassName)
   {
      try
      {
         return Class.forName(pClassName);
      }
      catch (ClassNotFoundException e)
      {
         // Turns the checked exception into an Error so the static field initializers can call
         // this inline. Only core Java class names are passed in.
         NoClassDefFoundError localNoClassDefFoundError = new NoClassDefFoundError();
         localNoClassDefFoundError.initCause(e);
         throw localNoClassDefFoundError;
      }
   }
}
