/*
 * Builds an internal frame that shows a list panel (site, event or target, chosen by listType)
 * with a filter panel above it for the site and event lists, then asks the list panel to fetch its
 * list. jbInit lays the panels out, handles frame events (maximize on deiconify, dispose the
 * search window on close) and creates the action listeners for New, Open, Post, Close and Search.
 * configureFileDesktopMenu later attaches those listeners to desktop menu items, so it relies on
 * jbInit having run, which the constructor does.
 */
package org.drarimex.client.app.missionfolder.targetfolder.view.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.app.missionfolder.targetfolder.view.EventListFilterPanel;
import org.drarimex.client.app.missionfolder.targetfolder.view.EventListPanel;
import org.drarimex.client.app.missionfolder.targetfolder.view.SearchPanel;
import org.drarimex.client.app.missionfolder.targetfolder.view.SiteListFilterPanel;
import org.drarimex.client.app.missionfolder.targetfolder.view.SiteListPanel;
import org.drarimex.client.app.missionfolder.targetfolder.view.TargetListPanel;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.FileDesktopMenu;

//===========================================================
// This class creates a list internal frame
//===========================================================

public class ListIFrame extends DefaultAppIFrame
{
    /**
     * Concrete type is chosen by listType in the constructor.
     */
    public ListPanel    listPanel       = null;
    /**
     * Stays null for the target list, and jbInit depends on that to pick its layout.
     */
    public FilterPanel  filterPanel     = null;
    /**
     * Created on the first search click, and disposed and cleared when this frame closes.
     */
    public JFrame       searchFrame     = null;    
    
    /**
     * Created in jbInit; they are null until then.
     */
    ActionListener  alPost      = null;
    ActionListener  alNew       = null;
    ActionListener  alOpen      = null;
    ActionListener  alSearch    = null;    
    ActionListener  alClose     = null;
    
    HttpSession     session;
    Logger          mLog                = null;
    FileDesktopMenu fileDesktopMenu     = null;
    /**
     * Desktop frame read from the session under "CmisDesktop"; used here for status text.
     */
    CMISDesktopJFrame cmisDesktopJFrame = null;

