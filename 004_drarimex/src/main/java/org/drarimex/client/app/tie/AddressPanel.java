/*
 * Swing panel for editing one postal address. It lays out labelled fields for two address lines,
 * city, state, postal code, country and cross streets, copies an Address into those fields, and
 * builds a new Address from them. Choosing a country rebuilds the state combo's list from that
 * country's subdivisions. isModified combines the superclass flag with the flags of the two combo
 * boxes. destroy walks the nested containers and detaches focus and message listeners from any
 * TIEPanel it finds.
 */
package org.drarimex.client.app.tie;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingConstants;

import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.component.common.CountryRecord;
import org.drarimex.client.component.common.JCountryComboBox;
import org.drarimex.client.component.common.JStateCodeComboBox;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.StateCode;

/**
 * The input components are public fields, so callers can read or adjust them directly as well as
 * through getAddress and setAddress.
 */
public class AddressPanel extends TIEPanel {
    public JTextField jtxtfdAddressLine1 = new JTextField();

    JLabel jLabelAddress1 = new JLabel();

    public JTextField jtxtfdAddressLine2 = new JTextField();

    JLabel jLabelAddress2 = new JLabel();

    public JTextField jtxtfdCity = new JTextField();

    JLabel jlblCity = new JLabel();

    public JStateCodeComboBox stateComboBox = new JStateCodeComboBox();

    public JCountryComboBox countryComboBox = new JCountryComboBox();

    public JLabel jLabelCountry = new JLabel();

    public JTextField jtxtfdZip = new JTextField();

    JLabel jlblZip = new JLabel();

    JLabel jLabelState = new JLabel();

    public JTextArea jtxtaCrossStreets = new JTextArea();

    JLabel jlblCrossStreets = new JLabel();

    GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * If jbInit throws, the trace is printed and construction still completes, so the panel may be
     * only partly laid out.
     */
    public AddressPanel() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes postCreate on to the TIEPanel constructor, then builds the same layout as the
     * no-argument constructor.
     */
    public AddressPanel(boolean postCreate) {
        super(postCreate);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setLayout(gridBagLayout1);

        setPreferredSize(new Dimension(445, 180));
        jLabelAddress1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelAddress1.setHorizontalTextPosition(SwingConstants.LEADING);
        jLabelAddress1.setText("Address Line 1:");
        jLabelAddress1.setLabelFor(jtxtfdAddressLine1);
        jLabelAddress2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelAddress2.setText("Address Line 2:");
        jLabelAddress2.setLabelFor(jtxtfdAddressLine2);
        jlblCity.setToolTipText("");
        jlblCity.setHorizontalAlignment(SwingConstants.RIGHT);
        jlblCity.setText("City:");
        jlblCity.setLabelFor(jtxtfdCity);
        stateComboBox.setBackground(Color.white);
        stateComboBox.setMinimumSize(new Dimension(45, 21));
        stateComboBox.setMaximumSize(new Dimension(45, 21));
        stateComboBox.setPreferredSize(new Dimension(45, 21));
        jlblZip.setHorizontalAlignment(SwingConstants.RIGHT);
        jlblZip.setText("Postal Code:");
        jlblZip.setLabelFor(jtxtfdZip);
        jtxtfdZip.setMinimumSize(new Dimension(60, 21));
        jtxtfdZip.setPreferredSize(new Dimension(60, 21));
        // Each text component gets its own BoundDocument, built with a different number per field.
        // This runs before any setText call, so later text passes through the new document.
        jtxtfdZip.setDocument(new BoundDocument(10));
        jtxtfdZip.setColumns(10);
        jtxtfdCity.setDocument(new BoundDocument(80));
        jtxtfdAddressLine1.setDocument(new BoundDocument(200));
        jtxtfdAddressLine2.setDocument(new BoundDocument(200));
        jlblCrossStreets.setHorizontalAlignment(SwingConstants.RIGHT);
        jlblCrossStreets.setText("Cross Streets:");
        jlblCrossStreets.setLabelFor(jtxtaCrossStreets);
        jtxtaCrossStreets.setDocument(new BoundDocument(1000));
        jtxtaCrossStreets.setWrapStyleWord(true);
        jtxtaCrossStreets.setLineWrap(true);
        // The grid receives the scroll pane rather than the text area, so the size limits below
        // act on the pane. With word wrapping on, long text wraps onto new lines instead of
        // scrolling sideways.
        JScrollPane crossStreetsScroll = new JScrollPane(jtxtaCrossStreets);
        crossStreetsScroll.setMinimumSize(new Dimension(50, 35));
        crossStreetsScroll.setPreferredSize(new Dimension(50, 35));
        crossStreetsScroll.setMaximumSize(new Dimension(100, 35));
        jLabelState.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelState.setText("State:");
        jLabelState.setLabelFor(stateComboBox);
        jLabelCountry.setText("Country:");
        countryComboBox.setToolTipText("Country name");
        countryComboBox.setMinimumSize(new Dimension(100, 21));
        countryComboBox.setMaximumSize(new Dimension(100, 21));
        add(jtxtfdAddressLine1, new GridBagConstraints(1, 0, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 12), 250, 0));
        add(jLabelAddress1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(3, 15, 0, 8), 8, 0));
        add(jtxtfdAddressLine2, new GridBagConstraints(1, 1, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 12), 250, 0));
        add(jLabelAddress2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(6, 15, 0, 8), 0, 0));
        add(jtxtfdCity, new GridBagConstraints(1, 2, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 12), 250, 0));
        add(jlblCity, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(8, 15, 0, 8), 0, 0));
        add(jLabelState, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(9, 15, 0, 8), 0, 0));
        add(jtxtfdZip, new GridBagConstraints(3, 3, 1, 1, 0.5, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 12), 0, 0));
        add(jlblZip, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(11, 9, 0, 10), 5, 0));
        add(jLabelCountry, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(2, 18, 0, 8), 0, 0));
        add(crossStreetsScroll, new GridBagConstraints(1, 6, 3, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 12), 250, 0));
        add(jlblCrossStreets, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(2, 18, 0, 8), 8, 0));
        // In row 3 the state combo has weight 1 and the postal field has 0.5. Of any spare width,
        // two thirds goes to the combo and one third to the postal field.
        add(stateComboBox, new GridBagConstraints(1, 3, 1, 1, 1, 0, GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        add(countryComboBox, new GridBagConstraints(1, 4, 3, 1, 1, 0, GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 11), 0, 0));

        addTIEFocusListener(this);
        jtxtfdAddressLine1.getAccessibleContext().setAccessibleDescription("address line 1");
        jtxtfdAddressLine2.getAccessibleContext().setAccessibleDescription("address line 2");
        jtxtfdCity.getAccessibleContext().setAccessibleDescription("city");
        jtxtfdZip.getAccessibleContext().setAccessibleDescription("postal");
        jtxtaCrossStreets.getAccessibleContext().setAccessibleDescription("cross street");
        stateComboBox.getAccessibleContext().setAccessibleDescription("states");
        countryComboBox.getAccessibleContext().setAccessibleDescription("country");
        // JComboBox fires DESELECTED for the old item and SELECTED for the new one. Only SELECTED
        // is handled, so the state list is rebuilt once per change. setSelectedItem on the country
        // combo also fires this, including from setAddress.
        countryComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event) {
                @SuppressWarnings("unchecked")
                JComboBox<String> comboBox = (JComboBox<String>) event.getSource();
                String countryKey = (String) event.getItem();
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    System.out.println(countryKey + " Was selected");
                    initalizeSubdivisions();
                }
            }
        });

    }

    /**
     * Looks up the selected country name in getCountryRecords(), so the selection must be a key
     * there. Subdivision keys are sorted in natural order, which needs mutually comparable keys.
     * The first key becomes selected. A country with no subdivisions yields an empty model and no
     * selection. The whole model is replaced, so any items added by setStateCodes are discarded.
     */
    public void initalizeSubdivisions() {
        String country = (String) countryComboBox.getSelectedItem();
        CountryRecord cr = (CountryRecord) countryComboBox.getCountryRecords().get(country);
        Object[] keys = new Object[0];
        if (cr.hasSubdivisions()) {
            keys = cr.getSubdivisions().keySet().toArray();
            Arrays.sort(keys);
        }
        DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<Object>(keys);
        if (keys.length > 0) {
            model.setSelectedItem(keys[0]);
        }
        stateComboBox.setModel(model);
    }

    /**
     * Clears the state combo, then adds each element in vector order. Any element that is not a
     * StateCode throws ClassCastException partway through, leaving only the codes added before it.
     */
    public void setStateCodes(Vector sCodes) {
        stateComboBox.removeAllItems();
        StateCode code;
        for (int i = 0; i < sCodes.size(); i++) {
            code = (StateCode) sCodes.get(i);
            stateComboBox.addItem(code);
        }
    }

    /**
     * A null address leaves every field as it was. The country is selected first, so the listener
     * rebuilds the state list before the state string is selected from it. Country and state code
     * must be non-null, since toString is called on both. Each combo receives the same string
     * through setSelectedItem and setInitialValue.
     */
    public void setAddress(Address address) {
        if (address != null) {
            jtxtfdAddressLine1.setText(address.getAddressLine1());
            jtxtfdAddressLine2.setText(address.getAddressLine2());
            jtxtfdCity.setText(address.getCity());
            countryComboBox.setSelectedItem(address.getCountry().toString());
            countryComboBox.setInitialValue(address.getCountry().toString());
            stateComboBox.setSelectedItem(address.getStateCode().toString());
            stateComboBox.setInitialValue(address.getStateCode().toString());
            jtxtfdZip.setText(address.getZip());
            jtxtaCrossStreets.setText(address.getCrossStreets());
        }
    }

    /**
     * Builds a fresh Address on each call from the current field text. With no state selected, the
     * StateCode is left without a code set. With no country selected, a CountryRecord named
     * "United States" is used. Otherwise the record is fetched from getCountryRecords() using the
     * selected item's string.
     */
    public Address getAddress() {
        Address retAdd = new Address();

        retAdd.setAddressLine1(jtxtfdAddressLine1.getText());
        retAdd.setAddressLine2(jtxtfdAddressLine2.getText());
        retAdd.setCity(jtxtfdCity.getText());
        StateCode s = new StateCode();
        if (stateComboBox.getSelectedItem() != null) {
            s.setCode(stateComboBox.getSelectedItem().toString());
        }
        retAdd.setStateCode(s);
        retAdd.setZip(jtxtfdZip.getText());
        CountryRecord cr = new CountryRecord("United States");
        if (countryComboBox.getSelectedItem() != null) {
            String customerKey = countryComboBox.getSelectedItem().toString();
            cr = (CountryRecord) countryComboBox.getCountryRecords().get(customerKey);
        }
        retAdd.setCountry(cr);
        retAdd.setCrossStreets(jtxtaCrossStreets.getText());
        return retAdd;
    }

    /**
     * Does nothing; this panel's data moves through setAddress and getAddress.
     */
    public void setInformation(Object obj) {
    }

    /**
     * Does nothing; the fields are read only when getAddress is called.
     */
    public void updateInformation() {
    }

    /**
     * Cleans the descendants of this panel, not the panel itself, then asks the JVM to run garbage
     * collection.
     */
    public void destroy() {
        destroy(this);
        System.gc();
    }

    /**
     * For each child TIEPanel, the focus listener fl is removed and set to null, so a second pass
     * skips it. The message listener ml is removed from the proxy only when both exist, and ml is
     * not cleared. An exception in one child is printed and the loop goes on with the rest.
     * Recursion enters only JPanel, JScrollPane and JViewport children, so here it reaches the
     * cross-streets text area's viewport but not the combos.
     */
    public void destroy(JComponent parent) {
        Component[] children = parent.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof TIEPanel) {
                try {
                    if (((TIEPanel) children[i]).fl != null) {
                        ((TIEPanel) children[i]).removeFocusListener(((TIEPanel) children[i]).fl);
                        ((TIEPanel) children[i]).fl = null;
                    }
                    if (((TIEPanel) children[i]).getProxy() != null) {
                        if (((TIEPanel) children[i]).ml != null) {
                            ((TIEPanel) children[i]).getProxy().removeMsgListener(((TIEPanel) children[i]).ml);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (children[i] instanceof JPanel || children[i] instanceof JScrollPane ||
                children[i] instanceof JViewport) {
                destroy((JComponent) children[i]);
            }
        }
    }

    /**
     * All three flags are computed before the test, so both combos' isModified run every time. The
     * result is true if any one of them is true, for example when only the country was changed.
     */
    @Override
    public boolean isModified() {
        boolean modified = super.isModified();
        boolean modifiedState = stateComboBox.isModified();
        boolean modifiedCountry = countryComboBox.isModified();
        if (modified || modifiedState || modifiedCountry) {
            return true;
        } else {
            return false;
        }
    }

}
