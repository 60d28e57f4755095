/*
 * Swing panel that shows the incident sites of an IncidentEntryClient in a single-selection list
 * and keeps the client's site array in step with that list. The list's DefaultListModel is the
 * shared state: setSites rebuilds it from an array, and getItems and getSites read it back. The
 * add and remove buttons change it, then store the resulting array through
 * iec.getIncidentInfo().setSites. Adding a site or double-clicking one opens a PropertyDialog on
 * it, and every change the Wrapper reports repaints the list so the renderer shows the current
 * name.
 */
package org.drarimex.interopserver.client.beans;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

import org.drarimex.interopserver.beans.IncidentSite;
import org.drarimex.interopserver.client.IncidentEntryClient;
import org.drarimex.interopserver.client.beans.beanEditor.PropertyDialog;
import org.drarimex.interopserver.client.beans.beanEditor.PropertySheetPanel;
import org.drarimex.interopserver.client.beans.beanEditor.Wrapper;
import org.drarimex.interopserver.services.common.Util;

public class SiteListPanel extends JPanel  {
	


	/**
	 * Created on first use by getListBox; all access goes through that getter.
	 */
	JList list;

	/**
	 * The listeners keep iec and dereference it on every add or remove. It and its incident info
	 * must therefore be non-null by the time a button is pressed.
	 */
	public SiteListPanel(final IncidentEntryClient iec) {
		this.setLayout(new BorderLayout());
		
		
	
		// double click opens a property editor for the selected site
		getListBox().addMouseListener(new java.awt.event.MouseAdapter() {
    		public void mouseClicked(java.awt.event.MouseEvent e) {
    			// Any click count above one opens the editor. The bean is the list element itself,
    			// or null when nothing is selected.
    			if (e.getClickCount() > 1) {		
    		            				
    				Wrapper aWrapper = new Wrapper();
    				aWrapper.setBean(getListBox().getSelectedValue());
    				aWrapper.setBeanLabel("editing: not new Site");
    				aWrapper.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
    					public void propertyChange(PropertyChangeEvent evt) {
    						
    						System.out.println("repainting");
    						getListBox().repaint();
    					}
    				});
    				PropertySheetPanel pepttyPanel = new PropertySheetPanel(aWrapper);
    				if (pepttyPanel != null) {
    					// The dialog's owner is the nearest JFrame ancestor found through Util.
    					// The PropertyDialog is created but not kept.
    					JFrame ouputFrame = (JFrame)Util.findComponentAncestor(SiteListPanel.this, javax.swing.JFrame.class);
    					
    					PropertyDialog pd = new PropertyDialog(ouputFrame, pepttyPanel, null);
    				}
    				else {
    					System.out.println("null");
    				}
    	      	}
    		}
    	});
		
		
		// Matches DefaultListCellRenderer's colors, font, enabled state and focus border, but
		// takes the text from getValueString.
		getListBox().setCellRenderer(new DefaultListCellRenderer() {

			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {

				setComponentOrientation(list.getComponentOrientation());

				if (isSelected) {
					setBackground(list.getSelectionBackground());
					setForeground(list.getSelectionForeground());
				}

				else {
					setBackground(list.getBackground());
					setForeground(list.getForeground());
				}

				if (value instanceof Icon) {
					setIcon((Icon) value);
					setText("");
				}

				else {
					setIcon(null);
					setText((value == null) ? "" : getValueString(value));
				}

				setEnabled(list.isEnabled());
				setFont(list.getFont());
				setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder")
								: noFocusBorder);

				return this;
			}

			// Files show their file name. Sites show their name, or <not named> when it is null or
			// blank, so a site named "  " shows <not named>. Anything else shows X: followed by
			// its toString.
			private String getValueString(Object o) {
				String s = "null";
				if (o != null) {
					if (o instanceof java.io.File) {
						s = ((java.io.File) o).getName();
					} else if (o instanceof IncidentSite) {
						s = ((IncidentSite) o).getName();
						if (s == null || s.trim().length() == 0) {
							s = "<not named>";
						}
					} else {
						StringBuffer sb = new StringBuffer();
						sb.append("X: ");
						sb.append(o.toString());
						s = sb.toString();
					}
				}
				return s;
			}

		});

		JPanel buttonPanel = new JPanel();
		JButton addButton = new JButton("add");
		addButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				IncidentSite newIncidentSite = new IncidentSite();
				
				// The site array is replaced, never grown in place. With 2 sites, a 3-element
				// array is built, the old sites are copied to indexes 0 and 1, and the new site
				// goes to index 2. With no array yet, a 1-element array is used.
				IncidentSite[] sites = iec.getIncidentInfo().getSites();
				
				if (sites == null) {					
					IncidentSite[] newSites = new IncidentSite[1];
					newSites[0] = newIncidentSite;
					
					iec.getIncidentInfo().setSites(newSites);
					
					// setSites rebuilds the list model from this same array, so the list and the
					// incident info refer to the same site objects.
					setSites(newSites);
					
				} else {
				
					IncidentSite[] newSites = new IncidentSite[sites.length+1];
			
					System.arraycopy(sites, 0, newSites, 0, sites.length);
					newSites[sites.length] = newIncidentSite; 
					
					iec.getIncidentInfo().setSites(newSites);
					setSites(newSites);
				}
							
				Wrapper aWrapper = new Wrapper();
				aWrapper.setBean(newIncidentSite);
				aWrapper.setBeanLabel("editing: New Site");
				aWrapper.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						
						System.out.println("repainting");
						getListBox().repaint();
					}
				});
				PropertySheetPanel pepttyPanel = new PropertySheetPanel(aWrapper);
				if (pepttyPanel != null) {
					JFrame ouputFrame = (JFrame)Util.findComponentAncestor(SiteListPanel.this, javax.swing.JFrame.class);
					
					PropertyDialog pd = new PropertyDialog(ouputFrame, pepttyPanel, null);
				}
				else {
					System.out.println("null");
				}
				
				
			}

		});
		JButton removeButton = new JButton("remove");
		removeButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				// Removal edits the list model, which is then written back to the incident info's
				// array. getSites reads the model.
				DefaultListModel listModel = (DefaultListModel)getListBox().getModel();
				// Single selection mode allows at most one value, but the loop handles any count.
				// Only IncidentSite values are removed, and removeElement drops the first element
				// equal to each one.
				Object[] values = getListBox().getSelectedValues();
				for(int i=0;i < values.length;i++) {
					Object o = values[i];
					if (o instanceof IncidentSite) {
						listModel.removeElement(o);
					}
				}
				// getSites builds a fresh array from the model. With nothing selected, the
				// incident info still receives a new array holding the same sites.
				iec.getIncidentInfo().setSites(getSites());
				
				repaint();
				
			}
		});
		
		buttonPanel.add(addButton);
		buttonPanel.add(removeButton);

		
		
		add(new JScrollPane(getListBox()), BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);

	}
	
	/**
	 * Returns a new Vector of the model's elements in display order; changing the Vector does not
	 * change the list.
	 */
	public Vector getItems() {
		Vector displayedObjects = new Vector();
		for (int i = 0; i < getListBox().getModel().getSize(); i++) {
			Object object = getListBox().getModel().getElementAt(i);
			displayedObjects.add(object);
		}
		return displayedObjects;
	}
	
	/**
	 * A null array gives an empty list. The model is replaced, not edited, and JList clears the
	 * selection when its model changes.
	 */
	public void setSites(IncidentSite[] sites) {
		Vector vector = new Vector();
		if (sites != null) {	
			for(int i=0;i < sites.length;i++) {
				vector.add(sites[i]);
			}
		}
		
		DefaultListModel listModel = new DefaultListModel();
		for (Iterator iter = vector.iterator(); iter.hasNext();) {
			Object element = iter.next();
			listModel.addElement(element);				
		}
		getListBox().setModel(listModel);
		getListBox().repaint();
	}
	
	public IncidentSite[] getSites() {
		// Every element must be an IncidentSite, or the cast throws ClassCastException. For
		// example, a model with 3 sites yields a 3-element array in list order.
		IncidentSite[] sites = new IncidentSite[getItems().size()];
		int count = 0;
		for (Iterator iter = getItems().iterator(); iter.hasNext();) {
			IncidentSite element = (IncidentSite) iter.next();
			sites[count] = element;
			count++;
		}
		return sites;
	}

	
	
	protected JList getListBox() {
		// This class only ever installs DefaultListModel instances, which getListModel and the
		// remove button rely on when they cast the model.
		if (list == null) {
			list = new JList();
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			list.setSelectedIndex(0);
			list.setModel(new DefaultListModel());
		}
		return list;
	}
	
	protected DefaultListModel getListModel() {
		return (DefaultListModel)getListBox().getModel();
	}

}
