package org.drarimex.client.app.mapping.collaboration.chat.view;

import java.awt.Component;

import javax.swing.JOptionPane;

import org.drarimex.client.app.im.IMCentral;
import org.drarimex.client.app.im.IMClientApp;

/**
 * Determines graphically if IM exists, offering to launch it if not.
 *
 */
public class IMVerifier {
  /**
   * Holds no state. All the work is done in graphicallyVerifyIM.
   */
  public IMVerifier()
	{

	}

	//========
	// MAIN()|
	//========
	/**
	 * <p>Description: Entry point for this program, should NOT be called directly. </p>
	 * @param null.
	 * @return void.
	 */
	public static void main( String[] args )
	{
		new IMVerifier();
	}


	/**
	 * For non-human initiated attempts to glean IM related information such as
	 * inviting someone to a chat, this method will graphically launch IM.
	 * If IM is not running, it will ask permission to launch.  If IM cannot be run,
	 * the user will be notified that a requested function cannot be performed
	 * because there is no IM reference.
	 * @param calledFrom Reference to the component that indicates to
	 * the user that this method needs to be consulted.
	 * @return boolean Value representing is IM is running or not running.
	 */
	public boolean graphicallyVerifyIM(final Component calledFrom)
	{
		//not already running IM, ask to start.
		if(IMCentral.getInstance()==null){
			Object[] options = {"Yes","No"};
			int answer = JOptionPane.showOptionDialog(calledFrom,
				"DMIS Messenger is required for this feature.  Do you want to start it now?",
				"DMIS Messenger",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null, //icon
				options, options[0] );

			//launch IM
			if(answer==0){
				IMClientApp imClient = IMClientApp.getInstance();

				// When no client app instance exists, nothing more is shown and the check below
				// returns false.
				if(imClient!=null){
					imClient.launchIMCentral();
					IMCentral im = IMCentral.getInstance(); //try to init IM
				}

			//not starting IM, show that IM is needed.
			}else{
				JOptionPane.showMessageDialog(calledFrom,
					"This feature cannnot be be started without DMIS Messenger.");
			}
		}
		// Checked again after any launch attempt, so the result shows whether IM exists now.
		if(IMCentral.getInstance()==null){
			return false;
		}else{
			return true;
		}
	}
}
