/*
 * Serializable organization record whose constructor sets only the id, COG id and name, the only
 * three with getters. The other fields are package-private and stay at 0 or null unless code in
 * this package sets them.
 */
package org.drarimex.common.service.admin;

import java.io.Serializable;

public class Organization implements Serializable {
  long    id;
  long    cogId;
  String  name;
  String  description;
  long    orgTypeId;
  long    orgTypeCogSourceId;
  long    orgCategoryId;
  long    orgCatCogSourceId;

  public Organization(long id, long cogId, String name) {
    this.id = id;
    this.cogId = cogId;
    this.name = name;
  }

  public long getId() {
    return id;
  }

  public long getCogId() {
    return cogId;
  }

  public String getName() {
    return name;
  }
}
