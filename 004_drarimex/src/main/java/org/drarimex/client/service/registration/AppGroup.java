/*
 * Builds a tree of application groups from role rows fetched over RPC, and answers lookups on it
 * by group id. initialize sends a roles request to the central or local server and keeps the
 * returned rows and permissions in static fields. It hands the permissions to
 * OperatorRole.initialize, then replaces the shared instance with a new AppGroup, whose
 * constructor turns the rows into top-level nodes with subgroup lists. getInstance returns that
 * instance, which is null until initialize has run. The per-id lookups go through one id-keyed map
 * and return a default when the id is unknown.
 */
package org.drarimex.client.service.registration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.client.common.RPCClient;
import org.drarimex.common.service.admin.AppGroupRole;
import org.drarimex.common.service.admin.msg.RequestRetrieveRolesMsg;
import org.drarimex.common.service.admin.msg.ResponseRetrieveRolesMsg;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportExceptionMsg;

public class AppGroup {

	/**
	 * Prefix for the warnings initialize logs when the roles cannot be retrieved.
	 */
	private static final String LOG_PREFIX = "Admin->Operator Profile: ";

	protected static Logger logger = Logger.getLogger("CMIS");
	/**
	 * Incremented by every getInstance call.
	 */
	public static int instanceCount = 0;
	/**
	 * Same text as the default that getName and getDefaultOperatorRoleName return for an unknown
	 * id.
	 */
	public static final String NO_APPGROUP = "NO APPLICATION GROUP";
	
	/**
	 * Returned by the type lookups when an index or id is out of range.
	 */
	public static final int    NO_TYPE              = -1;
	/**
	 * App group ids; createDefaultOperatorRoleName matches the group id of each row against
	 * COG_ADMIN_GROUP.
	 */
	public static final int    COG_ADMIN_GROUP      = 100;
	public static final int    TIE_INCIDENT_GROUP   = 200;
	public static final int    TIE_GEN_INFO_GROUP   = 201;
	public static final int    TIE_SITES_GROUP      = 202;
	public static final int    TIE_AGENT_INFO_GROUP = 203;
	public static final int    TIE_CASUALTIES_GROUP = 204;
	public static final int    TIE_PROP_DAMAGE_GROUP = 205;
	public static final int    TIE_INFRASTRUCTURE_GROUP = 206;
	public static final int    TIE_WEATHER_GROUP = 207;
	public static final int    TIE_POP_ACTION_GROUP = 208;
	public static final int    TIE_MEDICAL_GROUP = 209;
	public static final int    TIE_ADDITIONAL_INFO_GROUP = 210;
	public static final int    TIE_INCIDENT_MAP_GROUP = 211;
	public static final int    TIE_REPORTS_GROUP = 212;
	public static final int    TIE_SN_GROUP         = 300;
	public static final int    SN_REQUEST_GROUP     = 301;
	public static final int    SN_REPLY_GROUP       = 302;
	public static final int    SN_REPORTS_GROUP     = 303;
	public static final int    GIS_GROUP            = 400;
	public static final int    OPEN_SRC_INTEL_GROUP = 500;
	public static final int    IM_GROUP             = 600;
	public static final int    ALERTS_GROUP         = 700;
	public static final int    TARGET_FOLDER_GROUP  = 800;
	public static final int    TARGET_FOLDER_SITE_GROUP  = 801;
	public static final int    TARGET_FOLDER_EVENT_GROUP  = 802;
	public static final int    AGENTID_GROUP        = 900;

	/**
	 * Replaced on every initialize call; null before the first one.
	 */
	private static AppGroup INSTANCE;
	
	/**
	 * Static, so rows loaded by one initialize call are reused by later calls, which then send no
	 * request.
	 */
	private static ArrayList rolesInfo = null;
	/**
	 * Permissions from the same reply as the rows, passed to OperatorRole.initialize.
	 */
	private static ArrayList permissionsList =null;
	/**
	 * Maps the Integer group id to its node for every group; subgroups emitted while the next row
	 * has the same parent are also keyed by their group name.
	 */
	private Map appGroupTypeToNodeMap = new HashMap();
	/**
	 * Top-level nodes (parent id 0) in the order their rows arrive.
	 */
	private ArrayList topLevelAppGroups = new ArrayList();
	
