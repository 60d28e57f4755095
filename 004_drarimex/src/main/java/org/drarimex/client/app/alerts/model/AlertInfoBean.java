/*
 * Holds one info block of an alert: event text, urgency, severity and certainty beans, dates, and
 * lists of categories, response types, parameters, targeting codes, areas and resources. Category,
 * response type and parameter are read back as the first entry of their lists, not from separate
 * fields. toVector flattens the bean into a table row that ends with the bean itself. copy builds
 * a deep copy under new parent ids and tags each copied area, resource and category with those
 * ids. clone is shallow and shares every list and sub-bean.
 */
package org.drarimex.client.app.alerts.model;

import java.util.Iterator;
import java.util.Vector;

import org.drarimex.common.CloneableVector;
import org.drarimex.common.Utilities;

public class AlertInfoBean implements java.io.Serializable, Cloneable {
	/**
	 * The bean's own key. copy replaces it with a freshly generated value, and setParameter stamps
	 * it into a new parameter as that parameter's info id.
	 */
	long id = 0;
	/**
	 * The parent alert id. copy sets it from its capAlertParentId argument and then writes it into
	 * each copied area, resource and category.
	 */
	long capAlertId = 0;
	long cogId = 0;
	String event = "";
	AlertUrgencyBean urgency;
	AlertSeverityBean severity;
	AlertCertaintyBean certainty;
	/**
	 * Only element 0 is read back, by getCategory. Elements must be AlertCategoryBean both for
	 * that read and for the cast inside copy.
	 */
	CloneableVector selectedCategories;
	CloneableVector selectedResponseTypes;
	/**
	 * getCategory does not read this field; it derives its value from selectedCategories instead.
	 */
	String category = "";
	String language = "";
	String audience = "";
	String eventCode = "";
	java.sql.Timestamp effectiveDate;
	java.sql.Timestamp onsetDate;
	java.sql.Timestamp expiresDate;
	String senderName = "";
	String headline = "";
	String description = "";
	String instruction = "";
	String webLink = "";
	String contact = "";
	String parameter = "";
	/**
	 * Only the first element is read or written here, by getParameter and setParameter, and
	 * setParameter casts that element to AlertInfoParameterBean.
	 */
	Vector parameters = new Vector();
	String geoCodeString = "";
	long duration = 0;
	/**
	 * copy does not carry this list over.
	 */
	Vector targetingcodes;
	/**
	 * Unlike the other lists, this one is initialised here rather than in the constructor. The
	 * CloneableVector setter overloads store the given object, while the Vector overloads store a
	 * new CloneableVector built from it.
	 */
	CloneableVector areas = new CloneableVector();
	CloneableVector resources = new CloneableVector();

	/**
	 * Every sub-bean and list starts non-null, so getters, add methods and copy can dereference
	 * them without checks until a setter stores null.
	 */
	public AlertInfoBean() {
		urgency = new AlertUrgencyBean();
		severity = new AlertSeverityBean();
		certainty = new AlertCertaintyBean();
		selectedCategories = new CloneableVector();
		selectedResponseTypes = new CloneableVector();
		parameters = new Vector();
		targetingcodes = new Vector();
	}

	public long getId() {
		return id;
	}

	public long getCapAlertId() {
		return capAlertId;
	}

	public long getCogId() {
		return cogId;
	}

	public String getEvent() {
		return event;
	}

	public AlertUrgencyBean getUrgency() {
		return urgency;
	}

	public AlertSeverityBean getSeverity() {
		return severity;
	}

	public AlertCertaintyBean getCertainty() {
		return certainty;
	}

	/**
	 * Returns the same list object as getSelectedCategories, only typed as CloneableVector, so
	 * changes made through either one affect this bean.
	 */
	public CloneableVector getCloneableSelectedCategories() {
		return selectedCategories;
	}

	public Vector getSelectedCategories() {
		return selectedCategories;
	}

