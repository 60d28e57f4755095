/*
 * Adds lookup data for the site table to the shared list model: a state list, a property list and
 * a critical infrastructure category vector. It also keeps a status flag that starts as true.
 */
package org.drarimex.client.app.missionfolder.targetfolder.model;

import java.util.ArrayList;
import java.util.Vector;

import org.drarimex.client.app.missionfolder.targetfolder.model.common.ListModel;

/**
 *   This model will contain all the data required for the site table
 *   plus some extra information required for searching.  
 */
public class SiteListModel extends ListModel{
	private ArrayList stateList = new ArrayList();//states
	private ArrayList propertyUC  = new ArrayList();
	private Vector criticalIC = new Vector();
	private boolean newStatus = true;
    
	/**
	 * The Vector is copied into a new ArrayList, so later changes to the caller's Vector are not
	 * seen here, and a null argument throws NullPointerException; setPropertyUCList works the same
	 * way.
	 */
	public void setStateList(Vector set){ stateList = new ArrayList(set); }
	public ArrayList getStateList(){ return stateList; }
    
	public void setPropertyUCList(Vector set){ propertyUC = new ArrayList(set); }
	public ArrayList getPropertyUCList(){ return propertyUC; }

	/**
	 * Unlike the two list setters, this keeps the caller's Vector reference, so the caller and
	 * this model share the same Vector.
	 */
	public void setCriticalInfrastructureCategory(Vector set){ criticalIC = set; }
	public Vector getCriticalInfrastructureCategory(){ return criticalIC; }

	public boolean getStatusNew(){ return newStatus; }
	public void setStatusNew(boolean set){ newStatus = set; }
}
