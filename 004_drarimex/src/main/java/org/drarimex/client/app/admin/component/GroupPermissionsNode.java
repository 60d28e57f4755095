package org.drarimex.client.app.admin.component;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.drarimex.client.service.registration.AppGroup;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.client.service.registration.OperatorRole;

/** GroupPermissionsNode
 * A node in a JTree representing a group and the operator's permission for the group.
 */
public class GroupPermissionsNode extends DefaultMutableTreeNode
{
    /**
     * These names are the event property names sent to both listener sets, so listeners must
     * compare against these constants.
     */
    public static final String OPERATOR_ROLE_PROPERTY = "operatorRole";
    public static final String SENSITIVE_DATA_ACCESS_PROPERTY = "hasSensitiveDataAccess";

    /** Group Type **/
    private int groupType;

    /** Group name **/
    private String group;

    /** List of allowable operator roles **/
    Vector operatorRoleNames;

    /** Operator role **/
    private String operatorRole;

    /** Operator role change notification **/
    private PropertyChangeSupport operatorRoleValueChangeSupport = new PropertyChangeSupport(this);

    /** Has sensitive data access permission **/
    private boolean hasSensitiveDataAccess = false;

    /** Should show sensitive data access permission **/
    private boolean showSensitiveDataAccess = false;

    /** Node value change notification **/
    private PropertyChangeSupport nodeValueChangeSupport = new PropertyChangeSupport(this);

    /**
     * Constructor
     */
    public GroupPermissionsNode(int groupType, String group)
    {
        // The role list and default role both come from AppGroup for this group type.
        // showSensitiveDataAccess stays false.
        this.groupType = groupType;
        this.group = group;

        AppGroup appGroup = AppGroup.getInstance();

        operatorRoleNames = appGroup.getOperatorRoleNames(groupType);
        operatorRole = appGroup.getDefaultOperatorRoleName(groupType);
    }


    /**
     * Constructor
     */
    public GroupPermissionsNode(int groupType, String group, boolean hasSensitiveDataAccess)
    {
        // Goes through the setter so that showSensitiveDataAccess becomes true. No listeners can
        // be registered yet, so the event reaches nobody.
        this(groupType, group);
        setSensitiveDataAccess(hasSensitiveDataAccess);
    }


    /**
     * Constructor
     */
    public GroupPermissionsNode(int groupType, String group, Vector operatorRoleNames, String operatorRole)
    {
        this.groupType = groupType;
        this.group = group;
        this.operatorRoleNames = operatorRoleNames;

        AppGroup appGroup = AppGroup.getInstance();

        // A role that OperatorRole does not know (getType gives -1) falls back to the group's
        // default. The supplied list is kept as given, even if it lacks the chosen role.
        if (OperatorRole.getInstance().getType(operatorRole) != -1)
        {
            this.operatorRole = operatorRole;
        }
        else
        {
            this.operatorRole = appGroup.getDefaultOperatorRoleName(groupType);
        }
    }


    /**
     * Constructor
     */
    public GroupPermissionsNode(int groupType, String group, Vector operatorRoleNames,
        String operatorRole, boolean hasSensitiveDataAccess)
    {
        this(groupType, group, operatorRoleNames, operatorRole);
        setSensitiveDataAccess(hasSensitiveDataAccess);
    }


    /**
     * Add an operator role value change listener
     */
    public void addOperatorRoleValueChangeListener(PropertyChangeListener listener)
    {
        operatorRoleValueChangeSupport.addPropertyChangeListener(listener);
    }


    /**
     * Remove an operator role value change listener
     */
    public void removeOperatorRoleValueChangeListener(PropertyChangeListener listener)
    {
        operatorRoleValueChangeSupport.removePropertyChangeListener(listener);
    }


    /**
     * Add a node value change listener
     */
    public void addNodeValueChangeListener(PropertyChangeListener listener)
    {
        nodeValueChangeSupport.addPropertyChangeListener(listener);
    }


    /**
     * Remove a node value change listener
     */
    public void removeNodeValueChangeListener(PropertyChangeListener listener)
    {
        nodeValueChangeSupport.removePropertyChangeListener(listener);
    }


    /**
     * Get group type
     */
    public int getGroupType()
    {
        return groupType;
    }


    /**
     * Get group name
     */
    public String getGroup()
    {
        return group;
    }


    /**
     * Get list of operator role names
     */
    public Vector getOperatorRoleNames()
    {
        return operatorRoleNames;
    }


    /**
     * Set list of operator role names
     */
    public void setOperatorRoleNames(Vector operatorRoleNames)
    {
        this.operatorRoleNames = operatorRoleNames;
    }


    /**
     * Get operator role
     */
    public String getOperatorRole()
    {
        return operatorRole;
    }


