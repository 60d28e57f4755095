/*
 * Declares the remote operations of the agent identification service, implemented on the server by
 * AgentIdSoapBindingImpl and on the client by the stub that AgentIdServiceLocator hands out. Every
 * method throws RemoteException, so callers must handle transport failures as well as empty or
 * null results. The name, value and condition lookups supply the pieces that a
 * SoapAgentSearchCriteria carries into searchSoapAgentNomenclaturesList, and a nomenclature result
 * leads to getSoapAgentRecordById.
 */
package org.drarimex.interopserver.services.agentId;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.drarimex.interopserver.beans.SimpleCOG;
import org.drarimex.interopserver.beans.agendId.SoapAgentNomenclatures;
import org.drarimex.interopserver.beans.agendId.SoapAgentPropertyName;
import org.drarimex.interopserver.beans.agendId.SoapAgentPropertyValue;
import org.drarimex.interopserver.beans.agendId.SoapAgentRecord;
import org.drarimex.interopserver.beans.agendId.SoapAgentSearchCriteria;
import org.drarimex.interopserver.beans.agendId.SoapAgentSymptomName;

public interface AgentId extends Remote {
    public String ping() throws RemoteException;
    public SimpleCOG[] getCogs() throws RemoteException;
    public SimpleCOG getMyCog() throws RemoteException;
    /**
     * Each argument is an optional filter; the server implementation passes nulls through
     * unchanged, and getSoapAgentNomenclatureList is this call with all six set to null.
     */
    public SoapAgentNomenclatures[] quickFindSoapAgentNomenclatureList(java.lang.String agentName, java.lang.String caseRegNumber, java.lang.String agentEC, java.lang.String agentRTECS, java.lang.String agentNumberUN, java.lang.String agentAnyIdentification) throws RemoteException;
    public SoapAgentNomenclatures[] getSoapAgentNomenclatureList() throws RemoteException;
    /**
     * isObservable and the property name narrow the conditions returned for that property.
     */
    public java.lang.String[] searchAgentPropertyConditionList(boolean isObservable, java.lang.String searchPropertyName, java.lang.String searchPropertyCondition) throws RemoteException;
    public SoapAgentPropertyName[] searchAgentPropertyNameList(boolean isObservable) throws RemoteException;
    public SoapAgentPropertyValue[] searchAgentPropertyValueList(boolean isObservable, java.lang.String searchPropertyName) throws RemoteException;
    public SoapAgentSymptomName[] searchAgentSymptomNameList(boolean isObservable) throws RemoteException;
    public java.lang.String[] searchAgentSymptomValueList(boolean isObservable, java.lang.String searchPropertyName) throws RemoteException;
    public SoapAgentNomenclatures[] searchSoapAgentNomenclaturesList(SoapAgentSearchCriteria[] searchCriterias) throws RemoteException;
    /**
     * The id travels as text, but the server implementation parses it as a Long, so it must be
     * numeric.
     */
    public SoapAgentRecord getSoapAgentRecordById(java.lang.String agentIdSoapId) throws RemoteException;
}
