/*
 * Shared base for the table models: a Vector of TargetFolderType rows and a Vector of attributes.
 * The getters return the live Vectors, and rows are appended with addToList or swapped by id with
 * updateList.
 */
package org.drarimex.client.app.missionfolder.targetfolder.model.common;

import java.util.Iterator;
import java.util.Vector;

import org.drarimex.client.app.missionfolder.targetfolder.view.TargetFolderType;

public abstract class ListModel {
	private Vector oList = new Vector();
	private Vector oAttributes = new Vector();

	public ListModel() {
				super();
	}
	
	public ListModel(Vector vector) {
		super();
		oList = vector;
	}

	public void setList(Vector newList) {
		oList = newList;
	}

	public Vector getList() {
		return oList;
	}

	public void setAttributes(Vector newAttributes) {
		oAttributes = newAttributes;
	}

	public Vector getAttributes() {
		return oAttributes;
	}

	public void addToList(TargetFolderType newTargetFolderType) {
		oList.add(newTargetFolderType);
	}

	/**
	 * Replaces the list entry that has the same id as the given item.
	 * @param tft TargetFolderType
	 */
	public void updateList(TargetFolderType tft) {
		
		// A null item throws NullPointerException here. The scan puts the new item at the index of
		// the first entry with an equal id, so ids [5, 7, 9] updated with id 7 become [5, new, 9].
		// If no id matches, the list is left unchanged.
		long tftId = tft.getId();
		
		TargetFolderType eventTFT = null;
		int index = 0;
		for( Iterator i = oList.iterator(); i.hasNext(); ) {
			eventTFT = (TargetFolderType)i.next();
			if( eventTFT.getId() == tftId ) {
				oList.removeElementAt(index);
				oList.add(index, tft);
				// Leaving the loop right after the change is required, because the Vector's
				// fail-fast iterator would throw ConcurrentModificationException on the next call.
				break;
			}
			++index;
		}		
	}
}
