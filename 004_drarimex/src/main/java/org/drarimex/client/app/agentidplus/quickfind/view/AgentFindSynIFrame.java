package org.drarimex.client.app.agentidplus.quickfind.view;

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
 * <p>Title: AgentFindSynIFrame</p>
 * <p>Description: Provides an Internal Frame that contains a JList to display
 * a list of Nomenclature synonym names</p>
 */
public class AgentFindSynIFrame extends DefaultAppIFrame {

    // Panels & Scroll Panes
    public JPanel myPanel;
    /**
     * The list sits inside myPanel, and myPanel sits inside this scroll pane's viewport.
     */
    public JScrollPane scrollPane;

    // JList that holds the synonym names list
    public JList synList;

    //AgentFindBottomPanel
    public AgentFindBottomPanel  parentPanel;

    /**
     * Open goes to the parent panel's details action. List only shows this frame again and brings
     * it forward.
     */
    public ActionListener alOpen ;
    public ActionListener alList = null;


  /**
     * AgentFindSynIFrame constructor
     * @param parentPanel AgentFindBottomPanel
     */
    public AgentFindSynIFrame(AgentFindBottomPanel parentPanel) {
        //Calling the parent's constructor to create a JInternalFrame with
        //the specified title
        super("Synonym Name List", parentPanel.parentPanel.parentFrame.desktop);

        // Must be set before init, which reads parentPanel.agentTable and installs a listener that
        // clears parentPanel.synIFrame.
        this.parentPanel = parentPanel;

         this.alOpen = new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        parentPanel.openAgentDetailsIFrame();
      }
        };

  this.alList =  new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        //list the items according to table information
        setVisible(true);
        toFront();
      }
    };


        //Initializing the AgentFindSynIFrame
        init();

    }//Constructor


    /**
     * Initialize the AgentFindSynIFrame
     */
    public void init() {
        //Creating the myPanel
        myPanel = new JPanel();

        //Creating main panel's scrollPane object
        scrollPane = new JScrollPane();

        //Setting layout for the myPanel
        myPanel.setLayout(new BorderLayout());

        //Instantiating the synList
        synList = new JList(new Object[0]);
      // The list background uses the table's selection color.
      synList.setBackground(parentPanel.agentTable.getTable().getSelectionBackground());

        //Adding the synList to the myPanel
        myPanel.add(synList, BorderLayout.CENTER);

        //Adding a scroll pane at the viewport and adding it to the contentPane
        scrollPane.getViewport().add(myPanel);
        getContentPane().add(scrollPane);

        //Setting size for the contentPane.
        getContentPane().setSize(250,200);
        // Size, minimum and preferred size are all 250x200, so pack() keeps the frame at 250x200.
        setSize(250,200);

        //Setting the absolutes size and position of this window and default window operations
        setMaximizable(false);
        // This frame cannot be iconified; AgentFindIFrame hides and shows it when the main frame
        // is minimized or restored.
        setIconifiable(false);
        setMinimumSize(new Dimension(250,200));
        setPreferredSize(new Dimension(250,200));
        setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);

        //Adding this as an InternalFrameListener
        addInternalFrameListener(new InternalFrameAdapter() {
            // Window Closing
            public void internalFrameClosing(InternalFrameEvent ife) {
                // Dropping the parent's reference stops AgentFindIFrame from showing a disposed
                // frame and lets a new one be created.
                parentPanel.synIFrame = null;
            }

        });   //End of addInternalFrameListener



        // The frame is packed and left hidden; setList or the List action is what shows it.
        pack();

        //Make invisible
        setVisible(false);

        //Gets the absolute size of the desktop screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        //Stting the position of this window
        setLocation(220, 190);
        // Added to the desktop pane while still invisible.
        addToDesktopPane();

    }//init()



    /**
     * Updates the items displayed in the list
     * @param listItems Vector
     */
    public void setList(Vector listItems, int posX, int posY){
        // removeAll clears child components, not list items; setListData is what replaces the
        // items.
        synList.removeAll();
        synList.setListData(listItems);

        //Stting the position of this window
        setLocation(posX, posY);
        //Bringing it forward
        toFront();
        //Making it visible
        setVisible(true);
    }//setList(Vector listItems)


    /**
     * Updates the items displayed in the list
     * @param listItems Object[]
     */
    public void setList(Object [] listItems, int posX, int posY) {
        synList.removeAll();
        synList.setListData(listItems);

        //Stting the position of this window
        setLocation(posX, posY);
        //Bringing it forward
        toFront();
        //Making it visible
        setVisible(true);
    }//setList(Object[] listItems)

     /**
      * Uses the same menu ids, 51 and 52, as AgentFindIFrame, with this frame's own listeners.
      */
     public void configureFileDesktopMenu(final FileDesktopMenu dm){

      //Disable/Enable menu items
  //Open
      dm.setMenuItemVisible(FileDesktopMenu.OPEN_AGENT_ITEM,true);
      dm.setMenuItemActionListener(FileDesktopMenu.OPEN_AGENT_ITEM,alOpen);
      dm.setAvailableOnToolBar(FileDesktopMenu.OPEN_AGENT_ITEM,true);
  //List
      dm.setMenuItemVisible(FileDesktopMenu.DISPLAY_AGENT_SYNONYM_LIST,true);
      dm.setMenuItemActionListener(FileDesktopMenu.DISPLAY_AGENT_SYNONYM_LIST,alList);
      dm.setAvailableOnToolBar(FileDesktopMenu.DISPLAY_AGENT_SYNONYM_LIST,true);


}

}
