/*
 * Keeps one shared table of operator roles, mapping each numeric role type to its name and to a
 * map from the four role actions to allowed flags. The static initialize fills both maps from
 * Permissions entries read in groups of four, one group per role, and until it runs every lookup
 * gives NO_ROLE, NO_TYPE or false. getType and getName translate between names and types, and
 * hasPermission answers action checks from the loaded flags. hasHigherRank and
 * getOperatorRoleNames rank roles by the fixed type constants 1 to 5, where a lower number ranks
 * higher.
 */
package org.drarimex.client.service.registration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.drarimex.common.service.admin.Permissions;

/**
 *  This operator role object contains the roles and the permissions for each
 *  role.  The actions are taken directly from OperatorRoleAction.
 */
public class OperatorRole
{
    public static final String NO_ROLE="NO ROLE";
    public static final int NO_TYPE=-1;
    public static final int NULL_OPERATOR=0;
    public static final int ADMIN=1;
    public static final int PRIMARY_OPERATOR=2;
    public static final int UPDATE_OPERATOR=3;
    public static final int VIEW_OPERATOR=4;
    public static final int TEMP_CONF_OPERATOR=5;

    // role names are loaded by initialize
    //
    // always query the function hasHigherRank(String role1, String role2)
    // to compare roles.

    private static final OperatorRole INSTANCE=new OperatorRole();

    /**
     * Integer role id to role name, filled only by initialize; getType searches its values, so if
     * two ids share a name, whichever the HashMap visits first is returned.
     */
    private static Map roleTypeToNameMap=new HashMap();
    /**
     * Integer role id to a HashMap from Integer action to Boolean, as built by createPermissions.
     */
    private static Map roleToActions=new HashMap();
    
    /**
     * Loads all roles and their action permissions.  The list holds four
     * permission entries per role.
     * 
     * @param permissions the permission entries
     */
    public static void initialize(ArrayList permissions)
    {
    	// These flags carry over from one group to the next, so each group needs one entry for
    	// every action to set all four of its own values.
    	boolean administer=false;
    	boolean post=false;
    	boolean update=false;
    	boolean view=false;
    	
    	int roleId=0;
    	int prevRoleId=0;
    	int permTypeId=0;
    	Permissions perm=null;
    	
    	int i = 0;
    	int j = 0;
    	String roleName;
    	
    	// Integer division drops a partial group: with 10 entries only two roles are read (entries
    	// 0-7) and entries 8 and 9 are ignored; an empty list loads nothing.
    	while (i < permissions.size() / 4)
    	{
    		j = 0;
    		while (j < 4 && i * 4 + j < permissions.size())
    		{
        		prevRoleId = roleId;
            	perm = (Permissions)permissions.get(i * 4 + j);
            	// Each entry overwrites the role id, so the id and name stored after the group
            	// come from its fourth entry; all four entries of a group should share one role.
            	roleId = perm.getId();
            	permTypeId=perm.getActionId();
            	
            	// An action id outside the four constants leaves every flag unchanged.
            	switch (permTypeId)
            	{
	            	case OperatorRoleAction.ADMINISTER:
	            		administer = perm.getAllowed();
	            		break;
	            	case OperatorRoleAction.UPDATE:
	            		update = perm.getAllowed();
	            		break;
	            	case OperatorRoleAction.POST:
	            		post = perm.getAllowed();
	            		break;
	            	case OperatorRoleAction.VIEW:
	            		view = perm.getAllowed();
	            		break;
            	}
    			j++;
    		}
        	// Example: a group for role id 3 with allowed flags administer false, post false,
        	// update true and view true stores name and action map under key 3; a later group with
        	// the same id replaces both.
        	Integer roleInt = new Integer(roleId);
        	roleName = perm.getRoleName();
        	roleTypeToNameMap.put(roleInt, roleName);
            roleToActions.put(roleInt, createPermissions(administer,post,update,view));
    		i++;
    	}
    }

    private OperatorRole()
    {
        int role=1;
    }

    public static OperatorRole getInstance()
    {
        return INSTANCE;
    }


    /**
     * Unknown types, including any type looked up before initialize, give NO_ROLE.
     */
    public String getName(int role)
    {
        String roleName=NO_ROLE;
        Integer roleType=new Integer(role);
        if(roleTypeToNameMap.containsKey(roleType))
            roleName=roleTypeToNameMap.get(roleType).toString();
        return roleName;
    }

