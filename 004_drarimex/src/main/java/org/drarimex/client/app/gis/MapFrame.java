/*
 * Builds the internal desktop window that shows the location map. initialize loads the toolbar
 * icons and creates thirteen toolbar actions. It then builds an ImagePanel view and a
 * MapController over that view, connects the view to the server named in MapSeverConfiguration,
 * and sets up the display from the scale and center in the saved MapPreferences. The desktop reads
 * the actions back through getNumToolBarDesktopActions and getToolBarDesktopAction. Each action
 * posts status text, calls one controller method and then clears the text. onExit drops the
 * controller, view, icons and actions, so nothing that uses them may run after it.
 */
package org.drarimex.client.app.gis;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.drarimex.client.app.common.CMISAppIFrame;
import org.drarimex.client.app.mapping.ImagePanel;
import org.drarimex.client.app.mapping.MapPreferences;
import org.drarimex.client.app.mapping.MapSeverConfiguration;
import org.drarimex.client.common.imageloader.ImageLoader;
import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.DesktopMenu;
import org.drarimex.client.desktop.FileDesktopMenu;
import org.drarimex.client.desktop.ThreadedDesktopActionWrapper;

public class MapFrame extends CMISAppIFrame 
{
	/**
	 * Toolbar actions, held in the order that getToolBarDesktopAction returns them by index;
	 * filled once in initialize and set to null in onExit.
	 */
	private ArrayList actions;
	private ImagePanel view;
	/**
	 * Toolbar icons keyed by short names such as "ZoomIn". Each action constructor looks up its
	 * icon here, so this map must be filled before any action is built; a key missing after a
	 * failed load gives that action a null icon.
	 */
	private Map icons;
	/**
	 * One CloseAction, created in initialize and attached to the File menu by
	 * configureFileDesktopMenu.
	 */
	private ActionListener closeListener;
	/**
	 * Shared by every toolbar action, each of which reads this field when it fires rather than
	 * when it is built.
	 */
	private MapController controller;
	/**
	 * True until the frame is first activated; the activation handler reads it to decide whether
	 * to maximize.
	 */
	private boolean mbFirstLoad = true;
	
	/**
	 * Uses the fixed title "Location Map"; MapLauncher uses the other constructor to pass its own
	 * title.
	 */
	public MapFrame(CMISDesktopJFrame desktop)
	{
		super("Location Map", desktop);
		initialize();
	}

	public MapFrame(String title, CMISDesktopJFrame desktop)
	{
		super(title, desktop);
		initialize();
	}

