package org.drarimex.client.app.admin;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.drarimex.client.app.admin.component.COGInfoJPanel;
import org.drarimex.client.app.admin.component.COGPOCJPanel;
import org.drarimex.client.app.admin.component.COGTypesModel;
import org.drarimex.client.app.admin.component.POCNode;
import org.drarimex.client.app.common.VerifySavedOnCloseAppIFrame;
import org.drarimex.client.app.reporting.CMISReportsInterface;
import org.drarimex.client.component.common.ContactTypesModel;
import org.drarimex.client.component.common.NameValuePairNode;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.CMISDesktopMessage;
import org.drarimex.client.desktop.FileDesktopMenu;
import org.drarimex.client.service.common.Address;
import org.drarimex.client.service.common.ContactInfo;
import org.drarimex.client.service.common.POC;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.service.admin.COGProfile;
import org.drarimex.common.service.admin.msg.RequestRetrieveCOGInfoMsg;
import org.drarimex.common.service.admin.msg.RequestUpdateCOGInfoMsg;
import org.drarimex.common.service.admin.msg.ResponseRetrieveCOGInfoMsg;
import org.drarimex.common.service.admin.msg.ResponseUpdateCOGInfoMsg;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportExceptionMsg;

public class COGProfileIFrame extends VerifySavedOnCloseAppIFrame implements CMISReportsInterface
{
    // Message identifiers:
    public static final String COG_PROFILE_TITLE = "COG Profile";

    private final String LOG_PREFIX = "Admin->" + COG_PROFILE_TITLE + ": ";
    private final String SAVE_CONFIRM = "COG Profile has been saved.";
    private final String SAVE_FAILED_TITLE = "Save Failed";
    private final String SAVE_FAILED_TEXT = "The COG information was not Saved. " + "\n" +
            "It is possible that the COG Name was not unique. " + "\n" +
            "Please try a different COG Name.";
   private final String NO_SERVER_CONNECTIVITY = "No Server Connectivity.";

    // The identifier for the config file to be read from:
    private static final String ADMIN_CONFIG_FILENAME = "AdminAppConfig.xml";

    public COGProfileIFrame(CMISDesktopJFrame parent)
    {
        super(COG_PROFILE_TITLE, parent);

        // Move window to 0 of y.
        this.setLocation(this.getLocation().x, 0);

        hasAdminForCOG = cmisOperator.hasPermission(1, 100);

        infoPOCJSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        infoPOCJSplitPane.setOneTouchExpandable(true);

        cogInfoJPanel = new COGInfoJPanel();
        COGTypesModel cogTypesModel = COGTypesModel.getInstance(cmisServicesProxy);
       cogInfoJPanel.setCOGTypesModel(cogTypesModel);

        cogPOCJPanel = new COGPOCJPanel(parent);

        infoPOCJSplitPane.setTopComponent(cogInfoJPanel);
        infoPOCJSplitPane.setBottomComponent(cogPOCJPanel);

        getContentPane().add(infoPOCJSplitPane);

        pack();

        setViewOnly(hasAdminForCOG != true);


        if (cmisServicesProxy.getIsConnectionAlive() == true)
        {
            // Request retrieval of the COG information of the Operator's COG from the server.
            long cogID = cmisOperator.getCOGID();

            try
            {
                // Send the request message for retrieving the COG information.
                RequestRetrieveCOGInfoMsg requestRetrieveCOGInfoMsg = new RequestRetrieveCOGInfoMsg();
                requestRetrieveCOGInfoMsg.setLongProperty("COGID", cogID);

                CorrelatedReplyMsg correlatedReplyMsg = cmisServicesProxy.sendMessageAndWait(requestRetrieveCOGInfoMsg, -1);

                if (correlatedReplyMsg instanceof ResponseRetrieveCOGInfoMsg)
                {
                    ResponseRetrieveCOGInfoMsg responseRetrieveCOGInfoMsg = (ResponseRetrieveCOGInfoMsg)correlatedReplyMsg;

                    // Obtain the COG Profile from the message.
                    COGProfile cogProfile = (COGProfile)responseRetrieveCOGInfoMsg.getContent();

                    if (cogProfile != null)
                    {
                        initializeInfo(cogProfile);
                        initializePOCs(cogProfile);
                    } // end if (cogProfile != null)
                } // end if (correlatedReplyMsg instanceof ResponseRetrieveCOGInfoMsg)
                else if (correlatedReplyMsg instanceof TransportExceptionMsg)
                {
                    TransportExceptionMsg transportExceptionMsg = (TransportExceptionMsg)correlatedReplyMsg;
                    logWarning("Unable to retrieve COG information for " + cogID + ". - " + transportExceptionMsg.getException());
                    setViewOnly(true);
                    parent.setStatusText("Unable to Retrieve COG Information.", Color.red);
                }
            } // end try
            catch (TransportException e)
            {
                logWarning("Unable to retrieve COG information for " + cogID + ". - " + e);
                setViewOnly(true);
                parent.setStatusText("Unable to Retrieve COG Information.", Color.red);
            } // end catch (TransportException e)
        } // end if (cmisServicesProxy.getIsConnectionAlive() == true)
        else
        {
            setViewOnly(true);

            parent.setStatusText("No Server Connectivity. Unable to Retrieve COG Information.", Color.red);
        } // end if (cmisServicesProxy.getIsConnectionAlive() == true), else...

        this.addInternalFrameListener(new InternalFrameAdapter()
        {
           public void internalFrameClosing(InternalFrameEvent event)
           {
               parent.clearStatusText();

            }
        });

       alClose = new ActionListener()
       {
           public void actionPerformed(ActionEvent e)
           {
               doDefaultCloseAction();
           }
       };
   }

