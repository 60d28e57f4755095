/*
 * A table model with one column, titled by the constructor's layer name, and one legend icon per
 * row. The rows come from a file array, a folder listing or a ready vector of icons.
 */
package org.drarimex.client.app.mapping.gui;

import java.io.File;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class LegendTableModel extends AbstractTableModel {

    Object[][] data;
    String[] title = new String[1];

    /**
     * Default constructor, used when no files are provided.
     */
    public LegendTableModel() {
        title[0] = "LEGEND";
        data = new Object[1][1];
        data[0][0] = "NO DATA";
    }


    public LegendTableModel(File[] imageArray, String layerName) {
        title[0] = layerName;
        data = new Object[imageArray.length][1];
        for (int i = 0; i < imageArray.length; i++) {
            try {

                // A file that fails to become an icon is reported, and its row is left null.
                data[i][0] = new LegendImageIcon(imageArray[i].toURL()); //add icons to the model.

            } catch (Exception ingnore) {  // report and continue with the next file.

                ingnore.printStackTrace();
            }

        }
    }

    public LegendTableModel(String folder, String layerName) {
        title[0] = layerName;
        // listFiles returns null when the path is not a directory or cannot be read, so folder
        // must name a readable directory.
        File[] imageArray = new File(folder).listFiles();  // create imageArray
        data = new Object[imageArray.length][1];  // initialize data
        for (int i = 0; i < imageArray.length; i++) {
            try {

                data[i][0] = new LegendImageIcon(imageArray[i].toURL()); //add icons to the model.

            } catch (Exception ingnore) {  // report and continue with the next file.

                ingnore.printStackTrace();
            }

        }
    }

    public LegendTableModel(Vector legendImageVector, String layerName) {

        title[0] = layerName;
        data = new Object[legendImageVector.size()][1];

        for (int i = 0; i < legendImageVector.size(); i++) {

            // Each element must be a LegendImageIcon, or a ClassCastException is thrown.
            data[i][0] = (LegendImageIcon) legendImageVector.get(i);

        }
    }


    public int getColumnCount() {
        return title.length;
    }

    public int getRowCount() {
        return data.length;
    }

    public String getColumnName(int col) {
        return title[col];
    }

    public Object getValueAt(int row, int col) {
        return data[row][col];
    }

    public Class getColumnClass(int c) {
        // The class of row 0 stands for the whole column, so this needs at least one row whose
        // cell is not null.
        return getValueAt(0, c).getClass();
    }
}
