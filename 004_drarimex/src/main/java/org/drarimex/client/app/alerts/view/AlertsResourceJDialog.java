/*
 * Shows a modal form for editing one alert resource bean: URI, description, MIME type, size,
 * digest and deref URI. The caller passes a bean to setInformation, which copies its values into
 * the fields and keeps a reference to it. The caller then shows the dialog and, once it hides,
 * checks hasClickedOK and reads getInformation. Only the OK listener writes the fields back into
 * that bean, through updateInformation, and only after its checks pass; Cancel reloads the fields
 * from the unchanged bean.
 */
package org.drarimex.client.app.alerts.view;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;

import org.drarimex.client.app.alerts.model.AlertResourceBean;
import org.drarimex.client.component.common.BoundDocument;

public class AlertsResourceJDialog extends JDialog {

	// I am maintaining a original information in order to recover back if user
	// clicks Cancel
	protected AlertResourceBean mInformation = null;

	JLabel uriJLabel = null;

	JTextField uriJTextField = null;

	JLabel descriptionJLabel = null;

	JTextArea descriptionJTextArea = null;

	JScrollPane descriptionJScrollPane = null;

	JLabel mimeTypeJLabel = null;

	JTextField mimeTypeJTextField = null;

	JLabel sizeJLabel = null;

	JTextField sizeJTextField = null;

	JLabel digestJLabel = null;

	JTextField digestJTextField = null;

	JLabel derefURIJLabel = null;

	JTextField derefURIJTextField = null;

	JPanel buttonPanel = null;

	JButton okButton = null;

	JButton cancelButton = null;

	/**
	 * Starts false and is set true only by an OK that passes every check. Cancel sets it false,
	 * and Escape leaves it as it is.
	 */
	boolean bClickedOK = false;

	Frame mFrame = null;

	protected JPanel holderJPanel = null;

	public AlertsResourceJDialog(JDialog parent, String title, boolean modal) {
		super(parent, title, modal);
		try {
			// The components must exist before setInformation fills them, so jbInit runs first.
			// The empty bean gives every field a starting value until the caller supplies its own
			// bean.
			jbInit();
			pack();
			setInformation(new AlertResourceBean());
		} catch (Exception ex) {
			// A failure during construction is only printed, which can leave the dialog partly
			// built.
			ex.printStackTrace();
		}
	}

	public void jbInit() {
		this.getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gBC = new GridBagConstraints();

		uriJLabel = new JLabel("*URI: ", JLabel.RIGHT);
		descriptionJLabel = new JLabel("*Description: ", JLabel.RIGHT);
		mimeTypeJLabel = new JLabel("MIME Type: ", JLabel.RIGHT);
		sizeJLabel = new JLabel("Size: ", JLabel.RIGHT);
		digestJLabel = new JLabel("Digest: ", JLabel.RIGHT);
		derefURIJLabel = new JLabel("Deref URI: ", JLabel.RIGHT);

		// Serves only as each field's minimum size; the column counts passed to each JTextField
		// set the preferred widths.
		Dimension fieldSize = new Dimension(250, 20);
		uriJTextField = new JTextField(30);
		uriJLabel.setText("*URI: ");
		uriJLabel.setLabelFor(uriJTextField);
		uriJTextField.setMinimumSize(fieldSize);

		descriptionJTextArea = new JTextArea(2, 30);
		descriptionJLabel.setText("*Description: ");
		descriptionJLabel.setLabelFor(descriptionJTextArea);
		descriptionJTextArea.setLineWrap(true);
		descriptionJTextArea.setWrapStyleWord(true);
		descriptionJTextArea.setDocument(new BoundDocument(400));
		descriptionJScrollPane = new JScrollPane(descriptionJTextArea);
		// Keeping the vertical bar always visible keeps the pane's width steady when the
		// description grows past its two visible rows.
		descriptionJScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		descriptionJScrollPane.setPreferredSize(new Dimension(250, 50));
		descriptionJScrollPane.setMinimumSize(new Dimension(250, 50));

		mimeTypeJTextField = new JTextField(30);
		mimeTypeJLabel.setText("MIME Type: ");
		mimeTypeJLabel.setLabelFor(mimeTypeJTextField);
		mimeTypeJTextField.setMinimumSize(fieldSize);
		mimeTypeJTextField.setDocument(new BoundDocument(100));

		sizeJTextField = new JTextField(10);
		sizeJLabel.setText("Size: ");
		sizeJLabel.setLabelFor(sizeJTextField);
		sizeJTextField.setMinimumSize(fieldSize);

		digestJTextField = new JTextField(30);
		digestJLabel.setText("Digest: ");
		digestJLabel.setLabelFor(digestJTextField);
		digestJTextField.setMinimumSize(fieldSize);
		digestJTextField.setDocument(new BoundDocument(400));

		derefURIJTextField = new JTextField(50);
		derefURIJLabel.setText("Deref URI: ");
		derefURIJLabel.setLabelFor(derefURIJTextField);
		derefURIJTextField.setMinimumSize(fieldSize);
		derefURIJTextField.setDocument(new BoundDocument(200));

		buttonPanel = new JPanel(new FlowLayout());
		okButton = new JButton("  OK   ");
		okButton.addActionListener(new AlertsResourceJDialog.OkButtonActionListener());
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new AlertsResourceJDialog.CancelButtonActionListener());
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		holderJPanel = new JPanel(new GridBagLayout());

