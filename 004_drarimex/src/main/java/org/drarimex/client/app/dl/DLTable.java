/*
 * A frame that shows a two-column JTable at a fixed position inside an absolute layout.
 */
package org.drarimex.client.app.dl;

import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class DLTable extends JFrame
{
    /**
     * Created in jbInit, and null until the constructor has run it.
     */
    JTable jTable1 = null;
    public DLTable()
    {
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception
    {
        getContentPane().setLayout(null);
        Vector data = new Vector();
        Vector one = new Vector();
        one.add("Jon");
        one.add("tim");
        Vector column = new Vector();
        column.add("name");
        column.add("nameTwo");
        // DefaultTableModel takes rows and column names as vectors. With data empty, the table
        // opens showing the two column names and a row count of 0.
        DefaultTableModel dtm = new DefaultTableModel(data,column);
        jTable1 = new JTable(dtm);
        jTable1.setBounds(new Rectangle(66, 62, 326, 152));

        getContentPane().add(jTable1, null);

    }
}
