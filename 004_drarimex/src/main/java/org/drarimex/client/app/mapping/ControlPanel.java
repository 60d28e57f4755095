/*
 * Lays out ten fixed buttons for moving around the map and routes each click to the image panel.
 * Three toggle buttons switch the image panel's mouse mode, six plain buttons zoom or pan at once,
 * and the last runs the find-address dialogs, all through one dispatch on the event source. Any
 * MapServerException raised on the way is caught in that dispatch and shown to the operator as an
 * information message instead of being passed on.
 */
package org.drarimex.client.app.mapping;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.drarimex.client.app.mapping.exceptions.MapServerException;
import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.StateCode;

/**
 * The map's navigation strip: the zoom-box, center and identify mouse modes, zoom in and out, the
 * four pan directions and find address.
 */
public class ControlPanel extends JPanel {

	MapPanel mapPanel;
	ImagePanel imagePanel;

	public JToggleButton navigateButton, centerButton, identifyButton;

	JButton zoomInButton, zoomOutButton, panUpButton, panDownButton, panLeftButton, panRightButton, findButton;

	public ControlPanel(MapPanel mapPanel) {
		this.mapPanel = mapPanel;
		this.imagePanel = mapPanel.getImagePanel();
		// Null layout like the file and draw strips: ten 25-pixel buttons side by side.
		setLayout(null);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		setSize(300, 25);
		navigateButton = (JToggleButton) addButton(new JToggleButton(), "images/desktop/Zoom16.gif", "Zoom to Box", 0);
		centerButton = (JToggleButton) addButton(new JToggleButton(), "images/gis/pan16.gif", "Center", 1);
		identifyButton = (JToggleButton) addButton(new JToggleButton(), "images/desktop/abouticon.gif", "Identify", 2);
		zoomInButton = (JButton) addButton(new JButton(), "images/desktop/ZoomIn16.gif", "Zoom In", 3);
		zoomOutButton = (JButton) addButton(new JButton(), "images/desktop/ZoomOut16.gif", "Zoom Out", 4);
		panUpButton = (JButton) addButton(new JButton(), "images/desktop/Up16.gif", "Pan North", 5);
		panDownButton = (JButton) addButton(new JButton(), "images/desktop/Down16.gif", "Pan South", 6);
		panLeftButton = (JButton) addButton(new JButton(), "images/desktop/Back16.gif", "Pan West", 7);
		panRightButton = (JButton) addButton(new JButton(), "images/desktop/Forward16.gif", "Pan East", 8);
		findButton = (JButton) addButton(new JButton(), "images/desktop/search.gif", "Find Address", 9);
		navigateButton.setSelected(true);
	}

	private AbstractButton addButton(AbstractButton button, String icon, String tip, int position) {
		button.setIcon(new CMISImageIcon(icon));
		button.setToolTipText(tip);
		button.getAccessibleContext().setAccessibleName("button for " + tip);
		button.getAccessibleContext().setAccessibleDescription("button for " + tip);
		// Each button sits 25 pixels right of the previous one, so position 9 spans x 225 to 250,
		// inside the 300-pixel strip.
		button.setBounds(position * 25, 0, 25, 25);
		// Every button gets its own listener object, but all of them run the same source
		// comparison.
		button.addActionListener(new SymAction());
		add(button);
		return button;
	}

	class SymAction implements ActionListener {

		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			try {
				// Sources are compared by identity against the button fields, so a button added to
				// the panel without a branch here does nothing.
				if (object == navigateButton) {
					setMode(GIS_DEFINES.NAVIGATION_MODE);
				} else if (object == centerButton) {
					setMode(GIS_DEFINES.CENTER_MODE);
				} else if (object == identifyButton) {
					setMode(GIS_DEFINES.IDENTIFY_MODE);
				} else if (object == zoomInButton) {
					imagePanel.zoomIn();
				} else if (object == zoomOutButton) {
					imagePanel.zoomOut();
				} else if (object == panUpButton) {
					imagePanel.panUp();
				} else if (object == panDownButton) {
					imagePanel.panDown();
				} else if (object == panLeftButton) {
					imagePanel.panLeft();
				} else if (object == panRightButton) {
					imagePanel.panRight();
				} else if (object == findButton) {
					findAddress();
				}
			} catch (MapServerException e) {
				imagePanel.displayInformationMessage("Map", e.getMessage());
			}
		}
	}

	void setMode(int mode) {
		// The cursor goes back to the default before the new mode is set, so a cursor left by the
		// previous mode does not carry over.
		imagePanel.setCursor(Cursor.getDefaultCursor());
		imagePanel.setMode(mode);
	}

	/**
	 * Asks for an address or a coordinate and centers the map on it. An address is geocoded by the
	 * location service and the found address is shown.
	 */
	void findAddress() throws MapServerException {
		FindAddressDialog dialog = new FindAddressDialog(new Frame(), "Find Address", true);
		dialog.setVisible(true);
		// The dialog is modal, so setVisible above blocks until it closes; leaving it without OK
		// changes nothing.
		if (!dialog.okPressed) {
			return;
		}
		if (dialog.coordinatejRadioButton.isSelected()) {
			// Coordinate takes x then y, that is longitude before latitude. Text that is not a
			// number makes parseDouble throw NumberFormatException, which the listener's
			// MapServerException handler does not catch.
			imagePanel.setAreaOfInterest(new Coordinate(Double.parseDouble(dialog.getLongitude()),
					Double.parseDouble(dialog.getLatitude())));
			return;
		}
		Address address = new Address();
		address.setAddressLine1(dialog.getStreet());
		address.setCity(dialog.getCity());
		address.setStateCode(new StateCode(dialog.getStateCode(), dialog.getState()));
		address.setZip(dialog.getZipCode());
		address.setCountry(dialog.getCountryRecord());
		CMIS_Point point = mapPanel.createCMIS_Point(null, address, 0, null);
		// A null point or one at exactly 0,0 is taken as a failed lookup, so a real position at
		// latitude and longitude zero is also reported as not found.
		if (point == null || (point.getLatitude() == 0.0 && point.getLongitude() == 0.0)) {
			JOptionPane.showMessageDialog(mapPanel, "The address could not be found.", "Find Address",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		imagePanel.setAreaOfInterest(point.getLatLon());
		AddressDialog found = new AddressDialog(new Frame(), "Address Found", true);
		found.setAddress(point.getPostalAddress());
		found.setVisible(true);
	}
}
