package org.drarimex.interopserver.client.beans.beanEditor;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.Beans;
import java.beans.Customizer;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.beans.PropertyVetoException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import org.drarimex.interopserver.beans.Address;
import org.drarimex.interopserver.beans.USStateCodeType;
import org.drarimex.interopserver.services.common.Util;


/**
 * A PropertySheetPanel allows you to visually manipulate and
 * introspect the properties of an arbitrary bean or object.
 * 
 * This is a raw implementation of a simple property sheet which
 * does little other than simply edit JavaBeans with readable
 * and hopefully correctly implemented properties, and without
 * undue side effects.
 */
public class PropertySheetPanel extends JPanel {
	//GUI
	private JPanel propPanel;
	private JScrollPane scrollPane;
	
	private Object target;
	private Wrapper targetWrapper;
	private PropertyEditor[] editors;
	private JLabel[] labels;
	private PropertyDescriptor[] properties;
	private Object[] values;
	private JComponent[] views;
	
	private static Class stringClass,
		calendarClass,
		jComponentClass,
		jFrameClass,
		calendarEditorClass;

	/**
	 * PropertySheetPanel constructor
	 */
	public PropertySheetPanel(Wrapper targetWrapper) {
		// init must run first: it sets the GridBagLayout that addToForm relies on, and it
		// registers the Calendar editor before any editor lookup.
		init();
		setTargetWrapper(targetWrapper);
	}
	
	/**
	 * PropertySheetPanel constructor
	 */
	public PropertySheetPanel(Object target) {
		init();
		setTargetWrapper(new Wrapper(target));
	}
	
	/**
	 * getter for target
	 */
	public Object getTarget() { return target; }
	
	/**
	 * getter for targetWrapper
	 */
	public Wrapper getTargetWrapper() { return targetWrapper; }

	/**
	 * main method
	 */
	public static void main(String[] args) {
		try {
			UIManager.setLookAndFeel(new KunststoffLookAndFeel());
		} catch(Exception ex) {ex.printStackTrace();} 
		
		MyClass bean = new MyClass();
		Address address = new Address();
		address.setStateCode(USStateCodeType.VA);
		bean.setAddress(address);
		
		PropertySheetPanel panel = new PropertySheetPanel(bean);
		JFrame frame = (JFrame)Util.findComponentAncestor(null, jFrameClass == null ? (jFrameClass = loadClass("javax.swing.JFrame")) : jFrameClass);
		PropertyDialog dlg = new PropertyDialog(frame, panel, null);
		
		Vector changedProperties = panel.getTargetWrapper().getChangedProperties();
		PropertyDescriptor temp;
		
		// Every successful setter call adds an entry, so a property edited twice is printed twice.
		for (Object obj : changedProperties) {
			temp = (PropertyDescriptor)obj;
			System.out.println("property \"" + temp.getDisplayName() + "\" changed ");
		}
		dlg.dispose();
		System.exit(0);
	}
	
	/**
	 * Set a customizer for the property sheet.  The customizer is "hooked up"s
	 * to send "propertySet" changes back to the EditedAdaptor which is responsible
	 * for updating the property sheet when the edited object is manipulated from
	 * the customizer's point of view.
	 *
	 *@param cust  the PropertiesEditor associated with the edited Java Bean
	 */
	synchronized  void setCustomizer(Customizer cust) {
		// A null customizer is ignored.
		if (cust != null)
			cust.addPropertyChangeListener (new EditedAdaptor(this));
	}

