/*
 * Site contacts request; a SiteRequestMsg subtype that declares nothing itself.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.messages;

public class SiteContactsRequestMsg extends SiteRequestMsg {
}
