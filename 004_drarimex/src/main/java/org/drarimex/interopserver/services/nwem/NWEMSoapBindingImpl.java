/*
 * Serves the NWEM SOAP operations by sending each one to one of two backends. Alert queries,
 * server time and getMyCog go to a CAP1_1SoapBindingImpl that is created on first use and kept in
 * capImpl. Posting, HCS mode, COG authorization and aux data go to the HazCollect manager through
 * a locator stub that is built fresh on each call. Before any HazCollect call, getUserCredentials
 * copies the caller's credentials from the current Axis MessageContext into fields, which are then
 * set on the stub. postNWEM sends to HazCollect first and disseminates to CAP only after that post
 * succeeds; getNWEMAuxData passes the HazCollect reply through processAuxData before returning it.
 */
package org.drarimex.interopserver.services.nwem;

import gov.noaa.nws.hazcollect.cap.CAPAlert;
import gov.noaa.nws.hazcollect.services.hazcollectmanager.HazCollectManagerServiceLocator;
import gov.noaa.nws.hazcollect.services.hazcollectmanager.HazCollectManagerSoapBindingImplStub;
import gov.noaa.nws.hazcollect.support.view.CogGeoFipsCodeImpl;
import gov.noaa.nws.hazcollect.support.view.ErrorMsgImpl;
import gov.noaa.nws.hazcollect.support.view.NWEMAuxDataImpl;
import gov.noaa.nws.hazcollect.support.view.NWEMMsgCategoryImpl;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Vector;

import javax.xml.rpc.ServiceException;

import org.apache.axis.MessageContext;
import org.drarimex.interopserver.beans.SimpleCOG;
import org.drarimex.interopserver.beans.cap1_1.Alert;
import org.drarimex.interopserver.services.base.BaseSoapBindingImpl;
import org.drarimex.interopserver.services.cap.CAPAlertTranslator;
import org.drarimex.interopserver.services.cap1_1.CAP1_1SoapBindingImpl;
import org.drarimex.interopserver.services.capv2.CAPv2Handler;
import org.w3c.dom.Document;

/**
 * Service Implementation for NwemService
 * <br>Alert retrieval and server time are delegated to CAP1_1SoapBindingImpl
 * <br>
 * <br>The following methods are special for NWEM
 *<br> postNWEM(Alert alert, String cogId, SimpleCOG []cogs) - Sends the NWEM to HazCollect Server and, if cogs are given, disseminates to those COG's
 *<br> getHCSMode(), isCogAuthorized(String cogId), getNWEMAuxData(String cogId) - Queries the HazCollect Server
 */
public class NWEMSoapBindingImpl extends BaseSoapBindingImpl implements NWEM {
    /**
     * Created by whichever delegating method runs first on this instance and reused by the rest,
     * so every CAP call from one instance goes through the same object.
     */
    private CAP1_1SoapBindingImpl capImpl= null;
    /**
     * Overwritten by getUserCredentials at the start of each HazCollect call, so it holds the full
     * "cogId/username" string of the most recent caller.
     */
    private String userName = null;
    /**
     * Set alongside userName from the current request and sent as-is to HazCollect.
     */
    private String password = null;
    private MessageContext mc = null;
    /**
     * Replaced by postToHazCollect, getHCSModeFromHazCollect and
     * getCogAuthorizationFromHazCollect; getNWEMAuxData uses a local stub instead.
     */
    private HazCollectManagerSoapBindingImplStub stub = null;
    
    /**
     * Get alert given a messageId
     * <br>Delegated to CAPService
     * @param messageId - messageId of the alert
     * @return the Alert returned by the CAP service
     * @throws RemoteException 
     */
    public org.drarimex.interopserver.beans.cap1_1.Alert getAlert (java.lang.String messageId)throws RemoteException {
        log.info("NWEMSoapBindingImpl: getAlert");
        // Lazy creation: the CAP delegate is built on the first call and reused afterwards.
        if (capImpl == null){
            capImpl = new CAP1_1SoapBindingImpl();
        }
        Alert capAlert = capImpl.getCAPAlert( messageId);
        System.out.println("right before from returning from NWEM Impl");
        return capAlert;
    }
    
/**
     * Get Alerts by sent date  
     * <br>Delegated to CAPService
     * @param sentDate - Date to be passed for the search operation
     * @return the Alerts returned by the CAP service
     * @throws RemoteException 
     */
    public org.drarimex.interopserver.beans.cap1_1.Alert[] getAlertsBySentDate (java.util.Calendar sentDate) throws RemoteException{
        log.info("NWEMSoapBindingImpl: getAlertsBySentDate");
        if (capImpl == null){
            capImpl = new CAP1_1SoapBindingImpl();
        }
        return capImpl.getCAPAlerts(sentDate);        
    }
    
