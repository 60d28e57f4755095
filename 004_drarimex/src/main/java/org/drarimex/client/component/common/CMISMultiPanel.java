package org.drarimex.client.component.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.border.TitledBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.drarimex.client.app.agentidplus.common.view.MultiLineToolTip;
import org.drarimex.client.common.imageloader.ImageLoader;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * <p>Title: CMIS Common Library</p>
 * <p>Description: Allows creation of two types of panel: a table style panel, or
 * a list-type panel. The panel can handle String and Integer data, and will
 * attempt to convert data inserted into a column of Integer to Integer data if possible.
 * Data is inserted into the table using a Vector of Vectors: each individual Vector
 * represents a row in the table.</p>
 */
public class CMISMultiPanel extends CMISPanel implements TableModelListener
{

  BorderLayout borderLayout1 = new BorderLayout();
  CMISMultiPanelJTable moTable = new CMISMultiPanelJTable();
  TitledBorder titledBorder1;
  JScrollPane moScrollPane = new JScrollPane();
  JLabel[] m_jl;
  JTextField[] m_jtf;
  private boolean DEBUG = false;
  private boolean mbAllowAdds = false;
  String m_strStyle = "table";
  String operatorLoginID = "";
  CMISTableModel moModel = null;
  CMISTableSorter moSorter = null;
  Vector vChoiceData = new Vector();
  Vector vTempFirstRow = new Vector();
  protected boolean mbAllowPopup = false;
  public final int TABLE = 0;
  public final int FORM = 1;
  private int [] miColumnSizes;
  private boolean mbSortable = false;
  private boolean mbIsModified = false;
  private boolean mbEnabled = false;
  private boolean mbValidateUniqueness = false;
  private boolean mbUpdateDisplay = false;
  private boolean mbDataAsTooltips = false;
  private int [] miaUniqueColumns;
  private String[] mstrColumnNames;
  /**
   * The click count setEnabled gives editors so that clicking cannot start an edit.
   */
  public final int DISABLED_CLICK_COUNT = 9999;
  private Hashtable modifiedRows = new Hashtable();
  private boolean trackChanges = false;
  private int identifyingColumn;
  String operaterLoginID;
  private String mstrPersistedName = "";
  private Vector changeListeners = new Vector();
  private Vector focusListeners = new Vector();
  JPanel modButtonsPanel = new JPanel();
  private CMISImageIcon addIcon = new CMISImageIcon("images/tie/RowInsertAfter16.gif");
  private CMISImageIcon deleteIcon = new CMISImageIcon("images/tie/RowDelete16.gif");
  private JButton addButton = new JButton(addIcon);
  private JButton deleteButton = new JButton(deleteIcon);
  private JButton detailsButton = new JButton("...");
  protected ActionListener addButtonActionListener; 
  protected ActionListener deleteButtonActionListener; 
  protected ActionListener detailsButtonActionListener; 
  protected KeyAdapter KeyListener = null;
  private JLabel nothing = new JLabel();
  private static final String SETTINGS_CONFIG_FILENAME = "SettingsConfig.xml";
  
