/*
 * Turns database-neutral schema and data operations into SQL for one particular database by
 * filling text templates held in a DatabaseSyntax object, then runs that SQL through a JDBCHelper.
 * Templates contain @-prefixed symbols, and Utilities.replaceSubText swaps each one for table,
 * column, key or type text. Most writes connect, execute and commit, and on failure they roll back
 * and rethrow; metadata reads close the helper in a finally block. Foreign-key discovery reads
 * JDBC metadata into ForeignKeyDefinition objects. The table-reference, constraint-duplication and
 * key drop/create methods then use those objects. parseNeutralDBScript expands %function(args)
 * markers in a script into the same template output.
 */
package org.drarimex.common.database.pgmctl;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import org.drarimex.common.Utilities;
import org.drarimex.common.database.JDBCHelper;

public class DatabaseProcessor
{
	/**
	 * Static, so every instance uses the helper most recently passed to any constructor; creating
	 * a second processor redirects the first one too.
	 */
	protected static JDBCHelper dbAccess = null;
	/**
	 * Holds the templates and column-type strings for the target database. Every SQL fragment is
	 * built from it except the literal INSERT, UPDATE and SELECT statements and the DELETE in
	 * dropTable.
	 */
	private DatabaseSyntax dbSyntax;
	
	/**sym = symbol*/
	public final static String SYM_TABLE_NAME = "@tablename";
	public final static String SYM_COLUMN_NAME = "@columnname";
	public final static String SYM_MAX_LENGTH = "@maxlength";
	public final static String SYM_COLUMN_LIST = "@columnlist";
	public final static String SYM_FOREIGN_TABLE_NAME = "@foreigntablename";
	public final static String SYM_FOREIGN_COLUMN_LIST = "@foreigncolumnlist";
    public final static String SYM_DATATYPE = "@datatype";
    public final static String SYM_NAME = "@name";
	public final static String SYM_SOURCE_TABLE_NAME = "@sourcetablename";
	public final static String SYM_SOURCE_COLUMN_LIST = "@sourcecolumnlist";
    public final static String SYM_TARGET_TABLE_NAME = "@targettablename";
    public final static String SYM_TARGET_COLUMN_LIST = "@targetcolumnlist";
    
	/**
	 * Sets this instance's syntax and also replaces the shared static helper.
	 */
	public DatabaseProcessor(JDBCHelper dbAccess, DatabaseSyntax dbSyntax)
	{
		super();
		DatabaseProcessor.dbAccess = dbAccess;
		this.dbSyntax = dbSyntax;
	}

	/**
	 * Builds the whole statement before connecting, so a column with an unknown datatype code
	 * throws DatabaseProcessorException before any connection is opened.
	 */
	public void createTable(String name, String primaryKey, ColumnDefinition[] columns, ForeignKeyDefinition[] foreignKeys) throws SQLException, DatabaseProcessorException
	{
		String sql = getCreateTableStmt(name,primaryKey,columns, foreignKeys);
		
		dbAccess.connect();
		
		try
		{
			dbAccess.exec(sql);
			dbAccess.commit();
		}
		catch(SQLException ex)
		{
			dbAccess.rollback();
			throw ex;
		}
	}
	
