package org.drarimex.client.service.registration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.drarimex.client.component.common.CountryRecord;
import org.drarimex.client.service.common.Address;
import org.drarimex.client.service.common.ContactInfo;
import org.drarimex.client.service.common.Person;
import org.drarimex.common.service.admin.AppGroupRolePermissions;

/**
 *  This operator object stores information about an operator.  The Name
 *  is built as "last name, first name middle name".
 */
public class CMISOperator implements Comparable,Serializable
{
    /**
     * Sentinel ID of an operator not yet stored; setOperatorID only takes effect while the current
     * ID equals this value.
     */
    public static final long NEW_OPERATOR_ID=-1;

    private long operatorID=NEW_OPERATOR_ID,contactID=-1,positionID=-1,orgID=-1,cogID;
    private String loginID,password,readablePassword=null;
    private Person person=new Person("","","","","");
    private String org,title;
    private Address address=new Address("","","","","",new CountryRecord("United States"));
    private ArrayList contactInfoList=new ArrayList();
    private ArrayList permissionData = new ArrayList();
    private boolean cogPOC,activated;
    private OperatorPermissions permissions;


    public CMISOperator(long operatorID,long cogID,String loginID,String password,
            Person person,boolean cogPOC,boolean activated)
    {
        this.operatorID=operatorID;
        this.cogID=cogID;
        this.loginID=loginID;
        this.password=password;
        this.person=person;
        this.cogPOC=cogPOC;
        this.activated=activated;
    }


    public CMISOperator()
    {
    }


    /**
     *  Get the operator ID
     */
    public long getOperatorID()
    {
        return operatorID;
    }


    /**
     *  Set the operator ID; only a new operator's ID can be changed
     */
    public void setOperatorID(long operatorID)
    {
        // The ID can be assigned only once; after it leaves NEW_OPERATOR_ID, later calls change
        // nothing.
        if(this.operatorID==NEW_OPERATOR_ID)
            this.operatorID=operatorID;
    }


    /**
     *  Get the contact ID
     */
    public long getContactID()
    {
        return contactID;
    }


    /**
     *  Set the contact ID
     */
    public void setContactID(long contactID)
    {
        this.contactID=contactID;
    }


    /**
     *  Get the position ID
     */
    public long getPositionID()
    {
        return positionID;
    }


    /**
     *  Set the position ID
     */
    public void setPositionID(long positionID)
    {
        this.positionID=positionID;
    }


    /**
     *  Get the organization ID
     */
    public long getOrgID()
    {
        return orgID;
    }


    /**
     *  Set the organization ID
     */
    public void setOrgID(long orgID)
    {
        this.orgID=orgID;
    }


    /**
     *  Get the COG ID
     */
    public long getCOGID()
    {
        return cogID;
    }


    /**
     *  Set the COG ID
     */
    public void setCOGID(long cogID)
    {
        this.cogID=cogID;
    }


    /**
     *  Get the login ID
     */
    public String getLoginID()
    {
        return loginID;
    }


    /**
     *  Set the login ID
     */
    public void setLoginID(String loginID)
    {
        this.loginID=loginID;
    }


    /**
     *  Get the password
     */
    public String getPassword()
    {
        return password;
    }


    /**
     *  Set the password
     */
    public void setPassword(String password)
    {
        this.password=password;
    }


    /**
     *  Get the readable password
     */
    public String getReadablePassword()
    {
        return readablePassword;
    }


    /**
     *  Set the readable password
     */
    public void setReadablePassword(String readablePassword)
    {
        this.readablePassword=readablePassword;
    }


    /**
     *  Get the person record
     */
    public Person getPerson()
    {
        return person;
    }


    /**
     *  Set the person record
     */
    public void setPerson(Person person)
    {
        this.person=person;
    }


    /**
     *  Get the constructed name
     */
    public String getName()
    {
        // Last, First Middle
        String lastFirst=person.getLastName()+", "+person.getFirstName();
        // A null middle name is left out, giving "Last, First"; an empty one still adds a trailing
        // space. A null person makes this throw.
        String middle=person.getMiddleName();
        if(middle!=null)
            lastFirst += " "+middle;
        return lastFirst;
    }


    /**
     *  Get the organization name
     */
    public String getOrg()
    {
        return org;
    }


