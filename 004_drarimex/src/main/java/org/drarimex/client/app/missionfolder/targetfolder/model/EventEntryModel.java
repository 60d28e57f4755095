/*
 * Event entry model that adds nothing to the fields of the shared EntryModel.
 */
package org.drarimex.client.app.missionfolder.targetfolder.model;

import org.drarimex.client.app.missionfolder.targetfolder.model.common.EntryModel;

public class EventEntryModel extends EntryModel {

}