    /**
     * Set operator role
     */
    public void setOperatorRole(String operatorRole)
    {
        // An unknown role name is ignored: no change and no event.
        if (OperatorRole.getInstance().getType(operatorRole) != -1)
        {
            // The old value is captured before assignment so that both listener sets receive old
            // and new values.
            String previousOperatorRole = this.operatorRole;
            this.operatorRole = operatorRole;

            //Only fire event if the role actually changed
            if (operatorRole.compareTo(previousOperatorRole) != 0)
            {
                //Notify the operator role value change listeners
                operatorRoleValueChangeSupport.firePropertyChange(OPERATOR_ROLE_PROPERTY, previousOperatorRole, operatorRole);

                //Notify the node value change listeners
                nodeValueChangeSupport.firePropertyChange(OPERATOR_ROLE_PROPERTY, previousOperatorRole, operatorRole);
            }
        }
    }


    /**
     * Reset operator role
     */
    public void resetOperatorRole(String operatorRole)
    {
        // Uses the same validation as setOperatorRole but fires no events, so the value changes
        // without notifying listeners.
        if (OperatorRole.getInstance().getType(operatorRole) != -1)
        {
            this.operatorRole = operatorRole;
        }
    }


    /**
     * Determine if the operator has sensitive data access permission
     */
    public boolean hasSensitiveDataAccess()
    {
        return hasSensitiveDataAccess;
    }


    /**
     * Set the operator's sensitive data access permission
     */
    public void setSensitiveDataAccess(boolean hasSensitiveDataAccess)
    {
        // Any call, even with an unchanged value, permanently sets showSensitiveDataAccess to
        // true. An event fires only when the flag actually flips.
        boolean previousSensitiveDataAccess = this.hasSensitiveDataAccess;
        this.hasSensitiveDataAccess = hasSensitiveDataAccess;
        showSensitiveDataAccess = true;

        //Only fire event if sensitive data access setting actually changed
        if (hasSensitiveDataAccess != previousSensitiveDataAccess)
        {
            //Notify the node value change listeners
            nodeValueChangeSupport.firePropertyChange(SENSITIVE_DATA_ACCESS_PROPERTY, previousSensitiveDataAccess, hasSensitiveDataAccess);
        }
    }


    /**
     *  Determine if the node should display the sensitive data access permission
     */
    public boolean showSensitiveDataAccess()
    {
        return showSensitiveDataAccess;
    }


    /**
     * Get the children for this group tree node
     */
    public GroupPermissionsNode[] getChildren(GroupPermissionsNode node, CMISOperator operator)
    {
        // Builds children for the node argument, not this one. Each call appends a fresh set to
        // that node and returns them in sub-group index order.
        AppGroup appGroup = AppGroup.getInstance();
        OperatorRole operatorRole = OperatorRole.getInstance();

        int groupType = node.getGroupType();
        int numGroups = appGroup.getNumSubGroups(groupType);

        GroupPermissionsNode[] nodes = new GroupPermissionsNode[numGroups];
        String nodeName;
        int nodeType;
        GroupPermissionsNode childNode;
        Vector nodeOperatorRoleNames;
        String nodeOperatorRole;
        // Stays false when operator is null.
        boolean hasSensitiveDataAccess = false;

        for (int x = 0; x < numGroups; x++)
        {
            nodeType = appGroup.getSubGroupType(groupType, x);
            nodeName = appGroup.getName(nodeType);

            //Determine node's operator role name
            nodeOperatorRoleNames = operatorRole.getOperatorRoleNames(appGroup.getDefaultOperatorRoleName(groupType), appGroup.getOperatorRoleNames(nodeType));
            nodeOperatorRole = appGroup.getDefaultOperatorRoleName(nodeType);

            //If operator exists, determine the operator's permissions for the node
            if (operator != null)
            {
                // With an operator, the child's allowed roles are derived from the operator's
                // permission on the parent group instead of the parent's default role. The child's
                // role is the operator's own permission on that child.
                nodeOperatorRoleNames = operatorRole.getOperatorRoleNames(operatorRole.getName(operator.getPermission(groupType)), appGroup.getOperatorRoleNames(nodeType));
                nodeOperatorRole = operatorRole.getName(operator.getPermission(nodeType));
                hasSensitiveDataAccess = operator.hasSensitiveDataAccess(nodeType);
            }

            //Create child node to add to parent
            if (appGroup.maintainsSensitivePermission(nodeType))
            {
                // Only groups that keep a sensitive permission use this constructor, which also
                // turns on showSensitiveDataAccess.
                childNode = new GroupPermissionsNode(nodeType, nodeName, nodeOperatorRoleNames, nodeOperatorRole, hasSensitiveDataAccess);
            }
            else
            {
                childNode = new GroupPermissionsNode(nodeType, nodeName, nodeOperatorRoleNames, nodeOperatorRole);
            }

            node.add(childNode);
            nodes[x] = childNode;
        }

        return nodes;
    }


    /**
     * Get a string to represent this tree node
     */
    public String toString()
    {
        // HTML so the tree renderer shows the role in bold. The group and role text are inserted
        // into the markup as-is.
        String text = "<html>\n <font face=\"arial\" size=\"2\">\n" + group + " - " + "<b>" + operatorRole + "</b>";

        if (hasSensitiveDataAccess)
        {
            text += " - Sensitive Data Access";
        }

        text += "\n </font>\n </html>\n";

        return text;
    }
}
