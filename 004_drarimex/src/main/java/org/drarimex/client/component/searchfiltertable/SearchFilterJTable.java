/*
 * Shows tabular data in a JTable whose model is a TableSorter wrapped around a
 * SearchFilterJTableModel. Each constructor stores or copies the data and then calls
 * initComponents. That method builds the model and sorter, gives every column one shared
 * ButtonHeaderRenderer, attaches a HeaderListener and sizes the columns, in that order. The sort
 * mode, sort type and selected column are plain fields that HeaderListener reads and writes on
 * each header press. The search calls are passed on to the model, and selected view rows are
 * mapped back to model rows through the sorter.
 */
package org.drarimex.client.component.searchfiltertable;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.drarimex.client.component.common.ButtonHeaderRenderer;
import org.drarimex.client.component.common.TableSorter;

public class SearchFilterJTable extends JTable {
    public static final int ASCENDING = 1;
    public static final int DESCENDING = 2;
    public static final int MAXROWS = 1000;
    public static final int MAXCOLS = 20;
    public static final int DEFAULT_COL_WIDTH = 25;

    /**
     * Set once by initComponents from the data's size; setTableColumnWidths loops over these
     * counts.
     */
    private int rows;
    private int cols;

    private SearchFilterJTableModel tableSelectionModel;
    private TableSorter sorter;

    /**
     * Starts at 0, so the first column is drawn pushed until a header is clicked.
     */
    private int selectedColumn = 0;
    private boolean multiColMode = false;
    private boolean sortMode = false;
    /**
     * setSortType keeps this in step with sortType, but setAscending changes it on its own.
     */
    private boolean ascending = true;
    private String[] header = null;
    private Object[][] values = null;
    private int sortType = ASCENDING;

    /**
     * values and header are still null here, so initComponents creates a rows-by-cols array of
     * null cells and null header names.
     */
    public SearchFilterJTable (int row, int col) {
        super(row, col);
        initComponents(row, col);
    }

    public SearchFilterJTable (Vector values, Vector header) {
        // Each row Vector needs at least header.size() elements, or elementAt throws; extra
        // elements are dropped. Every header element must be a String, or the cast throws
        // ClassCastException.
        super(values.size(),header.size());
        this.values =new Object[values.size()][header.size()];
        for(int i=0;i<values.size();i++){
            for(int j=0;j<header.size();j++){
                this.values[i][j]=((Vector)values.elementAt(i)).elementAt(j);
            }
        }
        this.header=new String[header.size()];
        for(int j=0;j<header.size();j++)
            this.header[j] = (String) header.elementAt(j);
        initComponents(this.values.length, this.header.length);
    }
    public SearchFilterJTable (Object[][] values, String[] header) {
        super(values.length,header.length);
        // Both arrays are kept as given, not copied.
        this.values=values;
        this.header=header;
        initComponents(this.values.length, this.header.length);
    }
    public SearchFilterJTable (Object[][] values, Object[] header) {
        super(values.length, header.length);
        this.values=values;
        // Throws ClassCastException unless the array's runtime type is String[].
        this.header=(String[])header;
        initComponents(this.values.length, this.header.length);
    }

    private void initComponents(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
        if (header == null)
            header = new String[this.cols];
        if (values == null)
            values = new Object[rows][cols];

        tableSelectionModel = new SearchFilterJTableModel(values, header);
        sorter = new TableSorter(tableSelectionModel);
        // Replaces the default model from the super constructor, so row indices the table reports
        // are sorter view indices.
        setModel(sorter);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ButtonHeaderRenderer buttonHeaderRenderer=new ButtonHeaderRenderer();
        buttonHeaderRenderer.setPushedColumn(selectedColumn);
        TableColumnModel tcmodel = getColumnModel();
        // Every header entry needs a matching column in the column model, or getColumn throws.
        int totalCol = header.length;
        for (int i = 0; i < totalCol; i++) {
            TableColumn column = tcmodel.getColumn(i);
            column.setHeaderRenderer(buttonHeaderRenderer);
        }
        JTableHeader tableHeader=getTableHeader();
        tableHeader.setReorderingAllowed(false);
        tableHeader.addMouseListener(new HeaderListener(this,buttonHeaderRenderer));

        setPreferredScrollableViewportSize(new Dimension(500, 160));
        setName("");
        // Runs last because it reads both the new model and the column model.
        setTableColumnWidths();
    }

