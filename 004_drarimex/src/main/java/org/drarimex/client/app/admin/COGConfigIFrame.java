/*
 * Lets the user choose which COGs, out of the full list the server reports, are available on this
 * machine, and writes that choice to COGConfig.xml. The constructor lays out a COGConfigJPanel and
 * calls initializeCOGs, which fills cogNameToID and the all-COGs list from the server and the
 * available list from the local configuration, then hands both lists to the panel. Saving, reached
 * from File menu item 4 or from the closing prompt, rebuilds the file's cog elements from the
 * panel's available list using the IDs in cogNameToID. Closing, by the X or by menu item 3, goes
 * through one listener that picks the close operation from the connection state and the panel's
 * modified flag.
 */
package org.drarimex.client.app.admin;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.drarimex.client.app.admin.component.COGConfigJPanel;
import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.FileDesktopMenu;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.service.admin.msg.RequestRetrieveCOGsMsg;
import org.drarimex.common.service.admin.msg.ResponseRetrieveCOGsMsg;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportExceptionMsg;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class COGConfigIFrame extends DefaultAppIFrame
{
  public static final String COG_CONFIG_TITLE = "COG Configuration";
  private final String COG_CONFIG_FILENAME = "COGConfig.xml";
  private static final String ADMIN_CONFIG_FILENAME = "AdminAppConfig.xml";

  private final String LOG_PREFIX = "Admin->COG Config: ";
  private final String CONFIRM_SAVE = "Confirm Save";
  private final String SAVE_CONFIG = "You are about to remove all available COGs that are accessible \n" +
                                     "from this machine. If you remove all available COGs," +
                                	 "\nyou will not be able to login and you will need to run the" +
                                	 "\nConfiguration Tool to re-configure this machine. Are you sure" +
                                	 "\nyou wish to remove all available COGs from this machine?";
  private final String SAVE_CONFIRM = "COG Configuration has been saved.";
  private final String NO_SERVER_CONNECTIVITY = "No Server Connectivity.";

  private COGConfigJPanel cogConfigJPanel;
  /**
   * Maps each COG name to the ID sent by the server; it stays empty unless a
   * ResponseRetrieveCOGsMsg arrives, and save writes only names found here.
   */
  private HashMap cogNameToID = new HashMap();
  private ArrayList allCOGList = new ArrayList();
  private ArrayList availableCOGList = new ArrayList();
  ActionListener alClose = null;

  public COGConfigIFrame(CMISDesktopJFrame cmisDesktopJFrame) {
    super(COG_CONFIG_TITLE,cmisDesktopJFrame);

    cogConfigJPanel = new COGConfigJPanel();
    JScrollPane scrollPane = new JScrollPane(cogConfigJPanel);
    getContentPane().add(scrollPane);
    pack();
    setLocation(10,10);
    setSize(615,425);

    // Must run after the panel exists, since it ends by passing both lists to cogConfigJPanel.
    initializeCOGs();

    addInternalFrameListener(
	new InternalFrameAdapter() {
	  // Changing the default close operation here takes effect for this close, because
	  // JInternalFrame applies it only after delivering the closing event.
	  public void internalFrameClosing(InternalFrameEvent e) {
	    // Offline the frame closes without a prompt, because save will not write without a
	    // connection.
	    if(!cmisServicesProxy.getIsConnectionAlive())
	    {
	      setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
	      return;
	    }

	    boolean saveBeforeClosing = false;

	    if(unsavedDataExists())
	    {
	      int saveChanges = JOptionPane.showConfirmDialog
	        (COGConfigIFrame.this,
		 "Changes have not been saved. \nDo you want to save changes before continuing?",
		 "Unsaved Changes",
	         JOptionPane.YES_NO_CANCEL_OPTION,
	         JOptionPane.QUESTION_MESSAGE);

	      // Only Yes sets this, and Yes leaves the close operation untouched until save reports
	      // its result.
	      saveBeforeClosing = (saveChanges == JOptionPane.YES_OPTION);

	      // Cancel keeps the frame open. Dismissing the dialog matches no branch, so the close
	      // operation is left as it was.
	      if (saveChanges == JOptionPane.CANCEL_OPTION)
	      {
	        setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
		return;
	      }
	      else if(saveChanges == JOptionPane.NO_OPTION)
	      {
	        setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
	      }
	    }
	    else
	      setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);

	    // If save returns false the close operation keeps its earlier value, so the frame closes
	    // only if that value already allowed it.
	    if(saveBeforeClosing)
	    {
	      if(save())
	        setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
	    }
	  }
	}
    );

    // perform the same action as if the user had clicked the X
    alClose = new ActionListener ()
    {
      public void actionPerformed(ActionEvent e)
      {
        doDefaultCloseAction();
      }
    };
  }


  private void initializeCOGs()
  {
    allCOGList = new ArrayList();
    availableCOGList = new ArrayList();

    if(cmisServicesProxy.getIsConnectionAlive())
    {
      // Retrieve All COGs.
      try
      {
        RequestRetrieveCOGsMsg requestRetrieveCOGsMsg = new RequestRetrieveCOGsMsg();

        CorrelatedReplyMsg correlatedReplyMsg =
                cmisServicesProxy.sendMessageAndWait(requestRetrieveCOGsMsg,
                -1L);

        // The reply is checked by type: a ResponseRetrieveCOGsMsg fills the map and list, a
        // TransportExceptionMsg is logged, and any other type leaves both empty with no log entry.
        if (correlatedReplyMsg instanceof ResponseRetrieveCOGsMsg)
        {
          ResponseRetrieveCOGsMsg responseRetrieveCOGsMsg = (ResponseRetrieveCOGsMsg)correlatedReplyMsg;

          // The content replaces the whole map, and each key is turned into a String for the
          // all-COGs list, so the list holds the map's keys in its iteration order.
          cogNameToID = (HashMap)responseRetrieveCOGsMsg.getContent();
          for (Iterator iterator = cogNameToID.keySet().iterator(); iterator.hasNext();)
          {
            String cogName = iterator.next().toString();
            allCOGList.add(cogName);
          }
        }
        else if (correlatedReplyMsg instanceof TransportExceptionMsg)
        {
          TransportExceptionMsg transportExceptionMsg =
            (TransportExceptionMsg) correlatedReplyMsg;

          logWarning("Unable to retrieve All COGs. - " +
                     transportExceptionMsg.getException());
        }
      }
      catch(TransportException e)
      {
        logWarning("Unable to retrieve All COGs. - " + e);
      }
    }
    else
      cmisDesktopJFrame.setStatusText("No Server Connectivity. Unable to Retrieve All COGs.", Color.RED);

    // Retrieve Available COGs.
    try
    {
      Configuration cogConfig =
                ConfigurationManager.getConfiguration(COG_CONFIG_FILENAME, true);

      // Each cog sub-configuration contributes its name entry; a ConfigurationException leaves the
      // available list with whatever names were added before it was thrown.
      List cogList = cogConfig.getSubConfigurations("cog");
      int numCOGs = cogList.size();
 
      for(int indx = 0; indx < numCOGs; indx++)
      {
        Configuration cogItem = (Configuration)cogList.get(indx);
        String cogName = cogItem.getString("name");

        availableCOGList.add(cogName);
      }
    }
    catch(ConfigurationException e) 
    { 
      logWarning("Unable to retrieve Available COGs. - " + e); 
    }
    
    // Called even when one or both retrievals failed, so the panel always receives two lists,
    // possibly empty.
    cogConfigJPanel.initializeCOGLists(allCOGList, availableCOGList);
  }


  private void logWarning(String logMessage)
  {
    logger.warning(LOG_PREFIX + logMessage);
  }


  public void configureFileDesktopMenu(FileDesktopMenu fileDesktopMenu)
  {
    final JInternalFrame parent = this;

    // Menu item 4 runs the save and is also shown on the toolbar; item 3 is wired to alClose
    // below.
    fileDesktopMenu.setMenuItemVisible(4, true);
    fileDesktopMenu.setMenuItemActionListener(4, 
      new ActionListener () 
      {
        public void actionPerformed(ActionEvent e)
        {
          if(!cmisServicesProxy.getIsConnectionAlive())
          {
            JOptionPane.showMessageDialog(COGConfigIFrame.this,
              "COG configuration cannot be saved in offline mode");
	    
            return;
          }    
        
          boolean saveChanges = true;

          // An empty available list would remove every COG from this machine, so the user must
          // answer Yes; No or closing the dialog skips the save.
          if(cogConfigJPanel.getAvailableCOGList().size() == 0)
          {
            //display confirm dialog
            saveChanges = (JOptionPane.showInternalConfirmDialog(parent,
                            SAVE_CONFIG, 
            	    CONFIRM_SAVE,
            	    JOptionPane.YES_NO_OPTION, 
            	    JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION);
  	  }

          // save's boolean result is ignored here; a failure is only logged.
          if (saveChanges)
            save();
        }
      }
    );

    fileDesktopMenu.setAvailableOnToolBar(4, true);

    fileDesktopMenu.setMenuItemVisible(3, true);
    fileDesktopMenu.setMenuItemActionListener(3, alClose);
  }

  public boolean unsavedDataExists()
  {
    return cogConfigJPanel.isModified();
  }

  private boolean save()
  {
    // Offline nothing is written; the message is shown and true is returned.
    if(!cmisServicesProxy.getIsConnectionAlive())
    {
      JOptionPane.showMessageDialog(COGConfigIFrame.this,
        "COG configuration cannot be saved in offline mode");
	    
      return true;
    }

    try
    {
      // The existing file at the write location is parsed and edited rather than built from
      // scratch, so the root element's name and attributes come from that file; a missing or
      // unreadable file ends in a logged exception and a false result.
      String cfgFilePath = ConfigurationManager.getWriteLocation(COG_CONFIG_FILENAME).getFile();
      File cfgFile = new File(cfgFilePath);
      SAXBuilder sxb = new SAXBuilder();
      // do not resolve external entities
      sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
      sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      Document doc = sxb.build(cfgFile);
      Element docRoot = doc.getRootElement();
      // removeChildren drops the cog elements, and setText then replaces all of the root's
      // remaining content with empty text, so after the loop the root holds only the rebuilt cog
      // elements.
      docRoot.removeChildren("cog");
      docRoot.setText("");

      ArrayList availableList = cogConfigJPanel.getAvailableCOGList();

      for (int indx = 0, listSize = availableList.size(); indx < listSize; indx++)
      {
        String cogName = availableList.get(indx).toString();

        // A name with no ID in cogNameToID is skipped. For example, with available list [Alpha]
        // and map {Alpha=7}, the root gets one <cog><id>7</id><name>Alpha</name></cog> element.
        if(cogNameToID.containsKey(cogName))
        {
          Element id = new Element("id");
          id.setText(cogNameToID.get(cogName).toString());

          Element name = new Element("name");
          name.setText(cogName);

          Element cog = new Element("cog");
          cog.addContent(id);
          cog.addContent(name);

          docRoot.addContent(cog);
        }
      }

      try
      {
        XMLOutputter xop = new XMLOutputter();
        xop.setOmitEncoding(true);
        xop.setNewlines(true);
        xop.setIndent("  ");
        // try-with-resources closes the writer before the confirmation dialog is shown.
        try (FileWriter writer = new FileWriter(cfgFilePath))
        {
          xop.output(doc, writer);
        }

        JOptionPane.showMessageDialog(this, SAVE_CONFIRM);
        // Clearing the flag makes unsavedDataExists report false, so a later close no longer
        // prompts.
        cogConfigJPanel.setModified(false);

        return true;
      }
      catch(IOException ioe)
      {
        logWarning("Attempting to save COG configurations. - " + ioe);
      }
    }
    catch(JDOMException | IOException je)
    {
      logWarning("Attempting to save COG configurations. - " + je);
    }

    // Reached after either logged failure; the panel stays marked as modified.
    return false;
  }


  public String getHelpID()
  {
    // Returned as null when reading the configuration throws a ConfigurationException.
    String helpID = null;

    try
    {
      Configuration adminConfig =
            ConfigurationManager.getConfiguration(ADMIN_CONFIG_FILENAME);

      helpID = adminConfig.getString("cogconfigiframe/helpid");
    }
    catch(ConfigurationException e)
    {
      logWarning("Unable to retrieve COGConfigIFrame's Help ID. - " + e);
    }

    return helpID;
  }
}
