package org.drarimex.client.util.general;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

/**
* The main frame of the DMIS COG Management Tool.
* <p/>
* This frame stores the main menu for the application, as well as the main panel that displays all the information.
*/

public class COGManagementIFrame extends JFrame {

  BorderLayout borderLayout1 = new BorderLayout();
  JMenuBar jMenuBar1 = new JMenuBar();
  JMenu jMenuFile = new JMenu();
  JMenuItem jMenuItemExit = new JMenuItem();
  JMenu jMenuHelp = new JMenu();
  JMenuItem jMenuItemAbout = new JMenuItem();
  JMenuItem jMenuItemNew = new JMenuItem();
  JMenuItem jMenuItemImport = new JMenuItem();
	ActionListener alExit;
	ActionListener alNew;
	ActionListener alImport;
	ActionListener alAbout = null;

  /**
  * Constructor.
  */
  public COGManagementIFrame()
  {
    // Setup errors are only printed, so the frame is still returned, possibly without its menus or
    // listeners.
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
  * Initialize the frame.  Create all the components and add action listeners.
  *
  * @throws Exception
  */
  private void jbInit() throws Exception {

    getContentPane().setLayout(borderLayout1);

    this.setJMenuBar(jMenuBar1);
    this.setTitle("COG Management Tool");
    jMenuFile.setText("File");
    jMenuItemExit.setMnemonic('0');
    jMenuItemExit.setText("Exit");
    jMenuHelp.setText("Help");
    jMenuItemAbout.setText("About");
    jMenuItemNew.setText("New...");
    jMenuItemImport.setText("Import...");
    jMenuBar1.add(jMenuFile);
    jMenuBar1.add(jMenuHelp);
    jMenuFile.add(jMenuItemNew);
    jMenuFile.add(jMenuItemImport);
    jMenuFile.add(jMenuItemExit);
    jMenuHelp.add(jMenuItemAbout);
		alExit = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				System.exit(0);
			}
		};