	/**
	 * Assembles the create-table template followed by a parenthesised body. The body holds one
	 * line per column, then the primary-key clause, then any foreign-key clauses, each clause on
	 * its own indented line.
	 */
	protected String getCreateTableStmt(String name, String primaryKey, ColumnDefinition[] columns, ForeignKeyDefinition[] foreignKeys) throws SQLException, DatabaseProcessorException
	{
		String sql = "";

		sql = Utilities.replaceSubText(dbSyntax.syntax_CreateTable,DatabaseProcessor.SYM_TABLE_NAME, name);
        sql = sql + " (\n";
		for (int i = 0; i < columns.length; i++)
		{
			sql = sql + "   " + columns[i].name + " ";

			sql = sql + getColumnDataType(columns[i])+ " ";
			
			// '    NULL' is padded to the eight characters of 'NOT NULL' so the column lines stay
			// aligned.
			if (columns[i].nullible) {
				sql = sql + "    NULL";
			}else{
				sql = sql + "NOT NULL";
			}
			// Every column line ends with a comma because the primary-key clause is always
			// appended after the columns.
			sql = sql + ",\n";
		}
        
        
        String pkSql = Utilities.replaceSubText(dbSyntax.syntax_CreatePrimaryKey, DatabaseProcessor.SYM_TABLE_NAME, name);
        // primaryKey is substituted verbatim for @columnlist, so it may hold one column name or a
        // comma-separated list.
        pkSql = Utilities.replaceSubText(pkSql, DatabaseProcessor.SYM_COLUMN_LIST,primaryKey);
        
        sql = sql + "   " + pkSql ;
        
		// A null array or null entries simply leave out foreign-key clauses. Each clause starts
		// with a comma and newline so it follows the primary-key clause.
		if (foreignKeys != null){
			for(int i=0 ;i <foreignKeys.length; i++)
			{
				ForeignKeyDefinition defn = foreignKeys[i];
				if (defn != null)
				{
					String fkSql = Utilities.replaceSubText(dbSyntax.syntax_CreateForeignKey, DatabaseProcessor.SYM_NAME, defn.name);
					fkSql = Utilities.replaceSubText(fkSql, DatabaseProcessor.SYM_COLUMN_LIST, defn.sourceColumn);
					fkSql = Utilities.replaceSubText(fkSql, DatabaseProcessor.SYM_FOREIGN_TABLE_NAME, defn.targetTable);
					fkSql = Utilities.replaceSubText(fkSql, DatabaseProcessor.SYM_FOREIGN_COLUMN_LIST, defn.targetColumn);				
					sql = sql + ",\n   " + fkSql;
				}
			}
		}
        
        sql = sql + "\n)";
		return sql;
	}

    protected String getColumnDataType(ColumnDefinition column) throws DatabaseProcessorException
    {
        if (column.dataType == 1L){
            return dbSyntax.columnType_Long;
        }else{
            if (column.dataType == 2L){
                return dbSyntax.columnType_Double;
            }else{
                if (column.dataType == 3L){
                    return dbSyntax.columnType_Boolean;
                }else{
                    if (column.dataType == 5L){
                        return dbSyntax.columnType_Timestamp;
                    }else{
                        if (column.dataType == 6L){
                            return Utilities.replaceSubText(dbSyntax.columnType_FixedLengthText, DatabaseProcessor.SYM_MAX_LENGTH, String.valueOf(column.maxLength));
                        }else{
                            if (column.dataType == 7L){
                                return dbSyntax.columnType_LongText;
                            }else{
                                throw new DatabaseProcessorException("Invalid datatype for column " + column.name + "'");
                            }
                        }
                    }
                }
            }
        }		
    }
    
	
	/**
	 * Lists the names of objects the driver reports with type TABLE, with catalog, schema and name
	 * pattern all left unrestricted. Index 3 is the TABLE_NAME column of the JDBC metadata result,
	 * and the helper is closed even if reading fails.
	 */
	public Vector getTableList() throws SQLException
	{
		Vector retVal = new Vector();
		
		Connection dbCon = dbAccess.connect();
		try
		{
			DatabaseMetaData metaData = dbCon.getMetaData();
	
			ResultSet set = metaData.getTables(null,null,null, new String[] {"TABLE"});
			
			while(set.next())
				retVal.add(set.getString(3));
			
			set.close();
		}
		finally
		{
			dbAccess.close();
		}

		return retVal;
	}
	
	/**
	 * Removes all rows with a DELETE before running the drop-table template, and commits both
	 * together. An SQL error in either one rolls both back and is rethrown.
	 */
	public void dropTable(String tableName) throws SQLException, DatabaseProcessorException
	{
		String sql = Utilities.replaceSubText(dbSyntax.syntax_DropTable, DatabaseProcessor.SYM_TABLE_NAME, tableName);

		dbAccess.connect();
		
		try
		{
			dbAccess.exec("DELETE FROM " + tableName);
			dbAccess.exec(sql);
			dbAccess.commit();
		}
		catch (SQLException ex)
		{
			dbAccess.rollback();
			throw ex;
		}
	}

