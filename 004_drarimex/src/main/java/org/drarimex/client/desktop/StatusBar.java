package org.drarimex.client.desktop;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;

import org.drarimex.common.threadpool.AsyncAction;
import org.drarimex.common.threadpool.ThreadPool;

/**
 * StatusBar UI class
 */
public class StatusBar extends JPanel {
	/** Statusbar Message to display */
	JTextField statusMessage;

	/** Statusbar Progress bar */
	private JProgressBar progressBar;
  
  /** Panel on the east side that holds the boxes and the connection status */
  JPanel eastPanel;

	/** Spaces to display */
	SpaceCanvas spacer1 = new SpaceCanvas();
	/**
	 * Stands in for the third box when none is supplied.
	 */
	SpaceCanvas spacer2 = new SpaceCanvas();
	
	/**
	 * The edit mode methods cast this to JLabel. It stays null under the one- and two-argument
	 * constructors, and a null argument is replaced by a SpaceCanvas, so those calls then throw.
	 */
	JComponent editModeBox;

	/** Space for User to put status in */
	JComponent secondBox;

	JComponent thirdBox;
	
	/** Displays the current connection status. */
	JTextField connectionStatus;
	
	/** For accessibility */
	private JLabel nothing = new JLabel();

	/** Whether we have clicked to toggle the active connection status. */
	boolean toggleConnectionState = false;
	
  /** ThreadPool used to erase the status bar message after a certain amount of time. */
  ThreadPool tpEraser = new ThreadPool("Status Bar Eraser ThreadPool",0,0,10000L,5,true);
	

	public StatusBar()
	{
		this( null, null);
	}

	public StatusBar(JComponent secondBox)
	{
		this( secondBox, null);
		this.secondBox = secondBox;
	}

