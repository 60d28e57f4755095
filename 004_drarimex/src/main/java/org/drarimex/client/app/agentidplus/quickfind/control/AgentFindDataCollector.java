package org.drarimex.client.app.agentidplus.quickfind.control;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.drarimex.client.app.agentidplus.common.control.ViewDataCollector;
import org.drarimex.client.app.agentidplus.common.control.exception.CMISApplicationException;
import org.drarimex.client.app.agentidplus.common.control.exception.CMISSystemException;
import org.drarimex.interopserver.beans.agendId.SoapAgentNomenclatures;
import org.drarimex.transport.msg.TransportMsg;

/**
 * ViewDataCollector subclass allows quick find nomenclature data to be collected by
 * the ViewController
 *
 */
public class AgentFindDataCollector extends ViewDataCollector
{

  /**
   * updateViewData
   * @param p_msg TransportMsg
   * @throws CMISApplicationException
   * @throws CMISSystemException
   * @return Iterator
   */
  public Iterator updateViewData( TransportMsg p_msg ) throws CMISApplicationException, CMISSystemException
  {
    // Returns the session keys that changed, so the view knows which data to refresh.
    try
    {
      // extract the message payload
      Object content = p_msg.getContent();
      // A null payload means nothing matched. Drop the previous result list so the view cannot
      // show stale hits, then report it as an application error.
      if( content == null )
      {
        // no results found from search
        session.removeAttribute( "quickfind_soap_agent_nomenclatures_list" );
        throw new CMISApplicationException( "No records found." );
      }
      else if( !(content instanceof SoapAgentNomenclatures[]) )
      {
        // Any payload other than a SoapAgentNomenclatures array is a system error, even an empty
        // one of another type.
        throw new CMISSystemException( new StringBuffer().append("Reply message must have a SoapAgentNomenclatures[] content type.  Type supplied is: ").append(content.getClass().getName()).toString() );
      }

		// store the result set
		session.setAttribute( "quickfind_soap_agent_nomenclatures_list", content );
      // notify the view that the data model had been updated
      Collection resultKeys = new ArrayList();
      resultKeys.add( "quickfind_soap_agent_nomenclatures_list" );
      return resultKeys.iterator();
    }
    catch( CMISSystemException e )
    {
      // Rethrow unchanged so the catch-all below does not turn it into a system error.
      throw e;
    }
    catch( CMISApplicationException e )
    {
      throw e;
    }
    catch( Exception e )
    {
      // Anything else, such as a failure while storing in the session, is reported as a system
      // error.
      throw new CMISSystemException( new StringBuffer().append("Unexpected exception:  ").append(e.toString()).toString() );
    }
  } // updateViewData


} // AgentFindDataCollector