	public void initialize()
	{
		// logger is inherited and is only assigned here when nothing has set it yet, so the error
		// logging below always has a logger.
		if (logger == null)
			logger = Logger.getLogger("CMIS");
		closeListener = new CloseAction(cmisDesktopJFrame);
		addInternalFrameListener(new InternalFrameAdapter()
		{
			// view is assigned later in initialize, but activation events only arrive once the
			// frame is shown, after construction has finished.
			public void internalFrameActivated(InternalFrameEvent e)
			{
				view.setInactive(false);
				//on first load, maximize; if that fails, size the frame to most of the screen
				if (mbFirstLoad) 
				{
					// setMaximum can throw PropertyVetoException. In that case the frame is sized
					// 40 by 80 pixels smaller than the screen, for example 1326×688 on a 1366×768
					// screen.
					try {
						setMaximizable(true);
						setMaximum(true);
					} catch (Exception ex) {
						Dimension desksize = Toolkit.getDefaultToolkit().getScreenSize();
						setSize(new Dimension(desksize.width-40, desksize.height-80));
					}
					// Cleared whether maximizing worked or not, so later activations keep whatever
					// size the user has set.
					mbFirstLoad = false;
				}
			}
			public void internalFrameDeactivated(InternalFrameEvent e)
			{
				// The null check is needed because onExit sets view to null. The map image is
				// preserved before the view is marked inactive.
				if (view != null)
				{
					view.preserveMapImage();
					view.setInactive(true);
				}
			}
		});
		// All icons load in one try block. A failure stops at the failing entry, keeping the icons
		// already added, and the frame is still built after the error is logged.
		try {
			icons = new HashMap();
			icons.put("Refresh", new CMISImageIcon(ImageLoader.loadImage("images/desktop/Refresh16.gif")));
			icons.put("Home", new CMISImageIcon(ImageLoader.loadImage("images/desktop/WebComponent16.gif")));
			icons.put("Settings", new CMISImageIcon(ImageLoader.loadImage("images/desktop/Properties16.gif")));
			icons.put("Identify", new CMISImageIcon(ImageLoader.loadImage("images/desktop/abouticon.gif")));
			icons.put("ZoomBox", new CMISImageIcon(ImageLoader.loadImage("images/desktop/Zoom16.gif")));
			icons.put("ZoomIn", new CMISImageIcon(ImageLoader.loadImage("images/desktop/ZoomIn16.gif")));
			icons.put("ZoomOut", new CMISImageIcon(ImageLoader.loadImage("images/desktop/ZoomOut16.gif")));
			icons.put("Center", new CMISImageIcon(ImageLoader.loadImage("images/gis/pan16.gif")));
			icons.put("PanUp", new CMISImageIcon(ImageLoader.loadImage("images/desktop/Up16.gif")));
			icons.put("PanDown", new CMISImageIcon(ImageLoader.loadImage("images/desktop/Down16.gif")));
			icons.put("PanRight", new CMISImageIcon(ImageLoader.loadImage("images/desktop/Forward16.gif")));
			icons.put("PanLeft", new CMISImageIcon(ImageLoader.loadImage("images/desktop/Back16.gif")));
			icons.put("Select", new CMISImageIcon(ImageLoader.loadImage("images/gis/select.gif")));
		} catch(Exception e) {
			logger.severe("Error in loading image resources. " + e.getMessage());
		}
		
		// The insertion order below fixes the toolbar indexes: Select is 0, Refresh 1, Home 2,
		// Save Settings 3, ZoomBox 4, Zoom In 5, Zoom Out 6, Center 7, the four pans 8 to 11
		// (North, South, East, West) and Details 12.
		actions = new ArrayList();
		
		DesktopAction action = new ThreadedDesktopActionWrapper(new SelectAction(cmisDesktopJFrame));
		actions.add(action);
		
		action = new ThreadedDesktopActionWrapper(new RefreshAction(cmisDesktopJFrame));
		actions.add(action);
		
		action = new ThreadedDesktopActionWrapper(new HomeAction(cmisDesktopJFrame));
		actions.add(action);

		action = new ThreadedDesktopActionWrapper(new SaveSettingAction(cmisDesktopJFrame));
		actions.add(action);

		action = new ThreadedDesktopActionWrapper(new ZoomBoxAction(cmisDesktopJFrame));
		actions.add(action);
		
		action = new ThreadedDesktopActionWrapper(new ZoomInAction(cmisDesktopJFrame));
		actions.add(action);
		
		action = new ThreadedDesktopActionWrapper(new ZoomOutAction(cmisDesktopJFrame));
		actions.add(action);
		
		action = new ThreadedDesktopActionWrapper(new CenterAction(cmisDesktopJFrame));
		actions.add(action);

		action = new ThreadedDesktopActionWrapper(new PanNorthAction(cmisDesktopJFrame));
		actions.add(action);
		
		action = new ThreadedDesktopActionWrapper(new PanSouthAction(cmisDesktopJFrame));
		actions.add(action);
		
		action = new ThreadedDesktopActionWrapper(new PanEastAction(cmisDesktopJFrame));
		actions.add(action);
		
		action = new ThreadedDesktopActionWrapper(new PanWestAction(cmisDesktopJFrame));
		actions.add(action);

		action = new ThreadedDesktopActionWrapper(new IdentifyAction(cmisDesktopJFrame));
		actions.add(action);

		// ImagePanel takes height before width, while mapInit below takes width first; both use
		// the frame's size at the moment of construction.
		view = new ImagePanel(this.getHeight(), this.getWidth());
		controller = new MapController(view, cmisServicesProxy);
		// The preferences loaded here supply the default scale and center point passed to mapInit.
		MapPreferences map_pref = controller.loadSettings();
		MapSeverConfiguration loConfig = new MapSeverConfiguration();

		//connect to server
		try 
		{
			// A failed connection is only logged; initialization goes on to mapInit, which runs in
			// its own try block.
			view.connectToServer(loConfig.getMapServerName(), loConfig.getMapServerDirectory(), loConfig.getMapServerPort(), loConfig.getMapServerPassword(), loConfig.getMapServerClientId());
		} 
		catch (Exception exe) 
		{
			logger.severe("Error in connecting to map server. " + exe.getMessage());
		}
		
		try 
		{
			view.mapInit(loConfig.getDataCoverageName(), loConfig.getAutoCoverageStyle(), false, this.getWidth(), this.getHeight(), map_pref.getDefaultMapScale(), map_pref.getDefaultCenterPoint(), 0);
			// setInitialized(true) is reached only when mapInit and both home calls return without
			// throwing. Otherwise the error is logged and that call is skipped.
			controller.home();
			controller.home();
			controller.setInitialized(true);
		} catch (Exception exe) {
			logger.severe("Error in configuring map display initial state. " + exe.getMessage());
		}
		// The view is added even when connecting or initializing failed, so the frame always has
		// its map panel.
		getContentPane().add(view, BorderLayout.CENTER);
	}
	
