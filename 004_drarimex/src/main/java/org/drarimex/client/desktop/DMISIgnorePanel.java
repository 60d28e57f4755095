/*
 * Shows one check box that sets the desktop frame's quick-start setting and writes it at once into
 * the settings XML file. Checking the box turns quick start off, and unchecking turns it on.
 * Persisting parses the file at the configuration write location, replaces the text of the root's
 * "quickstart" child with "true" or "false", and writes the document back over the same file.
 * Parse and write errors are logged as warnings and not thrown, so the in-memory setting stays
 * changed even when the file is not. The changeSaved flag is only read and written through its
 * accessors.
 */
package org.drarimex.client.desktop;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.drarimex.common.configuration.ConfigurationManager;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * This panel allows the operator to decide if the quick start dialog is shown.
 */
public class DMISIgnorePanel extends JPanel {
    BorderLayout borderLayout1 = new BorderLayout();
    JCheckBox doNotDisplayCheckBox = new JCheckBox();
    private CMISDesktopJFrame cmisDesktopJFrame;
    protected Logger logger = Logger.getLogger("CMIS");
    private static final String SETTINGS_CONFIG_FILENAME = "SettingsConfig.xml";
    private boolean changeSaved;

    /** Creates the panel for the given desktop frame. */
    public DMISIgnorePanel(CMISDesktopJFrame cmisDesktopJFrame) {
        this.cmisDesktopJFrame=cmisDesktopJFrame;
        try {
            // Exceptions from jbInit are printed and not propagated, so construction still returns
            // a panel.
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /** Initializes the panel. */
    void jbInit() throws Exception {
        doNotDisplayCheckBox.setMargin(new Insets(10, 10, 10, 10));
        doNotDisplayCheckBox.setText("Do not display this dialog in the future.");
        doNotDisplayCheckBox.addActionListener(new DMISIgnorePanel_doNotDisplayCheckBox_actionAdapter(this));
        this.setLayout(borderLayout1);
        this.add(doNotDisplayCheckBox, BorderLayout.WEST);
    }
    /** Saves the state of the panel. */
    public void doNotDisplayCheckBox_actionPerformed(ActionEvent e) {
        boolean isCheckBoxChecked=doNotDisplayCheckBox.isSelected();
        // The setting is the inverse of the box: checked means the dialog should not appear, so
        // quick start becomes false.
        cmisDesktopJFrame.getSettings().setQuickStart(!isCheckBoxChecked);
        persistSettings(); 
    }
    /** Writes the quick start setting to the settings file. */
    private void persistSettings() {
        // The value written comes back from the settings object, not the check box, so the file
        // gets whatever the settings hold after the update above.
        boolean isStartChecked=cmisDesktopJFrame.getSettings().getQuickStart();
        try {
        	String filename=  ConfigurationManager.getWriteLocation(SETTINGS_CONFIG_FILENAME).getFile();
             File f= new File(filename);
             SAXBuilder sxb = new SAXBuilder();
             // Parsing the existing file keeps every other setting in it; only the quickstart
             // element's text is replaced.
             Document document = sxb.build(f);
             document.getRootElement().getChild("quickstart").setText(new Boolean(isStartChecked).toString());
             try
             {
                  XMLOutputter outp = new XMLOutputter();
                  // The rewritten file has no encoding in its XML declaration, and element text is
                  // written without whitespace normalization.
                  outp.setOmitEncoding(true);
                  outp.setTextNormalize(false);
                  // Opening the FileWriter empties the file before output; an IOException from
                  // this block is logged by the inner handler.
                  FileWriter fw=new FileWriter(filename);
                  outp.output(document, fw);
                  fw.close();
             }
             catch (IOException e){ 
                  logWarning("Unable to save Settings. - "+e); 
             }
        }
        catch(JDOMException | IOException jdomex) {
             // Catches an unreadable or malformed settings file before anything is written.
             logWarning("Unable to save Settings. - "+jdomex); 
         }
    }
    /** Writes to the log any warnings. */
    private void logWarning(String msg) {
        logger.warning("Quick Start"+msg);
   }
    /** Gets the state of the ignore panel. */
	public boolean getChangeSaved() {
		return changeSaved;
	}
	/** Sets the state of the ignore panel. */
	public void setChangeSaved(boolean changeSaved) {
		this.changeSaved = changeSaved;
	}
}
