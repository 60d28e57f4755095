package org.drarimex.client.app.agentidplus.archive.control;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.drarimex.client.app.agentidplus.common.control.ViewDataCollector;
import org.drarimex.client.app.agentidplus.common.control.exception.CMISApplicationException;
import org.drarimex.client.app.agentidplus.common.control.exception.CMISSystemException;
import org.drarimex.client.app.agentidplus.common.model.DesktopMessage;
import org.drarimex.transport.msg.TransportMsg;

/**
 * The <code>AgentArchiveDataCollector</code>
 * This class has methods for the retrieval of data related to the agent archival data from the CMIS message
 * and place this data in the session attributes.
 */
public class AgentArchiveDataCollector extends ViewDataCollector
{	
  /**
   * finds the result related to the various agent archive actions and returns the keys of the records 
   * associated with this action in the CMIS message
   *
   * @param msg The <code>TransportMsg</code> object that contains the result data from the archive service.
   * @exception CMISApplicationException Thrown if no archive result is found in the message.
   * @exception CMISSystemException      Thrown if an unexpected internal error occurs
   *
   * @return an <code>Iterator</code> object that contains the keys of the data that has been placed in the 
   *         session attributes.
   */
  public  Iterator updateViewData(TransportMsg msg) throws CMISApplicationException, CMISSystemException
  {
  	try
  	{
      // create a collection that stores the keys used for data stored in the session.
      Collection keys = new ArrayList();
   
   
      // Get the save result
      Object result = msg.getObjectProperty("save_soap_agent_record_result");
      
      // Only the first result found is handled, checked in the order save, then delete, then list,
      // so a message carrying several results reports just one.
      if(result != null)
      {
      	// The property must be a Boolean; any other type raises ClassCastException, which the last
      	// catch rewraps as a CMISSystemException.
      	boolean savedbool = ((Boolean) result).booleanValue();
      		
      	// Successful save and delete both pass 93; their failures pass different codes, 91 for
      	// save and 90 for delete.
      	if(savedbool == true)
      		new DesktopMessage(session, 93,"You have successfully saved this chemical agent report.", 
      		            "Save");
      	else
      		new DesktopMessage(session, 91,"An error occurred saving this chemical agent report. \nThis may be because you have stored the limit of ten chemical agent reports.", 
      		            "Save");
      		     	
      	// The key is added whether the save succeeded or failed.
      	keys.add("DesktopMessage");
      }
      else
      {
      	 result = msg.getObjectProperty("delete_soap_agent_record_result");
      	 
      	 if(result != null)
          {
          	boolean savedbool = ((Boolean) result).booleanValue();
          	
          	if(savedbool == true)
          		new DesktopMessage(session, 93,"You have successfully deleted this chemical agent report.", 
          		            "Delete");
          	else
          		new DesktopMessage(session, 90,"An error occurred deleting this chemical agent report.", 
          		            "Delete");
          		     	
          	keys.add("DesktopMessage");
          }
          else
          {
          	 result = msg.getObjectProperty("archived_soap_agent_nomenclatures_list");
          	 
          	 if(result != null)
          	 {
          	 	// The list is stored under the same name it arrived under, and that name is also
          	 	// the returned key.
          	 	session.setAttribute("archived_soap_agent_nomenclatures_list", result);
          	 	keys.add("archived_soap_agent_nomenclatures_list");
          	 }
          }
      }
      
     
        
      // if no archive result is present in the message, an exception is thrown. 
      if (result == null)
	    {
	      // Each branch reassigns result, so it is null here only when none of the three
	      // properties was present.
	      throw new CMISApplicationException("AgentArchiveDataCollector updataViewData(): = No Agent Archive Result Found.");
	    }
   
      // return the keys of the stored data as an Iterator
      return keys.iterator();
    }
    catch (CMISSystemException cse)
    {
      // Rethrown unchanged so the generic catch below does not rewrap it.
      throw cse;
    }
    catch (CMISApplicationException cae)
    {
    	throw cae;
    }
    catch (Exception e)
    {
      // Any other failure, such as a bad cast, becomes a CMISSystemException carrying the original
      // text.
      throw new CMISSystemException("AgentFindViewDataCollector updataViewData() : = Unexpected exception, " + e.toString());
    }
  }
   
 
}
