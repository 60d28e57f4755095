package org.drarimex.client.common.quickpick.importtool;

/**
 * Renders import preview cells: the first row in black, the other rows in gray.
 * 
 */
public class ImportCSVColumnRenderer extends javax.swing.table.DefaultTableCellRenderer{

	/**
	 * One component is reused for every cell, so font, colours and text are set on every call to
	 * stop values leaking from the previous cell.
	 */
	public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){

 
       	java.awt.Font oFont = new java.awt.Font("Sans Serif",java.awt.Font.PLAIN,10);
       	// Row 0 is drawn black and every later row gray, so the first line of the file stands out
       	// in the preview.
       	if (row >0)
          // data rows are drawn in gray
          {
                 setFont(table.getFont());

                 // Highlight the focused cell.
                if (hasFocus) {
                	 setBackground(table.getGridColor());
                 }
     
                 // Set selected row color.
                 if (isSelected) {
            	     setBackground(table.getSelectionBackground());
                 } else {
                 	setBackground(table.getBackground());
                 }

                 setForeground(java.awt.Color.gray);
		         StringBuffer sb = new StringBuffer();
		         // value must not be null; toString on a null cell throws NullPointerException.
		         sb.append(value.toString());
                 setText(sb.toString());
          }
          else
          // the first row is drawn in black
          {
                 setFont(table.getFont());

                 // Highlight the focused cell.
                 if (hasFocus) {
                	 setBackground(table.getGridColor());
                 }
     
                 // Set selected row color.
                 if (isSelected) {
            	     setBackground(table.getSelectionBackground());
                 } else {
                 	setBackground(table.getBackground());
                 }

                 setForeground(java.awt.Color.black);
		         StringBuffer sb = new StringBuffer();
		         sb.append(value.toString());
                 setText(sb.toString());

          }
          return this;
      }

	
	
}
