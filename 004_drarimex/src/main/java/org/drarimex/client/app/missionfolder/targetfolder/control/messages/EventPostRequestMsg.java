/*
 * An event post request typed under SiteRequestMsg, declaring no members itself.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.messages;

public class EventPostRequestMsg extends SiteRequestMsg {

}
