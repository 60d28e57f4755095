/*
 * Assembles an HTML viewer panel. The page URL switches optional features on, a control panel and
 * location panel sit at the top, and the horst HTMLWindow fills the centre, split beside an OSI
 * panel when that feature is on. This panel, the control panel and the popup all act on the same
 * HTMLPane, and both this panel and the control panel register as its status listeners, each
 * reacting to event 5. Copy takes the renderer's selected range out of its text buffer and puts it
 * on the system clipboard. Print asks for a font, prints, then reloads the page.
 */
package org.drarimex.client.app.htmlviewer;

import horst.HTMLPane;
import horst.HTMLPaneStatusEvent;
import horst.HTMLPaneStatusListener;
import horst.HTMLWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/***********************************************
 * 
 * HTML viewer panel built on the horst HTMLWindow and HTMLPane.
 * this.deansV is the page URL the viewer is opened with.
 * 
 *************************************************
 */
public class Browser extends JPanel implements ActionListener, HTMLPaneStatusListener  {

	TextField tf;
	TextArea ta;

	JMenuItem printItem, popPrint;
	JMenuItem copyItem, popCopy;
	JPopupMenu popup;

	JViewport m_vp;
	KeyEventPanel panel = new KeyEventPanel();

	ControlPanel control;
	OSIPanel osiPanel;
	LinkPanel link;
	LocationPanel location;
	HTMLPane _renderer;
	HTMLWindow m_htmlWindow;
	public static boolean m_bAsyncLoad = true;
	public boolean capabilitiesCatalog = false;
	public boolean OSINT = false;
	String deansV;