	/**
	 * Returns the distinct names of tables reached through foreign keys declared on tableName,
	 * plus those reached from them when recursive. Names are in order of first appearance, and
	 * tableName itself is never included.
	 */
	public ArrayList findTableReferencesFromTable(String tableName, boolean recursive) throws SQLException
	{
		ArrayList foreignKeys = findOutboundForeignKeys(tableName, recursive, new ArrayList());
		ArrayList retVal = new ArrayList();

		for(int i=0; i<foreignKeys.size(); i++)
		{
			ForeignKeyDefinition fd = (ForeignKeyDefinition)foreignKeys.get(i);
			
			if (! fd.sourceTable.equals(tableName) && ! retVal.contains(fd.sourceTable))
				retVal.add(fd.sourceTable);

			if (! fd.targetTable.equals(tableName) && ! retVal.contains(fd.targetTable))
				retVal.add(fd.targetTable);
		}

		return retVal;
	}

	/**
	 * Reads the foreign keys declared on tableName via getImportedKeys. The target is the
	 * referenced table and column, and the source is the table and column holding the key. The
	 * inbound list is a visited set shared across recursive calls: a key is kept only if its
	 * target is unvisited, and tableName is marked before recursing into that target. For A
	 * referencing B and B referencing A, a recursive call on A returns only A→B.
	 */
	public ArrayList findOutboundForeignKeys(String tableName, boolean recursive, ArrayList inbound) throws SQLException
	{
		Connection dbCon = dbAccess.connect();

		try
		{
			ArrayList retVal = new ArrayList();
			
			DatabaseMetaData meta = dbCon.getMetaData();
			
			// The schema comes from the helper's connection feeder; a null catalog means JDBC does
			// not narrow the search by catalog.
			ResultSet set = meta.getImportedKeys(null,dbAccess.getConnectionFeeder().getSchemaName(),tableName);
		
			while(set.next())
			{
				ForeignKeyDefinition def = new ForeignKeyDefinition();
				// Column positions follow the JDBC key metadata layout: 3 PKTABLE_NAME, 4
				// PKCOLUMN_NAME, 7 FKTABLE_NAME, 8 FKCOLUMN_NAME, 12 FK_NAME.
				def.targetTable = set.getString(3);
				def.targetColumn = set.getString(4);
				def.sourceTable = set.getString(7);
				def.sourceColumn = set.getString(8);
				def.name = set.getString(12);

				// Without recursion nothing is added to inbound, so with a fresh list every key is
				// returned.
				if (!inbound.contains(def.targetTable)){
					retVal.add(def);
					if (recursive){
						if (!inbound.contains(tableName))
							inbound.add(tableName);
						retVal.addAll(findOutboundForeignKeys(def.targetTable, recursive,inbound));
					}

				}
			}

			set.close();

			return retVal;
		}
		finally
		{
			dbAccess.close();
		}
	}

	/**
	 * Works like findTableReferencesFromTable, but over keys in other tables that point at
	 * tableName; when recursive it follows the referencing tables.
	 */
	public ArrayList findTableReferencesToTable(String tableName, boolean recursive) throws SQLException
	{
		ArrayList foreignKeys = findInboundForeignKeys(tableName, recursive, new ArrayList());
		ArrayList retVal = new ArrayList();

		for(int i=0; i<foreignKeys.size(); i++)
		{
			ForeignKeyDefinition fd = (ForeignKeyDefinition)foreignKeys.get(i);
			
			if (! fd.sourceTable.equals(tableName) && ! retVal.contains(fd.sourceTable))
				retVal.add(fd.sourceTable);

			if (! fd.targetTable.equals(tableName) && ! retVal.contains(fd.targetTable))
				retVal.add(fd.targetTable);
		}

		return retVal;
	}

