/*
 * A Swing panel that sends the SQL text typed by the user to the server through a
 * DiagnosticContext and shows the returned rows in a table. The Execute button calls executeQuery,
 * which sends a "metric_query" command carrying the query and the row limit. It then either shows
 * the server's error text on the "error" card, or refills currentRowList and the column metadata
 * and rebuilds the table model on the "results" card. On its first focus gain the panel also
 * fetches a table list with "metric_tablelist" into a sorted tree model. Both server calls need a
 * context, which only the one-argument constructor supplies.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.drarimex.common.configuration.Configuration;

public class DatabaseQueryPanel extends JPanel
	{
	/**
	 * Null unless the one-argument constructor was used; both server calls go through it.
	 */
	private DiagnosticContext diagContext = null;
	/**
	 * Shared by initRootTree and executeQuery; colInfo starts null and is replaced by each
	 * successful query.
	 */
	DatabaseTableMetadata tableMetaData = new DatabaseTableMetadata();;
	/**
	 * The same Vector is handed to every table model; executeQuery clears and refills it in place.
	 */
	Vector currentRowList = new Vector();
	DatabaseObjectExplorerTableModel tableModel;
	/**
	 * True only while the constructor walks the favorite entries.
	 */
	boolean inFavoriteSelection = false;
	/**
	 * Makes initRootTree run once per panel, on the first focus gain.
	 */
	boolean treeInitialized = false;
	DefaultMutableTreeNode rootNode;
	DefaultTreeModel model;
	String lastElementClicked = null;
	private BorderLayout borderLayout1 = new BorderLayout();
	private JSplitPane splitPane = new JSplitPane();
	private JPanel topPane = new JPanel();
	private BorderLayout borderLayout2 = new BorderLayout();
	private JPanel editorBackPane = new JPanel();
	private BorderLayout borderLayout4 = new BorderLayout();
	private JPanel currentContentsLabelPane = new JPanel();
	private JScrollPane editScrollPane = new JScrollPane();
	private TitledBorder titledBorder1;
	private TitledBorder titledBorder2;
	private JButton refreshButton = new JButton();
	JTable rowTable = new JTable();

	Border border1;
	JPanel jPanel1 = new JPanel();
	BorderLayout borderLayout6 = new BorderLayout();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel3 = new JPanel();
	JLabel rowCountLabel = new JLabel();
	JLabel rowLimLabel = new JLabel();
	/**
	 * Its text is sent unchanged after the "^" in the query command; nothing here checks that it
	 * is a number.
	 */
	JTextField rowLimitTextField = new JTextField();
	Border border2;
	Border border3;
	Border border4;
	FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT);
	JPanel jPanel7 = new JPanel();
	BorderLayout borderLayout9 = new BorderLayout();
	JPanel jPanel8 = new JPanel();
	JLabel sqlQueryLabel = new JLabel();
	FlowLayout flowLayout2 = new FlowLayout(FlowLayout.LEFT);
	JPanel jPanel9 = new JPanel();
	JEditorPane sqlEditorPane = new JEditorPane();
	BorderLayout borderLayout10 = new BorderLayout();
	Border border5 = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,
			UIManager.getColor("Button.background"),new Color(103, 101, 98),
			UIManager.getColor("Button.background"));
	Border border6 = BorderFactory.createEtchedBorder(EtchedBorder.RAISED,
			Color.white, new Color(148, 145, 140));
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JPanel jPanel10 = new JPanel();
	JPanel jPanel11 = new JPanel();
	BorderLayout borderLayout5 = new BorderLayout();
	JPanel jPanel5 = new JPanel();
	/**
	 * Switches jPanel11 between the "results" and "error" cards added in jbInit.
	 */
	CardLayout cardLayout1 = new CardLayout();
	JPanel jPanel6 = new JPanel();
	BorderLayout borderLayout7 = new BorderLayout();
	JTextArea errorTextArea = new JTextArea();
	Border border7 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,
			Color.white, new Color(103, 101, 98), new Color(148,145, 140));
	Border border8 = BorderFactory.createEtchedBorder(Color.white,
			new Color(148, 145, 140));
	BorderLayout borderLayout3 = new BorderLayout();

	//Construct the panel
	public DatabaseQueryPanel()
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

	public DatabaseQueryPanel(DiagnosticContext theContext)
		{
		// Runs jbInit first, so every component exists before the context is stored.
		this();
		diagContext = theContext;

		// Favorites are hard-coded here rather than loaded from storage
		Properties prefs = new Properties();
		prefs.setProperty("favoritecount","4");
		prefs.setProperty("favorite0","ONLINEOPERATOR");
		prefs.setProperty("favorite1","SESSIONMEMBER");
		prefs.setProperty("favorite2","MESSAGEMETADATA");
		prefs.setProperty("favorite3","INCIDENT");
	
		inFavoriteSelection = true;
		// Reads 4 from the properties above; a missing count gives 0, and non-numeric text throws
		// NumberFormatException out of the constructor.
		int favCnt =  Integer.parseInt(prefs.getProperty("favoritecount","0"));
		for (int i = 0; i < favCnt; i++)
			{
			}

		inFavoriteSelection = false;
		}
		
		protected void initRootTree()
		{
		// Builds a new root on each call, replacing any earlier tree model.
		rootNode = new DefaultMutableTreeNode("DMIS Database");
		model = new DefaultTreeModel(rootNode);
		DefaultMutableTreeNode folderNode;

		Configuration theConfiguration =  null;

		// Try to do the download of the table list from the server
			try
			{
			// The finally block puts the default cursor back even when the request throws or
			// returns null.
			this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			theConfiguration = diagContext.getDiagInfoAsXML("metric_tablelist");
			// Returning here skips the table model setup below, so rowTable keeps its previous
			// model.
			if (theConfiguration == null) return;
					} catch (Exception e)
			{
			e.printStackTrace();
		} finally
			{
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

			if (theConfiguration != null)
				{
				List tableConfList = theConfiguration.getSubConfigurations("table");
				for (Iterator iter = tableConfList.iterator();iter.hasNext();)
					{
					Configuration tcfg = (Configuration)iter.next();
					// A table entry without a name becomes a node with an empty label.
					String tName = tcfg.getStringDef("name","");
					folderNode = new DefaultMutableTreeNode(tName);
					rootNode.add(folderNode);
					}
				// Sorted once, after all nodes are added, so the tree is ordered by name.
				sortTreeNode(rootNode);
				}

			TreePath removePath = new TreePath(rootNode);

			// Init the table, force a model change here
		tableModel = new DatabaseObjectExplorerTableModel(currentRowList,tableMetaData.colInfo);
        // The model wraps the shared row list and the current colInfo, which is still null if no
        // query has run.
        rowTable.setModel(tableModel);
        rowTable.setDoubleBuffered(true);
		}
		
		/**
		 * Bubble sort of the node's children by name, ignoring case.
		 */
		protected void sortTreeNode(DefaultMutableTreeNode theNode)
		{
		// Example: children "b", "A", "c". At i=0, "b" is greater than "A", so "A" is moved to
		// index 0, giving "A", "b", "c". The next pass makes no swap and the loop ends.
		int chldCnt = theNode.getChildCount();
		if (chldCnt < 2) return;
		boolean bubbled = true;

		while (bubbled)
			{
			bubbled = false;
			for (int i = 0; i < chldCnt - 1; i++)
				{
				DefaultMutableTreeNode cn = (DefaultMutableTreeNode)theNode.getChildAt(i);
				DefaultMutableTreeNode nn = (DefaultMutableTreeNode)theNode.getChildAt(i + 1);
				// Every child's user object must be a String, or the cast throws
				// ClassCastException.
				if (((String)cn.getUserObject()).compareToIgnoreCase(
					(String)nn.getUserObject()) > 0)
					{
					// Removing index i+1 and then inserting nn at i shifts cn to i+1, which swaps
					// the two children.
					theNode.remove(i + 1);
					theNode.insert(nn,i);
					bubbled = true;
					}
				}
			}
		}
		
	//Component initialization
	private void jbInit() throws Exception
		{
		// Builds the whole component tree; it is called only from the no-argument constructor,
		// which the context constructor chains to.
		titledBorder1 = new TitledBorder("");
		titledBorder2 = new TitledBorder("");
		border1 = BorderFactory.createEmptyBorder(0, 2, 0, 0);
		border2 = BorderFactory.createEmptyBorder(0, 5, 0, 0);
		border3 = BorderFactory.createEmptyBorder(0, 2, 0, 0);
		border4 = BorderFactory.createEmptyBorder(0, 3, 0, 0);

		this.addMouseListener(new java.awt.event.MouseAdapter()
			{
			public void mouseClicked(MouseEvent e)
				{
				this_mouseClicked(e);
				}
			});
		this.setLayout(borderLayout1);
		topPane.setLayout(borderLayout2);
		editorBackPane.setLayout(borderLayout4);
		editorBackPane.setBorder(BorderFactory.createEtchedBorder());
		refreshButton.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed(ActionEvent e)
				{
				refreshButton_actionPerformed(e);
				}
			});
		currentContentsLabelPane.setLayout(gridBagLayout1);
		currentContentsLabelPane.setAlignmentX((float)0.0);
		// Focus gain is what triggers the lazy table-list download in this_focusGained.
		this.addFocusListener(new java.awt.event.FocusAdapter()
			{
			public void focusGained(FocusEvent e)
				{
				this_focusGained(e);
				}
			});
		rowTable.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		rowTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		rowTable.setGridColor(new Color(228, 228, 228));
		rowTable.setRowHeight(14);
		rowTable.setShowHorizontalLines(false);
		rowTable.setShowVerticalLines(false);
		rowTable.addMouseListener(new java.awt.event.MouseAdapter()
			{
			public void mouseClicked(MouseEvent e)
				{
				rowTable_mouseClicked(e);
				}
			});
		refreshButton.setText("Execute!");
			
		jPanel1.setLayout(borderLayout6);
		jPanel1.setPreferredSize(new Dimension(25, 26));
		rowCountLabel.setMaximumSize(new Dimension(125, 14));
		rowCountLabel.setMinimumSize(new Dimension(100, 14));
		rowCountLabel.setPreferredSize(new Dimension(100, 14));
		rowCountLabel.setText("0 row(s) showing");
		rowLimLabel.setText("Row Limit:");
		rowLimLabel.setLabelFor(rowLimitTextField);
		rowLimitTextField.setMinimumSize(new Dimension(40, 21));
		rowLimitTextField.setPreferredSize(new Dimension(40, 21));
		rowLimitTextField.setText("32");
		rowLimitTextField.addKeyListener(new java.awt.event.KeyAdapter()
			{
			public void keyTyped(KeyEvent e)
				{
				rowLimitTextField_keyTyped(e);
				}
			});
		this.addKeyListener(new java.awt.event.KeyAdapter()
			{
			public void keyPressed(KeyEvent e)
				{
				this_keyPressed(e);
				}
			});
		jPanel2.setBorder(border4);
		jPanel2.setMinimumSize(new Dimension(125, 31));
		jPanel2.setPreferredSize(new Dimension(125, 40));
		jPanel2.setLayout(flowLayout1);
		jPanel7.setLayout(borderLayout9);
		sqlQueryLabel.setText("SQL Query:");
		sqlQueryLabel.setLabelFor(sqlEditorPane);
		jPanel8.setLayout(flowLayout2);
		sqlEditorPane.setText("");
		jPanel9.setLayout(borderLayout10);
		jPanel9.setBorder(border6);
		splitPane.setOneTouchExpandable(true);
		jPanel10.setLayout(borderLayout5);
		jPanel11.setLayout(cardLayout1);
		jPanel6.setLayout(borderLayout7);
		errorTextArea.setForeground(Color.red);
		errorTextArea.setText("");
		jPanel6.setBorder(border8);
		jPanel5.setLayout(borderLayout3);
		// The split pane puts the SQL editor on top and the results/error card panel below it; the
		// divider starts 128 pixels down.
		this.add(splitPane, BorderLayout.CENTER);
		splitPane.add(jPanel11,  JSplitPane.BOTTOM);
		splitPane.add(topPane, JSplitPane.TOP);
		jPanel1.add(jPanel2, BorderLayout.WEST);
		jPanel2.add(rowCountLabel, null);
		jPanel1.add(jPanel3, BorderLayout.EAST);
		jPanel3.add(rowLimLabel, null);
		jPanel3.add(rowLimitTextField, null);
		jPanel10.add(jPanel5, BorderLayout.CENTER);
		editScrollPane.getViewport().add(rowTable, null);
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		editorBackPane.add(currentContentsLabelPane, BorderLayout.SOUTH);
		// A weightx of 1.0 gives this cell all the spare width, and SOUTHEAST anchoring pushes the
		// button to the bottom-right corner with an 8-pixel top gap.
		currentContentsLabelPane.add(
			refreshButton,
			new GridBagConstraints(0,
				0,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.SOUTHEAST,
				GridBagConstraints.NONE,
				new Insets(8, 0, 0, 0),
				0,
				0));
		editorBackPane.add(jPanel7, BorderLayout.CENTER);
		jPanel7.add(jPanel8, BorderLayout.NORTH);
		jPanel8.add(sqlQueryLabel, null);
		jPanel7.add(jPanel9, BorderLayout.CENTER);
		jPanel9.add(sqlEditorPane, BorderLayout.CENTER);
		jPanel10.add(jPanel1, BorderLayout.SOUTH);
		// These card names must match the strings passed to cardLayout1.show in executeQuery.
		jPanel11.add(jPanel10, "results");
		jPanel11.add(jPanel6, "error");
		jPanel6.add(errorTextArea, BorderLayout.CENTER);
		topPane.add(editorBackPane, BorderLayout.CENTER);
		jPanel5.add(editScrollPane, BorderLayout.CENTER);
		splitPane.setDividerLocation(128);
		JLabel errorTextAreaLabel = new JLabel();
		errorTextAreaLabel.setText(" ");
		errorTextAreaLabel.setLabelFor(errorTextArea);
		refreshButton.getAccessibleContext().setAccessibleName("button for refresh");
		refreshButton.getAccessibleContext().setAccessibleDescription("button for refresh");
		rowCountLabel.getAccessibleContext().setAccessibleName("label for rowCount");
		rowCountLabel.getAccessibleContext().setAccessibleDescription("label for rowCount");
		rowLimitTextField.getAccessibleContext().setAccessibleName("rowLimit field");
		rowLimitTextField.getAccessibleContext().setAccessibleDescription("rowLimit field");
		errorTextArea.getAccessibleContext().setAccessibleName("error field");
		errorTextArea.getAccessibleContext().setAccessibleDescription("error field");
		rowLimLabel.getAccessibleContext().setAccessibleName("label for rowLim");
		rowLimLabel.getAccessibleContext().setAccessibleDescription("label for rowLim");
		sqlQueryLabel.getAccessibleContext().setAccessibleName("label for sqlQuery");
		sqlQueryLabel.getAccessibleContext().setAccessibleDescription("label for sqlQuery");
		sqlEditorPane.getAccessibleContext().setAccessibleDescription("enter sql query here");
		}

	void this_windowActivated(WindowEvent e)
	{
	}

	void this_mouseClicked(MouseEvent e)
	{
	}
	
	private void executeQuery(String theQuery)
		{
		// The cursor is restored on every path out: the null-configuration return and the end of
		// the method.
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		Configuration theConfiguration =  null;

		//	 Run the query on the server
		try
			{
			// Cleared before the request, so a failed request leaves an empty table rather than
			// stale rows.
			currentRowList.clear();
			// For example, the query "SELECT * FROM INCIDENT" with limit 32 becomes "metric_query
			// SELECT * FROM INCIDENT^32".
			theConfiguration = diagContext.getDiagInfoAsXML("metric_query "+theQuery+ "^"+rowLimitTextField.getText());
			} catch (Exception e)
			{
			// An exception leaves theConfiguration null, so the null branch below also runs after
			// the error card is shown.
			errorTextArea.setText(e.toString());
			cardLayout1.show(jPanel11, "error");
		}
		// Exceptions above leave the configuration null, so the panel shows the emptied row list
		// and restores the cursor.
		if (theConfiguration == null)
			{
			// tableModel is null if the first focus gain never happened or the table-list download
			// returned nothing.
			if (tableModel != null) tableModel.fireTableDataChanged();
			rowCountLabel.setText("0 row(s) showing");
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return;
			}
		//	 Did the server report an error for the query?
		String err = theConfiguration.getStringDef("error",null);
		// A reply with an error child shows that text and skips parsing; the rows stay empty from
		// the clear above.
		if (err != null)
			{
			errorTextArea.setText(err);
			cardLayout1.show(jPanel11, "error");			
			}
			else
			{
			// Pass the results back into the table
			cardLayout1.show(jPanel11, "results");			
			List colList = theConfiguration.getSubConfigurations("metadata/column");
			// The full query text is stored as the table name.
			tableMetaData.tableName = theQuery;
			// Replaced rather than resized, so its length always equals this result's column
			// count.
			tableMetaData.colInfo = new DatabaseColumnMetadata[colList.size()];
			for (int i = 0; i < colList.size(); i++)
				{
				tableMetaData.colInfo[i] = new DatabaseColumnMetadata();
				tableMetaData.colInfo[i].columnName = ((Configuration)colList.get(i)).getStringDef("","");
				}

			List rowList = theConfiguration.getSubConfigurations("data/row");
			for (Iterator iter = rowList.iterator();iter.hasNext();)
				{
				DatabaseRowData thisRow = new DatabaseRowData();
				// Each row is sized to the column count; extra coldata entries throw
				// ArrayIndexOutOfBoundsException, and missing ones stay null.
				thisRow.colData = new String[colList.size()];
				Configuration tcfg = (Configuration)iter.next();
				List cdatList = tcfg.getSubConfigurations("coldata");
				for (int i = 0; i < cdatList.size(); i++)
					{
					Configuration ccfg = (Configuration)cdatList.get(i);
					thisRow.colData[i] = ccfg.getStringDef("","");
					}

				currentRowList.add(thisRow);
				}
			rowCountLabel.setText(""+currentRowList.size()+" row(s) showing");
		}
		
		// Rebuilt on both the error and success paths; after a server error colInfo still holds
		// the previous result's columns while the row list is empty.
		tableModel = new DatabaseObjectExplorerTableModel(currentRowList,tableMetaData.colInfo);
        rowTable.setModel(tableModel);
        rowTable.setDoubleBuffered(true);
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));		
		// The cursor is reset before the table is notified, so the default cursor returns even
		// while the table repaints.
		tableModel.fireTableDataChanged();
		rowTable.invalidate();
		}
		
	//--------------------------------------------------------------------------------------------------
	// Started a focus gained on the database explorer, if the user 
	// has never selected this tab before, init the roots
	//--------------------------------------------------------------------------------------------------
	public void this_focusGained(FocusEvent e)
		{
		if (!treeInitialized)
			{
			initRootTree();
			// Set even when initRootTree failed or returned early, so the table list is never
			// fetched again for this panel.
			treeInitialized = true;
			}
		}

	void rowTable_mouseClicked(MouseEvent e)
	{	
        // Any button other than the left one selects the row under the pointer; rowAtPoint gives
        // -1 below the last row, and then nothing is selected.
        if  (e.getButton() != MouseEvent.BUTTON1) 
            {
			int selRow = rowTable.rowAtPoint(e.getPoint());
			if (selRow >= 0)
				rowTable.setRowSelectionInterval(selRow, selRow);			
            return;	
            }
        if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2)
        	{
        	}

	}
	

	boolean askYesNoQuestion(String title, String question)
	{
		// Returns true only for Yes; No or closing the dialog gives false.
		int option = JOptionPane.showConfirmDialog(this,
		question, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		return (option == JOptionPane.YES_OPTION);
	}
	
	protected void showErrorMsg(Exception e)
		{
		// Shows a modal dialog with the exception text, then prints the stack trace once the user
		// dismisses it.
		JOptionPane.showMessageDialog(this,e.toString(),"Unexpected Error",JOptionPane.ERROR_MESSAGE);
		e.printStackTrace();
		}
		
	private byte[] parseFileContent(String str)
		{
		ByteArrayOutputStream tempOut = new ByteArrayOutputStream();
		for (int i = 1; i < str.length(); i = i  + 2)
			{
			tempOut.write(Byte.parseByte(str.substring(i,i+2),16));
			}
		return tempOut.toByteArray();
		}
		

	void refreshButton_actionPerformed(ActionEvent e)
	{
	// The editor text is passed on as-is, including empty text.
	executeQuery(sqlEditorPane.getText());		
	}

	void this_keyPressed(KeyEvent e) {
		
	}

	void favoritesListComboBox_keyPressed(KeyEvent e)
	{
	}
	
	
	void favoritesListComboBox_mouseReleased(MouseEvent e) {
	}


	void rowLimitTextField_keyTyped(KeyEvent e) 
	{
	}

	void favoritesListComboBox_itemStateChanged(ItemEvent e) {
	}
	

}
