package org.drarimex.client.app.missionfolder.targetfolder.model;

import java.util.ArrayList;
import java.util.Vector;

import org.drarimex.client.app.missionfolder.targetfolder.model.common.ListModel;

/**
 * 
 *   This model will contain all the data required for the event table
 *   plus some extra information required for searching.  
 */
public class EventListModel extends ListModel {
	private ArrayList categoryList = new ArrayList();
	private boolean status_new = true;

	public EventListModel() {
		super();
	}

	public void setCategoryList(Vector vector) {
		// Copies the given Vector into a new ArrayList, so later changes to the caller's Vector do
		// not reach this list; a null Vector throws NullPointerException.
		categoryList = new ArrayList(vector);
	}

	/**
	 * Returns the stored list itself, so callers can change it in place.
	 */
	public ArrayList getCategoryList() {
		return categoryList;
	}

	public boolean getStatusNew() {
		return status_new;
	}

	public void setStatusNew(boolean set) {
		status_new = set;
	}
		
}