	/**
	 * Mirrors findOutboundForeignKeys using getExportedKeys, which returns foreign keys in other
	 * tables that reference tableName. The walk goes backwards: a key is kept only if its source
	 * (referencing) table is unvisited, and recursion continues into that source table.
	 */
	public ArrayList findInboundForeignKeys(String tableName, boolean recursive, ArrayList inbound) throws SQLException
	{
		Connection dbCon = dbAccess.connect();

		try
		{
			ArrayList retVal = new ArrayList();
			
			DatabaseMetaData meta = dbCon.getMetaData();
			
			ResultSet set = meta.getExportedKeys(null,dbAccess.getConnectionFeeder().getSchemaName(),tableName);
		
			while(set.next())
			{
				ForeignKeyDefinition def = new ForeignKeyDefinition();
				def.targetTable = set.getString(3);
				def.targetColumn = set.getString(4);
				def.sourceTable = set.getString(7);
				def.sourceColumn = set.getString(8);
				def.name = set.getString(12);

				if (!inbound.contains(def.sourceTable)){
					retVal.add(def);
					if (recursive){
						if (!inbound.contains(tableName))
							inbound.add(tableName);
						retVal.addAll(findInboundForeignKeys(def.sourceTable, recursive,inbound));
					}
				}
			}

			set.close();

			return retVal;
		}
		finally
		{
			dbAccess.close();
		}
	}

	public void dropForeignKeys(ArrayList foreignKeys) throws SQLException
	{
		dbAccess.connect();
		
		try
		{
			for(int i=0; i<foreignKeys.size(); i++)
			{
				ForeignKeyDefinition fd = (ForeignKeyDefinition)foreignKeys.get(i);

				String sql = Utilities.replaceSubText(dbSyntax.syntax_DropForeignKey, DatabaseProcessor.SYM_NAME,fd.name);
				sql = Utilities.replaceSubText(sql, DatabaseProcessor.SYM_TABLE_NAME,fd.sourceTable);
				dbAccess.exec(sql);
			}
		}
		finally
		{
			dbAccess.close();
		}
	}

	/**
	 * Adds each key through the add-foreign-key template, filling the constraint name, the
	 * referencing table and column, and the referenced table and column. A failure stops the loop
	 * at that key, after the earlier keys have already been executed.
	 */
	public void createForeignKeys(ArrayList foreignKeys) throws SQLException
	{
		dbAccess.connect();
		
		try
		{
			for(int i=0; i<foreignKeys.size(); i++)
			{
				ForeignKeyDefinition defn = (ForeignKeyDefinition)foreignKeys.get(i);

				String fkSql = Utilities.replaceSubText(dbSyntax.syntax_AddForeignKey, DatabaseProcessor.SYM_NAME, defn.name);
				fkSql = Utilities.replaceSubText(fkSql, DatabaseProcessor.SYM_TABLE_NAME,defn.sourceTable);
				fkSql = Utilities.replaceSubText(fkSql, DatabaseProcessor.SYM_COLUMN_LIST, defn.sourceColumn);
				fkSql = Utilities.replaceSubText(fkSql, DatabaseProcessor.SYM_FOREIGN_TABLE_NAME, defn.targetTable);
				fkSql = Utilities.replaceSubText(fkSql, DatabaseProcessor.SYM_FOREIGN_COLUMN_LIST, defn.targetColumn);
				dbAccess.exec(fkSql);
			}
		}
		finally
		{
			dbAccess.close();
		}
	}

	/**
	 * Builds a parameterised insert with one '?' per column in array order, so parms[i] always
	 * binds columns[i]. For columns id=5 and note=null the SQL is 'INSERT INTO t(id,note) VALUES
	 * (?,?)', bound to the object 5 and a typed null.
	 */
	public void performInsert(String tableName, ColumnValue[] columns) throws SQLException, ConversionException
	{
		String columnNames = "";
		String values = "";
		
		JDBCHelper.Parm[] parms = new JDBCHelper.Parm[columns.length];

		for(int i=0; i<columns.length; i++)
		{
			ColumnValue theVal = columns[i];
			
			if (i > 0) {
				columnNames = columnNames + ",";

				values = values + ",";
			}
			columnNames = columnNames + theVal.columnName;
			
			values = values + "?";
			
			// A null still needs a type for binding, so the package's own Utilities, not the
			// imported common one, maps the column's dataType to a Java class for the null
			// parameter.
			if (theVal.value == null)
				parms[i] = JDBCHelper.nullParm(org.drarimex.common.database.pgmctl.Utilities.getClassForDatatype(theVal.dataType));
			else
				parms[i] = JDBCHelper.objectParm(theVal.value);
		}

		String sql = "INSERT INTO " + tableName + "(" + columnNames + ") VALUES (" + values + ")";
		dbAccess.connect();
		
		try 
		{
			dbAccess.exec(sql, parms);
			dbAccess.commit();
		}
		catch (SQLException ex)
		{
			dbAccess.rollback();
			throw ex;
		}
	}