	/**
	 * Set a new Java Bean for the property sheet to introspect.  The
	 * property listener is added to the property sheet panel to listen
	 * for property changes to the edited bean. <P>
	 *
	 *@param targetWrapper  the wrapper of the new Java Bean to introspect
	 */
	synchronized  void setTargetWrapper(Wrapper targetWrapper) {
		this.targetWrapper = targetWrapper;
		// targetWrapper must be non-null. A null bean returns before removeAll, so the rows of the
		// previous bean stay on screen.
		this.target = targetWrapper.getBean();
		PropertyEditor editor = null;
		PropertyText text;
		EditedAdaptor adaptor;

		// If we're set null, do nothing
		if (this.target == null)
			return;

		
		getPropPanel().removeAll();
		
		// Strings and Longs are edited as one value instead of being introspected. Their editor's
		// change events come back through wasModified, which replaces target with the new value.
		if (this.target.getClass().isPrimitive() ||
				this.target instanceof String || 
				this.target instanceof Long) {

			adaptor = new EditedAdaptor(this);

			if (this.target instanceof String)
				editor = PropertyEditorManager.findEditor(String.class);
			if (this.target instanceof Long)
				editor = PropertyEditorManager.findEditor(Long.class);

			// A one-element array, so wasModified finds this editor at index 0.
			this.editors = (PropertyEditor[])Array.newInstance(PropertyEditor.class, 1);
			this.editors[0] = editor;
			editor.setValue(this.target);
			editor.addPropertyChangeListener(adaptor);
			text = new PropertyText(editor);
			addToForm(0, new JLabel(targetWrapper.getBeanLabel()), text);
			return;
		}

		// Otherwise, introspect the target.  If unable to, print an error
		try {
			this.properties =
				Introspector.getBeanInfo(this.target.getClass()).getPropertyDescriptors();
		} catch (IntrospectionException ex) {
			error("PropertySheet: Couldn't introspect", ex);
			return; 
		}
		// These arrays run parallel to properties, by descriptor index. Entries for properties
		// that get no row stay null.
		this.editors = (PropertyEditor[])Array.newInstance(PropertyEditor.class,
				this.properties.length);
		this.values = new Object[this.properties.length];
		this.views = new JComponent[this.properties.length];
		this.labels = new JLabel[this.properties.length];

		addBeanProperties();
	}
	
	/**
	 * Indicate that state of a property has changed.
	 * Iterate the properties to find which changed, then
	 * update them on screen and in the target.
	 *
	 *@param ev property change event object
	 */
	synchronized  void wasModified(PropertyChangeEvent ev) {
		PropertyEditor editor;
		Object value, propVal;
		PropertyDescriptor prop;
		Method setter, getter;
		int i;
		boolean found = false;

		editor = null;
		if (ev.getSource() instanceof PropertyEditor)
			editor = (PropertyEditor)ev.getSource();

		// If the source is one of our children, we know exactly what
		// to do.
		if (editor != null && this.editors != null) {
			// The event source is matched by identity, so index i ties the editor to its
			// descriptor, value, and view.
			for (i = 0; i < this.editors.length; i++) {
				if (this.editors[i] == editor) {
					found = true;

					if (this.target instanceof String)
						this.target = editor.getValue();
					else if (this.target instanceof Long)
						this.target = editor.getValue();

					if (this.properties != null) {
						prop = this.properties[i];
						value = editor.getValue();

						this.values[i] = value;
						setter = prop.getWriteMethod();
						try {
							Object[] value2 = new Object[1];
							value2[0]=value;
							setter.invoke(this.getTargetWrapper().getBean(), 
									value2);
							this.getTargetWrapper().addChangedProperty(prop);
						} catch (InvocationTargetException ex) {
							// A veto is only logged. values[i] already holds the rejected value,
							// so the refresh loop below sees the getter's value differ and resets
							// the editor to it.
							if (ex.getTargetException() instanceof PropertyVetoException) {
								System.err.println("WARNING: Vetoed; reason is: "
										+ ex.getTargetException().getMessage());
							} else
								error("InvocationTargetException while updating "
										+ prop.getName(), ex.getTargetException());
						} catch (Exception ex) {
							error("Unexpected exception while updating " + prop.getName(),
									ex);
						}

						if (this.views[i] != null)
							this.views[i].repaint();
					}
					break;
				}
			}
		}
		// Update all the fields in our property sheet.
		if (this.properties != null) {
			// Every property is re-read because one setter may change others. A failing or missing
			// getter counts as a null value.
			for (i = 0; i < this.properties.length; i++) {
				prop = this.properties[i];
				propVal = null;
				try {
					getter = prop.getReadMethod();
					value = getter.invoke(getTargetWrapper().getBean(), new Object[0]);
					propVal = value;
				} catch (Exception ex) {
					propVal = null;
				}

				// Values that are unchanged, by identity or equals, are skipped so their editors
				// are not reset.
				if (propVal == this.values[i]
						|| (propVal != null
						&& this.values[i] != null
						&& propVal.equals(this.values[i])))
					continue;

				this.values[i] = propVal;

				// Reset the value of an existing editor and repaint its view.
				if (this.editors[i] != null) {
					this.editors[i].setValue(propVal);
					if (this.views[i] != null)
						this.views[i].repaint();
				}
			}
		}
		// A JComponent bean is repainted so its new state shows.
		if (Beans.isInstanceOf(getTargetWrapper().getBean(), 
				jComponentClass == null ? (jComponentClass = loadClass("javax.swing.JComponent")) : jComponentClass))
			((JComponent)Beans.getInstanceOf(getTargetWrapper().getBean(), 
					jComponentClass == null ? (jComponentClass = loadClass("javax.swing.JComponent")) : jComponentClass))
					.repaint();
	}
	private JPanel getPropPanel() {
		if(propPanel == null) {
			propPanel = new JPanel();
		}
		return propPanel;
	}
	private JScrollPane getScrollPane() {
		if(scrollPane == null) {
			scrollPane = new JScrollPane(getPropPanel());
		}
		return scrollPane;
	}
	/**
	 * Extract the relevant manipulatable properties
	 * from the target bean and add them to the form.
	 *
	 */
	private void addBeanProperties() {
		EditedAdaptor ea = new EditedAdaptor(this);
		int row = 0;
		for (int ii = 0; ii < this.properties.length; ii++) {
			row = addBeanProperty(ea, row, ii);
		}
	}

