/*
 * A Swing combo box model backed by a List, whose addElement splits text into rows of parseNum
 * words (six by default) and inserts each row. Inserts and removals fire list-data events so views
 * refresh; the selection is held apart from the list.
 */
package org.drarimex.client.component.common;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

public class ArrayListComboBoxModel extends AbstractListModel implements MutableComboBoxModel
{
    private Object selectedItem;
	private int parseNum = 6;
    private List list;

    public ArrayListComboBoxModel() 
    {
        list = new ArrayList(20);
    }

    public ArrayListComboBoxModel(List list) {
        this.list = new ArrayList(list);
    }

    public int getSize() {
        return list.size();
    }

    public Object getElementAt(int index) {
        return list.get(index);
    }

    public Object getSelectedItem()
    {
        return selectedItem;
    }

    public void setSelectedItem(Object selectedItem) 
	{
        this.selectedItem = selectedItem;
    }

    public void addElement(Object anObject) 
    {
		// Non-String arguments throw ClassCastException.
		parseString((String)anObject);
    }

    public void insertElementAt(Object anObject, int index) {
        list.add(index,anObject);
        fireIntervalAdded(this,index,index);
    }

    public void removeElement(Object anObject) {
        int index = list.indexOf(anObject);
        if (index != -1)
        {
            list.remove(anObject);
            fireIntervalRemoved(this,index,index);
        }
    }

    public void removeElementAt(int index) {
        // Indexes at or past the end are ignored.
        if ( getSize() > index )
        {
            list.remove(index);
            fireIntervalRemoved(this,index,index);
        }
    }

	public void setParseNumber(int number)
	{
		parseNum = number;
	}

	// Splits the text into rows of parseNum words each
	public void parseString(String info)
	{
		if(info != null)
		{
			StringTokenizer textTokenizer = new StringTokenizer(info);
			String temp = new String("");
			String temp2;
			int count = 0;
			// Rows are inserted from index 0, ahead of any rows already in the list.
			int listCounter = 0; 
			while(textTokenizer.hasMoreTokens())
			{
				// A full row is stored on the next pass without consuming a token, so no word is
				// lost. With parseNum 6 and words a to g, "a b c d e f " goes to index 0 and "g "
				// to index 1, each with a trailing space.
				if (count < parseNum)
				{
					temp2 = temp + textTokenizer.nextToken();
					temp = temp2 + " ";
					count++;
				}
				else
				{
					insertElementAt(temp,listCounter);
					count = 0;
					listCounter ++;
					temp = "";
				}
			}
			// Runs even when no token was read, so blank text inserts an empty row.
			insertElementAt(temp, listCounter);
		}
    }
}