	/**
	 * Builds 'UPDATE t SET a=?,b=?' with parameters in column order. The parameters cover only the
	 * SET columns, so where is appended as literal text, and a null where updates every row.
	 */
	public void performUpdate(String tableName, ColumnValue[] columns, String where) throws SQLException, ConversionException
	{
		String setClause = "";

		JDBCHelper.Parm[] parms = new JDBCHelper.Parm[columns.length];
		
		for(int i=0; i<columns.length; i++)
		{
			ColumnValue theVal =columns[i];
		
			if (i > 0) {
				setClause = setClause+ ",";
			}
			
			setClause = setClause + theVal.columnName + "=?";
			
			if (theVal.value == null)
				parms[i] = JDBCHelper.nullParm( org.drarimex.common.database.pgmctl.Utilities.getClassForDatatype(theVal.dataType));
			else
				parms[i] = JDBCHelper.objectParm(theVal.value);
		}

		String sql = "UPDATE " + tableName + " SET " + setClause;

		if (where != null)
			sql = sql + " WHERE " + where;

		dbAccess.connect();
		
		try
		{
			dbAccess.exec(sql, parms);
			dbAccess.commit();
		}
		catch (SQLException ex)
		{
			dbAccess.rollback();
			throw ex;
		}
	}

	public void dropColumn(String tableName, String columnName) throws SQLException
	{
		dbAccess.connect();
		
		try 
		{
			String sql = Utilities.replaceSubText(dbSyntax.syntax_DropColumn,DatabaseProcessor.SYM_TABLE_NAME,tableName);
			sql = Utilities.replaceSubText(sql,DatabaseProcessor.SYM_COLUMN_NAME,columnName);
			dbAccess.exec(sql);
			dbAccess.commit();
		} 
		catch(SQLException ex)
		{
			dbAccess.rollback();
			throw ex;
		}
	}

	public void addColumn(String tableName, ColumnDefinition columnDefn) throws SQLException, DatabaseProcessorException
	{
		dbAccess.connect();
		
		try
		{
			String sql = Utilities.replaceSubText(dbSyntax.syntax_AddColumn, DatabaseProcessor.SYM_COLUMN_NAME, columnDefn.name); 
			sql = Utilities.replaceSubText(sql, DatabaseProcessor.SYM_TABLE_NAME, tableName);
            // The datatype is resolved inside the try; an invalid code throws
            // DatabaseProcessorException, which is rolled back below too.
            sql = Utilities.replaceSubText(sql, DatabaseProcessor.SYM_DATATYPE, getColumnDataType(columnDefn));				
				
			dbAccess.exec(sql);


			dbAccess.commit();
		}
		catch(SQLException ex)
		{
			dbAccess.rollback();
			throw ex;
		}
		catch(DatabaseProcessorException ex)
		{
			dbAccess.rollback();
			throw ex;
		}
    }

