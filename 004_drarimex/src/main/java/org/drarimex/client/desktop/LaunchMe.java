/*
 * Shows an undecorated, non-modal splash dialog sized to an image and centred on the screen, and
 * waits half a second. It then queues run() on the Swing event thread, which hands the
 * command-line arguments to CMISDesktopJFrame.main, and disposes of the dialog.
 */
package org.drarimex.client.desktop;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class LaunchMe implements Runnable {
    /**
     * The field is static so that run() can read the arguments that main stores through setArgs.
     */
    static String[] args;

    public LaunchMe() {
    }

    public static void main( String args[]) {
	JDialog frame = new JDialog();
	JPanel p = new JPanel(true);
	p.setLayout( new BorderLayout(1,1));
	ImageIcon icon = new ImageIcon("images/desktop/DMISInstallSplash3.jpg");
	JButton b = new JButton(icon);
	frame.getAccessibleContext().setAccessibleDescription(" ");
	p.getAccessibleContext().setAccessibleDescription(" ");
	b.getAccessibleContext().setAccessibleName("launch button");
	b.getAccessibleContext().setAccessibleDescription("launch button");
	p.add(b);
	LaunchMe r = new LaunchMe();
	r.setArgs( args);
	frame.getContentPane().add( p);
	frame.setTitle( "DMI-Services Launcher");
	frame.setModal( false);
	frame.setResizable(false);
	frame.setUndecorated(true);

 	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	frame.setSize( new Dimension( icon.getIconWidth(), icon.getIconHeight()));

	// The dialog must already be sized by the call above, because its width and height drive the
	// centring. For example, a 1920x1080 screen and a 400x300 image put the top-left corner at
	// (760, 390).
	frame.setLocation( screenSize.width/2 -(frame.getWidth()/2), 
		    screenSize.height/2 -(frame.getHeight()/2));
	frame.show();
	try{
	    Thread.sleep( 500 );
	}catch( InterruptedException ie){}
        SwingUtilities.invokeLater( r );
	frame.dispose();
	frame = null;
    }

    public void setArgs(String[] tArgs) {
	args = tArgs;
    }

    public void run() {
	CMISDesktopJFrame.main( args );
    }
}
