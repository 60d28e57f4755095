/*
 * Carries one agent record as a serializable bean: five text fields, three long fields, one array
 * for each of eleven kinds of nested bean, and two single nested beans, all reached through plain
 * getters and setters. equals and hashCode walk every field, including nested beans and every
 * array element, so their cost grows with the whole object graph. Both methods are synchronized
 * and keep per-instance guard fields. A call that re-enters on the same record while it is still
 * comparing or hashing therefore returns at once rather than recursing forever through nested
 * references that point back to it.
 */
package org.drarimex.interopserver.beans.agendId;

import java.io.Serializable;

public class SoapAgentRecord implements Serializable {
	private String cagentrec_category;
	private String cagentrec_common_name;
	private String cagentrec_pretreat_desc;
	private String cagenttype_desc;
	private String cagenttype_name;
	private long nagentrec_id;
	private long nagentrec_parent_id;
	private long nagentrec_rating;
	/**
	 * The array fields may be null or empty; equals treats those two cases as different, while
	 * hashCode adds nothing for either.
	 */
	private SoapAgentDecontaminant[] soapAgentDecontaminants;
	private SoapAgentEffect[] soapAgentEffects;
	private SoapAgentEvalAndTreat[] soapAgentEvalAndTreats;
	private SoapAgentHazardLabel[] soapAgentHazardLabels;
	private SoapAgentHazard[] soapAgentHazards;
	private SoapAgentIdentifier[] soapAgentIdentifiers;
	private SoapAgentProperty[] soapAgentProperties;
	/**
	 * Single nested beans, unlike the arrays, are compared and hashed directly through their own
	 * equals and hashCode.
	 */
	private SoapAgentReference soapAgentReference;
	private SoapAgentResponse[] soapAgentResponses;
	private SoapAgentSource soapAgentSource;
	private SoapAgentSymptom[] soapAgentSymptoms;
	private SoapAgentSynonym[] soapAgentSynonyms;
	private SoapAgentToxicity[] soapAgentToxicitys;
	/**
	 * Holds the argument of the equals call in progress on this record and is null otherwise;
	 * re-entrant calls read it as the cycle guard.
	 */
	private Object __equalsCalc = null;
	/**
	 * True only while hashCode is running on this record, so a nested call back into it returns 0
	 * instead of recursing.
	 */
	private boolean __hashCodeCalc = false;

	public String getCagentrec_category() {
		return cagentrec_category;
	}

	public void setCagentrec_category(String cagentrec_category) {
		this.cagentrec_category = cagentrec_category;
	}

	public String getCagentrec_common_name() {
		return cagentrec_common_name;
	}

	public void setCagentrec_common_name(String cagentrec_common_name) {
		this.cagentrec_common_name = cagentrec_common_name;
	}

	public String getCagentrec_pretreat_desc() {
		return cagentrec_pretreat_desc;
	}

	public void setCagentrec_pretreat_desc(String cagentrec_pretreat_desc) {
		this.cagentrec_pretreat_desc = cagentrec_pretreat_desc;
	}

	public String getCagenttype_desc() {
		return cagenttype_desc;
	}

	public void setCagenttype_desc(String cagenttype_desc) {
		this.cagenttype_desc = cagenttype_desc;
	}

	public String getCagenttype_name() {
		return cagenttype_name;
	}

	public void setCagenttype_name(String cagenttype_name) {
		this.cagenttype_name = cagenttype_name;
	}

	public long getNagentrec_id() {
		return nagentrec_id;
	}

	public void setNagentrec_id(long nagentrec_id) {
		this.nagentrec_id = nagentrec_id;
	}

	public long getNagentrec_parent_id() {
		return nagentrec_parent_id;
	}

	public void setNagentrec_parent_id(long nagentrec_parent_id) {
		this.nagentrec_parent_id = nagentrec_parent_id;
	}

	public long getNagentrec_rating() {
		return nagentrec_rating;
	}

	public void setNagentrec_rating(long nagentrec_rating) {
		this.nagentrec_rating = nagentrec_rating;
	}

