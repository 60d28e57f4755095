/*
 * Reads table and column metadata from one database schema over JDBC and writes Java source files
 * into a "codegen" directory under the working directory. main opens a connection from a
 * configuration file, sets schemaName, and calls genTableClass once per table. Each call writes
 * one model class file with fields, getters, setters, equals, nullableEquals and clone, and
 * appends that table's fetch, insert, update and delete methods to the static
 * sbDataAccessorMethods buffer. main writes ModelDataAccessor.java only after every table has been
 * processed, wrapping shared helpers around the accumulated buffer, so the buffer must be filled
 * before that file is written.
 */
package org.drarimex.common;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.database.ConnectionFeeder;
import org.drarimex.common.database.JDBCHelper;

/**
 * Builds a "boot-strap" of the data objects based on a DB Schema.
 */
public class DataClassGen
{
   /**
    * String buffer holding all the code for the accessor methods for all
    * tables.
    */
   static StringBuffer sbDataAccessorMethods = new StringBuffer();

   /**
    * Schema whose tables are read.
    */
   private static String schemaName = "APP";

   /**
    * Maps a JDBC SQL type code to the name of a Java type.
    */
   public static String convertSQLTypeToJava(int sqlType)
   {
      // Several SQL codes share one Java type: INTEGER and NUMERIC both become int, DOUBLE and
      // DECIMAL become double, and DATE, TIME and TIMESTAMP all become java.util.Date. Any code
      // not listed, such as VARCHAR or CLOB, falls through to String. Later code compares these
      // names in lower case, so "String" and "java.util.Date" are matched as "string" and
      // "java.util.date".
      if ( sqlType == Types.INTEGER || sqlType == Types.NUMERIC )
         return "int";
      else if ( sqlType == Types.BIGINT )
         return "long";
      else if ( sqlType == Types.DOUBLE || sqlType == Types.DECIMAL )
         return "double";
      else if ( sqlType == Types.FLOAT )
         return "float";
      else if ( sqlType == Types.DATE )
         return "java.util.Date";
      else if ( sqlType == Types.TIME )
         return "java.util.Date";
      else if ( sqlType == Types.TIMESTAMP )
         return "java.util.Date";
      else if ( sqlType == Types.BIT )
         return "boolean";
      else // Treat everything else as a string.
         return "String";
   }

