/*
 * Marks event contact requests as their own EventRequestMsg type, with no added members.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.messages;

public class EventContactsRequestMsg extends EventRequestMsg {

}
