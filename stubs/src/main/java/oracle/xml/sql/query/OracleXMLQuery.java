/*
 * Stand-in for Oracle's XML SQL utility OracleXMLQuery (not served by any registry): runs a query
 * over JDBC and returns the rows as a DOM document, one row element per row inside a row-set
 * element, with one child element per column named after the column in upper case.
 */
package oracle.xml.sql.query;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class OracleXMLQuery {
    private Connection connection;
    private String query;
    private String rowsetTag = "ROWSET";
    private String rowTag = "ROW";

    public OracleXMLQuery(Connection connection, String query) {
        this.connection = connection;
        this.query = query;
    }

    public void setRowsetTag(String rowsetTag) {
        this.rowsetTag = rowsetTag;
    }

    public void setRowTag(String rowTag) {
        this.rowTag = rowTag;
    }

    /**
     * Returns a new document whose root is the row set.
     */
    public Document getXMLDOM() throws SQLException, ParserConfigurationException {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        doc.appendChild(rowSet(doc));
        return doc;
    }

    /**
     * Appends the row set to the given node and returns that node's document.
     */
    public Document getXMLDOM(Node parent) throws SQLException {
        Document doc = parent.getOwnerDocument();
        parent.appendChild(rowSet(doc));
        return doc;
    }

    private Element rowSet(Document doc) throws SQLException {
        Element rowSet = doc.createElement(rowsetTag);
        Statement statement = connection.createStatement();
        try {
            ResultSet rs = statement.executeQuery(query);
            ResultSetMetaData meta = rs.getMetaData();
            for (int num = 1; rs.next(); num++) {
                Element row = doc.createElement(rowTag);
                row.setAttribute("num", String.valueOf(num));
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    String value = rs.getString(i);
                    if (value != null) {
                        Element column = doc.createElement(meta.getColumnLabel(i).toUpperCase());
                        column.appendChild(doc.createTextNode(value));
                        row.appendChild(column);
                    }
                }
                rowSet.appendChild(row);
            }
        } finally {
            statement.close();
        }
        return rowSet;
    }
}
