/*
 * Client-side helper that talks to the central server through one shared CMISServicesProxy. It
 * logs in on demand and requests COG summaries, full COG profiles, operator records, connection
 * history, lookup lists and pending registrations, and it sends new-COG requests; it also renders
 * profiles and operators as plain text or HTML. All state is static: the proxy, the credentials
 * and COG id set through setUserid, setPassword and setCogId, a profile cache keyed by COG id, the
 * summary list and the lookup lists. Every caller therefore shares that state. Credentials must be
 * set before the first request, because most fetches call connect only when the proxy is null or
 * reports its connection dead. Requests go through sendMessageAndWait to "SERVER=CENTRAL", and
 * answers are read from the reply content or from named properties.
 */
package org.drarimex.client.util.general;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.common.CMISServicesProxyFactory;
import org.drarimex.client.service.common.ContactInfo;
import org.drarimex.client.service.common.POC;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.client.util.general.msg.COGManagementRequestMsg;
import org.drarimex.common.gis.LocationServerClient;
import org.drarimex.common.service.OperatorDisconnectedMsg;
import org.drarimex.common.service.admin.COGProfile;
import org.drarimex.common.service.admin.msg.RequestRetrieveCOGInfoMsg;
import org.drarimex.common.service.admin.msg.RequestRetrieveCOGsMsg;
import org.drarimex.common.service.admin.msg.RequestRetrieveOperatorsMsg;
import org.drarimex.common.service.admin.msg.ResponseRetrieveCOGInfoMsg;
import org.drarimex.common.service.admin.msg.ResponseRetrieveOperatorsMsg;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.StateCode;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportExceptionMsg;
import org.drarimex.transport.msg.TransportMsg;

public class COGManagementController {
	
	//these are the lookups that can be retrieved from the server
	public static final int COG_CATEGORY_LOOKUP = 1;
	public static final int ORG_CATEGORY_LOOKUP = 2;
	public static final int ORG_TYPE_LOOKUP = 3;
	/**
	 * POSITION_LOOKUP has no cache slot in getLookups, so every request for it goes to the server
	 * and the result is never stored.
	 */
	public static final int POSITION_LOOKUP = 4;
	
	/**
	 * Summary list of COGs. It stays null until populateCogs gets a reply carrying the COGs.
	 */
	private static ArrayList moCogs = null;
	/**
	 * Shared by every request. connect replaces it when it is null or unregistered, and the
	 * proxy-taking constructor replaces it for all callers.
	 */
	private static CMISServicesProxy moProxy = null;
	private static String userid = "";
	private static String password = "";
	/**
	 * COG id sent with the credentials at login; a change through setCogId matters only for
	 * proxies created afterwards.
	 */
	private static int cogId = 1000;
	/**
	 * Full COGProfile objects keyed by Long COG id. getCOGProfile fills it and nothing here
	 * removes entries, so a profile fetched once is reused on every later call.
	 */
	private static Hashtable mhtCogLookup = new Hashtable();
	private static COGManagementMessageListener msgListener;
	/**
	 * Holds whichever operator setSelectedOperator last stored, for getSelectedOperator to hand
	 * back.
	 */
	private static CMISOperator selectedOperator;
	/**
	 * Owner window for dialogs; while it is null, JOptionPane falls back to its default frame.
	 */
	private static JFrame parentFrame;
	
	/**
	 * Lookup caches written by getLookups; a null or empty list counts as not cached, so an empty
	 * answer is fetched again next time.
	 */
	public static ArrayList alCogCategories = null;
	public static ArrayList alOrgCategories = null;
	public static ArrayList alOrgTypes = null;
	
	
	public COGManagementController(){
	}
	