	public Vector getSelectedResponseTypes() {
		return selectedResponseTypes;
	}

	public String getCategory() {
		String result = ""; // Only the first selected category is used
		// An empty or null list, or a first element that is not an AlertCategoryBean, throws
		// inside the try and leaves the empty result. A null name is returned as null.
		try {
			result = ((AlertCategoryBean) getSelectedCategories().get(0)).getName();
		} catch (Exception e) {
		} // if no name found return empty string

		return result;
	}

	public String getResponseType() {
		String result = ""; // Only the first selected response type is used
		// Same scheme as getCategory: a missing list, an empty list or a wrongly typed first
		// element gives the empty string.
		try {
			result = ((AlertResponseTypeBean) getSelectedResponseTypes().get(0)).getName();
		} catch (Exception e) {
		} // if no name found return empty string

		return result;
	}

	public String getLanguage() {
		return language;
	}

	public String getAudience() {
		return audience;
	}

	public String getParameter() {
		// Text of the first parameter, or empty if there is none
		String result = "";
		// Uses the element's toString. For an AlertInfoParameterBean that is codeName=codeValue,
		// for example ABC=12.
		if (parameters != null && parameters.size() > 0)
			result = parameters.get(0).toString();
		return result;
	}

	public String getEventCode() {
		return eventCode;
	}

	public java.sql.Timestamp getEffectiveDate() {
		return effectiveDate;
	}

	public java.sql.Timestamp getOnsetDate() {
		return onsetDate;
	}

	public java.sql.Timestamp getExpiresDate() {
		return expiresDate;
	}

	public String getSenderName() {
		return senderName;
	}

	public String getHeadline() {
		return headline;
	}

	public String getDescription() {
		return description;
	}

	public String getInstruction() {
		return instruction;
	}

	public String getWebLink() {
		return webLink;
	}

	public String getContact() {
		return contact;
	}

	public String getGeoCodeString() {
		return geoCodeString;
	}

	public void setGeoCodeString(String geoCodeString) {
		this.geoCodeString = geoCodeString;
	}