    /**
     * Linear scan of the loaded names; a name not found, or a null name, gives NO_TYPE.
     */
    public int getType(String role)
    {
        int roleType=NO_TYPE;
        Iterator iter=roleTypeToNameMap.entrySet().iterator();
        while(iter.hasNext())
        {
            Map.Entry mapEntry=(Map.Entry)iter.next();
            String roleName=mapEntry.getValue().toString();
            if(roleName.equals(role))
            {
                roleType=((Integer)mapEntry.getKey()).intValue();
                break;
            }
        }
        return roleType;
    }

    /**
     * Returns a copy of allRoles without the roles that outrank exclude. Example: if exclude has
     * type UPDATE_OPERATOR, roles of type ADMIN and PRIMARY_OPERATOR are removed, while exclude
     * itself, lower roles and unknown names stay.
     */
    public Vector getOperatorRoleNames(String exclude,Vector allRoles)
    {
        Vector result=new Vector();
        // Works on a copy so the caller's Vector is left unchanged.
        Vector temp=new Vector(allRoles);
        int numRoles=temp.size();
        for(int i=0;i<numRoles;i++)
        {
            String role=temp.get(i).toString();
            if(hasHigherRank(role,exclude)){
                result.add(role);
            }
        }
        int len = result.size();
        for(int i=0;i<len;i++){
            temp.remove(result.get(i).toString());
        }
        return temp;
    }

    public boolean hasHigherRank(String role1,String role2)
    {
        boolean result=false;
        // Example: a PRIMARY_OPERATOR name against a VIEW_OPERATOR name gives true, and the
        // reverse gives false; two equal roles give false.
        int roleType1=getType(role1);
        int roleType2=getType(role2);
        // An unknown name on either side means neither role outranks the other.
        if(roleType1==NO_TYPE || roleType2==NO_TYPE)
            result=false;
        else{
            // each known role outranks every role other than itself and
            // the roles listed before it
            if (roleType1 == ADMIN){
                if (!(roleType2 == ADMIN)){
                    result = true;
                }
            }
            else if (roleType1 == PRIMARY_OPERATOR){
                if (!(roleType2 == ADMIN)) {
                    if (!(roleType2 == PRIMARY_OPERATOR)) {
                        result = true;
                    }
                }
            }
            else if (roleType1 == UPDATE_OPERATOR){
                if (!(roleType2 == ADMIN)){
                    if (!(roleType2 == PRIMARY_OPERATOR)){
                        if (!(roleType2 == UPDATE_OPERATOR)){
                            result = true;
                        }
                    }
                }
            }
            else if (roleType1 == VIEW_OPERATOR){
                if (!(roleType2 == ADMIN)){
                    if (!(roleType2 == PRIMARY_OPERATOR)){
                        if (!(roleType2 == UPDATE_OPERATOR)){
                            if (!(roleType2 == VIEW_OPERATOR)){
                                result = true;
                            }
                        }
                    }
                }
            }
            else if (roleType1 == TEMP_CONF_OPERATOR){
                if (!(roleType2 == ADMIN)){
                    if (!(roleType2 == PRIMARY_OPERATOR)){
                        if (!(roleType2 == UPDATE_OPERATOR)){
                            if (!(roleType2 == VIEW_OPERATOR)){
                                if (!(roleType2 == TEMP_CONF_OPERATOR)){
                                    result = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }


    /**
     *  Does the given role have the permission required for the given action?
     */
    public boolean hasPermission(int role,int action)
    {
        // An unknown role, or an action missing from its map, is denied.
        boolean result=false;
        Integer roleType=new Integer(role);
        if(roleToActions.containsKey(roleType))
        {
            HashMap actionMap=(HashMap)roleToActions.get(roleType);
            Integer actionType=new Integer(action);
            if(actionMap.containsKey(actionType))
                result=((Boolean)actionMap.get(actionType)).booleanValue();
        }
        return result;
    }


    /**
     *  Create a Map from Operator Role Action to a permission value.  This
     *  simple implementation assumes that there are four Operator Role Actions
     *  and that they are numbered starting at 1 and incrementing by 1.
     */
    private static HashMap createPermissions(boolean administer,boolean post,boolean update,boolean view)
    {
        // Keys are the OperatorRoleAction constants, which hasPermission looks up as Integer
        // objects.
        HashMap map=new HashMap();
        map.put(new Integer(OperatorRoleAction.ADMINISTER),new Boolean(administer));
        map.put(new Integer(OperatorRoleAction.POST),new Boolean(post));
        map.put(new Integer(OperatorRoleAction.UPDATE),new Boolean(update));
        map.put(new Integer(OperatorRoleAction.VIEW),new Boolean(view));
        return map;
    }
}
