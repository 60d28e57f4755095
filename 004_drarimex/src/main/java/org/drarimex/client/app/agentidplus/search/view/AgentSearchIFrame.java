/*
 * Builds the desktop's internal frame for chemical agent search. The constructor takes the session
 * from the desktop, creates the File menu listeners, embeds an AgentSearchPanel and sizes the
 * frame, showing a wait cursor and status text while it works. A frame listener keeps the panel's
 * synonym-list frame in step: it shows that frame on activation, hides it on iconify, and on close
 * unregisters the panel from the session's ModelUpdateNotifier and closes the synonym frame too.
 * The File menu's Open and list actions are both handed on to the panel's bottomPanel.
 */
package org.drarimex.client.app.agentidplus.search.view;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.servlet.http.HttpSession;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.drarimex.client.app.agentidplus.common.control.ModelUpdateNotifier;
import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopMenu;
import org.drarimex.client.desktop.FileDesktopMenu;

public class AgentSearchIFrame extends DefaultAppIFrame {
    public final static String SCREEN_TITLE = "Chemical Agent Search";

    //-------------------------------------------------
    // pointers to model beans
    //-------------------------------------------------

    // provide access to all beans in the session
    public HttpSession httpSession;

    //------------------------------------------------------------------------
    // VIEW BEANS and open item dialogs on this View
    //------------------------------------------------------------------------
    public AgentSearchPanel agentSearchPanel;

    // used for the File desktop menu
    public ActionListener alOpen;
    /**
     * alOpen and alList are created in the constructor and bound to menu items 51 and 52 by
     * configureFileDesktopMenu. alOpen opens agent details and alList opens the synonym list, both
     * through the bottom panel.
     */
    public ActionListener alList = null;

    //------------------------------------------------------------------------------

    //---------------------------------------
    // pointers to desktop and view beans
    //---------------------------------------
    public CMISDesktopJFrame desktop;

    //---------------------------------------
    // exports to outside world the desktop menu items
    //---------------------------------------
    ArrayList desktopMenus = new ArrayList();

/**
 * AgentSearchIFrame constructor
 */
public AgentSearchIFrame(CMISDesktopJFrame desktop) {
    super(SCREEN_TITLE,desktop);

    // The session must be stored before the panel is built, because the AgentSearchPanel
    // constructor reads it back through getHttpSession.
    this.httpSession = desktop.getHttpSession();
    this.desktop = desktop;

    // setCursor is overridden below to act on cmisDesktopJFrame, so the wait cursor shows there
    // while construction runs. It is reset to the default at the end.
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    this.desktop.setStatusText("Please wait......");

    // The listeners look up agentSearchPanel only when fired, so they can be created before the
    // panel, which is assigned further down.
    alOpen =
        new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openAgentDetailsIFrame();
            }
        };

    alList =
        new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openAgentSearchSynIFrame();
            }
        };

    // initialize File Desktop Menu Items
    initializeDesktopMenus();

    //---------------------------------------
    // create the searchPanel
    //---------------------------------------

    agentSearchPanel = new AgentSearchPanel(this);
    // AgentSearchPanel's jbInit has already made this frame visible, so the panel is added to a
    // frame that is showing.
    getContentPane().add(agentSearchPanel, BorderLayout.CENTER);

    //-----------------------------------------
    // make the frame larger
    //-----------------------------------------

    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    // The preferred size follows the desktop: a 1280x1024 desktop gives 1240x904. The setSize
    // below then fixes the actual size at 780x450.
    setPreferredSize(
        new Dimension(
            this.desktop.getSize().width - 40,
            this.desktop.getSize().height - 120));

    setSize(780 , 450);

    //-----------------------------------------
    // Frame listener keeping the synonym list frame in step
    //-----------------------------------------
    addInternalFrameListener(new InternalFrameAdapter() {
        public void internalFrameClosing(InternalFrameEvent e) {
            // Unregisters the panel from the same four notifier keys it registered under in its
            // constructor, then closes the synonym frame if one is open and clears the status
            // text. Any exception skips the remaining steps without stopping the close. One
            // example is a NullPointerException when the session has no ModelUpdateNotifier
            // attribute.
            try {
                ((ModelUpdateNotifier) httpSession.getAttribute("ModelUpdateNotifier")).removeListener("search_soap_agent_nomenclatures_list", agentSearchPanel);
                ((ModelUpdateNotifier) httpSession.getAttribute("ModelUpdateNotifier")).removeListener("search_criteria_names", agentSearchPanel);
                ((ModelUpdateNotifier) httpSession.getAttribute("ModelUpdateNotifier")).removeListener("search_criteria_values", agentSearchPanel);
                ((ModelUpdateNotifier) httpSession.getAttribute("ModelUpdateNotifier")).removeListener("search_criteria_conditions", agentSearchPanel);

                if (agentSearchPanel.bottomPanel.synIFrame!=null) {
                    agentSearchPanel.bottomPanel.synIFrame.doDefaultCloseAction();
                }

                desktop.clearStatusText();
            }

            catch (Exception ee) {
            }
        }

        // Brings the synonym frame up together with this one, so it is shown and in front whenever
        // the search frame is activated.
        public void internalFrameActivated(InternalFrameEvent e) {
            if (agentSearchPanel.bottomPanel.synIFrame!=null) {
                agentSearchPanel.bottomPanel.synIFrame.setVisible(true);
                agentSearchPanel.bottomPanel.synIFrame.toFront();
            }
        }

        // Hide the synonym list while iconified; on failure fall back to the screen size
        public void internalFrameIconified(InternalFrameEvent e) {
            try {
                if (agentSearchPanel.bottomPanel.synIFrame!=null) {
                    agentSearchPanel.bottomPanel.synIFrame.setVisible(false);
                    agentSearchPanel.bottomPanel.synIFrame.toBack();
                }
            }

            catch (Exception de) {
                de.printStackTrace();
                Dimension maxSize = Toolkit.getDefaultToolkit().getScreenSize();
                setSize(new Dimension(maxSize.width, maxSize.height));
            }
        }

        // Maximize when deiconified; on failure fall back to the screen size
        public void internalFrameDeiconified(InternalFrameEvent e) {
            try {
                // setMaximum declares PropertyVetoException, thrown when a listener vetoes
                // maximizing. That is the failure the catch handles.
                setMaximum(true);
            }

            catch (Exception de) {
                de.printStackTrace();
                Dimension maxSize = Toolkit.getDefaultToolkit().getScreenSize();
                setSize(new Dimension(maxSize.width, maxSize.height));
            }
        }
    });

    //------------------------------------------------

    // The cursor needs to be reset to a default after this is done
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    this.desktop.setStatusText("Ready");
}

