package org.drarimex.client.app.admin.component;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import org.drarimex.client.service.registration.CMISOperator;

/**
 * Shows an operator in the Operator Profile list by name and login id; operators that are not
 * activated are shown greyed.
 */
public class CMISOperatorsListCellRenderer extends DefaultListCellRenderer
{
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof CMISOperator)
        {
            CMISOperator operator = (CMISOperator)value;
            setText(operator.getName() + " (" + operator.getLoginID() + ")");
            if (!operator.isActivated() && !isSelected)
            {
                setForeground(java.awt.Color.gray);
            }
        }
        return this;
    }
}
