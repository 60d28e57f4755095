package org.drarimex.client.app.weather;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.drarimex.client.app.weather.event.WeatherUserSelectionEvent;
import org.drarimex.client.component.common.CMISImageIcon;

/**
 * Tree of weather data types under one root. After an add or remove, each child of the root is one
 * of forecast, radar or alerts, at most one of each, in that order.
 */
public class WeatherDisplayTreePanel extends JPanel {
    private JTree weatherTree = null;
    
    /**
     * The fire methods hand node changes to this queue instead of changing the tree directly.
     */
    private WeatherNodeEventQueue nodeEventQueue = new WeatherNodeEventQueue(this);
    
    
    // Definition of Tree
    private DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("WEATHER DATA");
    /**
     * These are the user objects of the type nodes. The ordering, removal and selection code
     * compares against the same strings written as literals, so a change here must be made there
     * as well.
     */
    public static final String FORECAST_ROOT_NAME = "forecast";
    public static final String ALERT_ROOT_NAME = "alerts";
    public static final String RADAR_ROOT_NAME = "radar";
    
    private DefaultMutableTreeNode forecastRootNode = new DefaultMutableTreeNode(FORECAST_ROOT_NAME);
    private DefaultMutableTreeNode alertRootNode = new DefaultMutableTreeNode(ALERT_ROOT_NAME);
    private DefaultMutableTreeNode radarRootNode = new DefaultMutableTreeNode(RADAR_ROOT_NAME);
    
    
    private JScrollPane scrollPane = null;
    

    private WeatherTreeNodeLibrary library = null;
    private Hashtable nodeTypeLookupTable = new Hashtable();
    
    private WeatherController weatherController = null;
    private WeatherIntegrationPanel weatherIntegrationPanel = null;

    private String currentSelectionType = new String("");

    public WeatherDisplayTreePanel(WeatherController controller,WeatherIntegrationPanel wip) {
	nodeEventQueue.push(new WeatherNodeEventQueue(this));

	weatherController = controller;
	weatherIntegrationPanel = wip;
	initalizeGUI();
    }
    
    private void initalizeGUI(){
      this.setLayout(new BorderLayout());
      weatherTree = new JTree(rootNode);
      scrollPane = new JScrollPane(weatherTree);
      this.add(scrollPane);
	
      // change how the tree displays leaves
      WeatherDefaultTreeCellRenderer wtcr = new WeatherDefaultTreeCellRenderer();
      weatherTree.setShowsRootHandles(false);
      weatherTree.setRootVisible(true);
      new CMISImageIcon(".//images//desktop//cmisiconSolid.gif");
      wtcr.setLeafIcon(new CMISImageIcon(".//images//weather//TreeLeaf.gif"));
      weatherTree.setCellRenderer(wtcr);
	
      nodeTypeLookupTable.put("","forecast");
      nodeTypeLookupTable.put("","alert");
      nodeTypeLookupTable.put("","radar");
	
      weatherTree.addTreeSelectionListener( new TreeSelectionListener(){
              public void valueChanged(TreeSelectionEvent tse) {
                Object obj[] = tse.getPath().getPath();
                // Only a direct child of the root (path root to child, length 2) triggers a
                // selection; the root itself and any deeper node are ignored.
                if(obj.length == 2){ 
                  String str = (String)(((DefaultMutableTreeNode)obj[1]).getUserObject());
                  // Selecting the same type again fires nothing; the remembered type changes only
                  // after the event has been sent.
                  if(!str.equals(currentSelectionType)){
                    treeSelection_actionPerformed(tse,new WeatherTreeSelectionObject(str));
                    currentSelectionType = str; 
                  } 
                }
              }
            });
    
    }
    
    public void fireAddForecastNodeEvent(){
	nodeEventQueue.addToQueue(new WeatherNodeEvent(WeatherNodeEvent.FORECAST_ADD_NODE_EVENT));
    }
    
    public void fireAddRadarNodeEvent(){
	nodeEventQueue.addToQueue(new WeatherNodeEvent(WeatherNodeEvent.RADAR_ADD_NODE_EVENT));
    }

