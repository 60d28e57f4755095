package org.drarimex.common.database.trackingwrapper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

import org.drarimex.common.Utilities;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.database.MethodDBActivity;
import org.drarimex.common.database.jdbcadapter.ResultSetAdapter;

/** A wrapper for the equivalently named JDBC class, so that open cursors, the SQL that made them
and where they were allocated from can be tracked. Every call goes on to the inner ResultSet.
*/
public class ResultSetTrackingWrapper extends ResultSetAdapter
{
	// Source of the unique ids for wrapper objects
	private static long nextWrapperID=1001;

	// the SQL that produced this cursor
	public String sql;

	public String allocThreadName=Thread.currentThread().getName();
	public String allocationSource="Unknown";
	public long allocatedSince=System.currentTimeMillis();
	public long wrapperID=allocateWrapperID();

	public boolean bCloseCalled=false;

	// access to all allocated instances
	private static Map allocatedInstances=Collections.synchronizedMap(new WeakHashMap());

	private static synchronized long allocateWrapperID()
	{
		return nextWrapperID++;
	}

	public ResultSetTrackingWrapper(ResultSet referant,String sql)
	{
		super(referant);
		this.sql=sql;

		if (DatabaseManager.class.getPackage()!=null)
		{
			allocationSource=Utilities.getStackLocationOutsidePackage(Utilities.getStackTrace(),DatabaseManager.class.getPackage().getName()+"*");
			if (allocationSource==null)
				allocationSource="Unknown";
			else
				MethodDBActivity.getOrCreateMethodData(allocationSource).cursorsAllocated++;
		}

		allocatedInstances.put(this,"Dummy");
	}

	// counts the cursor as closed for its allocating method, if close() was called
	public void finalize() throws Throwable
	{
		if (allocationSource!=null && !"Unknown".equals(allocationSource) && bCloseCalled)
			MethodDBActivity.getOrCreateMethodData(allocationSource).cursorsClosed++;

		super.finalize();
	}

	// get all the allocated instances
	static public Vector getAllocatedInstances()
	{
		Vector v=new Vector();

		synchronized(allocatedInstances)
		{
			Iterator it=allocatedInstances.keySet().iterator();

			while(it.hasNext())
				v.add(it.next());
		}

		return v;
	}

	public void close() throws SQLException
	{
		bCloseCalled=true;

		innerObject.close();
	}

	// returns the statement wrapper of the inner statement, so one statement never gets two wrappers
	public Statement getStatement() throws SQLException
	{
		Statement statement=innerObject.getStatement();

		if (statement==null)
			return null;

		Vector v=StatementTrackingWrapper.getAllocatedInstances();

		for(int i=0;i<v.size();i++)
		{
			StatementTrackingWrapper stw=(StatementTrackingWrapper)v.elementAt(i);

			if (stw.innerObject.equals(statement))
				return stw;
		}

		return statement;
	}
}
