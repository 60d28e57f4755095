/*
 * Turns a table cell value into display text: a CloneableVector of area beans becomes one line
 * naming each geo code, circle or polygon, and any other value is shown through its toString. The
 * cell's font and background follow the table, and the renderer returns itself as the component,
 * so one instance is reused for every cell it paints.
 */
package org.drarimex.client.app.alerts.view;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.drarimex.client.app.alerts.model.AlertAreaCircleBean;
import org.drarimex.client.app.alerts.model.AlertAreaGeoCodeBean;
import org.drarimex.client.app.alerts.model.AlertAreaPolygonBean;
import org.drarimex.common.CloneableVector;

//------------------------------------------------------------------------
// This Table cell renderer renders the alert areas (geo codes,
// circles and polygons) in a column of an Alerts GUI table.
//------------------------------------------------------------------------
public class AlertAreaRenderer extends DefaultTableCellRenderer
{
    String mstrRenderedValue = "";

    //------------------------------------------------------------------------
    // The method renders the alert areas as a comma separated list
    // in a column of an Alerts GUI table.
    //------------------------------------------------------------------------
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // Font and background are reset on every call because the same component is reused;
        // without this a cell would keep the colours set while painting the previous cell.
        setFont(table.getFont());
        setBackground(table.getBackground());
        if (hasFocus)
        {
            setBackground(table.getGridColor());
        }
        // Selection is checked after focus, so a cell that is both focused and selected takes the
        // selection background.
        if (isSelected)
        {
            setBackground(table.getSelectionBackground());
        }
        
        if (value instanceof CloneableVector)
        {
	        StringBuffer response = new StringBuffer();
	        CloneableVector areas = (CloneableVector)value;
	        int count = areas.size();
            for (int i = 0; i < count; i++)
            {
                Object tmpObj = areas.get(i);
	            if (tmpObj instanceof AlertAreaGeoCodeBean)
	            {
	                // A geo code with a name is shown as name=value; when the name is null only
	                // the value is shown.
	                if (((AlertAreaGeoCodeBean)tmpObj).getCodeName() != null)
	                {
	                    response.append(((AlertAreaGeoCodeBean)tmpObj).getCodeName() + "=");
	                }
	                response.append(((AlertAreaGeoCodeBean)tmpObj).getCodeValue());
	                // The separator is added after each area except the last, so three areas
	                // render as "a, b, c" with no trailing comma.
	                if (i < count - 1)
	                {
	                    response.append(", ");
	                }
	            }
		        
	            else if (tmpObj instanceof AlertAreaCircleBean)
	            {
	                response.append(((AlertAreaCircleBean)tmpObj).getCircle());
	                if (i < count - 1)
	                {
	                    response.append(", ");
	                }
	            }
		        
	            else if (tmpObj instanceof AlertAreaPolygonBean)
	            {
	                response.append(((AlertAreaPolygonBean)tmpObj).getPolygon());
	                if (i < count - 1)
	                {
	                    response.append(", ");
	                }
	            }
		        
	            else
	            {
	                response.append("[Object Data]");
	            }
            }
	        
	        setText(response.toString());
        }
        else
        {
            setText(value.toString());
        }
        
        return this;
    }
}
