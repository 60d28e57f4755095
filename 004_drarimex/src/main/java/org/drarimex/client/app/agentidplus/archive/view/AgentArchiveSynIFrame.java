package org.drarimex.client.app.agentidplus.archive.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.desktop.FileDesktopMenu;

/**
 *  This Iframe displays a list of associated agent Nomenclature values to the agent name selected from the
 *  "ArchiveAgent" list in the bottom panel of AgentArchiveFrame
 */
public class AgentArchiveSynIFrame extends DefaultAppIFrame {

    public AgentArchiveBottomPanel parentPanel;

    public JPanel myPanel;

    public JScrollPane scrollPane;

    public JList synList;

    public ActionListener alOpen;

    public ActionListener alList;

    public ActionListener alDelete = null;



    /**
     *  Class constructor
     *
     *  @param parentPanel    The parent panel
     *  @post AgentArchiveSynIFrame component is instantiated
     */
    public AgentArchiveSynIFrame(AgentArchiveBottomPanel parentPanel) {
        // The chain parentPanel.parentPanel.parentFrame must be fully set. This frame opens on the
        // archive frame's desktop.
        super("Synonym Name List", parentPanel.parentPanel.parentFrame.desktop);
        this.parentPanel = parentPanel;
        this.alOpen = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Open and delete go to the bottom panel, so they act on the archive's selected
                // record even while this frame has focus.
                parentPanel.openAgentDetailsIFrame();
            }
        };
        this.alList = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // List only shows this frame again and brings it to the front.
                setVisible(true);
                toFront();
            }
        };
        this.alDelete = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                parentPanel.deleteSelectedAgentRecord();
            }
        };
        init();
    }



    /**
    *  Initializes the GUI
    */
    public void init() {
        myPanel    = new JPanel();
        scrollPane = new JScrollPane();
        myPanel.setLayout(new BorderLayout());
        synList = new JList(new Object[0]);
        // The list background matches the table's selection color, linking it visually to the
        // clicked row.
        synList.setBackground(parentPanel.agentTable.getTable().getSelectionBackground());
        myPanel.add(synList, BorderLayout.CENTER);
        scrollPane.getViewport().add(myPanel);
        this.getContentPane().add(scrollPane);
        this.getContentPane().setSize(250,200);
        this.setSize(250,200);
        this.setMaximizable(false);
        this.setIconifiable(false);
        this.setMinimumSize(new Dimension(250,200));
        this.setPreferredSize(new Dimension(250,200));
        this.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
        this.addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameClosing(InternalFrameEvent e) {
                // AgentArchiveIFrame's handlers check this field for null. Clearing it stops them
                // from showing or closing a disposed frame.
                parentPanel.synIFrame = null;
            }
        });
        this.pack();
        // The frame starts hidden and becomes visible only through setList.
        this.setVisible(false);
        Toolkit toolkit =  Toolkit.getDefaultToolkit ();
        Dimension dim = toolkit.getScreenSize();
        // This is the default position, used until setList moves the frame.
        this.setLocation(220,190);
        this.addToDesktopPane();
    }

    /**
     *  Populate the synList data after the synonymName field in the current row of the
     *  AgentArchiveBottomPanel has been clicked.
     *  @param data list of the synonym name values, x coord, and y coord where the
     *         iframe is to be placed in the Desktop
     */
    public void setList(Vector data, int x, int y) {
        synList.removeAll();
        // Replaces the whole list contents. An empty Vector leaves the list blank.
        synList.setListData(data);
        // The frame is moved before it is raised and shown, so it appears at x,y.
        this.setLocation(x,y);
        this.toFront();
        this.setVisible(true);
    }

    /**
     *  Populate the synList data after the synonymName field in the current row of the
     *  AgentArchiveBottomPanel has been clicked.
     *  @param data Array of the synonym name values
     *  @param x The x coordinate to place the frame
     *  @param y The y coordinate to place the frame
     */
    public void setList(Object[] data, int x, int y) {
        synList.removeAll();
        // Same as the Vector overload: the contents are replaced, then the frame is moved, raised
        // and shown.
        synList.setListData(data);
        this.setLocation(x,y);
        this.toFront();
        this.setVisible(true);
    }


    /**
     *  Configures the open, list and delete items of the file menu.
     */
    public void configureFileDesktopMenu(FileDesktopMenu menu) {
        // These ids match AgentArchiveIFrame, so the same toolbar items work whichever frame
        // configures the menu.
        menu.setMenuItemVisible(FileDesktopMenu.OPEN_AGENT_ITEM,   true);
        menu.setMenuItemActionListener(FileDesktopMenu.OPEN_AGENT_ITEM, this.alOpen);
        menu.setAvailableOnToolBar(FileDesktopMenu.OPEN_AGENT_ITEM,true);
        menu.setMenuItemVisible(FileDesktopMenu.DISPLAY_AGENT_SYNONYM_LIST,   true);
        menu.setMenuItemActionListener(FileDesktopMenu.DISPLAY_AGENT_SYNONYM_LIST, this.alList);
        menu.setAvailableOnToolBar(FileDesktopMenu.DISPLAY_AGENT_SYNONYM_LIST,true);
        menu.setMenuItemVisible(FileDesktopMenu.DELETE_ITEM, true);
        menu.setMenuItemActionListener(FileDesktopMenu.DELETE_ITEM, this.alDelete);
        menu.setAvailableOnToolBar(FileDesktopMenu.DELETE_ITEM,true);
    }
}
