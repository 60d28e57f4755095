/*
 * An eagerly created singleton that hands out and closes JDBC connections through DatabaseManager.
 * Callers get a connection, use it, then return it with closeConnection. Every method is
 * synchronized on the single instance, so these calls run one at a time across threads.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.drarimex.common.database.DatabaseManager;

public class AgentIdDAO  {

    //~ Static fields/initializers -------------------------------------------------------------------

    private static AgentIdDAO dao = new AgentIdDAO();

    //~ Constructors ---------------------------------------------------------------------------------

    private AgentIdDAO() {
    }

    //~ Methods --------------------------------------------------------------------------------------

    public static AgentIdDAO getInstance() {
        return dao;
    }


    public synchronized Connection getConnection() throws SQLException {
        try {
            return DatabaseManager.getConnection();
        } catch (Exception e) {
            // Any failure, checked or unchecked, is rethrown as an SQLException that carries only
            // the original exception's text.
            throw new SQLException(e.toString());
        }
    }


    public synchronized void closeConnection (Connection connection) {
        DatabaseManager.closeConnection(connection);
    }


    public synchronized void closeStatement(Statement statement, String sql) throws SQLException {
        // A null statement throws NullPointerException here.
        statement.close();
    }
}
