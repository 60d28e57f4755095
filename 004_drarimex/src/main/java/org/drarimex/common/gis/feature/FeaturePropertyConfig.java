package org.drarimex.common.gis.feature;

/**
 * One configured column of a feature type: its name, the alias its value is keyed by, its type
 * and whether it is part of the primary key.
 */
public class FeaturePropertyConfig {

	String name;
	String alais;
	String type;
	boolean primaryKey;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlais() {
		return alais;
	}

	public void setAlais(String alais) {
		this.alais = alais;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(Boolean primaryKey) {
		this.primaryKey = primaryKey.booleanValue();
	}
}
