/*
 * Serves the operator administration calls: listing, reading, creating, updating and deactivating
 * operators, and listing contact types. Each call builds a request message, sends it through the
 * caller's proxy with sendMessageAndWait, and converts the reply between the registration operator
 * and the web bean through Translator. Lookups are scoped by the caller's own operator, whose
 * COGID is read from getOperator on every call. Contact types are fetched once per instance and
 * cached in two fields, and resolveContactIds uses that cache to attach type ids to contact
 * entries before a create or save. Failures reach the client as RemoteException, apart from some
 * IllegalArgumentException paths in the save methods.
 */
package org.drarimex.interopserver.services.admin;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.axis.MessageContext;
import org.drarimex.client.service.common.ContactInfo;
import org.drarimex.common.OperatorUtils;
import org.drarimex.common.authentication.VerifyPassword;
import org.drarimex.common.service.admin.msg.RequestCreateOperatorMsg;
import org.drarimex.common.service.admin.msg.RequestRetrieveOperatorsMsg;
import org.drarimex.common.service.admin.msg.RequestUpdateOperatorMsg;
import org.drarimex.common.service.admin.msg.RequestUpdatePasswordMsg;
import org.drarimex.common.service.admin.msg.ResponseCreateOperatorMsg;
import org.drarimex.common.service.admin.msg.ResponseRetrieveOperatorsMsg;
import org.drarimex.common.service.admin.msg.ResponseUpdateOperatorMsg;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.common.tie.ContactType;
import org.drarimex.interopserver.beans.CMISOperator;
import org.drarimex.interopserver.handlers.ProxyManager;
import org.drarimex.interopserver.services.base.BaseSoapBindingImpl;
import org.drarimex.interopserver.services.common.InvalidUserSessionException;
import org.drarimex.interopserver.services.common.Translator;
import org.drarimex.interopserver.services.tie.DMISValidationException;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportExceptionMsg;

