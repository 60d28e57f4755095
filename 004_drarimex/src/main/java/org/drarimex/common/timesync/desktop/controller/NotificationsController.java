/*
 * Persists the user's time-synchronization notification choice. The constructor builds the config
 * file path from the master configuration directory and loads the current selection. writeEntry
 * overwrites that file with a small XML document holding a selection element, and readEntry
 * reloads it through the configuration manager. Writing does not change the in-memory selection,
 * so refreshReading must run before getSelection shows a new value.
 */
package org.drarimex.common.timesync.desktop.controller;

import java.io.File;
import java.io.FileWriter;
import java.util.logging.Logger;

import org.drarimex.common.configuration.ConfigurationManager;

public class NotificationsController 
{
	private static final String NEW_LINE = System.getProperty("line.separator");
    private static final String CONFIG_FILE = "DesktopTimeSyncNotificationsConfig.xml";
	
	// Elements
	private static final String SELECTION_ELEMENT = "selection";
	
	// Selections
	public static final String AUTO_STRING = "AUTO";
	public static final String PROMPT_STRING = "PROMPT";
	
	// Members
	private FileWriter fw;
	private String filename;
	private String selection = PROMPT_STRING;
	
	public NotificationsController() 
	{
		filename = new StringBuffer().append(ConfigurationManager.getConfigPath(ConfigurationManager.CONFIG_MASTER).getPath()).append(CONFIG_FILE).toString();
		readEntry();
		
	
	}
	
    public static void main(String[] args)
    {
        new NotificationsController();
    }
    
    public void writeEntry(String newSelection)
    {
    	try
    	{
    		File file = new File(filename);
    		file.createNewFile();
    		// Passing false opens the file for overwrite, so each call replaces the whole document
    		// instead of appending to it.
    		fw = new FileWriter(file, false);
    		fw.write(new StringBuffer().append("<?xml version=\"1.0\"?>").append(NEW_LINE).toString());
    		fw.write(new StringBuffer().append("<timesyncdisplay>").append(NEW_LINE).toString());
    		fw.write(new StringBuffer().append("  <selection>").append(newSelection).append("</").append(SELECTION_ELEMENT).append(">").append(NEW_LINE).toString());
    		fw.write(new StringBuffer().append("</timesyncdisplay>").append(NEW_LINE).toString());    		
    		fw.close();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	finally
    	{
    		// The finally closes the writer when writing fails partway; closing a FileWriter that
    		// is already closed has no effect.
    		if (fw != null)
    		{
    			try
    			{
    				fw.close();
    			}
    			catch (Exception e)
    			{
    				e.printStackTrace();
    			}
    		}
    	}
    }

    public void readEntry()
    {
        try
        {
        	// Any exception from the lookup, including a missing file, keeps the current
        	// selection, which starts as PROMPT.
        	selection = ConfigurationManager.getConfiguration(CONFIG_FILE).getStringDef(SELECTION_ELEMENT, PROMPT_STRING);
        }
        catch (Exception e) 
        {
        	Logger.getLogger("CMIS").finer("DesktopTimeSyncNotificationsConfig.xml not found.  Time synchronization is defaulting to prompt.");
        }
    }
    
    public void refreshReading()
    {
    	readEntry();
    }    
    
    public String getSelection()
    {
        return selection;
    }
    
    /**
     * Only writes the choice to disk; getSelection keeps returning the old value until readEntry
     * or refreshReading runs.
     */
    public void handleSelection(String newSelection)
    {
    	writeEntry(newSelection);
    } 
}
