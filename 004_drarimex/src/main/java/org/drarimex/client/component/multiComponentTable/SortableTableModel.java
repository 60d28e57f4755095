package org.drarimex.client.component.multiComponentTable;

/**
 * Table model that reads and writes cells through a row index vector (view row i -> model row
 * indexes[i]) and keeps a per-cell editable flag grid.
 */
public class SortableTableModel extends javax.swing.table.DefaultTableModel {

    /**
     * Slack added on each growth of the index and editable storage.
     */
    private static final int MEM_BLOCK = 10;
    private org.drarimex.client.component.multiComponentTable.MultiComponentJTableSorter sorter = null;
    /**
     * One Integer per allocated row; allocateCanEdit fills it with 0, 1, 2, ... in order.
     */
    private java.util.Vector indexes;
    /**
     * Vector of row Vectors of Boolean, every cell true when allocated.
     */
    private java.util.Vector canEdit;
    private int searchOrder = 0;
    private int memRowCount;
    private int memColCount;
    private int lastRowCount;
    private int lastColCount;
    /**
     * View row of the last successful setValueAt; -1 means none since reset.
     */
    private int accessed = -1 ;
     /** Create an empty SortableTableModel instance. */

    public SortableTableModel() {
        super() ;
    }

    /** Create a SortableTableModel instance with the given column names and number of rows.
      * @param vector. the column names of this model */
    public SortableTableModel(java.util.Vector vector,int i) {
        super(vector,i);
    }
    /** Given an object[], creates a SortableTableModel instance with this object[]. This will be the columns names in TableModel (SortableTableModel).
     */
    public SortableTableModel(Object[] objects, int i ) {
        super(objects,i);
    }

    /** Given a object[][], and a object[] which contains the columns names in TableModel (SortableTableModel). ,create a SortableTableModel instance.
     */
    public SortableTableModel(Object[][] objects, Object[] objects1) {
        super(objects,objects1);
    }

    /**Given a java.util.Vector which contains a java.util.Vector which contains the element for every columns in table, create a SortableTableModel instance.
     */
    public SortableTableModel(java.util.Vector vector1, java.util.Vector vector2) {
        super(vector1,vector2);
    }

    /** Set new data vector for this model.
      * @param objects. the data column and data row represent the data.
      * @param objects1. the objects1 contains the columns names for TableModel (SortableTableModel). */
    public synchronized void setDataVector(Object[][] objects, Object[] objects1) {
        // Null arguments are ignored and the current data kept.
        if ((objects != null) && (objects1 != null)) {
            super.setDataVector(objects,objects1);
        }
    }

    /** Set new data vector for this model.
      * @param vector1. vector1 contains all elements for every columns in table.
      * @param vector2. vector2 contains all column names. */
   public synchronized void setDataVector(java.util.Vector vector1, java.util.Vector vector2) {
        if ((vector1 !=null) && (vector2 != null)) {
            super.setDataVector(vector1,vector2);
            // Grows the index and editable storage to cover the new data.
            allocateCanEdit();
        }
    }

   /**
    * Grows indexes and canEdit when the row or column count reaches capacity. Example from empty
    * with 3 rows, 2 columns: memRowCount = 0+3+10 = 13, row width = 0+2+10 = 12, so 13 indexes
    * (0..12) and 13 rows of 12 true flags. At 13 rows capacity becomes 13+13+10 = 36.
    */
   private synchronized void allocateCanEdit() {
       int memNewRowSize = 0;
       int lastAllocated = lastRowCount;
       int rowCount = getRowCount();
       int colCount = getColumnCount();
       if ((rowCount >= memRowCount) || (colCount >= memColCount)) {
           if(rowCount >= memRowCount) {
               // Capacity grows by the current count plus the block, added to the old capacity.
               memRowCount += (rowCount + MEM_BLOCK);
               if(indexes == null) { indexes = new java.util.Vector(memRowCount); }
               if(canEdit == null) { canEdit = new java.util.Vector(memRowCount); }
               if (colCount >= memColCount) {
                   memNewRowSize = memColCount + (colCount + MEM_BLOCK);
               } else {
                   memNewRowSize = memColCount;
               }
               // Only rows beyond the previous allocation are appended; existing index entries are
               // never renumbered here.
               for(int i=lastRowCount; i<memRowCount; i++) {
                 indexes.add(new Integer(i));
                 canEdit.add(new java.util.Vector(memNewRowSize));
                 java.util.Vector v = (java.util.Vector)canEdit.get(i);
                 for(int j=0; j<memNewRowSize; j++) {
                     v.add(new Boolean(true));
                 }
               }
               lastAllocated = lastRowCount;
               lastRowCount = memRowCount;
           }
           if (colCount >= memColCount) {
               if (memNewRowSize == 0) {
                   memColCount += (colCount +MEM_BLOCK);
               } else {
                   memColCount = memNewRowSize;
               }
               // Rows allocated in earlier rounds are widened to the new width; rows just added
               // already have it.
               if (lastAllocated > 0) {
                   for(int i=0; i<lastAllocated; i++) {
                       for(int j=lastColCount;j<memColCount; j++) {
                          java.util.Vector v = (java.util.Vector)canEdit.get(i);
                          v.add(j,new Boolean(true));
                       }
                   }
               }
               lastColCount = memColCount;
           }

       }
   }

