package org.drarimex.common.service.lookups;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.app.tools.dataadmin.LookupData;
import org.drarimex.client.app.tools.dataadmin.LookupDataGroup;
import org.drarimex.client.common.quickpick.QuickPickDataServer;
import org.drarimex.common.database.DatabaseManager;

public class LookupDataServer  {
    
    static public int FACILITY = 1;
    static public int SITE =  2;
    
    
     private Connection dbConnection;
     private Logger logger = Logger.getLogger("CMIS");
     private final boolean DEBUG = false;
     private boolean mbCloseConnection = false;
     
     public LookupDataServer() {
     }
     
     public Connection getConnection() throws Exception {
         if (dbConnection == null) {
             try {
                dbConnection = DatabaseManager.getConnection();
                 dbConnection.setAutoCommit(false);
            }
            catch (SQLException e) {
                String errStr = "Unable to obtain database connection in " + this.getClass().getName() + ": " + e.toString();
                logger.log(Level.SEVERE, errStr);
                throw new Exception(errStr);
            }
            catch (Exception e) {
                String errStr = "Unable to obtain database connection in " + this.getClass().getName() + ": " + e.toString();
                logger.log(Level.SEVERE, errStr);
                throw new Exception(errStr);
            }
         }
         else if (dbConnection.isClosed() == true) {   
            try {
                dbConnection = DatabaseManager.getConnection();
                dbConnection.setAutoCommit(false);
            }
            catch(SQLException ex) {
                String errStr = "Unable to obtain database connection in " + this.getClass().getName() + ": " + ex.toString();
                logger.log(Level.SEVERE, errStr);
                throw new Exception(errStr);
            }
            catch(Exception ex) {
                String errStr = "Unable to obtain database connection in " + this.getClass().getName() + ": " + ex.toString();
                logger.log(Level.SEVERE, errStr);
                throw new Exception(errStr);
            }
         }
         return dbConnection;
         
     }
     
     
     
     /*
      * Method Name :getDataSubtypeLookups()
      * Description :Retrieves the information about unique facility types (facility subtypes)
                     or the 2 types of site table (incident/property damage)
     */
    Vector getDataSubtypeLookups(long cogSourceId, int iType) {
          Vector luData = new Vector();
         String sQuery = "";
         PreparedStatement stmt = null ;
         ResultSet  rs = null ;
         
         if (iType == FACILITY) //We need to get facility types
         {
         try {
             dbConnection = getConnection();
             sQuery = "SELECT id, cogSourceId, name, description FROM FacilityType WHERE cogSourceId = ? OR cogSourceId = ? ";                   
                
             if(dbConnection != null){
                 
                 
                  stmt = dbConnection.prepareStatement(sQuery);
                   stmt.setLong(1,cogSourceId);
                   stmt.setLong(2,0);
                   
                  rs = stmt.executeQuery();
                   
                 
           while(rs.next()){
               LookupData ld = new LookupData();
               
               ld.setId((rs.getLong(1)));
               ld.setCogSourceId((rs.getLong(2)));
               ld.setName(rs.getString(3)+" Facilities");
               ld.setDescription(rs.getString(4));
            //We need to eliminate any lookups like o following Not Assigned-N/A
               if (!(ld.getName().startsWith("Not Assigned")))
                luData.add(ld);
        }
           	
         }
        if(DEBUG)
  	   System.out.println("Querying " + sQuery + "Queried: Facilty data repository for  cogsource id="+cogSourceId);
	}

	catch (Exception e) {
	 	logger.log(Level.SEVERE, "Exception encountered in " + "getDataSubtypeLookups() -- " + e.toString());
	}
	finally {
   		try {
       		if (stmt != null) stmt.close();
   		}
     		catch(SQLException ignore) { }
            try {
   		if (rs != null) rs.close();
     		}
   		catch(SQLException ignore) { }
     		 
     	   try{
               if (dbConnection != null) dbConnection.close();
                 } catch(SQLException ignore) { }
	}
    
        }//if Facility
        else  if (iType == SITE ) //We need to get site types
         {   
            //build 2 lookup data descriptions with the sites information 
            LookupData ld = new LookupData();
            ld.setId(QuickPickDataServer.SITE);
            ld.setCogSourceId(0);
            ld.setName("Incident Sites");
            ld.setDescription("Incident Sites");
            
             LookupData ld2 = new LookupData();
            ld2.setId(QuickPickDataServer.PROPERTYDAMAGE_SITE);
            ld2.setCogSourceId(0);
            ld2.setName("Property Damage Sites");
            ld2.setDescription("Property Damage Sites");
            luData.add(ld);
            luData.add(ld2);
            
         // End of SITES creation
        }// we have site
        return luData;
    }
    