    /**
     * Get ServerTime 
     * <br>Delegated to CAPService
     * @return the server time returned by the CAP service
     * @throws RemoteException 
     */
    public Calendar getServerTime () throws RemoteException{
        log.info("NWEMSoapBindingImpl: getServerTime()");
        if(capImpl == null){
            capImpl = new CAP1_1SoapBindingImpl();
        }
        return capImpl.getServerTime();        
    }
    
    
    /**
     * Posts an alert to HazCollect service
     * @param alert - Alert message to be posted
     * @param cogId - cogId of the Alert Provider
     * @param cogs - If an array of SimpleCOG's are passed then the alert is also posted 
     *               to all the cogs through the CAP service. 
     * @throws RemoteException 
     */
    public void postNWEM (Alert alert, String cogId, SimpleCOG [] cogs) throws RemoteException  {
        log.info("NWEMSoapBindingImpl: postNWEM");
        try{
            //step-1 : Publish NWEM into hazcollect
            Document doc  = CAPv2Handler.getDocumentFromString(CAP1_1SoapBindingImpl.AlertToXML(alert));
            CAPAlertTranslator t =   new CAPAlertTranslator();
            // Converts the CAP 1.1 DOM into the CAPAlert type that the HazCollect stub accepts.
            CAPAlert nwemCAPAlert = t.XMLToNWMECAPAlert(doc);

            // Throws RemoteException when HazCollect returns any error or warning, so step 2 is
            // skipped and the cogs receive nothing if HazCollect rejects the alert.
            postToHazCollect(nwemCAPAlert, cogId);
            log.info("posted to HazCollect, now, ready to post to DMIS");
            //Step-2: Disseminate the NWEM to the given cogs
            if(cogs != null){
                if (capImpl == null){
                    capImpl = new CAP1_1SoapBindingImpl();
                }
                capImpl.postCAPAlert(alert, cogs);                
            }            
        } catch(ServiceException e){
            throw new RemoteException("error connection to HazCollect Server\n" + e.getMessage());
        } catch (java.io.IOException e) {
            throw new RemoteException("error parsing the Alert message\n" + e.getMessage());
        } catch (org.xml.sax.SAXException e) {
            throw new RemoteException("error translating the Alert message\n" + e.getMessage());
        }
    }
    
    private void postToHazCollect(CAPAlert alert, String cogId) throws java.rmi.RemoteException, ServiceException {     
        // A new stub is obtained on every post and stored in the stub field, replacing the
        // previous one.
        HazCollectManagerServiceLocator  locator = new HazCollectManagerServiceLocator();
        stub = locator.getHazCollectManager();
        // Must run before the setters below because it fills userName and password from the
        // current request.
        getUserCredentials();
        stub.setUsername(userName);
        stub.setPassword(password);
        // The timeout is in milliseconds: 900000 ms is 15 minutes.
        stub.setTimeout(900000);
        Vector v = stub.postNWEM(alert, cogId);
        // Any non-empty reply counts as a failure. For example, a Vector holding one warning still
        // ends in the RemoteException below with that warning's text; null entries are skipped
        // when the message is built.
        if(v != null && v.size() >0){
            log.info(v.size()+" errors and/or warnings returned from HazCollect Server");
            StringBuffer errorString = new StringBuffer();
            for(int count =0; count < v.size(); count++){
                ErrorMsgImpl errMsg = (ErrorMsgImpl)(v.get(count));
                if(errMsg!= null){
                    log.info(errMsg.getError());
                    log.info(errMsg.getMsgId());
                    errorString.append(errMsg.getError()+ "\n");
                }
            }
            throw new RemoteException("posting to HazCollect Server failed\n"+ errorString.toString());
        }
    }
    