  /**
   * Only creates the border. No table model or sorter is set, so calls that unwrap the sorter,
   * such as getCMISTableModel, need one of the other constructors.
   */
  public CMISMultiPanel()
  {
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Creates the panel using a String style: "table" for a table, anything
   * else for a form.
   * @param style String
   * @param columnNames Object[]
   * @param columnInfo String[]
   * @param editable boolean
   */
  public CMISMultiPanel(String style, Object[] columnNames, String[] columnInfo, boolean editable)
  {
    // columnNames must really be a String array. Otherwise this cast throws before anything is
    // built.
    mstrColumnNames = (String[])columnNames;
    try
    {
      // "table" in any letter case builds a table; every other string builds a form.
      if (style.equalsIgnoreCase("table"))
      {
        jbInit(TABLE, columnNames, columnInfo, editable);
      }
      else
        jbInit(FORM, columnNames, columnInfo, editable);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
 
  /**
   * Create and jbInit the multipanel component.
   * @param style
   * @param columnNames
   * @param columnInfo
   * @param editable
   */
  public CMISMultiPanel(int style, Object[] columnNames, String[] columnInfo, boolean editable)
  {
    mstrColumnNames = (String[])columnNames;
    try
    {
      // style must be TABLE or FORM. Any other value leaves the panel without a table or fields.
      jbInit(style, columnNames, columnInfo, editable);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Builds one of two layouts. FORM gives one label and text field per column name, and every name
   * must be a String. TABLE gives a CMISTableModel wrapped in a CMISTableSorter and shown in the
   * JTable. Any other style value builds nothing.
   */
  private void jbInit(int style, Object[] columnNames, String[] columnInfo, boolean editable) throws Exception
  {
    //Convert the array of Objects to a Vector
    Vector columnList = new Vector();
    // Called for its side effect, which sets the column width persistence name from the column
    // names.
    this.getEncodedName();
    for (int iCounter = 0; iCounter < columnNames.length; iCounter++)
      columnList.add(columnNames[iCounter]);

    if (style == FORM)
    {
      m_strStyle = "form";

      m_jl = new JLabel[columnNames.length];
      m_jtf = new JTextField[columnNames.length];
      setLayout(new GridBagLayout());
      for (int iCounter = 0; iCounter < columnNames.length; iCounter++)
      {
        if (columnNames[iCounter] instanceof String)
        {
          m_jl[iCounter] = new JLabel();
          m_jl[iCounter].getAccessibleContext().setAccessibleName((String)columnNames[iCounter]+" label");
          m_jl[iCounter].getAccessibleContext().setAccessibleDescription((String)columnNames[iCounter]+" label");
          m_jl[iCounter].setHorizontalAlignment(JLabel.RIGHT);
          m_jtf[iCounter] = new JTextField();
          m_jl[iCounter].setText((String)columnNames[iCounter]);
          m_jl[iCounter].setLabelFor(m_jtf[iCounter]);
          m_jtf[iCounter].getAccessibleContext().setAccessibleName((String)columnNames[iCounter]+" field");
          m_jtf[iCounter].getAccessibleContext().setAccessibleDescription((String)columnNames[iCounter]+" field");
        }

        // GridBag rows start at 1. Labels sit right-aligned in column 0, and fields in column 1
        // are widened by an internal pad of 150 pixels.
        this.add(m_jl[iCounter], new GridBagConstraints(0, iCounter + 1, 1, 1, 0.0, 0.0
                                                        , GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                        new Insets(0, 0, 0, 20), 0, 0));
        this.add(m_jtf[iCounter],
                 new GridBagConstraints(1, iCounter + 1, 1, 1, 0.0, 0.0
                                        , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                        new Insets(10, 0, 0, 10), 150, 0));
      }
      doLayout();
    }
    else if (style == TABLE)
    {
      Vector blankRow = new Vector();
      Vector dataRows = new Vector();

      this.setLayout(new BorderLayout());
      m_strStyle = "table";

      //Create a new table model with no rows
      moModel = new CMISTableModel(dataRows, columnList);
      moModel.editable = editable;
      moSorter = new CMISTableSorter(moModel);

      moTable = new CMISMultiPanelJTable(moSorter);

      if (editable)
      {
        for (int iCounter = 0; iCounter < columnNames.length; iCounter++)
        {
          blankRow.add(null);  //Just add on the null objects
          this.moTable.getColumnModel().getColumn(iCounter).setCellEditor(new MultiEditor());
        }
        // dataRows is the model's own Vector, so the blank row appears without any event being
        // fired.
        dataRows.addElement(blankRow);
      }

      
      this.setLayout(borderLayout1);
      moTable.setBorder(titledBorder1);
      moTable.setDoubleBuffered(true);
      // Columns keep the widths set by initColumnSizes, and the scroll pane
      // scrolls sideways.
      moTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      KeyListener = new KeyAdapter()
      {
        public void keyReleased(KeyEvent e)
        {
        }

        public void keyPressed(KeyEvent e)
        {
            if (!CMISMultiPanel.this.mbEnabled)
            {
            }
            // With adds allowed, Down on the last row appends a
            // row, and consuming the event keeps the table from also moving the selection. When
            // adds are off, or for any other key, the panel is marked modified. Down on a row
            // other than the last does neither.
            if ((CMISMultiPanel.this.mbAllowAdds) && (e.getKeyCode() == KeyEvent.VK_DOWN))
            {
                if (((CMISTableModel) ((CMISTableSorter) moTable.getModel()).getModel()).getRowCount() ==
                        moTable.getSelectedRow() + 1)
                {
                    CMISMultiPanel.this.addRow();
                    e.consume();
                }
            }
            else
            {
                CMISMultiPanel.this.setIsModified(true);
            }
        }
      };
      moTable.addKeyListener(KeyListener);
      moTable.addMouseListener(moMouseListener = new MouseAdapter()
      {
          public void mouseReleased(MouseEvent moEvent)
          {
              // Focus listeners hear of every such click, even
              // when the popup is off.
              if (moEvent.getButton() == MouseEvent.BUTTON3)
              {
                  //first we need to notify our listeners about the focus change
                  if (focusListeners != null)
                  {
                      for (int iCounter = 0; iCounter < focusListeners.size();
                           iCounter++)
                      {
                          ( (CMISMultiPanelFocusListener) focusListeners.get(
                                  iCounter)).focusChanged(CMISMultiPanel.this);
                      }
                  }
                  if (CMISMultiPanel.this.mbAllowPopup) //Only show popup stuff if editable
                  {
                      final JPopupMenu moPopup = new JPopupMenu();
                      JMenuItem moAdd = moPopup.add("Add");
                      final JMenuItem moDelete = moPopup.add("Delete");
                      moAdd.addActionListener(new ActionListener()
                      {
                          public void actionPerformed(ActionEvent aevent)
                          {
                              addRow();
                          }
                      });
                      moDelete.addActionListener(new ActionListener()
                      {
                          public void actionPerformed(ActionEvent aevent)
                          {
                              //Select the first row if nothing is selected, then confirm the delete
                              if (getTable().getSelectedRow() < 0)
                                  getTable().setRowSelectionInterval(0, 0);
                              // The prompt numbers rows from 1, so row 0 shows as 1. Only Yes
                              // deletes; No and Cancel both leave the row.
                              if (JOptionPane.showConfirmDialog(null,
                                                                "Are you sure you want to delete row " +
                                      (getTable().getSelectedRow() + 1) + "?",
                                      "Delete", JOptionPane.YES_NO_CANCEL_OPTION,
                                      JOptionPane.QUESTION_MESSAGE) ==
                                  JOptionPane.YES_OPTION)
                              {
                                  deleteRow(moTable.getSelectedRow());
                              }
                          }
                      });
                      moPopup.show(moTable, moEvent.getX(), moEvent.getY());
                      moAdd.getAccessibleContext().setAccessibleDescription(
                              "menu option: add");
                      moDelete.getAccessibleContext().setAccessibleDescription(
                              "menu option: del");
                  }
              }
          }
      });
      moTable.addKeyListener(new KeyAdapter()
      {
          public void keyTyped(KeyEvent keyevent)
          {
              if (keyevent.getKeyCode() == KeyEvent.VK_UP ||
                      keyevent.getKeyCode() == KeyEvent.VK_DOWN ||
                      keyevent.getKeyCode() == KeyEvent.VK_LEFT ||
                      keyevent.getKeyCode() == KeyEvent.VK_RIGHT ||
                      keyevent.getKeyCode() == KeyEvent.VK_ENTER)

              {
                  if (moTable.isEnabled())
                      CMISMultiPanel.this.setIsModified(true);
              }
          }
      });

      // mbSortable is still false during construction, so header sorting is switched on only
      // through setSortEnabled.
      if(mbSortable)
    	  moSorter.addMouseListenerToHeaderInTable(moTable);
      
      moScrollPane = new JScrollPane(moTable);

      //Set the column widths from the header and first row data
      initColumnSizes(moTable, moModel);
      // tablecolor is read as an integer RGB value. The default -1 gives white, because Color
      // ignores the top 8 bits. A value that does not parse stops the rest of the table setup, and
      // the constructor only prints the exception.
      String stringDef = ConfigurationManager.getConfiguration(SETTINGS_CONFIG_FILENAME).
                         getStringDef("tablecolor", "-1");
       moScrollPane.getViewport().setBackground(new Color(new Integer(stringDef).intValue()));

      //Set up the action buttons.
      //add three buttons (add, delete, inspect).
      //
      modButtonsPanel.setLayout(new BoxLayout(modButtonsPanel,BoxLayout.Y_AXIS));
      //Set up the listeners for each button
      addButtonActionListener = new ActionListener(){
              public void actionPerformed(ActionEvent aevent)
              {
                  addRow();
              }
      };
      addButton.addActionListener(addButtonActionListener);
      deleteButtonActionListener = new ActionListener(){
              public void actionPerformed(ActionEvent aevent)
              {
                  //Have the user confirm the delete
                  if (getTable().getSelectedRow() < 0)  //no selection
                      getTable().setRowSelectionInterval(0, 0);
                  if (JOptionPane.showConfirmDialog(null,
                          "Are you sure you want to delete row " +
                          (getTable().getSelectedRow() + 1) + "?",
                          "Delete", JOptionPane.YES_NO_CANCEL_OPTION,
                          JOptionPane.QUESTION_MESSAGE) ==
                      JOptionPane.YES_OPTION)
                  {
                      deleteRow(getModelRow(getSelectedRow()));
                  }
              }
      };
      deleteButton.addActionListener(deleteButtonActionListener);
      detailsButtonActionListener = new ActionListener(){
              public void actionPerformed(ActionEvent aevent)
              {
              }
      };
      detailsButton.addActionListener(detailsButtonActionListener);

      addButton.getAccessibleContext().setAccessibleName("button for add");
      addButton.getAccessibleContext().setAccessibleDescription("button for add");
      deleteButton.getAccessibleContext().setAccessibleName("button for delete");
      deleteButton.getAccessibleContext().setAccessibleDescription("button for delete");
      detailsButton.getAccessibleContext().setAccessibleName("button for details");
      detailsButton.getAccessibleContext().setAccessibleDescription("button for details");
      // The buttons are 12 to 20 pixels square, sit in a vertical strip on the east side, and
      // start hidden until setVisibleModButtons shows them.
      Dimension minSize = new Dimension(12,12);
      Dimension maxSize = new Dimension(20,20);
      addButton.setMinimumSize(minSize);
      addButton.setVisible(false);
      addButton.setToolTipText("Add Row");
      addButton.setMaximumSize(maxSize);
      modButtonsPanel.add(addButton);
      deleteButton.setMinimumSize(minSize);
      deleteButton.setVisible(false);
      deleteButton.setToolTipText("Delete Row");
      deleteButton.setMaximumSize(maxSize);
      modButtonsPanel.add(deleteButton);
      detailsButton.setMinimumSize(minSize);
      detailsButton.setVisible(false);
      detailsButton.setToolTipText("Show Details");
      detailsButton.setMaximumSize(maxSize);
      modButtonsPanel.add(detailsButton);
      modButtonsPanel.add(Box.createVerticalGlue());
      modButtonsPanel.setPreferredSize(new Dimension(20,60));
      this.add(modButtonsPanel, BorderLayout.EAST);
      
      this.add(moScrollPane, BorderLayout.CENTER);

    }

  }

  /**
   * <p>This method stops all cell editor processes for the
   * panel, as well as accepting the input data in case this
   * event is called before any other methods.
   */
  public void acceptInput()
  {
    // getCellEditor is null when no cell is being edited, so an exception here is expected, and
    // the cancel attempt then fails silently as well.
    try
    {
      this.getTable().getCellEditor().stopCellEditing();
    }
    catch (Exception d)
    {
      try
      {
        this.getTable().getCellEditor().cancelCellEditing();
      }
      catch(Exception e)
      {
      }
    }

    //Fix for editable combo cell bug.  Cell editor values were lost when the cell was not actually chaged
    //to a different value.
    int iCol = this.getTable().getEditingColumn();
    // Runs only if a cell is still being edited after the attempts above.
    if(iCol > -1)
    {
      TableCellEditor tce = this.getTable().getColumnModel().getColumn(iCol).getCellEditor();
      if(tce != null)
        tce.stopCellEditing();
    }
}

  /**
   * Returns the data model object that handles all the CMISMultiPanel's
   * data management. The datamodel contains a Vector that contains each
   * row of data. Manipulating the returned Vector directly does not
   * fire change events to registered listeners.
   * @return CMISTableModel
   */
  public CMISTableModel getCMISTableModel()
  {
    // Unwraps the sorter, so this works only for table-style panels.
    return ((CMISTableModel)((CMISTableSorter)moTable.getModel()).getModel());
  }

  /**
   * <p>Sets a cell editor for the column specified.
   * @param columnNumber int 0 based column number
   * @param moEditor TableCellEditor
   */
  public void setColumnEditor(int columnNumber, TableCellEditor moEditor)
  {
    // The index is a view column. Only editors whose class name ends with CMISDefaultCellEditor
    // get the listener below.
    getTable().getColumnModel().getColumn(columnNumber).setCellEditor(moEditor);

    //Now, if this is a ComboList, and the editor format combo list is changed,
    //we want to monitor that info to update the display in the table cell
    //renderer
    //A DefaultCellEditor has a component.  That component in this case is a JComboList

    //This is only valid for combo list types.  Otherwise, it wouldn't be this type
    //of class
    if(moEditor.getClass().getName().endsWith("CMISDefaultCellEditor"))
    {
      ((CMISDefaultCellEditor)moEditor).getComboList().moModel.addListDataListener(new ListDataListener(){
        // When an item is added to the combo list, it becomes the selection and is written as a
        // ComboString into the selected cell, in view coordinates, through the sorter.
        public void intervalAdded(ListDataEvent listdataevent)
        {
          ((JComboList.ComboListModel)listdataevent.getSource()).setSelectedIndex(((JComboList.ComboListModel)listdataevent.getSource()).getSize()-1);
          //Set the value of the current cell to the selected value
          CMISMultiPanel.this.moTable.getModel().setValueAt(new ComboString(((JComboList.ComboListModel)listdataevent.getSource()).getSelectedItem().toString()),CMISMultiPanel.this.moTable.getSelectedRow(),CMISMultiPanel.this.moTable.getSelectedColumn());
        }
        public void intervalRemoved(ListDataEvent listdataevent)
        {
        }
        public void contentsChanged(ListDataEvent listdataevent)
        {
        }
      });
    }
    
  }

  /**
   * Sets a content type cell editor for the column using the Class objected
   * passed in as a parameter.
   * @param columnClass Class class of the data in the column
   * @param moEditor TableCellEditor The editor to use
   */
  public void setDefaultEditor(Class columnClass, TableCellEditor moEditor)
  {
    // Same hook as setColumnEditor, but for every column whose class is columnClass.
    moTable.setDefaultEditor(columnClass, moEditor);
    if(moEditor.getClass().getName().endsWith("CMISDefaultCellEditor"))
    {
      ((CMISDefaultCellEditor)moEditor).getComboList().moModel.addListDataListener(new ListDataListener(){
        public void intervalAdded(ListDataEvent listdataevent)
        {
          ((JComboList.ComboListModel)listdataevent.getSource()).setSelectedIndex(((JComboList.ComboListModel)listdataevent.getSource()).getSize()-1);
          //Set the value of the current cell to the selected value
          CMISMultiPanel.this.moTable.getModel().setValueAt(new ComboString(((JComboList.ComboListModel)listdataevent.getSource()).getSelectedItem().toString()),CMISMultiPanel.this.moTable.getSelectedRow(),CMISMultiPanel.this.moTable.getSelectedColumn());
        }
        public void intervalRemoved(ListDataEvent listdataevent)
        {
        }
        public void contentsChanged(ListDataEvent listdataevent)
        {
        }
      });
    }
  }

  private void jbInit() throws Exception
  {
    titledBorder1 = new TitledBorder("");
  }

  /**
   * Will select rows specified on the table.  Scrolling and display of selected
   * rows will be performed by this method as well.
   * @param startRow int row from which to start the selection in the table
   * @param endRow int row on which to end the selection in the table
   */
  public void selectRows(int startRow, int endRow)
  {
    // Ignored on an empty table. Indexes are view rows.
    if(moTable.getRowCount() >= 1)
    {
      moTable.setRowSelectionInterval(startRow, endRow);
      this.repaint();
      this.revalidate();
    }
  }

  /**
   * Appends a row of defaults typed by each column's class, as read from row 0: 0 for Integer,
   * Long, Double and Float, false for Boolean, the current time for java.sql.Date and Timestamp,
   * and a blank image for CMISImageIcon. Other classes are built with their no-argument
   * constructor. Form style only clears the fields.
   */
  public void addRow()
  {
    if (m_strStyle.equalsIgnoreCase("table"))
    {
      Vector oRow = new Vector();
      CMISTableModel moModelTemp = (CMISTableModel)((CMISTableSorter)moTable.
                                                    getModel()).getModel();

      Object oNull = null;
      for (int iCounter = 0; iCounter < moModelTemp.columnNames.size(); iCounter++)
      {
        oNull = null;
        try
        {
          // The wrapper and date types have no no-argument constructor, so they must be handled
          // here before the newInstance fallback below.
          if(moModelTemp.getColumnClass(iCounter).getName().equals("java.lang.Integer"))
            oNull = new Integer(0);
          if(moModelTemp.getColumnClass(iCounter).getName().equals("java.lang.Double"))
            oNull = new Double(0.0);
          if(moModelTemp.getColumnClass(iCounter).getName().equals("java.lang.Long"))
            oNull = new Long(0);
          if(moModelTemp.getColumnClass(iCounter).getName().equals("java.lang.Float"))
            oNull = new Float(0.0f);
          if(moModelTemp.getColumnClass(iCounter).getName().equals("org.drarimex.client.component.common.CMISImageIcon"))
          {
            System.out.println("Adding an imageicon to the row!");
            try{
              oNull = new CMISImageIcon(ImageLoader.loadImage("images/tie/blank.gif"));
            }catch(Exception e)
            {
              oNull = null;
              System.out.println("******   NEW EMPTY IMAGE ICON CREATED! ");
            }
          }
          if(moModelTemp.getColumnClass(iCounter).getName().equals("java.lang.Boolean"))
            oNull = new Boolean(false);
          if(moModelTemp.getColumnClass(iCounter).getName().equals("java.sql.Date"))
            oNull = new Date(new java.util.Date().getTime());
          if(moModelTemp.getColumnClass(iCounter).getName().equals("java.sql.Timestamp"))
            oNull = new Timestamp(new java.util.Date().getTime());
          if(oNull == null)
          {
            oNull = Class.forName(moModelTemp.getColumnClass(iCounter).getName().toString()).newInstance();
            // JTextField is the marker getColumnClass returns for an empty table or a null first
            // cell, so such columns get an empty String.
            if(oNull instanceof JTextField)
              oNull = new String("");
          }
        }
        catch (java.lang.IllegalAccessException e)
        {
          // A class that reflection cannot build gets an empty String instead.
          oNull = new String("");
          System.out.println("Illegal Access: " + e.toString());
        }
        catch (java.lang.InstantiationException e)
        {
          oNull = new String("");
          System.out.println("Instantion Exception: " + e.toString());
        }
        catch (java.lang.ClassNotFoundException e)
        {
          oNull = new String("");
          System.out.println("Class not found exception! " + e.toString());
        }
        oRow.add(oNull);
      }

      moModelTemp.addRow(oRow);
      
      if (moTable.getSelectedRow() > -1)
        moTable.setRowSelectionInterval(moTable.getSelectedRow(), moTable.
                                        getSelectedRow());

      try
      {
        // iRow is the row count, one past the last index. JTable returns a rectangle at the
        // table's bottom edge for it, so the view scrolls to the end.
        int iRow = moTable.getRowCount();
        int iCol = 0;
        
        Rectangle rect = moTable.getCellRect(iRow, iCol,true);
        //Scroll to the new row
        moScrollPane.getViewport().setViewPosition(new Point(rect.x,rect.y));      
        // The selection moves to the new last row only when a row was selected.
        if(this.getTable().getSelectedRow() > -1)
          this.getTable().setRowSelectionInterval(iRow-1, iRow-1);
        this.repaint();
        this.revalidate();
      }
      catch (Exception e)
      {
          e.printStackTrace();
      }
      
      moTable.revalidate();
      moTable.repaint();
      mbIsModified = true;
      this.setIsModified(true);
    }
    else //form
    {
      for (int iCounter = 0; iCounter < m_jtf.length; iCounter++)
      {
        m_jtf[iCounter].setText("");
      }
    }
  }

  /**
   * The caller's Vector becomes the row itself. Its null cells are replaced with empty Strings in
   * place, and later changes to it show in the table.
   */
  public void addRow(Vector vTempFirstRow)
  {
    if (m_strStyle.equalsIgnoreCase("table"))
    {
      CMISTableModel moModelTemp = (CMISTableModel) ( (CMISTableSorter)
          moTable.getModel()).getModel();
      //Check to see if we have null values in the data.  If this is the case then a default of an empty string will be inserted
      for (int iCounter = 0; iCounter < vTempFirstRow.size(); iCounter++)
      {
        if (vTempFirstRow.get(iCounter) == null)
        {
          vTempFirstRow.set(iCounter, new String(""));
        }
      }
      
      moModelTemp.addRow(vTempFirstRow);

      if (this.trackChanges)
      {
        // With trackChanges on, a second event names the appended row by its index, the row count
        // minus one.
        int iRow = moModelTemp.getRowCount() - 1;
        CMISTableModelEvent event = new CMISTableModelEvent(moModelTemp, iRow, vTempFirstRow);
        //add insert event
        moModelTemp.fireTableChanged(event);
      }
      // initializing selected object in this.vTempFirstRow which is used
      // in CMISTableEditor trackChange implementation

      if(this.vTempFirstRow == null || this.vTempFirstRow.size() == 0)
    	  this.vTempFirstRow = vTempFirstRow; 
          
      //If this is the first row in the table, then we must set the table
      //column widths
     if (moModelTemp.getRowCount() > 0 && moModelTemp.getRowCount() <= 1)
        this.initColumnSizes(moTable, moModelTemp);
      mbIsModified = true;
      this.setIsModified(true);
      if (mbUpdateDisplay)
        moModelTemp.fireTableDataChanged();
    }
    else //form
    {
      for (int iCounter = 0; iCounter < m_jtf.length; iCounter++)
      {
        m_jtf[iCounter].setText(vTempFirstRow.elementAt(iCounter).toString());
      }
    }
  }

  //add multiple rows to the table

  public void addData(Vector vData)
  {

    // Each inner Vector is added as given; unlike addRow(Vector), null cells are not replaced.
    // Form style shows vData element 1, so at least two rows must be passed there.
    if (m_strStyle.equalsIgnoreCase("table"))
    {
      CMISTableModel moModelTemp = (CMISTableModel) ( (CMISTableSorter)
          moTable.getModel()).getModel();
      Vector vRows;
      for (int iCounter = 0; iCounter < vData.size(); iCounter++)
      {
        vRows = new Vector();
       	moModelTemp.addRow((Vector)vData.get(iCounter));
      }
      moModelTemp.fireTableDataChanged();
    }
    else
    {
      for (int iCounter = 0; iCounter < m_jtf.length; iCounter++)
      {
        m_jtf[iCounter].setText(( (Vector) vData.get(1)).elementAt(iCounter).
                                toString());
      }
    }
  }

  public Vector getDataRow(int iRow)
  {
    // Values come through the sorter, so iRow is a view row. Hidden columns are included, since
    // the column count is the model's.
    Vector vRow = new Vector();
    int iColCnt = this.getColumnCount();
    for(int i=0; i<iColCnt; i++)
    {
      vRow.add(this.getValueAt(iRow,i));
    }
    return vRow;
  }

  /**
   * Initialize the columns to the widths persisted, transient, or default.
   */
  public void initColumnSizes()
  {
    this.initColumnSizes(moTable, moModel);
  }
  
  public void setColumnSize(int column, int width)
  {
	  Object r0 = null;
	  Object r1 = null;
      int c0 = 0;  //cell size
      int c1 = 0;  //name size
      String stringDef = "";
	  moTable.getColumnModel().getColumn(column).setPreferredWidth(width);
  }
  
  /**
   * The width is the larger of two estimates: 13 pixels per header character, or the renderer's
   * width for row 0 plus 20. Example: header "Name" gives 52 and a cell 30 wide gives 50, so the
   * column gets 52. Fixed sizes from setColumnSizes win when there are at least as many as there
   * are columns.
   */
  private void initColumnSizes(JTable aTable, CMISTableModel aModel)
  {
    Object r0 = null;
    Object r1 = null;
    int c0 = 0;  //cell size
    int c1 = 0;  //name size
    Vector vFirstRow = aModel.getDataVector();
    String stringDef = "";
    Vector v = null;
    try
    {
      // With no row 0, v stays null, and the NullPointerException below gives every column a cell
      // width of 45.
      v = (Vector) vFirstRow.get(0);
    } catch (Exception ex)
    {
      int p = 1;
    }

    int columnCount = aTable.getColumnModel().getColumnCount();
    for (int i = 0; i < columnCount; i += 1)
    {
      TableColumn column = null;
      //first check for default settings
      if (miColumnSizes != null && columnCount <= miColumnSizes.length)
      {
        column = aTable.getColumnModel().getColumn(i);
        //Set up default column widths
        c0 = miColumnSizes[i];
        c1 = miColumnSizes[i];
      }
      else
      {
        //set up column widths on the fly
        column = aTable.getColumnModel().getColumn(i);
        stringDef = column.getHeaderValue().toString();
        c1 = stringDef.length() * 13;

        try
        {
          //make sure that we are not at the end of the data before processing
          r0 = v.elementAt(i);
          c0 = aTable.getDefaultRenderer(column.getClass()).getTableCellRendererComponent(aTable, aTable.getValueAt(0, i), false, false, 0, i).getPreferredSize().width + 20;
          //Icon columns get a fixed width
          try
          {
        	   // Image columns use 20 pixels for the cell, so their header width decides.
        	   if (aTable.getValueAt(0,i).getClass().toString().endsWith("ImageIcon"))
        		  c0 = 20;
          }catch(NullPointerException ex1){
        	 //If the cell that we are checking is null, the header
        	 //width is used when it is wider
        	if(c0 < stringDef.length() * 13
        			&& stringDef.length() > 0)
        		c0 = stringDef.length()*13;
          }
        }

        //if the table is empty, a fixed cell width is used
        catch (ArrayIndexOutOfBoundsException nobody)
        {
          // A column past the end of row 0's cells also gets 45.
          c0 = 45;
        }
        catch(NullPointerException ex2)
        {
          c0 = 45;
        }
      }
      if (DEBUG)
        System.out.println("Initializing width of column " + i + ". " + "headerWidth = " + c1 + "; cellWidth = " + c0);

      column.setPreferredWidth(Math.max(c1, c0));
    }
  }

  //Allow cells to be edited...
  public void allowAdds(boolean bAllow)
  {
    mbAllowAdds = bAllow;
  }
  
  /**
   * Returns indication of whether or not adding of rows is currently
   * allowed.
   * @return boolean
   */
  public boolean canAdd()
  {
	  return mbAllowAdds;
  }

  public boolean getAllowPopup()
  {
    return mbAllowPopup;
  }

  /**
   * Allows a popup menu for adding and deleting rows from the table
   * @param bAllowPopup boolean
   */
  public void setAllowPopup(boolean bAllowPopup)
  {
    mbAllowPopup = bAllowPopup;
  }

  /**
   * Sets whether the table will store information about changes
   * made to the data.  If this value is set to true, the table
   * will keep track of inserts, updates and deletes to data.
   * Whether or not these values are correct after a user performs
   * additional or single table sorting ops is undetermined
   * @param bstrackChanges boolean
   */
  public void setTrackChanges(boolean bstrackChanges)
  {
    // Each call registers this panel as a model listener again, so call it once.
    trackChanges = bstrackChanges;
    getDataModel().addTableModelListener(this);
  }

  public void setInformation(Object o)
  {
    panelData = o;
  }
 
  public void updateInformation()
  {
  }

  /**
   * Keeps modifiedRows, one status per model row index, up to date. Only UPDATE events that are
   * CMISTableModelEvent instances count, and only while trackChanges is on; every other event is
   * ignored. A status moves from NEW_ROW to NEW_MODIFIED_ROW or from NOT_MODIFIED_ROW to
   * MODIFIED_ROW and never back here; only setOriginalData resets it.
   */
  public void tableChanged(TableModelEvent e)
  {
    CMISTableModel moModelTemp = (CMISTableModel) ( (CMISTableSorter) moTable.
        getModel()).getModel();

    int iRowModified;
    if (e.getType() == TableModelEvent.UPDATE && trackChanges)
    {
      int iColumnModified = 1;
      int iSelectRow = this.getSelectedRow();
      if (e instanceof CMISTableModelEvent)
      {
        //When we update each cel in the table, we must update it with the actual row that it represents in the model
        iRowModified = ( (CMISTableModelEvent) e).getRowChangedIndex();

        //A row index of -1000 marks a delete; the position
        //of the deleted row is held in the deletedRowIndex property
        if (iRowModified == -1000)
        {
          // Each following row takes the status of the row after it. Example: after row 1 of four
          // is removed, the model counts 3 rows. Keys 1 and 2 take the statuses of keys 2 and 3,
          // and key 3 is dropped.
          int iDeleted = ( (CMISTableModelEvent) e).getDeletedRowIndex();
          //shift the status of each following row up by one
          for (int iRow = iDeleted; iRow <= moModelTemp.getRowCount(); iRow++)
          {
            if (iRow == moModelTemp.getRowCount()) //last row, out of range of rows
              modifiedRows.remove(new Integer(iRow));
            else
            {
              Object oStatus = null;
              oStatus = modifiedRows.get(new Integer(iRow + 1)); //get next status
              try
              {
                // Hashtable refuses null values. When the next row has no status, the put throws
                // and this key keeps the status it already had.
                modifiedRows.put(new Integer(iRow), oStatus); //replace this row's status w/ next row's status
              }
              catch (NullPointerException n)
              {
                //if this status is out of range, don't worry about it
              }
            }
          }

          //remove the deleted row from the inserts
          try
          {
            // vInserts is indexed like the rows, so the deleted row's saved copy is taken out to
            // keep later copies in line. An index past the end is ignored.
            moModelTemp.vInserts.remove(iDeleted);
          }
          catch(ArrayIndexOutOfBoundsException ex){
    		  ;
          }
          
          return;
        }
        //If this row has no status yet, mark it as new and keep a copy of its data
        if (modifiedRows.get(new Integer(iRowModified)) == null)
        {
          // A row with no status yet is taken to be new. The copy kept in vInserts at the same
          // index is what later edits of it are compared against.
          modifiedRows.put(new Integer(iRowModified), new Integer(moModelTemp.NEW_ROW));

          try
          {
            // Removing first replaces whatever sits at this index, such as the null placeholder
            // from setOriginalData, so vInserts keeps one entry per row.
            moModelTemp.vInserts.remove(iRowModified);
          }
          catch(ArrayIndexOutOfBoundsException ex){
    		  ;
          }

          moModelTemp.vInserts.insertElementAt( ( (CMISTableModelEvent) e).getRowChanged(), iRowModified);
        }
        else if ( (Integer) modifiedRows.get(new Integer(iRowModified)) == (moModelTemp.NEW_ROW))
        {
          //Now check to see if any values have changed.  If a value is changed then set an indication of a new modification
          if (!rowIsEqual( ( (CMISTableModelEvent) e).getRowChanged(),
                          (Vector) moModelTemp.vInserts.get(iRowModified)))
          {
            // A new row whose values differ from its first copy becomes NEW_MODIFIED_ROW.
            // getInsertedRows still reports it as an insert.
            modifiedRows.put(new Integer(iRowModified), new Integer(moModelTemp.NEW_MODIFIED_ROW));
          }

        }
        else //existing row
        {
          //check the status map to see if this is an unmodified existing row, then check if the data changed
          if ( ( (Integer) modifiedRows.get(new Integer(iRowModified))) ==
              (moModelTemp.NOT_MODIFIED_ROW))
          {
            // Only an unmodified existing row is compared with its baseline. A row already marked
            // MODIFIED_ROW stays so, even if its values are changed back.
            if (!rowIsEqual( ( (CMISTableModelEvent) e).getRowChanged(),
                            (Vector) moModelTemp.vBaselinedData.get(iRowModified)))
            {
              modifiedRows.put(new Integer(iRowModified), new Integer(moModelTemp.MODIFIED_ROW));
            }
          }

        }
      }
    }
  }

  public CMISTableModel getDataModel()
  {
    return moModel;
  }

  public int getRowCount()
  {
    return moModel.getRowCount();
  }
  
  public int getColumnCount()
  {
    return moModel.getColumnCount();
  }
  
  public Object getValueAt(int iRow, int iColumn)
  {
	// iRow is a view row; the sorter maps it to the model.
	return moSorter.getValueAt(iRow,iColumn);
  }  
  
  /**
   * Sets the data as editable or not editable.
   * @param bEdit boolean True=Table is editable
   */
  public void setEditable(boolean bEdit)
  {
    getDataModel().setEditable(bEdit);
  }
  
  /**
   * Returns the currently selected row
   * @return int The currently selected row
   */
  public int getSelectedRow()
  {
	  return getTable().getSelectedRow();
  }

  /**
   * Sets the value for the cell.  The table model is updated and the table refreshed.
   * @param oValue Object The value to put into the object
   * @param iRow int The row
   * @param iCol int The column (0-based)
   */
  public void setValueAt(Object oValue, int iRow, int iCol)
  {
      // iRow is a view row for the sorter. If the sorter throws ArrayIndexOutOfBoundsException,
      // the same index is written to the model directly.
      try
      {
          moSorter.setValueAt(oValue, iRow, iCol);
          moModel.fireTableCellUpdated(iRow, iCol);
      }
      catch (ArrayIndexOutOfBoundsException io)
      {
          moModel.setValueAt(oValue, iRow, iCol);
          moModel.fireTableCellUpdated(iRow, iCol);
      }
  }

  /**
   * Gets the JTable reference for the JTable object hosted by this class
   * @return JTable
   */
  public JTable getTable()
  {
    return moTable;
  }

  /**
   * Will hide a column at the selected index.  This method will update the table, as well.
   * @param iColumn int
   */
  public boolean hideColumn(int iColumn)
  {
      int width = 0;
	  boolean status = false;
	  try
	  {
		  TableColumn moColumn = null;
		  moColumn = getTable().getColumnModel().getColumn(iColumn);
		  // Removes the column from the view only. The model keeps its data, and the view indexes
		  // of later columns drop by one. An index with no column returns false.
		  getTable().removeColumn(moColumn);
		  //Must update the table
		  this.initColumnSizes();
		  status = true;
	  }
	  catch(Exception e)
	  {
		  status = false;
	  }
	  return status;
  }

  /**
   * Will hide the column at the selected index.  This method will update the table.
   * @param iColumn int Column number to be removed from display--not deleted (physically)
   * from datamodel
   */
  public boolean removeColumnFromDisplay(int iColumn)
  {
	  return this.hideColumn(iColumn);
  }
  
  /**
   * Resets the TableModel
   */
  public void reset()
  {
    // Only the model's own data field is replaced, and no event is fired. Statuses in modifiedRows
    // are left as they were.
    getDataModel().setDataVector(new Vector());
  }

  /** 
   * If the table is sortable, will return the current column
   * being sorted.  If not sortable, will resturn the same column
   * index as if the table were sortable.
   * @return int Column
   */
  public int getSortedColumn()
  {
	return moSorter.getSortedColumn();
  }
  
  /**
	 * sorts a column grid in either ascending or descending order
	 * @param Column Column index to sort for the given grid
	 * @param isAscending If true sort ascending; otherwise sort descending
	 */
  public void sortByColumn(int Column, boolean isAscending)
  {
	  moSorter.sortByColumn(Column,isAscending);
  }
  
  /**
   *  Returns true if the table is sorted in the ascending direction
   */
  public boolean getIsAscending()
  {
	  return moSorter.getIsAscending();
  }
  
  /**
   * Sets the enabled property for the table model.  A disable in this case
   * means the data is not editable.
   * @param bEnable boolean True = editable data
   */
  public void setEnabled(boolean bEnable)
  {
    // Disabling stops mouse clicks from starting an edit: DefaultCellEditor and
    // CMISDateFieldTableEditor then need DISABLED_CLICK_COUNT clicks. It also switches row adds
    // and the popup, and MultiEditor checks the adds flag in isCellEditable.
    mbEnabled = bEnable;
    int iClickCount = DISABLED_CLICK_COUNT;
    if(bEnable)
      iClickCount = 1;

    //Cycle through all existing cell editors and set the click count property
    DefaultCellEditor moEdit = null;
    TableCellEditor moCellEdit = null;
    
    // Only the editors that exist now are changed. An editor set later keeps its own click count.
    for(int iRow=0; iRow < moTable.getRowCount();iRow++)
    {
        for (int iCol = 0; iCol < moTable.getColumnModel().getColumnCount(); iCol++)
        {
          moCellEdit = moTable.getCellEditor(iRow, iCol);
          if (moCellEdit instanceof DefaultCellEditor)
          {
            moEdit = (DefaultCellEditor) moCellEdit;

            moEdit.setClickCountToStart(iClickCount);
            //Must set the combo box directly, too!
			moEdit.getComponent().setEnabled(bEnable);
          }

          if(moCellEdit instanceof CMISDateFieldTableEditor)
          {
            ((CMISDateFieldTableEditor)moCellEdit).setClickCountToStart(iClickCount);
          }
        }
    }
    //allow row adds
    this.allowAdds(bEnable);
    //allow popup from right mouse click
    this.setAllowPopup(bEnable);
  }

  /**
   * When specified, the display of the table will be updated
   * any time data is added to it.  Use this method to update 
   * the data "on-the-fly".  (Do not call fireTableDataChanged()
   * everytime you add a row to the table for a unique column
   * check)
   * @param bstrackChanges boolean
   */
  public void setUpdateDisplay(boolean bstrackChanges)
  {
    mbUpdateDisplay = bstrackChanges;
  }

  public boolean getUpdateDisplay()
  {
    return mbUpdateDisplay;
  }

  /**
   * This method specifies a unique column.  Will not validate data unless
   * setValidateUniqueness(true) is sent when isValid() is called for this
   * class.
   * @param iUniqueColumn int
   */
  public void setUniqueColumn(int iUniqueColumn)
  {
    // Replaces any earlier unique columns with this single one.
    miaUniqueColumns = new int[1];
    miaUniqueColumns[0] = iUniqueColumn;
  }

  /**
   * Returns the unique column for this datamodel.  Only returns one column at a
   * time.
   * @return int
   */
  public int getUniqueColumn()
  {
    //Use the first column number as default
    return miaUniqueColumns[0];
  }

  private void setUniqueColumns(int[] iaUniqueColumns)
  {
    miaUniqueColumns = iaUniqueColumns;
  }

  /**
   * Specify if the table will validate for uniqueness of the column as specified
   * in setUniqueColumn().  If not specified, no checking will be done.
   * @param bValidateUniqueness boolean
   */
  public void setValidateUniqueness(boolean bValidateUniqueness)
  {
    mbValidateUniqueness = bValidateUniqueness;
  }

  /**
   * Returns a String containing any invalidations for the table model.  An empty
   * string indicates that all datatypes are valid with respect to the rules
   * describing valid data.  Throws an exception if no unique column is
   * specified and data uniqueness is to be validated.
   * @return String
   * @throws Exception
   */
  public String validateUniqueness() throws Exception
  {
    String strInvalid = "";
    if (! (mbValidateUniqueness))
      return strInvalid;

    // setUniqueColumn must have been called first; otherwise miaUniqueColumns is null here. Only
    // the first unique column is checked.
    if (miaUniqueColumns.length == 0)
    {
      throw new Exception(
          "CMISMultiPanel validation request error:  No column specified for uniqueness in table.");
    }

    //Collect the values of the unique column in a set
    //to find duplicates
    String strUniqueData = "";

    HashSet hs = new HashSet();
    CMISTableModel outtableModel = null;
    for (int iCounter = 0; iCounter < moModel.getRowCount(); iCounter++)
    {
      outtableModel = getDataModel();
      // Values are compared by toString, so Integer 7 and String "7" count as duplicates, and a
      // null cell throws. Example: "A", "B", "A" stops at the third row with the message below.
      strUniqueData = outtableModel.getValueAt(iCounter, miaUniqueColumns[0]).
          toString();
      //if not already there, put it into the set.
      //otherwise, we have a hit...a non-unique key...so, error.
      if (hs.contains(strUniqueData))
      {
        strInvalid =
            "Column " + mstrColumnNames[miaUniqueColumns[0]] +
            " may only be selected one time for each type.  Please delete the duplicate row and try again.";
        break;
      }
      else
        hs.add(strUniqueData);
    }
    return strInvalid;
  }


  /**
   * Determines if text will be displayed as well as cell data as tooltip text
   * @param bDataAsTooltips boolean
   */
  public void setDataAsTooltips(boolean bDataAsTooltips)
  {
      mbDataAsTooltips = bDataAsTooltips;
  }

  /**
   * Returns true if this TableModel supports cell data as tooltip text.
   * @return boolean True=supports cell data as tooltip text
   */
  public boolean getIsDataTooltips()
  {
      return mbDataAsTooltips;
  }

  public void updateRow(Vector oData, int iRow)
  {
    // One setValueAt per cell, so each cell fires its own update events.
    for(int i=0; i<oData.size(); i++)
    {
      this.setValueAt(oData.get(i),iRow,i);
    }
  }

  /**
   * Sets fixed widths for the columns.  Ignored if fewer widths than
   * columns are given.
   * @param iaSizes int[] column widths
   */
  public void setColumnSizes(int[] iaSizes)
  {
    TableColumnModel colModel = moTable.getColumnModel();
    // Ignored unless there is a width for every view column. Extra widths are not copied.
    if (colModel.getColumnCount() <= iaSizes.length)
    {
      miColumnSizes = new int[iaSizes.length];
      for (int i = 0; i < colModel.getColumnCount(); i++)
      {
        miColumnSizes[i] = iaSizes[i];
        colModel.getColumn(i).setWidth(iaSizes[i]);
      }
      this.initColumnSizes();
    }
  }

  /**
   * Returns the model row for the given (possibly sorted) view row.
   * @param iRow int
   * @return int
   */
  public int getModelRow(int iRow)
  {
    return moSorter.getModelRow(iRow);
  }

  /**
   * Enables or disables sorting by clicking the column headers.
   * @param bSortable boolean
   */
  public void setSortEnabled(boolean bSortable)
  {
    mbSortable = bSortable;
    if (mbSortable)
      moSorter.addMouseListenerToHeaderInTable(moTable);
    else
      moSorter.removeMouseListenerFromHeaderInTable(moTable);
  }

  /**
   * Deletes the row at the given index.  If the table has only one row,
   * that row is reset to default values instead of being removed.
   * @param iRow int
   */
  public void deleteRow(int iRow)
  {
    // Pending edits are committed first, while row indexes still match the cell the editor was
    // opened on.
    this.acceptInput();
    if (moModel.getRowCount() == 1)
    {
      // The last remaining row is never removed. A copy goes to the delete list and its cells are
      // reset to defaults, so iRow must be 0 here.
      Vector vDeleted = (Vector) ((Vector) moModel.data.get(iRow)).clone();
      moModel.vDeleteData.addElement(vDeleted);
      for (int iCol = 0; iCol < moModel.getColumnCount(); iCol++)
      {
        try
        {
          // newInstance works only for classes with a public no-argument constructor. Wrapper and
          // date classes throw InstantiationException and are handled in the catch below.
          Object oDefault = moModel.getColumnClass(iCol).newInstance();
          if (oDefault instanceof JTextField)
            oDefault = new String("");
          if (oDefault instanceof Date)
            oDefault = new Date(new java.util.Date().getTime());
          if (oDefault instanceof Boolean)
            oDefault = new Boolean(false);
          if (oDefault instanceof ImageIcon)
          {
            try
            {
              oDefault = new CMISImageIcon(ImageLoader.loadImage("images/tie/blank.gif"));
            }
            catch (Exception e)
            {
              oDefault = null;
              System.out.println("******   NEW EMPTY IMAGE ICON CREATED! ");
            }
          }
          moModel.setValueAt(oDefault, 0, iCol);
        }
        catch (IllegalAccessException e)
        {
        }
        catch (InstantiationException e)
        {
          //No default constructor: number types are built from the String "0"
          if (moModel.getColumnClass(iCol) == Integer.class
              || moModel.getColumnClass(iCol) == Long.class
              || moModel.getColumnClass(iCol) == Double.class
              || moModel.getColumnClass(iCol) == Float.class
              || moModel.getColumnClass(iCol) == Short.class
              || moModel.getColumnClass(iCol) == Byte.class)
          {
            // Number wrappers are built from the String "0" through their String constructor, as
            // in new Integer("0").
            Class[] caParams = new Class[1];
            caParams[0] = String.class;
            Object[] oaArgs = new Object[1];
            oaArgs[0] = "0";
            try
            {
              Object oNumber = Class.forName(moModel.getColumnClass(iCol).getName()).getConstructor(caParams)
                  .newInstance(oaArgs);
              moModel.setValueAt(oNumber, 0, iCol);
            }
            catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException
                | InstantiationException | ClassNotFoundException e1)
            {
            }
          }
          // java.sql.Date gets today and Boolean gets false. Other classes without a no-argument
          // constructor keep their old value.
          if (moModel.getColumnClass(iCol) == Date.class)
          {
            Date dToday = new Date(new java.util.Date().getTime());
            moModel.setValueAt(dToday, 0, iCol);
          }
          if (moModel.getColumnClass(iCol) == Boolean.class)
          {
            Boolean bFalse = new Boolean(false);
            moModel.setValueAt(bFalse, 0, iCol);
          }
        }
      }
    }
    // With more than one row, the row is removed from the model. With trackChanges on, the model's
    // deleteRow sends the delete event (row index -1000), so tableChanged can shift the statuses.
    if (moModel.getRowCount() > 1)
    {
      moModel.deleteRow(iRow);
      moTable.setRowSelectionInterval(0, 0);
    }
    moModel.fireTableChanged(new TableModelEvent(moModel));
    // The selection ends on row 0 whichever branch ran, so the table must still hold a row.
    moTable.getSelectionModel().removeSelectionInterval(0, 0);
    moTable.setRowSelectionInterval(0, 0);
    this.setIsModified(true);
    mbIsModified = true;
  }

  public boolean isModified()
  {
    return mbIsModified;
  }

  /**
   * Sets the modified flag and notifies the change listeners.  Clearing
   * the flag baselines the current data.
   * @param bModified boolean
   */
  public void setIsModified(boolean bModified)
  {
    // Passing false baselines the current rows through setOriginalData, so every status returns to
    // NOT_MODIFIED_ROW. Passing true only sets the flag. Change listeners are told in both cases.
    mbIsModified = bModified;
    if (!bModified)
      setOriginalData(getCMISTableModel().getDataVector());
    if (changeListeners != null)
    {
      for (int i = 0; i < changeListeners.size(); i++)
        ((CMISMultiPanelChangeListener) changeListeners.get(i)).dataChanged(bModified);
    }
  }

  public class CMISMultiPanelJTable extends JTable
  {
        public CMISMultiPanelJTable()
        {
            super();
        }
        public CMISMultiPanelJTable(CMISTableSorter cmistablesorter)
        {
          super(cmistablesorter);
        }


        // Multi-line tooltips
        public JToolTip createToolTip()
        {
            // A multi-line tooltip, so the line breaks from addWordBreaks show.
            JToolTip tip = new MultiLineToolTip(400);
            tip.setComponent(this);
            return tip;
        }
        // Implement table cell tool tips.

        public String getToolTipText(MouseEvent e)
        {
            String tip = null;
            Point p = e.getPoint();
            int colIndex = columnAtPoint(p);
            int rowIndex = rowAtPoint(p);

            // The cell text is shown only when data tooltips are on, wrapped at about 50
            // characters. A null cell gives no tooltip.
            if (mbDataAsTooltips && rowIndex >= 0 && colIndex >= 0
                && this.getValueAt(rowIndex, colIndex) != null)
                tip = addWordBreaks(this.getValueAt(rowIndex, colIndex).
                                    toString(), 50);

            return tip;
        }
        /**
         * Adds a carriage return after about every chNumBreaks characters,
         * breaking at the next space
         * @param chStart A string with no carriage returns
         * @param chNumBreaks Number of characters between breaks
         * @return A string with carriage returns inserted into it
         */
        private String addWordBreaks(String chStart, int chNumBreaks)
        {
            String chResults = "";
            String chSearch = "";
            int iStart = 0;
            int idxPos = 0;
            int idxBreakTemp = 0;

            //if the string is less than the break length, don't bother returning
            //a result
            if (chStart.length() < chNumBreaks)
                return chStart;

            //Determine the number of breaks to be inserted
            for (int i = 0; i < (chStart.length() / chNumBreaks) + 1; i++)
            {
                // Example with chNumBreaks 5 and "aaaaa bbbbbbb cc". Line 1 ends at the space at
                // index 5 and gives "aaaaa". Line 2 starts at 6; index 11 is not a space, so it
                // runs to the space at 13 and gives "bbbbbbb". The rest, "cc", fits and ends the
                // loop, giving "aaaaa\nbbbbbbb\ncc".
                idxPos = (i * chNumBreaks) + iStart;

                //If the rest of the string fits on one line,
                //add it and stop
                if (idxPos + chNumBreaks + 1 > chStart.length()
                    && chNumBreaks >= chStart.substring(idxPos).length())
                {
                    // When no more than chNumBreaks characters remain, this branch takes them all.
                    // The substring calls below therefore never run past the end.
                    chSearch = chStart.substring(idxPos);
                    chResults += chSearch;
                    break;
                }
                //See if we have stumbled upon a space
                if (chStart.substring(idxPos + chNumBreaks, idxPos + chNumBreaks + 1).equals(" "))
                    idxBreakTemp = 1;
                else
                {
                    // A line is extended to the next space. With no later space, the line is cut
                    // at exactly chNumBreaks characters, inside a word.
                    idxBreakTemp = chStart.indexOf(" ", idxPos + chNumBreaks);
                    if (idxBreakTemp == -1) //no space found
                    {
                        idxBreakTemp = 0;
                    }
                    else
                        idxBreakTemp = (idxBreakTemp - (idxPos + chNumBreaks)) + 1;
                }
                //Add the line up to the break
                chSearch = chStart.substring(idxPos,
                                             idxPos + chNumBreaks +
                                             idxBreakTemp).trim() + "\n";
                // iStart adds up the extra characters taken so far, so the next line starts right
                // after them.
                iStart += idxBreakTemp;
                chResults += chSearch;
            }
            return chResults;
        }

  }

  //This is the main class doing work on a per-cell basis.
  public class MultiEditor
      implements TableCellEditor
  {

    // Cell Editor & Renderer

    DefaultCellEditor[] cellEditors = new DefaultCellEditor[3];
    /**
     * MultiEditor keeps one editor per kind of value and picks one each time editing starts. flg
     * indexes cellEditors; NUM_EDITOR, one past the last index, means no editor has been chosen
     * yet.
     */
    private static final int COMBO = 0;
    private static final int BOOLEAN = 1;
    private static final int STRING = 2;
    private static final int NUM_EDITOR = 3;

    JComboList comboBox = new JComboList();

    int flg;

    public MultiEditor()
    {
      comboBox.allowAdds(true);
      cellEditors[COMBO] = new DefaultCellEditor(comboBox);

      //Initialize the checkbox to be of type JCheckBox instead of displaying
      //"true" or "false" as the renderer deems fit
      JCheckBox checkBox = new JCheckBox();
      checkBox.setHorizontalAlignment(JCheckBox.CENTER);
      cellEditors[BOOLEAN] = new DefaultCellEditor(checkBox);

      //Initialize the textbox to be of type JTextBox instead of using the textbox component.
      //This is because we need to specify accessibility attributes
      JTextField textBox = new JTextField();
      cellEditors[STRING] = new DefaultCellEditor(textBox);

      //Set the default flag to NUM_EDITOR so we can simply check 
      //if we have an editor that is yet to be set by the user.
      flg = NUM_EDITOR;
      checkBox.getAccessibleContext().setAccessibleDescription(" ");
      nothing.setText(" ");
      nothing.setLabelFor(textBox);
      textBox.getAccessibleContext().setAccessibleDescription(" ");
    }

    /**
     * The editor is chosen from the cell value: ComboString gets the combo list, Boolean the check
     * box and String the text field. Any other value returns null and leaves flg unchanged.
     */
    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column)
    {
      Component component = null;
      //checking to see if we have an object of type ComboString for the cell value.  If so, this signifies we have a combo list
      //type object.
      if (value instanceof ComboString)
      {
        flg = COMBO;
        String tValue = value==null ? "" : value.toString();
        component = cellEditors[flg].getTableCellEditorComponent(table, tValue, isSelected, row, column);
        
      }
      else if (value instanceof Boolean)
      {
        flg = BOOLEAN;
        component = cellEditors[flg].getTableCellEditorComponent(table, (Boolean) value,
            isSelected, row, column);
      }
      else if (value instanceof String)
      {
        flg = STRING;
        component = cellEditors[flg].getTableCellEditorComponent(table, value,
            isSelected, row, column);
      }
      return component;
    }

    public Object getCellEditorValue()
    {
      Object obj = null;
      switch (flg)
      {
        case COMBO:
          // The choice is wrapped in ComboString again, so the next edit of this cell is
          // recognized as a combo cell.
          String sObj = (String)comboBox.getSelectedItem();
          ComboString selObj = new ComboString(sObj);
          obj = selObj;
          break;
        case BOOLEAN:
        case STRING:
          obj = cellEditors[flg].getCellEditorValue();
          break;
        default:
          break;

      }
      return obj;
    }

    public Component getComponent()
    {
      return cellEditors[flg].getComponent();
    }

    /**
     * Marks the panel modified even when the value did not change.
     */
    public boolean stopCellEditing()
    {
      setIsModified(true);
      return cellEditors[flg].stopCellEditing();
    }

    public void cancelCellEditing()
    {
      cellEditors[flg].cancelCellEditing();
    }

    /**
     * Replaces NUM_EDITOR with COMBO, so the later calls that index cellEditors by flg stay in
     * range. Editing is allowed only while adds are allowed, whatever the model's editable flag
     * says.
     */
    public boolean isCellEditable(EventObject evt)
    {
      //if it's defaulted to 3 (no editor set yet) then
      //set the value to COMBO for combo editor.
      if (flg == NUM_EDITOR)
      {
        flg = COMBO;
      }
      //cells can only be edited if adds are allowed
      if (CMISMultiPanel.this.mbAllowAdds)
      {
        return cellEditors[flg].isCellEditable(evt);
      }
      else
        return CMISMultiPanel.this.mbAllowAdds;
    }

    public boolean shouldSelectCell(EventObject evt)
    {
      return cellEditors[flg].shouldSelectCell(evt);

    }

    public void addCellEditorListener(CellEditorListener l)
    {
      cellEditors[flg].addCellEditorListener(l);
    }

    public void removeCellEditorListener(CellEditorListener l)
    {
      cellEditors[flg].removeCellEditorListener(l);
    }

    public void setClickCountToStart(int count)
    {
      cellEditors[flg].setClickCountToStart(count);
    }

    public int getClickCountToStart()
    {
      return cellEditors[flg].getClickCountToStart();
    }

  }

  // Cell Renderer
  class MultiRenderer
      extends DefaultTableCellRenderer
  {
    JCheckBox checkBox = new JCheckBox();
    JComboList comboList = new JComboList();

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column)
    {
      // Booleans show as a centered check box, and null shows as an empty cell.
      if (value instanceof Boolean)
      {
        checkBox.setSelected( ( (Boolean) value).booleanValue());
        checkBox.setHorizontalAlignment(JCheckBox.CENTER);
        return checkBox;
      }
      checkBox.getAccessibleContext().setAccessibleDescription(" ");
      comboList.getAccessibleContext().setAccessibleDescription(" ");
      String tValue = value==null ? "" : value.toString();
      return super.getTableCellRendererComponent(table, tValue,
                                                 isSelected, hasFocus, row,
                                                 column);
    }
  }

  //This is the data model for the table
  public class CMISTableModel
      extends DefaultTableModel
  {
    private Vector vDeleteData = new Vector(); //contains the rows to delete

    private Vector vOriginalData = new Vector(); //contains all of the data prior to edits

    private Vector vInserts = new Vector(); //contains copies of the rows first marked as new

    private Vector vBaselinedData = new Vector(); //contains a copy of all the data that was baselined against.  Do not make changes to this data

    public static final int UNDEFINED_ROW = 0;

    public static final int NEW_ROW = 1; //This row is considered a new row by the end-user (new row added from datamodel)

    public static final int NEW_MODIFIED_ROW = 2; //Since this row was added and modified by end-user, vBaselinedData has no corresponding item for this

    public static final int MODIFIED_ROW = 3; //User modified one or more columns of this row

    public static final int NOT_MODIFIED_ROW = 4; //Nothing modified...just passing through

    public static final int DELETED_ROW = 5;

    private Vector vFilterData = new Vector();

    Vector rows = new Vector();
    Vector data = new Vector();
    Vector columnNames = new Vector();
    boolean editable = false;

    public Vector longValues = new Vector();

    public CMISTableModel()
    {
    }
   
    /**
     * data is the same Vector the superclass was given, so rows added to data also show through
     * the DefaultTableModel methods.
     */
    public CMISTableModel(Vector dataVector, Vector columnNames)
    {
      super(dataVector, columnNames);

      data = dataVector;

      if (DEBUG)
      {
        System.out.println("------------- Row/Column info ----------");
        System.out.println(rows.toString());
        System.out.println("----------- End Row/Column info --------");
      }
      this.columnNames = columnNames;
    }

    /**
     * The row Vector is stored as is, not copied. With trackChanges on, the event carries the index
     * of the appended row, the row count minus one.
     */
    public void addRow(Vector oRow)
    {
      data.addElement(oRow);
      //...because the view has probably changed
      fireTableDataChanged();
      if (trackChanges)
      {
        int iRow = this.getRowCount() - 1;
        CMISTableModelEvent event = new CMISTableModelEvent(this, iRow, oRow);
        this.fireTableChanged(event);
      }
    }

    /**
     * The delete event goes out after the row is removed, so listeners see the new row count, as
     * tableChanged expects. The removed row is kept in vDeleteData for getDeletedData.
     */
    public void deleteRow(int iRow)
    {
      Vector vTempRow = (Vector) data.get(iRow);
      this.vDeleteData.addElement(vTempRow);
      data.removeElementAt(iRow);
      if (trackChanges)
      {
        CMISTableModelEvent event = new CMISTableModelEvent(this, -1000, vTempRow);
        event.setDeletedRowIndex(iRow);
        this.fireTableChanged(event);
      }
      fireTableDataChanged();
    }

    //Returns the data rows deleted
    public Vector getDeletedData()
    {
      return this.vDeleteData;
    }

    public int getColumnCount()
    {
      return columnNames.size();
    }

    /**
     * A null data Vector counts as 0 rows.
     */
    public int getRowCount()
    {
      int value = 0;
      try
      {
        value = data.size();
      }
      catch (Exception e)
      {
        value = 0;
      }
      return value;
    }

    public String getColumnName(int col)
    {
      return columnNames.elementAt(col).toString();
    }

    /**
     * An index out of range returns null instead of throwing.
     */
    public Object getValueAt(int row, int col)
    {
      Object temp = null;
      try
      {
        temp = ( (Vector) data.elementAt(row)).elementAt(col);
      }
      catch (Exception e)
      {
        if (DEBUG)
        {
          System.out.println("Exception getting cell value at row " + row +
                             " and column " + col + ":" + e.toString());
          temp = null;
        }
      }
      return temp;
    }

    /**
     * A column's class is the class of its value in row 0. With no rows, or a null there,
     * JTextField.class is returned as a marker. addRow() and deleteRow() turn that marker into an
     * empty String.
     */
    public Class getColumnClass(int icol)
    {
      Object value = null;
      Class moReturn = null;
      try
      {
        value = this.getValueAt(0, icol);
        moReturn = value.getClass();
      }
      catch (Exception e)
      {
        value = new JTextField();
        moReturn = value.getClass();
      }

      return moReturn;
    }

    public boolean isCellEditable(int row, int col)
    {
      return this.editable;
    }

    /**
     * Writes into the model row directly, by model index. A cell holding an Integer keeps that
     * type: "12" becomes 12, text that does not parse leaves the old number, and null becomes 0.
     */
    public void setValueAt(Object value, int row, int col)
    {
      if (DEBUG)
      {
        System.out.println("Setting value at " + row + "," + col +
                           " to " + value +
                           " (an instance of " + value.getClass() + ")");
      }

      Vector v = (Vector) data.elementAt(row);
      Object old = v.elementAt(col);

      if (old instanceof Integer && !(value instanceof Integer))
      {
        //Try to parse an Integer from the value
        try
        {
          v.setElementAt(new Integer(value.toString()), col);
          data.setElementAt(v, row);
        }
        catch (NumberFormatException n)
        {
          //If we can't parse it, leave the value that was already set.
        }
        catch (NullPointerException a)
        {
          v.setElementAt(new Integer("0"), col);
          data.setElementAt(v, row);
        }
      }
      else
      {
        v.setElementAt(value, col);
        data.setElementAt(v, row);
      }

      if (DEBUG)
      {
        System.out.println("New value of data:");
        printDebugData();
      }
      if (trackChanges)
      {
        fireTableChanged(new CMISTableModelEvent(this, row, getModelDataRow(row)));
      }

      // The comparison uses the value as passed, before conversion, so writing "5" over Integer 5
      // still counts as a change. A null old cell counts as a change unless the value is null too.
      if (old == null ? value != null : !old.equals(value)) //they may be the same value, so only allow the event to fire if we have changed values
        setIsModified(true);
    }

    private void printDebugData()
    {
      int numRows = getRowCount();
      int numCols = getColumnCount();

      for (int i = 0; i < numRows; i++)
      {
        System.out.print("    row " + i + ":");
        for (int j = 0; j < numCols; j++)
        {
          System.out.print("  " + ( (Vector)data.elementAt(i)).
                           elementAt(j));
        }
        System.out.println();
      }
      System.out.println("--------------------------");
    }
    public Vector getDataVector()
    {
      //data contains the physical info for the table
      return data;
    }

    /**
     * Replaces only this model's own data field and fires no event. The superclass keeps its old
     * Vector.
     */
    public void setDataVector(Vector vTempRows)
    {
      data = vTempRows;
    }

    public void setEditable(boolean bEdit)
    {
      editable = bEdit;
    }

    /**
     * Identifies if edits are allowed to the table
     * @return boolean True=Edits are allowed to the table
     */
    public boolean isEditable()
    {
        return editable;
    }

    /**
     * Every notification from this model also marks the panel modified. Adding or deleting rows
     * through these calls therefore sets the flag and notifies the change listeners.
     */
    public void fireTableDataChanged()
    {
      super.fireTableDataChanged();
      setIsModified(true);
    }

    public void fireTableCellUpdated(int iRow, int iCol)
    {
      super.fireTableCellUpdated(iRow, iCol);
      setIsModified(true);
    }

    public void fireTableRowsUpdated(int iFirstRow, int iLastRow)
    {
      super.fireTableRowsUpdated(iFirstRow, iLastRow);
      setIsModified(true);
    }

    /**
     * Listeners are notified first. A NullPointerException from marking the panel modified is
     * swallowed, so the event itself still goes out.
     */
    public void fireTableChanged(TableModelEvent moEvent)
    {
      super.fireTableChanged(moEvent);
      try
      {
          setIsModified(true);
      }catch(NullPointerException ex)
      {
      }
    }


    /**
     * Built from the JTable, so only visible columns are written, in display order, and rows
     * follow the view's order. Tags are numbered from 1: column1, row1 and so on. Every cell must
     * be non-null for toString.
     */
    public String getXML()
    {
      CMISMultiPanel me = CMISMultiPanel.this; //this refers to the CMISMultiPanel class
      int iColCount = me.getTable().getColumnCount();
      TableColumnModel moModel = me.getTable().getColumnModel();

      String strXML = new String();
      strXML = "<?xml version=\"1.0\"?>\r\n\r\n";
      strXML = strXML + "<xml>\r\n";
      strXML = strXML + "<headers>\r\n";
      for (int iCounter = 0; iCounter < iColCount; iCounter++)
      {
        strXML = strXML + "\t<" + "column" + (iCounter + 1) + ">";
        strXML = strXML + moModel.getColumn(iCounter).getHeaderValue().toString();
        strXML = strXML + "</" + "column" + (iCounter + 1) + ">\r\n";
      }
      strXML = strXML + "</headers>\r\n";
      //Print out XML
      for (int iRowCount = 0; iRowCount < this.getRowCount(); iRowCount++)
      {
        strXML = strXML + "<row" + (iRowCount + 1) + ">\r\n";
        for (int iColumnCount = 0; iColumnCount < iColCount; iColumnCount++)
        {
          strXML = strXML + "\t<column" + (iColumnCount + 1) + ">";
          strXML = strXML + me.getTable().getValueAt(iRowCount, iColumnCount).toString();
          strXML = strXML + "</column" + (iColumnCount + 1) + ">\r\n";
        }
        strXML = strXML + "</row" + (iRowCount + 1) + ">\r\n";
      }
      strXML = strXML + "</xml>";
      return strXML;
    }
    /**
     * Same rules as getXML: visible columns only, values through toString, header row first.
     */
    public String getHTML()
    {
      CMISMultiPanel me = CMISMultiPanel.this; //this refers to the CMISMultiPanel class
      int iColCount = me.getTable().getColumnCount();
      TableColumnModel moModel = me.getTable().getColumnModel();

      String strHTML = new String();
      strHTML = "<HTML>\r\n\r\n";
      strHTML = strHTML + "<Table>\r\n";
      strHTML = strHTML + "\t<TR>\r\n";
      for (int iCounter = 0; iCounter < iColCount; iCounter++)
      {
        strHTML = strHTML + "\t   <TH>";
        strHTML = strHTML + moModel.getColumn(iCounter).getHeaderValue().
            toString();
        strHTML = strHTML + "</TH>\r\n";
      }
      strHTML = strHTML + "</TR>\r\n";
      //Print out HTML
      for (int iRowCount = 0; iRowCount < this.getRowCount(); iRowCount++)
      {
        strHTML = strHTML + "<TR>\r\n";
        for (int iColumnCount = 0; iColumnCount < iColCount; iColumnCount++)
        {
          strHTML = strHTML + "\t   <TD>";
          strHTML = strHTML + me.getTable().getValueAt(iRowCount, iColumnCount).
              toString();
          strHTML = strHTML + "</TD>\r\n";
        }
        strHTML = strHTML + "</TR>\r\n";
      }
      strHTML = strHTML + "</TABLE>";
      strHTML = strHTML + "</HTML>";
      return strHTML;

    }

    public void exportToXMLtoFile(String strFilename)
    {
      // The name is appended to the working directory with no separator, so it should begin with
      // one, as in "/export.xml".
      File moFile = new File(System.getProperty("user.dir") + strFilename);
      this.writeToFile(this.getXML(), moFile);
    }
    public void exportToHTMLtoFile(String strFilename)
    {
      File moFile = new File(System.getProperty("user.dir") + strFilename);
      this.writeToFile(this.getHTML(), moFile);
    }
    /**
     * createNewFile does nothing when the file exists. The FileWriter then truncates it, so
     * earlier content is replaced.
     */
    public void writeToFile(String strContent, File moFile)
    {
      try
      {
        moFile.createNewFile();
      }
      catch (IOException ex)
      {
        ex.printStackTrace();
      }

      BufferedInputStream inFile = null;
      FileWriter outFile = null;
      try
      {
        inFile = new BufferedInputStream(new FileInputStream(moFile),
                                         strContent.length());
        outFile = new FileWriter(moFile);
        String strText = strContent;
        outFile.write(strText);
      }
      catch (FileNotFoundException fe)
      {
        fe.printStackTrace();
      }
      catch (IOException ie)
      {
        ie.printStackTrace();
      }
      finally
      {
        try
        {
          if (outFile != null)
            outFile.close();
          if (inFile != null)
            inFile.close();
        }
        catch (IOException io)
        {
        }
      }

    }

  }

  /**
   * Sets an identifier for a cell in this row.  This identifier
   * will identify this row to the transmission guys, so they
   * can acknowledge the transmission properly.
   * @param iColumnToUse int the column to use for identification
   */
  public void setIdentifyingColumn(int iColumnToUse)
  {
      identifyingColumn = iColumnToUse;
  }

  /**
   * Returns the column that identifies this panel for the purposes of transmission.
   * @return int column index (0-based)
   */
  public int getIdentifyingColumn()
  {
      return identifyingColumn;
  }

  /**
   * Returns rows marked inserted. Returns an empty Vector if no rows are
   * marked inserted.
   * @return Vector of Vectors
   */
  public Vector getInsertedRows()
  {
    // Rows marked NEW_ROW or NEW_MODIFIED_ROW both count as inserts; rows with no status are
    // skipped.
    Vector vipRows = new Vector();
    Integer value;
    for (int iCount = 0; iCount < this.getRowCount(); iCount++)
    {
        value = (Integer)modifiedRows.get(new Integer(iCount));
        if(value != null)
        {
            int iRow = value.intValue();
            if(iRow == CMISTableModel.NEW_ROW)
                vipRows.add(this.getModelDataRow(iCount));
            else if(iRow == CMISTableModel.NEW_MODIFIED_ROW)
                vipRows.add(this.getModelDataRow(iCount));
        }
    }
    return vipRows;
  }

  /**
   * Returns rows marked updated. Returns an empty Vector if no rows are
   * marked updated.
   * @return Vector
   */
  public Vector getUpdatedRows()
  {
    Vector vopRows = new Vector();
    for (int iCount = 0; iCount < this.getRowCount(); iCount++)
    {
        Integer value = (Integer)modifiedRows.get(new Integer(iCount));
        if(value != null)
        {
            int iRow = value.intValue();
            if (iRow == CMISTableModel.MODIFIED_ROW)
                vopRows.add(this.getModelDataRow(iCount));
        }
    }
    return vopRows;
  }

  private Vector getModelDataRow(int iRow)
  {
    Vector vRow = new Vector();
    for (int i = 0; i < moModel.getColumnCount(); i++)
      vRow.add(moModel.getValueAt(iRow, i));
    return vRow;
  }

  /**
   * Returns the rows deleted from the data model.
   * @return Vector
   */
  public Vector getDeletedRows()
  {
    return this.getDataModel().getDeletedData();
  }

  public void clearDeletes()
  {
  }

  /**
   * Returns the modification status for each row of data.  Will return a 0
   * if referencing an invalid row.
   * @param iRow int
   * @return int: 0=Invalid Row, 1=New Row - Do SQL Insert, 3=Edit - Do SQL Update
   * 2=New Modified Row - Do SQL Insert, 4=Not Modified - Don't do anything
   */
  public int getRowStatus(int iRow)
  {
      // A row past the end gives 0. A row with no recorded status counts as NOT_MODIFIED_ROW.
      int iStatus = 0;
      //First check to see if the row count is valid, then check the status vector. If all fails just return 0
      if (iRow < getCMISTableModel().getRowCount())
      {
          if(modifiedRows.get(new Integer(iRow)) != null)
              iStatus = ((Integer)modifiedRows.get(new Integer(iRow))).intValue();
          else
              iStatus = moModel.NOT_MODIFIED_ROW;
      }
      return iStatus;
  }

  /**
   * Sets the original data and initializes all status information
   * Must be used when extracting a table row for external call.
   * This method is needed in order for the various getXXXX()
   * methods in this class to function properly.
   * @param vOriginal Vector rows of original data
   */
  public void setOriginalData(Vector vOriginal)
  {
    // Resets change tracking. Each row of vOriginal is marked NOT_MODIFIED_ROW and gets a null
    // slot in vInserts, so vInserts indexes match row indexes for tableChanged. Earlier statuses
    // and insert copies are discarded. Rows already in vDeleteData are kept.
    modifiedRows.clear();
    getDataModel().vBaselinedData = (Vector) vOriginal.clone();
    getDataModel().vInserts.removeAllElements();
    for (int iCounter = 0; iCounter < getDataModel().vBaselinedData.size(); iCounter += 1)
    {
        modifiedRows.put(new Integer(iCounter), new Integer(CMISTableModel.NOT_MODIFIED_ROW));
        getDataModel().vInserts.insertElementAt(null,iCounter);

    }
  }

  /**
   * Compares rows cell by cell through toString, so Integer 5 and String "5" are equal. Any null
   * cell makes the rows unequal, even when both cells are null. Rows of different length, or a
   * null row, are never equal.
   */
  public boolean rowIsEqual(Vector newRow, Vector oldRow)
  {
    if (newRow == null || oldRow == null)
      return false;

    if (newRow.size() != oldRow.size())
      return false;

    Object oTempOne = null;
    Object oTempTwo = null;

    for (int i = 0; i < newRow.size(); i++)
    {
      oTempOne = newRow.get(i);
      oTempTwo = oldRow.get(i);
      if ((oTempOne == null || oTempTwo == null)
          && (oTempOne != null || oTempTwo != null))
      {
        return false;
      }
      try
      {
        if (!newRow.get(i).toString().equals(oldRow.get(i).toString()))
        {
          return false;
        }
      }
      catch (java.lang.NullPointerException nullex)
      {
        return false;
      }
    }
    return true;
  }

  public void setColumnWidthPersistenceName(String strPersistName)
  {
    mstrPersistedName = strPersistName;
  }

  public String getColumnWidthPersistenceName()
  {
    return mstrPersistedName;
  }

  public String getColumnWidthsAsDelimitedString(String strDelimiter)
  {
    // Widths of the visible columns in display order, e.g. "52,140,45" with a "," delimiter.
    String strRet = "";
    int iColCount = moTable.getColumnModel().getColumnCount();
    for (int i = 0; i < iColCount; i++)
    {
      strRet += moTable.getColumnModel().getColumn(i).getWidth();
      if (i < iColCount - 1)
        strRet += strDelimiter;
    }
    return strRet;
  }

  /**
   * Persists the current column widths using the persistence name variable
   * as an index.
   * @return boolean true=Column widths were persisted successfully
   */
  public boolean persistColumnWidths()
  {
    //Call the setConfigValue() XML wrapper method
    boolean bSuccess = true;
    // Saved under the persistence name, which by default is the initials set by getEncodedName.
    try
    {
      setConfigValue(getColumnWidthPersistenceName(),
                     getColumnWidthsAsDelimitedString(","));
    }
    catch (Exception e)
    {
      bSuccess = false;
      System.out.println("Exception " + e.toString());
    }
    return bSuccess;
  }

  /**
   * Returns an int array that represents each column width.
   * @return int[]
   */
  public int[] getPersistedColumnWidths()
  {
    int[] iaDefault = new int[0];
    String strWidth = "";
    int iStart = 0;
    ArrayList araWidths = new ArrayList();

    ConfigurationManager cm = new ConfigurationManager();
    try
    {
      // Parses a comma-separated list, such as "40,120,75" into {40, 120, 75}. A single value with
      // no comma gives one width; a list starting with a comma gives an empty array. A trailing comma is
      // ignored, and a non-number throws NumberFormatException. Read afresh: setConfigValue
      // rewrites the file each time a list closes.
      strWidth = org.drarimex.common.configuration.ConfigurationManager.
          getConfiguration("TableColumnSizes.xml", true).getStringDef(getColumnWidthPersistenceName(),
          "");
      if (strWidth.trim().length() > 0)
      {
        iStart = strWidth.indexOf(",", 0);
        if (iStart < 0)
          araWidths.add(new Integer(Integer.parseInt(strWidth.trim())));
        while (iStart > 0)
        {
          String strCurrent = strWidth.substring(0, iStart);
          araWidths.add(new Integer(Integer.parseInt(strCurrent)));
          strWidth = strWidth.substring(iStart + 1);
          iStart = strWidth.indexOf(",");

          if (iStart < 0)
          {
            if (strWidth.length() > 0)
              araWidths.add(new Integer(Integer.parseInt(strWidth)));
          }
        }
      }
    }
    catch (ConfigurationException ex)
    {
    }
    if (araWidths.size() > 0)
    {
      Object[] o = araWidths.toArray();
      iaDefault = new int[o.length];
      for (int i = 0; i < o.length; i++)
        iaDefault[i] = ( (Integer) o[i]).intValue();
    }
    return iaDefault;
  }

  /**
   * Rewrites config/TableColumnSizes.xml, relative to the working directory. The first child named
   * strValue is dropped and a new one holding strData is appended at the end. strValue must
   * therefore be a legal XML element name.
   */
  public void setConfigValue(String strValue, String strData) throws Exception
  {
    Document doc = null;

    File moFileExternal = new File("config/TableColumnSizes.xml");

    //Use JDOM to update file
    SAXBuilder saxBuilder = new SAXBuilder();
    doc = null;
    try
    {
      doc = saxBuilder.build("config/TableColumnSizes.xml");
    }
    catch (JDOMException ex)
    {
      throw new Exception("setConfigValue():   Unable to build document!" + ex);
    }

    //Get the Immediate root
    Element element = doc.getRootElement();
    element.removeChild(strValue);
    //Replace the entry for strValue with the new data
    List ca = element.getChildren();
    ArrayList array = new ArrayList(ca);
    Element nChild = new Element(strValue);
    nChild.addContent(new Text(strData));
    array.add(nChild);

    element.removeChildren();
    element.setChildren(array);
    XMLOutputter xmlHolder = new XMLOutputter();
    xmlHolder.setOmitEncoding(true);
    xmlHolder.setNewlines(true);
    xmlHolder.setIndent("  ");

    FileWriter fileWriter = null;
    try
    {
      fileWriter = new FileWriter(moFileExternal);
    }
    catch (IOException ex)
    {
      System.out.println("IOException: " + ex.toString());
    }
    try
    {
      xmlHolder.output(doc, fileWriter);
    }
    catch (IOException ex)
    {
      System.out.println("IOException: " + ex.toString());
      throw new Exception("setConfigValue():   Unable to write document!" + ex);
    }
    finally
    {
      if (fileWriter != null)
        fileWriter.close();
    }

  }

  /**
   * Builds the persistence name from the first letter of each column name, with "_" for an empty
   * name. Example: "Code", "Description", "" gives "CD_". A null name throws.
   */
  private String getEncodedName()
  {
    String strRet = "";
    for(int i=0; i<mstrColumnNames.length; i++)
    {
      try{
        strRet = strRet + mstrColumnNames[i].substring(0,1);
      }catch(StringIndexOutOfBoundsException ex)
      {
        strRet = strRet  + "_";
      }
    }
    mstrPersistedName = strRet;
    return strRet;
  }

  /**
   * Adds the specified CMISMultiPanelChangeListener
   * @param listener CMISMultiPanelChangeListener
   */
  public void addCMISMultiPanelChangeListener(CMISMultiPanelChangeListener listener)
  {
    changeListeners.add(listener);
  }

  /**
   * Removes the specified CMISMultiPanelChangeListener
   * @param listener CMISMultiPanelChangeListener
   */
  public void removeCMISMultiPanelChangeListener(CMISMultiPanelChangeListener listener)
  {
    for(int i=0; i<changeListeners.size(); i++)
      if (((CMISMultiPanelChangeListener)changeListeners.get(i)) == listener)
          changeListeners.remove(i);
  }

  /**
   * Adds the specified CMISMultiPanelFocusListener
   * @param listener CMISMultiPanelFocusListener
   */
  public void addCMISMultiPanelFocusListener(CMISMultiPanelFocusListener listener)
  {
    focusListeners.add(listener);
  }

  /**
   * Removes the specified CMISMultiPanelFocusListener
   * @param listener CMISMultiPanelFocusListener
   */
  public void removeCMISMultiPanelFocusListener(CMISMultiPanelFocusListener listener)
  {
    for(int i=0; i<focusListeners.size(); i++)
      if (((CMISMultiPanelFocusListener)focusListeners.get(i)) == listener)
          focusListeners.remove(i);
  }

  /**
   * Returns the CMISTableSorter that's assigned to this CMISMultiPanel.
   * @return CMISTableSorter
   */
  public CMISTableSorter getSorter()
  {
      return (CMISTableSorter) moTable.getModel();
  }
  

  /**
   * Will resort the table after resetting the sorter's
   * original order.  This method does not change the
   * sort order, it simply resorts the data in its
   * original order.
   * 
   */
  public void resort()
  {
      //re-order the index array
      CMISTableSorter sorter = (CMISTableSorter)moTable.getModel();
      // Rebuilds the sorter's index order, then sorts again by the same column and direction.
      sorter.reallocateIndexes();
      sortByColumn(this.getSortedColumn(),this.getIsAscending());
  }
  
  /**
   * Sets the visibility of the add, delete, and details buttons.
   * If the params bAdd, bDelete, and bDetails are false, then
   * the modification buttons are not shown to the user
   * @param bAdd boolean True for visibility of the add button
   * @param bDelete boolean True for visibility of the delete button
   * @param bDetails boolean True for visibility of the details button
   */
  public void setVisibleModButtons(boolean bAdd, boolean bDelete,
		  boolean bDetails)
  {
	  addButton.setVisible(bAdd);
	  deleteButton.setVisible(bDelete);
	  detailsButton.setVisible(bDetails);
  }
  
  /**
   * Sets the enable property of the add, delete, and details buttons.
   * @param bAdd boolean True for enabling of the add button
   * @param bDelete boolean True for enabling of the delete button
   * @param bDetails boolean True for enabling of the details button
   */
  public void setEnabledModButtons(boolean bAdd, boolean bDelete,
		  boolean bDetails)
  {
	  addButton.setEnabled(bAdd);
	  deleteButton.setEnabled(bDelete);
	  detailsButton.setEnabled(bDetails);
  }
  
  /**
   * Returns a reference to the "add" button.
   * @return JButton
   */
  public JButton getAddButton()
  {
	  return addButton;
  }
  
  /**
   * Returns a reference to the "delete" button.
   * @return JButton
   */
  public JButton getDeleteButton()
  {
	  return deleteButton;
  }
  
  /**
   * Returns a reference to the "details" button.
   * @return JButton
   */
  public JButton getDetailsButton()
  {
	  return detailsButton;
  }
  
  /**
   * Returns a reference to the "Add" button's ActionListener object.
   * @return ActionListener
   */
  public ActionListener getAddButtonActionListener()
  {
  	  return addButtonActionListener;
  }
  
  /**
   * Returns a reference to the "Delete" button's ActionListener object.
   * @return ActionListener
   */
  public ActionListener getDeleteButtonActionListener()
  {
  	  return deleteButtonActionListener;
  }
  
  /**
   * Returns a reference to the "Details" button's ActionListener object.
   * @return ActionListener
   */
  public ActionListener getDetailsButtonActionListener()
  {
  	  return detailsButtonActionListener;
  }
  
  /**
   * Returns a reference to the JPanel that represents the mod buttons
   * this panel.
   * @return JPanel
   */
  public JPanel getModButtonsPanel()
  {
	  return modButtonsPanel;
  }
  
  protected MouseAdapter moMouseListener = null;
  /**
   * Used to get a reference to the mouse listener that is assigned
   * to the JTable.
   * @return MouseAdapter
   */
  public MouseAdapter getMouseListener()
  {
	  return moMouseListener;
  }
}
