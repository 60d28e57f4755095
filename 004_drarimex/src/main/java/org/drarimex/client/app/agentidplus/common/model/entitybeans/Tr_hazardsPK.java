package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.io.Serializable;

/**
 * This class acts as an extension of the Tr_hazards table primary key class.
 * It is used to contain the multiple columns that the makeup the primary key for
 * this Tr_hazards entity. By design, this passes all key columns for a table,
 * normally including the IFK column from the 1- side of a 1->M relationship, for
 * proper setting of the create() argument type and customized finder naming conventions.
 *
 */
public class Tr_hazardsPK implements java.io.Serializable {

  //For Find Method
  public Tr_hazardsPK(Long nagentrec_id, String chazclass_name) {

    // Leaves chazdiv_name null, so this key cannot go through equals or hashCode without a
    // NullPointerException.
    this.nagentrec_id= nagentrec_id;
    this.chazclass_name=chazclass_name;
  }

  /**
   * Public constructor to initialize the key
   *
   */
  public Tr_hazardsPK(Long nagentrec_id, String chazclass_name, String chazdiv_name) {
    this.nagentrec_id = nagentrec_id;
    this.chazclass_name = chazclass_name;
    this.chazdiv_name = chazdiv_name;
  }

  /**
   * Default constructor
   */
  public Tr_hazardsPK() {
  }

  // Public Attributes: NOTE: consider using accessors instead
  public Long nagentrec_id;
  public String chazclass_name;
  public String chazdiv_name;

  /**
   * This method compares the values of two keys to determine if they are the same
   * @param obj The primary key being compared to this 'this' key
   * @return True if the keys are the same, otherwise false
   */
  public boolean equals(Object obj) {

    if (obj instanceof Tr_hazardsPK) {
      Tr_hazardsPK pk = (Tr_hazardsPK) obj;

        // The fields of both keys are dereferenced, so a null field on either side throws rather
        // than returning false.
        return (pk.nagentrec_id.equals(nagentrec_id) &&
              pk.chazclass_name.equals(chazclass_name)&&
              pk.chazdiv_name.equals(chazdiv_name)

          );
    } else {
        return false;
    }
  }

  /**
   * This method creates a hash code for this key
   * @return Returns a hashcode for this key
   */
  public int hashCode() {

      // Addition ignores which field holds which text. Class "A" with division "B" and class "B"
      // with division "A" both give 65 + 66 plus the id hash.
      return chazclass_name.hashCode() +
              chazdiv_name.hashCode() + nagentrec_id.hashCode();
  }
}