	/**
	 * Turns rolesInfo into nodes in one pass. It relies on the rows of each group being
	 * contiguous, and on each top-level group being followed by the rows of its subgroups. temp
	 * holds the previous row's group, and a node for it is created only when a row with another
	 * group id arrives, or after the loop for the last group. Example: rows 200/parent 0 (two
	 * roles), 201/parent 200, 202/parent 200, 300/parent 0 give top-level 200 with subgroups 201
	 * and 202, then 300 with none. With rolesInfo null both collections stay empty.
	 */
	private AppGroup() {
		synchronized (this) {
			AppGroupNode node = null;
			ArrayList subGroupList = null;
			Vector opRoleNames = null;
			AppGroupRole temp = null;
			if (rolesInfo!=null){
				int cnt = 0;
				opRoleNames =  new Vector();;
				
				Iterator itr = rolesInfo.iterator();
				while(itr.hasNext()){
					AppGroupRole agrObject =(AppGroupRole)itr.next();
					if (temp!=null){
						// Another row of the same group adds one more role name to the group's
						// list.
						if (agrObject.getAppGroupId()==temp.getAppGroupId()){
							opRoleNames.add(agrObject.getRoleName());
						}
						else{
							
							// The previous group ends here; comparing its parent with the next
							// row's parent decides where its node goes.
							if (temp.getParentId()==agrObject.getParentId()){
								// Two top-level groups in a row: the previous one gets no
								// subgroups, and a fresh list is started.
								if (temp.getParentId()==0){
									//add this parent group
									node = new AppGroupNode(temp.getAppGroupName(),temp.getAppGroupId(), temp.getMaintainSensitivePermission(),opRoleNames,createDefaultOperatorRoleName(temp.getAppGroupId()) );
									topLevelAppGroups.add(node);
									appGroupTypeToNodeMap.put(new Integer(temp.getAppGroupId()), node);
									
									subGroupList = new ArrayList();
								}
								else{
									// A sibling follows, so this subgroup joins the current
									// parent's list; the list is attached to the parent when the
									// last sibling is emitted.
									AppGroupNode subGroup = new AppGroupNode(temp.getAppGroupName(),temp.getAppGroupId(), temp.getMaintainSensitivePermission(),opRoleNames,createDefaultOperatorRoleName(temp.getAppGroupId()) );
									subGroupList.add(subGroup);
									appGroupTypeToNodeMap.put(new Integer(temp.getAppGroupId()), subGroup);
									appGroupTypeToNodeMap.put(temp.getAppGroupName(),subGroup);
									
								}
							}
							else{
								// A top-level group followed by its first subgroup gets a fresh,
								// empty list that the following subgroups fill.
								if (temp.getParentId()==0){
									subGroupList = new ArrayList();
									//depth is increasing
									node = new AppGroupNode(temp.getAppGroupName(),temp.getAppGroupId(), temp.getMaintainSensitivePermission(),opRoleNames,createDefaultOperatorRoleName(temp.getAppGroupId()) );
									appGroupTypeToNodeMap.put(new Integer(temp.getAppGroupId()), node);
									topLevelAppGroups.add(node);
								}
								else{
									// The last subgroup before a new parent is added to the list,
									// which the check below then attaches to node.
									AppGroupNode subGroup = new AppGroupNode(temp.getAppGroupName(),temp.getAppGroupId(), temp.getMaintainSensitivePermission(),opRoleNames,createDefaultOperatorRoleName(temp.getAppGroupId()) );
									subGroupList.add(subGroup);
									appGroupTypeToNodeMap.put(new Integer(temp.getAppGroupId()), subGroup);	
								}
								
								// For a top-level group the list is still empty here, so nothing
								// is attached; for a last subgroup the filled list is attached to
								// the current top-level node.
								if (subGroupList!=null)
									if (subGroupList.size()!=0)
										node.setSubGroups(subGroupList);
							}
							// The current row is the first of a new group, so its role name starts
							// a fresh list.
							opRoleNames =  new Vector();
							opRoleNames.add(agrObject.getRoleName());
						}
					}
					else{
						// First row only: its role name starts the list, and temp is created to
						// track the current group.
						opRoleNames.add(agrObject.getRoleName());
						subGroupList = new ArrayList();
						temp = new AppGroupRole();
					}
					// temp now describes the current row's group for the comparison on the next
					// row.
					temp.setAppGroupId(agrObject.getAppGroupId());
					temp.setAppGroupName(agrObject.getAppGroupName());
					temp.setParentId(agrObject.getParentId());
					temp.setMaintainSensitivePermission(agrObject.getMaintainSensitivePermission());
					temp.setRoleId(agrObject.getRoleId());
					temp.setRoleName(agrObject.getRoleName());
				}
				
				// The last group is emitted here. A top-level one gets no subgroups since the list
				// is fresh and empty; a subgroup is added to the list of the last parent.
				if(temp != null && temp.getParentId(  )==0){
					//depth is increasing
					ArrayList subgroups  = new ArrayList();
					AppGroupNode lastEntry = new AppGroupNode(temp.getAppGroupName(),temp.getAppGroupId(), temp.getMaintainSensitivePermission(),opRoleNames,createDefaultOperatorRoleName(temp.getAppGroupId()) );
					
					if (subgroups!=null)
						if (subgroups.size()!=0)
							lastEntry.setSubGroups(subgroups);
					topLevelAppGroups.add(lastEntry);
					appGroupTypeToNodeMap.put(new Integer(temp.getAppGroupId()), lastEntry);
				}
				else if (temp != null){
					AppGroupNode subGroup = new AppGroupNode(temp.getAppGroupName(),temp.getAppGroupId(), temp.getMaintainSensitivePermission(),opRoleNames,createDefaultOperatorRoleName(temp.getAppGroupId()) );
					subGroupList.add(subGroup);
					appGroupTypeToNodeMap.put(new Integer(temp.getAppGroupId()), subGroup);
					// Attaches the list that holds every subgroup since the last top-level group
					// to that group's node.
					node.setSubGroups(subGroupList);
				}
			}
		}	
	}