	/**
	 * Getters return the stored array itself and setters keep the caller's array. Changing an
	 * element later through either reference therefore changes this record and its hash code.
	 */
	public SoapAgentDecontaminant[] getSoapAgentDecontaminants() {
		return soapAgentDecontaminants;
	}

	public void setSoapAgentDecontaminants(
			SoapAgentDecontaminant[] soapAgentDecontaminants) {
		this.soapAgentDecontaminants = soapAgentDecontaminants;
	}

	public SoapAgentEffect[] getSoapAgentEffects() {
		return soapAgentEffects;
	}

	public void setSoapAgentEffects(SoapAgentEffect[] soapAgentEffects) {
		this.soapAgentEffects = soapAgentEffects;
	}

	public SoapAgentEvalAndTreat[] getSoapAgentEvalAndTreats() {
		return soapAgentEvalAndTreats;
	}

	public void setSoapAgentEvalAndTreats(
			SoapAgentEvalAndTreat[] soapAgentEvalAndTreats) {
		this.soapAgentEvalAndTreats = soapAgentEvalAndTreats;
	}

	public SoapAgentHazardLabel[] getSoapAgentHazardLabels() {
		return soapAgentHazardLabels;
	}

	public void setSoapAgentHazardLabels(
			SoapAgentHazardLabel[] soapAgentHazardLabels) {
		this.soapAgentHazardLabels = soapAgentHazardLabels;
	}

	public SoapAgentHazard[] getSoapAgentHazards() {
		return soapAgentHazards;
	}

	public void setSoapAgentHazards(SoapAgentHazard[] soapAgentHazards) {
		this.soapAgentHazards = soapAgentHazards;
	}

	public SoapAgentIdentifier[] getSoapAgentIdentifiers() {
		return soapAgentIdentifiers;
	}

	public void setSoapAgentIdentifiers(
			SoapAgentIdentifier[] soapAgentIdentifiers) {
		this.soapAgentIdentifiers = soapAgentIdentifiers;
	}

	public SoapAgentProperty[] getSoapAgentProperties() {
		return soapAgentProperties;
	}

	public void setSoapAgentProperties(SoapAgentProperty[] soapAgentProperties) {
		this.soapAgentProperties = soapAgentProperties;
	}

	public SoapAgentReference getSoapAgentReference() {
		return soapAgentReference;
	}

	public void setSoapAgentReference(SoapAgentReference soapAgentReference) {
		this.soapAgentReference = soapAgentReference;
	}

	public SoapAgentResponse[] getSoapAgentResponses() {
		return soapAgentResponses;
	}

	public void setSoapAgentResponses(SoapAgentResponse[] soapAgentResponses) {
		this.soapAgentResponses = soapAgentResponses;
	}

	public SoapAgentSource getSoapAgentSource() {
		return soapAgentSource;
	}

	public void setSoapAgentSource(SoapAgentSource soapAgentSource) {
		this.soapAgentSource = soapAgentSource;
	}

	public SoapAgentSymptom[] getSoapAgentSymptoms() {
		return soapAgentSymptoms;
	}

	public void setSoapAgentSymptoms(SoapAgentSymptom[] soapAgentSymptoms) {
		this.soapAgentSymptoms = soapAgentSymptoms;
	}

	public SoapAgentSynonym[] getSoapAgentSynonyms() {
		return soapAgentSynonyms;
	}

	public void setSoapAgentSynonyms(SoapAgentSynonym[] soapAgentSynonyms) {
		this.soapAgentSynonyms = soapAgentSynonyms;
	}

	public SoapAgentToxicity[] getSoapAgentToxicitys() {
		return soapAgentToxicitys;
	}