	/**
	 * The given proxy is stored first and then overwritten by a newly created and connected one
	 * that uses the current cogId and credentials. If that creation throws, the given proxy stays
	 * in moProxy.
	 */
	public COGManagementController(CMISServicesProxy proxy){
		moProxy = proxy;
		try{
			moProxy = CMISServicesProxyFactory.createAndConnectProxy(cogId, userid, password);
		}catch (Exception e){
			System.out.println(e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true only when a new login succeeded during this call. If moProxy already exists and
	 * is registered, nothing is sent and the result is false. Without a non-empty userid and
	 * password no attempt is made at all.
	 */
	protected static boolean connect(){
		boolean success = false;
		if(!"".equals(userid) && !"".equals(password)){
			try{
				System.out.println("Starting proxy for "+userid);
				if(moProxy == null || !moProxy.getIsRegistered()){
					moProxy = CMISServicesProxyFactory.createProxy("CMCMISServicesProxyConfig.xml", "CMLocalServiceManagerConfig.xml");
					
					System.out.println("Authenticating user. . .");
					CorrelatedReplyMsg response;
					try{
						response = moProxy.connectAndWait(cogId, userid, password, -1);
					}catch(Exception ce){
						// On a thrown login error the proxy is dropped and stopped before
						// rethrowing; the outer catch then only prints it, and false is returned.
						moProxy.drop();
						moProxy.stop();
						throw ce;
					}
					// A missing reply or a TransportExceptionMsg counts as a refused login. The
					// proxy is shut down, but the reference stays in moProxy.
					if(response == null || response instanceof TransportExceptionMsg){
						success = false;
						moProxy.drop();
						moProxy.stop();
						System.out.println("User " + userid + " attempted invalid login.");
					}else{
						success = true;
					}
				}
			}catch(Exception e){
				System.out.println(e.toString());
				e.printStackTrace();
			}
			return success;
		}else{
			System.out.println("Unable to connect with credentials provided.");
			return false;
		}
	}
	
	/**
	 * Cache first: a hit in mhtCogLookup returns without any network traffic, and only a miss
	 * builds a RequestRetrieveCOGInfoMsg carrying the id as "COGID".
	 */
	public static COGProfile getCOGProfile(long lCOGID){
		COGProfile oProfile = null;
		oProfile = (COGProfile) mhtCogLookup.get(new Long(lCOGID));
		if(oProfile == null){
			CorrelatedReplyMsg reply = new ResponseRetrieveCOGInfoMsg();
			RequestRetrieveCOGInfoMsg request = new RequestRetrieveCOGInfoMsg();
			request.setLongProperty("COGID", lCOGID);
			request.setDestinationID("SERVER=CENTRAL");
			
			//make sure we're connected
			if(moProxy == null || !moProxy.getIsConnectionAlive()){
				connect();
			}
			
			try{
				reply = moProxy.sendMessageAndWait(request);
			}catch (Exception e){
				e.printStackTrace();
			}
			
			// A null return from sendMessageAndWait leaves oProfile null, and nothing is cached.
			if(reply != null){
				oProfile = (COGProfile) reply.getContent();
				// The key is the id reported by the returned profile, not lCOGID, so later lookups
				// for lCOGID hit the cache only when the two match.
				if(oProfile != null)
					mhtCogLookup.put(new Long(oProfile.getID()), oProfile);
			}
		}
		return oProfile;
	}
	
	/**
	 * Fills moCogs on first use and returns that same shared list instance. The result is null
	 * while the server has not supplied a "cogs" list.
	 */
	public static ArrayList getAllCogs(){
		if(moProxy == null || !moProxy.getIsConnectionAlive())
			connect();
		if(moCogs==null)
			populateCogs();
		return moCogs;
	}
	
	/**
	 * Returns a new list on each call. The summaries come from moCogs when it is non-empty,
	 * otherwise from a fresh server request, and each entry is expanded through getCOGProfile.
	 */
	public static ArrayList getAllCogsFull(){
		if(moProxy == null || !moProxy.getIsConnectionAlive())
			connect();
		return populateCogsFull();
	}
	
	
	/**
	 * Sends a "getAllCogs" request and copies each entry of the returned list into a new moCogs,
	 * casting every element to COGProfile. Nothing is sent while the proxy is absent or not alive,
	 * and any exception is printed and swallowed.
	 */
	private static void populateCogs(){
		COGManagementRequestMsg request = new COGManagementRequestMsg();
		CorrelatedReplyMsg reply = null;
		try {
			request.setDestinationID("SERVER=CENTRAL");
			request.setContent("getAllCogs");
			if(moProxy != null && moProxy.getIsConnectionAlive()){
                reply = moProxy.sendMessageAndWait(request);
                ArrayList arrCog = null;
                if (reply != null){
                    arrCog = (ArrayList) reply.getObjectProperty("cogs");
                }
                // moCogs is replaced only when the reply carries the "cogs" property, so
                // otherwise getAllCogs will ask the server again.
                if (arrCog != null){
                	moCogs = new ArrayList();
                    for (int i = 0; i < arrCog.size(); i++){
                        COGProfile cog = (COGProfile) arrCog.get(i);
                        moCogs.add(cog);
                    }
                }
            }
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Works in two steps, summaries first and then one full profile per id. Summaries fetched here
	 * are not stored in moCogs, so getAllCogs still asks the server later.
	 */
	private static ArrayList populateCogsFull(){
		RequestRetrieveCOGsMsg oReq = new RequestRetrieveCOGsMsg();
		ArrayList retArray = new ArrayList();
		ArrayList cogList = new ArrayList();
		
		System.out.println("Fetching report data. . .");
		if(moProxy == null || !moProxy.getIsConnectionAlivePrecise())
			connect();	
		
		// An empty cached list is treated like no list, so a server that earlier returned no COGs
		// is asked again.
		if(moCogs==null || moCogs.size() == 0){
			CorrelatedReplyMsg response = null;

			oReq.setDestinationID("SERVER=CENTRAL");
			oReq.setContent("getAllCogs");
			if(moProxy != null && moProxy.getIsConnectionAlive()){
	            try {
					response = moProxy.sendMessageAndWait(oReq);
					if (response != null){
						retArray = new ArrayList();
			            // cogList becomes null when the reply lacks "cogs"; the expansion loop is
			            // then skipped and an empty list is returned.
			            cogList = (ArrayList) response.getObjectProperty("cogs");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
	        }
		}else{
			cogList = moCogs;
		}
		
		//now fetch the full profile of each cog
		if(cogList != null){
			for(int i=0;i<cogList.size();i++){
				COGProfile profile = (COGProfile)cogList.get(i);
				System.out.println("getting cog profile for " + profile.getID());
				// Each id costs one server round trip unless mhtCogLookup already holds it. An id
				// whose profile can't be fetched is logged and left out, so with 5 summaries and 1
				// failure the result has 4 entries.
				COGProfile oTempCog = getCOGProfile(profile.getID());
				if(oTempCog != null){
					retArray.add(oTempCog);
				}else{
					System.out.println("Error retrieving COG profile for COG: " + profile.getID());
				}
			}
		}
		return retArray;
	}
	
	public static void setUserid(String user){
		userid = user;
	}
	
	public static void setPassword(String pswd){
		password = pswd;
	}
	
	/**
	 * Takes effect the next time connect or the constructor creates a proxy.
	 */
	public static void setCogId(int intID){
		cogId = intID;
	}
	
	/**
	 * Plain-text report with labels padded to line up on the colon; contact entries are listed
	 * under their POC one indent deeper. The profile's organization and address must be non-null,
	 * because their getters are dereferenced directly.
	 */
	public static String getCOGAsFormattedString(COGProfile oProfile){
		StringBuffer sbOut = new StringBuffer();
		sbOut.append("           ID:  " + oProfile.getID());
		sbOut.append("\n        Name:  " + oProfile.getName());
		sbOut.append("\n Description:  " + oProfile.getDescription());
		sbOut.append("\n        Type:  " + oProfile.getTypeID());
		sbOut.append("\nOrganization:  " + oProfile.getOrganization().getName());			
		sbOut.append("\n     Address:  \n" + oProfile.getAddress().toString());
		sbOut.append("\n" + oProfile.getNumPOCs() + " Contacts:  ");
		for(int i=0;i<oProfile.getNumPOCs();i++){
			POC oPoc = oProfile.getPOC(i);
			sbOut.append("\n     " + oPoc.getName() + ", " + oPoc.getTitle());
			for(int j=0;j<oPoc.getNumContactInfo();j++){
				ContactInfo oContactInfo = oPoc.getContactInfo(j);
				sbOut.append("\n          " + oContactInfo.getType() + ":  " + oContactInfo.getValue());
			}
		}
		sbOut.append("\n---------------------------------------------------------------");
		return sbOut.toString();
	}
	
	/**
	 * HTML form of the same COG report, wrapped in a full HTML document that uses an Arial font.
	 */
	public static String getCOGAsFormattedHTML(COGProfile oProfile){
		StringBuffer sbOut = new StringBuffer();
		sbOut.append("<HTML><HEAD><TITLE>COG Information</TITLE></HEAD>"
				+"<BODY>"
				+"<font face=\"Arial\" size=4>"
				+"");
		sbOut.append("          <b>ID:</b>  " + oProfile.getID());
		sbOut.append("<br>        <b>Name:</b>  " + oProfile.getName());
		sbOut.append("<br> <b>Description:</b>  " + oProfile.getDescription());
		sbOut.append("<br>        <b>Type:</b>  " + oProfile.getTypeID());
		sbOut.append("<br><b>Organization:  </b>" + oProfile.getOrganization().getName());			
		// The profile's address is copied field by field into a common.tie Address, so that type's
		// toString supplies the address text.
		Address oAddr = new Address();
		oAddr.setAddressLine1(oProfile.getAddress().getStreetAddress1());
		oAddr.setAddressLine2(oProfile.getAddress().getStreetAddress2());
		oAddr.setCity(oProfile.getAddress().getCity());
		oAddr.setStateCode(new StateCode(oProfile.getAddress().getState(), ""));
		oAddr.setZip(oProfile.getAddress().getZipCode());
		sbOut.append("<br>     <b>Address:</b>  \n" + oAddr.toString());
		// Each POC becomes an ordered-list item, followed by a nested unordered list of its
		// contact entries.
		sbOut.append("<br><b><u>" + oProfile.getNumPOCs() + " Contacts:  </u></b>");
		sbOut.append("<ol>");
		for(int i=0;i<oProfile.getNumPOCs();i++){
			POC oPoc = oProfile.getPOC(i);
			sbOut.append("<li>     " + oPoc.getName() + ", " + oPoc.getTitle() +"</li>");
			sbOut.append("<ul>");
			for(int j=0;j<oPoc.getNumContactInfo();j++){
				ContactInfo oContactInfo = oPoc.getContactInfo(j);
				sbOut.append("<li>          " + oContactInfo.getType() + ":  " + oContactInfo.getValue() + "</li>");
			}
			sbOut.append("</ul>");
		}
		sbOut.append("</ol>");
		sbOut.append("<hr>"
				+"</font>"
				+"");		
		sbOut.append("</BODY></HTML>");
		return sbOut.toString();
	}
	
	/**
	 * Returns a List in list mode and a single CMISOperator when boolSingleOperator is true, so
	 * callers must check the type, as getFullCMISOperator does. Address and contact data are
	 * requested, and permission data is not.
	 */
	protected static Object retrieveOperatorsForCog(long lCOGID, long operatorID, boolean boolSingleOperator){
		ArrayList operators = new ArrayList();
		
		//make sure we're connected
		if(moProxy == null || !moProxy.getIsConnectionAlive()){
			connect();
		}
		
		RequestRetrieveOperatorsMsg request = new RequestRetrieveOperatorsMsg();
		request.setIntProperty("OperatorType", 0);
		request.setBooleanProperty("FetchAddressData", true);
		request.setBooleanProperty("FetchContactInfo", true);
		request.setBooleanProperty("FetchPermissionData", false);
		request.setLongProperty("COGID", lCOGID);
		request.setLongProperty("operatorId", operatorID);
		
		request.setBooleanProperty("Single Operator Retrieve", boolSingleOperator);
		request.setDestinationID("SERVER=CENTRAL");
		
		try {
			CorrelatedReplyMsg response = new ResponseRetrieveOperatorsMsg();
			
			response = moProxy.sendMessageAndWait(request);
			
			// In list mode the reply content is sorted in place by case-insensitive name before it
			// is returned. A null reply or any exception yields an empty ArrayList in either mode.
			if(response != null && !boolSingleOperator){
				operators = (ArrayList) response.getContent();
				Collections.sort(operators, new OperatorComparator());
				return operators;
			}else if(response != null && boolSingleOperator){
				// The single operator comes from the "operator" property and is null when the
				// reply lacks it.
				return (CMISOperator) response.getObjectProperty("operator");
			}else{
				return operators;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return operators;
		}
	}
	
	/**
	 * The link targets are plain words, "resetpassword", "activate" and "deactivate", rather than
	 * URLs. Exactly one of the activate and deactivate links appears, chosen by isActivated.
	 */
	public static String getOperatorAsHTML(CMISOperator operator){
			StringBuffer sbOut = new StringBuffer();
			sbOut.append("<HTML><HEAD><TITLE>Operator Information</TITLE></HEAD>"
					+"<BODY>"
					+"<font face=\"Arial\" size=4>"
					+"");

			sbOut.append("<b>ID:</b>  " + operator.getOperatorID());
			sbOut.append("<br><b>Name:</b>  " + operator.getName());
			sbOut.append("<br><b>Login ID:</b>  " + operator.getLoginID());
			sbOut.append("<br><b>Password:</b>&nbsp;&nbsp;&nbsp;  <a id=resetpassword name=resetpassword href=\"resetpassword\">Reset Password</a>");
			sbOut.append("<br><b>Organization:</b>  " + operator.getOrg());
			sbOut.append("<br><b>Title:</b>  " + operator.getTitle());

				Address oAddr = new Address();
			oAddr.setAddressLine1(operator.getAddress().getStreetAddress1());
			oAddr.setAddressLine2(operator.getAddress().getStreetAddress2());
			oAddr.setCity(operator.getAddress().getCity());
			oAddr.setStateCode(new StateCode(operator.getAddress().getState(), ""));
			oAddr.setZip(operator.getAddress().getZipCode());
			// Unlike the COG report, the operator's address also carries the country.
			oAddr.setCountry(operator.getAddress().getCountry());
			
			sbOut.append("<br><b>Address:</b> " + oAddr.toString());
			
			
			sbOut.append("<br><b>COG Point of Contact:</b>  " + operator.isCOGPOC());
			sbOut.append("<br><b>Activated:</b>  " + operator.isActivated());
			if(operator.isActivated()){
				sbOut.append("&nbsp;&nbsp;&nbsp;<a id=deactivate name=deactivate href=\"deactivate\">Deactivate</a>");
			}else{
				sbOut.append("&nbsp;&nbsp;&nbsp;<a id=activate name=activate href=\"activate\">Activate</a>");
			}
			sbOut.append("<br><b><u>" + operator.getNumContactInfo() + " contact records</u></b>");
			sbOut.append("<ol>");

			for(int j=0;j<operator.getNumContactInfo();j++){
				sbOut.append("<li>" + operator.getContactInfo(j).getType() + ":  " + operator.getContactInfo(j).getValue() + "</li>");
			}
			sbOut.append("</ol>");
			
			return sbOut.toString();
	}
	
	protected boolean createCOG(COGProfile oCog){
		return true;
	}
	
	/**
	 * moProxy must already be set; otherwise this call throws NullPointerException, and so does
	 * removeMsgListener.
	 */
	public static void addMsgListener(MessageListener msgListener){
		moProxy.addMsgListener(msgListener);
	}
	
	public static void removeMsgListener(MessageListener msgListener){
		moProxy.removeMsgListener(msgListener);
	}
	
	/**
	 * Asks the server for one login's connection history within a COG, with an explicit wait limit
	 * of 5000, and renders it as a three-column table. The heading is always built first, but it
	 * is returned only when a reply arrives.
	 */
	public static String getOperatorConnectionHistoryAsHTML(String login, long lCOGID){
		String retval = "";
		StringBuffer sb = new StringBuffer();
		String strTDBegin = "<td font=\"Arial\" size=2>";
		String strTRBegin = "<tr>";
		String strTREnd = "</tr>";
		String strTDEnd = "</td>";
		String strTableBegin = "<table border=\"1\">";
		String strTableEnd = "</table>";
		
		sb.append("<br><font size=3><b>Last 10 DMIS Client Connections</b></font><br>");
		
		COGManagementRequestMsg msg = new COGManagementRequestMsg();
		msg.setDestinationID("SERVER=CENTRAL");
		msg.setContent("getConnectionHistory");
		msg.setStringProperty("login", login);
		msg.setLongProperty("cogId", lCOGID);
		
		try{
			CorrelatedReplyMsg reply = moProxy.sendMessageAndWait(msg, 5000);
			// A null reply returns an empty string, without even the heading.
			if(reply != null){
				Vector vHistory = (Vector)reply.getObjectProperty("history");
				if(vHistory != null && vHistory.size() > 0){
					sb.append(strTableBegin);
					sb.append(strTRBegin + strTDBegin);
					sb.append("<b>Host Name</b>");
					sb.append(strTDEnd + strTDBegin);
					sb.append("<b>Connect Date/Time</b>");
					sb.append(strTDEnd + "<td align=\"right\">");
					sb.append("<b>Days Since</b>");
					sb.append(strTDEnd);
					sb.append(strTREnd);
					for(int i=0;i<vHistory.size();i++){
						String strName;
						String strDate;
						int days;
						// Each entry must be a Vector holding a host-name String, a date String
						// and an Integer day count at positions 0 to 2. Any other shape throws,
						// and the whole result becomes the red error message.
						Vector temp = (Vector)vHistory.get(i);
						strName = (String)temp.get(0);
						strDate = (String)temp.get(1);
						days = ((Integer)temp.get(2)).intValue();
						sb.append(strTRBegin);
						sb.append(strTDBegin + strName + strTDEnd);
						sb.append(strTDBegin + strDate + strTDEnd);
						sb.append(strTDBegin + days + strTDEnd);
						sb.append(strTREnd);
					}
					sb.append(strTableEnd);
					retval = sb.toString();
				}else{
					sb.append("<i>No historical data available.</i>");
					retval = sb.toString();
				}
			}
		}catch (Exception e){
			retval = "<font color=red>Error retrieving connection history</font>";
		}
		return retval;
	}
	
	protected static boolean resetPassword(CMISOperator _operator){
		boolean retval = false;
		
		retval = true;
		
		JOptionPane.showMessageDialog(parentFrame, 
    			"This feature is currently disabled for initial preview.", 
    			"COG Management", JOptionPane.INFORMATION_MESSAGE);
		
		return retval;
	}
	
	/**
	 * Narrows retrieveOperatorsForCog's single-operator result to CMISOperator. The empty-list
	 * fallback from a failed request becomes null.
	 */
	protected static CMISOperator getFullCMISOperator(long cogID, long operatorID){
		Object result = retrieveOperatorsForCog(cogID, operatorID, true);
		return (result instanceof CMISOperator) ? (CMISOperator)result : null;
	}
	
	protected static void setSelectedOperator(CMISOperator operator){
		selectedOperator = operator;
	}
	
	protected static CMISOperator getSelectedOperator(){
		return selectedOperator;
	}
	
	protected static void setParentFrame(JFrame parent){
		parentFrame = parent;
	}
	
	/**
	 * Reacts only to OperatorDisconnectedMsg and ignores every other message. connect rebuilds the
	 * proxy only when it is null or reports itself unregistered, so the reconnect depends on that
	 * flag.
	 */
	public static class COGManagementMessageListener implements MessageListener{
		public void onMessageReceived(TransportMsg msg){
			if (msg instanceof OperatorDisconnectedMsg){
				System.out.println("Disconnected, reconnecting.");
				connect();
			}
		}
	}
	
	/**
	 * Orders CMISOperators by name ignoring case, so "adams" sorts before "Baker", where plain
	 * compareTo would put "Baker" first. Any pair in which either object is not a CMISOperator
	 * compares as equal.
	 */
	public static class OperatorComparator implements Comparator{
		public int compare(Object a, Object b){
			int retval = 0;
			
			if(a instanceof CMISOperator && b instanceof CMISOperator){
				retval = ((CMISOperator)a).getName().compareToIgnoreCase(((CMISOperator)b).getName());
			}
			return retval;
		}
	}
	
	/**
	 * For the three cached types, a non-empty cached list is returned without any request.
	 * Otherwise, and always for any other type, the server is asked with a wait limit of 10000.
	 */
	protected static ArrayList getLookups(int lookupType){
		boolean useCache = false;
		ArrayList retval = null;
		
		switch (lookupType){
			case COGManagementController.COG_CATEGORY_LOOKUP:
				if(alCogCategories != null && alCogCategories.size()>0){
					useCache = true;
					retval = alCogCategories;
				}
				break;
			case COGManagementController.ORG_CATEGORY_LOOKUP:
				if(alOrgCategories != null && alOrgCategories.size()>0){
					useCache = true;
					retval = alOrgCategories;
				}
				break;
			case COGManagementController.ORG_TYPE_LOOKUP:
				if(alOrgTypes != null && alOrgTypes.size()>0){
					useCache = true;
					retval = alOrgTypes;
				}
				break;
			default:
				System.out.println("Unknown lookup requested, not inspecting cache.");
				break;
		}
		
		// After a request, a null reply leaves the result null, and a reply without "lookups" also
		// gives null. A non-null list is cached only for the three known types.
		if(!useCache){
			COGManagementRequestMsg msg = new COGManagementRequestMsg();
			msg.setDestinationID("SERVER=CENTRAL");
			msg.setContent("lookup");
			msg.setIntProperty("lookupType", lookupType);
			CorrelatedReplyMsg reply = null;

			try{
				reply = moProxy.sendMessageAndWait(msg, 10000);

				if(reply != null){
					retval = null;
					retval = (ArrayList) reply.getObjectProperty("lookups");
					if(retval != null){
						switch (lookupType){
							case COGManagementController.COG_CATEGORY_LOOKUP:
								alCogCategories = retval;
								break;
							case COGManagementController.ORG_CATEGORY_LOOKUP:
								alOrgCategories = retval;
								break;
							case COGManagementController.ORG_TYPE_LOOKUP:
								alOrgTypes = retval;
								break;
							default:
								System.out.println("Unknown lookup requested, not caching.");
								break;
						}
					}
				}
			}catch (TransportException te){
				System.out.println("Transport exception getting lookup type "+lookupType);
				retval = new ArrayList();
			}
		}

		return retval;
	}
	
	public static JFrame getParentFrame(){
		return parentFrame;
	}
	
	/**
	 * When doGeocode is true, the profile's address is geocoded before a "createCog" request
	 * carrying the profile and the admin operator is sent. The result is the reply's "status"
	 * flag, and it is false on a TransportException or when no reply comes.
	 */
	public static boolean createCOG(COGProfile _profile, CMISOperator _operator, boolean doGeocode){
		boolean retval = false;
		
		if(doGeocode){
			LocationServerClient client = new LocationServerClient(moProxy);
			
			Address ongoing = new Address();
			org.drarimex.client.service.common.Address temp = _profile.getAddress();
			
			ongoing.setAddressLine1(temp.getStreetAddress1());
			ongoing.setAddressLine2(temp.getStreetAddress2());
			ongoing.setCity(temp.getCity());
			ongoing.setStateCode(new StateCode(temp.getState(), null));
			ongoing.setZip(temp.getZipCode());
			// The result is null when the request got no reply.
			Address result = client.forwardGeoCode(ongoing);
			
			//only accept coordinates when the geocoder returned both
			if(result != null && result.getLongitudeCoordinate() != 0.0 && result.getLatitudeCoordinate() != 0.0){
				String strFormat = "D\u00b0MM'SS.ss\"";
				// Coordinates are written into the profile's own address object. When geocoding
				// yields nothing usable, the address keeps whatever coordinates it already had; an
				// exact 0.0 on either axis also counts as unusable.
				temp.setLongitude(result.getLongitudeCoordinate());
				temp.setLatitude(result.getLatitudeCoordinate());
			}
			
			// setAddress receives the same object getAddress returned, which may now hold
			// coordinates.
			_profile.setAddress(temp);
		}
		
		COGManagementRequestMsg msg = new COGManagementRequestMsg();
		CorrelatedReplyMsg reply = null;
		
		msg.setContent("createCog");
		msg.setObjectProperty("cogProfile", _profile);
		msg.setObjectProperty("adminOperator", _operator);
		msg.setDestinationID("SERVER=CENTRAL");
		
		try{
			// The wait limit comes from the proxy's suggested timeout instead of a fixed number.
			reply = moProxy.sendMessageAndWait(msg, moProxy.getSuggestedSendAndWaitTimeout());
		}catch (TransportException te){
			retval = false;
			if(_profile != null)
				System.out.println("Transport exception saving COG: " + _profile.getName());
			else
				System.out.println("Transport exception saving COG: COGProfile is null.");
		}
		
		if(reply != null) {
			retval = reply.getBooleanProperty("status");
		}
		
		return retval;
	}
	
	/**
	 * Returns the server's "registrations" Vector. It returns null when the proxy is absent or not
	 * alive, since no reconnect is tried here. It also returns null when no reply comes, when the
	 * property is missing, or when an exception is printed.
	 */
	public static Vector getPendingRegistrations(){
		Vector regs = null;
		
		
		COGManagementRequestMsg request = new COGManagementRequestMsg();
		CorrelatedReplyMsg reply = null;

		try{
			request.setDestinationID("SERVER=CENTRAL");
			request.setContent("getPendingRegistrations");
			if(moProxy != null && moProxy.getIsConnectionAlive()){
                reply = moProxy.sendMessageAndWait(request);
                if(reply != null){
                    regs = new Vector();
                    regs = (Vector) reply.getObjectProperty("registrations");
                }
            }
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return regs;
	}

}
