/*
 * Offers three grouped radio buttons that switch the Swing look and feel while the program runs.
 * Each button's action command holds a look-and-feel class name, and one shared listener applies
 * that name and then refreshes up to two component trees. The trees live in static fields, so
 * every panel refreshes the same trees. updateState moves the selection to match the look and feel
 * that is active now, and a failed switch disables the clicked button and resyncs the selection.
 */
package org.drarimex.interopserver.client.beans;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class LookAndFeelPanel extends JPanel {
	/**
	 * These are static, so the last constructor or setter call replaces the trees for all panels;
	 * a null tree is skipped when switching.
	 */
	static Component tree1, tree2;

	//Strings for the Look&Feel Radio Buttons
	static String metal = "Metal";
	static String motif = "Motif";
	static String windows = "Windows";

	//Names of Java Look & Feel classes
	static String metalClassName = "javax.swing.plaf.metal.MetalLookAndFeel";
	static String windowsClassName = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
	static String motifClassName = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";

	JRadioButton metalButton, motifButton, windowsButton;

	public LookAndFeelPanel() {
		//Create the radio buttons.
		metalButton = new JRadioButton(metal);
		metalButton.setMnemonic('o');
		// The action command is the exact class name that the listener passes to
		// UIManager.setLookAndFeel.
		metalButton.setActionCommand(metalClassName);

		motifButton = new JRadioButton(motif);
		motifButton.setMnemonic('m');
		motifButton.setActionCommand(motifClassName);

		windowsButton = new JRadioButton(windows);
		windowsButton.setMnemonic('w');
		windowsButton.setActionCommand(windowsClassName);

		//Group the radio buttons.
		ButtonGroup group = new ButtonGroup();
		// The group keeps at most one of the three buttons selected.
		group.add(metalButton);
		group.add(motifButton);
		group.add(windowsButton);

		//Register a listener for the radio buttons.
		RadioListener myListener = new RadioListener();

		metalButton.addActionListener(myListener);
		motifButton.addActionListener(myListener);
		windowsButton.addActionListener(myListener);

		add(metalButton);
		add(motifButton);
		add(windowsButton);
	}

	public LookAndFeelPanel(Component te1, Component te2) {
		// this() builds and registers the buttons first; the assignments below then overwrite the
		// shared static trees.
		this();
		tree1 = te1;
		tree2 = te2;
	}

	/**
	* Sets the tree1.
	*/
	public static void setTree1(Component tree1) {
		LookAndFeelPanel.tree1 = tree1;
	}
	/**
	* Sets the tree2.
	*/
	public static void setTree2(Component tree2) {
		LookAndFeelPanel.tree2 = tree2;
	}

	public static void main(String[] args) {
		JFrame frame = new JFrame("SimpleExample");

		// Passing the frame as tree1 makes a switch refresh the whole window, and the null tree2
		// is skipped.
		LookAndFeelPanel panel = new LookAndFeelPanel(frame, null);

		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

		frame.getContentPane().add("Center", panel);
		frame.pack();
		frame.setVisible(true);
		// Runs once the frame is visible, so the button for the starting look and feel is shown as
		// selected.
		panel.updateState();
	}

	//This method modifies the state of the radio buttons.
	public void updateState() {
		boolean selected = false;
		String currentLF =
			UIManager.getLookAndFeel().getClass().getName();
		// Matching is a case-sensitive substring test on the class name; for example
		// "javax.swing.plaf.metal.MetalLookAndFeel" contains "Metal", so the metal button is
		// selected.
		if (currentLF.indexOf(metal) >= 0) {
			metalButton.setSelected(true);
			selected = true;
		} else if (currentLF.indexOf(windows) >= 0) {
			windowsButton.setSelected(true);
			selected = true;
		} else if (currentLF.indexOf(motif) >= 0) {
			motifButton.setSelected(true);
			selected = true;
		}

		//For any other look and feel none of the radio buttons is selected.
		if (selected == false) {
			System.err.println(
					"SimpleExample is using an unknown L&F: "
							+ currentLF);
		}
	}

	//Listens to the radio buttons.
	class RadioListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			String lnfName = e.getActionCommand();

			// Each tree gets its own try block, so a failure while refreshing tree1 still leaves
			// tree2 to be tried; on failure the clicked button is disabled and updateState
			// reselects the look and feel still active.
			try {
				UIManager.setLookAndFeel(lnfName);
				if (tree1 != null)
					SwingUtilities.updateComponentTreeUI(tree1);
				if (tree1 instanceof Frame) {
				}
			} catch (Exception exc) {
				((JRadioButton) e.getSource()).setEnabled(false);
				updateState();
				System.err.println("Could not load LookAndFeel: " + lnfName);
				exc.printStackTrace();
			}
			
			try {
				UIManager.setLookAndFeel(lnfName);
				if (tree2 != null)
					SwingUtilities.updateComponentTreeUI(tree2);
				if (tree2 instanceof Frame) {
				}
			} catch (Exception exc) {
				((JRadioButton) e.getSource()).setEnabled(false);
				updateState();
				System.err.println("Could not load LookAndFeel: " + lnfName);
				exc.printStackTrace();
			}
		}
	}
}