    /**
     * Replaces all-null vectors and arrays of the aux data with null, replaces null fields of the
     * county fips entries with "" and returns the county fips entries as an array.
     */
    private CogGeoFipsCodeImpl[] processAuxData(NWEMAuxDataImpl auxDataObj){
	CogGeoFipsCodeImpl[] countyFipsObj = null;
        // A null auxDataObj skips all processing, and the method returns null.
        if(auxDataObj != null)
        {
        System.out.println("in here, print me");
	Vector test = auxDataObj.getNWEMMsgCategories();
	// A Vector is cleared to null only when it is non-empty and every entry is null; a null or
	// empty Vector is left as it is.
	if(test != null && test.size() > 0){
	    boolean checkNull = true;
	    for(int i = 0; i < test.size(); i++){
		if((NWEMMsgCategoryImpl)test.get(i)!= null)
		    checkNull = false;
	    }
	    if(checkNull == true){
		auxDataObj.setNWEMMsgCategories(null);
                System.out.println("\nsetting array of categories\n");
            }
        }
        // Zone codes follow the same all-null rule; the else branch only logs.
        Vector test2 = auxDataObj.getCogGeoZoneCodes();
	if(test2 != null && test2.size() > 0){
	    boolean checkNull = true;
	    for(int i = 0; i < test2.size(); i++){
		if(test2.get(i) != null)
		    checkNull = false;		
	    }
	    if(checkNull == true){
		auxDataObj.setCogGeoZoneCodes(null);
		System.out.println("setting array of cogGeozoneCodes");
	    }
	}
	else{
	    System.out.println("empty cogGeozoneCodes");
	}
	Vector test3 = auxDataObj.getCountyFipsObj();
	// County fips entries are also normalized in place: each non-null entry has its null string
	// fields replaced with "".
	if(test3 != null && test3.size() > 0){
	    boolean checkNull = true;
	    for(int i = 0; i < test3.size(); i++){
		// These edits change the objects inside the Vector itself, so they show both in auxDataObj
		// and in the returned array.
		if(test3.get(i) != null){
		    checkNull = false;
                    CogGeoFipsCodeImpl cogGeoObj = (CogGeoFipsCodeImpl)test3.get(i);
                    if(cogGeoObj.getZoneCd() == null)
                    {
                        cogGeoObj.setZoneCd("");
                        System.out.println(i+" Zone Cd is no longer null");
                    }
                    if(cogGeoObj.getZoneName() == null)
                    {
                        cogGeoObj.setZoneName("");
                        System.out.println(i+" zone name is no longer null");
                    }
                    if(cogGeoObj.getCountyFipsCd() == null)
                    {
                        cogGeoObj.setCountyFipsCd("");
                        System.out.println(i+" County Fips Cd is no longer null");
                    }
                    if(cogGeoObj.getCountyName() == null)
                    {
                        cogGeoObj.setCountyName("");
                        System.out.println(i+" County Name is no longer null");
                    }
                    if(cogGeoObj.getStateCd() == null)
                    {
                        cogGeoObj.setStateCd("");
                        System.out.println(i+" state code is no longer null");
                    }
                    if(cogGeoObj.getStateFips() == null)
                    {
                        cogGeoObj.setStateFips("");
                        System.out.println(i+" state fips is no longer null");
                    }
                    if(cogGeoObj.getStateName() == null)
                    {
                        cogGeoObj.setStateName("");
                        System.out.println(i+" state name is no longer null");
                    }
                    if(cogGeoObj.getStateZone() == null)
                    {
                        cogGeoObj.setStateZone("");
                        System.out.println(i+" state zone is no longer null");
                    }                    
                    
                }
            }
	    // If every entry is null, the field is cleared and countyFipsObj stays null, so the method
	    // returns null.
	    if(checkNull == true){
		auxDataObj.setCountyFipsObj(null);
		System.out.println("setting array of countyFipsObj to null");
	    }
	    else{
		// The array is sized to the Vector, so copyInto fits exactly and null entries keep their
		// positions: [a, null] becomes an array of length 2.
		countyFipsObj = new CogGeoFipsCodeImpl[test3.size()];
		test3.copyInto(countyFipsObj);
	    }
	}
	else{
	    System.out.println("empty countyFipsObj");
	}
	// Descriptions, events, fips codes, states and zone fips below use the same all-null clearing
	// rule; only their log lines differ.
	Vector test4 = auxDataObj.getDescriptions();
	if(test4 != null && test4.size() > 0){
	    boolean checkNull = true;
	    for(int i = 0; i < test4.size(); i++){
		if(test4.get(i) != null)
		    checkNull = false;
	    }
	    if(checkNull == true){
		auxDataObj.setDescriptions(null);
                System.out.println("setting array of descriptions");
            }
	}
	else{
	    System.out.println("empty descriptions");
	}
	Vector test5 = auxDataObj.getEvents();
	if(test5 != null && test5.size() > 0){
	    boolean checkNull = true;
	    for(int i = 0; i < test5.size(); i++){
		if(test5.get(i) != null)
		    checkNull = false;
	    }
	    if(checkNull == true){
		auxDataObj.setEvents(null);
                System.out.println("setting array of events");
            }
	}
	else{
	    System.out.println("empty events");
	}
	Vector test6 = auxDataObj.getFipsCodes();
	if(test6 != null && test6.size() > 0){
	    boolean checkNull = true;
	    for(int i = 0; i < test6.size(); i++){
		if(test6.get(i)!= null){
		    checkNull = false;
                    System.out.println(i+" fips codes");
                }
	    }
	    if(checkNull == true){
		auxDataObj.setFipsCodes(null);
		System.out.println("setting array of fipCodes");
	    }
	}
	else{
	    System.out.println("empty fipcodes");
	}
	
	Vector test7 = auxDataObj.getStates();
	if(test7 != null && test7.size() > 0){
	    boolean checkNull = true;
	    for(int i = 0; i < test7.size(); i++){
		if(test7.get(i)!= null){
		    checkNull = false;
                                   }
	    }
	    if(checkNull == true){
		System.out.println("setting array of sates");
		auxDataObj.setStates(null);
	    }
	}
	else{
	    System.out.println("empty states");
	}
	Vector test8 = auxDataObj.getZoneFipsObj();
	if(test8 != null && test8.size() > 0){
	    boolean checkNull = true;
	    for(int i = 0; i < test8.size(); i++){
		if(test8.get(i) != null)
		    checkNull = false;
	    }
	    if(checkNull == true){
		auxDataObj.setZoneFipsObj(null);
		System.out.println("setting array of zonefipsOBJ");
	    }
	}
	else{
	    System.out.println("zonefipsOBJ");
	}
	

	// Unlike the Vectors above, this is an array checked without a length test, so a zero-length
	// array leaves checkNull true and is cleared to null.
	CogGeoFipsCodeImpl[] test9 = auxDataObj.getCogGeoFipsCd();
	if(test9!= null){
            System.out.println("got " + test9.length + " cogGeoFipsArray for COG 1000");
            boolean checkNull = true;
	    for(int i = 0; i < test9.length; i++){
		if(test9[i] != null)
		    checkNull = false;
		// This chain only picks what to log for each non-null entry (county name, else state fips,
		// else geo type, else the index); the null check above already decides checkNull.
		if(test9[i] != null && test9[i].getCountyName() != null)
                {
                    System.out.println(test9[i].getCountyName());
                }
                else if(test9[i] != null && test9[i].getStateFips() != null)
                {
                    System.out.println(test9[i].getStateFips());
                }
                else if(test9[i] != null && test9[i].getGeoType()!= null)
                {
                    System.out.println(test9[i].getGeoType());
                }
                else if(test9[i] != null)
                {
                    System.out.println(i);
                    checkNull = false;
                }
                else if(test9[i] == null)
                {
                    
                }
            }            
            
	    if(checkNull == true){
		System.out.println("setting array of cogGeoFipsArray to null");
		auxDataObj.setCogGeoFipsCd(null);
            }
        }

	}
        
	// The result comes only from the county fips Vector; the other fields are cleaned only on
	// auxDataObj.
	return countyFipsObj;
    }
    