	public long getDuration() {
		return duration;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setCapAlertId(long capAlertId) {
		this.capAlertId = capAlertId;
	}

	public void setCogId(long cogId) {
		this.cogId = cogId;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public void setUrgency(AlertUrgencyBean urgency) {
		this.urgency = urgency;
	}

	public void setSeverity(AlertSeverityBean severity) {
		this.severity = severity;
	}

	public void setCertainty(AlertCertaintyBean certainty) {
		this.certainty = certainty;
	}

	public void setSelectedCategories(CloneableVector selectedCategories) {
		this.selectedCategories = selectedCategories;
	}

	public void setSelectedResponseTypes(CloneableVector selectedResponseTypes) {
		this.selectedResponseTypes = selectedResponseTypes;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setAudience(String audience) {
		this.audience = audience;
	}

	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	public void setParameter(String value) {
		// Overwrites only the value of the first parameter and keeps its code name. With no
		// parameters it adds one with id 0, this bean's capAlertId, id and cogId as they stand at
		// the call, and no code name, so later id changes do not reach that parameter.
		if (parameters.size() > 0) {
			((AlertInfoParameterBean) parameters.get(0)).setCodeValue(value);
		} else {
			parameters.add(new AlertInfoParameterBean(0, capAlertId, id, cogId, value));
		}
	}

	public void setEffectiveDate(java.sql.Timestamp effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public void setOnsetDate(java.sql.Timestamp onsetDate) {
		this.onsetDate = onsetDate;
	}

	public void setExpiresDate(java.sql.Timestamp expiresDate) {
		this.expiresDate = expiresDate;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public void setHeadline(String headline) {
		this.headline = headline;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public void setWebLink(String webLink) {
		this.webLink = webLink;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public Vector getTargetingCodes() {
		return targetingcodes;
	}

	public Vector getParameters() {
		return parameters;
	}

	public void setTargetingCodes(Vector targetingcodes) {
		this.targetingcodes = targetingcodes;
	}

	public void setParameters(Vector parameters) {
		this.parameters = parameters;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public CloneableVector getCloneableAreas() {
		return areas;
	}

	public Vector getAreas() {
		return areas;
	}

	public void setAreas(CloneableVector areas) {
		this.areas = areas;
	}

	/**
	 * Stores a new CloneableVector built from the given list rather than the list object itself,
	 * which lets callers pass a plain Vector.
	 */
	public void setAreas(Vector areas) {
		this.areas = new CloneableVector(areas);
	}

	public boolean addArea(AlertAreaBean abean) {
		return areas.add(abean);
	}

	public boolean addCategory(AlertCategoryBean abean) {
		return selectedCategories.add(abean);
	}
	
	public boolean addResponseType(AlertResponseTypeBean abean) {
		return selectedResponseTypes.add(abean);
	}

	public boolean removeArea(AlertAreaBean abean) {
		return areas.remove(abean);
	}

	public CloneableVector getCloneableResources() {
		return resources;
	}

	public Vector getResources() {
		return resources;
	}

	public void setResources(CloneableVector resources) {
		this.resources = resources;
	}

	public void setResources(Vector resources) {
		this.resources = new CloneableVector(resources);
	}

	public void setCategories(CloneableVector categories) {
		this.selectedCategories = categories;
	}

	public void setCategories(Vector categories) {
		this.selectedCategories = new CloneableVector(categories);
	}

	/**
	 * Unlike setCategories and setResources, the CloneableVector overload here also builds a new
	 * CloneableVector from its argument.
	 */
	public void setResponseTypes(CloneableVector responseTypes) {
		this.selectedResponseTypes = new CloneableVector(responseTypes);
	}

	public void setResponseTypes(Vector responseTypes) {
		this.selectedResponseTypes = new CloneableVector(responseTypes);
	}
	public boolean addResource(AlertResourceBean abean) {
		return resources.add(abean);
	}

	/**
	 * This overload removes from resources, not areas. Which removeArea runs is chosen by the
	 * argument's static type.
	 */
	public boolean removeArea(AlertResourceBean abean) {
		return resources.remove(abean);
	}

	/**
	 * Builds an eleven-element row: id, cogId, event, description, effective date, urgency,
	 * severity, certainty, first category name, this bean at index 9 and the expiry date at index
	 * 10. Dates use the MM/dd/yyyy hh:mm a pattern, a 12-hour clock with an AM/PM marker, in the
	 * default locale and time zone. A null date gives an empty string, so the row keeps its width.
	 */
	public Vector toVector() {
		Vector retVal = new Vector();

		retVal.addElement(new Long(this.getId()));
		retVal.addElement(new Long(this.getCogId()));
		retVal.addElement(this.getEvent());
		retVal.addElement(this.getDescription());
		if (this.getEffectiveDate() != null) {
			retVal.addElement(new java.text.SimpleDateFormat("MM/dd/yyyy hh:mm a").format(new java.util.Date(this
					.getEffectiveDate().getTime())));
		} else {
			retVal.addElement("");
		}

		retVal.addElement(this.getUrgency());
		retVal.addElement(this.getSeverity());
		retVal.addElement(this.getCertainty());
		retVal.addElement(this.getCategory());
		retVal.addElement(this);

		if (this.getExpiresDate() != null) {
			retVal.addElement(new java.text.SimpleDateFormat("MM/dd/yyyy hh:mm a").format(new java.util.Date(this
					.getExpiresDate().getTime())));
		} else {
			retVal.addElement("");
		}

		return retVal;
	}

	@Override
	public String toString() {
		// Any exception while reading the fields is caught and its text appended after the partial
		// output, so toString returns normally.
		StringBuffer l_out = new StringBuffer();
		try {
			l_out.append("BEGIN Class AlertInfoBean\n");
			l_out.append("        language=" + this.getLanguage() + "\n");
			l_out.append("        category=" + this.getCategory() + "\n");
			l_out.append("        event=" + this.getEvent() + "\n");
			// A null sub-bean prints as null instead of throwing.
			l_out.append("        urgency=" + (this.getUrgency() == null ? null : this.getUrgency().getName()) + "\n");
			l_out.append("        severity=" + (this.getSeverity() == null ? null : this.getSeverity().getName())
					+ "\n");
			l_out.append("        certainty=" + (this.getCertainty() == null ? null : this.getCertainty().getName())
					+ "\n");
			l_out.append("        responseType=" + (this.getResponseType() == null ? null : this.getResponseType())
					+ "\n");
			l_out.append("        audience=" + this.getAudience() + "\n");
			l_out.append("        eventCode=" + this.getEventCode() + "\n");
			l_out.append("        effective=" + this.getEffectiveDate() + "\n");
			l_out.append("        onset=" + this.getOnsetDate() + "\n");
			l_out.append("        expires=" + this.getExpiresDate() + "\n");
			l_out.append("        senderName=" + this.getSenderName() + "\n");
			l_out.append("        headline=" + this.getHeadline() + "\n");
			l_out.append("        description=" + this.getDescription() + "\n");
			l_out.append("        instruction=" + this.getInstruction() + "\n");
			l_out.append("        webLink=" + this.getWebLink() + "\n");
			l_out.append("        contact=" + this.getContact() + "\n");
			l_out.append("        parameter=" + this.getParameter() + "\n");
			l_out.append("END Class AlertInfoBean\n");
		} catch (Exception e) {
			l_out.append("\n\nException generating bean info: " + e.toString());
		}

		return l_out.toString();
	}

	/**
	 * Object.clone gives a shallow copy: the clone shares urgency, severity, certainty, every list
	 * and the date objects with this bean. copy is the method that produces independent children.
	 * Any exception prints a message and yields null.
	 */
	public Object clone() throws CloneNotSupportedException {
		try {

			return super.clone();
		} catch (Exception ex) {
			System.out.println("Exception in AlertInfoBean.clone()");
			return null;
		}
	}

	/*
	 * Make a full copy of this object
	 */
	public AlertInfoBean copy(long capAlertParentId, long cogParentId) throws CloneNotSupportedException {
		// Any exception along the way, such as a null urgency, severity or certainty or a list
		// element of the wrong type, is printed and makes the whole result null.
		try {
			AlertInfoBean retVal = new AlertInfoBean();
			// The new id is generated first because each copied parameter, area, resource and
			// category is tagged with it.
			long l_newId = Utilities.genUniqueID();
			retVal.setId(l_newId);
			retVal.setCapAlertId(capAlertParentId);
			retVal.setCogId(cogParentId);
			// After the event, the id, description and name of urgency, severity and certainty are
			// copied into the sub-beans the new bean's constructor created, so the copy shares
			// none of those objects with this bean.
			retVal.setEvent(this.getEvent());
			(retVal.getUrgency()).setId(this.getUrgency().getId());
			(retVal.getUrgency()).setDescription(this.getUrgency().getDescription());
			(retVal.getUrgency()).setName(this.getUrgency().getName());
			(retVal.getSeverity()).setId(this.getSeverity().getId());
			(retVal.getSeverity()).setDescription(this.getSeverity().getDescription());
			(retVal.getSeverity()).setName(this.getSeverity().getName());
			(retVal.getCertainty()).setId(this.getCertainty().getId());
			(retVal.getCertainty()).setDescription(this.getCertainty().getDescription());
			(retVal.getCertainty()).setName(this.getCertainty().getName());
			// Stores the first selected category's name in the copy's category field. The copy's
			// own selectedCategories list is filled further down.
			retVal.setCategory(this.getCategory());
			retVal.setLanguage(this.getLanguage());
			retVal.setAudience(this.getAudience());
			retVal.setEventCode(this.getEventCode());
			java.sql.Timestamp l_newTimestamp;

			// Each date is rebuilt from its millisecond value, so the copy holds its own Timestamp
			// objects at millisecond precision. A null date stays null.
			if (this.getEffectiveDate() != null) {
				l_newTimestamp = new java.sql.Timestamp(this.getEffectiveDate().getTime());
				retVal.setEffectiveDate(l_newTimestamp);
			}
			if (this.getOnsetDate() != null) {
				l_newTimestamp = new java.sql.Timestamp(this.getOnsetDate().getTime());
				retVal.setOnsetDate(l_newTimestamp);
			}
			if (this.getExpiresDate() != null) {
				l_newTimestamp = new java.sql.Timestamp(this.getExpiresDate().getTime());
				retVal.setExpiresDate(l_newTimestamp);
			}

			retVal.setSenderName(this.getSenderName());
			retVal.setHeadline(this.getHeadline());
			retVal.setDescription(this.getDescription());
			retVal.setInstruction(this.getInstruction());
			retVal.setWebLink(this.getWebLink());
			retVal.setContact(this.getContact());
			retVal.setGeoCodeString(this.getGeoCodeString());
			// getParameter returns codeName=codeValue, so only the text after the first '=' is
			// kept: ABC=12 gives 12. Text with no '=' is kept whole, because indexOf returns -1
			// and the substring starts at 0. The copy's ids are already set, so the new parameter
			// bean carries them.
			String l_parameter = this.getParameter();
			if (l_parameter.length() > 0)
				retVal.setParameter(l_parameter.substring(l_parameter.indexOf('=') + 1));
			retVal.setDuration(this.getDuration());

			// Trims this bean's own list in place before iterating. Null entries are skipped.
			areas.trimToSize();
			for (int nLoop = 0; nLoop < areas.size(); nLoop++) {
				AlertAreaBean l_nextArea = (AlertAreaBean) areas.get(nLoop);
				if (l_nextArea != null) {
					// The alert and info ids are set again from retVal after the area's own copy,
					// so they match the new parent whatever AlertAreaBean.copy does with its
					// arguments.
					AlertAreaBean l_newArea = l_nextArea.copy(capAlertParentId, l_newId, cogParentId);
					l_newArea.setCapAlertId(retVal.getCapAlertId());
					l_newArea.setCapAlertInfoId(retVal.getId());
					retVal.areas.add(l_newArea);
				}
			}
			retVal.areas.trimToSize();

			// Same pattern as areas. AlertResourceBean.copy carries every field except id, which
			// stays 0 in the copy.
			resources.trimToSize();
			for (int nLoop = 0; nLoop < resources.size(); nLoop++) {
				AlertResourceBean l_nextResource = (AlertResourceBean) resources.get(nLoop);
				if (l_nextResource != null) {
					AlertResourceBean l_newResource = l_nextResource.copy(capAlertParentId,
							l_newId, cogParentId);
					l_newResource.setCapAlertId(retVal.getCapAlertId());
					l_newResource.setCapAlertInfoId(retVal.getId());
					retVal.resources.add(l_newResource);
				}
			}
			retVal.resources.trimToSize();

			// Unlike areas and resources, categories are not null-checked. Selected response
			// types, targeting codes and any parameters after the first are not carried into the
			// copy.
			Iterator categoriesIter = this.selectedCategories.iterator();
			while (categoriesIter.hasNext()) {
				AlertCategoryBean l_nextCategory = (AlertCategoryBean) categoriesIter.next();
				AlertCategoryBean l_newCategory = l_nextCategory.copy(capAlertParentId, l_newId,
						cogParentId);
				l_newCategory.setCapalertId(retVal.getCapAlertId());
				l_newCategory.setCapalertInfoId(retVal.getId());
				retVal.addCategory(l_newCategory);
			}

			return retVal;
		} catch (Exception ex) {
			System.out.println("Exception in AlertInfoBean.copy()");
			return null;
		}
	}

}