	/***********************************************
	 * Builds the viewer for the given URL. A URL containing "sel" enables the
	 * capabilities catalog (Contents button), one containing "osi" adds the OSI side panel.
	 *************************************************
	 */
	public Browser(String deansV) {
		this.deansV = deansV;
		if ( this.deansV.toLowerCase().indexOf("sel") != -1) {
			capabilitiesCatalog = true;
		}
		
		if ( this.deansV.toLowerCase().indexOf("osi") != -1) {
			OSINT = true;
		}

			// The pane owned by this window is the renderer that every child panel below is given.
			m_htmlWindow = new HTMLWindow() {
			};
			_renderer = m_htmlWindow.getHTMLPane();

		// Registering here routes the pane's status events to statusChanged.
		_renderer.addStatusListener(this);

		// The control panel must exist before the layout below adds it, and it registers its own
		// status listener on the same renderer.
		control = new ControlPanel(this, _renderer, this.deansV, capabilitiesCatalog);
		if (OSINT) {
			osiPanel = new OSIPanel(this, _renderer, this.deansV);
		}
		link = new LinkPanel(_renderer);

		// The popup offers Copy, and its clicks arrive in actionPerformed below.
		popup = new JPopupMenu();
		popPrint = new JMenuItem("Print");
		popPrint.addActionListener(this);
		popCopy = new JMenuItem("Copy");
		popCopy.addActionListener(this);

		popup.add(popCopy);
		_renderer.setPopupMenu(popup);

		this.location = new LocationPanel(this, _renderer, this.deansV);		     	
		// North holds the control panel above the location panel, and Center holds the page.
		setLayout(new BorderLayout());
		JPanel c = new JPanel();
		c.setLayout(new BorderLayout());
		c.add("Center", control);
		c.add("South", location);
		add("North", c);

		if (OSINT) {
			// The OSI panel sits left of the page, with a 100-pixel divider that one click can
			// collapse or expand.
			JSplitPane scrollPane = new JSplitPane(
					JSplitPane.HORIZONTAL_SPLIT);
			scrollPane.setForeground(Color.white);
			scrollPane.setToolTipText("");
			scrollPane.setPreferredSize(new Dimension(100, 100));
			scrollPane.setDividerLocation(100);
			scrollPane.setDividerSize(11);
			scrollPane.setOneTouchExpandable(true);
			scrollPane.setLeftComponent(osiPanel);
			scrollPane.setRightComponent(m_htmlWindow); 
			add(scrollPane, BorderLayout.CENTER);
			scrollPane.repaint();
			this.add("Center", scrollPane);
		} else {
			this.add("Center", m_htmlWindow);
		}

		// Both shortcuts are bound on the renderer for the whole focused window; the command
		// strings given here are what KeyHandler compares against.
		KeyHandler hdl = new KeyHandler();
		KeyStroke ks1 = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,
				InputEvent.CTRL_MASK, false);
		KeyStroke ks2 = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,
				InputEvent.CTRL_MASK, false);
		_renderer.registerKeyboardAction(hdl, "Ctrl PgUp", ks1,
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		_renderer.registerKeyboardAction(hdl, "Ctrl PgDn", ks2,
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}  


	/***********************************************
	 * Computes the centered offsets for the frame; the frame itself is not moved.
	 *************************************************
	 */
	void centerFrame(Frame frame)	{
		Dimension windowSize = frame.getSize();
		Dimension screenSize = getToolkit().getScreenSize();

		int windowWidth = windowSize.width;
		int windowHeight = windowSize.height;
		int screenWidth = screenSize.width;
		int screenHeight = screenSize.height;

		Math.max((screenWidth - windowWidth) / 2, 0);
		Math.max((screenHeight - windowHeight) / 2, 0);
	}

	/***********************************************
	 * Handles the Copy and Print menu items, the same way as the control panel buttons.
	 *************************************************
	 */
	public void actionPerformed(ActionEvent evt) {
		Object src = evt.getSource();
		// Selection offsets index the renderer's text buffer, and substring(i, e) takes the
		// characters from i up to e. For example, start 3 and end 8 copy five characters, and
		// equal offsets copy an empty string.
		if (src == this.copyItem || src == this.popCopy) {
			int i = m_htmlWindow.getHTMLPane().getDocument().getSelectedTextStart();
			int e = m_htmlWindow.getHTMLPane().getDocument().getSelectedTextEnd();

			String pgTxt = m_htmlWindow.getHTMLPane().getDocument().getTextBuffer();
			String clipTxt = pgTxt.substring(i,e);
			Clipboard clipboard = getToolkit().getSystemClipboard();			
			String menuName = evt.getActionCommand();			
			StringSelection tempSelection = new StringSelection(clipTxt);			        
			clipboard.setContents(tempSelection, tempSelection);
		}
		
		if (src == this.printItem || src == this.popPrint) {
			// The dialog has a single OK button, so whatever family is selected in the combo box
			// is used however the dialog closes; a 14-point plain face of it becomes the
			// renderer's default font.
			JComboBox edComboBox = new JComboBox();
			edComboBox.addItem("Arial");
			edComboBox.addItem("Courier");
			edComboBox.addItem("Serif");

			Object[] message = new Object[2];
			message[0] = "Select the font:";
			message[1] = edComboBox;

			String[] buttons =
				{
				"OK" };
			JOptionPane.showOptionDialog(this, message, "Font",
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, buttons,
					buttons[0]);

			Font font =
				new Font(
						(String) edComboBox.getSelectedItem(),
						Font.PLAIN,
						14);

			_renderer.setDefaultFont(font);
			// After printing with the new default font, the page is reloaded.
			_renderer.printPage();
			_renderer.reLoadPage();
		}
	}

	public void setMessage(String s) {

		// Status text is shown on the link panel's label.
		link.setLabel(s);
	}

	public void setPageName(String name) {
		_renderer.getDocument();
	}

	/***********************************************
	 * Shows the given location in the location panel.
	 *************************************************
	 */
	public void setLocation(String loc)	{
		location.setLocation(loc);
		setPageName(loc);
	}

	void showPage()	{
	}

	/**
	 * Sets the look and feel, then refreshes this panel's component tree so existing widgets
	 * redraw in it; any exception is only printed.
	 */
	void setLookandFeel(String lnfName)	{
		try	{
			UIManager.setLookAndFeel(lnfName);
			SwingUtilities.updateComponentTreeUI(this);
		}
		catch (Exception e)	{
			e.printStackTrace();
		}
	}

	/**
	 * Only event ID 5 is acted on, passing its info string to setPageName; every event gets true
	 * back.
	 */
	public boolean statusChanged(HTMLPaneStatusEvent event)	{
		int id = event.getID();
		switch (id)	{
		case 5:
			setPageName(event.getInfo().toString());
			break;
		}
		return true;
	}

	/**
	 * Receives the window-wide shortcuts registered in the constructor; Ctrl+PageUp brings the
	 * renderer's top-left 1×1 rectangle into view, which scrolls back to the start of the page.
	 */
	class KeyHandler implements ActionListener	{
		public void actionPerformed(ActionEvent e)	{
			if (e.getActionCommand().equals("Ctrl PgUp"))	{
				_renderer.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
			} else {
				if (e.getActionCommand().equals("Ctrl PgDn"))	{
				}
			}
		}
	}


}
