/*
 * Modal Swing dialog that collects a free-text problem description, steps to recreate, three
 * report options and an .rtf destination path, then closes. The constructor builds every widget in
 * jbInit and packs. Each button is wired through a small adapter class that calls back into a
 * package-private handler here. Generate sets the public okPressed flag before disposing, while
 * Cancel only disposes, so a caller shows the dialog, then reads okPressed and the field values to
 * decide whether to build a report. The dialog itself produces no report.
 */
package org.drarimex.client.desktop;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

/**
 * Dialog that collects a problem description and the options for generating a problem report
 */
public class ProblemReportDialog extends JDialog {

	/**
	 * Stays false unless Generate is clicked. Cancel or closing the window leaves it false, so
	 * callers check it after the modal dialog returns.
	 */
	public boolean okPressed = false;
	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel descriptionPanel = new JPanel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JLabel descriptionLabel = new JLabel();
	JLabel recreateLabel = new JLabel();
	JPanel buttonPanel = new JPanel();
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();
	JScrollPane descriptionScrollPane = new JScrollPane();
	JTextArea problemDescriptionTextArea = new JTextArea();
	JScrollPane recreateScrollPane = new JScrollPane();
	JTextArea stepToRecreateTextArea = new JTextArea();
	JPanel jPanel3 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	Border border1;
	TitledBorder titledBorder1;
	JPanel optionsPanel = new JPanel();
	Border border2;
	TitledBorder titledBorder2;
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	JCheckBox genScreenShotCheckBox = new JCheckBox();
	JCheckBox clientDiagCheckBox = new JCheckBox();
	JCheckBox serverDiagCheckBox = new JCheckBox();
	JLabel destinationLabel = new JLabel();
	JTextField destinationFileTextField = new JTextField();
	JButton findFileButton = new JButton();

	/**
	 * Builds and packs the components. jbInit later calls setModal(true), so the dialog is modal
	 * whatever the modal argument says. If setup throws, the stack trace is printed and pack is
	 * skipped.
	 */
	public ProblemReportDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Ownerless, untitled variant; jbInit then sets the title and modality.
	 */
	public ProblemReportDialog() {
		this(null, "", false);
	}

