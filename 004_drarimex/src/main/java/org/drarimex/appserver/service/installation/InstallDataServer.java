package org.drarimex.appserver.service.installation;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import org.drarimex.common.database.DataHelper;

/**
 * Reads the data a workstation installation needs from the central database.
 */
public class InstallDataServer
{
    public InstallDataServer()
    {
    }

    /**
     * The COGs: element 0 is a Vector of their ids (as String), element 1 a Vector of their names,
     * in name order.
     */
    public Vector getCogList() throws SQLException
    {
        Vector ids = new Vector();
        Vector names = new Vector();
        DataHelper.connect(false);
        try
        {
            ResultSet rs = DataHelper.query("SELECT id, name FROM CmisOperationsGroup ORDER BY name");
            while (rs.next())
            {
                ids.add(Long.toString(rs.getLong(1)));
                names.add(rs.getString(2));
            }
            rs.close();
        }
        finally
        {
            DataHelper.close();
        }
        Vector result = new Vector();
        result.add(ids);
        result.add(names);
        return result;
    }
}
