/*
 * Shows a browser for database tables served by a DiagnosticContext: a tree on the left lists
 * table names, and a grid on the right shows rows of the chosen table. The tree is filled lazily
 * the first time the panel gains focus, from a "metric_tablelist" query. Clicking a tree row and
 * choosing a favorite in the combo box both end in selectTable. That method records the name, adds
 * it to the favorites and runs a column-detail query and a row query limited by the row-limit
 * field. The row query rebuilds tableMetaData.colInfo and currentRowList, which a new
 * DatabaseObjectExplorerTableModel wraps for the grid.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.drarimex.common.configuration.Configuration;

/**
 * The no-argument constructor leaves diagContext null, so tree loading and table queries need the
 * constructor that takes a DiagnosticContext.
 */
public class DatabaseObjectExplorerPanel extends JPanel
{

  /**
   * Runs every diagnostic query and supplies the tree icons by name.
   */
  private   DiagnosticContext  diagContext = null;

  /**
   * Column metadata of the table now shown; refreshTableDetails and refreshRowList both overwrite
   * colInfo, and in selectTable the row query runs last.
   */
  DatabaseTableMetadata              tableMetaData = new DatabaseTableMetadata();
  /**
   * Holds DatabaseRowData entries and is handed by reference to each table model; refreshRowList
   * clears and refills it in place.
   */
  Vector                currentRowList = new Vector();

  /**
   * Replaced by a new instance on every row refresh so column count and names follow the current
   * colInfo.
   */
  DatabaseObjectExplorerTableModel        tableModel;


  /**
   * Re-entrancy guard for favorite selection; while true, combo box events do not reload anything.
   */
  boolean inFavoriteSelection = false;
  
  /**
   * Set after the first focus-triggered tree build so initRootTree runs only once.
   */
  boolean treeInitialized = false;

  DefaultMutableTreeNode rootNode;
  DefaultTreeModel model;
  