	/**
	 * Data for one group; subGroups stays null until setSubGroups is called, and the count and
	 * index lookups treat null as no subgroups.
	 */
	private class AppGroupNode {
		String name;
		int type;
		boolean sensitivePermission;
		Vector operatorRoleNames;
		String defaultOperatorRoleName;
		ArrayList subGroups = null;

		public AppGroupNode(String name, int type, boolean sensitivePermission, Vector operatorRoleNames, String defaultOperatorRoleName) {
			this.name 					= name;
			this.type 					= type;
			this.sensitivePermission 	= sensitivePermission;
			// Stored as given, so the Vector built by the constructor is the same object that
			// getOperatorRoleNames hands out.
			this.operatorRoleNames 		= operatorRoleNames;
			this.defaultOperatorRoleName = defaultOperatorRoleName;
		}

		public String getName() {
			return name;
		}

		public int getType() {
			return type;
		}

		public boolean maintainsSensitivePermission() {
			return sensitivePermission;
		}

		public Vector getOperatorRoleNames() {
			return operatorRoleNames;
		}

		public String getDefaultOperatorRoleName() {
			return defaultOperatorRoleName;
		}

		public ArrayList getSubGroups() {
			return subGroups;
		}
		public void setSubGroups(ArrayList subGroups) {
			this.subGroups = subGroups;
		}
	}//end of app group node class

	
	
	/**
	 * Returns the instance built by the latest initialize call, or null if none has run.
	 */
	public static AppGroup getInstance() {
		instanceCount++;
		return INSTANCE;
	}

