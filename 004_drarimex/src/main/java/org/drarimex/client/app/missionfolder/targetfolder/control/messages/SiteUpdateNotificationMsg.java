/*
 * Site change notice, typed as an UpdateNotificationMsg with no added members.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.messages;

import org.drarimex.transport.msg.UpdateNotificationMsg;

public class SiteUpdateNotificationMsg extends UpdateNotificationMsg {

}
