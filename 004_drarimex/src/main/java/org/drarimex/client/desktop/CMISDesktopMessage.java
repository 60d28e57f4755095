package org.drarimex.client.desktop;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import org.drarimex.client.component.common.CMISImageIcon;

/**
 * Wrapper around the JOptionPane functionality.  
 *
 */
public class CMISDesktopMessage {   

	/**
	 * Default Constructor.
	 */
	private CMISDesktopMessage() {
	}

	/**
	 * Factory method that returns a new instance of this class.
	 * @return CMISDesktopMessage - a new instance 
	 */	
	public static CMISDesktopMessage getInstance () {
		return new CMISDesktopMessage();
	}

	
    private CMISImageIcon cmisiconSolid                = new CMISImageIcon("images/desktop/cmisiconSolid.gif");
    private CMISImageIcon cmisicon                     = new CMISImageIcon("images/desktop/cmisicon.gif");

    
	/**
	 * Presents a Generic Message.
	 * @param component - object to tie the message to.
	 * @param objMessage - message text
	 * @param strTitle - title of message
	 */
	public void showMessage (Component component, Object objMessage, String strTitle) {
		displayMessage    (component,objMessage, strTitle, JOptionPane.PLAIN_MESSAGE);
	}

	/**
	 * Presents an Information Message.
	 * @param component - object to tie the message to.
	 * @param strMessage - message text
	 * @param strTitle - title of message
	 */
	public void showInformation (Component component, Object strMessage, String strTitle) {
		displayMessage    (component, strMessage, strTitle, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Presents a Warning Message.
	 * @param component - object to tie the message to.
	 * @param strMessage - message text
	 * @param strTitle - title of message
	 */	
	public void showWarning (Component component, Object strMessage, String strTitle) {
		displayMessage    (component, strMessage, strTitle, JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Presents an Error Message.
	 * @param component - object to tie the message to.
	 * @param strMessage - message text
	 * @param strTitle - title of message
	 */	
	public void showError (Component component, Object strMessage, String strTitle) {
		displayMessage    (component, strMessage, strTitle, JOptionPane.ERROR_MESSAGE);
	}	
	
	/**
	 * Presents an About Message.
	 * @param component - object to tie the message to.
	 * @param strMessage - message text
	 */	
	public void showAbout (Component component, Object strMessage) {
		JOptionPane pane = new JOptionPane (strMessage, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, cmisicon);
		final JInternalFrame aboutFrame = pane.createInternalFrame (component, "About"); 
    aboutFrame.setFrameIcon(cmisiconSolid);
    
    ArrayList buttons = findChildComponents(pane, JButton.class);
    
    for(int i = 0; i < buttons.size(); i++) {
      Component currentComponent = (Component)buttons.get(i);
      currentComponent.addKeyListener(new KeyAdapter() {
        
        private String beenTyped = "";
        
        public void keyTyped(KeyEvent e) {
          beenTyped += Character.toLowerCase(e.getKeyChar());
          
          if(beenTyped.endsWith("dmis")) {
            IdleActivityFrame idleActivityFrame = new IdleActivityFrame();
            idleActivityFrame.setSize(400, 400);
            idleActivityFrame.setVisible(true);
          }
          
          // Ctrl+Shift+C arrives as the control character 0x03
          if(e.isControlDown() && e.isShiftDown() && e.getKeyChar() == '\u0003') {
            addMemoryPanel(aboutFrame);
          }
          
          if(beenTyped.endsWith("pr")) {
            try {
              aboutFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
              generateProblemReport();
            } finally {
              aboutFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
          }
        }
      });
    }
    
    Date today = new Date();
    SimpleDateFormat compleanno = new SimpleDateFormat("MM/dd");
    if(compleanno.format(today).equals("08/21")) addMemoryPanel(aboutFrame);
    
		aboutFrame.show();   
	}
  
  private void generateProblemReport() {
    SimpleDateFormat dateformatMMddyyyyHHmmss= new SimpleDateFormat("MM-dd-yyyy HHmm");
    Date now = new Date();
    String destinationFile = "Problem Report - " + dateformatMMddyyyyHHmmss.format(now) + ".rtf";
    
    try {
      ProblemReport problemReport = new ProblemReport();
      problemReport.destinationFilename = destinationFile;
      if(problemReport.enterData()) problemReport.generateAndSave();
    } catch (Exception e) {
      System.out.println("Unexpected problem writing problem report:");
      System.out.println(e.toString());
      JOptionPane.showMessageDialog(null, "Unexpected problem writing problem report:\n" + e.toString(),
          "Problem Report", JOptionPane.ERROR_MESSAGE);
    }
  }
  
  /**
   * Recursively looks for child components of a given container.
   *
   * @param parent parent <code>JComponent</code> to use as a starting point
   * @param cls    the class of component you are searching for
   * @return an <code>ArrayList</code> containing all matching components
   */
  private ArrayList findChildComponents(JComponent parent, Class cls) {
    final ArrayList ret = new ArrayList();
    JComponent cur;
    
    for(int i = 0; i < parent.getComponentCount(); i++) {
      if(!(parent.getComponent(i) instanceof JComponent)) continue;
        cur = (JComponent) parent.getComponent(i);
        if(cls.isAssignableFrom(cur.getClass())) ret.add(cur);
        ret.addAll(findChildComponents(cur, cls));
    }
    
    return ret;
  }
	  
	/**
	 * Common method to present a JInternalFrame based JOptionPane Message
	 */
	private void displayMessage(Component component, Object objMessage, String strTitle, int intMessageType) {
		JOptionPane pane = new JOptionPane (objMessage, intMessageType, JOptionPane.DEFAULT_OPTION);
		JInternalFrame iFrame = pane.createInternalFrame (component, strTitle); 
   	iFrame.setFrameIcon(cmisiconSolid);

		iFrame.show();
	}
  
  private void addMemoryPanel(JInternalFrame aboutFrame) {
    final MemoryPanel memoryPanel = new MemoryPanel();
    final JInternalFrame aboutFrame$final = aboutFrame;
    memoryPanel.setSize(new Dimension(200, 100));
    memoryPanel.okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        aboutFrame$final.dispose();
      }
    });
    aboutFrame.getContentPane().removeAll();
    aboutFrame.getContentPane().setLayout(new BorderLayout());
    aboutFrame.getContentPane().add(memoryPanel, BorderLayout.CENTER);
    aboutFrame.pack();
  }
  
  
};