	/**
	 * Creates the two titled etched borders, configures each widget, then assembles the tree.
	 * panel1 holds jPanel3 in the center and the button row at the south, and jPanel3 holds the
	 * options panel in its center with the description panel below it. At the end each component
	 * gets an accessible name and description.
	 */
	private void jbInit() throws Exception {
		border1 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
		titledBorder1 = new TitledBorder(
						   border1,
						   "[ Problem Description ]");
		border2 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
		titledBorder2 = new TitledBorder(
						   border2,
						   "[ Problem Report Options ]");
		panel1.setLayout(borderLayout1);
		descriptionPanel.setLayout(gridBagLayout1);
		descriptionLabel.setText("Problem Description:");
		descriptionLabel.setLabelFor(problemDescriptionTextArea);
		recreateLabel.setText("Steps to recreate:");
		recreateLabel.setLabelFor(stepToRecreateTextArea);
		okButton.setText("Generate!");
		okButton.addActionListener(new ProblemReportDialog_okButton_actionAdapter(this));
		cancelButton.setToolTipText("");
		cancelButton.setActionCommand("jButton2");
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ProblemReportDialog_cancelButton_actionAdapter(this));
		descriptionScrollPane.setMinimumSize(new Dimension(22, 22));
		descriptionScrollPane.setPreferredSize(new Dimension(350, 48));
		// A null preferred size makes the text area compute its size from its text, so the
		// enclosing scroll pane can scroll as the text grows.
		problemDescriptionTextArea.setPreferredSize(null);
		problemDescriptionTextArea.setRequestFocusEnabled(true);
		problemDescriptionTextArea.setText("");
		problemDescriptionTextArea.setTabSize(8);
		recreateScrollPane.setMinimumSize(new Dimension(22, 22));
		recreateScrollPane.setPreferredSize(new Dimension(350, 80));
		jPanel3.setLayout(borderLayout2);
		descriptionPanel.setBorder(titledBorder1);
		optionsPanel.setBorder(titledBorder2);
		optionsPanel.setLayout(gridBagLayout2);
		genScreenShotCheckBox.setActionCommand("Generate Screenshot");
		genScreenShotCheckBox.setSelected(true);
		genScreenShotCheckBox.setText("Generate Screenshot");
		clientDiagCheckBox.setSelected(true);
		clientDiagCheckBox.setText("Include Client Diagnostics");
		serverDiagCheckBox.setSelected(true);
		serverDiagCheckBox.setText("Include Server Diagnostics");
		destinationLabel.setOpaque(false);
		destinationLabel.setRequestFocusEnabled(true);
		destinationLabel.setText("Destination File:");
		destinationLabel.setLabelFor(destinationFileTextField);
		destinationFileTextField.setPreferredSize(new Dimension(250, 20));
		destinationFileTextField.setText("");
		findFileButton.setPreferredSize(new Dimension(23, 16));
		findFileButton.setText("...");
		findFileButton.addActionListener(new ProblemReportDialog_findFileButton_actionAdapter(this));
		stepToRecreateTextArea.setText("");
		panel1.setPreferredSize(new Dimension(377, 375));
		setModal(true);
		setResizable(true);
		setTitle("Generate DMIS Problem Report");
		getContentPane().add(panel1);
		// The description panel is a single column: rows 0 and 2 are labels, and rows 1 and 3 are
		// the scroll panes, indented 15 pixels and stretched horizontally.
		descriptionPanel.add(descriptionLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		descriptionPanel.add(recreateLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		descriptionPanel.add(descriptionScrollPane, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 0), 0, 0));
		descriptionPanel.add(recreateScrollPane, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 0), 0, 0));
		// The text areas go into the scroll panes' viewports, so each one scrolls on its own.
		recreateScrollPane.getViewport().add(stepToRecreateTextArea, null);
		descriptionScrollPane.getViewport().add(problemDescriptionTextArea, null);
		jPanel3.add(optionsPanel, BorderLayout.CENTER);
		// In the options grid, row 0 holds the label, path field and browse button in columns 0 to
		// 2. The three checkboxes sit below in column 1 with a 15-pixel left inset, so they line
		// up under the path field.
		optionsPanel.add(genScreenShotCheckBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0));
		optionsPanel.add(clientDiagCheckBox, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0));
		optionsPanel.add(serverDiagCheckBox, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0));
		optionsPanel.add(destinationLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		optionsPanel.add(destinationFileTextField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		optionsPanel.add(findFileButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		panel1.add(buttonPanel, BorderLayout.SOUTH);
		buttonPanel.add(okButton, null);
		buttonPanel.add(cancelButton, null);
		panel1.add(jPanel3, BorderLayout.CENTER);
		jPanel3.add(descriptionPanel, BorderLayout.SOUTH);
		descriptionLabel.getAccessibleContext().setAccessibleName("label for description");
		descriptionLabel.getAccessibleContext().setAccessibleDescription("label for description");
		recreateLabel.getAccessibleContext().setAccessibleName("label for recreate");
		recreateLabel.getAccessibleContext().setAccessibleDescription("label for recreate");
		okButton.getAccessibleContext().setAccessibleName("button for ok");
		okButton.getAccessibleContext().setAccessibleDescription("button for ok");
		cancelButton.getAccessibleContext().setAccessibleName("button for cancel");
		cancelButton.getAccessibleContext().setAccessibleDescription("button for cancel");
		problemDescriptionTextArea.getAccessibleContext().setAccessibleName("problemDescription field");
		problemDescriptionTextArea.getAccessibleContext().setAccessibleDescription("problemDescription field");
		stepToRecreateTextArea.getAccessibleContext().setAccessibleName("stepToRecreate field");
		stepToRecreateTextArea.getAccessibleContext().setAccessibleDescription("stepToRecreate field");
		genScreenShotCheckBox.getAccessibleContext().setAccessibleName("genScreenShot checkbox");
		genScreenShotCheckBox.getAccessibleContext().setAccessibleDescription("genScreenShot checkbox");
		clientDiagCheckBox.getAccessibleContext().setAccessibleName("clientDiag checkbox");
		clientDiagCheckBox.getAccessibleContext().setAccessibleDescription("clientDiag checkbox");
		serverDiagCheckBox.getAccessibleContext().setAccessibleName("serverDiag checkbox");
		serverDiagCheckBox.getAccessibleContext().setAccessibleDescription("serverDiag checkbox");
		destinationLabel.getAccessibleContext().setAccessibleName("label for destination");
		destinationLabel.getAccessibleContext().setAccessibleDescription("label for destination");
		destinationFileTextField.getAccessibleContext().setAccessibleName("destinationFile field");
		destinationFileTextField.getAccessibleContext().setAccessibleDescription("destinationFile field");
		findFileButton.getAccessibleContext().setAccessibleName("button for findFile");
		findFileButton.getAccessibleContext().setAccessibleDescription("button for findFile");
	}


	//close the dialog on a okButton event
	void okButton_actionPerformed(ActionEvent e) {

		// Set before dispose, so the flag is already true when the modal show call returns to the
		// caller.
		okPressed = true;

		dispose();
	}

	//close the dialog on a cancelButton event
	void cancelButton_actionPerformed(ActionEvent e) {
		// okPressed is left as it was: false unless Generate was pressed earlier.
		dispose();
	}

	//Invoke file chooser to select file name
	void findFileButton_actionPerformed(ActionEvent e) {

		// Create a file chooser
		final JFileChooser fc = new JFileChooser();
		// Files are listed only when their name ends with .rtf, matched case-sensitively.
		// Directories and other non-file entries always pass, so the user can still navigate.
		fc.setFileFilter(
			new FileFilter()
			{
				public boolean accept(File f)
				{
					if (f.isFile())
					{
						String fileName = f.getName();

						// For example, report.rtf is shown, while report.RTF and report.txt are
						// hidden.
						return (fileName.endsWith(".rtf"));
					}
					else
					{
						return true; // if it's not a file, show it anyway
					}
				}

				public String getDescription()
				{
					return "Rich Text Files";
				}
			}
		);
		fc.setDialogType(JFileChooser.SAVE_DIALOG);

		// The chooser starts on whatever path is currently typed in the destination field.
		String
			oldFileName = destinationFileTextField.getText();

		File
			oldFile = new File(oldFileName);

		fc.setSelectedFile(oldFile);

		// "Select" replaces the default approve button text, and the call blocks until the chooser
		// closes.
		int
			result = fc.showDialog(this, "Select");

		// Only an approved choice updates the field; cancelling or an error leaves the typed path
		// untouched. The chosen path is stored as given, so no .rtf extension is added.
		if
			(result == JFileChooser.APPROVE_OPTION)
		{
			File
				selectedFile = fc.getSelectedFile();

			destinationFileTextField.setText(selectedFile.getPath());
		}
	}
}