		// One constraints object is reused for the whole grid. Labels go in column 0, anchored
		// NORTHEAST so they sit right-aligned against their fields, and fields go in column 1,
		// anchored NORTHWEST. Rows 0 to 5 pair each label with its field. A value set here stays
		// in effect for later adds, which is why gridwidth is widened only for the last row.
		gBC.fill = GridBagConstraints.NONE;
		gBC.insets = new Insets(0, 0, 6, 6);
		gBC.weightx = 0.2;
		gBC.weighty = 0.2;
		gBC.gridx = 0;
		gBC.gridy = 0;
		gBC.anchor = GridBagConstraints.NORTHEAST;
		holderJPanel.add(uriJLabel, gBC);
		gBC.gridy = 1;
		holderJPanel.add(descriptionJLabel, gBC);
		gBC.gridy = 2;
		holderJPanel.add(mimeTypeJLabel, gBC);
		gBC.gridy = 3;
		holderJPanel.add(sizeJLabel, gBC);
		gBC.gridy = 4;
		holderJPanel.add(digestJLabel, gBC);
		gBC.gridy = 5;
		holderJPanel.add(derefURIJLabel, gBC);
		gBC.gridx = 1;
		gBC.gridy = 0;
		gBC.anchor = GridBagConstraints.NORTHWEST;
		holderJPanel.add(uriJTextField, gBC);
		gBC.gridy = 1;
		holderJPanel.add(descriptionJScrollPane, gBC);
		gBC.gridy = 2;
		holderJPanel.add(mimeTypeJTextField, gBC);
		gBC.gridy = 3;
		holderJPanel.add(sizeJTextField, gBC);
		gBC.gridy = 4;
		holderJPanel.add(digestJTextField, gBC);
		gBC.gridy = 5;
		holderJPanel.add(derefURIJTextField, gBC);
		gBC.gridy = 6;
		gBC.gridx = 0;
		gBC.gridwidth = 2;
		gBC.anchor = GridBagConstraints.SOUTH;
		holderJPanel.add(buttonPanel, gBC);

