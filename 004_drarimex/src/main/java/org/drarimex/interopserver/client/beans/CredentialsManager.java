/*
 * Holds one user's login for SOAP calls and writes it into Axis calls or stubs. getDefaultInstance
 * creates a shared instance on first use. getUserPass shows a modal login dialog whenever no
 * filled-in credentials are held, then returns whatever userPass holds after the dialog closes,
 * which may still be null.
 */
package org.drarimex.interopserver.client.beans;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JDialog;

import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.drarimex.interopserver.client.CMISLoginPanel;

public class CredentialsManager {
	
	private static CredentialsManager defaultInstance;
	
	private UserPassword userPass;
	
	private CredentialsManager() {
		
	}
	
	public static CredentialsManager getDefaultInstance() {
		if (defaultInstance == null)
			defaultInstance = new CredentialsManager();
		
		return defaultInstance;
	}
	
	public void setUserPass(UserPassword userPass) {
		this.userPass = userPass;
	}
	
	public UserPassword getUserPass(Frame frame) {
		if ((userPass == null) || (!userPass.isFilledIn()))
			showLogin(frame);
		
		return userPass;	
	}
	
	public void clearCredentials() {
		userPass = null;
	}
	
	
	public void putCredentialsInCall(Call call, Frame frame) {
		
		UserPassword thePass = getUserPass(frame);
		if (thePass != null) {
			// The username is the cog id and the user name joined by a slash, so cog id 12 and
			// user op give "12/op"; nothing is set when no credentials came back.
			String user = thePass.getCogId() + "/" + thePass.getUser();
			String password = thePass.getPassword();
						
			call.setUsername(user);
			call.setPassword(password);
		}
		
	}
	
	public void putCredentialsInCallBinding(Stub binding, Frame frame) {
		
		UserPassword thePass = getUserPass(frame);
		if (thePass != null) {
			String user = thePass.getCogId() + "/" + thePass.getUser();
			String password = thePass.getPassword();
						
			binding.setUsername(user);
			binding.setPassword(password);
		}
	
	}

	
	public void showLogin(Frame frame) {
		
		JDialog dialog = new JDialog(frame, "Login", true);
		dialog.getContentPane().setLayout(new BorderLayout());
		
		
		dialog.getContentPane().add(new CMISLoginPanel(this), BorderLayout.CENTER);
		
		
		dialog.pack();
		
		Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the packed dialog: a 400-pixel-wide dialog on a 1920-pixel screen gets x = 960 -
		// 200 = 760.
		dialog.setLocation(screenDimension.width / 2 - dialog.getWidth() / 2,
					screenDimension.height / 2 - dialog.getHeight() / 2);
		
		// The dialog is modal, so this blocks until it closes.
		dialog.setVisible(true);			

	}
	
}