	/**
	 * Null boxes are replaced by spacers. The east panel then holds, left to right, the second
	 * box, the connection status and the third box.
	 */
	public StatusBar(JComponent secondBox, JComponent thirdBox)
	{
		this.secondBox = secondBox;
		this.thirdBox = thirdBox;
		setLayout(new BorderLayout(2, 2));
  	  eastPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));

		// create bevel border
		setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
		// Create StatusBar Message Field
		statusMessage = new JTextField();
		statusMessage.setEditable(false);
		statusMessage.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		add("Center", statusMessage);

		// Create StatusBar Second Box with lowered etched border
		if(secondBox == null) this.secondBox = spacer1;
		// This replaces any border the supplied component already had.
		this.secondBox.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
    	eastPanel.add(this.secondBox);

        // Create StatusBar for the server connection status.
        connectionStatus = new JTextField();
		connectionStatus.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
        connectionStatus.setEditable(false);
        connectionStatus.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        eastPanel.add(connectionStatus);
        connectionStatus.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				connectionStatusClicked(e);
			}
		});

		// Create StatusBar Third Box
		if(thirdBox == null) this.thirdBox = spacer2;
		this.thirdBox.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
    	eastPanel.add(this.thirdBox);

    	add("East", eastPanel);
		
		// A label can point at only one component, so the last setLabelFor wins and this label
		// ends up tied to connectionStatus.
		nothing.setText(" ");
		nothing.setLabelFor(statusMessage);
		nothing.setText(" ");
		nothing.setLabelFor(connectionStatus);
		
		statusMessage.getAccessibleContext().setAccessibleName(""); //$NON-NLS-1$
		statusMessage.getAccessibleContext().setAccessibleDescription(""); //$NON-NLS-1$
		connectionStatus.getAccessibleContext().setAccessibleName(""); //$NON-NLS-1$
		connectionStatus.getAccessibleContext().setAccessibleDescription(""); //$NON-NLS-1$
	}

	/**
	 * If both editModeBox and secondBox are null, both become spacer1. Swing moves a component
	 * when it is added again, so only one spacer then shows.
	 */
	public StatusBar(JComponent editModeBox, JComponent secondBox, JComponent thirdBox)
	{
		this.secondBox = secondBox;
		this.thirdBox = thirdBox;
		this.editModeBox = editModeBox;
		setLayout(new BorderLayout(2, 2));
		eastPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));

		// create bevel border
		setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
		// Create StatusBar Message Field
		statusMessage = new JTextField();
		statusMessage.setEditable(false);
		statusMessage.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		add("Center", statusMessage);
		
		// Create StatuseBar EditMode Box with lowered etched border
		if(editModeBox == null) this.editModeBox = spacer1;
		this.editModeBox.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		eastPanel.add(this.editModeBox);

		// Create StatusBar Second Box with lowered etched border
		if(secondBox == null) this.secondBox = spacer1;
		this.secondBox.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		eastPanel.add(this.secondBox);

		// Create StatusBar for the server connection status.
		connectionStatus = new JTextField();
		connectionStatus.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		connectionStatus.setEditable(false);
		connectionStatus.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		eastPanel.add(connectionStatus);
		connectionStatus.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				connectionStatusClicked(e);
			}
		});

		// Create StatusBar Third Box
		if(thirdBox == null) this.thirdBox = spacer2;
		this.thirdBox.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		eastPanel.add(this.thirdBox);

		add("East", eastPanel);
		
		nothing.setText(" ");
		nothing.setLabelFor(statusMessage);
		nothing.setText(" ");
		nothing.setLabelFor(connectionStatus);
		
		statusMessage.getAccessibleContext().setAccessibleName(""); //$NON-NLS-1$
		statusMessage.getAccessibleContext().setAccessibleDescription(""); //$NON-NLS-1$
		connectionStatus.getAccessibleContext().setAccessibleName(""); //$NON-NLS-1$
		connectionStatus.getAccessibleContext().setAccessibleDescription(""); //$NON-NLS-1$
	}

	/** Set the text within the status bar to "sText" */
	public void setText(String sText)
	{
		// An erase delay of -1 means the message is never cleared automatically.
		setText(sText, -1, Color.black);
	}
	
		/** Set the text within the status bar to "sText" */
	public void setText(String sText, Color cColor)
	{
		setText(sText, -1, cColor);
	}	

	/** Set the text within the status bar to "sText" */
	public void setText(final String sText, long lEraseAfterMS, Color cColor)
	{
		statusMessage.setText(sText);
		// A null color falls back to black.
		if (cColor != null) {
			statusMessage.setForeground(cColor);
		} else {
			statusMessage.setForeground(Color.black);
		}
		repaint();
		// Only a positive delay schedules an erase. A zero or negative delay leaves the message in
		// place.
		if (lEraseAfterMS > 0)
		{
			final long l = lEraseAfterMS;
			tpEraser.invokeAction(new AsyncAction() {
				public void onActionInvoked() {
					try
					{
						Thread.sleep(l);
						// The message is cleared only if it is unchanged, so a newer message set
						// during the sleep survives.
						if( sText.equals( statusMessage.getText()))
							statusMessage.setText("");
					}
					catch (InterruptedException e){}
				}
			});
		}
	}
	/** Sets the connection status. */
	public void setConnectionStatus(String szStatus) {
		// If they are the same, only reset the caret
		if ((szStatus!=null) && szStatus.equals(connectionStatus.getText())) {
			connectionStatus.setCaretPosition(0);
			connectionStatus.moveCaretPosition(0);
		} else {
			connectionStatus.setText(szStatus);
			repaint();
		}
	}
	// a plain left click on the connection status requests a toggle
	private void connectionStatusClicked(MouseEvent evt) {
		// The modifiers must equal BUTTON1_MASK exactly, so clicks with other buttons or with
		// Shift or Ctrl held are ignored.
		if ((evt.getID()==MouseEvent.MOUSE_CLICKED) && (evt.getModifiers()==MouseEvent.BUTTON1_MASK)) {
			toggleConnectionState = true;
		}
	}
	/** Return whether the user toggled the connection status. */
	public boolean getToggleConnectionState() {
		// Reading the flag clears it. Several clicks between polls are reported as a single
		// toggle.
		boolean status = toggleConnectionState;
		if (status)
			toggleConnectionState = false;
		return status;
	}
	/** Reset the text within the status bar to null */
	public void resetStatusBar()
	{
		// An empty text with no erase delay. The progress bar is removed only if one exists.
		setText(""); //$NON-NLS-1$
		if( progressBar != null )
			removeProgressBar();
		repaint();
	}

	public void setEditMode()
	{
		((JLabel)editModeBox).setText("Edit"); //$NON-NLS-1$
	}
	
  	public void setViewMode()
	{
    ((JLabel)editModeBox).setText("View"); //$NON-NLS-1$
		((JLabel)editModeBox).setForeground(java.awt.Color.BLACK);
	}
	
  	/** Get the text from the edit mode box. */
 	public String getEditModeBoxText() {
		return ((JLabel)editModeBox).getText();
	}
	
   	public void setEditModeTextColor(Color c)
	{
		((JLabel)editModeBox).setForeground(c);
	}
	
	/** Add a progress bar to the status bar */
	public void addProgressBar( int beginProgressValue, int endProgressValue, int currentProgressValue)
	{
		// This replaces any existing bar without removing the old one from spacer1.
		progressBar = new JProgressBar();
		nothing.setText(" ");
		nothing.setLabelFor(progressBar);

		progressBar.getAccessibleContext().setAccessibleDescription("progresss..."); //$NON-NLS-1$
		
		// The bar must be assigned before these calls, because each setter dereferences
		// progressBar.
		setProgressStart( beginProgressValue);
		setProgressEnd( endProgressValue);
		setProgress( currentProgressValue);
		// SpaceCanvas has no layout manager, so the bar's size and location are set by hand.
		// Example: 54x14 at (3,3) fits inside the 60-pixel-wide spacer.
		progressBar.setSize( 54, 14);
		progressBar.setLocation( 3, 3);
		// The bar is visible only if spacer1 is actually in the east panel. Reassigning secondBox
		// does not change what the panel holds.
		spacer1.add( progressBar);
		secondBox = spacer1;
		repaint();
	}
	
	/** Remove the progress bar within the status bar */
	public void removeProgressBar()
	{
		// Requires a bar to be present. resetStatusBar checks for null before calling this.
		spacer1.remove(progressBar);
		secondBox = spacer1;
		secondBox.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		progressBar = null;
		repaint();
	}
	
  public JProgressBar getProgressBar()
  {
    return progressBar;
  }
	/** Set the value of the progres bar within the status bar to the specified value  */
	public void setProgress( int progressValue)
	{
		// Requires addProgressBar to have been called first.
		progressBar.setValue( progressValue);
	}
	
	/** Set the minimum of the progress bar within the status bar to the specified value  */
	public void setProgressStart( int progressValue)
	{
		progressBar.setMinimum( progressValue);
	}
	
	/** Set the maximum of the progress bar within the status bar to the specified value  */
	public void setProgressEnd( int progressValue)
	{
		progressBar.setMaximum( progressValue);
	}
	
	/*	Overloaded JComponent class used to display a spacer */
	class SpaceCanvas extends JComponent {

		/**
		 * Requires a parent, which the component has once it sits in the east panel. The width is
		 * fixed at 60. The height is 20, or parent height minus 1 when the parent is taller.
		 * Example: a parent 25 high gives 24, while a parent 18 high gives 20.
		 */
		public Dimension getMinimumSize() {
			Dimension d = getParent().getSize();
			// default size, taller if the parent allows
	    	int newX = 60;
	    	int newY = 20;
			if( d.height > newY )
				newY = d.height - 1;
				
			return new Dimension(newX, newY);
		}

		/**
		 * Preferred size tracks minimum size, so the spacer grows with the panel height.
		 */
		public Dimension getPreferredSize() {
			return getMinimumSize();
   		}
	}

} //End Class StatusBar
