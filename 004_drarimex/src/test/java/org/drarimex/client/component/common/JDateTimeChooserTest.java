/*
 * Builds a chooser on a January date and clicks its month buttons, found by their text. Stepping
 * back must land on December of the previous year, and stepping forward again must return to
 * January of the first year.
 */
package org.drarimex.client.component.common;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.Calendar;

import javax.swing.AbstractButton;

import org.junit.Test;

/** The date and time chooser's month buttons. */
public class JDateTimeChooserTest
{
    /** Going back from January or forward from December changes the year too. */
    @Test
    public void monthButtonsCrossTheYear()
    {
        Calendar january = Calendar.getInstance();
        january.set(2024, Calendar.JANUARY, 15, 10, 30);
        JDateTimeChooser chooser = new JDateTimeChooser(january);
        // doClick(0) fires the button's action at once, without the usual pressed-look pause.
        button(chooser, "<").doClick(0);
        assertEquals(2023, chooser.getSelectedDate().get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, chooser.getSelectedDate().get(Calendar.MONTH));

        button(chooser, ">").doClick(0);
        assertEquals(2024, chooser.getSelectedDate().get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, chooser.getSelectedDate().get(Calendar.MONTH));
    }

    /**
     * Searches the component tree depth-first for the first button whose text equals the given
     * text. It returns null if there is none, so a relabelled button shows up as a
     * NullPointerException at the click.
     */
    private static AbstractButton button(Container parent, String text)
    {
        for (Component c : parent.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
                return (AbstractButton) c;
            if (c instanceof Container) {
                AbstractButton found = button((Container) c, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
