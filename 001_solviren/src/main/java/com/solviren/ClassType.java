package com.solviren;

import java.io.Serializable;

public class ClassType implements Serializable{

/**
 * The version of the map class.
 */
	long m_lVersion;     
/**
 * The name of the map class.
 */
	String m_sClassName; 

/**
 * Constructor (default).
 */
	public ClassType() {
		// The default is an empty name at version 0.
		init("", 0);
	}
/**
 * Initializes the classtype object.
 * @param classname The name of the class.
 * @param version The version of the class.
 */
	public void init(String classname, long version) {
		m_lVersion = version;
		m_sClassName = classname;
	}
/**
 * Gets the name of the class.
 * @return The name of the class.
 */
	public String getClassName() {
		return m_sClassName;
	}
    /**
     * Gets the version number of the class.
     * @return The version number as a long.
     */
	public long getVersion() {
		return m_lVersion;
	}

	public String getClassNameWithVersion() {
		String tmp = m_sClassName;
		// The version suffix is added only when the version is above 0. "BestFit" at version 2
		// gives "BestFit.2", and at version 0 just "BestFit". CatToDTMapCollection strips this
		// suffix when peeking.
		if(m_lVersion > 0) {
			tmp += ".";
			tmp += new Long(m_lVersion).toString();
		}
		return tmp;
	}
}
