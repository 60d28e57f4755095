package org.drarimex.interopserver.client.beans.beanEditor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyDescriptor;
import java.util.Vector;

/**
 * This class is a placeholder for a bean being introspected on.
 * 
 */
public class Wrapper {

	Object bean;
	String beanLabel;
	/**
	 * Listeners receive "bean" events from setBean and "property" events from addChangedProperty.
	 */
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);
	/**
	 * Created lazily by getChangedProperties, so it is never null to callers.
	 */
	private transient Vector changedProperties;

	public Wrapper(Object bean) {
		setBean(bean);
	}

	/**
	 * constructor
	 */
	public Wrapper() {
	}

	/**
	 * Set the bean, update its label and fire a "bean" property change.
	 * A null bean is ignored.
	 * 
	 * @param bean
	 *            new bean
	 */
	public void setBean(Object bean) {
		// A null bean keeps the current bean and label, and no event fires.
		if (bean == null)
			return;

		Object old = getBean();
		this.bean = bean;

		// Calculate the bean's label.
		String label = getBean().getClass().getName();
		// Keeps the part after the last dot. For example, "org.x.MyClass" gives "MyClass", and a
		// nested "Outer$Inner" keeps the dollar sign.
		int ind = label.lastIndexOf(".");
		if (ind >= 0)
			label = label.substring(ind + 1);
		setBeanLabel(label);

		changes.firePropertyChange("bean", old, bean);
	}

	/**
	 * getter for bean.
	 * 
	 * @return Object - the bean
	 */
	public Object getBean() {
		return bean;
	}

	/**
	 * Set display label for bean
	 */
	public void setBeanLabel(String beanLabel) {
		this.beanLabel = beanLabel;
	}

	/**
	 * getter for beanLabel
	 * 
	 * @return String - the bean label
	 */
	public String getBeanLabel() {
		return beanLabel;
	}

	/**
	 * Set the vector of changedProperties
	 * 
	 * @param prop
	 *            the vector of changed properties
	 */
	public void setChangedProperties(Vector prop) {
		// Replaces the list. Passing null makes the next get start a new empty one.
		changedProperties = prop;
	}

	/**
	 * Get the Vector of changedProperties
	 * 
	 * @return Vector - the vector of properties which were changed.
	 */
	public Vector getChangedProperties() {
		if (changedProperties == null)
			changedProperties = new Vector();
		return changedProperties;
	}

	/**
	 * Add a property to the changedProperties Vector
	 * 
	 * @param prop
	 *            changed property
	 */
	public void addChangedProperty(PropertyDescriptor prop) {
		// Duplicates are allowed; each call appends one entry.
		getChangedProperties().addElement(prop);
		changes.firePropertyChange("property", null, prop);
	}

	/**
	 * add a property change listener
	 * 
	 * @param p
	 *            new property change listener
	 */
	public void addPropertyChangeListener(PropertyChangeListener p) {
		changes.addPropertyChangeListener(p);
	}

	/**
	 * remover methods
	 * 
	 * @param p
	 *            current property change listener
	 */
	public void removePropertyChangeListener(PropertyChangeListener p) {
		changes.removePropertyChangeListener(p);
	}
}
