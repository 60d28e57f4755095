package org.drarimex.client.service.registration;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds per-operator role and sensitive-data settings, keyed by application group type.
 */
public class OperatorPermissions implements Serializable{
    private HashMap appGroupToRole = new HashMap();
    private HashMap appGroupToSensitiveDataAccess = new HashMap();

    /**
     *  Initialize roles and permissions for the application groups.  Each group
     *  gets its default operator role; no sensitive data access is allowed.
     */
    public OperatorPermissions()
    {
        // Reads both singletons when built. OperatorRole.initialize must already have run, or
        // getType returns NO_TYPE (-1) for every default role. A null AppGroup leaves both maps
        // empty, so every check is denied.
        AppGroup appGroup = AppGroup.getInstance();
        OperatorRole operatorRole = OperatorRole.getInstance();
        if(appGroup!=null)
        {
            int numTopLevelGroups=appGroup.getNumTopLevelAppGroups();
            for(int topLevelIndex=0;topLevelIndex<numTopLevelGroups;topLevelIndex++)
            {
                int topLevelGroup=appGroup.getTopLevelAppGroupType(topLevelIndex);
                // Only groups that keep a sensitive permission get an entry.
                // setSensitiveDataAccess ignores all other groups, and they always report false.
                if(appGroup.maintainsSensitivePermission(topLevelGroup)){
                    appGroupToSensitiveDataAccess.put(new Integer(topLevelGroup),new Boolean(false));
                }
                appGroupToRole.put(new Integer(topLevelGroup),new Integer(operatorRole.getType(appGroup.getDefaultOperatorRoleName(topLevelGroup))));
                // Walks the whole subgroup tree below each top-level group; a group reached twice
                // keeps the values from its last visit.
                addSubGroupPermissions(topLevelGroup);
            }
        }
    }


    /**
     *  Add the default roles for all sub-groups of the given group, recursively.
     */
    private void addSubGroupPermissions(int group)
    {
        AppGroup appGroup = AppGroup.getInstance();
        OperatorRole operatorRole = OperatorRole.getInstance();
        int numSubGroups=appGroup.getNumSubGroups(group);
        for(int subGroupIndex=0;subGroupIndex<numSubGroups;subGroupIndex++)
        {
            int subGroup=appGroup.getSubGroupType(group,subGroupIndex);
            if(appGroup.maintainsSensitivePermission(subGroup)){
                appGroupToSensitiveDataAccess.put(new Integer(subGroup),new Boolean(false));
            }
            appGroupToRole.put(new Integer(subGroup),new Integer(operatorRole.getType(appGroup.getDefaultOperatorRoleName(subGroup))));
            //Check for subgroups of subgroups
            if(appGroup.getNumSubGroups(subGroup)>0)
                addSubGroupPermissions(subGroup);
        }
    }



    /**
     *  Get the permission for the given application group
     */
    public boolean hasPermission(int action,int appGroupVar)
    {
        boolean result=false;
        Integer appGroupType=new Integer(appGroupVar);
        if(appGroupToRole.containsKey(appGroupType))
        {
            Integer operatorRoleType=(Integer)appGroupToRole.get(appGroupType);
            result=OperatorRole.getInstance().hasPermission(operatorRoleType,action);
        }
        return result;
    }
    public boolean hasPermission(int action,String appGroupVar)
    {
        boolean result=false;
        // The key is matched by String equality; a numeric string does not find an Integer group
        // key.
        if(appGroupToRole.containsKey(appGroupVar))
        {
            Integer operatorRoleType=(Integer)appGroupToRole.get(appGroupVar);
            result=OperatorRole.getInstance().hasPermission(operatorRoleType,action);
        }
        return result;
    }



    /**
     *  Set the permission for the given application group
     */
    public void setPermission(int appGroup,int operatorRole)
    {
        Integer appGroupType=new Integer(appGroup);
        // Unlike the String variant and the sensitive-data setters, an unknown group is added here
        // rather than ignored.
        if(appGroupToRole.containsKey(appGroupType))
            appGroupToRole.put(appGroupType,new Integer(operatorRole));
        else
        {
            System.out.println("PERMISSION GROUP "+appGroupType+" NOT FOUND!  Adding it to the permissions list.");
            appGroupToRole.put(appGroupType,new Integer(operatorRole));
        }
    }


    /**
     *  Set the permission for the given application group
     */
    public void setPermission(String appGroup,int operatorRole)
    {
        if(appGroupToRole.containsKey(appGroup))
            appGroupToRole.put(appGroup,new Integer(operatorRole));

     }


    /**
     *  Get the permission for the given application group
     */
    public int getPermission(int appGroupVar)
    {
        // A group with no entry reports NO_TYPE (-1).
        int operatorRoleType=OperatorRole.NO_TYPE;
        Integer appGroupType=new Integer(appGroupVar);
        if(appGroupToRole.containsKey(appGroupType))
            operatorRoleType=((Integer)appGroupToRole.get(appGroupType)).intValue();
        return operatorRoleType;
    }

    public int getPermission(String appGroupVar)
    {
        int operatorRoleType=OperatorRole.NO_TYPE;
        if(appGroupToRole.containsKey(appGroupVar))
            operatorRoleType=((Integer)appGroupToRole.get(appGroupVar)).intValue();
        return operatorRoleType;
   }

    /**
     *  Does the operator have sensitive data access for the given application group?
     */
    public boolean hasSensitiveDataAccess(int appGroupVar)
    {
        boolean result=false;
        Integer appGroupType=new Integer(appGroupVar);
        // A group with no sensitive-data entry always reports false.
        if(appGroupToSensitiveDataAccess.containsKey(appGroupType))
            result = ((Boolean)appGroupToSensitiveDataAccess.get(appGroupType)).booleanValue();
        return result;
    }


    /**
     *  Does the operator have sensitive data access for the given application group?
     */
    public boolean hasSensitiveDataAccess(String appGroupVar)
    {
        boolean result=false;
        if(appGroupToSensitiveDataAccess.containsKey(appGroupVar))
            result=((Boolean)appGroupToSensitiveDataAccess.get(appGroupVar)).booleanValue();
        return result;
    }


    /**
     *  Set sensitive data access for the given application group
     */
    public void setSensitiveDataAccess(int appGroupVar,boolean access)
    {
        Integer appGroupType=new Integer(appGroupVar);
        if(appGroupToSensitiveDataAccess.containsKey(appGroupType))
            appGroupToSensitiveDataAccess.put(appGroupType,new Boolean(access));
    }


    /**
     *  Set sensitive data access for the given application group
     */
    public void setSensitiveDataAccess(String appGroupVar,boolean access)
    {
        if(appGroupToSensitiveDataAccess.containsKey(appGroupVar))
            appGroupToSensitiveDataAccess.put(appGroupVar,new Boolean(access));
    }


}
