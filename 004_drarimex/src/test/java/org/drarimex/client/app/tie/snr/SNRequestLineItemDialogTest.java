/*
 * Drives the line item form through an OK that is rejected and then a title-bar close, and checks
 * that the form reports itself canceled. doOK is queued on the event thread so that this thread
 * stays free to poll for the error dialog it opens. The dismissal and the window-closing event
 * then run in one invokeAndWait, so the assertion reads the canceled flag only after both have
 * been handled. Without a display the test is skipped.
 */
package org.drarimex.client.app.tie.snr;

import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.drarimex.common.tie.snr.SNRequestLineItem;
import org.junit.Assume;
import org.junit.Test;

/** The line item form of a specific needs request. */
public class SNRequestLineItemDialogTest
{
	@Test
	public void closingAfterARejectedOKReportsCancel() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		final SNRequestLineItemDialog dialog = new SNRequestLineItemDialog();
		dialog.setRequestLineItem(new SNRequestLineItem());
		dialog.jtfItemName.setText("");
		dialog.jtaSustainmentInst.setText("Bring water");

		// OK without an item name shows the error, which the user dismisses
		SwingUtilities.invokeLater(new Runnable() { public void run() { dialog.doOK(); } });
		// Blocks until the error is showing. Calling doOK directly here would leave no thread free
		// to look for it.
		final JDialog error = waitForErrorDialog();
		// then closes the form with the title-bar close
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				error.dispose();
				dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
			}
		});

		assertTrue(dialog.getIsCanceled());
	}

	/**
	 * Polls every 100 ms, up to 100 times (about ten seconds), for a showing dialog whose first
	 * content component is a JOptionPane. It fails the test if none appears.
	 */
	private static JDialog waitForErrorDialog() throws InterruptedException
	{
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					return (JDialog) w;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("the error message did not open");
	}
}