    private synchronized void initializeCanEdit(boolean flag) {
        int rowCount = getRowCount();
        int colCount = getColumnCount();
        java.util.Vector v = null;
        for(int i=0; i<rowCount; i++) {
            for(int j=0;j<colCount; j++) {
                v = (java.util.Vector)canEdit.get(i);
                v.set(j,new Boolean(flag));
            }
         }
     }
    /** Return the object at this row and this column.
      * @param i. the row of this table.
      * @param j. the column of this table.
      * @return the value at row i and column j, in the case of failure (for example, row i does not exist), then return null.
     */
    public synchronized Object getValueAt(int i, int j) {
        Object result = null;
        // for the correct row
        Object row = null;
        int rowCount = getRowCount();
        int colCount = getColumnCount();
        // Out-of-range indices, an empty model, or an index entry outside the row count all give
        // null instead of an exception.
        if((rowCount > 0) && (colCount > 0) && (indexes !=null) && 
           (i >= 0) && (i <rowCount) && (j >= 0) && (j < colCount)) {
            row = indexes.get(i);
            if ((row != null) && (row instanceof Integer)) {
                int intValue = ((Integer)row).intValue();
                if((intValue >=0) && (intValue < rowCount))
                result = super.getValueAt(((Integer)row).intValue(),j);
            }
        }
        return result;
    }




    /** Set the object at the row and column.
      * @param obj. the value to be set in row i and column j.
      * @param i. the row of this table.
      * @param j. the column of this table.
     */
    public synchronized void setValueAt(Object obj,int i,int j) {
        Object row = null;
        int rowCount = getRowCount();
        int colCount = getColumnCount();
        // Silently does nothing for the same cases getValueAt returns null for.
        if ((rowCount > 0) && (colCount > 0) && (indexes != null) && 
            (i >= 0) && (i < rowCount) && (j >=0 ) && (j < colCount)) {
            row = indexes.get(i);
            if ((row != null)  && (row instanceof Integer)) {
                int intValue = ((Integer)row).intValue();
                if((intValue >=0) && (intValue < rowCount)) {
                super.setValueAt(obj,((Integer)row).intValue(),j);
                // Records the view row, not the model row.
                this.accessed = i ;
                }
            }
        }

    }

    /** Sort all rows in this table by column.
      * @param i. the column index.
      * @param j. SORT_ASCENDING or SORT_DESCENDING
     */
    public synchronized void sortByColumn(int i,int j) {
       // The sorter is built once and bound to this model.
       if (sorter == null) {
           sorter = new org.drarimex.client.component.multiComponentTable.MultiComponentJTableSorter(this);
       }
       int rowCount = getRowCount();
       int colCount = getColumnCount();
       // Zero or one row is never sorted and fires no change event.
       if((rowCount > 1) && (colCount > 0)) {
           sorter.sort(i,j);
           fireTableDataChanged();
       }
    }

    /** Get all indexes of all rows contained in this table.
      * @return all indexes of rows.
     */
    public java.util.Vector getIndexes() {
        return indexes;
    }

    /** Get the class of Object containd in this model at column index.
      * @param i. the column index
      * @return the class of a column index i, in the case of error, return java.lang.Object class. */
    public Class getColumnClass(int i) {
        int colCount = getColumnCount();
        java.lang.Object value = null;
        Class clas = null;
        if (i < colCount) {
            value = getValueAt(0,i);
            if(value != null)
                clas = value.getClass();
            else
                clas = new Object().getClass();
        } else {
            clas = new Object().getClass();
        }
        return clas ;
    }