	public void configureFileDesktopMenu(FileDesktopMenu menu)
	{
		// File menu item 3 is made visible and wired to the CloseAction, which closes this frame.
		menu.setMenuItemVisible(3, true);
		menu.setMenuItemActionListener(3, closeListener);
	}
	
	public boolean continueExiting()
	{
		return true;
	}
	
	/**
	 * Returns null for every index, which matches getNumDesktopMenus reporting zero menus.
	 */
	public DesktopMenu getDesktopMenu(int index)
	{
		return null;
	}
	
	public String getHelpID()
	{
		return "COGLocMap";
	}

	public int getNumDesktopMenus()
	{
		return 0;
	}

	public int getNumToolBarDesktopActions()
	{
		return actions.size();
	}

	/**
	 * Valid indexes run from 0 to getNumToolBarDesktopActions() - 1. A larger index makes
	 * ArrayList.get throw IndexOutOfBoundsException.
	 */
	public DesktopAction getToolBarDesktopAction(int index)
	{
		return (DesktopAction)actions.get(index);
	}

	/**
	 * Releases every object initialize built and blanks the desktop status bar.
	 * getNumToolBarDesktopActions and any toolbar action that reaches the controller depend on
	 * these fields.
	 */
	public void onExit()
	{
		controller = null;
		view = null;
		icons = null;
		actions = null;
		cmisDesktopJFrame.setStatusText("");
	}
	
	public MapController getController()
	{
		return controller;
	}
	
	public ImagePanel getView()
	{
		return view;
	}
	
	/**
	 * Each action below is a non-static inner class, so its constructor reads the frame's icons
	 * map and its actionPerformed reads the frame's current controller. The CMISDesktopJFrame
	 * passed in is used only for status text.
	 */
	public final class SelectAction extends DesktopAction
	{
		private CMISDesktopJFrame frame;

		public SelectAction(CMISDesktopJFrame frame)
		{
			super("Select", (Icon)icons.get("Select"), KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.ALT_MASK), KeyEvent.VK_L, "Select shapes on display");
			this.frame = frame;
		}