    /**
     *  Set the organization name
     */
    public void setOrg(String org)
    {
        this.org=org;
    }


    /**
     *  Get the job title
     */
    public String getTitle()
    {
        return title;
    }


    /**
     *  Set the job title
     */
    public void setTitle(String title)
    {
        this.title=title;
    }


    /**
     *  Get the contact address
     */
    public Address getAddress()
    {
        return address;
    }


    /**
     *  Set the contact address
     */
    public void setAddress(Address address)
    {
        this.address=address;
    }


    /**
     *  Set the contact information list
     */
    public void setContactInfoList(ArrayList contactInfoList)
    {
        // The list is stored as given, not copied, so later changes by the caller show through; a
        // null list makes getNumContactInfo throw.
        this.contactInfoList=contactInfoList;
    }


    /**
     *  Get the number of contact information elements
     */
    public int getNumContactInfo()
    {
        return contactInfoList.size();
    }


    /**
     *  Get the contact information element
     */
    public ContactInfo getContactInfo(int index)
    {
        ContactInfo ci=null;
        // An out-of-range index returns null rather than throwing.
        if(index>-1 && index<getNumContactInfo())
            ci = (ContactInfo) contactInfoList.get(index);
        return ci;
    }


    /**
     *  Is the operator the contact for the COG?
     */
    public boolean isCOGPOC()
    {
        return cogPOC;
    }


    /**
     *  Set whether the operator is the contact for the COG
     */
    public void setCOGPOC(boolean cogPOC)
    {
        this.cogPOC=cogPOC;
    }


    /**
     *  Is the operator activated?
     */
    public boolean isActivated()
    {
        return activated;
    }


    /**
     *  Set whether the operator is activated
     */
    public void setActivated(boolean activated)
    {
        this.activated=activated;
    }


    /**
     *  Does the operator have permission to perform the given action for
     *  the given application group?
     */
    public boolean hasPermission(int action,int appGroup)
    {
        // With no permissions object (setPermissions not yet called), every check is denied.
        boolean result=false;
        if(permissions!=null)
            result=permissions.hasPermission(action,appGroup);
        return result;
    }

    public boolean hasPermission(int action,String appGroup)
    {
        boolean result=false;
        if(permissions != null)
            result = permissions.hasPermission(action,appGroup);
        return result;
    }

    /**
     *  Set permission to perform the given action for the given application group
     */
    public void setPermission(int appGroup,int role)
    {
        // Silently does nothing until setPermissions has created the permissions object.
        if(permissions!=null)
            permissions.setPermission(appGroup,role);
    }


    /**
     *  Create the default operator permissions if none exist yet.
     */
    public synchronized void setPermissions()
    {
        // Lazily creates the defaults once; an existing permissions object, including any changes
        // made to it, is kept. Synchronized so two threads cannot each create one.
        if(permissions==null){
            //call operator permissions default constructor
            permissions=new OperatorPermissions();
        }
    }

    /**
     *  Get operator permissions.
     */
    public OperatorPermissions getPermissions(){
        return permissions;
    }


    public void setPermissionData(ArrayList permissionData){
        this.permissionData = permissionData;
    }


    public ArrayList getPermissionData(){
        return permissionData;
    }


    /**
     *  Get the role for the given application group
     */
    public int getPermission(int appGroup)
    {
        // -1 has the same value as OperatorRole.NO_TYPE, so callers see one "no role" value
        // whether or not permissions exist.
        int result=-1;
        if(permissions!=null)
            result=permissions.getPermission(appGroup);
        return result;
    }

    /**
     *  Get the role for the given application group from the permission data,
     *  or 0 if there is none.
     */
    public int getAppGroupToRole(int appGroup){
        // Reads the separate permissionData list, not the permissions map, so the two can
        // disagree. The first entry for the group wins; a null list or no match gives 0. Every
        // element must be an AppGroupRolePermissions or the cast throws.
        if (permissionData != null){
            Iterator it = permissionData.iterator();
            while (it.hasNext()) {
                AppGroupRolePermissions arp = (AppGroupRolePermissions) it.next();
                if(arp.getAppGroupId() == appGroup){
                    return arp.getRoleId();
                }
            }
        }
        return 0;
    }


    /**
     *  Get the role for the given application group
     */
    public int getPermission(String appGroup)
    {
        int result=-1;
        if(permissions!=null)
            result=permissions.getPermission(appGroup);
        return result;
    }