	/**
	 * Fetches the rows only while rolesInfo is null, so once they are loaded later calls return
	 * true without a request. Either way INSTANCE is rebuilt at the end.
	 */
	public static synchronized boolean initialize(RPCClient rPCClient) {
		boolean bReturn = true;
		
		logger.fine("ALIVE? "+rPCClient.getIsConnectionAlive());
		if (rolesInfo==null){
			try{
				RequestRetrieveRolesMsg rqRetrieveRolesInfo = new RequestRetrieveRolesMsg();
				/**
				 * 1. if the connection with central server is alive 
				 * 		then send the request to central server. 
				 * 2. else send the request to local server. 
				 */						
		
				if(rPCClient.getIsConnectionAlive()){
					// Roles come from the central server when the connection is up, and from the
					// local server otherwise.
					rqRetrieveRolesInfo.setDestinationID("SERVER=CENTRAL");
				}
				else{
					rqRetrieveRolesInfo.setDestinationID("SERVER=LOCAL");
				}
				
				// Waits for the correlated reply; a TransportException thrown here is caught below
				// and reported as false.
				CorrelatedReplyMsg reply = rPCClient.sendMessageAndWait(rqRetrieveRolesInfo, -2);
				if( reply instanceof ResponseRetrieveRolesMsg  ) {
					ResponseRetrieveRolesMsg  rsRetrieveRolesInfo = (ResponseRetrieveRolesMsg)reply;
					// Rows for the constructor; the permissions travel on the same reply as an
					// object property named permissions.
					rolesInfo = (ArrayList) rsRetrieveRolesInfo.getContent();
					permissionsList = (ArrayList) rsRetrieveRolesInfo.getObjectProperty("permissions");
					bReturn = true;		
				}
				else if(reply instanceof TransportExceptionMsg) {
					logger.warning(LOG_PREFIX + "Unable to retrieve roles. - " + ((TransportExceptionMsg)reply).getRegarding()  );
					bReturn = false;	
				}
				else if(reply==null){
					// No reply at all also counts as a failure.
					bReturn = false;
				}

			}
			catch(TransportException e) {
				// Logged and reported as a failure, so OperatorRole.initialize below is skipped.
				logger.warning(LOG_PREFIX + "Unable to retrieve roles . - " + e);
				bReturn = false;
			}
			// Runs only when the fetch in this call did not fail. An error in OperatorRole's
			// static setup is printed, not thrown, so the instance is still built.
			if(bReturn){
				try{
					OperatorRole.initialize(permissionsList);	
				}
				catch (ExceptionInInitializerError ef){
					System.out.println("NESTED EXCEPTION " + ef.getException());
				}
			}
		}
		
		// Built even when the fetch failed; with rolesInfo null it has no groups, so every lookup
		// returns its default.
		INSTANCE = new AppGroup();
		return bReturn;
	}

	/**
	 * An unknown id gives the same text as NO_APPGROUP.
	 */
	public String getName(int inType) {
		String name = "NO APPLICATION GROUP";
		Integer type = new Integer(inType);
		if (appGroupTypeToNodeMap.containsKey(type)) {
			name = ((AppGroupNode)appGroupTypeToNodeMap.get(type)).getName();
		}
		return name;
	}

	public boolean maintainsSensitivePermission(int inType) {
		boolean sensitivePermission = false;
		Integer type = new Integer(inType);
		if (appGroupTypeToNodeMap.containsKey(type)) {
			sensitivePermission = ((AppGroupNode)appGroupTypeToNodeMap.get(type)).maintainsSensitivePermission();
		}
		return sensitivePermission;
	}

	/**
	 * An unknown id gives a new empty Vector. A known one gives the node's own Vector, so changes
	 * the caller makes to it show in later calls.
	 */
	public Vector getOperatorRoleNames(int inType) {
		Vector opRoleNames = new Vector();
		Integer type = new Integer(inType);
		if (appGroupTypeToNodeMap.containsKey(type)) {
			opRoleNames = ((AppGroupNode)appGroupTypeToNodeMap.get(type)).getOperatorRoleNames();
		}
		return opRoleNames;
	}

	/**
	 * An unknown id gives the NO_APPGROUP text, not a role name.
	 */
	public String getDefaultOperatorRoleName(int inType) {
		String roleName = "NO APPLICATION GROUP";
		Integer type = new Integer(inType);
		if (appGroupTypeToNodeMap.containsKey(type)) {
			roleName = ((AppGroupNode)appGroupTypeToNodeMap.get(type)).getDefaultOperatorRoleName();
		}
		return roleName;
	}

