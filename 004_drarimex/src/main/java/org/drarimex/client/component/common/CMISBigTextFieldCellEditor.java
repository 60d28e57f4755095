/*
 * A table cell editor that edits short values in a text field and shows longer ones as a plain
 * left-aligned button that opens a text area dialog. The text field always carries the value:
 * getCellEditorValue returns it, and it is refreshed from the cell and from the dialog, so both
 * modes give back the same text. Column width and header name are captured on each edit for the
 * dialog.
 */
package org.drarimex.client.component.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

/**
 *    An Editor that shows long cell text as a button which
 *    opens the text in a dialog box.
 */
public class CMISBigTextFieldCellEditor extends DefaultCellEditor
	implements TableCellEditor {
	JButton jta = new JButton();
	JTextField mJtf = null;
	JFrame mFrame = null;
	String mColumnName = null;
	int mColumnWidth = 0;
	//Disable cell to respond to one-click (set clickCount to 9999)
	private final int DISABLED_CLICK_COUNT = 9999;

    public CMISBigTextFieldCellEditor() {
		super(new JTextField());
		mJtf = (JTextField) getComponent();
    }


    /**
     * Only this constructor wires the button. The button opens a dialog, and a
     * null result leaves both texts unchanged.
     */
    public CMISBigTextFieldCellEditor(JTextField jtf) {
    	super(jtf);
		mJtf = jtf;
		ActionListener l = new ActionListener() {
			public void actionPerformed(ActionEvent event){
				CMISTextAreaJDialog dialog = null;
				String temp = null;
				// The dialog starts from the text field's text and receives the button, plus the
				// column name and width recorded by the last edit.
				dialog = new CMISTextAreaJDialog(jta, mJtf.getText(), mColumnName, mColumnWidth);
				temp = dialog.showDialog();
				if (temp != null)
				{
					jta.setText(temp);
					mJtf.setText(temp);
				}
			}
			};
		jta.addActionListener(l);
	 	jta.getAccessibleContext().setAccessibleName("button a");
	 	jta.getAccessibleContext().setAccessibleDescription("button a");
		mJtf.getAccessibleContext().setAccessibleName("field for button a");
		mJtf.getAccessibleContext().setAccessibleDescription("field for button a");
		}


    /**
     * Implement the one method defined by TableCellEditor.
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
		mColumnWidth = table.getColumnModel().getColumn(column).getWidth();
		mColumnName = table.getColumnModel().getColumn(column).getHeaderValue().toString();
		// Width over ten sets the threshold: in a 150-pixel column, values up to 14 characters use
		// the text field and values of 15 or more use the button.
		if (value.toString().length() < (mColumnWidth/10))
		{
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}
		else
		{
			jta.setText(value.toString());
			jta.setBackground(Color.white);
			jta.setHorizontalAlignment(SwingConstants.LEFT);
			jta.setMargin(new Insets(0,0,0,0));
			Font sFont = jta.getFont();
			// Rebuilds the button font in plain style with the same name and size.
			Font lFont = new Font(sFont.getName(), Font.PLAIN, sFont.getSize());
			jta.setFont(lFont);
			mJtf.setText(value.toString());
		}
		return jta;
	}

	public Object getCellEditorValue()
	{
		return mJtf.getText();
	}

	public boolean isCellEditable(EventObject anEvent) {
        if (getClickCountToStart() == DISABLED_CLICK_COUNT)
            return false;
        return true;
    }

    public int getClickCountToStart() 
	{	
		int countToStart; 

		try
		{
           	countToStart = super.getClickCountToStart();
		}
        catch (Exception e)
		{
            countToStart = 1;
		}
      	return countToStart;
    }
}
