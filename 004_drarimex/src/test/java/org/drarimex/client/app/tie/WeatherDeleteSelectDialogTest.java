/*
 * Builds the dialog with one observation and no owner, calls the OK handler directly, and expects
 * the dialog to be disposed.
 */
package org.drarimex.client.app.tie;

import static org.junit.Assert.assertFalse;

import java.awt.GraphicsEnvironment;
import java.util.Vector;

import org.junit.Assume;
import org.junit.Test;

/** The dialog that picks a weather observation to delete. */
public class WeatherDeleteSelectDialogTest
{
	@Test
	public void okOnADialogWithoutOwnerCloses()
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		Vector observations = new Vector();
		observations.add("KDCA");
		WeatherDeleteSelectDialog dialog = new WeatherDeleteSelectDialog(observations);
		dialog.jBtnOK_actionPerformed(null);

		// isDisplayable turns false once the window is disposed.
		assertFalse(dialog.isDisplayable());
	}
}
