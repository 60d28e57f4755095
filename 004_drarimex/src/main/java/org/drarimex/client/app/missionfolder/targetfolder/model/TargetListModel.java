/*
 * Adds vectors of primary targets and threat types for the target table to the shared list model.
 * The one-argument constructor adopts the caller's vector as the main list, and the setters keep
 * the references they are given.
 */
package org.drarimex.client.app.missionfolder.targetfolder.model;

import java.util.Vector;

import org.drarimex.client.app.missionfolder.targetfolder.model.common.ListModel;

public class TargetListModel extends ListModel {
	private Vector primaryTargets = new Vector();
	private Vector threatType = new Vector();

public TargetListModel() {
	super();
}

public TargetListModel(Vector vector) {
	super(vector);
}


		
	public void setPrimaryTargets(Vector vector){ primaryTargets = vector; }
	public Vector getPrimaryTargets(){ return primaryTargets; }

	public void setThreatTypes(Vector vector){ threatType = vector; }
	public Vector getThreatTypes(){ return threatType; }

}
