/*
 * Shows a small list of synonym names in its own internal frame, tied to a bottom panel of the
 * agent search. The frame is built hidden at a fixed spot and made visible by either setList
 * overload, which replaces the list contents, moves the frame and raises it. Closing the frame
 * clears the bottom panel's synIFrame reference. Its File menu routes Open to the bottom panel's
 * agent details action and the synonym-list item back to showing this frame.
 */
package org.drarimex.client.app.agentidplus.search.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.desktop.FileDesktopMenu;

public class AgentSearchSynIFrame extends DefaultAppIFrame {
    public AgentSearchBottomPanel parentPanel;
    public JPanel myPanel;

    public JScrollPane scrollPane;


    public JList synList;

    // used for the File desktop menu
    public ActionListener alOpen;
    public ActionListener alList = null;

public AgentSearchSynIFrame(AgentSearchBottomPanel parentPanel){
    // The desktop is reached through the bottom panel, the search panel and the search frame, so
    // that chain must already be set when this frame is built.
    super("Synonym Name List",parentPanel.parentPanel.parentFrame.desktop);

    this.parentPanel = parentPanel;

    alOpen =
        new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Open delegates to the owning bottom panel, while alList only re-shows and raises
                // this frame.
                parentPanel.openAgentDetailsIFrame();
            }
        };

    alList =
        new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(true);
                toFront();
            }
        };

    init();
}

public void init() {
    this.myPanel = new JPanel();
    this.scrollPane = new JScrollPane();

    this.myPanel.setLayout(new BorderLayout());

    // The list starts empty until setList supplies data.
    synList = new JList(new Object[0]);

    // Uses the table's selection color, so agentTable must exist before this frame is built.
    synList.setBackground(parentPanel.agentTable.getTable().getSelectionBackground());
    myPanel.add(synList, BorderLayout.CENTER);
    scrollPane.getViewport().add(myPanel);
    getContentPane().add(scrollPane);
    getContentPane().setSize(250, 200);
    setSize(250, 200);
    setMaximizable(false);
    setIconifiable(false);
    setMinimumSize(new Dimension(250,200));
    setPreferredSize(new Dimension(250,200));
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    addInternalFrameListener(new InternalFrameAdapter() {
        public void internalFrameClosing(InternalFrameEvent e) {
            // Clears the owner's reference on close, so the null checks in AgentSearchIFrame stop
            // acting on this disposed frame.
            parentPanel.synIFrame = null;
        }
    });

    // The frame is packed and left hidden. It appears only through setList or the alList action.
    pack();
    setVisible(false);

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Placed at a fixed 220,190 until a setList call moves it.
    setLocation(220, 190);

    addToDesktopPane();
}

/**
 * setListData replaces the whole list model with the given items. The frame then moves to x,y and
 * is raised and shown. The array overload below does the same.
 */
public void setList(Vector v, int x, int y){
        synList.removeAll();
        synList.setListData(v);
        setLocation(x, y);
        toFront();
        setVisible(true);
}

public void setList(Object[] s, int x, int y){
        synList.removeAll();
        synList.setListData(s);
        setLocation(x, y);
        toFront();
        setVisible(true);
}

/**
 * Makes the Open and synonym-list items visible and available on the toolbar, binding them to
 * alOpen and alList.
 */
public void configureFileDesktopMenu(FileDesktopMenu fileDesktopMenu) {
        // allow 'Open' Menu item in File menu
        fileDesktopMenu.setMenuItemVisible(FileDesktopMenu.OPEN_AGENT_ITEM, true);
        fileDesktopMenu.setMenuItemActionListener(
            FileDesktopMenu.OPEN_AGENT_ITEM,
            alOpen);
        fileDesktopMenu.setAvailableOnToolBar(FileDesktopMenu.OPEN_AGENT_ITEM, true);

        fileDesktopMenu.setMenuItemVisible(FileDesktopMenu.DISPLAY_AGENT_SYNONYM_LIST, true);
        fileDesktopMenu.setMenuItemActionListener(
            FileDesktopMenu.DISPLAY_AGENT_SYNONYM_LIST,
            alList);
        fileDesktopMenu.setAvailableOnToolBar(FileDesktopMenu.DISPLAY_AGENT_SYNONYM_LIST, true);

}
}