   /**
    * Generates a class wrapper file for the given table.
    *
    * @param tableName The name of the table from which this class is generated.
    * @param modelPackage The base package name for the generated model file(s).
    * @param clsPrefix A prefix for each generated class name.
    * @param accessorPackage The base package name for the generated accessor file(s).
    *
    */
   public static void genTableClass(String tableName, DatabaseMetaData metaData,
                                    String modelPackage, String clsPrefix, String accessorPackage,
                                    String author)
      throws Exception
   {
      // Create the output file, replacing any previous one.
      new File("codegen").mkdirs();
      // The file name is the class prefix followed by the table name exactly as the metadata
      // reports it, so prefix "M" and table PERSON give codegen/MPERSON.java, and the class
      // declared inside uses the same name.
      File outputFile = new File("codegen", clsPrefix + tableName + ".java");
      if (outputFile.exists())
         outputFile.delete();
      // DataOutputStream.writeBytes writes one byte per character, keeping only the low eight bits
      // of each char, so all generated text goes out as single-byte characters.
      FileOutputStream fos = new FileOutputStream(outputFile);
      DataOutputStream dos = new DataOutputStream( fos );

      // Write class contents.
      dos.writeBytes( "package " + modelPackage + ";\n" );
      dos.writeBytes( "\n" );
      dos.writeBytes( "/**\n" );
      dos.writeBytes( " * Java wrapper for the " + tableName + " table.  This class was\n" );
      dos.writeBytes( " * Machine-generated.\n" );
      dos.writeBytes( " * \n" );
      dos.writeBytes( " * @author " + author + "\n" );
      dos.writeBytes( " * @version 1.0\n" );
      dos.writeBytes( " */\n" );
      dos.writeBytes( "\n" );
      // The name clsPrefix + tableName is repeated verbatim in the equals signature and in every
      // generated accessor method, so those pieces must stay in step with this declaration.
      dos.writeBytes( "public class " + clsPrefix + tableName + " implements java.io.Serializable, Cloneable {\n" );
      dos.writeBytes( "   /**\n" );
      dos.writeBytes( "    * Persistent values.\n" );
      dos.writeBytes( "    **/\n" );

      // Iterate over all the fields in the table, writing out the appropriate
      // private field definitions and field-specific accessor methods.
      StringBuffer sbClsFields = new StringBuffer();
      StringBuffer sbClsAccessors = new StringBuffer();
      StringBuffer sbEquals = new StringBuffer();
      // Maps each column name to the Java type name returned by convertSQLTypeToJava; later loops
      // look columns up here to choose the comparison style, the ResultSet getter and the
      // JDBCHelper parameter method.
      Hashtable columnFeatures = new Hashtable();
      // Column names in the order the metadata returned them. This order fixes the order of
      // fields, the column lists, the equals checks, and the INSERT placeholders and values, which
      // must line up one to one.
      Vector columnNames = new Vector();
      String fldName, fldJavaClassName, accessField, fullColumnList =  "",  fullColumnListQualified = "", fullColumnParmPlaceholders = "";
      // A null catalog and a null column pattern ask for every column of the named table in
      // schemaName, which main sets from the configuration before any call here. Per JDBC, column
      // 4 of each row is COLUMN_NAME and column 5 is DATA_TYPE, a java.sql.Types code.
      ResultSet columnMetadata = metaData.getColumns(null, schemaName, tableName, null);
      while (columnMetadata.next())
      {
         // Get column attributes.
         fldName = columnMetadata.getString(4);
         // Uppercases the whole name, keeps only its first character, then adds the rest
         // unchanged: "name" becomes "Name" and "NAME" stays "NAME", giving getName/setName or
         // getNAME/setNAME. An empty column name would make charAt(0) throw.
         accessField = fldName.toUpperCase().charAt(0) + fldName.substring(1);
         // DATA_TYPE is declared as int by JDBC; it is read as a short here, which holds all the
         // standard Types codes.
         fldJavaClassName = convertSQLTypeToJava(columnMetadata.getShort(5));

         // Keep track of column data.
         columnFeatures.put(fldName, fldJavaClassName);
         columnNames.add(fldName);

         // Keep track of full column list for SQL statements.
         if (fullColumnList.length() != 0)
         {
            // The separator is added before every column but the first, so both lists stay in
            // step; for table PERSON with columns ID and NAME the results are "ID,NAME" and
            // "PERSON.ID,PERSON.NAME".
            fullColumnList += ",";
            fullColumnListQualified += ",";
         }
         fullColumnList += fldName;
         fullColumnListQualified += tableName + "." + fldName;
         if (fullColumnParmPlaceholders.length() != 0)
            fullColumnParmPlaceholders += ",";
         // One "?" per column, comma-joined, so two columns give "?,?"; the generated INSERT
         // relies on this count matching the values array built later from the same columnNames
         // order.
         fullColumnParmPlaceholders += "?";

         // Write the field definition.
         sbClsFields.append( "   private " + fldJavaClassName + " " + fldName + ";\n" );

         // Write accessor methods for the field.
         sbClsAccessors.append( "   /**\n" );
         sbClsAccessors.append( "    * Accessor methods for " + fldName + " value.\n" );
         sbClsAccessors.append( "    **/\n" );
         // For column NAME of type String this writes "public String getNAME()" and "public void
         // setNAME(String newValue)"; the setter assigns through this, so the parameter name never
         // hides the field.
         sbClsAccessors.append( "   public " + fldJavaClassName + " get" + accessField + "() {\n" );
         sbClsAccessors.append( "      return this." + fldName + ";\n" );
         sbClsAccessors.append( "   }\n" );
         sbClsAccessors.append( "   public void set" + accessField + "(" + fldJavaClassName + " newValue) {\n" );
         sbClsAccessors.append( "      this." + fldName + "= newValue;\n" );
         sbClsAccessors.append( "   }\n" );
         sbClsAccessors.append( "\n" );
      }

      // Fields and accessors are only buffered in the loop because the constants block must be
      // written first, and its column lists are complete only after every metadata row has been
      // read.
      columnMetadata.close();

      // Write table constants.
      dos.writeBytes( "   /** Constants. */\n" );
      // The table name and column lists are placed inside string literals in the generated class;
      // the generated fetch methods later refer to FULL_COLUMN_LIST through the class rather than
      // repeating the list.
      dos.writeBytes( "   public static final String TABLE_NAME = \"" + tableName + "\";\n" );
      dos.writeBytes( "   public static final String FULL_COLUMN_LIST = \"" + fullColumnList + "\";\n" );
      dos.writeBytes( "   public static final String FULL_COLUMN_LIST_QUALIFIED = \"" + fullColumnListQualified + "\";\n" );
      dos.writeBytes( "\n" );

      // Write field definitions and corresponding accessor methods.
      dos.writeBytes( sbClsFields.toString() );
      dos.writeBytes( "\n" );
      // Field declarations go out first, then all getter and setter pairs, each group in column
      // order.
      dos.writeBytes( sbClsAccessors.toString() );

      // Write the equals() method implementation.
      dos.writeBytes( "   /**\n" );
      dos.writeBytes( "    * Checks if this instance is logically the same as the given instance.\n" );
      dos.writeBytes( "    */\n" );
      // The generated method takes the generated class itself as its parameter and is emitted as
      // one if/else-if chain: the first differing column returns false, and only when no test
      // fires does the final else return true.
      dos.writeBytes( "   public boolean equals(" + clsPrefix + tableName + " otherInstance) { \n" );
      dos.writeBytes( "      // Check each field.\n" );
      for (int ii=0; ii < columnNames.size(); ii++)
      {
         fldName = (String)columnNames.elementAt(ii);
         accessField = fldName.toUpperCase().charAt(0) + fldName.substring(1);
         // Lowercasing lets the checks below match "string" and "java.util.date" whatever case
         // convertSQLTypeToJava used.
         String fddType = ((String)columnFeatures.get(fldName)).toLowerCase();

         // Start the "else" statement.
         dos.writeBytes( "      ");
         // Every test after the first is prefixed by "else", so for columns ID and NAME the chain
         // reads "if (getID() != ...) return false; else if (!nullableEquals(getNAME(), ...))
         // return false; else return true;".
         if (ii > 0)
            dos.writeBytes( "else ");

         // Write a condition that uses equals() or "!=", depending on the data type.
         String mthName = "get" + accessField + "()";
         // String and Date values are objects that may be null, so they go through nullableEquals;
         // all other mapped types are primitives and are compared with !=.
         if ( "string".equals(fddType) || "java.util.date".equals(fddType) )
            dos.writeBytes( "if (!nullableEquals(this." + mthName + ", otherInstance." + mthName + ") ) \n" );
         else
            dos.writeBytes( "if (this." + mthName + " != otherInstance." + mthName + ") \n" );

         // Write the "true" action
         dos.writeBytes( "         return false;\n" );
      }
      // This trailing else closes the chain written in the loop above and ends the generated
      // method.
      dos.writeBytes( "      else\n" );
      dos.writeBytes( "         return true;\n" );
      dos.writeBytes( "   }\n" );
      dos.writeBytes( "\n" );

      // Write a nullableEquals helper method.
      dos.writeBytes( "   /**\n" );
      dos.writeBytes( "    * Checks if this instance is logically the same as the given instance.\n" );
      dos.writeBytes( "    * Like equals(), but also handles NULL values.\n" );
      dos.writeBytes( "    */\n" );
      // Written into every model class because both the generated equals and the generated
      // updateDiff_ methods call it: two nulls count as equal, one null as different, and
      // otherwise Object.equals decides.
      dos.writeBytes( "   public boolean nullableEquals(Object obj1, Object obj2) { \n" );
      dos.writeBytes( "      // If obj1 is NULL, return TRUE if obj2 is also NULL. \n" );
      dos.writeBytes( "      if (obj1 == null) \n" );
      dos.writeBytes( "         return (obj2 == null); \n" );
      dos.writeBytes( "      // If obj2 is NULL, return TRUE if obj1 is also NULL. \n" );
      dos.writeBytes( "      else if (obj2 == null) \n" );
      dos.writeBytes( "         return (obj1 == null); \n" );
      dos.writeBytes( "      // If no NULLs, perform a normal comparison using equals(). \n" );
      dos.writeBytes( "      else  \n" );
      dos.writeBytes( "         return obj1.equals(obj2); \n" );
      dos.writeBytes( "   }\n" );
      dos.writeBytes( "\n" );


      // Write the clone() method implementation.
      dos.writeBytes( "   /**\n" );
      dos.writeBytes( "    * Makes a shallow clone of this object instance.\n" );
      dos.writeBytes( "    */\n" );
      // The generated class declares Cloneable, so Object.clone copies every field into a new
      // instance; object fields such as Strings and Dates are shared with the original rather than
      // copied.
      dos.writeBytes( "   public Object clone() {\n" );
      dos.writeBytes( "      try {\n" );
      dos.writeBytes( "         return super.clone();\n" );
      dos.writeBytes( "      }\n" );
      dos.writeBytes( "      catch (CloneNotSupportedException ex) {\n" );
      // An exception should never be thrown.  If it is, simply return null to indicate an error.
      dos.writeBytes( "         // This will never happen - clone() is indeed supported\n" );
      dos.writeBytes( "         return null;\n" );
      dos.writeBytes( "      }\n" );
      dos.writeBytes( "   }\n" );
      dos.writeBytes( "\n" );

      // Write closing brace.
      dos.writeBytes( "}\n" );

      // Flush and close the stream.
      dos.flush();
      // The model file is complete here; everything after this point only builds text for the
      // shared accessor buffer and writes nothing more to this file.
      fos.flush();
      dos.close();
      fos.close();

      // Recover a Vector of all primary keys in the table.
      ResultSet pkData = metaData.getPrimaryKeys(null, schemaName, tableName);
      // Per JDBC, column 4 of getPrimaryKeys is COLUMN_NAME and rows come back ordered by column
      // name, so compound keys appear in that order in every generated key parameter list and
      // WHERE clause. An empty vector means the table reports no primary key.
      Vector vPKs = new Vector();
      while (pkData.next())
         vPKs.add( pkData.getString(4) );
      pkData.close();
      // The key names are copied to an array for the loops that build key-based methods; vPKs is
      // still used for contains checks and for the order of update values.
      String[] pkeys = new String[vPKs.size()];
      vPKs.toArray(pkeys);

      // Recover a vector of imported keys that are not in the primary key list.
      ResultSet importedKeys = metaData.getImportedKeys(null, schemaName, tableName);
      // Column 8 of getImportedKeys is FKCOLUMN_NAME, the local column holding a foreign key. Only
      // foreign key columns that are not also primary key columns are kept; these are the columns
      // for which the generated code passes the extra true argument to JDBCHelper.
      Vector vCascadeKeys = new Vector();
      while (importedKeys.next())
      {
         fldName = importedKeys.getString(8);
         if (!vPKs.contains(fldName))
            vCascadeKeys.add(fldName);
      }
      importedKeys.close();

      // Write out the fetchByPK_xxx() method.  This method will consist of a
      // SQL query built up according to the table's primary key values.
      String keyWhereClause = "";
      // keyMethodParms, keyWhereClause and keyWhereParms are built in the same loop so they share
      // the key order; for keys A of type int and B of type String they become "int A, String B",
      // "JDBCHelper.objectParm(A), JDBCHelper.objectParm(B)" and "A=? AND B=?".
      String keyMethodParms = "";
      String keyWhereParms = "";
      String keyParmPlaceholders = "";
      for (int ii=0; ii < pkeys.length; ii++)
      {
         fldName = pkeys[ii];
         // Each primary key column is also returned by getColumns, so its Java type is found in
         // columnFeatures.
         fldJavaClassName = (String)columnFeatures.get(fldName);
         accessField = fldName.toUpperCase().charAt(0) + fldName.substring(1);

         // Add multiple field references for compound keys.
         if (ii > 0)
         {
            keyMethodParms += ", ";
            keyWhereClause += ", ";
            keyWhereParms += " AND ";
            keyParmPlaceholders += " AND ";
         }

         // Append SQL clauses for the primary key.
         keyMethodParms += fldJavaClassName + " " + fldName;
         // Refers to the generated method parameter of the same name, which keyMethodParms
         // declares, so each array element lines up with its "?" in keyWhereParms.
         keyWhereClause += "JDBCHelper.objectParm(" + fldName + ")";
         keyWhereParms += fldName + "=?";
         keyParmPlaceholders += fldName + "=?";
      }

      // Create a list of the non-primary-key columns to build the remaining
      // accessory methods.
      Vector vColumnsNoPK = new Vector();
      // Holds "col=?" pairs for the non-key columns joined by ", ", such as "NAME=?, AGE=?", used
      // as the SET clause of the full update; vColumnsNoPK keeps those columns in the same order
      // for the values array.
      String allColumnsNoPKPlaceholders = "";
      for (int ii=0; ii < columnNames.size(); ii++)
      {
         fldName = (String)columnNames.elementAt(ii);
         if (!vPKs.contains(fldName))
         {
            fldJavaClassName = (String)columnFeatures.get(fldName);
            accessField = fldName.toUpperCase().charAt(0) + fldName.substring(1);
            vColumnsNoPK.add(fldName);

            // Add a comma if the field list is not empty.
            if (allColumnsNoPKPlaceholders.length() != 0)
               allColumnsNoPKPlaceholders += ", ";

            // Add placeholder reference for the column.
            allColumnsNoPKPlaceholders += fldName + "=?";
         }
      }

      //
      // Step 1: Generate methods for the main accessor.  These methods will be written
      //         out at the end.
      //

      //***Fetch methods.
      // Row conversion method.
      sbDataAccessorMethods.append( "   /**\n" );
      sbDataAccessorMethods.append( "    * Converts a ResultSet into a " + tableName + " object instance.  The following\n" );
      sbDataAccessorMethods.append( "    * columns (or a subset of them) are expected to be in the current row:\n" );
      sbDataAccessorMethods.append( "    * \n" );
      sbDataAccessorMethods.append( "    *    " + fullColumnList + "\n" );
      sbDataAccessorMethods.append( "    * \n" );
      sbDataAccessorMethods.append( "    * The ordering of the columns is not significant, since they are\n" );
      sbDataAccessorMethods.append( "    * addressed by column name rather than by position.  If the ResultSet\n" );
      sbDataAccessorMethods.append( "    * row contains only a subset of these columns, only those fields\n" );
      sbDataAccessorMethods.append( "    * it contains will be filled out in the returned instance.\n" );
      sbDataAccessorMethods.append( "    */\n" );
      // The converter looks up each column by name, so a query returning any subset of the columns
      // in any order can be converted; convertRow in ModelDataAccessor dispatches to one such
      // method per table.
      sbDataAccessorMethods.append( "   public " + clsPrefix + tableName + " convertRow_" + tableName + "(ResultSet rs" + ") throws SQLException" + " {\n" );
      sbDataAccessorMethods.append( "      " + clsPrefix + tableName + " result = new " + clsPrefix + tableName + "();\n" );
      sbDataAccessorMethods.append( "      int columnIndex;\n" );
      sbDataAccessorMethods.append( "      \n" );
      sbDataAccessorMethods.append( "      // Fill out any columns that are present.\n" );
      for (int ii=0; ii < columnNames.size(); ii++)
      {
         fldName = (String)columnNames.elementAt(ii);
         accessField = fldName.toUpperCase().charAt(0) + fldName.substring(1);
         String fddType = ((String)columnFeatures.get(fldName)).toLowerCase();
         String rsMthName;
         // The ResultSet getter must return a value the generated setter accepts; for dates
         // getTimestamp is used, and its java.sql.Timestamp result is a java.util.Date subclass,
         // so setX(java.util.Date) receives it.
         if ("int".equals(fddType))
            rsMthName = "getInt";
         else if ("long".equals(fddType))
            rsMthName = "getLong";
         else if ("float".equals(fddType))
            rsMthName = "getFloat";
         else if ("double".equals(fddType))
            rsMthName = "getDouble";
         else if ("java.util.date".equals(fddType))
            rsMthName = "getTimestamp";
         else if ("boolean".equals(fddType))
            rsMthName = "getBoolean";
         else if ("string".equals(fddType))
            rsMthName = "getString";
         else
            rsMthName = "getString";
         // The generated findColumn helper turns the SQLException thrown for an unknown column
         // into 0; JDBC column indexes start at 1, so the test for greater than zero skips absent
         // columns and leaves that field at its default.
         sbDataAccessorMethods.append( "      columnIndex = findColumn(rs, \"" + fldName + "\");\n" );
         sbDataAccessorMethods.append( "      if (columnIndex > 0) result.set" + accessField + "(rs." + rsMthName + "(columnIndex" + "));\n" );
         sbDataAccessorMethods.append( "      \n" );
      }
      sbDataAccessorMethods.append( "      return result;\n" );
      sbDataAccessorMethods.append( "   }\n" );
      sbDataAccessorMethods.append( "\n" );

      // Fetch by key and delete both need a WHERE clause built from key columns, so they are
      // generated only for tables that report at least one primary key.
      if (pkeys.length > 0) {
      // Fetch-by-PK method.
      sbDataAccessorMethods.append( "   /**\n" );
      sbDataAccessorMethods.append( "    * Fetches a " + tableName + " object from the database.\n" );
      sbDataAccessorMethods.append( "    */\n" );
      // The generated method takes one parameter per key column, named after the column, in the
      // order of pkeys.
      sbDataAccessorMethods.append( "   public " + clsPrefix + tableName + " fetchByPK_" + tableName + "(" + keyMethodParms + ") throws SQLException {\n" );
      sbDataAccessorMethods.append( "      // Get a database connection.\n" );
      sbDataAccessorMethods.append( "      dbAccess.connect();\n" );
      sbDataAccessorMethods.append( "      try {\n" );
      sbDataAccessorMethods.append( "         // Do the query.\n" );
      sbDataAccessorMethods.append( "         ResultSet rs = dbAccess.query(\"SELECT \" + " + clsPrefix + tableName + ".FULL_COLUMN_LIST\n" );
      sbDataAccessorMethods.append( "                                      + \" FROM " + tableName + "\"\n" );
      // The WHERE text and the Object array come from two key strings built together earlier, so
      // placeholder i is bound to key i; the first matching row, if any, is converted and any
      // later rows are ignored.
      sbDataAccessorMethods.append( "                                      + \" WHERE " + keyWhereParms + "\", new Object [] { " + keyWhereClause + " });\n" );
      sbDataAccessorMethods.append( "\n" );
      sbDataAccessorMethods.append( "         // Return the result (or NULL).\n" );
      sbDataAccessorMethods.append( "         if (rs.next())\n" );
      sbDataAccessorMethods.append( "            return convertRow_" + tableName + "(rs);\n" );
      sbDataAccessorMethods.append( "         else\n" );
      sbDataAccessorMethods.append( "            return null;\n" );
      sbDataAccessorMethods.append( "      }\n" );
      sbDataAccessorMethods.append( "      finally {\n" );
      sbDataAccessorMethods.append( "         // Make sure the connection is closed properly.\n" );
      sbDataAccessorMethods.append( "         dbAccess.close();\n" );
      sbDataAccessorMethods.append( "      }\n" );
      sbDataAccessorMethods.append( "   }\n" );
      sbDataAccessorMethods.append( "\n" );

      }
      // Fetch-all method.
      sbDataAccessorMethods.append( "   /**\n" );
      sbDataAccessorMethods.append( "    * Fetches all defined instances of " + tableName + ".\n" );
      sbDataAccessorMethods.append( "    */\n" );
      // Generated for every table, with or without a key; it passes the model class so
      // fetchObjectSet can route each row through convertRow.
      sbDataAccessorMethods.append( "   public ArrayList fetchAll_" + tableName + "() throws SQLException {\n" );
      sbDataAccessorMethods.append( "      return fetchObjectSet(\"SELECT \" + " + clsPrefix + tableName + ".FULL_COLUMN_LIST\n" );
      sbDataAccessorMethods.append( "                          + \" FROM " + tableName + "\",\n" );
      sbDataAccessorMethods.append( "                            " + clsPrefix + tableName + ".class);\n" );
      sbDataAccessorMethods.append( "   }\n" );
      sbDataAccessorMethods.append( "\n" );

      //***Insert method.
      sbDataAccessorMethods.append( "   /**\n" );
      sbDataAccessorMethods.append( "    * Inserts a new " + tableName + " object into the database.\n" );
      sbDataAccessorMethods.append( "    */\n" );
      sbDataAccessorMethods.append( "   public void insert_" + tableName + "(" + clsPrefix + tableName + " newInstance) throws SQLException {\n" );
      sbDataAccessorMethods.append( "      // Get a database connection.\n" );
      sbDataAccessorMethods.append( "      dbAccess.connect();\n" );
      sbDataAccessorMethods.append( "      try {\n" );
      sbDataAccessorMethods.append( "         // Do the INSERT.\n" );
      // Column list and placeholders both come from fullColumnList and fullColumnParmPlaceholders,
      // so for ID and NAME the statement reads "INSERT INTO PERSON(ID,NAME)VALUES(?,?)"; the loop
      // below adds one value per column in the same order.
      sbDataAccessorMethods.append( "         dbAccess.exec(\"INSERT INTO " + tableName + "\"\n" );
      sbDataAccessorMethods.append( "                     + \"(" + fullColumnList + ")\"\n" );
      sbDataAccessorMethods.append( "                     + \"VALUES(" + fullColumnParmPlaceholders + ")\",\n" );
      // Build the VALUES array.
      for (int ii=0; ii < columnNames.size(); ii++)
      {
         fldName = (String)columnNames.elementAt(ii);
         accessField = fldName.toUpperCase().charAt(0) + fldName.substring(1);
         String fddType = ((String)columnFeatures.get(fldName)).toLowerCase();
         // True only for foreign key columns outside the primary key, as collected in
         // vCascadeKeys.
         boolean isKey = vCascadeKeys.contains(fldName);
         String jdbcMethodName;
         if ("int".equals(fddType))
            jdbcMethodName = "intParm";
         else if ("long".equals(fddType))
            jdbcMethodName = "longParm";
         else if ("float".equals(fddType))
            jdbcMethodName = "floatParm";
         else if ("double".equals(fddType))
            jdbcMethodName = "doubleParm";
         else if ("java.util.date".equals(fddType))
            jdbcMethodName = "dateParm";
         else if ("boolean".equals(fddType))
            jdbcMethodName = "booleanParm";
         else if ("string".equals(fddType))
            jdbcMethodName = "stringParm";
         else
            jdbcMethodName = "stringParm";
         // Open a brace for the first row.
         if (ii == 0)
            sbDataAccessorMethods.append( "                       new Object [] { ");
         else
            sbDataAccessorMethods.append( "                                       ");
         // Each value is read through the model getter and wrapped by a JDBCHelper method chosen
         // from the column's Java type; the final else also maps to stringParm.
         sbDataAccessorMethods.append( "JDBCHelper." + jdbcMethodName + "( newInstance.get" + accessField + "()");
         // Reference a cascade parm if appropriate.
         if (isKey)
            sbDataAccessorMethods.append(", true )");
         else
            sbDataAccessorMethods.append(" )");
         // Add a separating comma if there are more references coming.
         if (ii < columnNames.size() - 1)
            sbDataAccessorMethods.append(",\n");
         else
            sbDataAccessorMethods.append(" });\n");
      }
      sbDataAccessorMethods.append( "\n" );
      sbDataAccessorMethods.append( "         // Commit changes.\n" );
      // The commit runs only after exec returns; a SQLException from exec or commit lands in the
      // generated catch, which rolls back and rethrows so the caller still sees the failure.
      sbDataAccessorMethods.append( "         dbAccess.commit();\n" );
      sbDataAccessorMethods.append( "      }\n" );
      sbDataAccessorMethods.append( "      catch (SQLException sqle) {\n" );
      sbDataAccessorMethods.append( "         // Rollback any uncommitted changes.\n" );
      sbDataAccessorMethods.append( "         dbAccess.rollback();\n" );
      sbDataAccessorMethods.append( "\n" );
      sbDataAccessorMethods.append( "         // Propogate the error up the caller chain.\n" );
      sbDataAccessorMethods.append( "         throw sqle;\n" );
      sbDataAccessorMethods.append( "      }\n" );
      sbDataAccessorMethods.append( "   }\n" );
      sbDataAccessorMethods.append( "\n" );

      //***Update method.
      sbDataAccessorMethods.append( "   /**\n" );
      sbDataAccessorMethods.append( "    * Updates a " + tableName + " object in the database.  Key values\n" );
      sbDataAccessorMethods.append( "    * are not updated - only non-key column values.\n" );
      sbDataAccessorMethods.append( "    */\n" );
      // Every non-key column is written from the instance whether it changed or not; key columns
      // only select the row.
      sbDataAccessorMethods.append( "   public void updateFull_" + tableName + "(" + clsPrefix + tableName + " instance) throws SQLException {\n" );
      sbDataAccessorMethods.append( "      // Get a database connection.\n" );
      sbDataAccessorMethods.append( "      dbAccess.connect();\n" );
      sbDataAccessorMethods.append( "      try {\n" );
      sbDataAccessorMethods.append( "         // Do the UPDATE.\n" );
      sbDataAccessorMethods.append( "         dbAccess.exec(\"UPDATE " + tableName + "\"\n" );
      sbDataAccessorMethods.append( "                     + \" SET " + allColumnsNoPKPlaceholders + "\"\n" );
      // keyWhereParms joins the key tests with AND, for example "ID=?" or "A=? AND B=?".
      sbDataAccessorMethods.append( "                     + \" WHERE " + keyWhereParms + "\",\n" );
      // Build the values array.  Note that vColumnsNoPK contains all fields that do not
      // correspond to a PK.  Those columns come first in the list of "SET" clauses.  We
      // then append the key field list, producing the "WHERE" clauses.  In this fashion, we
      // reference the keys, but we don't overwrite them.
      Vector allUpdateColumns = new Vector();
      allUpdateColumns.addAll(vColumnsNoPK);
      // Non-key columns come first, then keys, matching the SET placeholders followed by the WHERE
      // placeholders; for key ID and columns NAME and AGE the statement is "UPDATE PERSON SET
      // NAME=?, AGE=? WHERE ID=?" with values in the order NAME, AGE, ID.
      allUpdateColumns.addAll(vPKs);
      for (int ii=0; ii < allUpdateColumns.size(); ii++)
      {
         fldName = (String)allUpdateColumns.elementAt(ii);
         accessField = fldName.toUpperCase().charAt(0) + fldName.substring(1);
         String fddType = ((String)columnFeatures.get(fldName)).toLowerCase();
         boolean isKey = vCascadeKeys.contains(fldName);
         String jdbcMethodName;
         if ("int".equals(fddType))
            jdbcMethodName = "intParm";
         else if ("long".equals(fddType))
            jdbcMethodName = "longParm";
         else if ("float".equals(fddType))
            jdbcMethodName = "floatParm";
         else if ("double".equals(fddType))
            jdbcMethodName = "doubleParm";
         else if ("java.util.date".equals(fddType))
            jdbcMethodName = "dateParm";
         else if ("boolean".equals(fddType))
            jdbcMethodName = "booleanParm";
         else if ("string".equals(fddType))
            jdbcMethodName = "stringParm";
         else
            jdbcMethodName = "stringParm";
         // Open a brace for the first row.
         if (ii == 0)
            sbDataAccessorMethods.append( "                       new Object [] { ");
         else
            sbDataAccessorMethods.append( "                                       ");
         // Same type-to-wrapper choice as the insert, reading each value from the instance passed
         // in, including the key values used by the WHERE clause.
         sbDataAccessorMethods.append( "JDBCHelper." + jdbcMethodName + "( instance.get" + accessField + "()");
         // Reference a cascade parm if appropriate.
         if (isKey)
            sbDataAccessorMethods.append(", true )");
         else
            sbDataAccessorMethods.append(" )");
         // Add a separating comma if there are more references coming.
         if (ii < allUpdateColumns.size() - 1)
            sbDataAccessorMethods.append(",\n");
         else
            sbDataAccessorMethods.append(" });\n");
      }
      sbDataAccessorMethods.append( "\n" );
      sbDataAccessorMethods.append( "         // Commit changes.\n" );
      sbDataAccessorMethods.append( "         dbAccess.commit();\n" );
      sbDataAccessorMethods.append( "      }\n" );
      sbDataAccessorMethods.append( "      catch (SQLException sqle) {\n" );
      sbDataAccessorMethods.append( "         // Rollback any uncommitted changes.\n" );
      sbDataAccessorMethods.append( "         dbAccess.rollback();\n" );
      sbDataAccessorMethods.append( "\n" );
      sbDataAccessorMethods.append( "         // Propogate the error up the caller chain.\n" );
      sbDataAccessorMethods.append( "         throw sqle;\n" );
      sbDataAccessorMethods.append( "      }\n" );
      sbDataAccessorMethods.append( "   }\n" );
      sbDataAccessorMethods.append( "\n" );

      //***Update-Diff method.
      sbDataAccessorMethods.append( "   /**\n" );
      sbDataAccessorMethods.append( "    * Updates a " + tableName + " object in the database, but only the fields that are\n" );
      sbDataAccessorMethods.append( "    * different between the 'new' and 'old' version.  Key fields are never updated.\n" );
      sbDataAccessorMethods.append( "    */\n" );
      // The generated method compares the old and new instances column by column at run time,
      // building the SET clause and its values only from columns whose values differ.
      sbDataAccessorMethods.append( "   public void updateDiff_" + tableName + "(" + clsPrefix + tableName + " newInstance, " + clsPrefix + tableName + " oldInstance) " +
                                                                                 "throws SQLException {\n" );
      sbDataAccessorMethods.append( "      // Determine which fields need to be updated.\n" );
      // setStr and chgValues grow together in the generated code: each changed column adds one
      // "col=?" and one value, keeping placeholders and values aligned.
      sbDataAccessorMethods.append( "      String setStr = \"\";\n" );
      sbDataAccessorMethods.append( "      ArrayList chgValues = new ArrayList();\n" );
      sbDataAccessorMethods.append( "      \n" );

      // Only non-key columns are compared, so key values never enter the SET clause.
      for (int ii=0; ii < vColumnsNoPK.size(); ii++)
      {
         fldName = (String)vColumnsNoPK.elementAt(ii);
         accessField = fldName.toUpperCase().charAt(0) + fldName.substring(1);
         String fddType = ((String)columnFeatures.get(fldName)).toLowerCase();
         boolean isKey = vCascadeKeys.contains(fldName);
         String mthName = "get" + accessField + "()";

         sbDataAccessorMethods.append( "      // Check for changes in the '" + fldName + "' field.\n" );

         // Write a condition that uses equals() or "!=", depending on the data type.
         if ( "string".equals(fddType) || "java.util.date".equals(fddType) )
            sbDataAccessorMethods.append( "      if (!newInstance.nullableEquals( newInstance." + mthName + ", oldInstance." + mthName + ") ) { \n" );
         else
            sbDataAccessorMethods.append( "      if (newInstance." + mthName + " != oldInstance." + mthName + ") { \n" );

         // Add change to the list of updatable changes.
         String jdbcMethodName;
         if ("int".equals(fddType))
            jdbcMethodName = "intParm";
         else if ("long".equals(fddType))
            jdbcMethodName = "longParm";
         else if ("float".equals(fddType))
            jdbcMethodName = "floatParm";
         else if ("double".equals(fddType))
            jdbcMethodName = "doubleParm";
         else if ("java.util.date".equals(fddType))
            jdbcMethodName = "dateParm";
         else if ("boolean".equals(fddType))
            jdbcMethodName = "booleanParm";
         else if ("string".equals(fddType))
            jdbcMethodName = "stringParm";
         else // Assume anything that looks like a string should be treated as String.
            jdbcMethodName = "stringParm";
         // concatStr adds ", " only when setStr is already non-empty: after NAME changes setStr is
         // "NAME=?", and if AGE changes too it becomes "NAME=?, AGE=?".
         sbDataAccessorMethods.append( "         setStr = concatStr(setStr, \"" + fldName + "=?\", \", \");\n" );
         sbDataAccessorMethods.append( "         chgValues.add(" );
         sbDataAccessorMethods.append( "JDBCHelper." + jdbcMethodName + "( newInstance.get" + accessField + "()");
         // Reference a cascade parm if appropriate.
         if (isKey)
            sbDataAccessorMethods.append(", true ));\n");
         else
            sbDataAccessorMethods.append(" ));\n");
         sbDataAccessorMethods.append( "      }\n" );
      }
      sbDataAccessorMethods.append( "      \n" );
      sbDataAccessorMethods.append( "      // If no changes, kick out now.\n" );
      // Returning when nothing changed avoids issuing an UPDATE whose SET clause would be empty.
      sbDataAccessorMethods.append( "      if (chgValues.size() == 0)\n" );
      sbDataAccessorMethods.append( "         return;\n" );
      sbDataAccessorMethods.append( "      \n" );
      sbDataAccessorMethods.append( "      // Add key references to the parm list.\n" );
      // Key values are appended after all changed values and read from newInstance, matching the
      // "?" marks of the WHERE clause that follows SET; for a change to AGE only, the values are
      // AGE then ID.
      for (int ii=0; ii < vPKs.size(); ii++)
      {
         fldName = (String)vPKs.elementAt(ii);
         accessField = fldName.toUpperCase().charAt(0) + fldName.substring(1);
         String fddType = ((String)columnFeatures.get(fldName)).toLowerCase();
         String mthName = "get" + accessField + "()";
         boolean isKey = vCascadeKeys.contains(fldName);
         String jdbcMethodName;

         if ("int".equals(fddType))
            jdbcMethodName = "intParm";
         else if ("long".equals(fddType))
            jdbcMethodName = "longParm";
         else if ("float".equals(fddType))
            jdbcMethodName = "floatParm";
         else if ("double".equals(fddType))
            jdbcMethodName = "doubleParm";
         else if ("java.util.date".equals(fddType))
            jdbcMethodName = "dateParm";
         else if ("boolean".equals(fddType))
            jdbcMethodName = "booleanParm";
         else if ("string".equals(fddType))
            jdbcMethodName = "stringParm";
         else // Assume anything that looks like a string should be treated as String.
            jdbcMethodName = "stringParm";
         sbDataAccessorMethods.append( "      chgValues.add(" );
         sbDataAccessorMethods.append( "JDBCHelper." + jdbcMethodName + "( newInstance.get" + accessField + "()");
         // Reference a cascade parm if appropriate.
         if (isKey)
            sbDataAccessorMethods.append(", true ));\n");
         else
            sbDataAccessorMethods.append(" ));\n");
      }
      sbDataAccessorMethods.append( "      \n" );
      sbDataAccessorMethods.append( "      // Get a database connection.\n" );
      sbDataAccessorMethods.append( "      dbAccess.connect();\n" );
      sbDataAccessorMethods.append( "      try {\n" );
      sbDataAccessorMethods.append( "         // Do the UPDATE.\n" );
      sbDataAccessorMethods.append( "         dbAccess.exec(\"UPDATE " + tableName + "\"\n" );
      sbDataAccessorMethods.append( "                     + \" SET \" + setStr\n" );       // Build the SET clause.
      sbDataAccessorMethods.append( "                     + \" WHERE " + keyWhereParms + "\",\n" );
      // chgValues.toArray() supplies the values in the order built above: changed columns first,
      // then keys.
      sbDataAccessorMethods.append( "                       chgValues.toArray() );\n" );
      sbDataAccessorMethods.append( "\n" );
      sbDataAccessorMethods.append( "         // Commit changes.\n" );
      sbDataAccessorMethods.append( "         dbAccess.commit();\n" );
      sbDataAccessorMethods.append( "      }\n" );
      sbDataAccessorMethods.append( "      catch (SQLException sqle) {\n" );
      sbDataAccessorMethods.append( "         // Rollback any uncommitted changes.\n" );
      sbDataAccessorMethods.append( "         dbAccess.rollback();\n" );
      sbDataAccessorMethods.append( "\n" );
      sbDataAccessorMethods.append( "         // Propogate the error up the caller chain.\n" );
      sbDataAccessorMethods.append( "         throw sqle;\n" );
      sbDataAccessorMethods.append( "      }\n" );
      sbDataAccessorMethods.append( "   }\n" );
      sbDataAccessorMethods.append( "\n" );

      if (pkeys.length > 0) {
      //***Delete method.
      sbDataAccessorMethods.append( "   /**\n" );
      sbDataAccessorMethods.append( "    * Deletes a " + tableName + " object from the database.\n" );
      sbDataAccessorMethods.append( "    */\n" );
      // Takes the same key parameter list as fetchByPK_, so callers delete by key values rather
      // than by instance.
      sbDataAccessorMethods.append( "   public void delete_" + tableName + "(" + keyMethodParms + ") throws SQLException {\n" );
      sbDataAccessorMethods.append( "      // Get a database connection.\n" );
      sbDataAccessorMethods.append( "      dbAccess.connect();\n" );
      sbDataAccessorMethods.append( "      try {\n" );
      sbDataAccessorMethods.append( "         // Do the DELETE.\n" );
      sbDataAccessorMethods.append( "         dbAccess.exec(\"DELETE FROM " + tableName + "\"\n" );
      sbDataAccessorMethods.append( "                     + \" WHERE " + keyWhereParms + "\",\n" );
      // Build the VALUES array.
      for (int ii=0; ii < pkeys.length; ii++)
      {
         fldName = pkeys[ii];
         accessField = fldName.toUpperCase().charAt(0) + fldName.substring(1);
         String fddType = ((String)columnFeatures.get(fldName)).toLowerCase();
         String jdbcMethodName;
         if ("int".equals(fddType))
            jdbcMethodName = "intParm";
         else if ("long".equals(fddType))
            jdbcMethodName = "longParm";
         else if ("float".equals(fddType))
            jdbcMethodName = "floatParm";
         else if ("double".equals(fddType))
            jdbcMethodName = "doubleParm";
         else if ("java.util.date".equals(fddType))
            jdbcMethodName = "dateParm";
         else if ("boolean".equals(fddType))
            jdbcMethodName = "booleanParm";
         else if ("string".equals(fddType))
            jdbcMethodName = "stringParm";
         else
            jdbcMethodName = "stringParm";
         // Open a brace for the first row.
         if (ii == 0)
            sbDataAccessorMethods.append( "                       new Object [] { ");
         else
            sbDataAccessorMethods.append( "                                       ");
         // Wraps the generated method parameter named after each key column, in pkeys order to
         // match keyWhereParms, without the cascade argument that insert and the updates pass.
         sbDataAccessorMethods.append( "JDBCHelper." + jdbcMethodName + "(" + fldName + ")");
         // Add a separating comma if there are more references coming.
         if (ii < pkeys.length - 1)
            sbDataAccessorMethods.append(",\n");
         else
            sbDataAccessorMethods.append(" });\n");
      }
      sbDataAccessorMethods.append( "\n" );
      sbDataAccessorMethods.append( "         // Commit changes.\n" );
      sbDataAccessorMethods.append( "         dbAccess.commit();\n" );
      sbDataAccessorMethods.append( "      }\n" );
      sbDataAccessorMethods.append( "      catch (SQLException sqle) {\n" );
      sbDataAccessorMethods.append( "         // Rollback any uncommitted changes.\n" );
      sbDataAccessorMethods.append( "         dbAccess.rollback();\n" );
      sbDataAccessorMethods.append( "\n" );
      sbDataAccessorMethods.append( "         // Propogate the error up the caller chain.\n" );
      sbDataAccessorMethods.append( "         throw sqle;\n" );
      sbDataAccessorMethods.append( "      }\n" );
      sbDataAccessorMethods.append( "   }\n" );
      sbDataAccessorMethods.append( "\n" );
      }
   }