	/**
	 * Adds a property and increments the row number.
	 *@param ea EditedAdaptor - contains properties of fields
	 *@param row the row number
	 *@param ii the index in loop
	 *@return the next free row number
	 */
	private int addBeanProperty(EditedAdaptor ea, int row, int ii){
		// row counts only rows actually added, so the grid has no gaps. ii indexes the parallel
		// arrays.
		PropertyDescriptor prop = this.properties[ii];
		String propName = prop.getDisplayName();
		JComponent view;
		// Only visible, non-expert properties with both a getter and a setter get a row.
		if (prop.isHidden() || prop.isExpert())
			return row;
		Class type = prop.getPropertyType();
		Method getter = prop.getReadMethod();
		Method setter = prop.getWriteMethod();
		if (getter == null || setter == null)
			return row;
		Object value = null;
		Object initialValue;
		PropertyEditor pe;

		try {
			// get the current value
			
			Object[] void1 = new Object[0];
			Method getMeth = getter;
			Object value1 = getMeth.invoke(target,void1);
			initialValue = value1;
			value = initialValue;
			this.values[ii] = value;

			// create
			pe = null;
			// An editor class named by the descriptor is preferred. If it cannot be instantiated,
			// PropertyEditorManager is asked instead.
			Class ec = prop.getPropertyEditorClass();
			
			if (ec != null) {
				try {
					pe = (PropertyEditor)ec.newInstance();
				} catch (Exception ex) {
					// Drop through
				}
			}
			if (pe == null)
				pe = PropertyEditorManager.findEditor(type);
			// With no value and no editor, a default value is built and written back through the
			// setter. A type without a usable no-arg constructor throws, and the property is
			// skipped below.
			if (value == null && pe == null) {
				boolean proceed = true;

				if (type.isArray()) {
					String typeName = type.getName();

					if (typeName.endsWith(";") && typeName.startsWith("[L")) {
						// For example, "[Ljava.lang.String;" gives "java.lang.String", and value
						// becomes a zero-length String array.
						String componentTypeName = typeName.substring(2, typeName.length() - 1);
						value = null;
						try {
							value = Array.newInstance(Class.forName(componentTypeName), 0);
						} catch (ClassNotFoundException ex) {
							ex.printStackTrace();
						}
					} else if (typeName.equals("[I")) {
						// int arrays are left unset
						proceed = false;
					} else {
						System.err.println("Warning: Unsupported primitive array item \""
								+ propName + "\".  Skipping.");
						return row;
					}
				} else {
					value = type.newInstance();
				}

				// Record the new value unless the property is left unset.
				if (proceed) {
						setter.invoke(target, new Object[] {value});
				}
			}

			// If we still didn't find an editor, try to fall back on a BeanEditor
			if (pe == null)
				pe = new BeanEditor();

			// If we still didn't find one, it's probably that a java.* bean
			// has a property of a type that doesn't have a property editor
			// assigned to it.  If we're not in java.*, we report this.
			if (pe == null) {
				if (this.properties[ii].getReadMethod().getDeclaringClass().getName().indexOf("java.") != 0) {
					System.err.println("Warning: Can't find public property editor for property \""
							+ propName + "\".  Skipping.");
				}
				return row;
			}

			// Stored at ii so wasModified can map the event source back to this descriptor.
			this.editors[ii] = pe;

			// Some java.* beans have null properties defined which are initialized later.
			// String properties default to "", for other classes outside java.* a
			// warning is printed.
			if (value == null) {
				String declaringClass = this.properties[ii].getReadMethod().getDeclaringClass().getName();
				// A null String property is shown as an empty string.
				if (type.equals(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)) {
					value = "";
				} else if (declaringClass.indexOf("java.") != 0) {
					System.err.println("Warning: Property \"" + propName + "\" has null initial value.");
				}
			}

			// The value is set before the listener is added, so this initial setValue does not
			// reach wasModified.
			pe.setValue(value);
			pe.addPropertyChangeListener(ea);

			// Now figure out how to display it...
			if (pe.isPaintable() && pe.supportsCustomEditor()) {
				if (type.isArray()) {
					try {
						view = new PropertyArray(pe, type.getComponentType());
					} catch (RuntimeException ex) {
						System.err.println("Warning: Error defining array property \""
								+ propName + "\".  Skipping. " + ex);
						return row;
					}
				} else
					view = new PropertyBean(pe, propName, null);
			} else if (pe.getTags() != null) {
				view = new PropertySelector(pe);
			} else if (pe.getAsText() != null) {
				view = new PropertyText(pe);
			} else {
				System.err.println("Warning: Property \"" + propName + "\" has non-displayabale editor.  Skipping.");
				return row;
			}
		} catch (InvocationTargetException ex) {
			System.err.println("Skipping property \"" + propName + "\"; exception on target: "
					+ ex.getTargetException());
			ex.getTargetException().printStackTrace();
			return row;
		} catch (Exception ex) {
			System.err.println("Skipping property \"" + propName + "\"; exception: " + ex);
			ex.printStackTrace();
			return row;
		}

		this.labels[ii] = new JLabel(propName, JLabel.LEFT);
		this.views[ii] = view;
		addToForm(row, this.labels[ii], this.views[ii]);
		row++;
		return row;
	}
	
