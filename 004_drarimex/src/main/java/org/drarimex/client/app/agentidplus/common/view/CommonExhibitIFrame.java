/*
 * Shows HTML content in one internal frame per session, kept under the session attribute
 * "Common_Exhibit_IFrame". The static exhibit method is the only way to get one: it reuses the
 * stored frame or builds one against the desktop frame stored under "CmisClientDesktop". It then
 * replaces the title and content and brings the frame forward. Closing the frame removes the
 * attribute, so the next exhibit call builds a fresh one.
 */
package org.drarimex.client.app.agentidplus.common.view;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;

import javax.servlet.http.HttpSession;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.text.html.HTMLEditorKit;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopMenu;
import org.drarimex.client.desktop.FileDesktopMenu;

public class CommonExhibitIFrame extends DefaultAppIFrame
{

	private JEditorPane jEditorPane = new JEditorPane();
	private JScrollPane jScrollPane = new JScrollPane();
	private ArrayList desktopMenus = new ArrayList();
	public HttpSession httpSession;
	
	/** Constructor
	***/
	private CommonExhibitIFrame(CMISDesktopJFrame cmisDesktopJFrame)
	{	
		super("", cmisDesktopJFrame);
		
		httpSession = cmisDesktopJFrame.getHttpSession();
		CMISDesktopJFrame cmisClientDesktop = (CMISDesktopJFrame) httpSession.getAttribute("CmisClientDesktop");
		
		// Sized 600 by 400 and centred on the screen, then added to the desktop before its content
		// pane is set up.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setPreferredSize(new Dimension(600,400));
		setLocation( (screenSize.width-600)/2, (screenSize.height-400)/2 );
		
		addToDesktopPane();
		initializeDesktopMenus();
		jScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		jScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jScrollPane.getViewport().add(jEditorPane);
		// The HTML kit makes setTextContent render its string as HTML rather than plain text.
		jEditorPane.setEditorKit(new HTMLEditorKit());
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(jScrollPane, BorderLayout.CENTER);
		
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		
		// On restore from an icon the frame is maximised; if that is refused, it falls back to the
		// screen size less 20 by 160 pixels.
		addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameDeiconified(InternalFrameEvent e)
			{
				try
				{
					setMaximum(true);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
					setSize(new Dimension(screenSize.width-20,screenSize.height-160));
				}
			}
			public void internalFrameClosing(InternalFrameEvent e) 
			{
				try
				{
					// Removing the attribute on close keeps exhibit from reusing a disposed frame;
					// a failure here, such as an invalidated session, is ignored.
					httpSession.removeAttribute("Common_Exhibit_IFrame");
				}
				catch (Exception ex) { }
			}
		});
	}
	
	/**
	 * Cursor changes go to the enclosing desktop frame instead of to this internal frame.
	 */
	public void setCursor(Cursor c)
	{
		this.cmisDesktopJFrame.setCursor(c);
	}
	
	public void configureFileDesktopMenu(FileDesktopMenu fileMenu)
	{
	}
		
	public int getNumDesktopMenus() { return desktopMenus.size(); }
	
	/**
	 * Returns null for an index outside the menu list instead of throwing.
	 */
	public DesktopMenu getDesktopMenu(int i)
	{
		DesktopMenu desktopMenu = null;
		if ( (i>=0) && (i<getNumDesktopMenus()) )
			desktopMenu = (DesktopMenu) desktopMenus.get(i);
		return desktopMenu;
	}
	
	private void initializeDesktopMenus()
	{
	}

	// ************ Exit Method ***************
	public void onExit()
	{
		try
		{
			System.gc();
		}
		catch (Exception e) { e.printStackTrace(); }
	}
	
	public void setTextContent(String strContent)
	{
		jEditorPane.setText(strContent);
	}
	
	public static void exhibit(HttpSession httpSession, String title, String content)
	{
		
		try
		{
			CommonExhibitIFrame exhibitFrame = null;
			
			exhibitFrame = (CommonExhibitIFrame) httpSession.getAttribute("Common_Exhibit_IFrame");
			CMISDesktopJFrame cmisDesktopJFrame = (CMISDesktopJFrame) httpSession.getAttribute("CmisClientDesktop");
			
			if ( exhibitFrame == null )
			{
				// First use in a session, or after the frame was closed: the frame is built and
				// stored.
				exhibitFrame = new CommonExhibitIFrame(cmisDesktopJFrame);
				httpSession.setAttribute("Common_Exhibit_IFrame",exhibitFrame);
			}
			exhibitFrame.setTitle(title);
			exhibitFrame.setTextContent(content);
			exhibitFrame.setVisible(true);
			exhibitFrame.toFront();
		}
		catch (Exception e) { e.printStackTrace(); }
	}
}
