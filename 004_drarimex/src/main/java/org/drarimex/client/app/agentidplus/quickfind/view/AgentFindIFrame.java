package org.drarimex.client.app.agentidplus.quickfind.view;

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
 * <p>Title: AgentFindIFrame </p>
 * <p>Description: The 'Chemical Agent Quick Find' JInternal Frame</p>
 */

public class AgentFindIFrame  extends DefaultAppIFrame   {

    /**
     * Passed to the DefaultAppIFrame constructor as the title of this internal frame.
     */
    public static final String SCREEN_TITLE = "Chemical Agent Quick Find";

    //Data about the user
    public HttpSession httpSession;

    //Panels
    public AgentFindPanel agentFindPanel;

    /**
     * The constructor assigns both listeners, and configureFileDesktopMenu installs them on menu
     * items 51 (Open) and 52 (List).
     */
    public ActionListener alOpen ;
    public ActionListener alList = null;
    public CMISDesktopJFrame desktop ;

    ArrayList desktopMenus = new ArrayList();

    public AgentFindIFrame(CMISDesktopJFrame desktop) {
        //Calling the parent's constructor to create a JInternalFrame with
        //the specified title
        super(SCREEN_TITLE, desktop);

        // The session must be stored before AgentFindPanel is built, because the panel's
        // constructor reads it back through getHttpSession().
        httpSession = desktop.getHttpSession();
        this.desktop = desktop;
        //Setting wait cursor on the desktop
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        this.desktop.setStatusText("Please wait......");

        // The listener reads agentFindPanel only when it fires, so it may be created before the
        // panel is assigned further down.
        this.alOpen = new ActionListener() {
             public void actionPerformed(ActionEvent ae) {
                 openAgentDetailsIFrame();
            }
               };

        this.alList =  new ActionListener() {
             public void actionPerformed(ActionEvent ae) {
                 openAgentFindSynIFrame();
             }
           };

        // The method body is empty, so desktopMenus stays empty and getDesktopMenu returns null
        // for every index.
        initializeDesktopMenus();
        //Creating the agentFindPanel and adding it to the content pane.
        agentFindPanel = new AgentFindPanel(this);
        // The AgentFindPanel constructor makes this frame visible, registers for model updates and
        // sends the initialize request, so the frame is on screen before its size is set below.
        getContentPane().add(agentFindPanel, BorderLayout.CENTER);

        //Setting the size of this window and default window operations
        this.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
        // The preferred size follows the desktop: a 1280x1024 desktop gives 1240x904. The actual
        // size is then fixed at 780x450.
        this.setPreferredSize(new Dimension(desktop.getSize().width-40, desktop.getSize().height-120));
        this.setSize(780,450);

        //Adding this as an InternalFrameListener
        this.addInternalFrameListener(new InternalFrameAdapter() {
            // Activating this frame brings back the synonym frame, if one is open, and keeps it in
            // front.
            public void internalFrameActivated(InternalFrameEvent ife){
                if(agentFindPanel.bottomPanel.synIFrame !=null){
                    agentFindPanel.bottomPanel.synIFrame.setVisible(true);
                    agentFindPanel.bottomPanel.synIFrame.toFront();
                }
            }
            //Internal frame iconified
            public void internalFrameIconified(InternalFrameEvent ife){
                // Minimizing this frame hides the synonym frame and sends it to the back so it
                // does not stay on the desktop by itself. If that fails, the frame is resized to
                // the screen size.
                try{
                    //Setting to invisible
                    if(agentFindPanel.bottomPanel.synIFrame !=null){
                        agentFindPanel.bottomPanel.synIFrame.setVisible(false);
                        agentFindPanel.bottomPanel.synIFrame.toBack();
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                    setSize(new Dimension(screenSize.width, screenSize.height));
                 }
            }

            //Internal frame deiconified
            public void internalFrameDeiconified(InternalFrameEvent ife){
                // Restoring from an icon maximizes the frame. If maximizing is refused, the frame
                // is sized to the full screen instead.
                try{
                    setMaximum(true);
                }catch(Exception ex){
                    ex.printStackTrace();
                    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                    setSize(new Dimension(screenSize.width, screenSize.height));
                }
            }

            // Window Closing
            public void internalFrameClosing(InternalFrameEvent ife){
                // Closing removes the listener under the same key the panel registered with,
                // closes the synonym frame and clears the status bar. Any exception is swallowed,
                // so the close still goes ahead.
                try{
                    //Remove itself as a listener
                    try {
                        ((ModelUpdateNotifier)httpSession.getAttribute("ModelUpdateNotifier")).removeListeners("quickfind_soap_agent_nomenclatures_list");
                        //Closing synIFrame
                        if(agentFindPanel.bottomPanel.synIFrame !=null){
                            // The synonym frame's own closing listener sets bottomPanel.synIFrame
                            // back to null.
                            agentFindPanel.bottomPanel.synIFrame.doDefaultCloseAction();
                        }
                        //Clearing the status bar before exiting
                        desktop.clearStatusText();
                    } catch (Exception ex) {

                    }
                }finally{
                }
            }

          });   //End of addInternalFrameListener

        //Resetting the cursor
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
         // The panel constructor has already set "Ready", so this only repeats it once the
         // listeners are attached.
         this.desktop.setStatusText("Ready");
   }

    /**
     * Set the cursor
     * @param cursor Cursor
     */
    public void setCursor(Cursor cursor){
         // Cursor changes go to the desktop frame instead of this internal frame, so the wait and
         // default cursors set in the constructor apply to the whole desktop.
         cmisDesktopJFrame.setCursor(cursor);
     }//setCursor()


    /**
     * Menu ids 51 and 52 are the same ones AgentFindSynIFrame configures, so the last frame to
     * configure the menu owns the Open and List actions.
     */
    public void configureFileDesktopMenu(final FileDesktopMenu dm){

          //Disable/Enable menu items
          //Open
          dm.setMenuItemVisible(51,true);
          dm.setMenuItemActionListener(51,alOpen);
          dm.setAvailableOnToolBar(51,true);
          //List
          dm.setMenuItemVisible(52,true);
          dm.setMenuItemActionListener(52,alList);
          dm.setAvailableOnToolBar(52,true);
      }


      /**
       * Gets number of DesktopMenus
       * @return int
       */
      public int getNumDesktopMenus(){
          return desktopMenus.size();
      }

      /*
       *Gets DesktopMenu based on index
       *@return DesktopMenu
       */
      public DesktopMenu getDesktopMenu(int index){
          DesktopMenu desktopMenu = null;
          // An index outside 0..size-1 returns null instead of throwing.
          if (index >= 0 && index < getNumDesktopMenus())
              desktopMenu = (DesktopMenu)(desktopMenus.get(index));
          return desktopMenu;
      }

          /**
       * Initialize desktop menu items
       */
      private void initializeDesktopMenus()
      {
      }// initializeDesktopMenus



          /**
   * Open an AgentDetails Screen with selected Nomenclature parameter
   */
   public void openAgentDetailsIFrame(){
     agentFindPanel.bottomPanel.openAgentDetailsIFrame();
   }


 /**
   * Open the synonym name list for the selected Nomenclature
   */
   public void openAgentFindSynIFrame(){
     agentFindPanel.bottomPanel.openAgentFindSynIFrame();
   }

   /**
   * Perform any logistics needed when exiting this Panel.
   */
  public void onExit(){
    // Exceptions here are only printed, so exiting never fails.
    try{
      //Perform any last minute garbage collection
      System.gc();
    }catch(Exception ex){
        ex.printStackTrace();
    }
  }


 public HttpSession getHttpSession(){
    return httpSession;
  }


}
