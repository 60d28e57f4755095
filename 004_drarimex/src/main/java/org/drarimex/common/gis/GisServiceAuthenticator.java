package org.drarimex.common.gis;

import java.awt.GridLayout;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationManager;

/**
 * <p>Class to ask for password if password and user name null </p><br>
 *   
 *
 */
public class GisServiceAuthenticator extends Authenticator
{
    /**
     * These may be null. getPasswordAuthentication fills them from GisServersConfig.xml, or from
     * the dialog when autoprompt is set.
     */
    private String username;
    private String password;
    private boolean autoprompt;
    protected Logger log = Logger.getLogger("CMIS");
   
    public GisServiceAuthenticator()
	{
		// With no credentials and no prompting, only matching configuration entries can supply a
		// user name and password.
		this(null, null, false);       
    }
    
    public GisServiceAuthenticator(String username, String password, boolean autoprompt)
	{
        //initialize
        setUsername(username);
        setPassword(password);
        setAutoprompt(autoprompt);
    }
    
		/**
		 * Method to verify connection, authenticating with the server if it asks for it
		 * @param serviceUrl - Service endpont
	   * @return boolean (<b>true</b> if connection is ok and <b>false</b> otherwise).
		 */
		public boolean verifyUrlConnection(URL serviceUrl)
		{
			HttpURLConnection serviceConnection = null;
			boolean verified = false;
			String errMsg;
			log.info("Verifing connection to " + serviceUrl.toExternalForm() + " ...");
			try
			{
				serviceConnection = (HttpURLConnection) serviceUrl.openConnection();
				serviceConnection.connect();
				//Verify that connection is Ok
				int responeCode = serviceConnection.getResponseCode();
				//Connection was successful
				if( responeCode == HttpURLConnection.HTTP_OK)
				  //Valid Url and reltive path.
					verified = true;
				else if(  responeCode == HttpURLConnection.HTTP_UNAUTHORIZED )
				{
					log.info("Attempting to authenticate with server");
					//Need to challenge for names
					Authenticator.setDefault(new GisServiceAuthenticator());
					// Repeats the request now that the default authenticator can answer the
					// server's challenge.
					serviceConnection.disconnect();
					serviceConnection = (HttpURLConnection) serviceUrl.openConnection();
					verified = (serviceConnection.getResponseCode() == HttpURLConnection.HTTP_OK);
				}
				else
				{
          int i = 0;
					log.warning(serviceConnection.getResponseMessage() + " (" + Integer.toString(responeCode)  + ")");
					log.warning("<---Start of response headers--->");
					// HttpURLConnection gives a null key but a non-null value for the status line
					// at index 0. The OR keeps the loop from stopping before it has logged that
					// line.
					while((serviceConnection.getHeaderFieldKey(i) != null) || (serviceConnection.getHeaderField(i) != null))
					{
						log.warning(serviceConnection.getHeaderFieldKey(i) + ": " + serviceConnection.getHeaderField(i));
						i++;
					}
					log.warning("<---End of response headers--->");
				}
			}
			catch(Exception e)
			{
				errMsg = "An unexpected error occured while verifing connection. " + e.getMessage();
				log.severe(errMsg);
				verified = false;
			}
			finally
			{
				 // Runs on both the success and the exception path.
				 if(serviceConnection != null) serviceConnection.disconnect(); //Clean up connection
			}
			
			log.info("Connection verfication " + Boolean.toString(verified).toUpperCase());
			return verified;		  
		}  
    
