/*
 * Builds the viewer's button row and turns each press into a call on the shared HTMLPane. Home
 * opens the start URL, Contents opens it at its preface anchor, Back steps through the renderer's
 * history, Print prints, and Copy puts the selected text on the clipboard. The panel listens for
 * the pane's status events, so once event 5 arrives Print and Copy are enabled and Back follows
 * canMoveBack. The Browser is kept so Copy can reach its HTMLWindow.
 */
package org.drarimex.client.app.htmlviewer;

import horst.HTMLPane;
import horst.HTMLPaneStatusEvent;
import horst.HTMLPaneStatusListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import org.drarimex.client.app.common.CMISMouseListener;
import org.drarimex.client.component.common.CMISImageIcon;

/*******************************************************
 * 
 * Drives the buttons at the top of the browser display.
 * 
 *************************************************
 */

public class ControlPanel extends JPanel implements ActionListener, HTMLPaneStatusListener {

	/**
	 * Back, Print and Copy start disabled and are enabled by statusChanged.
	 */
	ControlButton home, TOC, back, print, copy;
	HTMLPane renderer;
	Browser browser;
	CMISImageIcon aboutIcon;
	String theurl;
	boolean theCatalog;
	/**
	 * One mouse listener is shared by all five buttons, each handed to it through setButton.
	 */
	CMISMouseListener mouselistener;
	
	public ControlPanel(Browser browser, HTMLPane renderer, String theurl, boolean theCatalog) {
		
		this.browser = browser;
		this.renderer = renderer;
		this.renderer.addStatusListener(this);
		this.theurl = theurl;
		this.theCatalog = theCatalog;
		this.setBorder(new EtchedBorder());
		GridBagLayout controlLayout = new GridBagLayout();
		setLayout(controlLayout);
		GridBagConstraints gbc = new GridBagConstraints();
		
		JPanel buttonPanel = new JPanel();
		// With the row count fixed at one, GridLayout derives the columns from how many buttons
		// are added, four or five here.
		buttonPanel.setLayout(new GridLayout(1,10));
		
		mouselistener = new CMISMouseListener();
    
		home = new ControlButton();
    
		home.setIcon(new CMISImageIcon("horst/icons/home.gif"));
		home.setText("Home");
		home.setEnabled(true);
		home.addActionListener(this);
		home.addMouseListener(mouselistener);
		mouselistener.setButton(home);
		home.setToolTipText("Go to home page");
		    
		TOC = new ControlButton();
	    
		TOC.setText("Contents");
		TOC.setEnabled(true);
		TOC.addActionListener(this);
		TOC.addMouseListener(mouselistener);
		mouselistener.setButton(TOC);
		TOC.setToolTipText("Go to the Table of Contents.");
		    
		back = new ControlButton();
		 
		back.setIcon(new CMISImageIcon("horst/icons/Left.gif"));
		back.setText("Back");
		back.setEnabled(false);
		back.addActionListener(this);
		back.addMouseListener(mouselistener);
		mouselistener.setButton(back);
		back.setToolTipText("Go to previous page");
		    
		print = new ControlButton();
		print.setEnabled(false);
		
		print.setIcon(new CMISImageIcon("horst/icons/print.gif"));
		print.setText("Print");
		print.setToolTipText("Print the page");
		print.addActionListener(this);
		print.addMouseListener(mouselistener);
		mouselistener.setButton(print);
		    
		copy = new ControlButton();
		copy.setEnabled(false);
		
		copy.setText("Copy");
		copy.setToolTipText("Left click the mouse, highlight the information and select copy from menu");
		copy.addActionListener(this);
		copy.addMouseListener(mouselistener);
		mouselistener.setButton(copy);
	  		
		buttonPanel.add(home);
		// Contents is built in every case but placed only for the capabilities catalog.
		if (theCatalog) {
			buttonPanel.add(TOC);
		}
		buttonPanel.add(back);
		buttonPanel.add(print); 
		buttonPanel.add(copy);
		
		// The button panel fills one cell at its preferred size, pinned to the left while the
		// spare width stays in the cell.
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 1;
		gbc.gridy = 1;
		controlLayout.setConstraints(buttonPanel, gbc);
		add(buttonPanel);
			
		home.getAccessibleContext().setAccessibleName("home button");
		home.getAccessibleContext().setAccessibleDescription("home button");
		TOC.getAccessibleContext().setAccessibleName("toc button");
		TOC.getAccessibleContext().setAccessibleDescription("toc button");
		back.getAccessibleContext().setAccessibleName("back button");
		back.getAccessibleContext().setAccessibleDescription("back button");
		print.getAccessibleContext().setAccessibleName("print button");
		print.getAccessibleContext().setAccessibleDescription("print button");
		copy.getAccessibleContext().setAccessibleName("copy button");
		copy.getAccessibleContext().setAccessibleDescription("copy button");

}

	
	/**
	 * Returns null instead of throwing when the string is not a well-formed URL.
	 */
	static URL getURL(String arg)	{
		URL url = null;
		try		{
			url = new URL(arg);
		}
		catch (MalformedURLException e){
		}
		return url;
	}

	/***********************************************
	 * 
	 *   Handles the control panel buttons. The Contents button only acts for the capabilities catalog.
	 *************************************************
	 */
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == home) {
			// Reopens the URL the viewer was created with.
			renderer.openPage(getURL(theurl));
		}
		else if (evt.getSource() == TOC) {
			if (theCatalog) {
				String tocUrl = getURL(theurl).toString() + "#preface";
				try{
					URL url = new URL(tocUrl);
					renderer.openPage(url);
				}
				catch (MalformedURLException e){
				}
			}
		}
		else if (evt.getSource() == back) {
			// Back is clickable only if canMoveBack was true at the last event 5.
			renderer.back();
		}
		else if (evt.getSource() == print) {
			renderer.printPage();
		}
		else if (evt.getSource() == copy) {
			// Copies the selection the same way Browser.actionPerformed does, reading it through
			// the browser's HTMLWindow.
			int i = browser.m_htmlWindow.getHTMLPane().getDocument().getSelectedTextStart();
			int e = browser.m_htmlWindow.getHTMLPane().getDocument().getSelectedTextEnd();
			String pgTxt = browser.m_htmlWindow.getHTMLPane().getDocument().getTextBuffer();
			String clipTxt = pgTxt.substring(i,e);
			Clipboard clipboard = getToolkit().getSystemClipboard();			
			String menuName = evt.getActionCommand();			
			StringSelection tempSelection = new StringSelection(clipTxt);
		        
			clipboard.setContents(tempSelection, tempSelection);
		}
	}

	/**
	 * Event 5 enables the buttons that need a loaded page and re-checks history; every event gets
	 * true back.
	 */
	public boolean statusChanged(HTMLPaneStatusEvent event)	{


		int id = event.getID();
		switch (id)	{
		case 5:
			print.setEnabled(true);
			copy.setEnabled(true);
			back.setEnabled(renderer.canMoveBack());
			break;
		}
		return true;
	}

	public void appletStatusMessage(String arg0) {
	}
}