	public void setSoapAgentToxicitys(SoapAgentToxicity[] soapAgentToxicitys) {
		this.soapAgentToxicitys = soapAgentToxicitys;
	}

	
	/**
	 * Records are equal when all five strings match by equals or are both null, all three longs
	 * match, and the nested beans match. Each array matches by Arrays.equals, which compares
	 * lengths and then elements pairwise through the nested beans' own equals.
	 */
	public synchronized boolean equals(Object obj) {
		if (!(obj instanceof SoapAgentRecord))
			return false;
		// The cast comes before the null and identity checks; a null argument has already returned
		// false at the instanceof test.
		SoapAgentRecord other = (SoapAgentRecord) obj;
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		// During a comparison already under way, a re-entrant call answers true only for the same
		// argument. Comparing this record to X while nested beans point back here thus yields true
		// for X and false for any other object.
		if (__equalsCalc != null) {
			return (__equalsCalc == obj);
		}
		// The guard is set before any nested equals runs, because those nested calls are the ones
		// that may re-enter.
		__equalsCalc = obj;
		boolean _equals;
		// The && chain stops at the first differing field, so the string and long checks run
		// before the array walks. A null array equals only another null array, so null and a
		// zero-length array compare unequal.
		_equals = true
				&& ((this.cagentrec_category == null && other
						.getCagentrec_category() == null) || (this.cagentrec_category != null && this.cagentrec_category
						.equals(other.getCagentrec_category())))
				&& ((this.cagentrec_common_name == null && other
						.getCagentrec_common_name() == null) || (this.cagentrec_common_name != null && this.cagentrec_common_name
						.equals(other.getCagentrec_common_name())))
				&& ((this.cagentrec_pretreat_desc == null && other
						.getCagentrec_pretreat_desc() == null) || (this.cagentrec_pretreat_desc != null && this.cagentrec_pretreat_desc
						.equals(other.getCagentrec_pretreat_desc())))
				&& ((this.cagenttype_desc == null && other.getCagenttype_desc() == null) || (this.cagenttype_desc != null && this.cagenttype_desc
						.equals(other.getCagenttype_desc())))
				&& ((this.cagenttype_name == null && other.getCagenttype_name() == null) || (this.cagenttype_name != null && this.cagenttype_name
						.equals(other.getCagenttype_name())))
				&& this.nagentrec_id == other.getNagentrec_id()
				&& this.nagentrec_parent_id == other.getNagentrec_parent_id()
				&& this.nagentrec_rating == other.getNagentrec_rating()
				&& ((this.soapAgentDecontaminants == null && other
						.getSoapAgentDecontaminants() == null) || (this.soapAgentDecontaminants != null && java.util.Arrays
						.equals(this.soapAgentDecontaminants,
								other.getSoapAgentDecontaminants())))
				&& ((this.soapAgentEffects == null && other
						.getSoapAgentEffects() == null) || (this.soapAgentEffects != null && java.util.Arrays
						.equals(this.soapAgentEffects,
								other.getSoapAgentEffects())))
				&& ((this.soapAgentEvalAndTreats == null && other
						.getSoapAgentEvalAndTreats() == null) || (this.soapAgentEvalAndTreats != null && java.util.Arrays
						.equals(this.soapAgentEvalAndTreats,
								other.getSoapAgentEvalAndTreats())))
				&& ((this.soapAgentHazardLabels == null && other
						.getSoapAgentHazardLabels() == null) || (this.soapAgentHazardLabels != null && java.util.Arrays
						.equals(this.soapAgentHazardLabels,
								other.getSoapAgentHazardLabels())))
				&& ((this.soapAgentHazards == null && other
						.getSoapAgentHazards() == null) || (this.soapAgentHazards != null && java.util.Arrays
						.equals(this.soapAgentHazards,
								other.getSoapAgentHazards())))
				&& ((this.soapAgentIdentifiers == null && other
						.getSoapAgentIdentifiers() == null) || (this.soapAgentIdentifiers != null && java.util.Arrays
						.equals(this.soapAgentIdentifiers,
								other.getSoapAgentIdentifiers())))
				&& ((this.soapAgentProperties == null && other
						.getSoapAgentProperties() == null) || (this.soapAgentProperties != null && java.util.Arrays
						.equals(this.soapAgentProperties,
								other.getSoapAgentProperties())))
				&& ((this.soapAgentReference == null && other
						.getSoapAgentReference() == null) || (this.soapAgentReference != null && this.soapAgentReference
						.equals(other.getSoapAgentReference())))
				&& ((this.soapAgentResponses == null && other
						.getSoapAgentResponses() == null) || (this.soapAgentResponses != null && java.util.Arrays
						.equals(this.soapAgentResponses,
								other.getSoapAgentResponses())))
				&& ((this.soapAgentSource == null && other
						.getSoapAgentSource() == null) || (this.soapAgentSource != null && this.soapAgentSource
						.equals(other.getSoapAgentSource())))
				&& ((this.soapAgentSymptoms == null && other
						.getSoapAgentSymptoms() == null) || (this.soapAgentSymptoms != null && java.util.Arrays
						.equals(this.soapAgentSymptoms,
								other.getSoapAgentSymptoms())))
				&& ((this.soapAgentSynonyms == null && other
						.getSoapAgentSynonyms() == null) || (this.soapAgentSynonyms != null && java.util.Arrays
						.equals(this.soapAgentSynonyms,
								other.getSoapAgentSynonyms())))
				&& ((this.soapAgentToxicitys == null && other
						.getSoapAgentToxicitys() == null) || (this.soapAgentToxicitys != null && java.util.Arrays
						.equals(this.soapAgentToxicitys,
								other.getSoapAgentToxicitys())));
		// Reset so the next equals call starts a fresh comparison. If a nested equals throws, this
		// line is skipped and the guard stays set to that argument.
		__equalsCalc = null;
		return _equals;
	}