    private void initializeInfo(COGProfile cogProfile)
    {
        COGTypesModel cogTypesModel = COGTypesModel.getInstance(cmisServicesProxy);

        Address address = cogProfile.getAddress();
        cogInfoJPanel.setInitialValues(cogTypesModel.getCOGTypeName(cogProfile.getTypeID()),
                                      cogProfile.getOrg(),
                                      cogProfile.getName(),
                                      address.getStreetAddress1(),
                                      address.getStreetAddress2(),
                                      address.getCity(),
                                      address.getState(),
                                      address.getZipCode(),
                                      address.getCountry(),
                                      cogProfile.getDescription());
    }

    private void initializePOCs(COGProfile cogProfile)
    {
        int numPOCs = cogProfile.getNumPOCs();

        // Step through the POCs for the Profile and initialize their respective nodes in the cogPOCJPanel.
        for (int index1 = 0; index1 < numPOCs; index1++)
        {
            POC currentPOC = cogProfile.getPOC(index1);

            // Retrieve the contact infos for the current POC.
            int numContactInfo = currentPOC.getNumContactInfo();

            // Create a node for the POC.
            POCNode pocNode = new POCNode(currentPOC);

            // Add a node for each contact info item of the current POC to its node.
            for (int index2 = 0; index2 < numContactInfo; index2++)
            {
                ContactInfo currentContactInfo = currentPOC.getContactInfo(index2);
                String contactType = currentContactInfo.getType();
                String contactValue = currentContactInfo.getValue();

                // Add the contact info item to the POC's node.
                NameValuePairNode contactInfoNode = new NameValuePairNode(contactType, contactValue);
                pocNode.add(contactInfoNode);
            } // end for (index2 < numContactInfo)

            // Add the POC Node to the POC JPanel.
            cogPOCJPanel.addPOCNode(pocNode);
        } // end for (index1 < numPOCs)

        cogPOCJPanel.expandRoles();
    }

