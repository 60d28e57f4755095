package org.drarimex.client.app.mapping;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/** * Maneja los menu para la tabla */
public class TableMenu extends JMenu 
{
		private TableMenuItem mnuTable;

		  /**
		   * Creates a new instance of TableMenu
		   * @param sName : Name of the menu
		   */
		  public TableMenu(String sName) 
          {
		    super(sName);
		  }

		  /**
		   * This method Initializes the menu's components
		   */
		  public void initialize(Object[][] mtTableData, Object[] mtColsName) 
          {
		    mnuTable = new TableMenuItem();
		    JTable tblTable = new JTable(mtTableData, mtColsName);
		    tblTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		    JScrollPane tblPanel = new JScrollPane(tblTable);
		    mnuTable.add(tblPanel);
		    this.add(mnuTable);
		  }

		  public JPanel getPanel() 
          {
		    return this.getMnuPanel();
		  }

		  /**
		   * This method Return the menu's content
		   * @return mnuTable
		   */
		  public TableMenuItem getMnuPanel() 
          {
		    return mnuTable;
		  }

		  /**
		   * This method sets the menu's content
		   * @param mnuTable : The content of the menu
		   */
		  public void setMnuTable(TableMenuItem mnuTable) 
          {
		    this.mnuTable = mnuTable;
		  }

		  class TableMenuItem extends JPanel implements MenuElement 
          {
		    public TableMenuItem() {
		      this.setPreferredSize(new Dimension(200, 100));
		      this.setSize(this.getPreferredSize());
		      this.setLayout(new GridLayout(0, 1, 0, 0));
		    }


		    public void processMouseEvent(MouseEvent event, MenuElement[] path, MenuSelectionManager manager) {
		    }

		    public void processKeyEvent(KeyEvent event, MenuElement[] path, MenuSelectionManager manager) {
		    }

		    public void menuSelectionChanged(boolean isIncluded) {
		    }

		    public MenuElement[] getSubElements() {
		      return new MenuElement[0];
		    }

		    public Component getComponent() {
		      return this;
		    }
		  }
		}