  /**
   * Name of the table last selected; the Refresh button reloads this table, and selectTable
   * compares against it by reference.
   */
  String lastElementClicked = null;  
  private BorderLayout borderLayout1 = new BorderLayout();
  private JSplitPane splitPane = new JSplitPane();
  private JScrollPane scrollPaneTree = new JScrollPane();
  private JTree explorerTree = new JTree();
  private JPanel statusBarPane = new JPanel();
  private JPanel rightPane = new JPanel();
  private BorderLayout borderLayout2 = new BorderLayout();
  private JPanel jPanel4 = new JPanel();
  private BorderLayout borderLayout3 = new BorderLayout();
  private JPanel editorBackPane = new JPanel();
  private BorderLayout borderLayout4 = new BorderLayout();
  private JPanel currentContentsLabelPane = new JPanel();
  private JScrollPane editScrollPane = new JScrollPane();
  private TitledBorder titledBorder1;
  private TitledBorder titledBorder2;
  private JButton refreshButton = new JButton();
  private BorderLayout borderLayout5 = new BorderLayout();
  private JLabel selectTblLabel = new JLabel();
  JTable rowTable = new JTable();
  Border border1;
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout6 = new BorderLayout();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JLabel rowCountLabel = new JLabel();
  JLabel rowLimLabel = new JLabel();
  /**
   * Its text goes unchanged into the row query as the row limit.
   */
  JTextField rowLimitTextField = new JTextField();
  JPanel jPanel5 = new JPanel();
  BorderLayout borderLayout7 = new BorderLayout();
  JPanel jPanel6 = new JPanel();
  JLabel favoritesLabel = new JLabel();
  JComboBox favoritesListComboBox = new JComboBox();
  BorderLayout borderLayout8 = new BorderLayout();
  Border border2;
  Border border3;
  Border border4;
  FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT);  
  //Construct the panel
  public DatabaseObjectExplorerPanel()
  {
    // Layout failures are printed and swallowed, so construction still returns a panel.
    try
    {      
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    
    
  }  
  

  public DatabaseObjectExplorerPanel(DiagnosticContext diagContext)
  {
    this();
  
    this.diagContext = diagContext;
    
    Properties properties = new Properties();
    
    String favoriteCountStr;
    
    // Seeds four fixed favorite table names into an in-memory Properties; nothing is read from
    // disk here, although selectCurrentFavorite writes the same keys to DatabaseDiagnostic.cfg.
    properties.setProperty("favoritecount", "4");
    properties.setProperty("favorite0", "ONLINEOPERATOR");
    properties.setProperty("favorite1", "SESSIONMEMBER");
    properties.setProperty("favorite2", "MESSAGEMETADATA");
    properties.setProperty("favorite3", "INCIDENT");
    

     
      // addItem on an empty combo box selects the first entry and fires an item event; the flag
      // makes selectCurrentFavorite return at once instead of reading a tree that is not built
      // yet.
      inFavoriteSelection = true;      
      
      favoriteCountStr = properties.getProperty("favoritecount","0");
    
      // "favoritecount" is "4", so the loop adds favorite0 through favorite3 in that order.
      int favoriteCount = Integer.parseInt(favoriteCountStr);
    
      for(int i=0;i< favoriteCount;i++)
         favoritesListComboBox.addItem(properties.getProperty("favorite" + i));
      
      inFavoriteSelection = false;
      
    
  }

  protected void initRootTree()
  {

    
    // Create a new tree model and tree
    rootNode = new DefaultMutableTreeNode("DMIS Database");
    // A fresh model and root replace whatever the tree showed before.
    model = new DefaultTreeModel(rootNode);
    
    this.explorerTree.setModel(model);
    this.explorerTree.setDoubleBuffered(true);

    
    Configuration diagResult=null;
    
    try
    {
      // The finally block restores the default cursor on every path, including both early returns.
      this.setCursor( new Cursor(Cursor.WAIT_CURSOR));
    
      // A null result or an exception returns before the grid model and cell renderer are
      // installed, leaving only the root node.
      diagResult = this.diagContext.getDiagInfoAsXML("metric_tablelist");
      
      if ( diagResult == null )
        return;
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return;
    }
    finally
    {
       this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));      
    }
      
      
      // Get sub tables
      java.util.List tableNodes = diagResult.getSubConfigurations("table");
    
      // Each "table" child becomes one leaf under the root; a table with no name attribute gets an
      // empty label.
      for (Iterator i = tableNodes.iterator() ; i.hasNext() ; )
      {
      
      Configuration tblNode = (Configuration)i.next();
      
      String tblNodeName = tblNode.getStringDef("name","");
            
      // Create leaf node                                                                                 
      DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(tblNodeName);
      
      rootNode.add(newNode);
    }
    
      // Sorted before expanding so the names appear alphabetically on first display.
      sortTreeNode(rootNode);
        
        // Expand entire tree 
        TreePath path = new TreePath(rootNode);
        // Expanding the root is enough to show everything, since every table node is a direct
        // child.
        this.explorerTree.expandPath(path); 
        
                
        // Setup the table model
        tableModel =  new DatabaseObjectExplorerTableModel(currentRowList,tableMetaData.colInfo);
        
        // The grid starts with no rows, because currentRowList is still empty.
        this.rowTable.setModel(tableModel);
        this.rowTable.setDoubleBuffered(true);
        
        // Add icons for tree
       this.explorerTree.setCellRenderer(new DefaultTreeCellRenderer() 
       {
            ImageIcon tutorialIcon;

                public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
                {

                    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
                    // Row 0 is the root, so it gets the server icon and every table row gets the
                    // table icon.
                    if (row == 0)
                    {
                        setIcon(diagContext.getImageIconByName("serverdatabase.gif"));
                    }
                    else
                    {
                        setIcon(diagContext.getImageIconByName("databasetable.gif"));
                    }  
                    return this;
                }
        });
  }
  
  /**
   * Bubble sort of the node's children by user-object text, ignoring case, repeated until a full
   * pass swaps nothing. Example with children B, a, C: "B" against "a" compares greater, so a
   * moves in front giving a, B, C; the next pass makes no swap and the loop ends. Fewer than two
   * children return at once, and each user object must be a String.
   */
  protected void sortTreeNode(DefaultMutableTreeNode node)
  {
        int childCount = node.getChildCount();

        if (childCount < 2)
            return;

        boolean changed = true;

        while (changed)
        {
            changed = false;

            for (int i = 0; i < childCount - 1; i++)
            {
                DefaultMutableTreeNode cnode1 =
                    (DefaultMutableTreeNode) node.getChildAt(i);
                DefaultMutableTreeNode cnode2 =
                    (DefaultMutableTreeNode) node.getChildAt(i + 1);

                boolean swap =
                    ((String) cnode1.getUserObject()).compareToIgnoreCase(
                        (String) cnode2.getUserObject())
                        > 0;

                if (swap)
                {
                    // Removing the right-hand child and reinserting it at i moves it in front of
                    // its neighbour.
                    node.remove(i + 1);
                    node.insert(cnode2, i);
                    changed = true;
                }
            }
        }
    }
    

  //Component initialization
    @SuppressWarnings("deprecation")
	private void jbInit() throws Exception 
  {

    // Builds the component tree and routes every listener to the handler methods below.
    titledBorder1 = new TitledBorder("");
    titledBorder2 = new TitledBorder("");
    border1 = BorderFactory.createEmptyBorder(0,2,0,0);
    border2 = BorderFactory.createEmptyBorder(0,5,0,0);
    border3 = BorderFactory.createEmptyBorder(0,2,0,0);
    border4 = BorderFactory.createEmptyBorder(0,3,0,0);
    this.addMouseListener(new MouseAdapter() 
    {
      public void mouseClicked(MouseEvent e)
      {
        this_mouseClicked(e);
      }
    });
    this.setLayout(borderLayout1);
    this.explorerTree.addTreeExpansionListener(new TreeExpansionListener() 
    {
      public void treeExpanded(TreeExpansionEvent e)
      {
        explorerTree_treeExpanded(e);
      }
      public void treeCollapsed(TreeExpansionEvent e)
      {
      }
      });
    this.explorerTree.addMouseListener(new MouseAdapter() 
    {
      public void mouseClicked(MouseEvent e)
      {
        explorerTree_mouseClicked(e);
      }
      public void mouseReleased(MouseEvent e)
      {
      }
        });
    // Clears the default sample content JTree shows until initRootTree installs the real model.
    this.explorerTree.setModel(null);
    this.rightPane.setLayout(borderLayout2);
    this.jPanel4.setLayout(borderLayout3);
    this.editorBackPane.setLayout(borderLayout4);
    this.editorBackPane.setBorder(BorderFactory.createEtchedBorder());
    this.refreshButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        refreshButton_actionPerformed(e);
      }
    });
    this.currentContentsLabelPane.setLayout(borderLayout5);
    this.currentContentsLabelPane.setAlignmentX(0.0F);
    this.selectTblLabel.setBorder(border1);
    this.selectTblLabel.setRequestFocusEnabled(true);
    this.selectTblLabel.setText("Select table to view its contents:");
    // Focus is what first triggers loading the table list.
    this.addFocusListener(new FocusAdapter()
    {
      public void focusGained(FocusEvent e)
      {
        this_focusGained(e);

      }
    });
    this.scrollPaneTree.setPreferredSize(new Dimension(25, 25));
    this.rowTable.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    // With auto-resize off the columns keep their widths and a wide table scrolls sideways.
    this.rowTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    this.rowTable.setGridColor(new Color(228, 228, 228));
    this.rowTable.setRowHeight(14);
    this.rowTable.setShowHorizontalLines(false);
    this.rowTable.setShowVerticalLines(false);
    this.rowTable.addMouseListener(new MouseAdapter() 
    {
      public void mouseClicked(MouseEvent e)
      {
        rowTable_mouseClicked(e);
      }
    });
    this.refreshButton.setText("Refresh");
    this.refreshButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        refreshButton_actionPerformed(e);
      }
    });
    this.jPanel4.setMinimumSize(new Dimension(278, 57));
    this.jPanel4.setPreferredSize(new Dimension(100, 100));
    this.jPanel1.setLayout(borderLayout6);
    this.jPanel1.setPreferredSize(new Dimension(25, 26));
    this.rowCountLabel.setMaximumSize(new Dimension(125, 14));
    this.rowCountLabel.setMinimumSize(new Dimension(100, 14));
    this.rowCountLabel.setPreferredSize(new Dimension(100, 14));
    this.rowCountLabel.setText("0 row(s) showing");
    this.rowLimLabel.setText("Row Limit:");
    this.rowLimLabel.setLabelFor(rowLimitTextField);
    this.rowLimitTextField.setMinimumSize(new Dimension(40, 21));
    this.rowLimitTextField.setPreferredSize(new Dimension(40, 21));
    this.rowLimitTextField.setText("32");
    this.rowLimitTextField.addKeyListener(new KeyAdapter() 
    {
      public void keyTyped(KeyEvent e)
      {
        rowLimitTextField_keyTyped(e);
      }
    });
    this.jPanel5.setBorder(border3);
    this.jPanel5.setPreferredSize(new Dimension(250, 324));
    this.jPanel5.setRequestFocusEnabled(true);
    this.jPanel5.setLayout(borderLayout7);
    this.favoritesLabel.setBorder(null);
    this.favoritesLabel.setText("Jump to Favorite:");
    this.favoritesLabel.setLabelFor(favoritesListComboBox);
    this.favoritesListComboBox.setMinimumSize(new Dimension(75, 21));
    this.favoritesListComboBox.setMaximumRowCount(8);
    // Mouse release, key press and item change on the combo box all call selectCurrentFavorite;
    // its guard keeps the overlapping events from reloading the table more than once.
    this.favoritesListComboBox.addMouseListener(new MouseAdapter() 
    {
      public void mouseReleased(MouseEvent e)
      {
        favoritesListComboBox_mouseReleased(e);
      }
    });
    this.favoritesListComboBox.addKeyListener(new KeyAdapter() 
    {
      public void keyPressed(KeyEvent e)
      {
        favoritesListComboBox_keyPressed(e);
      }
    });
    this.favoritesListComboBox.addItemListener(new ItemListener(this));
    this.favoritesListComboBox.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        favoritesListComboBox_itemStateChanged(e);
      }
    });
    this.addKeyListener(new KeyAdapter() 
    {
      public void keyPressed(KeyEvent e)
      {
        this_keyPressed(e);
      }
    });
    this.jPanel6.setPreferredSize(new Dimension(89, 40));
    this.jPanel6.setLayout(borderLayout8);
    this.jPanel2.setBorder(border4);
    this.jPanel2.setMinimumSize(new Dimension(125, 31));
    this.jPanel2.setPreferredSize(new Dimension(125, 40));
    this.jPanel2.setLayout(flowLayout1);
    statusBarPane.setMinimumSize(new Dimension(10, 4));
    statusBarPane.setPreferredSize(new Dimension(10, 4));
    // Left side of the split holds the tree with the favorites picker beneath; right side holds
    // the grid under a header label and Refresh button, with the row count and row limit along the
    // bottom.
    this.add(splitPane, BorderLayout.CENTER);
    jPanel5.add(scrollPaneTree, BorderLayout.CENTER);
    jPanel5.add(jPanel6, BorderLayout.SOUTH);
    jPanel6.add(favoritesLabel, BorderLayout.NORTH);
    jPanel6.add(favoritesListComboBox, BorderLayout.SOUTH);
    splitPane.add(jPanel5, JSplitPane.LEFT);
    splitPane.add(rightPane, JSplitPane.RIGHT);
    rightPane.add(jPanel4, BorderLayout.CENTER);
    jPanel4.add(editorBackPane, BorderLayout.CENTER);
    currentContentsLabelPane.add(selectTblLabel, BorderLayout.WEST);
    currentContentsLabelPane.add(refreshButton, BorderLayout.EAST);
    rightPane.add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(jPanel2, BorderLayout.WEST);
    this.jPanel2.add(rowCountLabel, null);
    jPanel1.add(jPanel3, BorderLayout.EAST);
    this.jPanel3.add(rowLimLabel, null);
    this.jPanel3.add(rowLimitTextField, null);
    editorBackPane.add(editScrollPane, BorderLayout.CENTER);
    this.editScrollPane.getViewport().add(rowTable, null);
    editorBackPane.add(currentContentsLabelPane, BorderLayout.NORTH);
    this.scrollPaneTree.getViewport().add(explorerTree, null);
    this.add(statusBarPane, BorderLayout.SOUTH);
    refreshButton.getAccessibleContext().setAccessibleName("button for refresh");
    rowCountLabel.getAccessibleContext().setAccessibleName("label for rowCount");
    rowLimitTextField.getAccessibleContext().setAccessibleName("rowLimit field");
    selectTblLabel.getAccessibleContext().setAccessibleName("label for selectTbl");
    refreshButton.getAccessibleContext().setAccessibleDescription("button for refresh");
    rowCountLabel.getAccessibleContext().setAccessibleDescription("label for rowCount");
    rowLimitTextField.getAccessibleContext().setAccessibleDescription("rowLimit field");
    selectTblLabel.getAccessibleContext().setAccessibleDescription("label for selectTbl");
    rowLimLabel.getAccessibleContext().setAccessibleName("label for rowLim");
    rowLimLabel.getAccessibleContext().setAccessibleDescription("label for rowLim");
    favoritesListComboBox.getAccessibleContext().setAccessibleDescription("jump to favorite");
  }

  void this_windowActivated(WindowEvent e)
  {

  }

  /**
   * Nothing is loaded on expand; initRootTree adds every table node up front.
   */
  void explorerTree_treeExpanded(TreeExpansionEvent e)
  {


  }

  void this_mouseClicked(MouseEvent e)
  {


  }




  void explorerTree_mouseClicked(MouseEvent e)
  {
        // getRowForLocation returns -1 when the click misses every row, so clicks on empty tree
        // space are ignored.
        if (explorerTree.getRowForLocation(e.getX(),e.getY()) != -1)         
        {
            TreePath currentSelection = explorerTree.getPathForLocation(e.getX(),e.getY());
                

        this.selectTable(
              ((DefaultMutableTreeNode)(currentSelection.getLastPathComponent())).getUserObject().toString());
        }
  }

  /**
   * Shows the named table and remembers it as a favorite.
   */
  void selectTable(String tableName)
    {
        // Compares references, so only the same String object returns early; an equal string from
        // another source reloads the table.
        if ( tableName == this.lastElementClicked )
           return;
        
        this.lastElementClicked = tableName;
                
        // Trims the favorites to eight before one more may be appended below, so the list can hold
        // up to nine.
        while ( favoritesListComboBox.getItemCount() > 8 )
          favoritesListComboBox.removeItemAt( favoritesListComboBox.getItemCount()-1 );
                
        
        int exists = -1;
        
        // Matching ignores case, so "incident" does not add a second entry next to "INCIDENT".
        for(int i=0;i< favoritesListComboBox.getItemCount();i++)
        {
          String currentItem = (String)favoritesListComboBox.getItemAt(i);
         
          if ( currentItem.equalsIgnoreCase( tableName ) )
             {
             exists = i;
             break;
             }
        }
        
        if ( exists < 0 )
          favoritesListComboBox.addItem( tableName );
        
        this.selectTblLabel.setText("<html>Contents of <b>" + tableName +"</b>:</html>");
        
        // Details run first and rows second; refreshRowList rebuilds colInfo again, so the grid's
        // column names come from the row query.
        this.refreshTableDetails(tableName);
  
        this.refreshRowList(tableName);
    
    }

  /**
   * Runs "metric_tabledetail <table>" and rebuilds colInfo from its "column" children.
   */
  private void refreshTableDetails(String tableName)
  {
    this.setCursor( new Cursor(Cursor.WAIT_CURSOR));
        
    Configuration diagResult=null;
    
    try
    {
      diagResult = this.diagContext.getDiagInfoAsXML("metric_tabledetail " + tableName);      
    }
    catch (Exception e1)
    {
      // On a failed query the cursor is restored and the previous metadata stays untouched.
      e1.printStackTrace();
      this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
      return;
    }
    
    // Get column nodes
    List colNodes = diagResult.getSubConfigurations("column");

    tableMetaData.tableName = tableName;
    
    // One slot per returned column; zero columns give an empty array.
    tableMetaData.colInfo = new DatabaseColumnMetadata[colNodes.size()];
    
    for (int j = 0; j < colNodes.size(); j++)
    {

      Configuration colNode = (Configuration)colNodes.get(j);

      DatabaseColumnMetadata newCol = new DatabaseColumnMetadata();

      tableMetaData.colInfo[j] = newCol;

      // Missing attributes default to an empty string for text and 0 for numbers.
      newCol.columnName = colNode.getStringDef("name", ""); 
      newCol.typeName = colNode.getStringDef("typename", ""); 
      newCol.size = colNode.getIntDef("size", 0);
      newCol.decDigits = colNode.getIntDef("decdigits", 0);
      newCol.nullible = colNode.getIntDef("nullible", 0);

    }
    
    this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
  }
  
  /**
   * Queries rows and column headers for a table and puts them in the grid.
   */
  private void refreshRowList(String tableName)
  {
    this.setCursor( new Cursor(Cursor.WAIT_CURSOR));
        
    Configuration diagResult=null;
    
     try
     {
       // For table INCIDENT with the default limit the command is "metric_gt INCIDENT 32".
       diagResult = this.diagContext.getDiagInfoAsXML("metric_gt " + tableName + " " + this.rowLimitTextField.getText());      
     }
     catch (Exception e)
     {
       e.printStackTrace();
       this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
       return;
     }
    
    // Get column nodes
    List colNodes = diagResult.getSubConfigurations("metadata/column");

    tableMetaData.tableName = tableName;
    
    // Each row's cell array is sized from this same column count.
    tableMetaData.colInfo = new DatabaseColumnMetadata[colNodes.size()];
    
    for (int j = 0; j < colNodes.size(); j++)
    {

      Configuration colNode = (Configuration)colNodes.get(j);

      DatabaseColumnMetadata newCol = new DatabaseColumnMetadata();

      tableMetaData.colInfo[j] = newCol;

      newCol.columnName = colNode.getStringDef("", ""); 
      
        
      
    }
    
    // Now fill in the row lists 

    currentRowList.clear();

    
    // Each "data/row" child becomes one DatabaseRowData, with cells taken from its "coldata"
    // children in order.
    List rowNodes = diagResult.getSubConfigurations("data/row");


    for (Iterator i = rowNodes.iterator() ; i.hasNext() ; )
    {
      Configuration rowNode = (Configuration)i.next();


      DatabaseRowData newRow = new DatabaseRowData();
      newRow.colData=new String[colNodes.size()];

      // Populate data
            

      List cellList = rowNode.getSubConfigurations("coldata");

      for (int j = 0; j < cellList.size(); j++)
      {
              
        Configuration colData = (Configuration)cellList.get(j);
        
        newRow.colData[j] = colData.getStringDef("","");
      }

      this.currentRowList.add(newRow);
    }

    // With three rows parsed the label reads "3 row(s) showing".
    this.rowCountLabel.setText( "" + this.currentRowList.size() + " row(s) showing");


    // Reset the table model

    tableModel =  new DatabaseObjectExplorerTableModel(currentRowList,tableMetaData.colInfo);
    // Setting a new model makes the grid rebuild its columns from the new colInfo.
    this.rowTable.setModel(tableModel);

    this.rowTable.setDoubleBuffered(true);
    
    this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
        
    tableModel.fireTableDataChanged();
    
    this.rowTable.invalidate();
  }

  public void this_focusGained(FocusEvent e)
    {
    
        // treeInitialized becomes true even when initRootTree returned early, so a failed load is
        // not retried on later focus.
        if( treeInitialized == false )
        {
            this.initRootTree();
            treeInitialized = true;
        }
        
    }

  void rowTable_mouseClicked(MouseEvent e)
    {
        // Any button other than the left one selects the row under the pointer and stops there.
        if (e.getButton() != MouseEvent.BUTTON1)
        {
            int row = rowTable.rowAtPoint(e.getPoint());
            
            // Clicks outside any row give -1
            if (row >= 0)
                rowTable.setRowSelectionInterval(row,row);
                    
            return;
        }


        if (e.getButton() == MouseEvent.BUTTON1 &&
                e.getClickCount() == 2)
        {
        }

    }

  /**
   * Only YES gives true; NO or closing the dialog gives false.
   */
  boolean askYesNoQuestion(String dialogTitle, String msgStr)
    {
        int OptionSelected = JOptionPane.showConfirmDialog(this, msgStr, dialogTitle, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);

        return ( OptionSelected == JOptionPane.YES_OPTION );
    }
  
  /**
   * Shows the exception text in a modal error dialog, then prints the stack trace.
   */
  protected void showErrorMsg(Exception e)
    {
        JOptionPane.showMessageDialog(this, e.toString(), "Unexpected Error", JOptionPane.ERROR_MESSAGE);
        e.printStackTrace();
    }
  private byte[] parseFileContent(String fileContent)
    {        
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        for(int i=1;i<fileContent.length();i+=2 )
        { 
            String OneByteTxt = fileContent.substring(i,i+2);
         
           byte OneByte = Byte.parseByte(OneByteTxt,16);
         
            byteBuffer.write(OneByte);
        } 

        return byteBuffer.toByteArray();
        
    }
  /**
   * Reruns only the row query for the last selected table, with the current row limit, so a
   * changed limit takes effect here.
   */
  void refreshButton_actionPerformed(ActionEvent e)
    {
        this.refreshRowList(this.lastElementClicked);
    }

  void rowLimitTextField_keyTyped(KeyEvent e)
    {
    
    }

  /**
   * Jumps the tree and grid to the favorite chosen in the combo box, then saves the favorites list
   * to a file.
   */
  synchronized void selectCurrentFavorite()
    {
        try
        {
            if ( this.inFavoriteSelection )
                return;
            
            // Set before selectTable so the combo box additions it makes cannot re-enter this
            // method; the finally block clears it on every exit.
            this.inFavoriteSelection = true;
                
            String currentFavorite = (String)this.favoritesListComboBox.getSelectedItem();
        
            if ( currentFavorite == null )
                return;
            
            // Finds the first tree row, searching forward from row 0, whose text starts with the
            // favorite ignoring case; with no match, nothing is loaded or saved.
            TreePath favoriteSelection = this.explorerTree.getNextMatch(currentFavorite,0,Position.Bias.Forward);
        
                if ( favoriteSelection != null )
                {
                    explorerTree.setSelectionPath(favoriteSelection);                                       
                    explorerTree.scrollPathToVisible(favoriteSelection);
                                              
                    // Load the selected table
                    this.selectTable( currentFavorite);
                    
                    // Store favorite list in config file
                    Properties properties = new Properties();

                    // With four favorites the file gets favoritecount=4 and favorite0 to
                    // favorite3, the keys the constructor seeds.
                    properties.setProperty("favoritecount", String.valueOf(favoritesListComboBox.getItemCount()));

                    for(int i=0;i< favoritesListComboBox.getItemCount();i++)
                    {
                        String currentItem = (String)favoritesListComboBox.getItemAt(i);
                        
                        properties.setProperty("favorite" + i, currentItem);
                    }
                    
                    // Relative path, so the file lands in the process's working directory.
                    File destFile = new File("DatabaseDiagnostic.cfg");

                    FileOutputStream fos = new FileOutputStream(destFile);

                    try
                    {
                        properties.store(fos, null);
                    }
                    finally
                    {
                        // Closed in finally so the stream is released even if store fails.
                        fos.close();
                    }
                    
                }
        }
        catch (Exception e)
        {
            e.printStackTrace();            
        }
        finally
        {
           this.inFavoriteSelection = false;
        }
                
        
    }

  void favoritesListComboBox_itemStateChanged(ItemEvent e)
    {
    
        // Selection changes in the combo box load the chosen favorite.
        this.selectCurrentFavorite();
    
    }

  void this_keyPressed(KeyEvent e)
    {

    
    }

  void favoritesListComboBox_keyPressed(KeyEvent e)
    {

        // Key presses in the combo box also load the current favorite.
        this.selectCurrentFavorite();
    }

  void favoritesListComboBox_mouseReleased(MouseEvent e)
    {

        // A mouse release on the combo box also loads the current favorite.
        this.selectCurrentFavorite();
    
    }
}
