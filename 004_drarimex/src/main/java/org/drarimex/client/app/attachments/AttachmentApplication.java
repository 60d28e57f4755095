/*
 * Sets up attachment handling for one parent record. The constructor builds an AttachmentObject
 * from the given IDs and an AttachmentComm over the desktop frame's services proxy, then loads the
 * cog name table. launchAttachDialog opens or refocuses an AttachGUI window sized from the frame.
 * postAttachments asks an FtpHelper which files are pending, uploads them, then updates the remote
 * database. attachMainScreen is set only by launchAttachDialog, so getHasAttachments needs that
 * call first.
 */
package org.drarimex.client.app.attachments;

import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.desktop.CMISDesktopJFrame;

/**
 * Class: AttachmentApplication
 */
public class AttachmentApplication {
	private Logger log = Logger.getLogger("CMIS");

	private AttachmentObject attachmentObject = null;
	private CMISDesktopJFrame cmisFrame = null;
	private AttachmentComm attachComm = null;
	/**
	 * Any version number above zero makes the dialog read-only; version 0 or below stays editable.
	 */
	private Boolean isEditable = new Boolean(true);
	
	AttachGUI attachMainScreen = null;

    /**
	 * Constructor
	 */
	public AttachmentApplication(CMISDesktopJFrame frame, long incidentID,
			long cogID, long parentAppID, long versionNumber) {
		this.cmisFrame = frame;
		CMISServicesProxy proxy = cmisFrame.getCMISServicesProxy();
		attachmentObject = new AttachmentObject(incidentID, cogID, versionNumber, parentAppID);
		if(versionNumber > 0){
			isEditable = new Boolean(false);
		}
		this.attachComm = new AttachmentComm(proxy, getCMISFrame().getCMISOperator());
		
		this.attachComm.getCogNameList(cogID);
	}

	/**
	 * launch the attachments dialog when the attach button is pressed
	 */
	public void launchAttachDialog() {
		// The window key is the parent application's name plus " Attachments", where the name
		// comes from the table that AttachmentComm.initIncidentNames loads.
		String attachUniqueID = new String(attachComm.getAppName(new Long(
				attachmentObject.getParentAppId()))
				+ " Attachments");
		if (!cmisFrame.findAndDisplayWindow(attachUniqueID)) {
			attachMainScreen = new AttachGUI(getAttachComm(),
					getAttachObj(), attachUniqueID, getCMISFrame(), isEditable.booleanValue());
			// The width is cut by 15 percent and the height is halved: a 1000x800 frame gives 1000
			// - 150 = 850 wide and 800 / 2 = 400 high.
			int x = cmisFrame.getWidth();
			Double xInt = new Double(x * .15);
			int y = cmisFrame.getHeight();

			attachMainScreen.setSize(x - xInt.intValue(), y / 2);

			attachMainScreen.addToDesktopPane();
		}
	}
	
	public boolean postAttachments(Vector mailList){
		boolean result = true;
		CMISServicesProxy proxy = cmisFrame.getCMISServicesProxy();
		int incidentID = new Long(getAttachObj().getIncidentID()).intValue();
		FtpHelper ftpHelper =  new FtpHelper(proxy, cmisFrame.getCMISOperator());
		Vector filesToPost  = null;
		Long newVersionNumber = new Long(getAttachObj().getVersionNumber());
		filesToPost = ftpHelper.getFilesToPost(getAttachObj());
		int numFiles = 0;
		
		
		// With nothing pending, both the upload and the database update are skipped and the result
		// stays true; the database update runs only after a successful upload.
		if(filesToPost.size() >  0){
			result = ftpHelper.postAttachmentsToFTPServer(filesToPost , this.getAttachObj());
			
			if(result){
				result = ftpHelper.updateRemoteDB(filesToPost , mailList, this.getAttachObj());
			}else{
				System.out.println("Attachments failed");
			}
		}
		return result;
	}

	public AttachmentComm getAttachComm() {
		return attachComm;
	}

	public AttachmentObject getAttachObj() {
		return attachmentObject;
	}
	
	private CMISDesktopJFrame getCMISFrame(){
		return cmisFrame;
	}
	
	public boolean getHasAttachments(){
		return attachMainScreen.getHasAttachments();
	} 
	
	
	
}