	public synchronized int hashCode() {
		// A re-entrant call made while this record is hashing contributes 0 to the outer sum.
		if (__hashCodeCalc) {
			return 0;
		}
		__hashCodeCalc = true;
		// The hash is the int sum, wrapping on overflow, of 1 and every part. For example, with
		// all references null, id 7, parent id 0 and rating 0, it is 1 + 7 + 0 + 0 = 8.
		int _hashCode = 1;
		if (getCagentrec_category() != null) {
			_hashCode += getCagentrec_category().hashCode();
		}
		if (getCagentrec_common_name() != null) {
			_hashCode += getCagentrec_common_name().hashCode();
		}
		if (getCagentrec_pretreat_desc() != null) {
			_hashCode += getCagentrec_pretreat_desc().hashCode();
		}
		if (getCagenttype_desc() != null) {
			_hashCode += getCagenttype_desc().hashCode();
		}
		if (getCagenttype_name() != null) {
			_hashCode += getCagenttype_name().hashCode();
		}
		// Each long adds its Long hash, the XOR of its two 32-bit halves, so small non-negative
		// values add themselves and -1 adds 0.
		_hashCode += new Long(getNagentrec_id()).hashCode();
		_hashCode += new Long(getNagentrec_parent_id()).hashCode();
		_hashCode += new Long(getNagentrec_rating()).hashCode();
		// Array parts add the hash of each non-null element that is not itself an array. Because
		// addition ignores order, the same elements in another order give the same hash, even
		// though equals reports those records unequal.
		if (getSoapAgentDecontaminants() != null) {
			for (int i = 0; i < java.lang.reflect.Array
					.getLength(getSoapAgentDecontaminants()); i++) {
				java.lang.Object obj = java.lang.reflect.Array.get(
						getSoapAgentDecontaminants(), i);
				if (obj != null && !obj.getClass().isArray()) {
					_hashCode += obj.hashCode();
				}
			}
		}
		if (getSoapAgentEffects() != null) {
			for (int i = 0; i < java.lang.reflect.Array
					.getLength(getSoapAgentEffects()); i++) {
				java.lang.Object obj = java.lang.reflect.Array.get(
						getSoapAgentEffects(), i);
				if (obj != null && !obj.getClass().isArray()) {
					_hashCode += obj.hashCode();
				}
			}
		}
		if (getSoapAgentEvalAndTreats() != null) {
			for (int i = 0; i < java.lang.reflect.Array
					.getLength(getSoapAgentEvalAndTreats()); i++) {
				java.lang.Object obj = java.lang.reflect.Array.get(
						getSoapAgentEvalAndTreats(), i);
				if (obj != null && !obj.getClass().isArray()) {
					_hashCode += obj.hashCode();
				}
			}
		}
		if (getSoapAgentHazardLabels() != null) {
			for (int i = 0; i < java.lang.reflect.Array
					.getLength(getSoapAgentHazardLabels()); i++) {
				java.lang.Object obj = java.lang.reflect.Array.get(
						getSoapAgentHazardLabels(), i);
				if (obj != null && !obj.getClass().isArray()) {
					_hashCode += obj.hashCode();
				}
			}
		}
		if (getSoapAgentHazards() != null) {
			for (int i = 0; i < java.lang.reflect.Array
					.getLength(getSoapAgentHazards()); i++) {
				java.lang.Object obj = java.lang.reflect.Array.get(
						getSoapAgentHazards(), i);
				if (obj != null && !obj.getClass().isArray()) {
					_hashCode += obj.hashCode();
				}
			}
		}
		if (getSoapAgentIdentifiers() != null) {
			for (int i = 0; i < java.lang.reflect.Array
					.getLength(getSoapAgentIdentifiers()); i++) {
				java.lang.Object obj = java.lang.reflect.Array.get(
						getSoapAgentIdentifiers(), i);
				if (obj != null && !obj.getClass().isArray()) {
					_hashCode += obj.hashCode();
				}
			}
		}
		if (getSoapAgentProperties() != null) {
			for (int i = 0; i < java.lang.reflect.Array
					.getLength(getSoapAgentProperties()); i++) {
				java.lang.Object obj = java.lang.reflect.Array.get(
						getSoapAgentProperties(), i);
				if (obj != null && !obj.getClass().isArray()) {
					_hashCode += obj.hashCode();
				}
			}
		}
		// The single reference bean adds its whole hash code once, unlike the arrays, which are
		// walked element by element.
		if (getSoapAgentReference() != null) {
			_hashCode += getSoapAgentReference().hashCode();
		}
		if (getSoapAgentResponses() != null) {
			for (int i = 0; i < java.lang.reflect.Array
					.getLength(getSoapAgentResponses()); i++) {
				java.lang.Object obj = java.lang.reflect.Array.get(
						getSoapAgentResponses(), i);
				if (obj != null && !obj.getClass().isArray()) {
					_hashCode += obj.hashCode();
				}
			}
		}
		// Like the reference, the source bean is hashed as one value when present and adds nothing
		// when null.
		if (getSoapAgentSource() != null) {
			_hashCode += getSoapAgentSource().hashCode();
		}
		if (getSoapAgentSymptoms() != null) {
			for (int i = 0; i < java.lang.reflect.Array
					.getLength(getSoapAgentSymptoms()); i++) {
				java.lang.Object obj = java.lang.reflect.Array.get(
						getSoapAgentSymptoms(), i);
				if (obj != null && !obj.getClass().isArray()) {
					_hashCode += obj.hashCode();
				}
			}
		}
		if (getSoapAgentSynonyms() != null) {
			for (int i = 0; i < java.lang.reflect.Array
					.getLength(getSoapAgentSynonyms()); i++) {
				java.lang.Object obj = java.lang.reflect.Array.get(
						getSoapAgentSynonyms(), i);
				if (obj != null && !obj.getClass().isArray()) {
					_hashCode += obj.hashCode();
				}
			}
		}
		// In this last array part, as in every array part, a null or empty array adds nothing, so
		// the two hash alike.
		if (getSoapAgentToxicitys() != null) {
			for (int i = 0; i < java.lang.reflect.Array
					.getLength(getSoapAgentToxicitys()); i++) {
				java.lang.Object obj = java.lang.reflect.Array.get(
						getSoapAgentToxicitys(), i);
				if (obj != null && !obj.getClass().isArray()) {
					_hashCode += obj.hashCode();
				}
			}
		}
		// Cleared only after every part is added, so nested calls made anywhere above saw the
		// guard set. If a nested hashCode throws, this line is skipped and later calls on this
		// record return 0.
		__hashCodeCalc = false;
		return _hashCode;
	}

}
