package com.solviren;

import java.util.Iterator;
import java.util.TreeMap;

/**
 * The RecordSet class is used to return tabular data from other methods. This class contains an unlimited number of
 * records. Each method either has one record or multiple records. Furthermore, each record is a set of named strings
 * that match the names of the fields in the fields collection.
 * <p>
 * There can be multiple uses of this class.
 * <p>
 * Use of this object is similar to a database handling mechanism where there are 'Columns/Fields' of data and 'Rows'
 * that contain data for each fields.
 * <p>
 * In essence, the m_mRecordSet data structure looks like:
 * <p>
 * <table border="1">
 * <caption>S</caption>
 * <tr>
 * <td>RecordNumber(1...n)</td>
 * <td>ColumnNumber(1...n)</td>
 * </tr>
 * <tr>
 * <td>1</td>
 * <td>RowNumber X</td>
 * </tr>
 * <tr>
 * <td>&nbsp;</td>
 * <td>&nbsp;</td>
 * </tr>
 * <tr>
 * <td>n</td>
 * <td>RowNumber Y</td>
 * </tr>
 * </table>
 * <p>
 * There are internal structures that contain the current position in the RecordSet structure that are maintained by the
 * functions.
 * 
 */
public class RecordSet extends MQObject {

    /**
     * Current record cursor position
     * 
     */
    protected boolean m_bEOF;
    /**
     * Current record cursor position
     * 
     */
    protected boolean m_bBOF;
    /**
     * Current record cursor position
     * 
     */
    protected int m_curRec;
    /**
     * This is the master list of field names for this RecordSet
     * 
     */
    protected StringCollection m_scFields;
    /**
     * This is an index on the field names wherein an integer returned is the column number of the field
     * 
     */
    protected TreeMap m_mFieldNames;
    /**
     * This structure contains a set of strings...one string per 'field' as listed in m_mFieldNames
     * 
     */
    protected TreeMap m_mRecordSet;

    /**
     * The default constructor for an empty RecordSet object. This method initializes all the properties of the object
     * and all local data structures.
     * 
     */
    public RecordSet() {
        // Starts empty with both BOF and EOF true; LoadMe clears them only when at least one
        // record arrives.
        m_bEOF = true;
        m_bBOF = true;
        m_curRec = 0;
        m_scFields = new StringCollection();
        m_mFieldNames = new TreeMap();
        m_mRecordSet = new TreeMap();
        init();
    }

    public void init() {
        // Resets the cursor and replaces every collection, so a StringCollection taken from
        // getFieldNames before this call no longer belongs to this object.
        getClassType().init(getTypeName(), 1);

        m_bEOF = true;
        m_bBOF = true;
        m_curRec = 0;
        m_scFields = new StringCollection();
        m_mFieldNames = new TreeMap();
        m_mRecordSet = new TreeMap();
    }

    /**
     * Move to the first record in the record set
     * 
     */
    public void moveFirst() throws Exception {
        // Records are keyed 1 through n, so the first record is 1, not 0. An empty set throws and
        // leaves the cursor where it was.
        if (m_mRecordSet.size() != 0) {
            m_bEOF = false;
            m_bBOF = false;
            m_curRec = 1;
        } else {
            throw new Exception("Error Moving Cursor, RecordSet is Empty.");
        }
    }

    /**
     * Move to the last record in the record set
     * 
     */
    public void moveLast() throws Exception {
        if (m_mRecordSet.size() != 0) {
            m_bEOF = false;
            m_bBOF = false;
            m_curRec = m_mRecordSet.size();
        } else {
            throw new Exception("Error Moving Cursor, RecordSet is Empty.");
        }
    }

    /**
     * Move to the next record in the record set
     * 
     */
    public void moveNext() throws Exception {
        // Stepping past the last record leaves the cursor at n + 1 with EOF true, and a further
        // call throws. With 3 records, moving on from record 3 sets the cursor to 4 and EOF to
        // true.
        int numRecs = m_mRecordSet.size();
        if (numRecs != 0) {
            if (m_curRec < numRecs) {
                m_curRec++;
                m_bBOF = false;
                m_bEOF = false;
            } else if (m_curRec == numRecs) {
                m_curRec++;
                m_bBOF = false;
                m_bEOF = true;
            } else {
                if (m_bEOF) {
                    throw new Exception("Error Moving Cursor, EOF was true.");
                } else {
                    throw new Exception("Error Moving Cursor, Unknown Error.");
                }
            }
        } else {
            throw new Exception("Error Moving Cursor, RecordSet is Empty.");
        }
    }

