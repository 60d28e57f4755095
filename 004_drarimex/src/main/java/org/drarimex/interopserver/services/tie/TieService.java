package org.drarimex.interopserver.services.tie;

/**
 * <P>This interface exposes the web service for the TIESoapBinding.</p>
 * 
 * <p>See TieServiceLocator for the actual implementation.</p>
 * 
 * <p>These classes build on the Apache Axis framework.
 */
public interface TieService extends javax.xml.rpc.Service
{
   /**
    * The endpoint address of the Tie service.
    * @return  String 
    */
   public java.lang.String getTieAddress();

   /**
    * This method creates a Tie that communicates with the web service.
    * 
    * @return Tie stub for the web service.
    *
    * @exception javax.xml.rpc.ServiceException 
    */
    public Tie getTie() throws javax.xml.rpc.ServiceException;

   /**
    * This method creates a Tie that communicates with the web service.
    * 
    * @return a Tie stub for the web service.
    *
    * @param portAddress java.net.URL to the end point for the service
    * @exception javax.xml.rpc.ServiceException 
    */
    public Tie getTie(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