    /** Check whether the cell at row i and column j is editable.
      * @param i. the row index of this table.
      * @param j. the column index of this table.
      * @return true if the cell at row i and column j is editable, then return true, otherwise, return false. */
    public synchronized boolean isCellEditable( int i, int j) {
        boolean canAlter = false;
        java.util.Vector v = (java.util.Vector)canEdit.get(i);
        if( (v != null) && (v.size() > 0)) {
            Boolean b = (Boolean)v.get(j);
            if( b != null) {
                canAlter = b.booleanValue();
            }
        }
        return canAlter;
    }

    /** Make the cell at row i and column j editable or not depending on the value of flag.
      * @param i. the row index of this table.
      * @param j. the column index of this table.
      * @param flag. the boolean flag. */
    public synchronized void setCellEditable(int i, int j, boolean flag) {
        // Indices beyond the allocated grid are ignored.
        java.util.Vector v = null;
        if((canEdit != null) && (i < canEdit.size())) {
            v = (java.util.Vector)canEdit.get(i);
            if((v != null) && (j < v.size())) {
                v.setElementAt(new Boolean(flag),j);
            }
        }

    }

    /** Insert one row at row index i, with data as object[] objects. */
   public synchronized void insertRow(int i, Object[] objects) {
        super.insertRow(i, objects);
        allocateCanEdit();
    }

    /** Insert one row at row index i, with data defined by a vector. */

    public synchronized void insertRow(int i, java.util.Vector vector) {
        super.insertRow(i, vector);
        allocateCanEdit();
    }

    /** Add one row to this model, with its data as object[] objects. */
    public synchronized void addRow(Object[] objects) {
        // The row values become column names only when there are none yet or the count differs.
        setColumnIdentifiers(objects);
        super.addRow(objects);
        allocateCanEdit();

    }

    /** Add one row to this model, with its data as a vector. */
    public synchronized void addRow(java.util.Vector vector) {
        setColumnIdentifiers(vector) ;
        super.addRow(vector);
        allocateCanEdit();

    }

    /** Remove the row at row index i. */
    public synchronized void removeRow(int i) {
       super.removeRow(i);
    }

    /** Move rows start to end to row index to; their editable flags move with them. */
    public synchronized void moveRow(int start, int end, int to) {
        java.util.Collections.rotate(canEdit.subList(Math.min(start, to), Math.max(end, to + end - start) + 1), to - start);
        super.moveRow(start, end, to);
    }

    /** Get the row at row i.
      * @param i. the row index of this table.
      * @return a vector defined all elements in row i. */
    public synchronized java.util.Vector getRow(int i){
        java.util.Vector smallVector = new java.util.Vector();
        for(int j=0; j<getColumnCount(); j++) {
            smallVector.add(getValueAt(i,j));
        }
        return smallVector;
    }

    /** Search a key word in a column. This function will move all result rows to the front of this table.
      * @param column. the column to be searched.
      * @param searchKey. the key word to be searched. */
   public int searchFind(int column, String searchKey) {
        int rowCount = getRowCount() ;
        int colCount = getColumnCount() ;
        int result = 0 ;
        int j = 0 ;
        int col = 0 ;
        int found = 0 ;
        String str = "" ;

        if ( searchKey.length() > 0 ) {
	        found = 0 ;

	      	for ( int i = 0 ; i < rowCount ; i++ ) {
		        str = getClassString(getValueAt(i,column)) ;

		        if(str == null)
		          continue ;

	      		if ( searchKey.length() <= str.length() ){
			          for (int start = 0; start <= str.length() - searchKey.length(); start++ ) {
		                  // The first occurrence is enough; break stops scanning this row.
		                  if ( ((str.substring(start, start + searchKey.length())).equals(searchKey)) == true) {
                              moveRow(found,found,i) ;

                              if ( i > 0 && found > 0  )  {
                                  moveRow(i-1,i-1,found-1) ;
                              }

                              else if (found > 0) {
                                  moveRow(0,0,found-1) ;
                              }

                              else if (i > 0) {
                              moveRow(i-1,i-1,0) ;
                              }


                              found ++ ;
                              break;
                          }
			          }
	      		}
	      	}
        }
        else
          found = getRowCount() ;

        // searchOrder keeps the last non-zero match count.
        if(found > 0 ) {
            searchOrder = found ;
        }

        // Repaints every row since rows were moved in place.
        fireTableRowsUpdated(0 , rowCount) ;
        return found ;
    }

