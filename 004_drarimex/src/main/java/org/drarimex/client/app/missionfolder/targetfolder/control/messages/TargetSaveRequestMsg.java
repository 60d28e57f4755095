/*
 * Target save request; a TargetRequestMsg subtype that declares nothing itself.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.messages;

public class TargetSaveRequestMsg extends TargetRequestMsg {

}