		alNew = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doNew();
			}
		};

		alImport = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doImport();
			}
		};

    alAbout = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        JOptionPane.showMessageDialog(COGManagementIFrame.this, "COG Management Tool 1.0", "COG Management Tool", JOptionPane.INFORMATION_MESSAGE);
      }
    };

    // Add menu action listeners
    this.jMenuItemExit.addActionListener(this.alExit);
    this.jMenuItemAbout.addActionListener(this.alAbout);
    this.jMenuItemNew.addActionListener(this.alNew);
    this.jMenuItemImport.addActionListener(this.alImport);
  }

  /**
  * Main method.  Called when COGManagementIFrame is executed from the command line.
  *
  * @param args[]
  */
  public static void main(String args[]) {

    int iLoginAttempts = 0;
    // The login dialog makes itself modal during setup, so each show() below blocks until Login,
    // Cancel or the close button disposes it.
    COGManagementLoginDialog cmldAboutDialog = new COGManagementLoginDialog();
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    cmldAboutDialog.setSize(new Dimension(480, 250));
    // Centers the dialog; on a 1280x1024 screen a 480x250 dialog goes to (400, 387).
    cmldAboutDialog.setLocation(dim.width/2 - cmldAboutDialog.getWidth()/2, dim.height/2 - cmldAboutDialog.getHeight()/2);
    cmldAboutDialog.show();

    boolean bLoggedin = false;
    while(bLoggedin == false)
    {
      // The close button leaves the canceled flag as it was, so closing that way counts as a
      // submission with the last entered values, which are null if Login was never pressed.
      if (!cmldAboutDialog.getIsCanceled())
      {

        // The counter rises before the check, so three connect attempts are made and a fourth
        // submission exits without connecting.
        iLoginAttempts++;
        if (iLoginAttempts > 3)
        {
          JOptionPane.showMessageDialog(null, "You have made three unsuccessful login attempts.  The system will exit.", "Login Error", JOptionPane.ERROR_MESSAGE);
          System.exit(-1);
        }

        // Try to log in
        COGManagementController.setUserid(cmldAboutDialog.getUserId());
        COGManagementController.setPassword(cmldAboutDialog.getPassword());
        bLoggedin = COGManagementController.connect();
      }

      // Cancel also makes the dialog's windowClosed handler end the process with -1; here it just
      // leaves the loop without building the frame.
      if (bLoggedin || cmldAboutDialog.getIsCanceled())
      {
        break;
      }

      // The disposed dialog is shown again and keeps the text from the last try.
      cmldAboutDialog.show();
    }

    if (bLoggedin)
    {
      COGManagementIFrame cmifFrame = new COGManagementIFrame();

    // Build the management panel
    COGManagementPanel cmpPanel = new COGManagementPanel();
    // Build the reports panel
    COGManagementReportsPanel cmpPanel2 = new COGManagementReportsPanel();

    // Build the title panel
    COGManagementTitlePanel manTitle = new COGManagementTitlePanel();

    //Create the tabbed pane
    JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
    // Build the right contents
    cmifFrame.getContentPane().setLayout(new BorderLayout());
    // These paths are relative to the working directory; a missing file gives an empty icon, not
    // an exception.
    ImageIcon cogManagementIcon = new ImageIcon("images/desktop/cmisiconSolid.gif");
    ImageIcon reportIcon = new ImageIcon("images/desktop/reporticon.gif");

    tabbedPane.addTab("Manage COGs", cogManagementIcon, cmpPanel,
       "Manage COGs and operators");

    tabbedPane.addTab("Reports", reportIcon, cmpPanel2,
       "View COG Management Reports");

    cmifFrame.getContentPane().add(tabbedPane, BorderLayout.CENTER);
    cmifFrame.getContentPane().add(manTitle, BorderLayout.NORTH);
    //Set parent frame of controller
    COGManagementController.setParentFrame(cmifFrame);

      cmifFrame.setIconImage(new ImageIcon("images/desktop/cmisiconSolid.gif").getImage());

      // The frame should have the same size as the screen
        cmifFrame.setSize(dim);
        // This makes the application exit when the user closes the window
        cmifFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // The frame was given the full screen size, so it opens over the whole desktop.
        cmifFrame.show();

    }
  }

  /**
	* New activity of File menu.  Takes user to set up a brand new COG.
	*/
  public void doNew()
  {
	// Create NewCOGDialog
	COGManagementNewCOGDialog cmncdAboutDialog = new COGManagementNewCOGDialog(this, "Add new COG", true);
	Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	cmncdAboutDialog.setSize(new Dimension(790, 700));
	cmncdAboutDialog.setLocation(dim.width/2 - cmncdAboutDialog.getWidth()/2, dim.height/2 - cmncdAboutDialog.getHeight()/2);
	// The dialog is modal, so doNew returns only after it is closed.
	cmncdAboutDialog.show();
  }



  /**
	* Import activity of File menu.  Takes user to take a pending registration and import it to a new cog.
	*/
  public void doImport()
  {
	COGManagementPendingRegistrationsDialog cmnpAboutDialog = new COGManagementPendingRegistrationsDialog(this, "Pending Registrations", true);
	Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	int dx = ((int)dim.getWidth()) - 50;
	int dy = ((int)dim.getHeight()) - 50;
	// Width is the screen less 50; height is the screen less 50 but at least 600. On 1024x768 this
	// gives 974x718. On an 800x600 screen it gives 750x600 at y = 0.
	cmnpAboutDialog.setSize(new Dimension(dx, Math.max(600, dy)));
	cmnpAboutDialog.setLocation(dim.width/2 - cmnpAboutDialog.getWidth()/2, dim.height/2 - cmnpAboutDialog.getHeight()/2);
	// Modal show blocks, so the canceled flag below is read only after the user closes the dialog.
	cmnpAboutDialog.show();

	// Import with this registration placed in the dialog
	if(!cmnpAboutDialog.getIsCanceled())
	{
	  // Data for the new COG is the data in the selected row of the table
      Vector vData = cmnpAboutDialog.panel1.getSelectedRowData();

      System.out.println("Vrow = " + vData);

	  // Create NewCOGDialog
	  COGManagementNewCOGDialog cmncdAboutDialog = new COGManagementNewCOGDialog(this, "Add new COG", true);
	  cmncdAboutDialog.setSize(new Dimension(790, 700));
	  cmncdAboutDialog.setLocation(dim.width/2 - cmncdAboutDialog.getWidth()/2, dim.height/2 - cmncdAboutDialog.getHeight()/2);
      // Fill the panel before show(), because the modal show blocks until the dialog closes.
      cmncdAboutDialog.setInformation(vData);
  	  cmncdAboutDialog.show();
    }
  }

}