   /**
    * Generates the model classes for all tables and the ModelDataAccessor class.
    */
   public static void main(String[] args)
   {
      // Verify the number of arguments.
      if (args.length != 5)
      {
         // Exactly five arguments are needed; any other count prints the usage and exits with
         // status 4 before any connection is opened.
         System.out.println("args: [dbconfigfile] [modelpkg] [modelclassprefix] [accessorpkg] [author]");
         System.exit(4);
      }
      String dbConfigFile = args[0];
      String modelBasePkg = args[1];
      String modelClsPrfx = args[2];
      String accessorPkg = args[3];
      String authorName = args[4];

      // Initialize connection.
      Connection con = null;
      // Collects the names of tables whose files were generated; after the loop it drives the
      // convertRow dispatch in ModelDataAccessor.
      Vector allTables = new Vector();
      try
      {
         // Initialize helper instances.
         ConnectionFeeder feeder = defineConnectionFeeder(dbConfigFile);
         // schemaName is replaced by the configured schema here, before any genTableClass call
         // reads it.
         schemaName = feeder.getSchemaName();
         new JDBCHelper(feeder);
         // This single connection's metadata serves every table; genTableClass opens no connection
         // of its own.
         con = feeder.getConnection();
         DatabaseMetaData metaData = con.getMetaData();

         // Iterate over all top-level tables.
         // TABLE_CAT String => table catalog (may be null)
         // TABLE_SCHEM String => table schema (may be null)
         // TABLE_NAME String => table name
         // TABLE_TYPE String => table type. Typical types are "TABLE', "SYSTEM TABLE", "VIEW".
         // REMARKS String => explanatory comment on the table
         System.out.println("Generating proxies...");
         // Restricts the listing to schemaName and to the "TABLE" type, so views and system tables
         // get no classes; column 3 of each row is TABLE_NAME.
         ResultSet tables = metaData.getTables(null, schemaName, null, new String [] { "TABLE" });
         while (tables.next())
         {
            String tableName = tables.getString(3);
            System.out.println("   " + tableName );
            // An exception from any table stops the loop and ends in the catch below, so later
            // tables get no files and ModelDataAccessor.java is not written.
            genTableClass(tableName, metaData, modelBasePkg, modelClsPrfx, accessorPkg, authorName);
            // The name is added only after its file and accessor methods were generated without an
            // exception.
            allTables.add(tableName);
         }
         tables.close();
      }
      catch (Exception e)
      {
         // Close the connection.
         try
         {
            // The connection is closed here on failure; the stack trace of the original exception
            // is printed whether or not close succeeds, and the program then exits with status 1.
            if (con != null)
               con.close();
            e.printStackTrace();
         }
         catch (SQLException sqlE2)
         {
            e.printStackTrace();
         }
         System.exit(1);
      }

      // Build a single ModelDataAccessor which handles all date accessor methods.
      System.out.println("Generating ModelDataAccessor");
      try
      {
         // Create the output file, replacing any previous one.
         new File("codegen").mkdirs();
         // Same directory and replace-first handling as the model files.
         File outputFile = new File("codegen", "ModelDataAccessor.java");
         if (outputFile.exists())
            outputFile.delete();
         FileOutputStream fos = new FileOutputStream(outputFile);
         DataOutputStream dos = new DataOutputStream( fos );

         // Write class contents.
         dos.writeBytes( "package " + accessorPkg + ";\n" );
         dos.writeBytes( "\n" );
         // A wildcard import of the model package lets the accessor methods name model classes
         // without qualifying them.
         dos.writeBytes( "import " + modelBasePkg + ".*;\n" );
         dos.writeBytes( "import org.drarimex.common.database.*;\n" );
         dos.writeBytes( "import java.util.ArrayList;\n" );
         dos.writeBytes( "import java.sql.*;\n" );
         dos.writeBytes( "\n" );
         dos.writeBytes( "/**\n" );
         dos.writeBytes( " * General data accessor for defined bound classes.  This class was\n" );
         dos.writeBytes( " * machine-generated\n" );
         dos.writeBytes( " * \n" );
         dos.writeBytes( " * @author " + authorName + "\n" );
         dos.writeBytes( " * @version 1.0\n" );
         dos.writeBytes( " */\n" );
         dos.writeBytes( "\n" );
         dos.writeBytes( "public class ModelDataAccessor {\n" );
         dos.writeBytes( "   /**\n" );
         dos.writeBytes( "    * DataHelper instance from which we will obtain connections.\n" );
         dos.writeBytes( "    */\n" );
         // Static field shared by all instances; the generated fetch, insert, update and delete
         // methods reach the database only through it, so a ModelDataAccessor must be constructed
         // with a JDBCHelper before any of them is called.
         dos.writeBytes( "   protected static JDBCHelper dbAccess = null;\n" );
         dos.writeBytes( "\n" );
         dos.writeBytes( "   /**\n" );
         dos.writeBytes( "    * Public constructor.\n" );
         dos.writeBytes( "\n" );
         dos.writeBytes( "    * @param cf The \"connection feeder\" to be used for obtaining a DB connection.\n" );
         dos.writeBytes( "    */\n" );
         dos.writeBytes( "   public ModelDataAccessor(JDBCHelper dbAccess) {\n" );
         dos.writeBytes( "      this.dbAccess = dbAccess;\n" );
         dos.writeBytes( "   }\n" );
         dos.writeBytes( "\n" );
         dos.writeBytes( "   /**\n" );
         dos.writeBytes( "    * Converts a ResultSet into an object instance, according to the class\n" );
         dos.writeBytes( "    * of the expected result.  The caller must ensure that the ResultSet passed\n" );
         dos.writeBytes( "    * contains the appropriate columns for the conversion.  This method is the\n" );
         dos.writeBytes( "    * semantic equivalent of the convertRow_xxx() methods for specific types.\n" );
         dos.writeBytes( "    */\n" );
         dos.writeBytes( "   public Object convertRow(ResultSet rs, Class resultClass) throws SQLException {\n" );
         // One branch per processed table, joined with else as in the equals chain; a Class
         // matching no model class falls to the final else and yields null.
         for (int ii=0; ii < allTables.size(); ii++)
         {
            String tableName = (String)allTables.elementAt(ii);
            dos.writeBytes( "      // Handle the " + tableName + " class.\n");
            dos.writeBytes( "      ");
            if (ii > 0)
               dos.writeBytes( "else ");
            // The class comparison uses the fully qualified model name, for example
            // pkg.MPERSON.class for package pkg and prefix M.
            dos.writeBytes( "if (resultClass.equals(" + modelBasePkg + "." + modelClsPrfx + tableName + ".class))\n" );
            dos.writeBytes( "         return convertRow_" + tableName + "(rs);\n" );
         }
         dos.writeBytes( "      // Return NULL if the class is not recognized.\n" );
         dos.writeBytes( "      else\n" );
         dos.writeBytes( "         return null;\n" );
         dos.writeBytes( "   }\n" );
         dos.writeBytes( "\n" );
         dos.writeBytes( "   /**\n" );
         dos.writeBytes( "    * Fetches an ArrayList of objects, according to the class\n" );
         dos.writeBytes( "    * of the expected result.  The caller must ensure that the query passed\n" );
         dos.writeBytes( "    * contains the appropriate columns for the conversion.  This method is the\n" );
         dos.writeBytes( "    * semantic equivalent of the fetch_xxx() methods for specific types.\n" );
         dos.writeBytes( "    */\n" );
         // Opens the connection, converts every row through convertRow, and closes the connection
         // in finally, so the returned list is fully built before the connection is released.
         dos.writeBytes( "   public ArrayList fetchObjectSet(String sql, Class resultClass) throws SQLException {\n" );
         dos.writeBytes( "      // Get a database connection.\n" );
         dos.writeBytes( "      dbAccess.connect();\n" );
         dos.writeBytes( "      try {\n" );
         dos.writeBytes( "         // Do the query.\n" );
         dos.writeBytes( "         ResultSet rs = dbAccess.query(sql);\n" );
         dos.writeBytes( "\n" );
         dos.writeBytes( "         // Return the result in an ArrayList.\n" );
         dos.writeBytes( "         ArrayList outputSet = new ArrayList();\n" );
         dos.writeBytes( "         while (rs.next()) {\n" );
         dos.writeBytes( "            outputSet.add(convertRow(rs, resultClass));\n" );
         dos.writeBytes( "         }\n" );
         dos.writeBytes( "         return outputSet;\n" );
         dos.writeBytes( "      }\n" );
         dos.writeBytes( "      finally {\n" );
         dos.writeBytes( "         // Make sure the connection is closed properly.\n" );
         dos.writeBytes( "         dbAccess.close();\n" );
         dos.writeBytes( "      }\n" );
         dos.writeBytes( "   }\n" );
         dos.writeBytes( "\n" );
         dos.writeBytes( "   /**\n" );
         dos.writeBytes( "    * Fetches an object instance, according to the class\n" );
         dos.writeBytes( "    * of the expected result.  The caller must ensure that the query passed\n" );
         dos.writeBytes( "    * contains the appropriate columns for the conversion.  This method is the\n" );
         dos.writeBytes( "    * semantic equivalent of the fetch_xxx() methods for specific types.\n" );
         dos.writeBytes( "    */\n" );
         // Runs the full query through fetchObjectSet and returns only the first element, or null
         // when no row matched.
         dos.writeBytes( "   public Object fetchObject(String sql, Class resultClass) throws SQLException {\n" );
         dos.writeBytes( "      // Get the matching set.\n" );
         dos.writeBytes( "      ArrayList matchingSet = fetchObjectSet(sql, resultClass);\n" );
         dos.writeBytes( "\n" );
         dos.writeBytes( "      // Return the first element from the array.\n" );
         dos.writeBytes( "      if (matchingSet.size() > 0)\n" );
         dos.writeBytes( "         return matchingSet.get(0);\n" );
         dos.writeBytes( "      else\n" );
         dos.writeBytes( "         return null;\n" );
         dos.writeBytes( "   }\n" );
         dos.writeBytes( "\n" );
         dos.writeBytes( "   /**\n" );
         dos.writeBytes( "    * Concatenates the given String, applying the given conjunction\n" );
         dos.writeBytes( "    * If the input it not empty.\n" );
         dos.writeBytes( "    */\n" );
         // Example: concatStr("", "A=?", ", ") gives "A=?", and concatStr("A=?", "B=?", ", ")
         // gives "A=?, B=?"; an empty addStr leaves mainStr unchanged.
         dos.writeBytes( "   protected String concatStr(String mainStr, String addStr, String conjStr) {\n" );
         dos.writeBytes( "      if (mainStr.length() == 0)\n" );
         dos.writeBytes( "         return addStr;\n" );
         dos.writeBytes( "      else if (addStr.length() == 0)\n" );
         dos.writeBytes( "         return mainStr;\n" );
         dos.writeBytes( "      else \n" );
         dos.writeBytes( "         return mainStr + conjStr + addStr;\n" );
         dos.writeBytes( "   }\n" );
         dos.writeBytes( "\n" );
         dos.writeBytes( "   /**\n" );
         dos.writeBytes( "    * Determine column index in the given ResultSet.\n" );
         dos.writeBytes( "    */\n" );
         // Returning 0 instead of throwing is what lets the convertRow_ methods fill only the
         // columns a query selected.
         dos.writeBytes( "   protected int findColumn(ResultSet rs, String columnName) {\n" );
         dos.writeBytes( "      try {\n" );
         dos.writeBytes( "         return rs.findColumn(columnName);\n" );
         dos.writeBytes( "      }\n" );
         dos.writeBytes( "      catch (SQLException sqle) {\n" );
         dos.writeBytes( "         // Presume that the column does not exist in the ResultSet.\n" );
         dos.writeBytes( "         return 0;\n" );
         dos.writeBytes( "      }\n" );
         dos.writeBytes( "   }\n" );
         dos.writeBytes( "\n" ); dos.writeBytes( "\n" );
         // The per-table methods accumulated by every genTableClass call are written here, inside
         // the class body, so they can use dbAccess, findColumn, concatStr and fetchObjectSet.
         dos.writeBytes( sbDataAccessorMethods.toString() );
         dos.writeBytes( "}\n" );

         // Flush and close the stream.
         dos.flush();
         fos.flush();
         dos.close();
         fos.close();
      }
      catch (IOException e) { e.printStackTrace(); }

      // Reached after the accessor file is written or after an IOException has been printed;
      // either way the exit status is 0.
      System.exit(0);
   }