	/**
	 * Copies data with one statement built from the mass-copy template. sourceColumns and
	 * targetColumns are parallel arrays read by the same index, so targetColumns must be at least
	 * as long as sourceColumns. A null target entry skips that position, and a null source entry
	 * becomes a '?' bound to the target's defaultValue. For source [a, null, c] and target [x, y,
	 * null] the lists are 'a,?' and 'x,y', with y's default as the one parameter.
	 */
	public void performMassCopy(String sourceTable, String targetTable, ColumnDefinition[] sourceColumns, ColumnDefinition[] targetColumns) throws SQLException
	{
		String sourceColumnStr = "";
		String targetColumnStr = "";
        ArrayList params = new ArrayList();

		for(int i=0; i<sourceColumns.length; i++)
		{
            ColumnDefinition sourceDefn = sourceColumns[i];
            ColumnDefinition targetDefn = targetColumns[i];
			
            if (targetDefn != null)
            {
                // The separator depends on whether anything has been written yet, not on i, so
                // skipped leading positions never leave a leading comma.
                if (targetColumnStr.length() > 0 )
                {
                    sourceColumnStr = sourceColumnStr + ",";
                    targetColumnStr = targetColumnStr + ",";
                }

                if (sourceDefn != null)
                    sourceColumnStr = sourceColumnStr + sourceDefn.name;
                else
                {
                    // no source column: fill the target with its default value
                    sourceColumnStr = sourceColumnStr + "?";
                    params.add(JDBCHelper.objectParm(targetDefn.defaultValue));
                }

                targetColumnStr = targetColumnStr + targetDefn.name;
            }
        }
        
    	String sql = Utilities.replaceSubText(dbSyntax.syntax_MassCopy,DatabaseProcessor.SYM_SOURCE_TABLE_NAME, sourceTable);
		sql = Utilities.replaceSubText(sql, DatabaseProcessor.SYM_SOURCE_COLUMN_LIST, sourceColumnStr);
		sql = Utilities.replaceSubText(sql, DatabaseProcessor.SYM_TARGET_TABLE_NAME, targetTable);
		sql = Utilities.replaceSubText(sql, DatabaseProcessor.SYM_TARGET_COLUMN_LIST, targetColumnStr);

        // Parameters are bound in the order their placeholders appear in the source column list.
        JDBCHelper.Parm[] parms = new JDBCHelper.Parm[params.size()];
        params.toArray(parms);
        
        dbAccess.connect();
        
        try
        {
            dbAccess.exec(sql, parms);
            dbAccess.commit();
        }
        catch(SQLException ex)
        {
            dbAccess.rollback();
            throw ex;
        }
	}
    
    /**
     * Copies row by row so each value can be converted to its target column's type before it is
     * inserted. Column pairing and default-value placeholders work as in performMassCopy, but the
     * defaults are bound to the SELECT and return as ordinary result columns. All inserted rows
     * are committed together after the last row, and an SQL or conversion error rolls back the
     * whole copy.
     */
    public void performCopyWithCoersion(String sourceTable, String targetTable, ColumnDefinition[] sourceColumns, ColumnDefinition[] targetColumns) throws SQLException, ConversionException
    {
        String sourceColumnStr = "";
        String targetColumnStr = "";
        String placeHolderStr = "";
        ArrayList params = new ArrayList();
        ArrayList realSource = new ArrayList();
        ArrayList realTarget = new ArrayList();
        int targetCount = 0;
        
        for(int i=0; i<sourceColumns.length; i++)
        {
            ColumnDefinition sourceDefn = sourceColumns[i];
            ColumnDefinition targetDefn = targetColumns[i];
            
            if (targetDefn != null)
            {
                ++targetCount;
                realSource.add(sourceDefn);
                realTarget.add(targetDefn);
                
                // targetCount counts the kept positions so far, so a separator is written before
                // every kept position after the first.
                if (targetCount > 1 )
                {
                    sourceColumnStr = sourceColumnStr + ",";
                    targetColumnStr = targetColumnStr + ",";
                    placeHolderStr = placeHolderStr + ",";
                }
                
                if (sourceDefn != null)
                    sourceColumnStr = sourceColumnStr + sourceDefn.name;
                else
                {
                    // no source column: fill the target with its default value
                    sourceColumnStr = sourceColumnStr + "?";
                    params.add(JDBCHelper.objectParm(targetDefn.defaultValue));
                }
                
                targetColumnStr = targetColumnStr + targetDefn.name;
                placeHolderStr = placeHolderStr + "?";
            }
        }
        
        String selectSql = "SELECT " + sourceColumnStr + " FROM " + sourceTable;
        String insertSql = "INSERT INTO " + targetTable + "(" + targetColumnStr + ") VALUES(" + placeHolderStr + ")";
        
        JDBCHelper.Parm[] parms = new JDBCHelper.Parm[params.size()];
        params.toArray(parms);

        // parms2 is reused for every row. Each pass overwrites all targetCount slots before the
        // insert, so no value carries over from the previous row.
        JDBCHelper.Parm[] parms2 = new JDBCHelper.Parm[realTarget.size()];
        
        //setup new statements
        dbAccess.connect();
        
        try
        {
            ResultSet query = dbAccess.query(selectSql, parms);
        
            while(query.next())
            {
                
                //we have the value, copy it
                for (int i = 0; i < targetCount; ++i)
                {
                    ColumnDefinition defnS = (ColumnDefinition) realSource.get(i);
                    ColumnDefinition defnT = (ColumnDefinition) realTarget.get(i);
                    // Result columns are 1-based and follow the kept positions in order, so column
                    // i+1 belongs to realTarget entry i.
                    Object value = query.getObject(i+1);
                    parms2[i] = JDBCHelper.objectParm(org.drarimex.common.database.pgmctl.Utilities.coerceValueToTargetType(defnT.dataType,value));
                }
                
                dbAccess.exec(insertSql, parms2);
            }
            
            query.close();
            dbAccess.commit();
        }
        catch(SQLException ex)
        {
            dbAccess.rollback();
            throw ex;
        }
        catch(ConversionException ex)
        {
            dbAccess.rollback();
            throw ex;
        }
    }
    