public class AdminSoapBindingImpl extends BaseSoapBindingImpl implements
        Admin, AdminSoapBindingImplMBean {

    
    /**
     * Built on the first getContactTypesNameIdMapping call and kept for the life of this instance
     * with no refresh; it maps each screen label to its Long type id.
     */
    private Hashtable contactTypesNameIdMapping = null;
    /**
     * Holds the ContactType vector from the "lookup contacttypes" reply. It is set to an empty
     * vector when the reply has no such property, so a failed lookup is cached and never retried.
     */
    private Vector contactTypes = null;
    
    static {
        // Runs once at class load. The Axis engine options are changed only if a message context
        // exists at that moment; if the class loads outside a request, the context is null and the
        // options stay as they were.
        MessageContext msgCtx = MessageContext.getCurrentContext();
        if (msgCtx != null) {
        msgCtx.getAxisEngine().setOption("sendMultiRefs",
                new Boolean(false));
        msgCtx.getAxisEngine().setOption("sendXsiTypes",
                new Boolean(false));        
        }
    }

    /**
     * Requests every operator in the caller's COGID with permission data only, skipping address
     * and contact data. Any failure is wrapped by the catch at the end, including the
     * RemoteException built for a TransportExceptionMsg. A reply of any other type returns null.
     */
    public CMISOperator[] getAllOperators() throws RemoteException {
        org.drarimex.client.service.registration.CMISOperator operator;
        ArrayList operators;
        CMISOperator[] webOperators = null;
        int i = 0;
        long cogID;
        CorrelatedReplyMsg reply;
        Iterator it;
        
          
        try {
               
            cogID = this.getOperator().getCOGID();
            RequestRetrieveOperatorsMsg msg = new RequestRetrieveOperatorsMsg();
            msg.setBooleanProperty("Single Operator Retrieve", false);
            msg.setLongProperty("COGID", cogID);            
            msg
                    .setBooleanProperty(
                            "FetchAddressData",
                            false);
            msg.setBooleanProperty("FetchContactInfo", false);
            msg.setBooleanProperty("FetchPermissionData", true);
        
            reply = this.getProxy().sendMessageAndWait(msg, -2L);

            if (reply instanceof ResponseRetrieveOperatorsMsg) {
                operators = (ArrayList) ((ResponseRetrieveOperatorsMsg) reply)
                        .getContent();
                webOperators = new CMISOperator[operators.size()];
                i = 0;
                
                // i advances together with the iterator, so each array slot matches the list order
                // of the reply content.
                for (it = operators.iterator(); it.hasNext(); i++) {
                    operator = (org.drarimex.client.service.registration.CMISOperator) it
                            .next(); 
                    webOperators[i] = Translator.getInstance().convert(
                            operator);
                    // The admin flag is derived from the same hasPermission(1, 100) check that
                    // saveOperator uses to decide who may change admin and activation flags.
                    webOperators[i].setAdmin(operator
                                .hasPermission(1, 100));
                }
            } else if (reply instanceof TransportExceptionMsg) {
                throw new RemoteException("Unable to retrieve All Operators for "
                        + cogID + ". - ", ((TransportExceptionMsg) reply).getException());
            }

            return webOperators;
        } catch (Exception e) {
            throw new RemoteException("Unable to retrieve All Operators.", e);
        }
    }
    

    /**
     * Accessor for a hash table where the name is the key to the value.
     * 
     * @return the hash table of contact types.
     * @throws InvalidUserSessionException
     * @throws TransportException
     */
    public Hashtable getContactTypesNameIdMapping() throws InvalidUserSessionException, TransportException {
        // If two contact types share a screen label, the later one overwrites the earlier in the
        // map. Hashtable rejects a null key, so a null label would fail the build, and the field
        // would stay null for the next call.
        if (contactTypesNameIdMapping == null) {
            Hashtable mapping = new Hashtable();
            for (Iterator it = this.getContactTypes().iterator(); it.hasNext();) {
                ContactType type = (ContactType) it.next();
                mapping.put(type.getScreenLabel(), new Long(type.getId()));
            }
            contactTypesNameIdMapping = mapping;
        }

        return contactTypesNameIdMapping;
    }
    
    
    /*
     * (non-Javadoc)
     * 
     * @see org.drarimex.interopserver.services.admin.Admin#getMyOperator()
     */
    public CMISOperator getMyOperator() throws RemoteException {
        CMISOperator webOperator = null;
        org.drarimex.client.service.registration.CMISOperator operator = null;
        try {
            // Uses the session's operator directly, with no proxy message. Only
            // InvalidUserSessionException is wrapped; any other exception from Translator
            // propagates unchanged.
            operator = this.getOperator();

            if (operator == null) {
                throw new RemoteException("DMIS Operator object is null");
            }
            
            webOperator = Translator.getInstance().convert(operator);
            
            if (webOperator == null) {
                throw new RemoteException("Operator object is null");
            }
        } catch (InvalidUserSessionException e) {
            throw new RemoteException("Could not get current operator.", e);
        }

        return webOperator;
    }    


    /*
     * (non-Javadoc)
     * 
     * @see org.drarimex.interopserver.services.admin.Admin#getOperator(long)
     */
    public CMISOperator getOperator(long lngOperatorID) throws RemoteException {
        org.drarimex.client.service.registration.CMISOperator operator;
        CMISOperator webOperator = null;
        long cogID;
        CorrelatedReplyMsg reply;
        
                
        try {
            // Asks for a single operator with address, contact and permission data, all scoped to
            // the caller's COGID.
            cogID = this.getOperator().getCOGID();
            
            RequestRetrieveOperatorsMsg msg = new RequestRetrieveOperatorsMsg();
            msg.setBooleanProperty("Single Operator Retrieve", true);
            msg.setLongProperty("COGID", cogID);
            msg.setLongProperty("operatorId", lngOperatorID);
            msg
                    .setBooleanProperty(
                            "FetchAddressData",
                            true);
            msg.setBooleanProperty("FetchContactInfo", true);
            msg.setBooleanProperty("FetchPermissionData", true);
        
            reply = this.getProxy().sendMessageAndWait(msg, -2L);
           
            // This RemoteException and the others thrown inside the try are caught at the end and
            // rewrapped as "Unable to retrieve Operator.". A reply that is neither a response nor
            // an exception message returns null.
            if (reply == null) {
                throw new RemoteException("No Such Operator With ID " + lngOperatorID);
            }
            
            if (reply instanceof ResponseRetrieveOperatorsMsg) {
                
                // For a single-operator retrieve, the operator is read from the "operator" object
                // property rather than from the message content.
                operator = (org.drarimex.client.service.registration.CMISOperator) ((ResponseRetrieveOperatorsMsg) reply)
                        .getObjectProperty("operator");
                
                if (operator == null) {
                    throw new RemoteException("No Such Operator With ID " + lngOperatorID);
                }
                
                webOperator = Translator.getInstance().convert(operator);
              
            } else if (reply instanceof TransportExceptionMsg) {
                TransportExceptionMsg msgEx = (TransportExceptionMsg)reply;
                
                throw new RemoteException("Unable to retrieve Operator. - ",msgEx.getException());                      
            }

            return webOperator;
        } catch (Exception e) {
            throw new RemoteException("Unable to retrieve Operator.", e);
        }
    }


    public String[] getValidContactTypeNames() throws RemoteException {
        String[] results = null;

        try {
            // The array is sized from the cached vector and then filled in iteration order; an
            // empty vector gives an empty array, and any failure is wrapped in a RemoteException.
            results = new String[this.getContactTypes().size()];

            int i = 0;

            for (Iterator it = this.getContactTypes().iterator(); it
                    .hasNext();) {
                results[i++] = ((ContactType) it.next()).getScreenLabel();
            }

            return results;
        } catch (Exception e) {
            throw new RemoteException("Something bad happened", e);
        }
    }
    
    
    public long createOperator(CMISOperator webCMISOperator) throws RemoteException {
        Long newOperatorID = new Long(0L);
        long operatorID;
        CorrelatedReplyMsg reply;
        
        // A null bean is refused at once. All RemoteException, IllegalArgumentException and
        // validation errors raised inside this try are caught by the final catch and rewrapped as
        // "Something bad happened" with the original as cause.
        if (webCMISOperator != null) {
            try{
                /*Invalid password handling*/
                String invalidPassworfErrorMessage = null;
                // The complexity check runs only when a readable password is present. A null
                // password skips it here but is then refused by the blank-password check further
                // down.
                if(webCMISOperator.getReadablePassword() != null){
                    VerifyPassword verifyPassword = new VerifyPassword();
                    /*Check Password Complexity*/
                    invalidPassworfErrorMessage = verifyPassword.checkPasswordValid(webCMISOperator.getReadablePassword());
                }
                if(invalidPassworfErrorMessage != null){
                    throw new IllegalArgumentException("Password should be combination of one Uppercase letter,one digit and one special chareacter.  "+invalidPassworfErrorMessage);
                }else{
    
                    try {
                       
                         
                        /* Reset the ID so the operator is created as a new one */
                        webCMISOperator.setOperatorID(-1L);
                        // The ID was reset to -1 just before this, so the converted operator is
                        // treated as new. It is stamped with the caller's COGID, which means an
                        // operator can only be created inside the caller's group.
                        org.drarimex.client.service.registration.CMISOperator operator = Translator.getInstance().convert(webCMISOperator, this.getOperator().getCOGID());
        
                        if(operator == null){
                            throw new RemoteException("Operator not initialised");
                        }
                        
                        OperatorValidationManager validationManager = new OperatorValidationManager(this);
                        
                        // Validation runs on the converted operator before contact ids are
                        // resolved and before the password is hashed.
                        validationManager.validateOperator(operator);
                        
                        if ( operator.getContactInfoList() != null ) {
                            operator.setContactInfoList(this.resolveContactIds(operator.getContactInfoList()));
                        }
                                    
                        // creating a new user must have a password
                        if(operator.getReadablePassword() == null || operator.getReadablePassword().trim().length() == 0){
                             throw new DMISValidationException("May not create a new operator without a password");
                        }
                        
                        // Only the hash from OperatorUtils.hash1 is stored as the password; it is
                        // taken from the web bean's readable password, not from the converted
                        // operator.
                        operator.setPassword(OperatorUtils.hash1(webCMISOperator.getReadablePassword()));
                        //set permission; initialize permission hashtable
                        operator.setPermissions();
                        operator.setPermission(200, 2);
                        
                        RequestCreateOperatorMsg msg = new RequestCreateOperatorMsg();
                        msg.setObjectProperty("CMISOperator", operator);
                        reply = this.getProxy().sendMessageAndWait(msg, -2L);
                        
                        
                        if (reply instanceof ResponseCreateOperatorMsg) {
                            ResponseCreateOperatorMsg respMsg = (ResponseCreateOperatorMsg) reply;
                            if (reply.getBooleanProperty("Success")){
                                // On success, the reply content is the new ID, and it is written
                                // back into the caller's bean as well as being returned.
                                newOperatorID = ((Long) respMsg.getContent());
                                webCMISOperator.setOperatorID(newOperatorID.longValue());
                                System.out.println("it worked."+newOperatorID);
                            }else{
                                throw new RemoteException("The Operator information was not Saved. \nIt is possible that the Operator Login ID was not unique. \nPlease try a different Login ID.");
                            }
                        } else if (reply instanceof TransportExceptionMsg) {
                            TransportExceptionMsg msgEx = (TransportExceptionMsg)reply;
                            throw new RemoteException("Unable to create Operator " + webCMISOperator.getLoginID() + ". - "+msgEx.getException());                                  
                        }
            
                    } catch(DMISValidationException v) {
                                             throw new RemoteException(v.getMessage() + webCMISOperator.getLoginID());
                                         
                    } catch (TransportException e) {
                        throw new RemoteException("Unable to create Operator . - "+e);
                    }
                }
            } catch (InvalidUserSessionException e) {
        throw new RemoteException("Problem with operator", e);
    } catch (Exception e) {
        throw new RemoteException("Something bad happened", e);
    }
            
        }
        else {
            throw new RemoteException("Operator not initialised");
        }

        // The Long is unboxed on return. It stays 0 when the reply is neither a create response
        // nor a transport exception.
        return newOperatorID;
    }
    
    /**
     * deletes the operator by setting it to inactive
     * @param webCMISOperator
     * @throws RemoteException
     */
    public void deleteOperator(CMISOperator webCMISOperator) throws RemoteException {
        //get operator
        CMISOperator gotOperator = this.getOperator(webCMISOperator.getOperatorID());
        // The operator is fetched here and fetched again inside isOperatorDeletable. Deactivation
        // goes through saveOperator, so every save rule applies. Deleting yourself fails with
        // "Cannot disable your profile", and a caller without permission (1, 100) cannot delete
        // another operator because the activation flag would change.
        if (isOperatorDeletable(webCMISOperator))
        {
        	gotOperator.setActivated(false);
        	this.saveOperator(gotOperator);
        }
        else 
        	throw new RemoteException("Unable to delete operator. operator is null");
    }

    /**
     * determines if an operator is deletable, i.e. it exists and the caller's session is valid
     */
    private boolean isOperatorDeletable(CMISOperator  webCMISOperator) throws RemoteException{
       
        // getOperator returns null only when the reply is neither a response nor a transport
        // exception; other failures throw instead.
        CMISOperator gotOperator = this.getOperator(webCMISOperator.getOperatorID());
        	
        if (gotOperator == null)
        	return false;
    	
        long webOperatorID = 0;
        // The proxy's operator is read only to confirm that the caller's session can still be
        // resolved; an invalid session makes the operator not deletable.
        try {
            webOperatorID = this.getProxy().operator.getOperatorID();
            
        } catch (InvalidUserSessionException e) {
            return false;
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.drarimex.interopserver.services.admin.Admin#saveMyOperator(org.drarimex.interopserver.beans.CMISOperator)
     */
    public void saveMyOperator(CMISOperator webOperator) throws RemoteException {
        try{
            // The IllegalArgumentException is unchecked and is not caught here, so it reaches the
            // caller unwrapped.
            if ( this.getOperator().getOperatorID() != webOperator.getOperatorID() ) {
                throw new IllegalArgumentException("Operator to be saved must match the caller.");
            }
            
    
            saveOperator(webOperator);
        } catch (InvalidUserSessionException e) {
            throw new RemoteException("Could not get current operator.", e);
        }
    }
    
    
    /*
     * (non-Javadoc)
     * 
     * @see org.drarimex.interopserver.services.admin.Admin#saveOperator(org.drarimex.interopserver.beans.CMISOperator)
     */
    public void saveOperator(CMISOperator webOperator) throws RemoteException {
        org.drarimex.client.service.registration.CMISOperator operator = null;
        CorrelatedReplyMsg reply;
        
        try {
            //makes sure we are not clobbering ourself or raising ourself to Admin level or locking ourself out.
            boolean saveMyOperator = (this.getOperator().getOperatorID() == webOperator.getOperatorID());
            if (saveMyOperator) {
                CMISOperator oldVersion = this.getOperator(webOperator.getOperatorID());
                
                if (oldVersion.isAdmin() && !webOperator.isAdmin()) throw new IllegalArgumentException("Cannot disable your admin rights.");
                if (!oldVersion.isAdmin() && webOperator.isAdmin()) throw new IllegalArgumentException("Cannot give yourself admin rights.");
                if (oldVersion.isActivated() && !webOperator.isActivated()) throw new IllegalArgumentException("Cannot disable your profile.");
                if (!oldVersion.isActivated() && webOperator.isActivated()) throw new IllegalArgumentException("Cannot enable your profile.");
                // May update anything about thyself but your own login.
                if (!oldVersion.getLoginID().equals(webOperator.getLoginID())) {throw new IllegalArgumentException("Cannot change your own login.");}
            } else if (!this.getOperator().hasPermission(1, 100)) {
                CMISOperator oldVersion = this.getOperator(webOperator.getOperatorID());
                if (oldVersion.isAdmin() != webOperator.isAdmin() || oldVersion.isActivated() != webOperator.isActivated()) {
                    throw new IllegalArgumentException("You do not have permission to change admin or activation settings on operator " + webOperator.getLoginID());
                }
            }

            /*Invalid password handling*/
            String invalidPassworfErrorMessage = null;
            // A null or blank password means "leave the password as is": no checks run here and
            // savePassword is skipped later. A non-blank one must belong to the caller unless the
            // caller has permission (1, 100).
            if(webOperator.getReadablePassword() != null && webOperator.getReadablePassword().trim().length() > 0){
                /*Only administrators may reset another operator's password*/
                if(!saveMyOperator && !this.getOperator().hasPermission(1, 100)) {
                    throw new IllegalArgumentException("You do not have permission to reset the password on operator " + webOperator.getLoginID());
                }
                
                VerifyPassword verifyPassword = new VerifyPassword();
                /*Check Password Complexity*/
                invalidPassworfErrorMessage = verifyPassword.checkPasswordValid(webOperator.getReadablePassword());
                
            }
            if(invalidPassworfErrorMessage != null){
                throw new IllegalArgumentException("Password should be combination of one Uppercase letter,one digit and one special chareacter.  "+invalidPassworfErrorMessage);
            }else{
            
                // The operator is converted with the caller's COGID. A null result from convert
                // would fail at the next line.
                operator = Translator.getInstance().convert(webOperator, this.getOperator().getCOGID());
                if ( operator.getContactInfoList() != null ) {
                    operator.setContactInfoList(this.resolveContactIds(operator.getContactInfoList()));
                }
        
                //edit the operator
                RequestUpdateOperatorMsg msg = new RequestUpdateOperatorMsg();        
                msg.setObjectProperty("CMISOperator", operator);
                // The profile update is sent before, and separately from, any password change.
                reply = this.getProxy().sendMessageAndWait(msg, -2L);
        
                if (reply instanceof ResponseUpdateOperatorMsg) {
                    if (reply.getBooleanProperty("Success")) {
                        System.out.println("it worked.");
                    }else{
                        throw new RemoteException("The Operator information was not Saved. \nIt is possible that the Operator Login ID was not unique. \nPlease try a different Login ID.");
                    }                    
                } else if (reply instanceof TransportExceptionMsg) {
                    TransportExceptionMsg msgEx = (TransportExceptionMsg)reply;
             
                    throw new RemoteException("Unable to update Operator " + webOperator.getLoginID() + ".", ((TransportExceptionMsg) reply).getException());                                  
                }
            }    
          
        } catch (InvalidUserSessionException e) {
            throw new RemoteException("Problem with operator", e);
        } 
        catch (TransportException e) {
             throw new RemoteException("Unable to update Operator " + webOperator.getLoginID() + ".", e);
        }
        // This block is reached only if the update did not throw, so operator is non-null here. If
        // the password save fails after this point, the profile changes have already been stored.
        try {
           
           // separate call to save password...
            if ( operator.getReadablePassword() != null
                    && operator.getReadablePassword().trim().length() > 0 ) {
                this.savePassword(operator);        
            }
            
            // The proxy cache key is the caller's COGID, a slash and the edited login; for
            // example, COGID 42 and login "jsmith" give "42/jsmith".
            String cogid = "" + this.getOperator().getCOGID();
            String username = webOperator.getLoginID();

            ProxyManager.removeUserProxy(cogid+"/"+username);
            
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
           throw new RemoteException("The operator's password was not saved for " + webOperator.getLoginID() + ".", e);
        }
    }
    
    /**
     * Accessor for contact types.
     * 
     * @return vector of contact types
     * @throws InvalidUserSessionException
     * @throws TransportException
     */
    private Vector getContactTypes() 
        throws InvalidUserSessionException, ClassCastException, TransportException 
    {
        // The first call sends a TIE "lookup contacttypes" request for the caller's COGID using
        // the one-argument sendMessageAndWait. A property that is not a Vector raises
        // ClassCastException, which this method declares.
        if(contactTypes == null) {
            String command = "lookup contacttypes";
            CorrelatedReplyMsg reply;
            TIEOperationRequestMsg msg;
            
            msg = new TIEOperationRequestMsg();
            msg.setContent(command);
            msg.setLongProperty("cogId", this.getOperator().getCOGID()); 
            reply = this.getProxy().sendMessageAndWait(msg);
            contactTypes = (Vector) reply.getObjectProperty("ContactTypes");

            if (contactTypes == null) {
                contactTypes = new Vector();
            }
        }

        return contactTypes;    
    }
    
    /**
     * Requires non-empty first and last names, login and readable password. The name checks call
     * length() directly, so the names are expected to be non-null.
     */
    private boolean isInfoValid(CMISOperator webOperator) throws InvalidUserSessionException {
        return webOperator.getPerson().getFirstName().length() > 0
                && webOperator.getPerson().getLastName().length() > 0
                && webOperator.getLoginID() != null
                && webOperator.getLoginID().length() > 0
                && webOperator.getReadablePassword() != null
                && webOperator.getReadablePassword().length() > 0;
    }

    /**
     * Applies the same checks as isInfoValid but without the password, which suits updates where
     * the password may be left unchanged.
     */
    private boolean isInfoValidForSave(CMISOperator webOperator)
            throws InvalidUserSessionException {
        return webOperator.getPerson().getFirstName().length() > 0
                && webOperator.getPerson().getLastName().length() > 0
                && webOperator.getLoginID() != null
                && webOperator.getLoginID().length() > 0;
    }
    
    
    /**
     * Builds a new list and does not change the input. Null entries are dropped, and each
     * remaining entry is rebuilt with the id looked up by its type name. For example, if "Email"
     * maps to 3, it becomes (3, "Email", value), while an unmapped type gets -1.
     */
    private ArrayList resolveContactIds(ArrayList typeList) 
            throws TransportException, InvalidUserSessionException 
    {
        ArrayList resultList = new ArrayList();
        
        Iterator it = typeList.iterator(); 
        while (it.hasNext()) {
            ContactInfo contactInfo = (ContactInfo) it.next();
            
            if ( contactInfo == null ) continue;
            
            Long iidWrapper;
            long iid = -1; // -1 is the unknown value.
            iidWrapper = (Long) this.getContactTypesNameIdMapping().get(contactInfo.getType());
            
            if ( iidWrapper != null ) {
                iid = iidWrapper.longValue();
            }
            
            resultList.add(new ContactInfo(iid, contactInfo.getType(), contactInfo.getValue()));
        }

        return resultList;
    }
    
    /**
     * The password update expects the same ResponseUpdateOperatorMsg reply type as a profile
     * update. A false Success flag or a transport exception raises RemoteException, and any other
     * reply type is accepted without a check.
     */
    private void savePassword(org.drarimex.client.service.registration.CMISOperator operator) 
        throws RemoteException, TransportException, InvalidUserSessionException {
        CorrelatedReplyMsg reply;
        
        RequestUpdatePasswordMsg msg = new RequestUpdatePasswordMsg();
        msg.setObjectProperty("CMISOperator", operator);
        reply = this.getProxy().sendMessageAndWait(msg, -2L);

        if (reply instanceof ResponseUpdateOperatorMsg) {
            if (!reply.getBooleanProperty("Success")) {
                throw new RemoteException("The operator's password was not saved for " + operator.getLoginID() + ".");
            }  
        } else if (reply instanceof TransportExceptionMsg) {
            throw new RemoteException("The operator's password was not saved for " + operator.getLoginID() + ".", ((TransportExceptionMsg) reply).getException());                                  
        }
    }
    
}