   /**
    * Gets access to a ConnectionFeeder implementation, which wraps around
    * a specific JDBC Driver instance with a specific URL, etc.
    *
    */
   protected static ConnectionFeeder defineConnectionFeeder(String dbConfigFile) throws Exception {
      // Load the configuration.
      Configuration configuration = ConfigurationManager.getConfiguration(dbConfigFile);

      // Load the database name and admin connection string.
      final String jdbcDriverDB = configuration.getString("database/driver");
      // All settings are read by path from the configuration before the driver class is loaded;
      // the values are captured by the anonymous feeder below.
      final String jdbcDatabaseName = configuration.getString("database/url");
      final String jdbcUser = configuration.getString("database/login");
      final String password = configuration.getString("database/password");
      configuration.getString("database/catalog");
      final String schema = configuration.getString("database/schema");

      // Load the database driver implementation.
      Class.forName(jdbcDriverDB);

      // Bundle the connection string with the driver.
      ConnectionFeeder cf = new ConnectionFeeder() {
            // Copies of the configuration values held by the feeder; each getConnection call opens
            // a new connection with them through DriverManager, using the driver class loaded
            // above.
            final String jdbcUrl = jdbcDatabaseName;
            final String jdbcLogin = jdbcUser;
            final String jdbcPassword = password;
            final String jdbcSchema = schema;
            public Connection getConnection() throws Exception
               { return DriverManager.getConnection(jdbcUrl, jdbcLogin, jdbcPassword); }
            public void releaseConnection(Connection con)
               {
                  try
                  {
                     // A SQLException from close is printed rather than thrown, so
                     // releaseConnection does not pass that failure to its caller.
                     con.close();
                  }
                  catch (SQLException e)
                  { e.printStackTrace(); }
               }
            // main copies this value into schemaName, so it selects the schema whose tables are
            // generated.
            public String getSchemaName()
               {return jdbcSchema;}
         };

      return cf;
   }

}
