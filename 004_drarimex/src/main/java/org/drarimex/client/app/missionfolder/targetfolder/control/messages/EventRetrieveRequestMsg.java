/*
 * Request type the translator creates for action 4, fetching a single event.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.messages;

public class EventRetrieveRequestMsg extends EventRequestMsg {

}
