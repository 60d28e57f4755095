package org.drarimex.client.app.common;

import javax.swing.JOptionPane;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.drarimex.client.desktop.CMISDesktopJFrame;

/**
 * Abstract class that verifies whether unsaved data exists before closing the window.
 * Any window that is derived from this class and has unsaved data exists on it can
 * subclass this class, implement the unsavedDataExists() method to check for unsaved
 * data, and enter the continuePopUpMessage() and continuePopUpTitle() messages.
 *
 */
public abstract class VerifySavedOnCloseAppIFrame extends DefaultAppIFrame {

	private final String CONFIRM_CLOSE = "Confirm Close";
	private final String BEGIN_CONTINUE_WITH_CLOSE = "Unsaved data exists. This information will be lost. \n" +
													   "Are you sure you wish to Close the ";
	private final String END_CONTINUE_WITH_CLOSE = " window?";

	public VerifySavedOnCloseAppIFrame(String title, final CMISDesktopJFrame desktop) {

		super(title, desktop);
		// The frame stays open unless the closing listener below switches it to DISPOSE_ON_CLOSE.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);			// set - do nothing on close

		addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameClosing(InternalFrameEvent evt) {

				// With no unsaved data the close goes ahead without a prompt.
				boolean continueClosing = true;
				if (unsavedDataExists()) {
					continueClosing = (JOptionPane.showInternalConfirmDialog(VerifySavedOnCloseAppIFrame.this,
											continuePopUpMessage(),
											continuePopUpTitle(),
											JOptionPane.YES_NO_OPTION,
											JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION);
				}
				if (continueClosing) {
					// The closing listeners run before the default close operation is applied, so
					// this switch makes the same close dispose the frame. On No the frame stays
					// open.
					setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
					// The status text is cleared only when the close is accepted.
					desktop.clearStatusText();
				}
			}
		});
	}

	/** Return the title for the pop up message window. This can be overridden if desired.
	 */
	public String continuePopUpTitle() { return CONFIRM_CLOSE; }

	/** Return the message to be displayed on the pop up message window. This can be
	 * overridden if desired.
	 * Default is "Unsaved data exists. This information will be lost. \n
	 * Are you sure you wish to Close the <getTitle()> window?"
	 */
	public String continuePopUpMessage() {
		// A title of "Orders" ends the message with "Close the Orders window?".
		return new StringBuffer()
						.append(BEGIN_CONTINUE_WITH_CLOSE)
						.append(getTitle())
						.append(END_CONTINUE_WITH_CLOSE)
						.toString();
	}

	/** Determine if unsaved data exists. The derived class must implement this
	 * method.
	 */
	public abstract boolean unsavedDataExists();

	/** Return a boolean indicating whether it is ok to continue exiting. If unsaved
	 * data does exist, the message window is displayed so the user can continue
	 * or stop. If true is returned, it is ok to continue. If false is returned,
	 * the window should cancel the exiting process.
	 */
	public boolean continueExiting() {
		// This runs the same check as the closing listener but neither closes the frame nor
		// changes its close operation. The caller must act on the result.
		boolean continueClosing = true;

		if (unsavedDataExists()) {
			continueClosing = (JOptionPane.showInternalConfirmDialog(VerifySavedOnCloseAppIFrame.this,
													continuePopUpMessage(),
													continuePopUpTitle(),
													JOptionPane.YES_NO_OPTION,
													JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION);
		}
		return continueClosing;
	}
}
