package org.drarimex.client.app.noaa;

import gov.noaa.nws.hazcollect.support.view.CogGeoFipsCodeImpl;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.drarimex.client.app.alerts.model.AlertAreaBean;
import org.drarimex.client.app.alerts.model.AlertAreaGeoCodeBean;
import org.drarimex.client.app.alerts.model.AlertInfoBean;

/**
 * Creates the tree of area (county/zone) codes and displays them for 
 * user selection.
 */
public class AreasDialog extends JDialog implements ActionListener
{
  protected JPanel mTreePanel = new JPanel();
  protected JPanel mButtonPanel = new JPanel();
  protected JButton mBtnOk = new JButton();
  protected JButton mBtnCancel = new JButton();
  protected GridBagLayout mGridBagLayout1 = new GridBagLayout();
  protected FlowLayout mFlowLayout1 = new FlowLayout();

  protected JScrollPane mTreeScrollPane = new JScrollPane();
  protected JTree mAreasTree = new JTree();

  private TreeMouseListener mTreeListener = new TreeMouseListener();
  private DefaultMutableTreeNode mRootNode;

  protected NWEMSwingController mController;

  protected AlertInfoBean mAlertInfo;
  /**
   * Set true only by Cancel and never cleared afterwards, so a reused dialog keeps reporting
   * cancelled.
   */
  protected boolean isCancelled;
  /**
   * Starts false, yet the OK button stays enabled until setIsEditable is called.
   */
  protected boolean isEditable;

  BorderLayout borderLayout1 = new BorderLayout();

  /**
   * Final size used by setPositionOnScreen; it replaces the 200x300 size set earlier in jbInit.
   */
  public static final int WIDTH = 300;
  public static final int HEIGHT = 350;

  /** Values of this int determine the type of areas codes being added and 
   *  how they are catalogued. */
  public static final int COUNTY = 0;
  public static final int ZONE = 1;