    public void fireAddAlertNodeEvent(){
	nodeEventQueue.addToQueue(new WeatherNodeEvent(WeatherNodeEvent.ALERT_ADD_NODE_EVENT));
    }
    
    public void fireRemoveAllNodesEvent(String zipCode){
	nodeEventQueue.addToQueue(new WeatherNodeEvent(WeatherNodeEvent.REMOVE_ALL_NODES_EVENT));
    }
    
    public void fireRemoveRadarNodeEvent(){
	nodeEventQueue.addToQueue(new WeatherNodeEvent(WeatherNodeEvent.RADAR_REMOVE_NODE_EVENT));
    }

    public void fireRemoveAlertNodeEvent(){
	nodeEventQueue.addToQueue(new WeatherNodeEvent(WeatherNodeEvent.ALERT_REMOVE_NODE_EVENT));
    }
    
    public void fireRemoveForecastNodeEvent(){
	nodeEventQueue.addToQueue(new WeatherNodeEvent(WeatherNodeEvent.FORECAST_REMOVE_NODE_EVENT));
    }
    
    public void fireStopProcessingNodeEvents(){
	nodeEventQueue.addToQueue(new WeatherNodeEvent(WeatherNodeEvent.STOP_PROCESSING_EVENT));
    }
    
    /**
     * children() returns a new enumeration on each pass, so each loop takes the current first
     * child until the root is empty. On an empty root it only toggles the enabled state.
     */
    protected void removeAllTreeNodes(){
	weatherTree.setEnabled(false);

	DefaultTreeModel treeModel = (DefaultTreeModel)weatherTree.getModel();
	DefaultMutableTreeNode defaultNode = null;

	while(rootNode.children().hasMoreElements()){
	    defaultNode = (DefaultMutableTreeNode)rootNode.children().nextElement();
	    rootNode.remove(defaultNode);
	    // The model is told after every removal so the view never shows a node that is already
	    // gone.
	    treeModel.nodeStructureChanged(rootNode);
	    
	}

	weatherTree.setEnabled(true);
    }

    /**
     * Rebuilds the children as all forecast nodes, then radar, then alerts, so [alerts, forecast,
     * radar] becomes [forecast, radar, alerts]. Duplicates are kept, and a node with any other
     * user object is dropped.
     */
    private void orderTreeNodes(){

        ArrayList originalNodeOrder = new ArrayList();
	DefaultMutableTreeNode defaultNode = null;
	
	while(rootNode.children().hasMoreElements()){
            defaultNode = (DefaultMutableTreeNode)rootNode.children().nextElement();
            originalNodeOrder.add(defaultNode);
	    rootNode.remove(defaultNode);
	}

        // order the nodes
        
        ArrayList orderedNodes = new ArrayList();
	
	for( int i = 0; i < originalNodeOrder.size(); i++ ){
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)originalNodeOrder.get(i);

	    if(node.getUserObject().equals("forecast"))
		orderedNodes.add(node);
	    
	}
	
        for( int i = 0; i < originalNodeOrder.size(); i++ ){
	    DefaultMutableTreeNode node = (DefaultMutableTreeNode)originalNodeOrder.get(i);

	    if(node.getUserObject().equals("radar"))
		orderedNodes.add(node);

        }
        
	for( int i = 0; i < originalNodeOrder.size(); i++ ){
	    DefaultMutableTreeNode node = (DefaultMutableTreeNode)originalNodeOrder.get(i);

	    if(node.getUserObject().equals("alerts"))
		orderedNodes.add(node);
	}
	
        // reset the tree structure to the correct order
       

	DefaultTreeModel treeModel = (DefaultTreeModel)weatherTree.getModel();
        