    /*
      * Method Name :getAllLookups()
      * Description :Retrieves the all data lookups
      * 1.  We need to get all the table names and descriptions;
      * 2.  We need to pull theses table names into a vector and create a class LookupData Groups
      * 3. Then we need to pull the data from each table into a vector of the group lookup data
     */
    public Vector getAllLookups(long cogSourceId) {
         Vector luData = new Vector();
         String sQuery = "";
         PreparedStatement stmt = null ;
         ResultSet  rs = null ;
          LookupDataGroup lk = null;
         try {
             dbConnection = getConnection();
             sQuery = "SELECT TABLE_NAME " ;
             sQuery  += "FROM user_tab_columns WHERE column_Name = 'COGSOURCEID' " ;
             sQuery   += "AND TABLE_NAME IN (SELECT TABLE_NAME FROM USER_TAB_COLUMNS WHERE COLUMN_NAME = 'NAME' ) " ;
             sQuery   += "AND TABLE_NAME IN (SELECT TABLE_NAME FROM USER_TAB_COLUMNS WHERE COLUMN_NAME = 'DESCRIPTION' )";
             if(dbConnection != null){
                 stmt = dbConnection.prepareStatement(sQuery);
                 rs = stmt.executeQuery();
                  while(rs.next()){
                      lk = new LookupDataGroup(rs.getString("TABLE_NAME")) ;
                      lk.setLookups(getLookupDataForAGroup(lk,  cogSourceId));
                      luData.add(lk);
                 }
            }
            if(DEBUG)
                System.out.println("Querying " + sQuery + "Got all LookupDataGroup data  for  cogsource id="+cogSourceId);
        }
        catch (Exception e) {
                logger.log(Level.SEVERE, "Exception encountered in " + "getAllLookups()" + " -- " + e.toString());
        }
        finally {
                try {
                        if (stmt != null) stmt.close();
                }
                catch(SQLException ignore) { }
          
            try {
             if (rs != null) rs.close();
             }
             catch(SQLException ignore) { }
        try{
               if (dbConnection != null) dbConnection.close();
        } catch(SQLException ignore) { }   
        }
    return luData;        
    }
     
     
    /*
      * Method Name :getLookupDataForAGroup()
      * Description :Retrieves the all data lookups for a particular lookup group
     */
    private Vector getLookupDataForAGroup(LookupDataGroup lk, long cogSourceId) {
        Vector luData = new Vector();
        String sQuery = "";
        PreparedStatement stmt = null ;
        ResultSet  rs = null ;        
        
        try {
            dbConnection = getConnection();
            sQuery ="SELECT id, cogSourceId, name, description FROM ";                              
            sQuery += lk.getName() + " ";
            sQuery += "WHERE ";
            sQuery += "cogSourceId = ? OR ";
            sQuery += "cogSourceId = ? ";                   
                
             if(dbConnection != null){
                
                stmt = dbConnection.prepareStatement(sQuery);
                stmt.setLong(1,cogSourceId);
                stmt.setLong(2,0);
                
                rs = stmt.executeQuery();                
                    
         while(rs.next()){
             LookupData ld = new LookupData();
             ld.setId((rs.getLong(1)));
             ld.setCogSourceId((rs.getLong(2)));
             ld.setName(rs.getString(3));
             ld.setDescription(rs.getString(4));
          //We need to eliminate any lookups like o following Not Assigned-N/A
             if (ld.getName() == null || !(ld.getName().startsWith("Not Assigned")))
                 luData.add(ld);
           }
        }
         if(DEBUG)
     	   System.out.println("Querying " + sQuery + "Queried: Lookups  for group="+lk.getName());
        }
        catch (Exception e) {
                logger.log(Level.SEVERE, "Exception encountered in " + "getLookupDataForAGroup()" + " -- " + e.toString());
        }
        finally {
                try {
                        if (stmt != null) stmt.close();
                }
                catch(SQLException ignore) { }
          
                try {
                        if (rs != null) rs.close();
                }
                catch(SQLException ignore) { }
        }
        return luData;
    }
    
    
    /*
     * Method Name :saveAllLookups()
     * Description :Saves all the lookup data
     * It loops through all the LookupDataGroups of the vector and appropriate tables with the appropriate lookup data
     * Rememember that a lookup with a cogsourceid of zero is a public lookup and cannot be modified so we just skipover it.
     **/
    public boolean saveAllLookups(long cogSourceId, Vector luData) {
        String sQuery = "";
        PreparedStatement stmt = null ;
        int iResult = -1;
        boolean bSuccess = false;
        
        try {
           dbConnection = getConnection();
          LookupDataGroup lk = null;
          for (int i = 0; i < luData.size(); i++) 
          {
              lk = (LookupDataGroup) luData.get(i);
              //The table name comes from the request and is put into the SQL text, so it must be a plain identifier
              if (!lk.getName().matches("[A-Za-z0-9_$#]+"))
                  throw new SQLException("Invalid lookup table name: " + lk.getName());
              sQuery = "DELETE FROM " + lk.getName()+" WHERE cogSourceId = ?" ;
              if (stmt != null) stmt.close();
              stmt = dbConnection.prepareStatement(sQuery);
              stmt.setLong(1,cogSourceId);
              stmt.executeUpdate();
              //Now build the actual the INSERT INTO SQL Statement
              
            String sInsert = "INSERT INTO " +  lk.getName() +" "  ;
            sInsert += "( ";
            sInsert += "id, ";
            sInsert += "cogSourceId, ";
            sInsert += "name, ";
            sInsert += "description ";
            sInsert += ") "; 
            sInsert += "VALUES ";
            sInsert += "( ?, ?, ?, ? )";
            //Now we need to do the inserts into each table of all the lookup data
            LookupData ld = null;
            for(int j = 0; j < lk.getLookups().size(); j++)
            {
                ld = (LookupData) lk.getLookups().get(j);
                if (ld.getCogSourceId() != 0) //Public lookups cannot be edited and will always have a cogsourceId of zero
                {
                    if (stmt != null) stmt.close();
                    stmt = dbConnection.prepareStatement(sInsert);
                    stmt.setLong(1,ld.getId());
                    stmt.setLong(2,ld.getCogSourceId());
                    stmt.setString(3,ld.getName());
                    stmt.setString(4, ld.getDescription());
                    iResult = stmt.executeUpdate();
                }
            }//for each LookupData ld....
          }//for each LookupDataGroup lk...
            
         //Made changes so persist successfully, we will set the result accordingly
          dbConnection.commit();
          bSuccess=true;
        }//try
        
       catch (Exception e) {
                logger.log(Level.FINEST, "Exception encountered in " + "saveAllLookups()" + " -- " + e.toString() );
                try {
                        if (dbConnection != null) dbConnection.rollback();
                }
                catch(SQLException ignore) { }
         }
        finally {
                try {
                        if (stmt != null) stmt.close();
                }
                catch(SQLException ignore) { }
            try{
                if (dbConnection != null) dbConnection.close();
            } 
            catch(SQLException ignore) { } 
        
        }
        return bSuccess;
    }//method
    
    
    /*
     * Method Name :canDeleteLookup()
     * Description :Checks to see if a lookup for a particular group can be deleted.
     * Cannot simply use simple foreign key to rollback from the child and just get all related data so we need to check each related
     * to see if we can delete any data first.
     * We also need to make sure that deleting this lookup will not leave any other data orphaned.
     *
     * 1. We need to query the table to see which columns are  table foreign keys
     * 2. Vector these keys info into a set of related table names i.e. build a vector
     * 
     */
    
    
    public boolean canDeleteLookup(String tableName, long id, long cogSourceId) {
        String sQuery = "";
        PreparedStatement stmt = null ;
        ResultSet  rs = null ;        
        Vector vKey = new Vector();
        boolean bCanDelete = true;
        
        try {
         dbConnection = getConnection();
         sQuery = "SELECT DISTINCT  TABLE_NAME ";
         sQuery  += "FROM USER_CONSTRAINTS ";
         sQuery  += "WHERE  R_CONSTRAINT_NAME IN ";
         sQuery  += "( ";
         sQuery  += "SELECT CONSTRAINT_NAME ";
         sQuery  += "FROM USER_CONSTRAINTS ";
         sQuery  += "WHERE CONSTRAINT_TYPE = 'P' ";
         sQuery  += "AND OWNER = 'CMIS' AND TABLE_NAME = ? ";
         sQuery  += ")";
         stmt = dbConnection.prepareStatement(sQuery);
         stmt.setString(1,tableName);  //Get the related tables for this string;
         rs = stmt.executeQuery();
         
         while (rs.next()){
             vKey.add(rs.getString("TABLE_NAME"));
         }
        //  vKey contains the foreign key for each related table of the passed in parent table
        //  2. So now we need to cycle through the related tables and do a query for each table on the related child table....
           
            String sTable;
            for (int i = 0; i < vKey.size() ; i++)
            {   
                sTable = (String)vKey.get(i);
                if (!(sTable.equalsIgnoreCase(tableName)))
                {
                    if (bCanDelete) 
                    {
                    sQuery = "SELECT column_name FROM all_cons_columns WHERE table_name = ? AND owner = 'CMIS' ";
            sQuery += "AND constraint_name in ( SELECT b.constraint_name from all_cons_columns a, all_constraints b ";
            sQuery += "WHERE a.table_name = ? AND a.owner = 'CMIS' ";
            sQuery += "AND a.owner = b.owner AND a.constraint_name  = b.r_constraint_name AND b.table_name = ? )";
                    if (rs != null) rs.close();
                    if (stmt != null) stmt.close();
                    stmt = dbConnection.prepareStatement(sQuery);
                    stmt.setString(1,(String) vKey.get(i));
            stmt.setString(2,tableName);
            stmt.setString(3,(String) vKey.get(i));

                    rs = stmt.executeQuery();
                    Vector vTmp = new Vector();
                    while (rs.next())
                    vTmp.add(rs.getString("column_name")); 
                    //Now we can build and execute the final query
                    //We will get the 2 foreign keyed columns 
                    sQuery ="SELECT COUNT(*) FROM " + (String) vKey.get(i)+" " ;
                    sQuery +="WHERE "+ (String) vTmp.get(0) + "= ? AND " + (String) vTmp.get(1) + "= ?" ;
                    rs.close();
                    stmt.close();
                    stmt = dbConnection.prepareStatement(sQuery);
                    stmt.setLong(1,id);
                    stmt.setLong(2,cogSourceId);
                    rs = stmt.executeQuery();
                    while (rs.next())
                    {
                        if (rs.getInt(1)> 0) //If the result of this select count is greater than zero means table has a row so we cant delete
                            bCanDelete = false;    
                    }
                }//if bCanDeleteLookup still True
            }
           }//for all toRelated tables
      }//try    
    
        catch (Exception e) {
                logger.log(Level.FINEST, "Exception encountered in " + "canDeleteLookup()" + " -- " + e.toString());
            bCanDelete = false;
        }
        finally {
                try {
                        if (stmt != null) stmt.close();
                }
                catch(SQLException ignore) { }
          
                try {
                        if (rs != null) rs.close();
                }
                catch(SQLException ignore) { }
        try{
               if (dbConnection != null) dbConnection.close();
          } catch(SQLException ignore) { }
        }//finally
        return bCanDelete;
    }//method
    
}//class