	/**
	 * Compares, ignoring case, against every name from getTableList, which opens and closes its
	 * own connection on each call.
	 */
	public boolean doesTableExist(String tableName) throws SQLException
	{
		Vector tables = getTableList();
		
		for(int i=0; i<tables.size(); i++)
		{
			String s = (String)tables.get(i);

			if (s.equalsIgnoreCase(tableName))
				return true;
		}

		return false;
	}

	/**
	 * Copies the foreign keys touching sourceTable onto targetTable, one level deep. Keys from
	 * other tables into sourceTable are re-pointed at targetTable, and keys declared on
	 * sourceTable are recreated as declared on targetTable. Column names are kept, so targetTable
	 * needs the same key column names as sourceTable, and each copy gets a fresh name from
	 * getUniqueFKName.
	 */
	public void duplicateConstraints(String sourceTable, String targetTable) throws SQLException, DatabaseProcessorException
	{
		//get a list of all the keys on the source table, and make copies for the target table
		ArrayList inbound = findInboundForeignKeys(sourceTable, false, new ArrayList());
		ArrayList outbound = findOutboundForeignKeys(sourceTable, false, new ArrayList());
		ArrayList newKeys = new ArrayList();
        ArrayList combined = new ArrayList();
        combined.addAll(inbound);
        combined.addAll(outbound);

        //duplicate the keys, renaming to unique names
		for(int i=0; i<combined.size(); i++)
		{
            ForeignKeyDefinition defn = (ForeignKeyDefinition)combined.get(i);
            ForeignKeyDefinition newDefn = new ForeignKeyDefinition();
            
            // Membership in the inbound list decides which end of the key is redirected to
            // targetTable.
            if (inbound.contains(defn))
            {
                //if the key goes inbound to our table, source table remains the same
                newDefn.name = getUniqueFKName();
                newDefn.sourceTable = defn.sourceTable;
                newDefn.sourceColumn = defn.sourceColumn;
                newDefn.targetTable = targetTable;
                newDefn.targetColumn = defn.targetColumn;
            }
            else
            {
                //if the key goes outbound from our table, target table remains the same
                newDefn.name = getUniqueFKName();
                newDefn.sourceTable = targetTable;
                newDefn.sourceColumn = defn.sourceColumn;
                newDefn.targetTable = defn.targetTable;
                newDefn.targetColumn = defn.targetColumn;
            }
            
            newKeys.add(newDefn);
		}

		createForeignKeys(newKeys);
	}

    /**
     * Returns a number from 0 to 99999 as text: a random fraction is scaled to the int range,
     * truncated, and reduced modulo 100000. For example, 0.5 gives 1073741823, which becomes
     * 41823.
     */
    public static String getRandomDigits()
    {
        return String.valueOf((int) (Math.random() * Integer.MAX_VALUE) % 100000);
    }
    