    public COGProfile getCOGProfile()
    {
        COGTypesModel cogTypesModel = COGTypesModel.getInstance(cmisServicesProxy);
        ContactTypesModel contactTypesModel = ContactTypesModel.getInstance(cmisServicesProxy);

        // Retrieve the COG Profile from the UI...
        COGProfile theCOGProfile = new COGProfile(cmisOperator.getCOGID(),
                                                  cogTypesModel.getCOGTypeID(cogInfoJPanel.getType()),
                                                  cogInfoJPanel.getOrg(),
                                                  cogInfoJPanel.getName());

        // Retrieve the Address for the COG and add it to the COG Profile...
        Address cogAddress = new Address(cogInfoJPanel.getStreetAddress1(),
                                         cogInfoJPanel.getStreetAddress2(),
                                         cogInfoJPanel.getCity(),
                                         cogInfoJPanel.getState(),
                                         cogInfoJPanel.getZipCode(),
                                         cogInfoJPanel.getCountry());
        theCOGProfile.setAddress(cogAddress);

        // Add the description to the COG Profile...
        theCOGProfile.setDescription(cogInfoJPanel.getDescription());


        // Add the POCs to the COG Profile from the POC Nodes from the UI...
        int numPOCNodes = cogPOCJPanel.getNumPOCNodes();
        ArrayList cogPOCs = new ArrayList();

        // Step through the POCs from the UI and add them to the list of POCs for the COG:
        for (int index1 = 0; index1 < numPOCNodes; index1++)
        {
            // Retrieve the POC from the UI:
            POCNode pocNode = cogPOCJPanel.getPOCNode(index1);
            POC currentPOC = pocNode.getPOC();

            // Retrieve the POC's Contactinfo items:
            int numContactInfo = pocNode.getChildCount();

            // Update the server's POC with the contact info items from the UI POC...
            ArrayList contactInfoItems = new ArrayList();
            for (int index2 = 0; index2 < numContactInfo; index2++)
            {
                // Retrieve the contact info item from the POC's node.
                NameValuePairNode contactInfoNode = (NameValuePairNode)pocNode.getChildAt(index2);
                String contactType = contactInfoNode.getName();
                long contactTypeID = contactTypesModel.getContactTypeID(contactType);

                ContactInfo updatedContactInfo = new ContactInfo(contactTypeID, contactType, contactInfoNode.getValue());
                contactInfoItems.add(updatedContactInfo);

                currentPOC.getContactInfo(index2);
            }
            currentPOC.setContactInfoList(contactInfoItems);

            // Add each POC from the UI to the list of POCs for the COG...
            cogPOCs.add(currentPOC);
        } // end for (index1 < numPOCNodes)

        // Update the COG Profile with the list of POCs...
        theCOGProfile.setPOCs(cogPOCs);

        return theCOGProfile;
    }

    private void setViewOnly(boolean viewOnly)
    {
        cogInfoJPanel.setViewOnly(viewOnly);
        cogPOCJPanel.setViewOnly(viewOnly);
    }

    private void logWarning(String errorMessage)
    {
        logger.warning(LOG_PREFIX + errorMessage);
    }

    // This is here just to verify the COG Profile.
    private void printCOGProfile(COGProfile theCOGProfile)
    {
        // Retrieve the COG Type.
        COGTypesModel cogTypesModel = COGTypesModel.getInstance(cmisServicesProxy);
        String cogTypeName = cogTypesModel.getCOGTypeName(theCOGProfile.getTypeID());

        // Retrieve the ORG.
        String org = theCOGProfile.getOrg();

        // Retrieve the NAME.
        String name = theCOGProfile.getName();

        System.out.println("TYPE = " + cogTypeName + " - ORG = " + org + " - NAME = " + name);

        // Retrieve and print the address to the command line:
        Address cogAddress= theCOGProfile.getAddress();
        System.out.println("ADDRESS:");
        System.out.println(cogAddress.getStreetAddress1());
        System.out.println(cogAddress.getStreetAddress2());
        System.out.println(cogAddress.getCity() + ", " + cogAddress.getState() + " " + cogAddress.getZipCode());

        // Retrieve and print the Description:
        System.out.println("DESCRIPTION:");
        System.out.println(theCOGProfile.getDescription());

        // Retrieve and print the POCs for the COG:
        System.out.println("POCs:");
        int numPOCs = theCOGProfile.getNumPOCs();
        for (int index1 = 0; index1 < numPOCs; index1++)
        {
            POC currentPOC = theCOGProfile.getPOC(index1);

            // Retrieve the POC's Name:
            String pocName = currentPOC.getName();

            // Retrieve the POC's Title:
            String pocTitle = currentPOC.getTitle();

            System.out.println("NAME = " + pocName + " - TITLE = " + pocTitle);

            // Print the POC's contact info:
            int numContactInfo = currentPOC.getNumContactInfo();
            for (int index2 = 0; index2 < numContactInfo; index2++)
            {
                ContactInfo contactInfo = currentPOC.getContactInfo(index2);

                // Retrieve the contact type.
                String contactType = contactInfo.getType();

                // Retrieve the contact value.
                String contactValue = contactInfo.getValue();

                System.out.println("   CONTACT TYPE = " + contactType + " - CONTACT VALUE = " + contactValue);
            } // end for (index < numContactInfo)
        } // end for (index1 < numPOCs)
    }