		public void actionPerformed(ActionEvent evt)
		{
			// The status text stays visible until the controller call returns; if that call
			// throws, the clearing line below is not reached.
			frame.setStatusText("Display set to selection mode");
			controller.select();
			frame.setStatusText("");
		}
	}
	
	public final class ZoomOutAction extends DesktopAction
	{
		private CMISDesktopJFrame frame;

		public ZoomOutAction(CMISDesktopJFrame frame)
		{
			super("Zoom Out", (Icon)icons.get("ZoomOut"), KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.ALT_MASK), KeyEvent.VK_O, "Zoom out on map center");
			this.frame = frame;
		}

		public void actionPerformed(ActionEvent evt)
		{
			frame.setStatusText("Zooming out...");
			controller.zoomOut();
			frame.setStatusText("");
		}
	}

	public final class ZoomInAction extends DesktopAction
	{
		private CMISDesktopJFrame frame;

		public ZoomInAction(CMISDesktopJFrame frame)
		{
			super("Zoom In", (Icon)icons.get("ZoomIn"), KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.ALT_MASK), KeyEvent.VK_I, "Zoom in on map center");
			this.frame = frame;
		}

		public void actionPerformed(ActionEvent evt)
		{
			frame.setStatusText("Zooming in...");
			controller.zoomIn();
			frame.setStatusText("");
		}
	}
	
	public final class ZoomBoxAction extends DesktopAction
	{
		private CMISDesktopJFrame frame;
		
		public ZoomBoxAction(CMISDesktopJFrame frame)
		{
			super("ZoomBox", (Icon)icons.get("ZoomBox"), KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.ALT_MASK), KeyEvent.VK_Z, "Interactive zoom in/out on an area of interest");
			this.frame = frame;
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			frame.setStatusText("Interactive zoom in/out on an area of interest");
			controller.zoomBox();
			frame.setStatusText("");
		}
	}
	
	public final class PanSouthAction extends DesktopAction
	{
		private CMISDesktopJFrame frame;

		public PanSouthAction(CMISDesktopJFrame frame)
		{
			super("Pan South", (Icon)icons.get("PanDown"), KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.ALT_MASK), KeyEvent.VK_S, "Pan map to the South");
			this.frame = frame;
		}

		public void actionPerformed(ActionEvent evt)
		{
			frame.setStatusText("Panning map to the South...");
			controller.panSouth();
			frame.setStatusText("");
		}
	}
	
	public final class PanNorthAction extends DesktopAction
	{
		private CMISDesktopJFrame frame;

		public PanNorthAction(CMISDesktopJFrame frame)
		{
			super("Pan North", (Icon)icons.get("PanUp"), KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.ALT_MASK), KeyEvent.VK_N, "Pan map to the North");
			this.frame = frame;
		}

		public void actionPerformed(ActionEvent evt)
		{
			frame.setStatusText("Panning map to the North...");
			controller.panNorth();
			frame.setStatusText("");
		}
	}
	
	public final class PanEastAction extends DesktopAction
	{
		private CMISDesktopJFrame frame;

		public PanEastAction(CMISDesktopJFrame frame)
		{
			super("Pan East", (Icon)icons.get("PanRight"), KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.ALT_MASK), KeyEvent.VK_E, "Pan map to the East");
			this.frame = frame;
		}

		public void actionPerformed(ActionEvent evt)
		{
			frame.setStatusText("Panning map to the East...");
			controller.panEast();
			frame.setStatusText("");
		}
	}

	public final class PanWestAction extends DesktopAction
	{
		private CMISDesktopJFrame frame;

		public PanWestAction(CMISDesktopJFrame frame)
		{
			super("Pan West", (Icon)icons.get("PanLeft"), KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.ALT_MASK), KeyEvent.VK_T, "Pan map to the West");
			this.frame = frame;
		}

		public void actionPerformed(ActionEvent evt)
		{
			frame.setStatusText("Panning map to the West...");
			controller.panWest();
			frame.setStatusText("");
		}
	}

	public final class CenterAction extends DesktopAction
	{
		private CMISDesktopJFrame frame;
		
		public CenterAction(CMISDesktopJFrame frame)
		{
			super("Center", (Icon)icons.get("Center"), KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.ALT_MASK), KeyEvent.VK_C, "Interactive recenter map on selected location");
			this.frame = frame;
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			frame.setStatusText("Center map on a location");
			controller.center();
			frame.setStatusText("");
		}
	}
	
	public final class HomeAction extends DesktopAction
	{
		private CMISDesktopJFrame frame;

		public HomeAction(CMISDesktopJFrame frame)
		{
			super("Home", (Icon)icons.get("Home"), KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.ALT_MASK), KeyEvent.VK_M, "Restores map to saved settings");
			this.frame = frame;
		}

		public void actionPerformed(ActionEvent evt)
		{
			frame.setStatusText("Restoring map to saved settings...");
			controller.home();
			frame.setStatusText("");
		}
	}
	
	public final class SaveSettingAction extends DesktopAction
	{
		private CMISDesktopJFrame frame;

		public SaveSettingAction(CMISDesktopJFrame frame)
		{
			super("Save Settings", (Icon)icons.get("Settings"), KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.ALT_MASK), KeyEvent.VK_P, "Saves current view as initial view");
			this.frame = frame;
		}

		public void actionPerformed(ActionEvent evt)
		{
			frame.setStatusText("Saving map settings...");
			// saveSettings reports success as a boolean, and the dialog text is chosen from it.
			// The dialog is parented to the map view.
			if (controller.saveSettings())
				JOptionPane.showMessageDialog(view, "Map preferences have been saved", "COG Location Map", JOptionPane.INFORMATION_MESSAGE);
			else
				JOptionPane.showMessageDialog(view, "Map preferences have not been saved", "COG Location Map", JOptionPane.INFORMATION_MESSAGE);
			frame.setStatusText("");
		}
	}
	
	public final class IdentifyAction extends DesktopAction
	{
		private CMISDesktopJFrame frame;

		public IdentifyAction(CMISDesktopJFrame frame)
		{
			super("Details...", (Icon)icons.get("Identify"), KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.ALT_MASK), KeyEvent.VK_D, "Show additional information about selected location");
			this.frame = frame;
		}

		public void actionPerformed(ActionEvent evt)
		{
			frame.setStatusText("Identify Location");
			// The status text set above is not cleared after identify returns.
			controller.identify();
		}
	}
	
	public final class RefreshAction extends DesktopAction
	{
		private CMISDesktopJFrame frame;

		public RefreshAction(CMISDesktopJFrame frame)
		{
			super("Refresh", (Icon)icons.get("Refresh"), KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.ALT_MASK), KeyEvent.VK_R, "Refresh map display");
			this.frame = frame;
		}

		public void actionPerformed(ActionEvent evt)
		{
			frame.setStatusText("Refreshing map display...");
			controller.refresh();
			frame.setStatusText("");
		}
	}

	/**
	 * Only a plain ActionListener rather than a DesktopAction, so it never appears on the toolbar.
	 * It is reached through the File menu item set up in configureFileDesktopMenu.
	 */
	public final class CloseAction implements ActionListener
	{
		private CMISDesktopJFrame frame;
		public CloseAction(CMISDesktopJFrame frame)
		{
			this.frame = frame;
		}

		public void actionPerformed(ActionEvent evt)
		{
			frame.setStatusText("Closing map display...");
			// Calls the enclosing internal frame's default close behavior, between setting and
			// clearing the status text.
			doDefaultCloseAction();
			frame.setStatusText("");
		}
	}
}
