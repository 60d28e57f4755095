/*
 * Request type the translator creates for action 2 to save an event.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.messages;

public class EventSaveRequestMsg extends EventRequestMsg {

}