	/**
	 * Add a label and a widget containing a property value to the property form.
	 *
	 *@param row        Base 0 index of vertical position in grid
	 *@param label      Label showing the name of the property
	 *@param view       Widget showing the value of the property
	 */
	private void addToForm(int row, Component label, Component view) {
		// Column 0 holds the right-aligned label. The view in column 1 takes the rest of the row
		// (gridwidth 0) and all the horizontal weight.
		getPropPanel().add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(10, 10, 10, 5), 0, 0));
		getPropPanel().add(view, new GridBagConstraints(1, row, 0, 1, 1.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
							new Insets(10, 5, 10, 50), 30, 0));
	}

	/**
	 * Report an error and show it in an error dialog.
	 */
	private void error(String prefix, Throwable ex) {
		String message = prefix + ":\n" + ex;
		System.err.println(prefix);
		ex.printStackTrace();
		JFrame pf = (JFrame)Util.findComponentAncestor(this, jFrameClass == null ? (jFrameClass = loadClass("javax.swing.JFrame")) : jFrameClass);
		new ErrorDialog(pf, message);
	}
	
	/**
	 * register the Calendar editor and create the scroll pane
	 */
	private void init() {
		
		// This registration is global to PropertyEditorManager and repeats on every construction.
		PropertyEditorManager.registerEditor(calendarClass == null ? 
				(calendarClass = loadClass("java.util.Calendar")) : calendarClass, 
				calendarEditorClass == null ? (calendarEditorClass = 
				loadClass("org.drarimex.interopserver.client.beans.beanEditor.CalendarEditor"))
				: calendarEditorClass);		
		this.setLayout(new BorderLayout());
		getPropPanel().setLayout(new GridBagLayout());
		add(getScrollPane(), BorderLayout.CENTER);
	}
	
	private void warning(String message) {
		JFrame pf = (JFrame)Util.findComponentAncestor(this, jFrameClass == null ? (jFrameClass = loadClass("javax.swing.JFrame")) : jFrameClass);
		new ErrorDialog(pf, "Warning: " + message);
	}
	
	/**
	 * Turns ClassNotFoundException into an unchecked NoClassDefFoundError that keeps the cause, so
	 * it can be used inside field initialising expressions.
	 */
	static Class loadClass(String className) {
		Class cls = null;
		try {
			cls = Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
		return cls;
	}
}