  /**
   * No controller is given here, so the tree stays empty and mRootNode stays null.
   */
  public AreasDialog() throws HeadlessException
  {
    try
    {
      isCancelled = false;
      jbInit();
      pack();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * jbInit makes the dialog modal, so show() blocks until OK or Cancel hides it; only then does
   * the JVM exit.
   */
  public static void main(String[] args)
  {
    new AreasDialog().show();
    System.exit(0);
  }

  public AreasDialog(Frame owner) throws HeadlessException
  {
    // Skips jbInit, so this dialog gets no components, buttons or tree.
    super(owner);
  }

  public AreasDialog(JFrame owner, NWEMSwingController controller, boolean modal) 
             throws HeadlessException
  {
    // jbInit calls setModal(true), so the dialog is modal whatever value of modal is passed.
    super(owner, modal);

    try {
      mController = controller;
      jbInit();
      pack();
    }
    catch(Exception e) {
      System.out.println("Exception in AreasDialog.jbInit: " + e);
    }
  }

  
  //--- Version to which an AlertInfoBean can be passed.  This in
  //turn holds the cloneable areas.
  public AreasDialog(Dialog owner, NWEMSwingController controller, 
      AlertInfoBean alertInfo, boolean modal) 
             throws HeadlessException
  {
    super(owner, modal);

    try {
      mController = controller;
      // Must be set before jbInit, because populateTree pre-checks these cloneable areas only
      // while it runs.
      mAlertInfo = alertInfo;
      jbInit();
      pack();
    }
    catch(Exception e) {
      System.out.println("Exception in AreasDialog.jbInit: " + e);
    }
  }

  public void setController(NWEMSwingController controller)
  {
    // Only stores the controller; the tree is built in jbInit, so a controller set later does not
    // fill the tree.
    mController = controller;
  }

  //Component initialization
  private void jbInit() throws Exception
  {
    this.getContentPane().setLayout(mGridBagLayout1);
    this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    this.setModal(true);
    this.setTitle("Select Areas for Alert");

    mBtnOk.setText("OK");
    mBtnCancel.setText("Cancel");

    mButtonPanel.setMaximumSize(new Dimension(800,600));
    mButtonPanel.setMinimumSize(new Dimension(100, 40));
    mButtonPanel.setPreferredSize(new Dimension(200,40));
    mButtonPanel.setLayout(mFlowLayout1);
    mTreePanel.setMaximumSize(new Dimension(800,600));
    mTreePanel.setMinimumSize(new Dimension(30, 30));
    mTreePanel.setPreferredSize(new Dimension(300,300));
    mTreePanel.setLayout(borderLayout1);

    mTreeScrollPane.setAutoscrolls(true);
    mTreeScrollPane.setMinimumSize(new Dimension(1, 1));
    mTreeScrollPane.setPreferredSize(new Dimension(10, 10));
    mTreeScrollPane.setMaximumSize(new Dimension(32767, 32767));
    mAreasTree.setAutoscrolls(true);
    mAreasTree.setMaximumSize(new Dimension(32767, 32767));
    mAreasTree.setMinimumSize(new Dimension(1, 1));

    mButtonPanel.add(mBtnOk, null);
    mButtonPanel.add(mBtnCancel, null);
    mTreeScrollPane.getViewport().add(mAreasTree);
    // Weighty 2.0 against the button row's 0.0 gives all extra height to the tree; the buttons
    // keep their preferred 40 pixels.
    this.getContentPane().add(mTreePanel,
	new GridBagConstraints(0, 0, 1, 1, 1.0, 2.0,
	    GridBagConstraints.SOUTH, GridBagConstraints.BOTH,
	    new Insets(5, 5, 0, 5), 0, 0));
    this.getContentPane().add(mButtonPanel,
	new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
	    GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
	    new Insets(0, 0, 0, 0), 0, 0));

    // Overridden by setPositionOnScreen below, which sets WIDTH x HEIGHT.
    this.setSize(200,300);

    mTreePanel.add(mTreeScrollPane, BorderLayout.CENTER);
    mBtnOk.addActionListener(this);
    mBtnCancel.addActionListener(this);

    // Runs after the tree and OK button are set up, since populateTree sets the tree model and may
    // disable OK.
    setPositionOnScreen();
    if (mController != null)
    {
      populateTree();
    }
  }

  //================================================================
  protected void setPositionOnScreen()
  {
    // Integer division centers the dialog; on a 1280x1024 screen it lands at (640-150, 512-175) =
    // (490, 337).
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    setSize(new Dimension(WIDTH, HEIGHT));
    setLocation(screenSize.width/2 - WIDTH/2,
                screenSize.height/2 - HEIGHT/2);
  }

  //================================================================
  protected void buildTreeNodes(DefaultMutableTreeNode node, Vector codes,
                                   int which)
  {
    // Codes must hold CogGeoFipsCodeImpl items. Any failure is logged and ends the loop, and the
    // nodes already added remain. State nodes appear in first-seen order and areas in input order;
    // nothing is sorted. A `which` other than COUNTY or ZONE adds state nodes only.
    try {
      Iterator iter = codes.iterator();
      FipsCodeData fipsData;
      CogGeoFipsCodeImpl fipsCode = null;
      String description = null;
      String stateName = null;
      DefaultMutableTreeNode stateNode = null;

      //-----------------------------------------
      //  For each set of codes being added to the tree we check each state
      //  to see if it's present. If not a new state node is created.  If
      //  it is present the new zone or county is added to the state's list
      //  of children.
      while(iter.hasNext())
      {
        fipsCode = (CogGeoFipsCodeImpl)iter.next();
        // findNode looks only at direct children of node, so the county and zone branches each get
        // their own state nodes.
        stateName = fipsCode.getStateName();

        // Get the node with the state's name among the children of the
        // given node, if it exists.
        stateNode = findNode(node, fipsCode.getStateName());

        // If no node for this state exists, add one
        if (stateNode == null)
        {
          stateNode = new DefaultMutableTreeNode(
               new FipsCodeData(stateName, "", false)); 
          node.add(stateNode);
        }

        // Now add the Zone. Existing zones aren't checked, so a zone
        // added twice would appear twice in the tree.
        if (which == ZONE)
        {
          stateNode.add ( 
            new DefaultMutableTreeNode(new FipsCodeData(
                   fipsCode.getZoneName(), fipsCode.getStateZone(), false)));
        }
        else if (which == COUNTY)  //--- Alaska areas are added by zone
        {                          //--- rather than by county
          if (stateName.equalsIgnoreCase("Alaska"))
          {
            stateNode.add(new DefaultMutableTreeNode(
                 new FipsCodeData(fipsCode.getZoneName(), fipsCode.getStateZone(), false)));
          }
          else {
            stateNode.add(new DefaultMutableTreeNode(
                new FipsCodeData(fipsCode.getCountyName(), fipsCode.getCountyFipsCd(), false)));
          }
        }
      }
    }
    catch (Exception e)
    {
      NWEMApp.getInstance().getLogger().log(Level.SEVERE,
        "Exception in AreasDialog.buildTreeNode(): " + e);
    }
  }
  
  /**
   * Adds collections of county/zone codes to the JTree in the correct
   * branch or branches, determined by the state within which the code
   * falls.<p> If a state branch doesn't already exist it is added.
   */
  protected void populateTree()
  {
    try {
      // The selection mode affects only the highlight; the checked state lives in each
      // FipsCodeData.
      mAreasTree.getSelectionModel().
          setSelectionMode(TreeSelectionModel.CONTIGUOUS_TREE_SELECTION);
      boolean countyFail = false;
      boolean zoneFail = false;
      if (mController == null) {return;}

      //----- load table data locally -----
      Vector countyCodes = mController.getCountyFipsCodeData();
      Vector zoneCodes = mController.getZoneFipsCodeData();

      //----- account for unexpected conditions related to data availability
      if ((countyCodes == null) || (countyCodes.size() == 0))
        {   countyFail = true; }
      if ((zoneCodes == null) || (zoneCodes.size() == 0))
        {   zoneFail = true; }
      if ((countyFail)&&(zoneFail))
      {
        // Neither list has data. The placeholder holds a String user object, so the check box
        // renderer and mouse listener, which both cast to FipsCodeData, are not installed here.
        // mRootNode keeps its previous value.
        DefaultTreeModel model = new DefaultTreeModel(
               new DefaultMutableTreeNode("No Areas available"));
        mAreasTree.setModel(model);
        mBtnOk.setEnabled(false);
        return;
      }
      Vector selectedAreasAlreadyPresent = new Vector();

      //----- build tree nodes --------
      mRootNode = new DefaultMutableTreeNode(
            new FipsCodeData("National Areas", "", false));
      DefaultMutableTreeNode countyNode =
                new DefaultMutableTreeNode(new FipsCodeData("USA", "", false));
      DefaultMutableTreeNode zoneNode =
         new DefaultMutableTreeNode(new FipsCodeData("Marine Areas", "", false));

      //------ If USA counties are present, add to county node
      if (!countyFail)
      {
        // A branch is added only for a non-empty list, so the root may have just one child.
        mRootNode.add(countyNode);
        buildTreeNodes(countyNode, countyCodes, COUNTY);
      }

      // If zones are present, add the zone branch
      if (!zoneFail)
      {
        mRootNode.add(zoneNode);
        buildTreeNodes(zoneNode, zoneCodes, ZONE);
      }

      //------ We have a tree. So render and show it.
      if ((!countyFail) || (!zoneFail))
      {
        AreasTreeCellRenderer myRenderer = 
             new AreasTreeCellRenderer();
        mAreasTree.setCellRenderer(myRenderer);
        DefaultTreeModel model = new DefaultTreeModel(mRootNode);
        // The model is set before the pre-check below, since setSelectionPath works on the nodes
        // of the displayed tree.
        mAreasTree.setModel(model);
        // Each call registers the listener again. This method should run once per dialog, because
        // two registrations toggle a node twice per click and cancel out.
        mAreasTree.addMouseListener(mTreeListener);
      }

      // Now check any existing areas already checked by parent.
      // (if anything passed into constructor)
      if ((mAlertInfo != null) && (mAlertInfo.getCloneableAreas().size() > 0))
          loadAreasToCheck(mAlertInfo.getCloneableAreas());
    }
    catch (Exception e) {
      NWEMApp.getInstance().getLogger().log(Level.SEVERE, 
            "Exception in AreasDialog.populateTree()");
    }
  }

  /**
   * Finds a node, among the children of the root, whose user object is a
   * FipsCodeData object having the name description.
   * @param root DefaultMutableTreeNode -- the root of the tree being searched.
   * @param description String -- The node description.
   * @return DefaultMutableTreeNode -- the node.
   */
  protected DefaultMutableTreeNode findNode(DefaultMutableTreeNode root,
                                                    String description)
  {
    // Checks direct children only and returns the first match, or null. Each child must hold a
    // FipsCodeData with a non-null description, otherwise the cast or equals throws to the caller.
    FipsCodeData data = null;
    Enumeration nodes = root.depthFirstEnumeration();
    DefaultMutableTreeNode node = null;
    int count = root.getChildCount();

    for (int i = 0; i < count; i++)
    {
      node = (DefaultMutableTreeNode)root.getChildAt(i);
      data = (FipsCodeData)node.getUserObject();
      if (data.getDescription().equals(description))
        {return node;}
    }
    return null;
  }

  /**
   * This method inserts a DefaultMutableTreeNode, alphabetically by its
   * description, into a tree in which each child is itself a 
   * DefaultMutableTreeNode.
   * @param parent DefaultMutableTreeNode -- the root node.
   * @param node DefaultMutableTreeNode -- the node to be inserted.
   */
  protected void insertNodeByName(DefaultMutableTreeNode parent,
                                             DefaultMutableTreeNode node)
  {
    // Assumes the children are already sorted; the node goes before the first child whose
    // description is not smaller. Example: with children "A" and "C", "B" goes to index 1.
    // compareTo is case-sensitive, so lower-case names sort after all capitalised ones. With no
    // children the loop never runs and the node is not added.
    FipsCodeData newData;
    FipsCodeData prevData;
    FipsCodeData currentData = null;
    DefaultMutableTreeNode current = null;
    Enumeration nodes = parent.depthFirstEnumeration();

    int count = parent.getChildCount();
    newData = (FipsCodeData)node.getUserObject();
    DefaultMutableTreeNode next = null;
    FipsCodeData nextData = null;
    String newDescription = null;
    String currentDescription = null;
    String nextDescription = null;

    for (int i = 0; i < count; i++)
    {
      next = null;
      current = (DefaultMutableTreeNode)parent.getChildAt(i);
      if (i + 1 < count)
      {
        next = (DefaultMutableTreeNode)parent.getChildAt(i + 1);
        currentData = (FipsCodeData)current.getUserObject();
        nextData = (FipsCodeData)next.getUserObject();
        newDescription = newData.getDescription();
        currentDescription = currentData.getDescription();
        nextDescription = nextData.getDescription();

        //compare the new node's description to the current node's and the node
        //coming next or after the insertion point.
        if (newDescription.compareTo(currentDescription) <= 0)
        {//if the insertion is required at the very top before current node
          parent.insert(node, i);
          return;
        }
        else if ((newDescription.compareTo(currentDescription) > 0) &&
                 (newDescription.compareTo(nextDescription) <= 0))
        {  //if the insertion is required between current node and next
          parent.insert(node, i + 1);
          return;
        }
      }
      else  //!!! -- We've reached the last node -- add
      {
        currentData = (FipsCodeData)current.getUserObject();
        newDescription = newData.getDescription();
        currentDescription = currentData.getDescription();
        if ((newDescription.compareTo(currentDescription) > 0))
          { parent.add(node); }
        else
        {
          parent.insert(node, i);
        }
        return;
      }
    }
  }


  /**
   * Finds a node, among the children of the root, whose user object is a
   * FipsCodeData object having the name fipscode.
   * @param root DefaultMutableTreeNode -- the root of the tree being searched.
   * @param fipscode String -- The node's FIPS code.
   * @return DefaultMutableTreeNode -- the node.
   */
  protected DefaultMutableTreeNode findNodeByCode(DefaultMutableTreeNode root,
                                                    String fipscode)
  {
    // Same search as findNode, but by FIPS code; a child with a null code throws.
    FipsCodeData data = null;
    Enumeration nodes = root.depthFirstEnumeration();
    DefaultMutableTreeNode node = null;
    int count = root.getChildCount();

    for (int i = 0; i < count; i++)
    {
      node = (DefaultMutableTreeNode)root.getChildAt(i);
      data = (FipsCodeData)node.getUserObject();
      if (data.getFipscode().equals(fipscode))
        {return node;}
    }
    return null;
  }

  /**
   * Collects the AlertAreaBean of each selected node in the tree.<p>
   * NOTE:  This method filters out any AlertAreaBeans that are missing their
   * FIPS codes.
   * @return Vector -- Of AlertAreaBeans
   */
  public Vector extractAreaBeans()
  {
    try
    {
      // Before a tree is built mRootNode is null; that failure is caught in getAreaBeansFromNode,
      // so an empty Vector comes back. Other failures are caught there too, so the areas gathered
      // before a failure are still returned.
      Vector areas = new Vector();
      getAreaBeansFromNode(mRootNode, areas);
      areas.trimToSize();
      return areas;
    }
    catch (Exception e)
    {
      NWEMApp.getInstance().getLogger().
            log(Level.WARNING, "Exception in AreasDialog.extractAreaBeans: " + e);
      return null;
    }
  }

  //======= separate subnode extraction ====
  protected void getAreaBeansFromNode(DefaultMutableTreeNode root, Vector areas)
  {
    try
    {
      DefaultMutableTreeNode node = null;
      FipsCodeData data = null;
      AlertAreaBean area = null;
      String code;
      // Breadth-first walk over every node, including branch and state nodes. A selected node is
      // kept only if its area bean's first geocode has a non-empty code; later geocodes are not
      // looked at.
      Enumeration nodes = root.breadthFirstEnumeration();
      while (nodes.hasMoreElements())
      {
        node = (DefaultMutableTreeNode)nodes.nextElement();
        data = (FipsCodeData)node.getUserObject();
        if (data.isSelected())
        {
          area = data.getAreaBean();
          if ((area != null) && (area.getGeocodes().size() > 0))
          {
            AlertAreaGeoCodeBean geocode = 
                (AlertAreaGeoCodeBean)area.getGeocodes().elementAt(0);
            code = geocode.getCodeValue();
            if (code != null)
            {
              if (!code.equals("")) {
                areas.add(area);
              }
              else {
                NWEMApp.getInstance().getLogger().log(Level.INFO, 
                  "AreasDialog.getAreaBeansFromNode() code = empty string for " +
                  area.getDescription());
              }
            }
            else {
              NWEMApp.getInstance().getLogger().log(Level.INFO, 
                "AreasDialog.getAreaBeansFromNode() code = NULL for " +
               area.getDescription());
            }  
          }
        }
      }
    }
    catch (Exception e)
    {
      NWEMApp.getInstance().getLogger().
          log(Level.WARNING, "Exception in AreasDialog.getAreaBeansFromNode: " + e);
    }

  }

  //================================================================
  public void actionPerformed(ActionEvent ae)
  {
    // A button's action command defaults to its text, so renaming OK or Cancel stops this
    // dispatch.
    String cmd = ae.getActionCommand();
    if (cmd.trim().equalsIgnoreCase("OK")) { handleOkEvent(); }
    else if (cmd.trim().equalsIgnoreCase("Cancel")) { handleCancelEvent(); }
  }

   /**
    * Cancel sets the isCancelled boolean and hides the window.
    */
   protected void handleCancelEvent()
   {
     isCancelled = true;
     this.hide();
   }

   /**
    * Simply hides the dialog.
    */
   protected void handleOkEvent()
   {
     // Hiding a modal dialog returns from show(); the caller then reads isCancelled and
     // extractAreaBeans.
     this.hide();
   }

   public final boolean isCancelled() { return isCancelled; }

   public boolean getIsEditable() { return isEditable; }

   public void setIsEditable(boolean newState)
   {
     isEditable = newState;
     // Only OK is affected; tree clicks still change the checks.
     mBtnOk.setEnabled(isEditable);
   }
   
   //Checks the tree nodes matching the given AlertAreaBeans.
   public void loadAreasToCheck(Vector areas)
   {
     setCheckForAreas(mRootNode, areas);
     // Needed because setCheckForAreas changes only the FipsCodeData flags, and the tree model
     // does not report that change.
     mAreasTree.repaint();   //-- generate UI change -- 
   }


  //================================================================
  /**
   * Traverses the tree looking for nodes that contain similar area
   * codes to those found in the AlertAreaBeans in the vector.
   * If found these are selected.
   * @param root DefaultMutableTreeNode -- The root of the tree.
   * @param areas Vector -- A vector of AlertAreaBeans.
   */
  protected void setCheckForAreas(DefaultMutableTreeNode root, Vector areas)
  {
    try
	{
	    Enumeration nodes;
	    int which = -1;
	    AlertAreaBean area = null;
	    DefaultMutableTreeNode nextNode = null;
	    FipsCodeData data = null;
	    Vector nodeList = new Vector();
	    int remaining;      //why search the rest of the tree if no more?
	    AlertAreaGeoCodeBean geocode = null;
	    TreePath path = null;

	    
	    //we need some areas to check against. If we don't have any we stop.
	    if (areas == null) { return; }
	    // remaining counts matched nodes, not distinct areas. A code shared by two nodes uses up
	    // two, and the search can end before other areas are matched.
	    remaining = areas.size();

	    
	    nodes = root.breadthFirstEnumeration();
	    while (nodes.hasMoreElements())
	    {
	      which++;
	      nextNode = (DefaultMutableTreeNode)nodes.nextElement();
	      data = (FipsCodeData)nextNode.getUserObject();

	      // now we check this node vs. each area in the Vector
	      for (Enumeration aenum = areas.elements(); aenum.hasMoreElements();)
	      {
	        area = (AlertAreaBean)aenum.nextElement();
	        if (area == null) { continue; }
	        // Each area needs at least one geocode; an empty list throws, is logged, and ends
	        // checking for all later nodes.
	        geocode = (AlertAreaGeoCodeBean)area.getGeocodes().elementAt(0);
	        
	        //Match the node's FIPS code against the area's first geocode.
	        if ((data != null)&&(geocode != null)&&(data.getFipscode() != null)&&
	                  (data.getFipscode().equals(geocode.getCodeValue())))
	        {
	          data.setSelected(true);
	          path = new TreePath(nextNode.getPath());
	          // Replaces the selection each time, so only the last match stays highlighted; the
	          // check marks come from setSelected.
	          mAreasTree.setSelectionPath(path);
	          remaining--;
	          if (remaining == 0) {return;}
	          else        //why search the remaining areas when we've found one?
	            {break;}  //quit checking -- found it ----
	      }//if
	    }//for
	   }
    }
    catch(Exception ex)
    {
      NWEMApp.getInstance().getLogger().
           log(Level.WARNING, "Exception in AreasDialog.setCheckForAreas: " + ex);
    	ex.printStackTrace();
    }
  }
  
  //==================================================================
  //==================================================================
  /**
   * This inner class handles mouse clicks on the tree, which is for
   * selecting areas.
   */
  protected class TreeMouseListener extends MouseAdapter
  {
    public void mouseClicked(MouseEvent e)
    {
      try
      {
        if (e.getSource() != mAreasTree) {return;}
        TreePath srcPath = mAreasTree.getPathForLocation(e.getX(), e.getY());
        if (srcPath == null) { return; }
        Object srcNode = srcPath.getLastPathComponent();
        if (srcNode == null) { return; }
        DefaultMutableTreeNode newNode = (DefaultMutableTreeNode)srcNode;
        FipsCodeData data = (FipsCodeData)newNode.getUserObject();

        // Every click toggles, so a double click fires twice and leaves the state unchanged.
        boolean setState = (data.isSelected() == false);
        data.setSelected(setState);

        //----- give all of the node's descendants the same state -----
        FipsCodeData data2 = null;
        // The enumeration includes newNode itself. Ancestors are not updated, so unchecking one
        // county leaves its state checked.
        Enumeration nodes = newNode.breadthFirstEnumeration();
        DefaultMutableTreeNode next = null;
        while (nodes.hasMoreElements())
        {
          next = (DefaultMutableTreeNode)nodes.nextElement();
          data2 = (FipsCodeData)next.getUserObject();
          data2.setSelected(data.isSelected());
        }
        // Resolves to the dialog's repaint, since MouseAdapter has none.
        repaint();
      }
      catch(Exception ex)
      {
        NWEMApp.getInstance().getLogger().
             log(Level.WARNING, "Exception in AreasDialog.mouseClicked()");
      }
    }

  }  //---- End Nested class ---
}
