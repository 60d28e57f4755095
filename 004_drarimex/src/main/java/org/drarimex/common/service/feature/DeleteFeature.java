package org.drarimex.common.service.feature;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.gis.feature.FeatureTypeConfig;

/**
 * Deletes rows of a feature table that match equality constraints on columns.
 */
public class DeleteFeature {

	Logger log = Logger.getLogger("CMIS");

	/**
	 * Deletes the rows of the feature table that match the given constraints.
	 * 
	 * @param featuretypemap
	 *            FeatureTypeConfig Class, containing the table name
	 * @param constraints
	 *            map of column name to value; all entries are combined with
	 *            AND. If null, every row of the table is deleted.
	 * @return true if at least one row was deleted
	 */

	public boolean deleteFeature(final FeatureTypeConfig featuretypemap,
			Map constraints) {

		Connection conn = null;
		PreparedStatement statement = null;
		boolean iSok = false;
		int deletition = 0;
		StringBuffer query = new StringBuffer();

		try {
			String tableName = featuretypemap.getTableName();

			query.append("DELETE");
			query.append(" FROM " + tableName);

			// A null map deletes every row. An empty map leaves "WHERE " with no condition; the
			// statement then fails, the error is logged, and false is returned.
			if (constraints != null) {
				query.append(" WHERE ");
				appendConstraints(query, constraints);
			}

			conn = DatabaseManager.getConnection();
			statement = conn.prepareStatement(query.toString());
			// Binding relies on a second pass over the same map in the same order, so the map must
			// not change between the two calls.
			if (constraints != null) {
				bindConstraints(statement, constraints);
			}
			log.info(query.toString());

			int status = 0;
			status = statement.executeUpdate();

			deletition = status;

		} catch (Exception exp) {
			log.severe("Error in selecting feature " + exp.toString());
		} finally {
			// statement is null if the connection or prepare step failed; the resulting exception
			// is swallowed here.
			try {
				statement.close();
			} catch (Exception err) {
			}
			DatabaseManager.closeConnection(conn);

			log.info("Deleted " + deletition + " features");
			// false covers both zero rows deleted and any error.
			if (deletition > 0) {
				iSok = true;
			}
		}
		return iSok;
	}

	private void appendConstraints(final StringBuffer buffCols,
			final Map constraintsMap) {
		Object column = null;
		Object value = null;

		for (Iterator i = constraintsMap.keySet().iterator(); i.hasNext();) {
			column = i.next();
			value = constraintsMap.get(column);
			// A null value throws here, before the statement runs.
			log.info(value.toString());

			// Column names are written into the SQL text; only the values are bound as parameters.
			buffCols.append(column + " = ?");

			if (i.hasNext()) {
				buffCols.append(" AND ");
			}
		}
	}

	private void bindConstraints(final PreparedStatement statement,
			final Map constraintsMap) throws SQLException {
		int index = 1;
		for (Iterator i = constraintsMap.keySet().iterator(); i.hasNext();) {
			statement.setObject(index++, constraintsMap.get(i.next()));
		}
	}

}