     /**
      * Text used for searching. Only exact class matches count, so subclasses of the listed types
      * give "". Number values are reduced to intValue: 2.7 becomes "2".
      */
     private String getClassString(Object obj) {
        String retString = new String("");

        if (obj == null)
            return null ;
        Class clas = obj.getClass() ;
        // Matches only classes whose direct superclass is Number.
        if ( clas.getSuperclass() == ((numberClass == null) ? (numberClass = classForName("java.lang.Number")) : numberClass) )
            retString += ((Number)obj).intValue() ;
        else if ( clas == ((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass) )
            retString = (String)obj ;
        else if ( clas == ((utilDateClass == null) ? (utilDateClass = classForName("java.util.Date")) : utilDateClass) )
            retString = ((java.util.Date)obj).toString() ;
        else if ( clas == ((sqlDateClass == null) ? (sqlDateClass = classForName("java.sql.Date")) : sqlDateClass) )
            retString = ((java.sql.Date)obj).toString() ;
        else if ( clas == ((sqlTimestampClass == null) ? (sqlTimestampClass = classForName("java.sql.Timestamp")) : sqlTimestampClass) )
            retString = ((java.sql.Timestamp)obj).toString() ;
        else if (clas == ((booleanClass == null) ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass)  )
            retString = ((java.lang.Boolean)obj).toString() ;
        else if (clas == ((colorClass == null) ? (colorClass = classForName("java.awt.Color")) : colorClass)  )
            retString += ((java.awt.Color)obj).getRGB() ;
        else if ( clas == ((comboBoxClass == null) ? (comboBoxClass = classForName("javax.swing.JComboBox")) : comboBoxClass) )
            retString = (String)((javax.swing.JComboBox)obj).getSelectedItem() ;
        else if ( clas == ((labelClass == null) ? (labelClass = classForName("javax.swing.JLabel")) : labelClass) )
            retString = ((javax.swing.JLabel)obj).getText() ;
        else if ( clas == ((buttonClass == null) ? (buttonClass = classForName("javax.swing.JButton")) : buttonClass) )
            retString = ((javax.swing.JButton)obj).getText() ;
        else if ( clas == ((textFieldClass == null) ? (textFieldClass = classForName("javax.swing.JTextField")) : textFieldClass) )
            retString = ((javax.swing.JTextField)obj).getText() ;
        else if (clas == ((imageIconClass == null) ? (imageIconClass = classForName("javax.swing.ImageIcon")) : imageIconClass)  )
            retString = ((javax.swing.ImageIcon)obj).toString() ;
        else if (clas == ((cmisImageIconClass == null) ? (cmisImageIconClass = classForName("org.drarimex.client.component.common.CMISImageIcon")) : cmisImageIconClass)  )
            retString = ((org.drarimex.client.component.common.CMISImageIcon)obj).toString() ;
        else if (clas == ((iconClass == null) ? (iconClass = classForName("javax.swing.Icon")) : iconClass)  )
            retString = ((javax.swing.Icon)obj).toString() ;

        return retString ;
    }

    /**
     * Lazily filled by getClassString to avoid a lookup per cell.
     */
    static Class colorClass ;
    static Class booleanClass ;
    static Class numberClass ;
    static Class stringClass ;
    static Class sqlDateClass ;
    static Class sqlTimestampClass ;
    static Class utilDateClass ;
    static Class iconClass ;
    static Class imageIconClass ;
    static Class buttonClass ;
    static Class comboBoxClass ;
    static Class labelClass ;
    static Class textFieldClass ;
    static Class cmisImageIconClass ;

    public void resetRowAccess() {
        this.accessed = -1 ;
    }

    public int getRowAccessed() {
        return this.accessed ;
    }

    /**
     * Same-width identifier lists are ignored, so existing column names survive addRow.
     */
    public void setColumnIdentifiers(java.util.Vector vector)
    {
        if (this.columnIdentifiers == null ||
            vector.size() != this.columnIdentifiers.size())
            super.setColumnIdentifiers(vector) ;
    }

    public void setColumnIdentifiers(Object[] objs)
    {
        if (this.columnIdentifiers == null ||
            objs.length != this.columnIdentifiers.size())
            super.setColumnIdentifiers(objs) ;
    }

    /**
     * A missing class is rethrown as an Error with the original as its cause.
     */
    static Class classForName(String str) {
        try {
            return Class.forName(str);
        }
        catch(ClassNotFoundException classnotfoundexception) {
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(classnotfoundexception);
        }
    }
}
