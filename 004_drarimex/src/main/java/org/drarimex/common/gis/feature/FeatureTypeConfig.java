package org.drarimex.common.gis.feature;

import java.util.ArrayList;
import java.util.Collection;

public class FeatureTypeConfig {

	String featureName;
	String tableName;
	String srs;
	IFeatureBuilder builder;
	Class bean;
	Collection properties;
	String constraint;
	
	public FeatureTypeConfig(){
		 properties = new ArrayList();
	}
	
	
	/**
	 * Creates a fresh builder of the same class as the template through its public no-arg
	 * constructor. Source content and geometry cache are not copied and must be set by the caller.
	 * Returns null if creation fails.
	 */
	public IFeatureBuilder createNewFeatureBuilder(){

		IFeatureBuilder b = null;

		try {
			b = (IFeatureBuilder) builder.getClass().newInstance();
			// workaround clients have to set the geometry cache

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return b;
	}
	
	/**
	 * @return Returns the bean.
	 */
	public Class getBean() {
		return bean;
	}

	/**
	 * @return Returns the builder.
	 */
	public IFeatureBuilder getBuilder() {
		return builder;
	}


	/**
	 * @return Returns the featureName.
	 */
	public String getFeatureName() {
		return featureName;
	}

	/**
	 * @return Returns the properties.
	 */
	public Collection getProperties() {
		return properties;
	}
	
	/**
	 * @return Returns the srs.
	 */
	public String getSrs() {
		return srs;
	}
	
	/**
	 * @return Returns the tableName.
	 */
	public String getTableName() {
		return tableName;
	}

	public String getConstraint(){
		return constraint;
	}
	
	/**
	 * @param bean The bean to set.
	 */
	public void setBean(Class bean) {
		this.bean = bean;
	}

	/**
	 * @param builder The builder to set.
	 */
	public void setBuilder(IFeatureBuilder builder) {
		this.builder = builder;
	}


	/**
	 * @param featureName The featureName to set.
	 */
	public void setFeatureName(String featureName) {
		this.featureName = featureName;
	}

	/**
	 * @param properties The properties to set.
	 */
	public void setProperties(Collection properties) {
		this.properties = properties;
	}

	/**
	 * @param srs The srs to set.
	 */
	public void setSrs(String srs) {
		this.srs = srs;
	}

	/**
	 * @param tableName The tableName to set.
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	public void setConstraint(String constraint){
		this.constraint = constraint;
	}

}
