package org.drarimex.client.app.agentidplus.search.control;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.drarimex.client.app.agentidplus.common.control.ViewDataCollector;
import org.drarimex.client.app.agentidplus.common.control.exception.CMISApplicationException;
import org.drarimex.client.app.agentidplus.common.control.exception.CMISSystemException;
import org.drarimex.transport.msg.TransportMsg;

/**
 * <p> AgentSearchDataCollector.java <p>
 * <p> This class collects the data returned in responses and puts them in the
 * session.  It is also responsible  for retrieving
 * and removing data from the session based on the needs of the presentation logic.
 * <p>
 *
 * <p>This class is tightly connected to the application business logic.  If you
 * make any changes to the business logic, please update the data that is being
 * maintained within this class accordingly.
 * <p>
 */
public class AgentSearchDataCollector extends ViewDataCollector {

  /**
   * Only the first non-null property is stored, checked in the order names, values, conditions,
   * list. The iterator yields the updated view key, or nothing if no property matched.
   */
  public Iterator updateViewData(TransportMsg msg)
      throws CMISApplicationException, CMISSystemException
  {
    try
    {
      Collection views = new ArrayList();


      //Each search stage clears the data of the stages that follow it.
      if (msg.getObjectProperty("search_criteria_names") != null) {
        // The stages run in the order names, values, conditions, list. Storing a stage removes
        // every later stage so no stale data from an earlier search remains.
        session.setAttribute("search_criteria_names", msg.getObjectProperty("search_criteria_names"));
        //clean up
        session.removeAttribute("search_criteria_values");
        session.removeAttribute("search_criteria_conditions");
        session.removeAttribute("search_soap_agent_nomenclatures_list");

        views.add("search_criteria_names");
      }

     else if (msg.getObjectProperty("search_criteria_values") != null) {
        session.setAttribute("search_criteria_values", msg.getObjectProperty("search_criteria_values"));
        //clean up
        session.removeAttribute("search_criteria_conditions");
        session.removeAttribute("search_soap_agent_nomenclatures_list");

        views.add("search_criteria_values");
      }

      else if (msg.getObjectProperty("search_criteria_conditions") != null) {
        session.setAttribute("search_criteria_conditions", msg.getObjectProperty("search_criteria_conditions"));
        //clean up
        session.removeAttribute("search_soap_agent_nomenclatures_list");

        views.add("search_criteria_conditions");
      }

      else if (msg.getObjectProperty("search_soap_agent_nomenclatures_list") != null){
        // The result list is the last stage, so nothing follows it to clear.
        session.setAttribute("search_soap_agent_nomenclatures_list", msg.getObjectProperty("search_soap_agent_nomenclatures_list"));
        views.add("search_soap_agent_nomenclatures_list");
      }


      return views.iterator();
    }catch(CMISSystemException cse)
    {
      throw cse;
    }catch(Exception e){
      // Any other failure, including a session error, is wrapped so callers only see the two
      // declared exception types.
      throw new CMISSystemException("Unexpected exception:  " + e.toString());
    }
  }
}
