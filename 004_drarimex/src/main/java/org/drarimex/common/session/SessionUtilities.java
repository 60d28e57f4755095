/*
 * Finds an operator's ID from a login name and COG ID with one SQL query, then loads the full
 * CMISOperator through AdminDataAccessor.
 */
package org.drarimex.common.session;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.database.DataHelper;
import org.drarimex.common.service.OperatorConnection;
import org.drarimex.common.service.admin.AdminDataAccessor;

public class SessionUtilities
{
	public static CMISOperator getCMISOperator(OperatorConnection oc) throws SQLException
	{
		return getCMISOperator(oc.getLoginName(), oc.getCogID());
	}

	public static CMISOperator getCMISOperator(String loginName, long cogID) throws SQLException
	{
		AdminDataAccessor ada = new AdminDataAccessor();

		long operatorID = getOperatorId(loginName, cogID);
		CMISOperator cmisOperator = null;
		// An ID of 0 means no match, and the method then returns null without calling the
		// accessor.
		if(operatorID != 0)
			cmisOperator = ada.getCMISOperator(operatorID, cogID, false, false, false);

		return cmisOperator;
	}

	public static long getOperatorId(String loginName, long cogID) throws SQLException
	{
		DataHelper.connect();
		long operatorID = 0;
		try
		{
			// Operator and Person are joined on personId. Only the first matching row's id is
			// used, and the result stays 0 when no row matches.
			ResultSet rs = DataHelper.query("select Operator.id from Operator,Person where Operator.personId=Person.id AND Person.cogId=? AND Operator.userName=?", new Object[]{DataHelper.longParm(cogID), DataHelper.stringParm(loginName)});
			if(rs.next())
				operatorID = rs.getLong(1);
			rs.close();
		}
		finally
		{
			// Runs even when the query or the read throws.
			DataHelper.close();
		}
		return operatorID;
	}
}
