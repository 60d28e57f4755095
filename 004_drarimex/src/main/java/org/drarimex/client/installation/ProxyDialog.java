/*
 * Prompts for proxy host, port, user name and password, checks that host and port are filled in
 * and that the port is numeric, and then has InstallationProxyManager set up the proxy and write
 * its config file. The constructor's jbInit calls showProxyDialog, which builds and shows a
 * separate modal JDialog, proxyJFrame. Because that dialog is modal, construction returns only
 * after OK or Cancel disposes it. The button listeners record the outcome in miOption, which
 * getSelectedOption reports.
 */
package org.drarimex.client.installation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ProxyDialog extends JDialog
{
	JPanel panel1 = new JPanel();

	BorderLayout borderLayout1 = new BorderLayout();
	private static int miProxyTryCount = 0;

	JDialog proxyJFrame;
	private JPanel proxyJPanel;
	private JButton okJButton;
	private JButton cancelJButton;
	private JPanel buttonJPanel;
	private ProxyFieldPanel proxyFieldPanel;

	private InstallationProxyManager installationProxyMananger = new InstallationProxyManager();
	
	/**
	 * Starts as CANCEL_OPTION, so closing the prompt without OK or Cancel also reads as a cancel.
	 */
	int miOption = JOptionPane.CANCEL_OPTION;

	//Construct the frame
	public ProxyDialog(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		try
		{
			jbInit();
			pack();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//Construct the frame
	public ProxyDialog()
	{
		this(null, "", false);
	}

	//Component initialization
	private void jbInit() throws Exception
	{
		showProxyDialog();
	}


	private int showProxyDialog()
	{

		int liOptionToReturn = JOptionPane.CANCEL_OPTION;
		
		proxyJFrame = new JDialog();
		proxyJFrame.setModal(true);
		proxyJFrame.setTitle("DMIS Configuration Tool");
		
		proxyJPanel = new JPanel();
		proxyFieldPanel = new ProxyFieldPanel();
		okJButton = new JButton();
		cancelJButton = new JButton();
		buttonJPanel = new JPanel();
		
        ActionListener actionListenerOK = new ActionListener()
		{
			public void actionPerformed(ActionEvent actEvent)
			{
				Integer liPort = null;
				int liConversionErrorOccurred = 0;
				String lsErrorMessage = null;
				
				String lsPort = "";
				String lsHost = "";
				String lsUserName = "";
				String lsPassword = "";
				
				lsErrorMessage = "Host and port must contain a value.";
				
				lsPort = proxyFieldPanel.portJTextField.getText();
				
				try
				{
					// The Integer constructor throws NumberFormatException for any non-numeric
					// text, including an empty field. So an empty port reports "Port value must be
					// numeric." rather than the host-and-port message.
					liPort = new Integer(lsPort);
					//Don't do anything with the returned value.  Let the exception be thrown if the
					//conversion cannot occur for this string.
					liPort.intValue();
				}
				catch (NumberFormatException numberFormatException)
				{
					lsErrorMessage = "Port value must be numeric.";
					liConversionErrorOccurred = 1;
				}
				
				lsHost = proxyFieldPanel.hostJTextField.getText();
				lsUserName = proxyFieldPanel.userNameJTextField.getText();
				lsPassword = proxyFieldPanel.passwordJPasswordField.getText();
								
				// An empty host with a valid port, such as host "" and port "8080", fails here and
				// keeps the default message "Host and port must contain a value."
				if ((lsPort == null) || ((lsPort != null) && (lsPort.length() == 0))
					|| (lsHost == null) || ((lsHost != null) && (lsHost.length() == 0)))
				{
					liConversionErrorOccurred = 1;
				}
				
				// On error the prompt stays open and shows the message, so the user can correct
				// the fields and press OK again.
				if (liConversionErrorOccurred == 0)
				{					
					installationProxyMananger.setupProxy(lsPort,
							                			 lsHost, 
							                             lsUserName,
							                             lsPassword);
					
					installationProxyMananger.writeProxyConfigFile();
					
					// OK is recorded only after the proxy config file has been written.
					miOption = JOptionPane.OK_OPTION;
					
					proxyJFrame.dispose();
				}
				else
				{
					JOptionPane.showMessageDialog(proxyJFrame, lsErrorMessage,
											"Error",
											JOptionPane.ERROR_MESSAGE);	
				}
				
			}
    	};
      
        ActionListener actionListenerCANCEL = new ActionListener()
		{
			public void actionPerformed(ActionEvent actEvent)
			{
				miOption = JOptionPane.CANCEL_OPTION;
				proxyJFrame.dispose();
			}
    	};
	    
	    //Add action listener to buttons to listen for button pushes
	    okJButton.addActionListener(actionListenerOK);
	    okJButton.setText("OK");
	    
	    buttonJPanel.setLayout(new FlowLayout());
	    
	    cancelJButton.addActionListener(actionListenerCANCEL);
	    cancelJButton.setText("Cancel");

	    buttonJPanel.add(okJButton);
	    buttonJPanel.add(cancelJButton);

	    proxyJPanel.setLayout(new BoxLayout(proxyJPanel, BoxLayout.Y_AXIS));
	    proxyJPanel.add(proxyFieldPanel);
	    proxyJPanel.add(buttonJPanel);

        //Add the proxyJPanel to the proxyJFrame
		proxyJFrame.getContentPane().add(proxyJPanel, BorderLayout.WEST);

		//Set location and size of the dialog
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// The size is set to three quarters of the screen only so the location below can be
		// computed from it. pack() then resizes the dialog to its preferred size but keeps that
		// location. On a 1600x1200 screen the location is x = 800 - 400 = 400 and y = 600 - 225 =
		// 375.
		proxyJFrame.setSize(new Dimension(screenSize.width * 3/4,
											screenSize.height * 3/4));

		proxyJFrame.setLocation((screenSize.width)/2 -
											(proxyJFrame.getWidth()/3),
											(screenSize.height)/2 -
											(proxyJFrame.getHeight()/4));

		proxyJFrame.pack();

		// show() blocks on this modal dialog, so the lines after it run only once the user has
		// answered.
		proxyJFrame.show();
		
		// set up the accessible text for this dialog
	    proxyJFrame.getAccessibleContext().setAccessibleName("proxy frame");
	    okJButton.getAccessibleContext().setAccessibleDescription("ok button");
	    okJButton.getAccessibleContext().setAccessibleName("ok button");
	    cancelJButton.getAccessibleContext().setAccessibleDescription("cancel button");
	    cancelJButton.getAccessibleContext().setAccessibleName("cancel button");
	    proxyJFrame.getAccessibleContext().setAccessibleDescription("proxy frame");

		// This is always CANCEL_OPTION, because the listeners write miOption, not this local
		// variable.
		return liOptionToReturn;
	}
	
	
	public int getSelectedOption()
	{
		// This is OK_OPTION only after a valid OK has written the proxy file; in every other case
		// it is CANCEL_OPTION.
		return miOption;
	}

}