    /**
     * Test to see if we are at the end of the recordset
     * 
     * @return true if we are at the end of the data.
     * 
     */
    public boolean isEOF() {
        return m_bEOF;
    }

    /**
     * Test to see if we are at the beginning of the recordset
     * 
     * @return true if we are at the beginning of the data.
     * 
     */
    public boolean isBOF() {
        return m_bBOF;
    }

    /**
     * returns the field names for this RecordSet
     * 
     * @return The StringCollection that contains the field names
     * 
     */
    public StringCollection getFieldNames() {
        return m_scFields;
    }

    /**
     * Get a specific field indexed by the field name.
     * 
     * @return The String that is the content of the field being returned.
     * 
     */
    public String getField(String strFieldName) throws Exception {
        String strErr;

        // Fails when the cursor is at n + 1 after moveNext, or at 0 before any load, since neither
        // key exists.
        Integer cCurRec = new Integer(m_curRec);
        if (!m_mRecordSet.containsKey(cCurRec)) {
            strErr = "record number " + m_curRec + " does not exist in RecordSet";
            throw new Exception(strErr);
        }

        StringCollection scCurRec = (StringCollection) m_mRecordSet.get(cCurRec);

        // check if field exists
        if (!m_mFieldNames.containsKey(strFieldName)) {
            strErr = "field name " + strFieldName + " does not exist in RecordSet";
            throw new Exception(strErr);
        }
        // Field numbers are zero-based column positions set in LoadMe, unlike the one-based record
        // keys.
        Integer cFieldNumber = (Integer) m_mFieldNames.get(strFieldName);

        // A record may hold fewer strings than there are field names; a column beyond its end
        // throws instead of returning a blank.
        if (cFieldNumber.intValue() >= scCurRec.getSize()) {
            strErr = "field name " + strFieldName + "column number " + cFieldNumber.toString()
                    + " does not exist in RecordSet";

            throw new Exception(strErr);
        }

        return scCurRec.getAt(cFieldNumber);
    }

    /**
     * Saves the object to an StringBuffer.
     * 
     * @param sb The StringBuffer to save the RecordSet to.
     * 
     */
    protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType) {
        if (bsaveClassType)
            sb.append(getClassType());

        m_scFields.SaveMe(sb, true);
        // number of records...
        sb.append(m_mRecordSet.size());

        // The TreeMap iterates Integer keys in ascending order, so records are written 1 through
        // n, the order LoadMe rebuilds them in.
        Iterator it = m_mRecordSet.values().iterator();

        while (it.hasNext()) {
            StringCollection sc = (StringCollection) it.next();
            sc.SaveMe(sb, true);
        }
    }

    /**
     * Load this object from the parser. This is designed to be called by the factory only.
     * 
     * @param parser The URLStringTokenizer loaded with the RecordSet data.
     * 
     */
    protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType) {
        int numRecs = 0;
        try {
            // load the class type...
            ClassType ct = null;
            if (bLoadClassType) {
                ct = parser.nextAsClassType();
            }
            m_scFields.LoadMe(parser, true);

            // load all the names of the fields into the hash map
            for (int fieldNum = 0; fieldNum < m_scFields.getSize(); fieldNum++) {
                Integer cFieldNum = new Integer(fieldNum);
                m_mFieldNames.put(m_scFields.getAt(fieldNum), cFieldNum);
            }

            // load the data
            numRecs = parser.nextAsInt();
            // Keys start at 1 to match the cursor numbering used by moveFirst and moveNext.
            for (int recCount = 1; recCount <= numRecs; recCount++) {
                StringCollection scTmp = new StringCollection();
                scTmp.LoadMe(parser, true);
                Integer cRecCount = new Integer(recCount);
                m_mRecordSet.put(cRecCount, scTmp);
            }

            // set the initial start record
            if (numRecs > 0) {
                m_curRec = 1;
                m_bBOF = false;
                m_bEOF = false;
            }

        } catch (Exception e) {
            throw new IllegalStateException("Error loading RecordSet.", e);
        }
    }

}
