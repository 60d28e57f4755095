/*
 * Shows a browsable tree of remote objects and, for the selected node, its declared type and its
 * primitive field values, all fetched through DiagnosticContext.getDiagInfoAsXML using text
 * commands such as "getrootlist", "getrootfields", "getroottype" and "getrootvalue" with a dotted
 * object path. The tree loads lazily: each object node gets an empty-string placeholder child, and
 * expanding it makes filloutPath swap the placeholder for the object's complex-typed fields.
 * Clicking a node fills currentFieldList, which the table model reads directly, so the table shows
 * the change after fireTableDataChanged. The popup menu and refresh button reuse the path stored
 * by the last click.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.serialization.Utilities;

public class ServerExplorerPanel extends JPanel{

	private DiagnosticContext diagContext = null;

	/**
	 * Shared with fldListModel, which reads it on every cell request; being a TreeMap, table rows
	 * come out sorted by field name. Cleared and refilled on each node click.
	 */
	TreeMap currentFieldList = new TreeMap();


	ServerExplorerPanelObjectTableModel   fldListModel;

	/**
	 * Lets initRootTree run from the first of the constructor, focus or componentShown handlers
	 * and never again after that.
	 */
	boolean								  treeInitialized = false;
	DefaultMutableTreeNode rootNode;
	DefaultTreeModel model;
	/**
	 * Dotted path of the last clicked node, for example "server.config"; null after a click on the
	 * root node. The execute-method action sends it to the server.
	 */
	String               lastElementClicked = null;
	/**
	 * Set on each non-root click to the negation of isSimpleType, so it is also true when the type
	 * query fails; decides whether a popup trigger shows objectPopupMenu.
	 */
	boolean				 lastClickedIsComplexObject = false;








	/**
	 * Builds and wires the components only; the table gets no model and the tree no data here.
	 */
	public ServerExplorerPanel() {


	  try {		    jbInit();	  }
	  catch (Exception e) {	e.printStackTrace();  }




	}

	/**
	 * this() must run first so the components exist, and diagContext must be set before
	 * initRootTree, which queries it.
	 */
	public ServerExplorerPanel(DiagnosticContext _diagContext) {
		this();
		this.diagContext = _diagContext;



		// The model keeps a reference to currentFieldList itself, which is how later puts and
		// clears in the click handler reach the table.
		fldListModel = new ServerExplorerPanelObjectTableModel(currentFieldList);
		fieldListTable.setModel(fldListModel);
	    fieldListTable.setDoubleBuffered(true);
	    fieldListTable.getColumnModel().getColumn(0).setPreferredWidth(150);

		initRootTree();
		treeInitialized = true;

	}



	/**
	 * Installs a fresh model each time, so any loaded branches are discarded. If the "getrootlist"
	 * reply is null or the query throws, the tree is left with just the "Remote Objects" node.
	 */
	protected void initRootTree() {

		rootNode = new DefaultMutableTreeNode("Remote Objects");
		model = new DefaultTreeModel(rootNode);

	    explorerTree.setModel(model);

       Configuration rootInfo = null;


       try {
	      rootInfo = diagContext.getDiagInfoAsXML("getrootlist");

	      if (rootInfo==null) {

	        return;
	      }

       }
       catch (Exception e) {e.printStackTrace(); return;}

       List rootList = rootInfo.getSubConfigurations("root");

       Iterator i = rootList.iterator();


       while (i.hasNext()) {

         Configuration childConf = (Configuration) i.next();


         // Reads the entry's value under an empty key, falling back to "child" if it is absent.
         String objectName = childConf.getStringDef("","child");




         DefaultMutableTreeNode objectNode = new DefaultMutableTreeNode(objectName);

         // add to root node
         rootNode.add(objectNode);

         // add "empty" child for flesh-out

         DefaultMutableTreeNode emptyChildNode = new DefaultMutableTreeNode("");
         // The placeholder makes the node show as expandable, and its empty label is the marker
         // filloutPath uses to tell an unloaded node.
         objectNode.add(emptyChildNode) ;




       }

       sortTreeNode(rootNode);

       TreePath initialExpansion = new TreePath(rootNode);

       // Expanding the root fires treeExpanded, but filloutPath leaves the root alone because its
       // first child has a non-empty label.
       explorerTree.expandPath(initialExpansion);

	}

	/**
	 * Bubble sort of the direct children by case-insensitive label; labels must be Strings or the
	 * cast throws. Removing the child at j+1 and reinserting it at j swaps the pair, e.g. "b","A"
	 * compares greater than zero and becomes "A","b". Passes repeat until one makes no swap.
	 */
	protected void sortTreeNode(DefaultMutableTreeNode node) {
      boolean swapped;
      int count = node.getChildCount();
      if (count<2) {return;};

      swapped = true;
      while (swapped) {
		swapped = false;


        for (int j=0;j<count-1;j++) {

          DefaultMutableTreeNode a = (DefaultMutableTreeNode) node.getChildAt(j);
          DefaultMutableTreeNode b = (DefaultMutableTreeNode) node.getChildAt(j+1);

          boolean isBAboveA = ((String) a.getUserObject()).compareToIgnoreCase(
						 		  (String) b.getUserObject())>0;

          if (isBAboveA) {
			 node.remove(j+1);
             node.insert(b,j);
             swapped = true;
          }
		}
      }
	}



  private BorderLayout borderLayout1 = new BorderLayout();
  private JSplitPane splitPane = new JSplitPane();
  private JTree explorerTree = new JTree();
  private JScrollPane scrollPaneTree = new JScrollPane(explorerTree);
  private JPanel toolBarPane = new JPanel();
  private JPanel statusBarPane = new JPanel();
  private JPanel rightPane = new JPanel();
  private BorderLayout borderLayout2 = new BorderLayout();
  private JPanel jPanel4 = new JPanel();
  private BorderLayout borderLayout3 = new BorderLayout();
  private JPanel fieldNameTypeBackPane = new JPanel();
  private JPanel editorBackPane = new JPanel();
  private BorderLayout borderLayout4 = new BorderLayout();
  private JPanel currentContentsLabelPane = new JPanel();
  private JScrollPane editScrollPane = new JScrollPane();
  private TitledBorder titledBorder1;
  private TitledBorder titledBorder2;
  private BorderLayout borderLayout5 = new BorderLayout();
  private JLabel currentContentLabel = new JLabel();
  private BorderLayout borderLayout6 = new BorderLayout();
  private JLabel labelPrototype = new JLabel();
  private JPopupMenu objectPopupMenu = new JPopupMenu();
  private JMenuItem executeMethodMenuItem = new JMenuItem();
  JTable fieldListTable = new JTable();
  JPanel jPanel1 = new JPanel();
  JButton refreshButton = new JButton();

  private void jbInit() throws Exception {
    titledBorder1 = new TitledBorder("");
    titledBorder2 = new TitledBorder("");
    addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        this_mouseClicked(e);
      }
    });
    this.setLayout(borderLayout1);
    explorerTree.addTreeExpansionListener(new javax.swing.event.TreeExpansionListener() {
      public void treeExpanded(TreeExpansionEvent e) {
        explorerTree_treeExpanded(e);
      }

      public void treeCollapsed(TreeExpansionEvent e) {
      }
    });
    explorerTree.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        explorerTree_mouseClicked(e);
      }
      public void mouseReleased(MouseEvent e) {
        explorerTree_mouseReleased(e);
      }
    });
    // Leaves the tree empty until initRootTree installs a model.
    explorerTree.setModel(null);
    explorerTree.addComponentListener(new java.awt.event.ComponentAdapter() {
      public void componentShown(ComponentEvent e) {
        explorerTree_componentShown(e);
      }
    });
    explorerTree.addInputMethodListener(new java.awt.event.InputMethodListener() {
      public void inputMethodTextChanged(InputMethodEvent e) {
      }
      public void caretPositionChanged(InputMethodEvent e) {
        explorerTree_caretPositionChanged(e);
      }
    });
    explorerTree.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(FocusEvent e) {
        explorerTree_focusGained(e);
      }
    });
    toolBarPane.setMinimumSize(new Dimension(20, 20));
    rightPane.setLayout(borderLayout2);
    jPanel4.setLayout(borderLayout3);
    editorBackPane.setLayout(borderLayout4);
    fieldNameTypeBackPane.setLayout(borderLayout6);
    fieldNameTypeBackPane.setBackground(Color.lightGray);
    fieldNameTypeBackPane.setBorder(BorderFactory.createEtchedBorder());
    fieldNameTypeBackPane.setMinimumSize(new Dimension(100, 50));
    fieldNameTypeBackPane.setPreferredSize(new Dimension(100, 25));
    editorBackPane.setBorder(BorderFactory.createEtchedBorder());
    currentContentsLabelPane.setLayout(borderLayout5);
    currentContentsLabelPane.setAlignmentX((float) 0.0);
    currentContentLabel.setText(" Current Contents:");
    labelPrototype.setBackground(SystemColor.inactiveCaption);
    labelPrototype.setText("Field Type:");
    this.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(FocusEvent e) {
        this_focusGained(e);
      }
    });
    executeMethodMenuItem.setActionCommand("ExecuteMethod");
    executeMethodMenuItem.setMnemonic('X');
    executeMethodMenuItem.setText("Execute method on this object...");
    executeMethodMenuItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        executeMethodMenuItem_actionPerformed(e);
      }
    });
    scrollPaneTree.setMaximumSize(new Dimension(32767, 32767));
    scrollPaneTree.setMinimumSize(new Dimension(175, 24));
    scrollPaneTree.setPreferredSize(new Dimension(175, 363));
    this.setMinimumSize(new Dimension(367, 130));
    this.setPreferredSize(new Dimension(600, 500));
    splitPane.addComponentListener(new java.awt.event.ComponentAdapter() {
      public void componentShown(ComponentEvent e) {
        splitPane_componentShown(e);
      }
    });
    // Stays disabled until a click has loaded a field list.
    refreshButton.setEnabled(false);
    refreshButton.setText("Refresh");
    refreshButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        refreshButton_actionPerformed(e);
      }
    });
    this.add(splitPane, BorderLayout.CENTER);
    splitPane.add(scrollPaneTree, JSplitPane.LEFT);
    splitPane.add(rightPane, JSplitPane.RIGHT);
    rightPane.add(jPanel4, BorderLayout.CENTER);
    jPanel4.add(fieldNameTypeBackPane, BorderLayout.NORTH);
    fieldNameTypeBackPane.add(labelPrototype, BorderLayout.WEST);
    jPanel4.add(editorBackPane, BorderLayout.CENTER);
    currentContentsLabelPane.add(currentContentLabel, BorderLayout.WEST);
    currentContentsLabelPane.add(jPanel1, BorderLayout.EAST);
    jPanel1.add(refreshButton, null);
    editorBackPane.add(editScrollPane, BorderLayout.CENTER);
    editScrollPane.getViewport().add(fieldListTable, null);
    editorBackPane.add(currentContentsLabelPane, BorderLayout.NORTH);
    this.add(statusBarPane, BorderLayout.SOUTH);
    this.add(toolBarPane, BorderLayout.NORTH);
    objectPopupMenu.add(executeMethodMenuItem);
    this.setSize(500, 400);
    splitPane.setDividerLocation(200);
    refreshButton.getAccessibleContext().setAccessibleName("button for refresh");
    refreshButton.getAccessibleContext().setAccessibleDescription("button for refresh");
    currentContentLabel.getAccessibleContext().setAccessibleName("label for currentContent");
    currentContentLabel.getAccessibleContext().setAccessibleDescription("label for currentContent");
    labelPrototype.getAccessibleContext().setAccessibleName("prototype label");
    labelPrototype.getAccessibleContext().setAccessibleDescription("prototype label");
    fieldListTable.getAccessibleContext().setAccessibleName("field list table");
    fieldListTable.getAccessibleContext().setAccessibleDescription("field list table");
    objectPopupMenu.getAccessibleContext().setAccessibleName("");
    objectPopupMenu.getAccessibleContext().setAccessibleDescription("");
    executeMethodMenuItem.getAccessibleContext().setAccessibleName("");
    executeMethodMenuItem.getAccessibleContext().setAccessibleDescription("");
  }
  void this_windowActivated(WindowEvent e) {

  }


  /**
   * Builds the dotted name from every node after the root, e.g. root > "server" > "config" gives
   * "server.config", then loads the children of the last node only if its sole child is the
   * placeholder, so each node queries the server at most once.
   */
  protected void filloutPath(TreePath pathToOpen) {

    Object[] obPath = pathToOpen.getPath();

    String expandObjName = null;
    String expandObjType = null;

    for (int i=1; i<obPath.length; i++) {

      DefaultMutableTreeNode tn = (DefaultMutableTreeNode) obPath[i];

      if (expandObjName==null) {
	    expandObjName = tn.getUserObject().toString();
      }
      else {
  	    expandObjName = expandObjName+"."+tn.getUserObject().toString();
      }

    }

    DefaultMutableTreeNode pathTN = (DefaultMutableTreeNode) obPath[obPath.length-1];
    expandObjType = null;


	 DefaultMutableTreeNode firstChild;
	 try {
       // getFirstChild throws when the node has no children, which ends the method.
       firstChild = (DefaultMutableTreeNode) pathTN.getFirstChild();
     }
     catch (Exception e) {

	   // no sub-nodes to open
       return;
	 }
     String firstChildStr = (String) firstChild.getUserObject();

     // A real field name here means the node was already loaded.
     if (firstChildStr.length()!=0) {
	   // not an "empty" node -- no need to get children!
	   return;
     };


     // The placeholder goes before the query, so if the reply is null or the query fails the node
     // is left childless and later expansions return at getFirstChild without asking again.
     pathTN.removeAllChildren();

     Configuration objTypeInfo = null;
     try {

	    objTypeInfo = diagContext.getDiagInfoAsXML("getrootfields "+expandObjName)	;
     }
     catch (Exception e) {};

     if (objTypeInfo==null) { return; };



     // then run thru the fields
     List fieldList = objTypeInfo.getSubConfigurations("field");

     Iterator fi = fieldList.iterator();

     while (fi.hasNext()) {

       Configuration fieldConf = (Configuration) fi.next();

       String jvarName = fieldConf.getStringDef("name", "$field$");
       String jtypeName = fieldConf.getStringDef("type", "$field$");

       // A name holding "$" after its first character, such as "this$0", is skipped; a name
       // starting with "$" gives index 0 and is kept.
       if (jvarName.indexOf("$")>0) {
		 continue;
       }




       // A type counts as simple when Utilities maps its name to a primitive class or
       // Utilities.isPrimitiveType accepts the class loaded locally; a name that cannot be loaded
       // counts as complex. Only complex fields become tree nodes, because simple ones appear in
       // the table instead.
       boolean complexType = true;
	   try {
	    if (Utilities.getPrimitiveClass(jtypeName)!=null) {
		  complexType = false;
		} else {
		  if (Utilities.isPrimitiveType(Class.forName(jtypeName))) {
	 		complexType = false;
		  }
	    }
	   } catch (ClassNotFoundException cnf) {
	     // type name could not be resolved locally, treated as complex
	     complexType = true;
	   }

       if (complexType) {


	       // add the field to the tree
           DefaultMutableTreeNode objectNode = new DefaultMutableTreeNode(jvarName);

           // add to the expanded node
           pathTN.add(objectNode);

           // add "empty" child for flesh-out
           DefaultMutableTreeNode emptyChildNode = new DefaultMutableTreeNode("");
           objectNode.add(emptyChildNode);

       }



     }

     sortTreeNode(pathTN);
     // The children were changed on the nodes directly rather than through the model, so the tree
     // has to be told to redraw this branch.
     model.reload(pathTN);



  }
  void explorerTree_treeExpanded(TreeExpansionEvent e) {
      TreePath  pathToOpen = e.getPath();

      filloutPath(pathToOpen);
  }
  void this_mouseClicked(MouseEvent e) {

  }
  /**
   * Serves both real clicks and refresh: with a null event it uses the first selected row,
   * otherwise the row under the pointer. Nothing happens when the selection is empty or the click
   * hits no row. The finally block restores the cursor on every exit, including the early returns.
   */
  void explorerTree_mouseClicked(MouseEvent e) {

	this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

	try {

	  int selRow;

      if (explorerTree.getSelectionRows()==null) {selRow = -1;}
      else {
        if (e==null) {
	      selRow = explorerTree.getSelectionRows()[0];
        }
        else {
	      selRow = explorerTree.getRowForLocation(e.getX(), e.getY());
        }
  	  }
      if (selRow==-1) {
         return;
      }

      TreePath pathToOpen = explorerTree.getPathForRow(selRow);

      Object[] obPath = pathToOpen.getPath();

      String expandObjName = null;
      String expandObjType = null;

      // Index 0 is the root label, which is not part of the server-side name; a root click leaves
      // expandObjName null.
      for (int i=1; i<obPath.length; i++) {

        DefaultMutableTreeNode tn = (DefaultMutableTreeNode) obPath[i];

        if (expandObjName==null) {
	      expandObjName = tn.getUserObject().toString();
        }
        else {
 	      expandObjName = expandObjName+"."+tn.getUserObject().toString();
        }


      }

      DefaultMutableTreeNode pathTN = (DefaultMutableTreeNode) obPath[obPath.length-1];


      if (expandObjName!=null)  {

	    lastElementClicked = expandObjName;
        // Issues a separate "getroottype" query for the same path.
        lastClickedIsComplexObject = !isSimpleType(expandObjName);


       Configuration objTypeInfo = null;
       try {

	      objTypeInfo = diagContext.getDiagInfoAsXML("getroottype "+expandObjName);

       }
       catch (Exception ioe) {
         ioe.printStackTrace();
       }

       if (objTypeInfo==null) { return; };



       String className =  objTypeInfo.getStringDef("class", "<unknown>");
       // Zero, the default, means no modifier words are written.
       int objMods =  objTypeInfo.getIntDef("modifiers", 0);

       String typeName = "  ";
       // first do the type name & modifiers
       try {

		// Only one access word is added. Example: public, static and final bits with class
		// "a.b.Foo" and node "count" give "  public static final Foo count;".
		if (objMods!=0) {

	      if (Modifier.isPublic(objMods)) {

	      	  typeName = typeName+"public ";
	      }
	      else if (Modifier.isPrivate(objMods)) {
	      	  typeName = typeName+"private ";
	      }
	      else if (Modifier.isProtected(objMods)) {
	      	  typeName = typeName+"protected ";
	      }
	      if (Modifier.isStatic(objMods)) {
		      typeName = typeName+"static ";

		  }
	      if (Modifier.isFinal(objMods)) {
	      	  typeName = typeName+"final ";
	      }
	      if (Modifier.isTransient(objMods)) {
	      	  typeName = typeName+"transient ";
	      }
	      if (Modifier.isVolatile(objMods)) {
	      	  typeName = typeName+"volatile ";
	      }

		}

	    typeName=typeName+ org.drarimex.common.Utilities.getUnqualifiedClass(className);


        // Uses the node's own label, not the whole dotted path.
        typeName = typeName+" "+(String) pathTN.getUserObject()+";";


	   } catch (Exception eex) {
	       // Appended to whatever was built before the failure.
	       typeName = typeName+"<unknown type>";
       }

       labelPrototype.setText(typeName);


       String  resolvedClass = null;


       try {


       Configuration configDiagInfo =null;


	   configDiagInfo = diagContext.getDiagInfoAsXML("getrootfields "+expandObjName);


	   // Cleared before the query result is checked, so a null reply leaves the table empty.
	   currentFieldList.clear();


	   if (configDiagInfo!=null) {


         List fieldList = configDiagInfo.getSubConfigurations("field");

   	     Iterator fi = fieldList.iterator();

   	     while (fi.hasNext()) {

       	   Configuration fieldConf = (Configuration) fi.next();

   		   String jvarName = fieldConf.getStringDef("name", "$field$");
   		   String jtypeName = fieldConf.getStringDef("type", "$field$");


	  	   boolean complexType = true;
	   	   try {
	       	if (Utilities.getPrimitiveClass(jtypeName)!=null) {
		      complexType = false;
		    } else {
		      if (Utilities.isPrimitiveType(Class.forName(jtypeName))) {
	 		    complexType = false;
		      }
	    	}
	   	   } catch (ClassNotFoundException cnf) {
	     	 // type name could not be resolved locally, treated as complex
	     	 complexType = true;
	   	   }

           // Complex fields are shown as tree children instead, the opposite of the rule in
           // filloutPath.
           if (complexType) {

			 continue;
		   }


           // One extra query per simple field. A null reply makes the next line throw, which ends
           // the loop at the outer catch, leaving the fields added so far in the map.
           Configuration configDiagField = diagContext.getDiagInfoAsXML("getrootvalue "+expandObjName+"."+jvarName);

           String fieldValue = configDiagField.getStringDef("","<unknown>");

           currentFieldList.put(jvarName, fieldValue);


         }  //next fieldList


         refreshButton.setEnabled(true);



	   }  //end if configDiagInfo!=null

	   fldListModel.fireTableDataChanged();



      }
      catch (Exception ex) {
	   	ex.printStackTrace();
	   	// Still refreshes so the table matches the partly filled or cleared map.
	   	fldListModel.fireTableDataChanged();
      }


     } //end if expandObjName != null
     else {
		// lastClickedIsComplexObject keeps its earlier value here.
		lastElementClicked = null;



	 }

  } finally {
    this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }
  }

  /**
   * True only when the "class" reported by the server loads locally and Utilities.isPrimitiveType
   * accepts it; a null reply, a class unknown locally or any failed query gives false.
   */
  protected boolean isSimpleType(String typeName) {
    try {

       Configuration objTypeInfo = diagContext.getDiagInfoAsXML("getroottype "+typeName);

       if (objTypeInfo==null) {
	     return false;
       }
       String jTypeName = objTypeInfo.getStringDef("class", "$field$");
       try {

	      return(Utilities.isPrimitiveType(Class.forName(jTypeName)));

       } catch (ClassNotFoundException cnf) {
	    	return false;
	   }


	} catch (Exception async_or_io) {
       return false;
	}


  }


  /**
   * Same lookup as isSimpleType, but reports whether the locally loaded class is an array; every
   * failure gives false.
   */
  protected boolean isArrayType(String typeName) {
    try {

       Configuration objTypeInfo = diagContext.getDiagInfoAsXML("getroottype "+typeName);

       if (objTypeInfo==null) {
	     return false;
       }
       String jTypeName = objTypeInfo.getStringDef("class", "$field$");
       try {

	      return(Class.forName(jTypeName).isArray());

       } catch (ClassNotFoundException cnf) {
	    	return false;
	   }


	} catch (Exception async_or_io) {
       return false;
	}


  }

  void explorerTree_focusGained(FocusEvent e) {

  }

  void explorerTree_caretPositionChanged(InputMethodEvent e) {

  }

  /**
   * A null event makes the click handler use the current selection, so every query for the
   * selected node runs again.
   */
  void refreshButton_actionPerformed(ActionEvent e) {
 	 explorerTree_mouseClicked(null);
  }

  void this_focusGained(FocusEvent e) {
    if (!treeInitialized) {
       initRootTree();
       treeInitialized = true;
    }

  }



  /**
   * Depends on the flag set by the latest mouseClicked; the menu appears only when that node was
   * not judged simple.
   */
  void explorerTree_mouseReleased(MouseEvent e) {


  if (e.isPopupTrigger()) {

    if (lastClickedIsComplexObject) {

 	  objectPopupMenu.show(e.getComponent(),
                       e.getX(), e.getY());
 	}
 	else {
	   return;
	}

  }

  }

  void executeMethodMenuItem_actionPerformed(ActionEvent e) {
	try {

  	  // A null result means the dialog was cancelled, and then nothing is sent.
  	  String methodName = JOptionPane.showInputDialog(this, "Enter name of method to execute",
					  	"Execute Method", JOptionPane.ERROR_MESSAGE);

      if (methodName!=null) {
		// The text reply is printed to standard output, not shown in the panel.
		System.out.println(diagContext.getDiagInfoAsText("execrootmethod "+lastElementClicked+" "+methodName));

      }


	} catch (Exception anyex) {
	  anyex.printStackTrace();
	}
  }

  void jEditorPane1_componentShown(ComponentEvent e) {
     if (!treeInitialized) {
       initRootTree();
       treeInitialized = true;
    }

  }

  void explorerTree_componentShown(ComponentEvent e) {
     if (!treeInitialized) {
       initRootTree();
       treeInitialized = true;
    }

  }

  void splitPane_componentShown(ComponentEvent e) {
     if (!treeInitialized) {
       initRootTree();
       treeInitialized = true;
    }
  }

}