    /**
     * Fetches aux data for the cog id given in arg0 and returns only the county fips entries,
     * after processAuxData has normalized them.
     */
    public CogGeoFipsCodeImpl[] getNWEMAuxData (java.lang.String arg0) throws RemoteException {
            CogGeoFipsCodeImpl[] geoFips = null;
	    try{
                NWEMAuxDataImpl auxDataObj = null;
		HazCollectManagerServiceLocator  locator = new HazCollectManagerServiceLocator();
		// Uses a local stub, so the stub field is left untouched, but the same credential flow and
		// 15-minute timeout as posting apply.
		HazCollectManagerSoapBindingImplStub hazCollectManager = locator.getHazCollectManager();
		getUserCredentials();
		hazCollectManager.setUsername(userName);
		hazCollectManager.setPassword(password);
		hazCollectManager.setTimeout(900000);
                auxDataObj = hazCollectManager.getNWEMAuxData(arg0);
	        log.info("NwemService finished retrieving NWEMAuxData for Cog: " +arg0);
		geoFips = processAuxData(auxDataObj);	        
	    }
	    catch(ServiceException se){
		throw new RemoteException(se.toString());
	    }
	
	    // Null when processAuxData found no usable county fips entries.
	    return geoFips;
    }
    
    public org.drarimex.interopserver.beans.SimpleCOG getMyCog () throws RemoteException {
        if(capImpl == null){
            capImpl = new CAP1_1SoapBindingImpl();
        }
        return capImpl.getMyCog();
    }
    
