/*
 * Shows the saved chemical agent reports in an internal frame on the desktop, with a panel holding
 * the list and a separate synonym frame owned by that panel's bottom part. The open, list and
 * delete listeners are built in the constructor and wired by configureFileDesktopMenu to file menu
 * items 51, 52 and 53; each one forwards to the bottom panel. A frame listener keeps the synonym
 * frame in step with this frame: it shows that frame on activation, hides it on iconify and closes
 * it on close. The frame shares the desktop's HTTP session with its panel, which registers under
 * the key that closing removes.
 */
package org.drarimex.client.app.agentidplus.archive.view;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.servlet.http.HttpSession;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.drarimex.client.app.agentidplus.common.control.ModelUpdateNotifier;
import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopMenu;
import org.drarimex.client.desktop.FileDesktopMenu;

/**
 *  Internal frame that lists the saved chemical agent reports.
 */
public class AgentArchiveIFrame extends DefaultAppIFrame {
    public static final String SCREEN_TITLE = "Chemical Agent Saved Reports";

    public HttpSession httpSession;

    public AgentArchivePanel agentArchivePanel;

    public ActionListener alOpen;

    public ActionListener alList;

    public ActionListener alDelete = null;

    public CMISDesktopJFrame desktop;

    /**
     * Nothing is added to this list as built, so the count is 0 and every index passed to
     * getDesktopMenu returns null.
     */
    ArrayList desktopMenus = new ArrayList();

    /**
     *  @pre desktop != null
     */
    public AgentArchiveIFrame(CMISDesktopJFrame desktop) {
        super(SCREEN_TITLE, desktop);
        this.httpSession = desktop.getHttpSession();
        this.desktop = desktop;
        // Because setCursor is overridden to act on the desktop frame, this wait cursor and the
        // default cursor set at the end cover the whole desktop while the panel loads.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        this.desktop.setStatusText("Please wait......");
        // The listeners must exist before the panel and menus are built, since
        // configureFileDesktopMenu passes these fields on as they stand.
        this.alOpen = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openAgentDetailsIFrame();
            }
        };
        this.alList = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openAgentArchiveSynIFrame();
            }
        };

        this.alDelete = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteSelectedAgentRecord();
            }
        };
        initializeDesktopMenus();
        agentArchivePanel = new AgentArchivePanel(this);
        getContentPane().add(agentArchivePanel, BorderLayout.CENTER);
        setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);

        // The preferred size follows the desktop, e.g. a 1024 by 768 desktop gives 1004 by 688,
        // while the actual size is then fixed at 780 by 450.
        this.setPreferredSize(new Dimension(this.desktop.getSize().width - 20,
                this.desktop.getSize().height - 80));
        this.setSize(780, 450);
        this.addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameActivated(InternalFrameEvent e) {
                // The synonym frame is brought back to the front on each activation so it stays
                // above this frame.
                if (agentArchivePanel.bottomPanel.synIFrame != null) {
                    agentArchivePanel.bottomPanel.synIFrame.setVisible(true);
                    agentArchivePanel.bottomPanel.synIFrame.toFront();
                }

            }

            public void internalFrameIconified(InternalFrameEvent e) {
                try {
                    if (agentArchivePanel.bottomPanel.synIFrame != null) {
                        agentArchivePanel.bottomPanel.synIFrame.setVisible(false);
                        agentArchivePanel.bottomPanel.synIFrame.toBack();
                    }
                } catch (Exception ex) {
                    // If hiding the synonym frame fails, the frame falls back to the full screen
                    // size.
                    ex.printStackTrace();
                    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
                    setSize(new Dimension(dim.width, dim.height));
                }
            }

            public void internalFrameDeiconified(InternalFrameEvent e) {
                try {
                    // setMaximum can be vetoed, and in that case the frame is sized to the whole
                    // screen instead.
                    setMaximum(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
                    setSize(new Dimension(dim.width, dim.height));
                }
            }

            public void internalFrameClosing(InternalFrameEvent e) {
                // Drops the listeners the panel registered under this key and closes the synonym
                // frame; any exception, such as a missing notifier attribute, skips the remaining
                // steps silently.
                try {
                    ((ModelUpdateNotifier) httpSession.getAttribute("ModelUpdateNotifier")).removeListeners(
                        "archived_soap_agent_nomenclatures_list");
                    if (agentArchivePanel.bottomPanel.synIFrame != null) {
                        agentArchivePanel.bottomPanel.synIFrame.doDefaultCloseAction();
                    }
                    desktop.clearStatusText();
                } catch (Exception ignore) {
                }
            }
        });

        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        this.desktop.setStatusText("Ready");
    }

    public void setCursor(Cursor cur) {
        // Applies the cursor to the desktop frame rather than to this internal frame.
        cmisDesktopJFrame.setCursor(cur);
    }

    /**
     *  Configures the open, list and delete items of the file menu.
     */
    public void configureFileDesktopMenu(FileDesktopMenu menu) {
        menu.setMenuItemVisible(51, true);
        menu.setMenuItemActionListener(51, this.alOpen);
        menu.setAvailableOnToolBar(51, true);
        menu.setMenuItemVisible(52, true);
        menu.setMenuItemActionListener(52, this.alList);
        menu.setAvailableOnToolBar(52, true);
        menu.setMenuItemVisible(53, true);
        menu.setMenuItemActionListener(53, this.alDelete);
        menu.setAvailableOnToolBar(53, true);
    }

    /**
     *  Gets the number of desktop menus which this iframe needs.
     */
    public int getNumDesktopMenus() {
        return desktopMenus.size();
    }

    /**
     *  Gets the desktop menu specified by the index.
     */
    public DesktopMenu getDesktopMenu(int idx) {
        DesktopMenu menu = null;
        // Indexes outside 0 to count minus 1 give null rather than an exception.
        if (idx >= 0 && idx < getNumDesktopMenus()) {
            menu = (DesktopMenu) desktopMenus.get(idx);
        }
        return menu;
    }

    /**
     *  This frame adds no custom desktop menus.
     */
    private void initializeDesktopMenus() {
    }

    public void openAgentDetailsIFrame() {
        agentArchivePanel.bottomPanel.openAgentDetailsIFrame();
    }

    public void openAgentArchiveSynIFrame() {
        agentArchivePanel.bottomPanel.openAgentArchiveSynIFrame();
    }

    public void deleteSelectedAgentRecord() {
        agentArchivePanel.bottomPanel.deleteSelectedAgentRecord();
    }

    /**
     *  Do additional cleanup tasks at shutdown time.
     */
    public void onExit() {
        try {
            // Only asks the JVM for a garbage collection; no other cleanup is done here.
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HttpSession getHttpSession() {
        return this.httpSession;
    }
}
