/*
 * Request type the translator creates for action 1, fetching references for listed models.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.messages;

public class EventRetrieveAllRequestMsg extends EventRequestMsg {

}