    public java.lang.String ping () throws RemoteException {
        // Answers without contacting CAP or HazCollect, so it confirms only that this service is
        // reachable.
        return "pong";
    }
    
    public org.drarimex.interopserver.beans.cap1_1.Alert[] getAlertsByPostedDate (java.util.Calendar arg0) throws RemoteException{
        log.info("NWEMSoapBindingImpl: getAlertsByPostedDate");
        if (capImpl == null){
            capImpl = new CAP1_1SoapBindingImpl();
        }
        return capImpl.getCAPAlertsByPostedDate(arg0);
    }
    
    public String getHCSMode() throws RemoteException {
        log.info("NWEMSoapBindingImpl: getHCSMode");
        try{
            // ServiceException is printed and rewrapped; RemoteException from HazCollect passes
            // through.
            return getHCSModeFromHazCollect();
        }catch(ServiceException e){
            e.printStackTrace();
            throw new RemoteException("error getting HCSMode from HazCollect Server\n" + e.getMessage());
        }
    }
    
    private String getHCSModeFromHazCollect() throws java.rmi.RemoteException, ServiceException {     
        HazCollectManagerServiceLocator  locator = new HazCollectManagerServiceLocator();
        // No timeout is set on this stub, unlike posting and aux data, so the stub's own default
        // applies.
        stub = locator.getHazCollectManager();
        getUserCredentials();
        stub.setUsername(userName);
        stub.setPassword(password);
        return stub.getHCSMode();
    }
    
    public boolean isCogAuthorized(String cogId) throws RemoteException {
        log.info("NWEMSoapBindingImpl: isCogAuthorized");
        try{
            // The authorization answer comes straight from HazCollect; nothing is cached between
            // calls.
            return getCogAuthorizationFromHazCollect(cogId);
        }catch(ServiceException e){
            e.printStackTrace();
            throw new RemoteException("error connecting to HazCollect Server\n" + e.getMessage());
        }
    }
    
    /**
     * Follows the same steps as getHCSModeFromHazCollect: fresh stub stored in the field,
     * credentials, then a single query.
     */
    private boolean getCogAuthorizationFromHazCollect(String cogId) throws java.rmi.RemoteException, ServiceException {     
        HazCollectManagerServiceLocator  locator = new HazCollectManagerServiceLocator();
        stub = locator.getHazCollectManager();
        getUserCredentials();
        stub.setUsername(userName);
        stub.setPassword(password);
        return stub.isCogAuthorized(cogId);
    }
    
    /**
     * Requires a current Axis MessageContext whose username has the form "cogId/username"; without
     * a "/", reading temptoken[1] throws. For example, "7/ops" gives s = {"7", "ops", password},
     * while userName keeps the full "7/ops" that is sent to HazCollect.
     */
    private String [] getUserCredentials(){
        String [] s = new String[3];
        userName = MessageContext.getCurrentContext().getUsername(); //cogid+"/"+username
        // split takes a regex; with "a/b/c" only the first two parts are used.
        String [] temptoken = userName.split("/");
        s[0] = temptoken[0]; //cogId
        s[1] = temptoken[1]; //userName 
        s[2] = MessageContext.getCurrentContext().getPassword();
        password = s[2];
        // Only the cog id and username are logged, at finest level; the password is not.
        log.finest("The cogId is: "+ s[0] + "\nThe username is: "+ s[1]);
        
        return s;
    }
}