        for( int i = 0; i < orderedNodes.size(); i++){
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)orderedNodes.get(i);
            rootNode.add(node);
        }

	treeModel.nodeStructureChanged(rootNode);
	
	int rows = weatherTree.getRowCount();
	for( int i = 0; i < rows; i++)
	    weatherTree.expandRow(i);
    
    }
    
    /**
     * Reduces the children to one fresh node per type, so [forecast, alerts, forecast] becomes
     * [forecast, alerts]. The old node objects are not reused.
     */
    private synchronized void removeDuplicateNodes(){
	
        ArrayList allNodes = new ArrayList();
	DefaultMutableTreeNode defaultNode = null;
	while(rootNode.children().hasMoreElements()){
            defaultNode = (DefaultMutableTreeNode)rootNode.children().nextElement();
            rootNode.remove(defaultNode);
            allNodes.add(defaultNode);
	}
        
        boolean isForecast = false, isAlert = false, isRadar = false;
	
	for( int i = 0; i < allNodes.size(); i++ ){
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)allNodes.get(i);
	    if(node.getUserObject().equals("forecast"))
		isForecast = true;
	    else if(node.getUserObject().equals("radar"))
		isRadar = true;
	    else if(node.getUserObject().equals("alerts"))
		isAlert = true;
	}
	
	// remove all the nodes and re-add in the correct order
	removeAllTreeNodes();
	
	// The root is already empty at this point, and the display methods only append, so calling
	// them in this sequence yields forecast, radar, alerts whatever the input order was.
	if(isForecast)
	    displayForecastNode();
	

	if(isRadar)
	    displayRadarNode();
	

	if(isAlert)
	    displayAlertNode();
	
    }

    /**
     * Rebuilds the tree with new forecast and alerts nodes only. Every radar node is removed,
     * including duplicates, and so is any node of an unknown type.
     */
    protected void removeRadarNode(){
	weatherTree.setEnabled(false);

        ArrayList allNodes = new ArrayList();
	DefaultMutableTreeNode defaultNode = null;
	while(rootNode.children().hasMoreElements()){
            defaultNode = (DefaultMutableTreeNode)rootNode.children().nextElement();
            rootNode.remove(defaultNode);
            allNodes.add(defaultNode);
	}
        
	boolean isForecast = false, isAlert = false;
	for( int i = 0; i < allNodes.size(); i++ ){
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)allNodes.get(i);

	    if(node.getUserObject().equals("forecast"))
		isForecast = true;

	    else if(node.getUserObject().equals("alerts"))
		isAlert = true;

	}
	
	// remove all the nodes and re-add them in the correct order
	removeAllTreeNodes();
	
	if(isForecast)
	    displayForecastNode();
	
		
	if(isAlert)
	    displayAlertNode();
	


	// update the tree
	DefaultTreeModel treeModel = (DefaultTreeModel)weatherTree.getModel();
	treeModel.nodeStructureChanged(rootNode);
	weatherTree.setEnabled(true);

    }

    /**
     * Same rebuild as removeRadarNode, but keeping forecast and radar and dropping every alerts
     * node.
     */
    protected void removeAlertNode(){
	
	// disable the tree
	weatherTree.setEnabled(false);

	
        ArrayList allNodes = new ArrayList();
	DefaultMutableTreeNode defaultNode = null;
	while(rootNode.children().hasMoreElements()){
            defaultNode = (DefaultMutableTreeNode)rootNode.children().nextElement();
            rootNode.remove(defaultNode);
            allNodes.add(defaultNode);
	}
        
	boolean isForecast = false, isRadar = false;
	for( int i = 0; i < allNodes.size(); i++ ){
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)allNodes.get(i);

	    if(node.getUserObject().equals("forecast"))
		isForecast = true;

	    else if(node.getUserObject().equals("radar"))
		isRadar = true;

	}

	


	// remove all the nodes
	removeAllTreeNodes();
	
	if(isForecast)
	    displayForecastNode();
	
	if(isRadar)
	    displayRadarNode();
	

	// update the tree
	DefaultTreeModel treeModel = (DefaultTreeModel)weatherTree.getModel();
	treeModel.nodeStructureChanged(rootNode);

	// re-enable the tree
	weatherTree.setEnabled(true);
    }

    /**
     * Same rebuild, keeping radar and alerts and dropping every forecast node.
     */
    protected void removeForecastNode(){
	// disable the tree
	weatherTree.setEnabled(false);

	
        ArrayList allNodes = new ArrayList();
	DefaultMutableTreeNode defaultNode = null;
	while(rootNode.children().hasMoreElements()){
            defaultNode = (DefaultMutableTreeNode)rootNode.children().nextElement();
            rootNode.remove(defaultNode);
            allNodes.add(defaultNode);
	}
        
	boolean isRadar = false, isAlert = false;
	for( int i = 0; i < allNodes.size(); i++ ){
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)allNodes.get(i);
	    if(node.getUserObject().equals("radar"))
		isRadar = true;

	    else if(node.getUserObject().equals("alerts"))
		isAlert = true;

	}

	
	// remove all the nodes
	removeAllTreeNodes();
	
	if(isRadar)
	    displayRadarNode();
	
	if(isAlert)
	    displayAlertNode();
	

	// update the tree
	DefaultTreeModel treeModel = (DefaultTreeModel)weatherTree.getModel();
	treeModel.nodeStructureChanged(rootNode);

	// re-enable the tree
	weatherTree.setEnabled(true);
    }
        
    /**
     * Appends an alerts node and then deduplicates, so calling it when one already exists still
     * leaves a single alerts node in its fixed place.
     */
    protected void addAlertNode(){
	weatherTree.setEnabled(false);
	

	// get the treemodel from the weather tree. This will be needed to 
	// to inform the model of the changes that have been made (adding
	// a node)
	DefaultTreeModel treeModel = (DefaultTreeModel)weatherTree.getModel();
  
	// add a node for the alert
	DefaultMutableTreeNode alertNode = new DefaultMutableTreeNode(ALERT_ROOT_NAME);
	rootNode.add(alertNode);
	
        // tell the model that changes have been made
	treeModel.nodeStructureChanged(rootNode);

	// expand each row in the tree
	int rows = weatherTree.getRowCount();
	for( int i = 0; i < rows; i++)
	    weatherTree.expandRow(i);

        // removeDuplicateNodes already re-adds the nodes in the fixed order; orderTreeNodes then
        // notifies the model again and expands the rows.
        removeDuplicateNodes();
	orderTreeNodes();

	weatherTree.setEnabled(true);
	weatherTree.requestFocus();
    }

    /**
     * Appends with no duplicate check. Callers either run it on an emptied root or deduplicate
     * afterwards.
     */
    private void displayAlertNode(){
	weatherTree.setEnabled(false);
	

	// get the treemodel from the weather tree. This will be needed to 
	// to inform the model of the changes that have been made (adding
	// a node)
	DefaultTreeModel treeModel = (DefaultTreeModel)weatherTree.getModel();
  
	// add a node for the alert
	DefaultMutableTreeNode alertNode = new DefaultMutableTreeNode(ALERT_ROOT_NAME);
	rootNode.add(alertNode);
	
        // tell the model that changes have been made
	treeModel.nodeStructureChanged(rootNode);

	// expand each row in the tree
	int rows = weatherTree.getRowCount();
	for( int i = 0; i < rows; i++)
	    weatherTree.expandRow(i);



	weatherTree.setEnabled(true);
	weatherTree.requestFocus();
    }

    
    protected void addRadarNode(){
	weatherTree.setEnabled(false);
	
	
	// get the treemodel from the weather tree. This will be needed to 
	// to inform the model of the changes that have been made (adding
	// a node)
	DefaultTreeModel treeModel = (DefaultTreeModel)weatherTree.getModel();
  
	// add a node for the radar
	DefaultMutableTreeNode radarNode = new DefaultMutableTreeNode(RADAR_ROOT_NAME);
	rootNode.add(radarNode);
	
        // tell the model that changes have been made
	treeModel.nodeStructureChanged(rootNode);

	// expand each row in the tree
	int rows = weatherTree.getRowCount();
	for( int i = 0; i < rows; i++)
	    weatherTree.expandRow(i);

        removeDuplicateNodes();
	orderTreeNodes();

	weatherTree.setEnabled(true);
	weatherTree.requestFocus();
    }

    private void displayRadarNode(){
	weatherTree.setEnabled(false);

	// get the treemodel from the weather tree. This will be needed to 
	// to inform the model of the changes that have been made (adding
	// a node)
	DefaultTreeModel treeModel = (DefaultTreeModel)weatherTree.getModel();
  
	// add a node for the radar
	DefaultMutableTreeNode radarNode = new DefaultMutableTreeNode(RADAR_ROOT_NAME);
	rootNode.add(radarNode);
	
        // tell the model that changes have been made
	treeModel.nodeStructureChanged(rootNode);

	// expand each row in the tree
	int rows = weatherTree.getRowCount();
	for( int i = 0; i < rows; i++)
	    weatherTree.expandRow(i);
       

	weatherTree.setEnabled(true);
	weatherTree.requestFocus();
    }
        
    private void displayForecastNode(){
	weatherTree.setEnabled(false);
	

	// get the treemodel from the weather tree. This will be needed to 
	// to inform the model of the changes that have been made (adding
	// a node)
	DefaultTreeModel treeModel = (DefaultTreeModel)weatherTree.getModel();
	
	// add a node for the forecast
	DefaultMutableTreeNode forecastNode = new DefaultMutableTreeNode(FORECAST_ROOT_NAME);
	rootNode.add(forecastNode);

	// tell the model that changes have been made
	treeModel.nodeStructureChanged(rootNode);

	// expand each row in the tree
	int rows = weatherTree.getRowCount();
	for( int i = 0; i < rows; i++)
	    weatherTree.expandRow(i);
      

	weatherTree.setEnabled(true);
	weatherTree.requestFocus();
    }

    /**
     * Unlike the radar and alert adds, this only deduplicates. The order still comes out right
     * because removeDuplicateNodes re-adds in the fixed order.
     */
    protected void addForecastNodes(){
	weatherTree.setEnabled(false);
	

	// get the treemodel from the weather tree. This will be needed to 
	// to inform the model of the changes that have been made (adding
	// a node)
	DefaultTreeModel treeModel = (DefaultTreeModel)weatherTree.getModel();
	
	// add a node for the forecast
	DefaultMutableTreeNode forecastNode = new DefaultMutableTreeNode(FORECAST_ROOT_NAME);
	rootNode.add(forecastNode);

	// tell the model that changes have been made
	treeModel.nodeStructureChanged(rootNode);

	// expand each row in the tree
	int rows = weatherTree.getRowCount();

	for( int i = 0; i < rows; i++)
	    weatherTree.expandRow(i);
			
	// remove any duplicates
        removeDuplicateNodes();

	weatherTree.setEnabled(true);
	weatherTree.requestFocus();
    }
   

    /**
     * Maps the type to a selection event code (forecast 0, radar 2, alerts 4), each with the
     * current zip code. An unknown type sends nothing but still refreshes the integration panel.
     */
    private void treeSelection_actionPerformed(TreeSelectionEvent tse, WeatherTreeSelectionObject node){
	String nodeTypeStr = node.getWeatherType();

	if(nodeTypeStr.equals("forecast"))
	    weatherController.fireUserSelectionEvent(new WeatherUserSelectionEvent(0,weatherIntegrationPanel.getCurrentZipCode()));
	
	else if(nodeTypeStr.equals("radar"))
	    weatherController.fireUserSelectionEvent(new WeatherUserSelectionEvent(2,weatherIntegrationPanel.getCurrentZipCode()));

	else if(nodeTypeStr.equals("alerts"))
	    weatherController.fireUserSelectionEvent(new WeatherUserSelectionEvent(4,weatherIntegrationPanel.getCurrentZipCode()));
	
	weatherIntegrationPanel.revalidate();
	weatherIntegrationPanel.updateUI();
    }

    /**
     * Reads the second element of the selection path (root, type). Its text is returned only
     * when it is "alerts" or "radar"; no selection, a shorter path or any other text returns null.
     */
    public synchronized String getSelectedNode(){

	TreePath path = null;
	Object obj[] = new Object[0];
	try{
	    path = weatherTree.getSelectionPath();
	    // With no selection, the path is null and this throws; obj stays empty, and the next block
	    // turns that into null.
	    obj = path.getPath();
	}catch(Exception e){
	    // if the path is null, do nothing.
	}
	
	String str;
	try{
	    str = ((DefaultMutableTreeNode)obj[1]).toString();
	    
	    if(!(str.equals("alerts") || str.equals("radar")))
		str = null;
	    
	}catch(Exception e){
	    str = null;
	}
	
	return str;
	
    }
}