    public ListIFrame(String windowName, HttpSession session, int listType)
    {
        // The session must already hold the desktop under "CmisDesktop", because the superclass
        // receives it before any other field is set.
        super( windowName, (CMISDesktopJFrame)session.getAttribute("CmisDesktop") );

        this.session = session;
        cmisDesktopJFrame = (CMISDesktopJFrame)(session.getAttribute("CmisDesktop"));

        // 1 gives the site list and 2 the event list; any other value gives the target list, which
        // has no filter panel.
        if( listType == 1 )     // site
        {
            listPanel = new SiteListPanel(session, this );
            listPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140))," Site List"));
            filterPanel = new SiteListFilterPanel(this);
            cmisDesktopJFrame.setStatusText("Retrieving Site List");
        }
        else if( listType == 2) // event
        {
            listPanel = new EventListPanel(session, this);
            listPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140))," Event List"));
            filterPanel = new EventListFilterPanel(this);
            cmisDesktopJFrame.setStatusText("Retrieving Event List");
        }
        else                    // target
        {
            cmisDesktopJFrame.setStatusText("Retrieving Target List");
            listPanel = new TargetListPanel(session, this);
            listPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140))," Target List"));
        }
           
        try
        {
            jbInit();
            // Runs after jbInit; an exception from either call is printed and the constructor
            // still completes.
            listPanel.getList();
        }
        catch( Exception e )
        {
            System.out.println( "Error creating List: " + e.toString() );
            e.printStackTrace();
        }
    }

   //===========================================================
   // Initializes UI Components for the ListIFrame
   //===========================================================

    public void jbInit() throws Exception
    {
        this.getContentPane().setLayout(new GridBagLayout());
        JPanel tempPanel = new JPanel();
        tempPanel.setLayout( new GridBagLayout() );
        
        try
        {
            // Filter at row 0 and list at row 1, both with weight 1.0 and fill BOTH, so extra
            // height is shared equally. A null filterPanel makes this add throw and sends control
            // to the catch below.
            this.getContentPane().add(filterPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                              GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
                                              0, 0));
            this.getContentPane().add(listPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                              GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
                                              0, 0));

        }
        catch( NullPointerException e )
        {
            // no filter panel (target list): the list panel takes the first row
            this.getContentPane().add(listPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
                                                                        0, 0));
        }
  
        this.addInternalFrameListener(new InternalFrameAdapter()
        {
            // Calls the doFrameActivated hook, which is empty here and can be overridden.
            public void internalFrameActivated(InternalFrameEvent event)
            {
                doFrameActivated();
            }
            public void internalFrameDeiconified(InternalFrameEvent evt){
                try
                {
                    // Deiconifying maximizes the frame; if that is vetoed, the frame is sized to
                    // the screen minus 40 by 80, e.g. 1920x1080 gives 1880x1000.
                    ListIFrame.this.setMaximum(true);
                }
                catch (PropertyVetoException e)
                {
                    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
                    ListIFrame.this.setSize(new Dimension(d.width-40, d.height-80));
                }
            }

            public void internalFrameClosing(InternalFrameEvent event)
            {
                // Disposing and dropping the reference makes a later search build a new window.
                if ( searchFrame != null )
                    searchFrame.dispose();
                searchFrame = null;
                onExit();
            }
        });
        
        // Closing disposes the frame rather than hiding it.
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);


        // ==============================================
        // These ActionListeners will bind menu items to
        // the applicable buttons
        // ==============================================

        //== New

        alNew = new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                listPanel.doNew();
            }
        };

        //== Open

        alOpen = new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                // The frame is passed so the list panel can work relative to it.
                listPanel.doOpen(ListIFrame.this);
            }
        };

        //== Post

        alPost = new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                listPanel.doPost();
            }
        };

        //== Close

        alClose = new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                // Goes through the frame's normal close path, which fires internalFrameClosing
                // above and disposes the search window.
                doDefaultCloseAction();
            }
        };

        //== Search

        alSearch = new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                // One search window is reused while the reference is kept, and each click replaces
                // the SearchPanel in its content pane.
                if ( searchFrame == null )
                    searchFrame = new JFrame();

                // listPanel has to implement Searchable, or this cast throws a ClassCastException
                // on the click.
                SearchPanel searchPanel  = new SearchPanel((Searchable)listPanel);

                searchFrame.setTitle("Search");
                searchFrame.setIconImage(new ImageIcon("images/desktop/search.gif").getImage());
                
                searchFrame.getContentPane().removeAll();
                searchFrame.getContentPane().add(searchPanel);
                searchFrame.show();
                searchFrame.pack();
            }
        };


        // Sizes the frame to the preferred sizes of the panels just added.
        this.pack();
    }

    /**
     * Empty hook run on each activation of the frame.
     */
    public void doFrameActivated()
    {
    }
    
//=============================================================================    
    public void configureFileDesktopMenu( FileDesktopMenu fileDesktopMenu )
    {
        // Keeps the menu so this frame holds the one it configured.
        this.fileDesktopMenu = fileDesktopMenu;
        
        // menu items: 1 = new, 2 = open, 3 = close, 8 = post, 15 = search
        if (cmisOperator.hasPermission(3,800) || 
            cmisOperator.hasPermission(2,800) ||
            cmisOperator.hasPermission(1,800))
        {
            // New and Post, with Post also on the toolbar, are exposed only if cmisOperator grants
            // any of the three permission checks with 800.
            fileDesktopMenu.setMenuItemVisible            (1, true);
            fileDesktopMenu.setMenuItemActionListener     (1, alNew);
            fileDesktopMenu.setMenuItemVisible            (8, true);
            fileDesktopMenu.setMenuItemActionListener     (8, alPost);
            fileDesktopMenu.setAvailableOnToolBar         (8, true);
        }
        
        // Open, Search and Close are set up for every operator, regardless of the checks above.
        fileDesktopMenu.setMenuItemVisible            (2, true);
        fileDesktopMenu.setMenuItemActionListener     (2, alOpen);
        fileDesktopMenu.setMenuItemVisible            (15, true);
        fileDesktopMenu.setMenuItemActionListener     (15, alSearch);
        fileDesktopMenu.setMenuItemVisible            (3, true);
        fileDesktopMenu.setMenuItemActionListener     (3, alClose);

        // Open and Search are also put on the toolbar; Close stays in the menu only.
        fileDesktopMenu.setAvailableOnToolBar         (2, true);
        fileDesktopMenu.setAvailableOnToolBar         (15, true);
    }

//=============================================================================    
    
}