    /**
     * Method to prompt user for password 
     * @parametr none
     * @return void
     */
    public void prompt()
    {
        //Prompt user for authentication parameters
          String siteName = getRequestingHost();
          // For HTTP authentication this is the realm. It is matched against the "realm" key in
          // GisServersConfig.xml.
          String optionalText = getRequestingPrompt();
          JTextField username = new JTextField();
          JTextField passward = new JPasswordField();
          JCheckBox save = new JCheckBox("Save Password?", true);
          // The grid has six cells for five components, so the last cell stays empty.
          JPanel panelA = new JPanel(new GridLayout(3,2));
          panelA.add(new JLabel("User Name"));
          panelA.add(username);
          panelA.add(new JLabel("Password"));
          panelA.add(passward);
          panelA.add(save);
          int result = JOptionPane.showConfirmDialog(JOptionPane.getRootFrame() , new Object[] {"Site: " + siteName, "Service: " + optionalText,  panelA}, "Please enter logon username and password", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
          // On cancel or close, the current user name and password are left unchanged.
          if (result == JOptionPane.OK_OPTION) 
          {
            this.username = username.getText();
            password = passward.getText();
            // The checkbox starts selected, so saving is the default.
            if(save.isSelected()) persist();
          }
    }
    
    /**
     * Method to persists password to configuration
     * @parametr none
     * @return void
     */
    public void persist()
    {
			try
			{
                //Connect up to configurations
                String siteName = getRequestingHost();
                String serviceName = getRequestingPrompt();
                Configuration config = ConfigurationManager.getConfiguration("GisServersConfig.xml");
                Configuration[] authentication =(Configuration[])config.getSubConfigurations().toArray(new Configuration[0]);
                for(int i = 0 ; i < authentication.length; i++)
                {
                  // Entries match on both host and realm, ignoring case. Every matching entry is
                  // updated, unlike lookupAuthentication, which stops at the first match.
                  if( (authentication[i].getString("endpoint").equalsIgnoreCase(siteName)) &&  (authentication[i].getString("realm").equalsIgnoreCase(serviceName))  )
                  {
                    authentication[i].setString("user", this.username);
                    authentication[i].setString("password", this.password);
                  }
                }
			}
			catch(Exception e)
			{
				// The error is logged but not thrown. The credentials just entered remain in this
				// object either way.
				log.warning(e.toString());
			}
    }
    
    /**
     * Method to look up user name and password from configuration
     * @parametr none
     * @return void
     */
    public void lookupAuthentication()
    {
			try
			{
                //Connect up to configurations
                String siteName = getRequestingHost();
                String serviceName = getRequestingPrompt();
                log.finest("Looking up user name and password for " + siteName + " " + serviceName + "...");
 				        Configuration config = ConfigurationManager.getConfiguration("GisServersConfig.xml");
                Configuration[] authentication =(Configuration[])config.getSubConfigurations().toArray(new Configuration[0]);
                for(int i = 0 ; i < authentication.length; i++)
                {
                  if( (authentication[i].getString("endpoint").equalsIgnoreCase(siteName)) &&  (authentication[i].getString("realm").equalsIgnoreCase(serviceName))  )
                  {
                    this.username = authentication[i].getString("user");
                    this.password = authentication[i].getString("password");
                    // The first matching entry wins.
                    break;
                  }
                }
			}
			catch(Exception e)
			{
				// If the lookup fails, username and password keep whatever values they had before.
				log.warning(e.toString());
			}
    }
    
  /**
	 * Called when password authentication is needed.
	 *
	 * @return The PasswordAuthentication built from the looked up or prompted credentials, or null if no password is available.
	 */
    protected PasswordAuthentication getPasswordAuthentication()
    {
        PasswordAuthentication pwd = null;
        String siteName = getRequestingHost();
        String serviceName = getRequestingPrompt();
        String connection = getRequestingProtocol();
        String protocol = getRequestingScheme();      
        log.finest(siteName + " " + serviceName + " " + connection + protocol + " is requesting Authentication");
        // This replaces constructor-supplied credentials only when a configuration entry matches
        // the host and realm.
        lookupAuthentication();
        // The dialog is shown only when a value is still missing and autoprompt is on.
        if( ((password == null) || (username == null)) && autoprompt ) prompt();
        if( password == null ) return null;
        char[] pwdchars=password.toCharArray();
        pwd = new PasswordAuthentication(username, pwdchars);     
        return pwd;
    }
    
  /**
	*  This is an accessor for the Autoprompt property.
	*
	* @return native property value.
	*
	*/
	public boolean isAutoprompt()
	{
		return this.autoprompt;
	}
	   
  /**
	*  This is an accessor for the password property.
	*
	* @return native property value.
	*
	*/
	public String getPassword()
	{
		return this.password;
	}
   
  /**
	*  This is an accessor for the username property.
	*
	* @return native property value.
	*
	*/
	public String getUsername()
	{
		return this.username;
	}
    
		/**
	*  This is a modifier for the autoprompt property.
	*
	* @param autoprompt for autoprompt property
	* @return void
	*/
	public void setAutoprompt(boolean autoprompt)
	{
		this.autoprompt = autoprompt;
	}
    
		/**
	*  This is a modifier for the password property.
	*
	* @param password  for the password property
	* @return void
	*/
	public void setPassword(String password)
	{
		this.password = password;
	}
    
		/**
	*  This is a modifier for the username property.
	*
	* @param username for username property
	* @return void
	*/
	public void setUsername(String username)
	{
		this.username = username;
	}
    
    
}