    /**
     *  Does the operator have sensitive data access for the given application group?
     */
    public boolean hasSensitiveDataAccess(int appGroup)
    {
        boolean result=false;
        if(permissions!=null)
            result=permissions.hasSensitiveDataAccess(appGroup);
        return result;
    }

    /**
     *  Does the operator have sensitive data access for the given application group?
     */
    public boolean getAppGroupToAccess(int appGroup)
    {
        // Same lookup rules as getAppGroupToRole: first matching entry wins, and a null list or no
        // match gives false.
        if (permissionData != null){
            Iterator it = permissionData.iterator();
            while (it.hasNext()) {
                AppGroupRolePermissions arp = (AppGroupRolePermissions) it.next();
                if(arp.getAppGroupId() == appGroup){
                    return arp.getSensitiveDataAccess();
                }
            }
        }
        return false;
    }


    /**
     *  Does the operator have sensitive data access for the given application group?
     */
    public boolean hasSensitiveDataAccess(String appGroup)
    {
        boolean result=false;
        if(permissions != null)
            result = permissions.hasSensitiveDataAccess(appGroup);
        return result;
    }

    /**
     *  Set sensitive data access for the given application group
     */
    public void setSensitiveDataAccess(int appGroup,boolean access)
    {
        if(permissions!=null)
            permissions.setSensitiveDataAccess(appGroup,access);
    }


    /**
     *  Set sensitive data access for the given application group
     */
    public void setSensitiveDataAccess(String appGroup,boolean access)
    {
        if(permissions!=null)
            permissions.setSensitiveDataAccess(appGroup,access);
    }


    /**
     *  String representation for debug.
     */
    public String toString()
    {
        return getOperatorID()+" | "+getLoginID()+" | "+getCOGID();
    }


    /**
     *  Display string for GUIs.
     */
    public String displayString()
    {
        // For example, COG ID 7, login "ops1" and ID 42 give "Operator (login=7/ops1, id=42)".
        StringBuffer sb=new StringBuffer("Operator (");
        sb.append("login="+getCOGID()+"/"+getLoginID());
        sb.append(", id="+getOperatorID()+")");
        return sb.toString();
    }


    /**
     *  Does the given object equal this one?
     */
    public boolean equals(Object o)
    {
        boolean result=false;
        // Equality rests on the operator ID alone; two objects with different names but the same
        // ID are equal.
        if(o instanceof CMISOperator)
        {
            CMISOperator operator=(CMISOperator)o;
            result=(operator.getOperatorID()==operatorID);
        }
        return result;
    }


    public int hashCode()
    {
        // Folds the 64-bit ID into an int in the same way Long.hashCode does, so equal IDs always
        // give equal hashes.
        return (int)(operatorID^(operatorID>>>32));
    }


    /**
     *  Compare this object to another.
     */
    public int compareTo(Object o)
    {
        // Orders by constructed name, then by ID. An object that is not a CMISOperator compares as
        // equal.
        int result=0;
        if(o instanceof CMISOperator)
        {
            CMISOperator operator=(CMISOperator)o;
            // Same ID skips the name comparison, so compareTo returns 0 exactly when equals is
            // true.
            if(operator.getOperatorID()!=this.getOperatorID())
                result=getName().compareTo(operator.getName());
            if(result==0)
            {
                long id=this.getOperatorID()-operator.getOperatorID();
                if(id>0)
                    result=1;
                else if(id<0)
                    result=-1;
            }
        }
        return result;
    }


    public void copyFrom(CMISOperator o)
    {
        // Shallow copy: person, address, both lists and the permissions object become shared with
        // the source, so changes through either operator show in both. The ID is copied directly,
        // without the setOperatorID guard.
        operatorID = o.operatorID;
        contactID = o.contactID;
        positionID = o.positionID;
        orgID = o.orgID;
        cogID = o.cogID;
        loginID = o.loginID;
        password = o.password;
        readablePassword = o.readablePassword;
        person = o.person;
        org = o.org;
        title = o.title;
        address = o.address;
        contactInfoList = o.contactInfoList;
        cogPOC = o.cogPOC;
        activated = o.activated;
        permissions = o.permissions;
        permissionData = o.permissionData;
    }
    public ArrayList getContactInfoList(){ return contactInfoList; }
}