/**
 * Overridden so that cursor changes go to cmisDesktopJFrame instead of this internal frame. This
 * includes the wait and default cursors set in the constructor.
 */
public void setCursor(java.awt.Cursor c) {
    cmisDesktopJFrame.setCursor(c);
}

/**
 * Called with the desktop's File menu. It makes items 51 and 52 visible and available on the
 * toolbar, and binds them to alOpen and alList.
 */
public void configureFileDesktopMenu(FileDesktopMenu fileDesktopMenu) {
    // allow 'Open' Menu item in File menu
    fileDesktopMenu.setMenuItemVisible(51, true);
    fileDesktopMenu.setMenuItemActionListener(
        51,
        alOpen);
    fileDesktopMenu.setAvailableOnToolBar(51, true);

    fileDesktopMenu.setMenuItemVisible(52, true);
    fileDesktopMenu.setMenuItemActionListener(
        52,
        alList);
    fileDesktopMenu.setAvailableOnToolBar(52, true);

}

public int getNumDesktopMenus() {
    return desktopMenus.size();
}

/**
 * Returns null for any index outside 0 to size minus 1, so callers get null rather than an
 * IndexOutOfBoundsException. This holds for every index while desktopMenus is empty.
 */
public DesktopMenu getDesktopMenu(int i) {
    DesktopMenu dm = null;
    if ((i >= 0) && (i < getNumDesktopMenus())) {
        dm = (DesktopMenu) desktopMenus.get(i);
    }
    return dm;
}

private void initializeDesktopMenus() {
}

/**
 * Both open methods forward to agentSearchPanel.bottomPanel, so the panel must be built before
 * they run. The menu listeners reach the bottom panel through them.
 */
public void openAgentDetailsIFrame() {
    agentSearchPanel.bottomPanel.openAgentDetailsIFrame();
}

public void openAgentSearchSynIFrame() {
    agentSearchPanel.bottomPanel.openAgentSearchSynIFrame();

}

/**
 * On Exit
 */
public void onExit() {
    try {
        // Try to force the gc to run and collect this object
        System.gc();
    }

    catch (Exception e) {e.printStackTrace();}
}

    public HttpSession getHttpSession() {
        return httpSession;

    }

}