    public void configureFileDesktopMenu(FileDesktopMenu menu)
    {
        final JInternalFrame parent = this;

        // Menu item 4 is Save.
        menu.setMenuItemVisible(4, true);
        menu.setMenuItemActionListener(4, new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            if (cmisServicesProxy.getIsConnectionAlive() == true)
            {
              // Get the new or modified COG Profile from the UI.
              COGProfile cogProfile = getCOGProfile();

              try
              {
                  ResponseUpdateCOGInfoMsg reply = null;

                  // Send the request message for the new or modified COG Profile.
                  RequestUpdateCOGInfoMsg requestUpdateCOGInfoMsg = new RequestUpdateCOGInfoMsg();

                  // Add the new or modified COG data to the message for the respective properties.
                  requestUpdateCOGInfoMsg.setObjectProperty("COGProfile", cogProfile);

                  CorrelatedReplyMsg corReplyMsg = cmisServicesProxy.sendMessageAndWait(requestUpdateCOGInfoMsg, -1);

                  if (corReplyMsg instanceof ResponseUpdateCOGInfoMsg)
                  {
                     // Extract the return info from the correlated reply message as a ResponseUpdateCOGInfoMsg.
                     reply = (ResponseUpdateCOGInfoMsg) corReplyMsg;

                     // Check whether the COG Profile was saved.
                     boolean uniqueCOG = reply.getBooleanProperty("Success");

                     if (uniqueCOG == false)
                     {
                         CMISDesktopMessage.getInstance().showMessage(
                                 cmisDesktopJFrame.getMainJDesktopPane(), SAVE_FAILED_TEXT, SAVE_FAILED_TITLE);
                     } // end if (uniqueCOG == false)
                     else
                     {
                         cogInfoJPanel.setInitialValuesToCurrentValues();
                         JOptionPane.showMessageDialog(parent, SAVE_CONFIRM);
                     } // end if (uniqueCOG == false), else...
                  } // end if (corReplyMsg instanceof ResponseUpdateCOGInfoMsg)
                  else if (corReplyMsg instanceof TransportExceptionMsg)
                  {
                      TransportExceptionMsg transportExceptionMsg = (TransportExceptionMsg)corReplyMsg;
                      logWarning("Unable to update COG information for " + cogProfile.getID() + ". - " + transportExceptionMsg.getException());
                      cmisDesktopJFrame.setStatusText("Unable to Save COG Information.", Color.red);
                  }
              } // end try
              catch (TransportException e2)
              {
                  logWarning("Unable to update COG information for " + cogProfile.getID() + ". - " + e2);
                  cmisDesktopJFrame.setStatusText("Unable to Save COG Information.", Color.red);
              } // end catch (TransportException e2)
            } // end if (cmisServicesProxy.getIsConnectionAlive() == true)
            else
            {
                cmisDesktopJFrame.setStatusText("No Server Connectivity. Unable to Save COG Information.", Color.red);
            } // end if (cmisServicesProxy.getIsConnectionAlive() == true), else...
          } // end actionPerformed
        });

        menu.setAvailableOnToolBar(4, true);


        // Menu item 3 is Close.
        menu.setMenuItemVisible(3, true);
        menu.setMenuItemActionListener(3, alClose);

    }

    public String getHelpID()
    {
        String helpID = null;
        try
        {
           String level = "cogprofileiframe";
           helpID = ConfigurationManager.getConfiguration(ADMIN_CONFIG_FILENAME).getString(level + "/helpid");
        } // end try
        catch (ConfigurationException ce)
        {
            logWarning("Unable to retrieve COGProfileIFrame's Help ID. - " + ce);
        } // end catch

        return helpID;
     }

    public boolean unsavedDataExists()
    {
        return cogInfoJPanel.infoDiffersFromInitialValues();
    }


    // Container Panels:
    private JSplitPane infoPOCJSplitPane = new JSplitPane();

    // Sub Panels:
    private COGInfoJPanel cogInfoJPanel;
    private COGPOCJPanel cogPOCJPanel;

    // Operator's has Admin Permission for Operator's Profile and Ability
    // to Update COG Information.
    private boolean hasAdminForCOG = false;
    ActionListener alClose = null;

     public Collection getReportGroups()
    {
      Collection reportGroups = new Vector();
      reportGroups.add(new Integer(103));
      return reportGroups;
    }

    public Map getReportData(int reportGroup)
    {
      Map parameters = new HashMap();
      parameters.put("operatorId", new Long(cmisOperator.getOperatorID()));
      parameters.put("operatorCogId", new Long(cmisOperator.getCOGID()));
     return parameters;
    }
}