    // Each column gets the width of its longest text (header or cell), 5 pixels per character
    public void setTableColumnWidths(){
        int maxLength;
        for(int i=0;i<cols;i++){
            TableColumn column=getColumnModel().getColumn(i);
            // Example: header "Name" (4 chars) gives 20, and a cell "Alexander" (9 chars) gives
            // 45, so the column width is 45.
            maxLength=(header[i]==null ? 0 : header[i].length())*5;
            for(int row=0;row<rows;row++){
                Object cell=tableSelectionModel.getValueAt(row, i);
                int temp=(cell==null ? 0 : cell.toString().length())*5;
                if(temp>maxLength){
                    maxLength=temp;
                }
            }
            // maxLength is never negative. It is 0 only when the header and every cell are empty
            // strings or null, and then DEFAULT_COL_WIDTH (25) is used.
            if(maxLength>0)
                column.setPreferredWidth(maxLength);
            else if(maxLength==0)
                column.setPreferredWidth(SearchFilterJTable.DEFAULT_COL_WIDTH);
        }
    }

    public int autoFind(int location, String letter) {
        return tableSelectionModel.autoFind(location, letter);
    }

    public int searchFind(int location, String letter) {
        return tableSelectionModel.searchFind(location, letter);
    }

    public void setSelectedColumn(int selectedColumn) {
        this.selectedColumn=selectedColumn;
    }

    /**
     * Overrides JTable's method, so callers get the last clicked header column, not the column of
     * the cell selection.
     */
    public int getSelectedColumn() {
        return selectedColumn;
    }

    public void setMultiColMode(boolean multiColMode) {
        this.multiColMode=multiColMode;
    }

    public boolean getMultiColMode() {
        return multiColMode;
    }

    public void setSortMode(boolean sortMode) {
        this.sortMode=sortMode;
    }

    public boolean getSortMode() {
        return sortMode;
    }

    /**
     * Any other value is stored but leaves ascending unchanged.
     */
    public void setSortType(int sortType2) {
        this.sortType=sortType2;
        if(this.sortType==ASCENDING)
            this.ascending=true;
        else if(this.sortType==DESCENDING)
            this.ascending=false;
    }

    public int getSortType() {
        return sortType;
    }

    public SearchFilterJTableModel getTableModel() {
        return tableSelectionModel;
    }

    public Object[] getSelectedRowData() {
        int row = getSelectedRow();
        if (row > -1) {
            // Maps the view row to its model row, so the data returned matches the clicked row
            // even after sorting. Returns null when no row is selected.
            row = sorter.getRow(row);
            int colCount = tableSelectionModel.getColumnCount();
            Object[] data = new Object[colCount];
            for (int i = 0; i < colCount; i++)
                data[i] = tableSelectionModel.getValueAt(row, i);
            return data;
        }
        return null;
    }

    ////////getter///////////
    public int getCols() {
        return cols;
    }

    public int getRows() {
        return rows;
    }

    public TableSorter getSorter() {
        return sorter;
    }

    public boolean isAscending() {
        return ascending;
    }

    public String[] getHeader() {
        return header;
    }

    public SearchFilterJTableModel getTableSelectionModel() {
        return tableSelectionModel;
    }

    public Object[][] getValues() {
        return values;
    }

    ////////setter//////////
    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    public static void main(String[] args){
        System.out.println("Hello wolrd!");
    }

}
