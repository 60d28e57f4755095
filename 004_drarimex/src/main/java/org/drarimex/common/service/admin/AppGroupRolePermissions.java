/*
 * Serializable record of one role in one application group and whether that role may access
 * sensitive data, with a multi-line toString.
 */
package org.drarimex.common.service.admin;

import java.io.Serializable;

public class AppGroupRolePermissions implements Serializable {
  private int     appGroupId;
  private int     roleId;
  private boolean sensitiveDataAccess;

  //-----------------------------------------------------------------
  // setters
  //-----------------------------------------------------------------

  public void setAppGroupId(int appGroupId) {
    this.appGroupId = appGroupId;
  }

  public void setRoleId(int roleId) {
    this.roleId = roleId;
  }

  /**
   * Takes an int: 0 gives false and any other value, negatives included, gives true. For example,
   * 2 is stored as true.
   */
  public void setSensitiveDataAccess(int sensitiveDataAccess) {
    if(sensitiveDataAccess == 0) {
      this.sensitiveDataAccess = false;
    } else {
      this.sensitiveDataAccess = true;
    }
  }

  //-----------------------------------------------------------------
  // getters
  //-----------------------------------------------------------------

  public int getAppGroupId() {
    return this.appGroupId;
  }

  public int getRoleId() {
    return roleId;
  }

  public boolean getSensitiveDataAccess() {
    return this.sensitiveDataAccess;
  }

  /**
   * A header line followed by one indented line per field, e.g. Group = 3, Role = 7, Sensitive
   * Data = true.
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer();

    buffer.append("App Group Role Permissions: ");
    buffer.append("\n    Group = " + appGroupId);
    buffer.append("\n    Role = " + roleId);
    buffer.append("\n    Sensitive Data = " + sensitiveDataAccess);

    return buffer.toString();
  }
}
