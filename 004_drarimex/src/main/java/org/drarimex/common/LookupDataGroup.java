package org.drarimex.common;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class holds a set of lookup values for a lookup data name.
 * It could be something like "gender" which could have no sex, male
 * and female.
 */

public class LookupDataGroup 
	implements Serializable {
	
	String groupName = null;
	Vector vLookups = null;

	public LookupDataGroup(String groupName) {
		this.groupName = groupName;
	}

	public String getName() {
		return groupName;
	}
	
	public Vector getLookups() {
		return vLookups;
	}
	
	public void setLookups(Vector vLookups) {
		this.vLookups = vLookups;
	}
}
