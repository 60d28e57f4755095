/*
 * Opens the location-map window from a desktop action. When the services connection is up, it
 * reuses a window titled TIP if one exists; otherwise it creates a MapFrame and hands itself, as
 * an AsyncAction, to a new ThreadPool, and onActionInvoked then refreshes the map. When the
 * connection is down it only shows an information dialog. addToDesktop must run before loadData,
 * because onActionInvoked uses the viewer that addToDesktop sets.
 */
package org.drarimex.client.app.gis;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.common.threadpool.AsyncAction;
import org.drarimex.common.threadpool.ThreadPool;

public class MapLauncher extends DesktopAction implements AsyncAction 
{
	public static final String IMAGE = "images/desktop/Globe.gif";
	public static final int CODE = KeyEvent.VK_L;
	public static final KeyStroke STROKE = KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK);
	public static final CMISImageIcon ICON = new CMISImageIcon(IMAGE);
	public static final String TIP = "COG Location Map";
	private CMISDesktopJFrame desktop;
	private MapFrame viewer;

	public MapLauncher(CMISDesktopJFrame desktop) 
	{
		// TIP is used as both the action name and the tooltip, and it also becomes the MapFrame
		// title that findAndDisplayWindow searches for, which keeps repeated launches to one
		// window.
		super(TIP, ICON, STROKE, CODE, TIP);
		this.desktop = desktop;
	}

	public void actionPerformed(ActionEvent evt)
	{
		if (desktop.getCMISServicesProxy().getIsConnectionAlivePrecise() == true)
		{
			// A false result means no window with this title exists, so a new frame is built and
			// loaded.
			if (desktop.findAndDisplayWindow(TIP) == false)
			{
				addToDesktop();
				loadData();
			}
		}
		else
		{
			//Generate a dialog to notify the user that 
			//this service is not available in offline mode
			showDialog();
		}
	}

	protected void showDialog()
	{
		String lsTitle = TIP;
		String lsMessage = "COG Location Map is not available in offline mode.";
		JOptionPane.showMessageDialog(desktop, lsMessage, lsTitle, JOptionPane.INFORMATION_MESSAGE);
	}
	
	protected void loadData()
	{
		// A new pool is created for each launch.
		ThreadPool threadpool = new ThreadPool();
		threadpool.setName("COG Location Map Loader");
		threadpool.invokeAction(this);
	}

	protected void addToDesktop()
	{
		try 
		{
			viewer = null;
			System.gc();
			viewer = new MapFrame(TIP, desktop);
		
			//add to desktop
			viewer.addToDesktopPane();
			viewer.moveToFront();
			viewer.setMaximizable(true);
			viewer.setMaximum(true);
		} 
		catch (Exception e) 
		{
			// Reached when maximizing is vetoed. The frame is then sized to the screen minus 40 by
			// 80 pixels, for example 1880×1000 on a 1920×1080 screen.
			Dimension desksize = Toolkit.getDefaultToolkit().getScreenSize();
			viewer.setSize(new Dimension(desksize.width - 40, desksize.height - 80));
		}
	}
	
	public void onActionInvoked()
	{
		// The wait cursor and status message surround the refresh; if refresh throws, neither is
		// put back.
		desktop.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		desktop.setStatusText("Requesting feature information from server...");
		viewer.getController().refresh();
		desktop.setStatusText("");
		desktop.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
