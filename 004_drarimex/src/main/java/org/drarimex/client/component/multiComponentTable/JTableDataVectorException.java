package org.drarimex.client.component.multiComponentTable;

/**
 * Thrown when the data given to a MultiComponentJTable is not a Vector of Vectors of Objects.
 */
public class JTableDataVectorException extends Exception
{
    public JTableDataVectorException(String message)
    {
        super(message);
    }
}
