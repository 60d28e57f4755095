package org.drarimex.client.component.common;

import java.awt.GridLayout;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

/**
 * A panel of radio buttons laid out in the given number of rows, of which one at a time is selected.
 */
public class RadioButtonGroup extends JPanel
{
    private ButtonGroup group = new ButtonGroup();

    public RadioButtonGroup(int rows)
    {
        super(new GridLayout(rows, 0));
    }

    public void add(AbstractButton button)
    {
        group.add(button);
        super.add(button);
    }
}
