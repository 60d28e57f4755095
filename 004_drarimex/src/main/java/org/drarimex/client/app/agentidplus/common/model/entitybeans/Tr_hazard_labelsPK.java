package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.io.Serializable;

/**
 * This class acts as an extension of the Tr_hazard_labels table primary key class.
 * It is used to contain the multiple columns that the makeup the primary key for
 * this Tr_hazard_labels entity. By design, this passes all key columns for a table,
 * normally including the IFK column from the 1- side of a 1->M relationship, for
 * proper setting of the create() argument type and customized finder naming conventions.
 *
 */
public class Tr_hazard_labelsPK implements java.io.Serializable {

  /**
   * Public constructor to initialize the key
   *
   */
  public Tr_hazard_labelsPK(String chazlabel_type, Long nagentrec_id, String chazlabtype_rating_type,
                            String chazlabtype_rating_code) {
    // All four fields take part in equals and hashCode; a null field is treated as a value.
    this.chazlabel_type = chazlabel_type;
    this.nagentrec_id = nagentrec_id;

    this.chazlabtype_rating_type = chazlabtype_rating_type;
    this.chazlabtype_rating_code = chazlabtype_rating_code;
  }

  //for find method
  public Tr_hazard_labelsPK(String chazlabel_type,Long nagentrec_id) {
      // This form leaves both rating fields null; equals and hashCode treat them as null values.
      this.chazlabel_type=chazlabel_type;
      this.nagentrec_id=nagentrec_id;
  }

  /**
   * Default constructor
   */
  public Tr_hazard_labelsPK() {
  }

  // Public Attributes: NOTE: consider using accessors instead
  public String chazlabel_type;
  public Long nagentrec_id;

  public String chazlabtype_rating_code;
  public String chazlabtype_rating_type;

  /**
   * This method compares the values of two keys to determine if they are the same
   * @param obj The primary key being compared to this 'this' key
   * @return True if the keys are the same, otherwise false
   */
  public boolean equals(Object obj) {

    if (obj instanceof Tr_hazard_labelsPK) {
      Tr_hazard_labelsPK pk = (Tr_hazard_labelsPK) obj;
      // Fields are compared null-safely; two null fields count as equal.
      return (same(pk.chazlabel_type, chazlabel_type) &&
              same(pk.nagentrec_id, nagentrec_id) &&
              same(pk.chazlabtype_rating_type, chazlabtype_rating_type) &&
              same(pk.chazlabtype_rating_code, chazlabtype_rating_code));
    } else {
      return false;
    }
  }

  /**
   * This method creates a hash code for this key
   * @return Returns a hashcode for this key
   */
  public int hashCode() {
    // The sum ignores which field holds which text. Rating code "A" with type "B" hashes the same
    // as code "B" with type "A" (65 + 66 both ways), and overflow wraps.
    return hash(chazlabel_type) + hash(chazlabtype_rating_code)
        + hash(chazlabtype_rating_type) + hash(nagentrec_id);
  }

  private static boolean same(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }

  private static int hash(Object o) {
    return o == null ? 0 : o.hashCode();
  }
}
