package org.drarimex.client.app.mapping.collaboration.chat.view;

import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.drarimex.client.app.im.IMCentral;
import org.drarimex.client.app.mapping.collaboration.chat.model.ChatableMembers;
import org.drarimex.client.app.mapping.collaboration.chat.model.MembershipChangeEvent;
import org.drarimex.client.common.imageloader.ImageLoadException;
import org.drarimex.client.common.imageloader.ImageLoader;
import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.session.CMISSession;

/**
 * <p/>
 * <p>Title: Collaborators Button</p>
 *
 * <p>Description: This needs to know how many users and therefore has to observe
 * the model.</p>
 */
public class CollaboratorsButton extends JButton implements Observer {

    public static final String IMAGE_ON = "images/gis/collaborators.gif";
    public static final String IMAGE_OFF = "images/gis/collaboratorsOff.gif";

    private ChatableMembers chatableMembers;
    /**
     * Stays null until initialize runs. activateList, refresh, addMember and removeMember all need
     * it set first.
     */
    private CollaborationListDialog dCollaborationList;

    public CollaboratorsButton(ChatableMembers chatableMembers) {
        this.chatableMembers = chatableMembers;
    }

    public void activateList() {
        dCollaborationList.requestFocus();
        dCollaborationList.setVisible(true);
    }

    public void update(Observable arg0, Object arg1) {
        // update may be called on any thread. The list and icon are rebuilt later on the Swing
        // event thread, and the notifying thread does not wait.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    refresh();
                    checkButton();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (arg1 instanceof MembershipChangeEvent) {
            MembershipChangeEvent clmme = (MembershipChangeEvent) arg1;
            //No need to take any action, refresh called already

        }
    }

    /** 
     * Chooses the on or off image depending on whether there are map members.
     */
  public void checkButton() throws Exception {
	Icon i_collaborators = null;
    String imageName = null;
    // With no map members the off image is used. With one or more, the on image is used.
    if (chatableMembers.getMapMembers().size() < 1)
      imageName = IMAGE_OFF;
    else {
      imageName = IMAGE_ON;
    }

	changeImage(imageName);
  }

	/**
	 * Called after model instance exists.  Model instance used to create view instance.
	 * @pre None.
	 * @post Button initialzied and prepared for use.
	 * @param sess The current session.
	 * @return None.
	 * @exception java.lang.Exception When creating dialog goes wrong.
	 */
	public void initialize(CMISSession sess, CMISOperator deflOperator )
				throws Exception
	{
		JFrame parentJFrame = (JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, this);

		// The session ID and the default operator become the dialog's session and the "self"
		// operator for chats it starts.
		this.dCollaborationList = new CollaborationListDialog( parentJFrame, sess.getId(), deflOperator );
		this.dCollaborationList.getAccessibleContext().setAccessibleDescription( "Collaboration List Dialog" );

		// The first icon is set on the event thread after initialize returns.
		SwingUtilities.invokeLater(
			new Runnable(){
				public void run(){
					try{
						checkButton();
					}catch(Exception exc){
						exc.printStackTrace();
					}
				}
			}
		);

    setToolTipText( "View Collaborators" );
	}

	/**
	 * Loads the given image and sets it as the button icon.
	 * @pre None.
	 * @post Button icon is updated.
	 * @param imageClassPath The image file name to be loaded.
	 * @exception java.lang.Exception When loading the image fails.
	 */
	public void changeImage( final String imageClassPath )
				throws Exception
	{
		//load the image to be changed
        int i = chatableMembers.getMapMembers().size();
		Image icon = generateDynamicImage(imageClassPath, String.valueOf(i),  Color.BLACK );
		this.setIcon(new CMISImageIcon(icon));

	}

   /**
			 * Adds a Operator object to the collab list.
			 * @pre None.
			 * @post Operator is added; operators that cannot chat are marked as unavailable.
			 * @param opToAdd Operator object to be added.
			 * @param cogName
			 * @param chatable
			 * @return None.
			 */
	public void addMember(CMISOperator opToAdd,
                        String cogName,
                        boolean chatable){
		this.dCollaborationList.addMember(opToAdd, cogName, chatable);
	}

	public void removeMember(CMISOperator opToRemove){
		this.dCollaborationList.removeMember(opToRemove);
	}

	/**
	 * Loads the image and waits until it is fully loaded.
	 * The text and color are currently not drawn onto the image.
	 * @pre None.
	 * @param imageClassPath The image file name to be loaded.
	 * @param text The text intended for the image.
	 * @param color The color intended for the text.
	 * @return The loaded image.
	 * @exception java.lang.InterruptedException Error in interrupted mediatracking.
	 * @exception org.drarimex.client.common.imageloader.ImageLoadException.
	 */
	public Image generateDynamicImage( final String imageClassPath,
                                   String text,
														       Color color )
				throws ImageLoadException, InterruptedException
	{
		//load the image to be changed

		Image icon =  ImageLoader.loadImage( imageClassPath );
		// Blocks the calling thread until the image has loaded, so the icon is complete when it is
		// set.
		MediaTracker tracker = new MediaTracker( this );
		tracker.addImage( icon, 0 );
		tracker.waitForID( 0 );
		return icon;
	}

	/**
	 * Synchronizes the set viewer with the model.<br>
	 * Clears the list and adds every map member again,
	 * marking whether each one is a chat member.
	 * @pre None.
	 * @post Map members are listed with their chat availability.
	 */
	public void refresh(){
		//remove all
		dCollaborationList.clearRows();

		Set mapMembers = chatableMembers.getMapMembers();
		Set chatMembers = chatableMembers.getChatMembers();

		//add from set to list in view
		CMISOperator op = null;
		IMCentral im = IMCentral.getInstance();
		// When IM is not running, the list stays empty after the clear, while the icon still
		// reflects the member count.
		if(im!=null){
			for(Iterator iter = mapMembers.iterator(); iter.hasNext();){
				op = (CMISOperator)iter.next();

				String cogName = im.retrieveCogName( op.getCOGID() );

				//mark whether the operator is available for chat
				boolean canChat = chatMembers.contains(op);

				this.dCollaborationList.addMember(op, cogName, canChat);
			}
    }
  }
}
