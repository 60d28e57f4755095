/*
 * A login screen with a logo, username and password fields, and a LOGIN button for each "cog"
 * entry in COGConfig.xml. Each button carries its group's name and integer id. A click first
 * checks that both fields are filled. It then remembers the username for the next panel and hands
 * a UserPassword to the CredentialsManager if one was given. Finally it disposes every enclosing
 * JDialog, so without a manager a valid click only closes the dialogs.
 */
package org.drarimex.interopserver.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.interopserver.client.beans.CredentialsManager;
import org.drarimex.interopserver.client.beans.UserPassword;

public class CMISLoginPanel extends JPanel {

	/**
	 * Read through ConfigurationManager; each "cog" subconfiguration needs a "name" and an "id"
	 * that parses as an int.
	 */
	private static final String COG_CONFIG_FILENAME = "COGConfig.xml";
	/**
	 * Static, so all panels share these two fields; each panel's getLoginPanel replaces them, and
	 * getUsername and getPassword read the most recently built pair.
	 */
	private static JPasswordField jpswdPassword;
	private static JTextField jtxtfdUsername;
	private static String lastCOGName = null;
	/**
	 * Kept across panels: set on a valid login and used to prefill the username of the next panel
	 * built.
	 */
	private static String lastUsername = null;
	private JPanel buttonPanel;
	private ImageIcon cmislogo =
		new ImageIcon(this.getClass().getResource("images/dmislogo.jpg"));
	private CredentialsManager credentialsManager;
	private JPanel loginPanel;
	public CMISLoginPanel(CredentialsManager manager) {
		this.credentialsManager = manager;
		init();
	}
	public CMISLoginPanel() {
		init();
	}
	/**
	 * Empty input comes back as null, so isFieldsValid can test "not entered" with a null check;
	 * getUsername follows the same rule.
	 */
	public String getPassword() {
		String password = new String(jpswdPassword.getPassword());
		if (password.length() > 0) {
			return password;
		}
		return null;
	}
	public String getUsername() {
		String username = jtxtfdUsername.getText();
		if (username.length() > 0) {
			return username;
		}
		return null;
	}
	/**
	 * Called from both constructors; the logo sits above the grid of fields and buttons.
	 */
	public void init() {
		this.setBackground(Color.black);
		this.setForeground(Color.white);
		setLayout(new BorderLayout());
		add(new JLabel(cmislogo), BorderLayout.NORTH);
		add(getLoginPanel(), BorderLayout.CENTER);
	}
	public static void main(String[] args) {
		JFrame demo = new JFrame("TEST");
		demo.getContentPane().setLayout(new BorderLayout());
		CMISLoginPanel panel = new CMISLoginPanel();
		demo.getContentPane().add(panel, BorderLayout.CENTER);
		demo.pack();
		demo.setVisible(true);

	}
	/**
	 * Both fields need at least one character; spaces alone count as an entry.
	 */
	private boolean isFieldsValid() {
		return getUsername() != null
			&& getPassword() != null;
	}
	private void setLastSelectedVariables() {
		lastUsername = getUsername();
	}
	/**
	 * Built once and cached. Grid rows are a blank spacer, username, password, a title spanning
	 * both columns, one row per group, and a trailing spacer. With two groups the title gets its
	 * plural "s", the groups take rows 4 and 5, and the spacer lands in row 6.
	 */
	private JPanel getLoginPanel() {
		if (loginPanel == null) {
			loginPanel = new JPanel();
			GridBagLayout gb = new GridBagLayout();
			loginPanel.setLayout(gb);
			// Current grid row, advanced after each row is filled.
			int index = 0;
			loginPanel.setBackground(getBackground());
			loginPanel.setForeground(getForeground());
			Dimension boxSize = new Dimension(150, 20);
			jtxtfdUsername = new JTextField();
			jpswdPassword = new JPasswordField();
			jtxtfdUsername.setPreferredSize(boxSize);
			jtxtfdUsername.setMaximumSize(boxSize);
			jtxtfdUsername.setMinimumSize(boxSize);
			// Prefills the name from the last valid login made in this JVM.
			if (lastUsername != null) {
				jtxtfdUsername.setText(lastUsername);
			}
			JLabel lblUsername = new JLabel();
			lblUsername.setText("Operator Login Name");
			lblUsername.setForeground(loginPanel.getForeground());
			lblUsername.setFont(lblUsername.getFont().deriveFont(Font.BOLD, 12));
			JLabel lblPassword = new JLabel();
			lblPassword.setText("Password");
			lblPassword.setForeground(loginPanel.getForeground());
			lblPassword.setFont(lblPassword.getFont().deriveFont(Font.BOLD, 12));
			jpswdPassword.setPreferredSize(boxSize);
			jpswdPassword.setMaximumSize(boxSize);
			jpswdPassword.setMinimumSize(boxSize);
			loginPanel.add(
				new JLabel(" "),
				new GridBagConstraints(
					0,
					index,
					1,
					1,
					0.0,
					0.0,
					GridBagConstraints.EAST,
					GridBagConstraints.NONE,
					new Insets(5, 10, 5, 5),
					0,
					0));
			index++;
			loginPanel.add(
				lblUsername,
				new GridBagConstraints(
					0,
					index,
					1,
					1,
					0.0,
					0.0,
					GridBagConstraints.EAST,
					GridBagConstraints.NONE,
					new Insets(5, 10, 5, 5),
					0,
					0));
			loginPanel.add(
				jtxtfdUsername,
				new GridBagConstraints(
					1,
					index,
					1,
					1,
					0.0,
					0.0,
					GridBagConstraints.WEST,
					GridBagConstraints.NONE,
					new Insets(5, 5, 5, 50),
					0,
					0));
			index++;
			loginPanel.add(
				lblPassword,
				new GridBagConstraints(
					0,
					index,
					1,
					1,
					0.0,
					0.0,
					GridBagConstraints.EAST,
					GridBagConstraints.NONE,
					new Insets(5, 10, 5, 5),
					0,
					0));
			loginPanel.add(
				jpswdPassword,
				new GridBagConstraints(
					1,
					index,
					1,
					1,
					0.0,
					0.0,
					GridBagConstraints.WEST,
					GridBagConstraints.NONE,
					new Insets(5, 5, 5, 50),
					0,
					0));
			index++;
			try {
				Configuration config = ConfigurationManager.getConfiguration(COG_CONFIG_FILENAME, true);
				List cogConfigList = config.getSubConfigurations("cog");
				int cogCount = cogConfigList.size();
				JLabel labelCOGTitle = new JLabel("CMI-Services Operating Group" + ((cogCount > 1) ? "s" : ""));
				labelCOGTitle.setForeground(loginPanel.getForeground());
				labelCOGTitle.setFont(labelCOGTitle.getFont().deriveFont(Font.BOLD, 16));
				loginPanel.add(
					labelCOGTitle,
					new GridBagConstraints(
						0,
						index,
						2,
						1,
						0.0,
						0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.NONE,
						new Insets(5, 10, 5, 5),
						0,
						0));
				index++;
				for (int I = 0; I < cogCount; I++) {
					Configuration cogConfig = (Configuration) cogConfigList.get(I);
					// Copied into final locals each iteration so every button's listener keeps its
					// own group name and id.
					final String cogName = cogConfig.getString("name");
					final int cogId = Integer.parseInt(cogConfig.getString("id"));
					JButton button = new JButton();
					button.setText("LOGIN");
					button.setPreferredSize(boxSize);
					button.setMaximumSize(boxSize);
					button.setFont(button.getFont().deriveFont(Font.BOLD, 12));
					button.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent ae) {
							if (!isFieldsValid()) {
								JOptionPane.showMessageDialog(null, "all fields should contain an entry");
							} else {
								setLastSelectedVariables();
								// run() is called directly rather than start(), so the credentials
								// are handed over on the event thread before the dialogs below are
								// disposed.
								new Thread(new Runnable() {
										public void run() {
											if (credentialsManager != null) {
												credentialsManager.setUserPass(new UserPassword(getUsername(), getPassword(), cogName, cogId));
											}
										}
									}).run();
								// close every enclosing dialog
								Component disposer = CMISLoginPanel.this;
								// Walks up through getParent until it returns null, disposing each
								// JDialog passed, so nested dialogs all close.
								while (disposer != null) {
									if (disposer instanceof JDialog) {
										JDialog dialog = (JDialog) disposer;
										dialog.dispose();
									}
									disposer = disposer.getParent();
								}
							}
						}
					});
					JLabel lblCOG = new JLabel(cogName);
					lblCOG.setFont(lblCOG.getFont().deriveFont(Font.BOLD, 12));
					lblCOG.setForeground(loginPanel.getForeground());
					loginPanel.add(
						lblCOG,
						new GridBagConstraints(
							0,
							index,
							1,
							1,
							0.0,
							0.0,
							GridBagConstraints.EAST,
							GridBagConstraints.NONE,
							new Insets(5, 10, 5, 5),
							0,
							0));
					loginPanel.add(
						button,
						new GridBagConstraints(
							1,
							index,
							1,
							1,
							0.0,
							0.0,
							GridBagConstraints.WEST,
							GridBagConstraints.NONE,
							new Insets(5, 5, 5, 50),
							0,
							0));
					index++;
				}
				loginPanel.add(
					new JLabel(" "),
					new GridBagConstraints(
						0,
						index,
						1,
						1,
						0.0,
						0.0,
						GridBagConstraints.EAST,
						GridBagConstraints.NONE,
						new Insets(5, 10, 5, 5),
						0,
						0));
			} catch (ConfigurationException e) {
				// Rows added before the failure stay in the panel; the message includes the
				// exception text.
				JOptionPane.showMessageDialog(null, "Unable to retrieve Available COGs. - " + e);
			}
		}
		return loginPanel;
	}
}