		// Escape is handled twice: this listener sees keys only when the dialog window itself has
		// focus, while the root pane action below fires from any focused child. Both dispose the
		// dialog without touching the bean or bClickedOK.
		addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					AlertsResourceJDialog.this.dispose();
				}
			}
		});
		getRootPane().registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AlertsResourceJDialog.this.dispose();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Enter in a text field presses OK, which runs the same checks as a click.
		getRootPane().setDefaultButton(okButton);

		// Setting AccessibleName for Resource fields
		uriJLabel.getAccessibleContext().setAccessibleName("label for uri");
		uriJLabel.getAccessibleContext().setAccessibleDescription("label for uri");
		uriJTextField.getAccessibleContext().setAccessibleName("uri field");
		uriJTextField.getAccessibleContext().setAccessibleDescription("uri field");

		descriptionJLabel.getAccessibleContext().setAccessibleName("label for description");
		descriptionJLabel.getAccessibleContext().setAccessibleDescription("label for description");
		descriptionJTextArea.getAccessibleContext().setAccessibleName("description field");
		descriptionJTextArea.getAccessibleContext().setAccessibleDescription("description field");

		mimeTypeJLabel.getAccessibleContext().setAccessibleName("label for mimeType");
		mimeTypeJLabel.getAccessibleContext().setAccessibleDescription("label for mimeType");
		mimeTypeJTextField.getAccessibleContext().setAccessibleName("mimeType field");
		mimeTypeJTextField.getAccessibleContext().setAccessibleDescription("mimeType field");

		sizeJLabel.getAccessibleContext().setAccessibleName("label for size");
		sizeJLabel.getAccessibleContext().setAccessibleDescription("label for size");
		sizeJTextField.getAccessibleContext().setAccessibleName("size field");
		sizeJTextField.getAccessibleContext().setAccessibleDescription("size field");

		digestJLabel.getAccessibleContext().setAccessibleName("label for digest");
		digestJLabel.getAccessibleContext().setAccessibleDescription("label for digest");
		digestJTextField.getAccessibleContext().setAccessibleName("digest field");
		digestJTextField.getAccessibleContext().setAccessibleDescription("digest field");

		derefURIJTextField.getAccessibleContext().setAccessibleName("Deref URI field");
		derefURIJTextField.getAccessibleContext().setAccessibleDescription("Deref URI field");
		okButton.getAccessibleContext().setAccessibleName("button for ok");
		okButton.getAccessibleContext().setAccessibleDescription("button for ok");
		cancelButton.getAccessibleContext().setAccessibleName("button for cancel");
		cancelButton.getAccessibleContext().setAccessibleDescription("button for cancel");

		// A fresh constraints object lets the holder panel fill and grow in the content pane's
		// single cell, with a 5-pixel margin.
		gBC = new GridBagConstraints();
		gBC.fill = GridBagConstraints.BOTH;
		gBC.weightx = 0.5;
		gBC.weighty = 0.5;
		gBC.insets = new Insets(5, 5, 5, 5);
		super.getContentPane().add(holderJPanel, gBC);
		// Gives a size of 60% of the screen width by 600 pixels, e.g. 1152 × 600 on a
		// 1920-pixel-wide screen. The constructor calls pack() after jbInit returns, which resizes
		// the dialog to the layout's preferred size.
		Dimension desktopSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dialogSize = new Dimension(new Double(desktopSize.width * 0.60).intValue(), 600);
		super.setSize(dialogSize);
	}

	/**
	 * Keeps a reference to the given bean, so a later OK writes into the caller's object. The size
	 * is turned into text with String.valueOf, so the size field is never blank right after
	 * loading.
	 */
	public void setInformation(AlertResourceBean info) {
		mInformation = info;
		uriJTextField.setText(info.getURI());
		descriptionJTextArea.setText(info.getDescription());
		mimeTypeJTextField.setText(info.getMimeType());
		sizeJTextField.setText(String.valueOf(info.getSize()));
		digestJTextField.setText(info.getDigest());
		derefURIJTextField.setText(info.getDerefURI());
		return;
	}

	public AlertResourceBean getInformation() {
		return mInformation;
	}

	/**
	 * Writes the field values into the bean passed in and returns that same bean; the parameter
	 * hides the field of the same name. A blank size leaves the bean's size as it was. A non-blank
	 * size is parsed without trimming, so " 12" would throw here, but the OK listener rejects such
	 * text before calling this method.
	 */
	public AlertResourceBean updateInformation(AlertResourceBean mInformation) {
		mInformation.setURI(uriJTextField.getText());
		mInformation.setDescription(descriptionJTextArea.getText());
		mInformation.setMimeType(mimeTypeJTextField.getText());
		if (sizeJTextField.getText().trim().length() > 0) {
			mInformation.setSize(Long.parseLong(sizeJTextField.getText()));
		}
		mInformation.setDigest(digestJTextField.getText());
		mInformation.setDerefURI(derefURIJTextField.getText());
		return mInformation;
	}

	/**
	 * Read-only mode leaves Cancel enabled, so the dialog can still be closed. Disabling OK also
	 * stops Enter from submitting.
	 */
	public void setIsEditable(boolean aFlag) {
		uriJTextField.setEditable(aFlag);
		descriptionJTextArea.setEditable(aFlag);
		mimeTypeJTextField.setEditable(aFlag);
		sizeJTextField.setEditable(aFlag);
		digestJTextField.setEditable(aFlag);
		derefURIJTextField.setEditable(aFlag);
		okButton.setEnabled(aFlag);
	}

	public boolean hasClickedOK() {
		return bClickedOK;
	}

	class OkButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent anEvent) {
			// The checks run in order: required fields, then size, then restricted characters. Any
			// failure shows a warning and returns, leaving the dialog open and the bean unchanged.
			// Required fields are judged after trimming, so a field holding only whitespace counts
			// as empty.
			if (uriJTextField.getText().trim().length() < 1 || descriptionJTextArea.getText().trim().length() < 1) {
				JOptionPane.showMessageDialog(AlertsResourceJDialog.this, "URI and Description fields must be populated", "Error", JOptionPane.WARNING_MESSAGE);
				return;
			}
			// A blank size is allowed. Otherwise the untrimmed text must parse as a long, so "12"
			// passes while "12 KB" or " 12" is rejected.
			if (sizeJTextField.getText().trim().length() > 0) {
				try {
					Long.parseLong(sizeJTextField.getText());
				} catch (NumberFormatException nfe) {
					JOptionPane.showMessageDialog(AlertsResourceJDialog.this, sizeJTextField.getText() + " is not a valid size", "Error", JOptionPane.WARNING_MESSAGE);
					return;
				}
			}

			// All text fields are joined into one string so that a single scan finds the
			// restricted characters in any of them. For example, a description of "a & b" stops
			// the OK.
			String allData =
				  " "
				+ uriJTextField.getText()
				+ descriptionJTextArea.getText()
				+ mimeTypeJTextField.getText()
				+ digestJTextField.getText()
				+ derefURIJTextField.getText();

			if (sizeJTextField.getText().trim().length() > 0) {
				allData = allData + sizeJTextField.getText();
			}

			char[] allDataChars = allData.toCharArray();
			for (int z = 0; z < allDataChars.length; z++) {
				if (allDataChars[z] == '<' || allDataChars[z] == '>' || allDataChars[z] == '&') {
					JOptionPane.showMessageDialog(
						AlertsResourceJDialog.this,
						"One or more fields contain the restricted characters <, >, or &.  Please correct this.",
						"Error",
						JOptionPane.WARNING_MESSAGE);
					return;
				}
			}
			// The bean is updated and the flag set only after every check passes. Hiding then
			// returns control to the caller, which is blocked in show() because the dialog is
			// modal.
			updateInformation(mInformation);
			bClickedOK = true;
			AlertsResourceJDialog.this.hide();
		}
	}

	class CancelButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent anEvent) {
			// Reloads the fields from the bean, which only OK changes, so any edits made since the
			// last load are discarded before the dialog hides.
			setInformation(mInformation);
			bClickedOK = false;
			AlertsResourceJDialog.this.hide();
		}
	}
}
