/*
 * Serializable holder that pairs an application group (id, name, parent id and whether it may
 * maintain sensitive permissions) with a role id and name. Its fields are set and read through
 * plain setters and getters with no checks.
 */
package org.drarimex.common.service.admin;

import java.io.Serializable;

public class AppGroupRole implements Serializable {
  private int             appGroupId;
  private String          appGroupName;
  private int             parentId;
  private boolean         maintainSensitivePermission;
  private int             roleId;
  private String          roleName;

  //-----------------------------------------------------------------
  // setters
  //-----------------------------------------------------------------

  public void setAppGroupId(int appGroupId) {
    this.appGroupId = appGroupId;
  }

  public void setAppGroupName(String appGroupName) {
    this.appGroupName = appGroupName;
  }

  /**
   * The flag is read back with getMaintainSensitivePermission rather than an is-prefixed getter,
   * and it is false until set.
   */
  public void setMaintainSensitivePermission(boolean isMaintainSensitive) {
    this.maintainSensitivePermission = isMaintainSensitive;
  }

  public void setParentId(int parentId) {
    this.parentId = parentId;
  }

  public void setRoleId(int roleId) {
    this.roleId = roleId;
  }

  public void setRoleName(String roleName) {
    this.roleName = roleName;
  }

  //-----------------------------------------------------------------
  // getters
  //-----------------------------------------------------------------

  public int getAppGroupId() {
    return this.appGroupId;
  }

  public String getAppGroupName() {
    return this.appGroupName;
  }

  public int getParentId() {
    return this.parentId;
  }

  public boolean getMaintainSensitivePermission() {
    return this.maintainSensitivePermission;
  }

  public int getRoleId() {
    return roleId;
  }

  public String getRoleName() {
    return roleName;
  }
}
