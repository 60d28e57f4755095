/*
 * Builds logged-in SOAP stubs for five remote services. Each method gets a stub from its generated
 * service locator. It then puts user credentials into the stub through a credentials manager,
 * which shows a login dialog when none are filled in. Finally it turns on session upkeep so later
 * calls reuse the server session. The methods differ in detail: some allow a null client, some
 * ping the service to test the login at once, and some clear stored credentials on failure so the
 * next attempt prompts again.
 */
package org.drarimex.interopserver.client.beans;


import java.awt.Frame;
import java.rmi.RemoteException;
import java.security.Security;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Stub;
import org.drarimex.interopserver.client.AbstractSoapClient;
import org.drarimex.interopserver.services.admin.Admin;
import org.drarimex.interopserver.services.admin.AdminServiceLocator;
import org.drarimex.interopserver.services.admin.AdminSoapBindingStub;
import org.drarimex.interopserver.services.cap.CAP;
import org.drarimex.interopserver.services.cap.CAPServiceLocator;
import org.drarimex.interopserver.services.cap.CAPSoapBindingStub;
import org.drarimex.interopserver.services.display.Display;
import org.drarimex.interopserver.services.display.DisplayServiceLocator;
import org.drarimex.interopserver.services.display.DisplaySoapBindingStub;
import org.drarimex.interopserver.services.snr.Snr;
import org.drarimex.interopserver.services.snr.SnrServiceLocator;
import org.drarimex.interopserver.services.snr.SnrSoapBindingStub;
import org.drarimex.interopserver.services.tie.Tie;
import org.drarimex.interopserver.services.tie.TieServiceLocator;
import org.drarimex.interopserver.services.tie.TieSoapBindingStub;

public class Binder {

	public static Admin getAdminBinding(final AbstractSoapClient client)
		throws ServiceException, RemoteException {
	
		Admin admin = null;
		
		try {
			// A null client is allowed here: no status text is shown and the login dialog gets no
			// parent frame.
			if (client != null)
				client.showStatus("Logging into CMIS...");
	
			admin = new AdminServiceLocator().getAdmin();

			Frame frame = null;
			if (client != null) {
				frame = client.findFrame(client);
			}
			// Uses the default manager, while the clearing in the catch goes through the client's
			// own manager.
			CredentialsManager.getDefaultInstance().putCredentialsInCallBinding((Stub)admin, frame);
	
			((AdminSoapBindingStub)admin).setMaintainSession(true);
		}
		catch(ServiceException se) {						
			if (client != null) {
				client.getCredentialsManager().clearCredentials();
			}								
			throw se;
		}
		finally {
			// Placed in finally so the status text is hidden whether the login succeeds or throws.
			if (client != null)
				client.hideStatus();
		}
		
		return admin;
	}
	
	public static CAP getCAPBinding(final AbstractSoapClient client)
		throws ServiceException, RemoteException {
	
		CAP cap = null;
		
		try {
			if (client != null)
				client.showStatus("Logging into CMIS...");
	
			cap = new CAPServiceLocator().getCAP();
	
			Frame frame = null;
			if (client != null)
				frame = client.findFrame(client);

			CredentialsManager.getDefaultInstance().putCredentialsInCallBinding((Stub)cap, frame);
	
			((CAPSoapBindingStub)cap).setMaintainSession(true);
		}
		catch(ServiceException se) {						
			if (client != null) {
				client.getCredentialsManager().clearCredentials();
			}								
			throw se;
		}
		finally {
			if (client != null)
				client.hideStatus();
		}
		
		return cap;
	}
	
	public static Display getDisplayBinding()
		throws ServiceException, RemoteException {
	
		Display display = new DisplayServiceLocator().getDisplay();				

		// There is no client and no parent frame here, so any login dialog opens unowned.
		CredentialsManager.getDefaultInstance().putCredentialsInCallBinding((Stub)display, null);
	
		((DisplaySoapBindingStub)display).setMaintainSession(true);
		
		// This is the first round trip, so bad credentials or an unreachable server surface here
		// as a RemoteException.
		display.ping();
		
		return display;
	}
	
	public static Snr getSnrBinding(final AbstractSoapClient client)
		throws ServiceException, RemoteException {
		
		Snr snr = null;
		
		try {
		
			// The client must be non-null here, because unlike the Admin and CAP methods this one
			// does not check it.
			client.showStatus("Logging into CMIS...");
		
			snr = new SnrServiceLocator().getSnr();

	
			client.getCredentialsManager().putCredentialsInCallBinding((Stub)snr, client.findFrame(client));
	
			((SnrSoapBindingStub)snr).setMaintainSession(true);
			
			snr.ping();
		}
		finally {
			client.hideStatus();
		}
		
		return snr;
	}

	public static Tie getTieBinding(final AbstractSoapClient client)
		throws ServiceException, RemoteException {
		
		Tie tie = null;
		
		try {
		
			client.showStatus("Logging into CMIS...");
		
			tie = new TieServiceLocator().getTie();

	
			client.getCredentialsManager().putCredentialsInCallBinding((Stub)tie, client.findFrame(client));
	
			((TieSoapBindingStub)tie).setMaintainSession(true);
			
			tie.ping();
		}
		catch(ServiceException se) {						
			// Both kinds of exception clear the client's stored credentials, so a failed ping
			// after a wrong password prompts again next time.
			client.getCredentialsManager().clearCredentials();								
			throw se;
		}
		catch(RemoteException re) {						
			client.getCredentialsManager().clearCredentials();								
			throw re;
		}
		finally {
			client.hideStatus();
		}						
		
		return tie;
	}
	
}