    /**
     * Prefixes the random digits with 'fk_', giving names such as fk_41823.
     */
    public static String getUniqueFKName()
    {
        return "fk_" + getRandomDigits();
    }

	public String parseNeutralDBScript(String theScript) throws Exception
	{
		theScript = theScript + " ";// makes sure there is a terminating value as the last character, simplifies detecting last char
		
		for(;;) {
			int start = theScript.indexOf('%');
			int end = theScript.indexOf(')',start);
			int argStart = theScript.indexOf('(',start);
					
			// The loop ends when any delimiter is missing or '(' comes after ')', and the
			// remaining text is returned untouched.
			if ((start < 0) || (end < 0) || (argStart < 0) || (argStart > end))
				break;
					
			String cmd = theScript.substring(start + 1,argStart);
			// The trailing comma lets the last argument flush through the same comma branch as the
			// others; cmdParams holds at most 32 arguments.
			String args = theScript.substring(argStart + 1,end) + ",";
			boolean inQuote = false;
			String current  = "";
			String[] cmdParams = new String[32];
			int numParms = 0;
					
			// Double quotes only toggle quoting and are dropped, so an argument written as "a,b"
			// with quotes arrives as a,b.
			for(int i=0; i<args.length(); i++)
			{
				char c = args.charAt(i);
					
				// inside a quoted literal, commas do not separate arguments
				if (c == '"')
					inQuote = !inQuote;
				else if (inQuote)
					current = current + c;
				else if (c == ',')
				{
					cmdParams[numParms++] = current;
					current = "";
				}
				else
					current = current + c;
			}

			// Arguments are read by position: fixedtext and createtable use one, primarykey two,
			// and foreignkey four.
			String replacement = null;

            if ("long".equals(cmd)) {
				replacement = dbSyntax.columnType_Long;
			} else if ("double".equals(cmd)) {
				replacement = dbSyntax.columnType_Double;
			} else if ("boolean".equals(cmd)) {
				replacement = dbSyntax.columnType_Boolean;
			} else if ("timestamp".equals(cmd)) {
				replacement = dbSyntax.columnType_Timestamp;
			} else if ("longtext".equals(cmd)) {
				replacement = dbSyntax.columnType_LongText;
			} else if ("fixedtext".equals(cmd)) {
				replacement = Utilities.replaceSubText(dbSyntax.columnType_FixedLengthText, DatabaseProcessor.SYM_MAX_LENGTH, cmdParams[0]);
			} else if ("createtable".equals(cmd)) {
				replacement = Utilities.replaceSubText(dbSyntax.syntax_CreateTable, DatabaseProcessor.SYM_TABLE_NAME, cmdParams[0]);
			} else if ("primarykey".equals(cmd)) {
				replacement = Utilities.replaceSubText(dbSyntax.syntax_CreatePrimaryKey, DatabaseProcessor.SYM_TABLE_NAME, cmdParams[0]);
				replacement = Utilities.replaceSubText(replacement, DatabaseProcessor.SYM_COLUMN_LIST, cmdParams[1]);
			} else if ("foreignkey".equals(cmd)) {
				replacement = Utilities.replaceSubText(dbSyntax.syntax_CreateForeignKey, DatabaseProcessor.SYM_NAME, cmdParams[0]);
				replacement = Utilities.replaceSubText(replacement, DatabaseProcessor.SYM_COLUMN_LIST, cmdParams[1]);
				replacement = Utilities.replaceSubText(replacement, DatabaseProcessor.SYM_FOREIGN_TABLE_NAME, cmdParams[2]);
				replacement = Utilities.replaceSubText(replacement, DatabaseProcessor.SYM_FOREIGN_COLUMN_LIST, cmdParams[3]);
			} else {

                throw new Exception("Script contains unknown function: @" + cmd);
			}
		
			// The next pass rescans the whole updated script from the start.
			theScript = theScript.substring(0,start) + replacement + theScript.substring(end + 1);
		}

		return theScript;
	}



}
