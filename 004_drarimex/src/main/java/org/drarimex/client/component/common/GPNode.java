package org.drarimex.client.component.common;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.drarimex.client.app.admin.ButtonRole;
import org.drarimex.client.service.registration.OperatorRole;

/**
 * GPNode works with GPModel to provide data for an application group node
 * and its child nodes.
 */
public class GPNode extends DefaultMutableTreeNode {

  JTreeTable.ButtonRoleCellEditor brce = null;
  AppGroupElement appGroup;
  /**
   * Kept apart from the children of DefaultMutableTreeNode. GPModel reads this array, which stays
   * null until setChildren is called.
   */
  Object[] children;
  ButtonRole[] bra = new ButtonRole[5];
  public static final String OPERATOR_ROLE_PROPERTY = "operatorRole";
  public static final String SENSITIVE_DATA_ACCESS_PROPERTY = "hasSensitiveDataAccess";
  /**
   * Operator role listeners hear only role changes. Node listeners hear both role and sensitive
   * data access changes.
   */
  private PropertyChangeSupport operatorRoleValueChangeSupport = new PropertyChangeSupport(this);
  private PropertyChangeSupport nodeValueChangeSupport = new PropertyChangeSupport(this);


  public GPNode (AppGroupElement appGroup) {
  	this.appGroup=appGroup;
  }

  public void setChildren (GPNode []children) {
    // Copies the element references into a new array, so later changes to the passed array do not
    // reach this node.
    this.children = new Object[children.length] ;
    for (int i = 0; i < children.length; i++) {
      this.children[i] = children[i];
    }
  }

  public String toString () {
    return appGroup.getAppGroupName ();
  }

  /**
   * Returns the underlying AppGroupElement stored in this node. 
   * @return The underlying AppGroupElement stored in this node.
   */
  public AppGroupElement getAppGroup () {
    return appGroup;
  }
        
  protected Object[] getChildren() {
    return children;
  }        

  public void addOperatorRoleValueChangeListener (PropertyChangeListener listener) {
    operatorRoleValueChangeSupport.addPropertyChangeListener (listener);
  }

  public void removeOperatorRoleValueChangeListener (PropertyChangeListener listener) {
    operatorRoleValueChangeSupport.removePropertyChangeListener (listener);
  }

  public void addNodeValueChangeListener (PropertyChangeListener listener) {
    nodeValueChangeSupport.addPropertyChangeListener (listener);
  }

  public void removeNodeValueChangeListener (PropertyChangeListener listener) {
    nodeValueChangeSupport.removePropertyChangeListener (listener);
  }

  public int getGroupType () {
    return appGroup.getAppGroupType ();
  }

  public String getGroup () {
    return appGroup.getAppGroupName ();
  }

	/**
	 * Returns the Vector to hold operator roles.
	 * @return The Vector to hold operator roles.
	 */
  public Vector getOperatorRoleNames () {
    return appGroup.getRoles ().getRoles ();
  }
    
  public DataAccess getDataAccess () {
    return appGroup.getDataAccess();
  }

  /**
   * Sets the Vector to hold operator roles.
   * @param operatorRoleNames The Vector to hold operator roles.
   */
  public void setOperatorRoleNames (Vector operatorRoleNames) {
    getAppGroup ().getRoles ().setRoles (operatorRoleNames);
  }

  /**
   * Returns the selected operator role name.
   * @return The selected operator role name.
   */
  public String getOperatorRole () {
    return appGroup.getRoles ().getSelectedRole ();
  }

  /**
	 * Sets the selected operator role name.
	 * @param operatorRole The selected operator role name.
   */
  public void setOperatorRole (String operatorRole) {
		// -1 means OperatorRole does not know the name, and the call is then ignored without any
		// event.
		int type = OperatorRole.getInstance ().getType (operatorRole);

		if (type != -1) {
  		String _operatorRole = getOperatorRole ();
  		// The new role is stored before the events fire, so listeners already see it through
  		// getOperatorRole.
  		getAppGroup ().getRoles ().setSelectedRole (operatorRole);
			// do not inform the listeners if the role has not been changed
  		if (operatorRole.compareTo (_operatorRole) != 0) {
  			operatorRoleValueChangeSupport.firePropertyChange (GPNode.OPERATOR_ROLE_PROPERTY,_operatorRole,operatorRole);
  			nodeValueChangeSupport.firePropertyChange (GPNode.OPERATOR_ROLE_PROPERTY,_operatorRole,operatorRole);
  			// tell the cell editor explicitly that editing has stopped
  			if (brce != null)
    			brce.fireEditingStopped ();
  		}
		}
	}

	/**
	 * Sets the selected operator role name without notifying listeners.
	 * @param operatorRole The selected operator role name.
	 */
  public void resetOperatorRole(String operatorRole) {
		// Same name check as setOperatorRole, but no listener is told and the cell editor is not
		// stopped.
		int type = OperatorRole.getInstance ().getType (operatorRole);

		if (type != -1) {
  		getAppGroup ().getRoles ().setSelectedRole (operatorRole);
		}
  }
    
  /**
   * Returns the checked flag. showSensitiveDataAccess instead reports whether the group may have
   * the access at all.
   */
  public boolean hasSensitiveDataAccess () {
    return getDataAccess().isCheckedDataAccess();
  }

  public void setSensitiveDataAccess (boolean hasSensitiveDataAccess) {
    boolean _hasSensitiveDataAccess = getDataAccess().isCheckedDataAccess();    
    getDataAccess().setCheckedDataAccess (hasSensitiveDataAccess);
    // Only node listeners are told, and the old and new values arrive boxed as Boolean.
    if (hasSensitiveDataAccess != _hasSensitiveDataAccess) {
      nodeValueChangeSupport.firePropertyChange
      (SENSITIVE_DATA_ACCESS_PROPERTY, _hasSensitiveDataAccess, hasSensitiveDataAccess);
    }
  }
    
  public boolean showSensitiveDataAccess () {
    return appGroup.getDataAccess().hasSensitiveDataAccess();
  } 

  public void setButtonRoleComponent(JTreeTable.ButtonRoleCellEditor brce) {
    this.brce = brce;
  }

  public JTreeTable.ButtonRoleCellEditor getButtonRoleComponent() {
    return brce;
  }
}