	public int getNumTopLevelAppGroups() {
		return topLevelAppGroups.size();
	}

	/**
	 * Indexes the top-level list in row order; an out-of-range index gives NO_TYPE.
	 */
	public int getTopLevelAppGroupType(int appGroupIndex) {
		int type = NO_TYPE;
		if (appGroupIndex>-1 && appGroupIndex<getNumTopLevelAppGroups())
			type = ((AppGroupNode)topLevelAppGroups.get(appGroupIndex)).getType();
		return type;
	}

	/**
	 * Gives 0 for an unknown id and for a group whose subGroups is null.
	 */
	public int getNumSubGroups(int inType) {
		int numSubGroups = 0;
		Integer type = new Integer(inType);
		if (appGroupTypeToNodeMap.containsKey(type)) {
			ArrayList subGroups = ((AppGroupNode)appGroupTypeToNodeMap.get(type)).getSubGroups();
			if (subGroups != null) {
				numSubGroups = subGroups.size();
			}
		}
		return numSubGroups;
	}

	/**
	 * Indexes the subgroup list of the group with id inType; an unknown id, no subgroups or an
	 * out-of-range index give NO_TYPE.
	 */
	public int getSubGroupType(int inType, int index) {
		int type = NO_TYPE;
		Integer integer = new Integer(inType);
		if (appGroupTypeToNodeMap.containsKey(integer)) {
			ArrayList subGroups = ((AppGroupNode)appGroupTypeToNodeMap.get(integer)).getSubGroups();
			if (subGroups != null && index>-1 && index <subGroups.size())
				type = ((AppGroupNode)subGroups.get(index)).getType();
		}
		return type;
	}

	private Vector createOperatorRoleNames(int type) {
		Vector names = new Vector();
		OperatorRole role = OperatorRole.getInstance();

		switch (type) {
			case COG_ADMIN_GROUP:
				names.addElement(role.getName(1));
				names.addElement(role.getName(3));
				break;
			case TIE_INCIDENT_GROUP	:
			case TIE_SN_GROUP       :
			case GIS_GROUP          :
				names.addElement(role.getName(2));
				names.addElement(role.getName(3));
				names.addElement(role.getName(4));				
				names.addElement(role.getName(0));
				break;
			case TIE_GEN_INFO_GROUP	  :
			case TIE_SITES_GROUP      :
			case TIE_AGENT_INFO_GROUP :
			case TIE_CASUALTIES_GROUP :
			case TIE_PROP_DAMAGE_GROUP :
			case TIE_INFRASTRUCTURE_GROUP :
			case TIE_WEATHER_GROUP	  :			
			case TIE_POP_ACTION_GROUP :			
			case TIE_MEDICAL_GROUP    :						
			case TIE_ADDITIONAL_INFO_GROUP :								
			case TIE_INCIDENT_MAP_GROUP :									
			case TIE_REPORTS_GROUP 	  :	
			case SN_REQUEST_GROUP     : 
			case SN_REPLY_GROUP       :
			case SN_REPORTS_GROUP     : 
				names.addElement(role.getName(3));
				names.addElement(role.getName(4));
				names.addElement(role.getName(0));
				break;
			case OPEN_SRC_INTEL_GROUP :
			case IM_GROUP             :
				names.addElement(role.getName(4));
				names.addElement(role.getName(0));
				break;
		}
		return names;
	}

	/**
	 * Called by the constructor for every node: the group id COG_ADMIN_GROUP gets OperatorRole's
	 * name at index 3, and any other id gets the name at index 0.
	 */
	private String createDefaultOperatorRoleName(int type) {
		OperatorRole role = OperatorRole.getInstance();
		String roleName;

		switch (type) {
			case COG_ADMIN_GROUP:
				roleName = role.getName(3);
				break;
			default:
				roleName = role.getName(0);
				break;
		}
		return roleName;
	}
	
}
