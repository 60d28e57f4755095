/*
 * Converts between the interop server's beans and the internal and client types. CAP alerts exist
 * in three schema families (cap, cap1_1, capv2), and the internal CAPAlert, CAPAlertInfo,
 * CAPAlertResource and CAPAlertArea types sit between them; incidents, sites, addresses,
 * operators, persons, contacts and COGs are also converted. An alert converter copies the header
 * fields and calls the matching info converter for each block, and that converter calls the area
 * and resource converters. Enum fields travel as text on the internal side and are parsed with
 * fromString, with fallback values that differ between the three families. Dates are Calendars in
 * the cap beans and text elsewhere, so convert(Calendar) and convert(String) translate between the
 * two forms. Most failures are caught and logged, so callers can receive partly filled objects or
 * arrays with null slots.
 */
package org.drarimex.interopserver.services.common;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.ser.CalendarDeserializer;
import org.apache.axis.types.Language;
import org.apache.axis.types.Token;
import org.apache.axis.types.URI;
import org.drarimex.client.app.attachments.AttachmentObject;
import org.drarimex.client.service.common.ContactInfo;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.OperatorUtils;
import org.drarimex.common.Utilities;
import org.drarimex.common.service.admin.AppGroupRolePermissions;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.IncidentCategory;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.IncidentNotificationLevel;
import org.drarimex.common.tie.IncidentPhase;
import org.drarimex.common.tie.IncidentSeverity;
import org.drarimex.common.tie.IncidentStatus;
import org.drarimex.common.tie.IncidentType;
import org.drarimex.common.tie.StateCode;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.interopserver.beans.AttachmentDescriptor;
import org.drarimex.interopserver.beans.IncidentSite;
import org.drarimex.interopserver.beans.Person;
import org.drarimex.interopserver.beans.SimpleCOG;
import org.drarimex.interopserver.beans.TieIncident;
import org.drarimex.interopserver.beans.USStateCodeType;
import org.drarimex.interopserver.beans.cap.Alert;
import org.drarimex.interopserver.beans.cap.Info;
import org.drarimex.interopserver.beans.cap.MsgType;
import org.drarimex.interopserver.beans.cap.Scope;
import org.drarimex.interopserver.beans.cap.Status;
import org.drarimex.interopserver.beans.cap1_1.Category;
import org.drarimex.interopserver.beans.cap1_1.Certainty;
import org.drarimex.interopserver.beans.cap1_1.EventCode;
import org.drarimex.interopserver.beans.cap1_1.Geocode;
import org.drarimex.interopserver.beans.cap1_1.Parameter;
import org.drarimex.interopserver.beans.cap1_1.Resource;
import org.drarimex.interopserver.beans.cap1_1.ResponseType;
import org.drarimex.interopserver.beans.cap1_1.Severity;
import org.drarimex.interopserver.beans.cap1_1.Urgency;
import org.drarimex.interopserver.beans.capv2.Area;
import org.drarimex.interopserver.services.base.InteropDmisProxyObject;
import org.drarimex.interopserver.services.cap.CAPAlert;
import org.drarimex.interopserver.services.cap.CAPAlertInfo;
import org.drarimex.interopserver.services.cap.CAPAlertResource;
import org.drarimex.interopserver.services.cap1_1.CAPAlertArea;
import org.drarimex.interopserver.services.tie.IncidentValidationManager;

/**
 * Simple translation class for dealing with XML issues.
 *
 */
public class Translator extends InteropDmisProxyObject {

	/**
	 * Shared instance, created on the first getInstance() call and returned by every later call.
	 */
	static Translator singleton;

	/**
	 * Logger 
	 *
	 */
	protected static Logger log = Logger.getLogger("CMIS");	

	/**
	 * Private so that instances come only through getInstance().
	 */
	private Translator() {}

	public static Translator getInstance() {
		// The first caller creates the instance, and nothing in this class resets it afterwards.
		if (singleton == null) {
			singleton = new Translator();
		}
		return singleton;
	}

	/**
	 * Copies an interop address bean into the common tie Address one field at a time, and a null
	 * input gives null. The state code enum becomes a StateCode whose code is the enum value's
	 * text, with a fixed literal as its second argument. When there is no state code, the target
	 * has no state.
	 */
	public Address convert(org.drarimex.interopserver.beans.Address address) {
		if (address == null) {
			return null;
		}
		Address newAddress = new Address();
		newAddress.setAddressLine1(address.getAddressLine1());
		newAddress.setAddressLine2(address.getAddressLine2());	
		newAddress.setCity(address.getCity());
		newAddress.setCrossStreets(address.getCrossStreets());
		newAddress.setLatitudeCoordinate(address.getLatitudeCoordinate());

		newAddress.setLongitudeCoordinate(address.getLongitudeCoordinate());
		if (address.getStateCode() != null) {
			newAddress.setStateCode(new StateCode(address.getStateCode().getValue()
					.toString(), "<this value was lost in the shuffle>"));
		}
		newAddress.setZip(address.getZip());
		return newAddress;
	}
	/**
	 * Turns a cap Alert into the internal CAPAlert. Message type, scope and status become their
	 * toString() text. The sent Calendar becomes a GMT string through convert(Calendar). A null
	 * value leaves the target field unset. The alert must be non-null, because its getters are
	 * called without a check.
	 */
	public CAPAlert convert(Alert alert) {

	    CAPAlert cAlert = new CAPAlert();

	    cAlert.setAddresses(alert.getAddresses());
	    cAlert.setCode(alert.getCode());
	    cAlert.setIdentifier(alert.getIdentifier());
	    cAlert.setIncidents(alert.getIncidents());

	    if (alert.getInfo() != null) {

		// Slot i always matches input block i. A zero-length info array still gives a zero-length
		// array here, whereas the capv2 variant below leaves info unset in that case.
		CAPAlertInfo[] infos = new CAPAlertInfo[alert.getInfo().length];
		for (int i = 0 ; i < infos.length ; i++) {
		    try {
			infos[i] = convert(alert.getInfo()[i]);
		    } catch (Exception e) {
			// info blocks that fail to convert are left empty
			log.severe("Error while converting info block " + i + ": " + e);
		    }
		}
		cAlert.setInfo(infos);
	    }

	    if (alert.getMsgType() != null) 
		cAlert.setMsgType(alert.getMsgType().toString());

	    cAlert.setNote(alert.getNote());
	    cAlert.setPassword(alert.getPassword());
	    cAlert.setReferences(alert.getReferences());
	    cAlert.setRestriction(alert.getRestriction());
    
	    if (alert.getScope() != null) 
		cAlert.setScope(alert.getScope().toString());
	    
	    cAlert.setSender(alert.getSender());
	    if (alert.getSent() != null) 
		cAlert.setSent(this.convert(alert.getSent())); 
 	    cAlert.setSource(alert.getSource());
	    if (alert.getStatus() != null) 
		cAlert.setStatus(alert.getStatus().toString());
	    return cAlert;
	}
	
	/**
	 * Uses the same mapping as the cap Alert variant, but for a capv2 Alert. Info blocks go
	 * through convert(capv2.Info). The sent value is already text, so it is copied unchanged. A
	 * block that fails is not logged, unlike in the cap variant.
	 */
	public CAPAlert convert(org.drarimex.interopserver.beans.capv2.Alert alert) {

	    CAPAlert cAlert = new CAPAlert();

	    cAlert.setAddresses(alert.getAddresses());
	    cAlert.setCode(alert.getCode());
	    cAlert.setIdentifier(alert.getIdentifier());
	    cAlert.setIncidents(alert.getIncidents());

	    // A zero-length info array is treated like null, so the CAPAlert's info stays unset.
	    if (alert.getInfo() != null && alert.getInfo().length>0) {

		CAPAlertInfo[] infos = new CAPAlertInfo[alert.getInfo().length];
		for (int i = 0 ; i < alert.getInfo().length ; i++) {
		    try {
			infos[i] = convert(alert.getInfo()[i]);
		    } catch (Exception e) {
			// info blocks that fail to convert are left empty
		    }
		}
		cAlert.setInfo(infos);
	    }

	    if (alert.getMsgType() != null) 
		cAlert.setMsgType(alert.getMsgType().toString());

	    cAlert.setNote(alert.getNote());
	    cAlert.setPassword(alert.getPassword());
	    cAlert.setReferences(alert.getReferences());
	    cAlert.setRestriction(alert.getRestriction());
    
	    if (alert.getScope() != null) 
		cAlert.setScope(alert.getScope().toString());
	    
	    cAlert.setSender(alert.getSender());
	    if (alert.getSent() != null) 
		cAlert.setSent(alert.getSent()); 
 	    cAlert.setSource(alert.getSource());
	    if (alert.getStatus() != null) 
		cAlert.setStatus(alert.getStatus().toString());
	    return cAlert;
	}
	
	/**
	 * Builds an attachment descriptor from the file name, size and file date. The date is placed
	 * in a Calendar of the default time zone and locale. A null file date makes Calendar.setTime
	 * throw, so callers must supply one.
	 */
	public AttachmentDescriptor convert(AttachmentObject attachmentObject) {
		if (attachmentObject == null) {
			return null;
		}
		AttachmentDescriptor attachmentDescriptor = new AttachmentDescriptor();
		attachmentDescriptor.setFileName(attachmentObject.getFileName());
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTime(attachmentObject.getFileDate());
		attachmentDescriptor.setModifiedDate(calendar);
		attachmentDescriptor.setSize(attachmentObject.getSize());
		return attachmentDescriptor;
	}
	/**
	 * Renders a Calendar as xsd:dateTime-style text. Because the formatter is fixed to GMT,
	 * pattern letter Z always yields +0000, so whatever zone the Calendar carries, the result ends
	 * in +00:00 and shows the same instant in GMT.
	 */
	public String convert(Calendar calendar) {
	    String modifiedXMLDate=new String();

	    SimpleDateFormat format = 	  new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
	    // Give it to me in GMT time.
	    format.setTimeZone (TimeZone.getTimeZone ("GMT"));

	    // A null Calendar fails here with a NullPointerException, and every caller in this class
	    // checks for null before calling.
	    Date testDate=calendar.getTime();

	    modifiedXMLDate=format.format(testDate);
	    // turn the zone offset "+0000" into "+00:00"
	    StringBuffer buffer = new StringBuffer(modifiedXMLDate);
	    // Inserting at length()-2 relies on the text ending in a sign followed by four offset
	    // digits. For example, ...ss.SSS+0000 becomes ...ss.SSS+00:00.
	    buffer.insert(buffer.length() - 2, ":");
	    return buffer.toString();
	}
	/**
	 * Turns the internal CAPAlert into a cap Alert. Message type, scope and status are parsed with
	 * fromString only when they are non-blank. A failure of either exception type falls back to
	 * MsgType.Alert, Scope.Public or Status.Test, and an IllegalArgumentException is also logged
	 * at severe level. The sent text is parsed into a Calendar by convert(String).
	 */
	public Alert convert(CAPAlert alert) {
		log.finest("Converting CAPAlert to Alert...");
		Alert newAlert = new Alert();
		newAlert.setAddresses(alert.getAddresses());
		newAlert.setCode(alert.getCode());
		newAlert.setIdentifier(alert.getIdentifier());
		newAlert.setIncidents(alert.getIncidents());
		log.finest("Converting Info blocks...");
		if (alert.getInfo() != null) {
			// convert(CAPAlertInfo) catches its own failures and returns whatever it filled, so
			// even a null element yields a non-null, empty Info in its slot instead of reaching
			// the catch below.
			Info[] info =  new Info[alert.getInfo().length];
			for (int i = 0 ; i < alert.getInfo().length; i++){
				try {
					info[i] = convert(alert.getInfo()[i]);
				} catch (Exception e) {
					// info blocks that fail to convert are left empty
				}
			}
			newAlert.setInfo(info);
		}
		log.finest("Set Message Type...");
		if (alert.getMsgType() != null && alert.getMsgType().trim().length() > 0) {
			try {
				newAlert.setMsgType(MsgType.fromString(alert.getMsgType()));
			}catch(IllegalStateException e) {
				newAlert.setMsgType(MsgType.Alert);
			} catch(IllegalArgumentException e) {
				log.severe("IllegalArgumentException, messageType is: "+alert.getMsgType());
				newAlert.setMsgType(MsgType.Alert);
			}
		}
		log.finest("Set Note...");
		newAlert.setNote(alert.getNote());
		log.finest("Set password...");
		newAlert.setPassword(alert.getPassword());
		log.finest("Set references...");
		newAlert.setReferences(alert.getReferences());
		log.finest("Set restriction...");
		newAlert.setRestriction(alert.getRestriction());
		log.finest("Set scope...");
		if (alert.getScope() != null && alert.getScope().trim().length() > 0) {
			try {
				newAlert.setScope(Scope.fromString(alert.getScope()));
			}catch(IllegalStateException e) {
				newAlert.setScope(Scope.Public);
			} catch(IllegalArgumentException e) {
				log.severe("IllegalArgumentException, scope is: "+alert.getScope());
				newAlert.setScope(Scope.Public);
			}
		}
		log.finest("Set sender...");
		newAlert.setSender(alert.getSender());
		log.finest("Set sent...");
		if (alert.getSent() != null) {
			// Sent receives whatever convert(String) returns: first the ISO parse, otherwise the
			// non-ISO fallback's result.
			newAlert.setSent(convert(alert.getSent()));
		}
		log.finest("Set source...");
		newAlert.setSource(alert.getSource());
		log.finest("Set status...");
		if (alert.getStatus() != null && alert.getStatus().trim().length() > 0) {
			try {
				newAlert.setStatus(Status.fromString(alert.getStatus()));
			}catch(IllegalStateException e) {
				newAlert.setStatus(Status.Test);
			} catch(IllegalArgumentException e) {
				log.severe("IllegalArgumentException, status is: "+alert.getStatus());
				newAlert.setStatus(Status.Test);
			}
		}
		log.finest("Return the Alert");
		return newAlert;
	}
	
	/**
	 * Turns the internal CAPAlert into a cap1_1 Alert. Unlike convert(CAPAlert), enum text that
	 * fails to parse leaves the field unset instead of taking a default, no password is copied,
	 * and the sent text is copied unchanged rather than parsed into a Calendar.
	 */
	public org.drarimex.interopserver.beans.cap1_1.Alert convert1_1(CAPAlert alert) {
		org.drarimex.interopserver.beans.cap1_1.Alert newAlert = new org.drarimex.interopserver.beans.cap1_1.Alert();
		newAlert.setAddresses(alert.getAddresses());
		newAlert.setCode(alert.getCode());
		newAlert.setIdentifier(alert.getIdentifier());
		newAlert.setIncidents(alert.getIncidents());
		log.finest("Converting Info blocks...");
		// A null or zero-length info array leaves the alert's info unset and is logged at info
		// level. Otherwise each block goes through convert1_1(CAPAlertInfo). A block that throws
		// keeps a null slot after its stack trace is printed.
		if (alert.getInfo() != null && alert.getInfo().length >0) {
			org.drarimex.interopserver.beans.cap1_1.Info[] info =  new org.drarimex.interopserver.beans.cap1_1.Info[alert.getInfo().length];
			log.fine("" + alert.getInfo().length +" info objects to convert");
			for (int i = 0 ; i < alert.getInfo().length; i++){
				log.fine("converting info" + i);
				try {
					info[i] = convert1_1(alert.getInfo()[i]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			newAlert.setInfo(info);
		}
		else {
			log.info("no info objects??");
		}
		log.finest("Set Message Type...");
		// Unlike convert(CAPAlert), a blank message type is still passed to fromString, and any
		// failure there simply leaves the field unset. Scope and status below follow the same
		// rule.
		if (alert.getMsgType() != null) {
			try {
				newAlert.setMsgType(org.drarimex.interopserver.beans.cap1_1.MsgType.fromString(alert.getMsgType()));
			}catch(IllegalStateException e) {
			} catch(IllegalArgumentException e) {
			}
		}
		log.finest("Set Note...");
		newAlert.setNote(alert.getNote());
		log.finest("Set references...");
		newAlert.setReferences(alert.getReferences());
		log.finest("Set restriction...");
		newAlert.setRestriction(alert.getRestriction());
		log.finest("Set scope...");
		if (alert.getScope() != null) {
			try {
				newAlert.setScope(org.drarimex.interopserver.beans.cap1_1.Scope.fromString(alert.getScope()));
			}catch(IllegalStateException e) {
			} catch(IllegalArgumentException e) {
			}
		}
		log.finest("Set sender...");
		newAlert.setSender(alert.getSender());
		log.finest("Set sent...");
		if (alert.getSent() != null) {
			newAlert.setSent(alert.getSent());
		}
		log.finest("Set source...");
		newAlert.setSource(alert.getSource());
		log.finest("Set status...");
		if (alert.getStatus() != null) {
			try {
				newAlert.setStatus(org.drarimex.interopserver.beans.cap1_1.Status.fromString(alert.getStatus()));
			}catch(IllegalStateException e) {
			} catch(IllegalArgumentException e) {
			}
		}
		return newAlert;
	}
	
	/**
	 * Builds a cap1_1 Info from a CAPAlertInfo. Every step runs inside one outer try, so an
	 * exception that no local handler catches stops the remaining steps, and the partly filled
	 * Info is returned after a severe log entry. Text fields are copied only when non-blank. Enum
	 * fields that fail to parse stay unset. Effective, expires and onset are copied as text.
	 */
	public org.drarimex.interopserver.beans.cap1_1.Info convert1_1(CAPAlertInfo info) {
		log.info("Convert CAPAlertInfo to Info1_1...");
		org.drarimex.interopserver.beans.cap1_1.Info newInfo = new org.drarimex.interopserver.beans.cap1_1.Info();
		try {
			log.finest("Set area...");
			// This step runs first. A null area array makes convert1_1(CAPAlertArea[]) throw on
			// areas.length, and the outer catch then returns an Info with no fields set.
			newInfo.setArea(convert1_1(info.getArea()));
			if (info.getAudience() != null && info.getAudience().trim().length() > 0) {
				log.finest("Set audience...");
				newInfo.setAudience(info.getAudience());
			}
			try {
				if (info.getResponseTypes() != null && info.getResponseTypes().length > 0) {
					log.finest("Get response types...");
					// rt has the input's length, but only parsed entries are packed at the front,
					// counted by index. For example, three entries where the second is blank and
					// the third fails to parse give rt = [first, null, null] with index 1, and rt
					// is still set with its trailing nulls.
					ResponseType[] rt = new ResponseType[info.getResponseTypes().length];
					int index = 0;
					for (int count = 0 ; count < info.getResponseTypes().length; count++) {
						if (info.getResponseTypes(count) != null && info.getResponseTypes(count).trim().length() > 0) {
							try {
								rt[index] = ResponseType.fromString(info.getResponseTypes(count));
								index++;
							} catch (IllegalStateException e) {
								continue;
							} catch (IllegalArgumentException e) {
								log.info("error converting response types " + info.getResponseTypes(count) + "\n"+e.getMessage());
								continue;
							}
						}
					}
					// If no entry parsed, the response type stays unset rather than receiving an
					// all-null array.
					if (index > 0) {
						log.finest("Set response types...");
						newInfo.setResponseType(rt);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (info.getCategory() != null && info.getCategory().length > 0) {
				log.finest("Get category...");
				String[] category = info.getCategory();
				// Unlike response types, categories keep their input positions. A blank or
				// unparsable entry leaves null at its own index, and the array is set even when
				// every slot is null.
				Category[] cat = new Category[category.length];
				for (int i = 0; i < category.length; i++) {
					try {
						if (category[i] != null && category[i].trim().length() > 0) {
							cat[i] = Category.fromString(category[i]);
						}
						log.fine(category[i]);
						
					} catch (IllegalStateException e) {
						e.printStackTrace();
						
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
				log.finest("Set category...");
				newInfo.setCategory(cat);
			}
			log.finest("set Certainty...");
			if (info.getCertainty() != null && info.getCertainty().trim().length() > 0) {
				try {
					newInfo.setCertainty(Certainty.fromString(info.getCertainty()));
				} catch (IllegalStateException e) {
				} catch (IllegalArgumentException e) {
					e.printStackTrace();	
				}
			}
			if (info.getContact() != null && info.getContact().trim().length() > 0) {
				log.finest("get Contact...");
				newInfo.setContact(info.getContact());
			}
			if (info.getDescription() != null && info.getDescription().trim().length() > 0) {
				log.finest("get Description...");
				newInfo.setDescription(info.getDescription());
			}
			log.finest("set effective...");
			if (info.getEffective() != null) {
				log.finest("effective date to convert is: " + info.getEffective());
				newInfo.setEffective(info.getEffective());
			}
			if (info.getEvent() != null && info.getEvent().trim().length() > 0) {
				log.finest("set event ...");
				newInfo.setEvent(info.getEvent());
			}
			String[] cc = info.getEventCode();
			String[] cn = info.getEventCodeNames();
			//must have both event code and name as a pair
			if (cc != null && cn != null && cc.length > 0 && cc.length == cn.length) {
				// Valid pairs are packed to the front. For example, codes [a, "", c] with names
				// [x, y, z] give [a/x, c/z, null]. If the code and name arrays differ in length,
				// event codes are skipped entirely.
				int index = 0;
				EventCode[] ec = new EventCode[cc.length];
				for (int i = 0; i < cc.length; i++) {
					if (cc[i] != null && cc[i].trim().length() > 0 && cn[i] != null && cn[i].trim().length() > 0) {
						ec[index] = new EventCode();
						ec[index].setValue(cc[i]);
						ec[index].setValueName(cn[i]);
						index++;
					}
				}
				if (index > 0) {
					log.finest("set event code...");
					newInfo.setEventCode(ec);
				}
			}
			log.finest("set expires...");
			if (info.getExpires() != null) {
				newInfo.setExpires(info.getExpires());
			}
			if (info.getHeadline() != null && info.getHeadline().trim().length() > 0) {
				log.finest("set headline...");
				newInfo.setHeadline(info.getHeadline());
			}
			if (info.getInstruction() != null && info.getInstruction().trim().length() > 0) {	
				log.finest("set instruction...");
				newInfo.setInstruction(info.getInstruction());
			}
			log.finest("set language...");
			if (info.getLanguage() != null && info.getLanguage().trim().length() != 0) {
				newInfo.setLanguage(new Language(info.getLanguage()));
			}
			
			if (info.getOnset() != null && info.getOnset().trim().length() > 0) {
				log.finest("set onset ...");
				newInfo.setOnset(info.getOnset());
			}
			String[] cp = info.getParameter();
			String[] pn = info.getParameterNames();
			//must have both parameter value and name as a pair
			if (cp != null && pn != null && cp.length > 0 && cp.length == pn.length) {
				// Parameters are packed the same way as event codes: only pairs whose value and
				// name are both non-blank are kept, in input order, followed by null slots.
				int index = 0;
				Parameter[] p = new Parameter[cp.length];
				for (int i = 0; i < cp.length; i++) {
					if (cp[i] != null && cp[i].trim().length() > 0 && pn[i] != null && pn[i].trim().length() > 0) {
						p[index] = new Parameter();
						p[index].setValue(cp[i]);
						p[index].setValueName(pn[i]);
						index++;
					}
				}
				if (index > 0) {
					log.finest("set parameters...");
					newInfo.setParameter(p);
				}
			}
			log.finest("set resource...");
			if (info.getResource() != null) {
				//resource array first.
				Resource[] resources = new Resource[info.getResource().length];
				// There is no per-element catch, so an exception from a resource conversion ends
				// the whole Info conversion through the outer catch. A null element becomes a null
				// slot.
				for (int i = 0; i < info.getResource().length; i++) {
					resources[i] = convert1_1(info.getResource()[i]);
				}
				newInfo.setResource(resources);
			}
			if (info.getSenderName() != null && info.getSenderName().trim().length() > 0) {
				log.finest("set sender...");
				newInfo.setSenderName(info.getSenderName());
			}
			if (info.getSeverity() != null && info.getSeverity().trim().length() > 0) {
				log.finest("set severity...");
				try {
					newInfo.setSeverity(Severity.fromString(info.getSeverity()));
				} catch (IllegalStateException e) {
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				
			}
			if (info.getUrgency() != null && info.getUrgency().trim().length() > 0) {
				log.finest("set urgency...");
				try {
					newInfo.setUrgency(Urgency.fromString(info.getUrgency()));
					
				} catch (IllegalStateException e) {
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			log.finest("set web...");
			try {
				// A web value that the Axis URI constructor rejects is logged and leaves web
				// unset, and the conversion continues.
				if (info.getWeb() != null && info.getWeb().trim().length() > 0) {
					newInfo.setWeb(new URI(info.getWeb()));
				}
			}catch (Exception e) {
				log.severe("Error while setting web " + e);
			}
		}catch (Exception  e) {
			log.severe("Error while converting from capalertinfo to info: " + e);
		}
		return newInfo;
	}

  /**
   * Turns the internal CAPAlert into a capv2 Alert. Message type, scope and status are parsed with
   * fromString. An IllegalStateException falls back to MsgType.Alert, Scope.Public or Status.Test.
   * An IllegalArgumentException only prints its stack trace and leaves the field unset. Info
   * blocks go through convertV2(CAPAlertInfo), and the sent text is copied unchanged.
   */
  public org.drarimex.interopserver.beans.capv2.Alert convertV2(CAPAlert alert) {
    log.finest("Converting CAPAlert to Alert...");
    org.drarimex.interopserver.beans.capv2.Alert newAlert = new org.drarimex.interopserver.beans.capv2.Alert();
    newAlert.setAddresses(alert.getAddresses());
    newAlert.setCode(alert.getCode());
    newAlert.setIdentifier(alert.getIdentifier());
    newAlert.setIncidents(alert.getIncidents());
    log.finest("Converting Info blocks...");
    if (alert.getInfo() != null) {
      org.drarimex.interopserver.beans.capv2.Info[] info =  new org.drarimex.interopserver.beans.capv2.Info[alert.getInfo().length];
      for (int i = 0 ; i < alert.getInfo().length; i++){
        try {
          info[i] = convertV2(alert.getInfo()[i]);
        } catch (Exception e) {
          // info blocks that fail to convert are left empty
        }
      }
      newAlert.setInfo(info);
    }
    log.finest("Set Message Type...");
    if (alert.getMsgType() != null) {
        try {
          newAlert.setMsgType(org.drarimex.interopserver.beans.capv2.MsgType.fromString(alert.getMsgType()));
        }catch(IllegalStateException e) {
          newAlert.setMsgType(org.drarimex.interopserver.beans.capv2.MsgType.Alert);
        } catch(IllegalArgumentException e) {
          e.printStackTrace();
        }
    }
    log.finest("Set Note...");
    newAlert.setNote(alert.getNote());
    log.finest("Set password...");
    newAlert.setPassword(alert.getPassword());
    log.finest("Set references...");
    newAlert.setReferences(alert.getReferences());
    log.finest("Set restriction...");
    newAlert.setRestriction(alert.getRestriction());
    log.finest("Set scope...");
    if (alert.getScope() != null) {
      try {
        newAlert.setScope(org.drarimex.interopserver.beans.capv2.Scope.fromString(alert.getScope()));
      }catch(IllegalStateException e) {
        newAlert.setScope(org.drarimex.interopserver.beans.capv2.Scope.Public);
      } catch(IllegalArgumentException e) {
        e.printStackTrace();
      }
    }
    log.finest("Set sender...");
    newAlert.setSender(alert.getSender());
    log.finest("Set sent...");
    if (alert.getSent() != null) {
      newAlert.setSent(alert.getSent());
    }
    log.finest("Set source...");
    newAlert.setSource(alert.getSource());
    log.finest("Set status...");
    if (alert.getStatus() != null) {
      try {
        newAlert.setStatus(org.drarimex.interopserver.beans.capv2.Status.fromString(alert.getStatus()));
      }catch(IllegalStateException e) {
        newAlert.setStatus(org.drarimex.interopserver.beans.capv2.Status.Test);
      } catch(IllegalArgumentException e) {
        e.printStackTrace();
      }
    }
    log.finest("Return the Alert");
    return newAlert;
  }

  /**
   * Builds a cap Info from a CAPAlertInfo inside one outer try, so an exception that escapes the
   * local handlers returns the Info filled so far. Effective, expires and onset are parsed into
   * Calendars by convert(String). Certainty, severity and urgency are checked only for null, so
   * blank text still reaches fromString. There, an IllegalStateException selects Certainty.value5,
   * Severity.Unknown or Urgency.Unknown, and an IllegalArgumentException leaves the field unset.
   */
  public Info convert(CAPAlertInfo info) {
		log.finest("Convert CAPAlertInfo to Info...");
		Info newInfo = new Info();
		try {
			log.finest("Set area...");
			// Each area goes through CAPAlertArea.convertArea(). A null area array throws on its
			// length, and the outer catch then returns an empty Info.
			newInfo.setArea(convert(info.getArea()));
			if (info.getAudience() != null && info.getAudience().trim().length() > 0) {
				log.finest("Set audience...");
				newInfo.setAudience(info.getAudience());
			}
			log.finest("Get category...");
			if (info.getCategory() != null) {
				String[] category = info.getCategory();
				// Positions are kept. An IllegalStateException puts Category.Other at that index,
				// while an IllegalArgumentException leaves null there after printing its stack
				// trace.
				org.drarimex.interopserver.beans.cap.Category[] cat = new org.drarimex.interopserver.beans.cap.Category[category.length];
				for (int i = 0; i < category.length; i++) {
					try {
						log.finest("category " + category[i]);
						// A null or blank category entry is skipped and leaves null at that
						// index.
						if (category[i] != null && category[i].trim().length() > 0) {
							cat[i] = org.drarimex.interopserver.beans.cap.Category.fromString(category[i]);
						}
					} catch (IllegalStateException e) {
						cat[i] = org.drarimex.interopserver.beans.cap.Category.Other;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
				log.finest("Set category...");
				newInfo.setCategory(cat);
			}
			log.finest("set Certainty...");
			if (info.getCertainty() != null) {
				try {
					newInfo.setCertainty(org.drarimex.interopserver.beans.cap.Certainty.fromString(info.getCertainty()));
				} catch (IllegalStateException e) {
					newInfo.setCertainty(org.drarimex.interopserver.beans.cap.Certainty.value5);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();	
				}
			} 
			if (info.getContact() != null && info.getContact().trim().length() > 0) {
				log.finest("get Contact...");
				newInfo.setContact(info.getContact());
			}
			if (info.getDescription() != null && info.getDescription().trim().length() > 0) {
				log.finest("get Description...");
				newInfo.setDescription(info.getDescription());
			}
			log.finest("set effective...");
			if (info.getEffective() != null) {
				log.finest("effective date to convert is: " + info.getEffective());
				newInfo.setEffective(convert(info.getEffective()));
			}
			if (info.getEvent() != null && info.getEvent().trim().length() > 0) {
				log.finest("set event ...");
				newInfo.setEvent(info.getEvent());
			}
			// If any code is non-blank, the whole input array is copied, blanks included. Null
			// entries are skipped while looking for a non-blank one.
			if (info.getEventCode() != null && info.getEventCode().length > 0) {
				String[] ec = info.getEventCode();
				for (int i = 0; i < ec.length; i++) {
					if (ec[i] != null && ec[i].trim().length() > 0) {
						log.finest("set event code...");
						newInfo.setEventCode(info.getEventCode());
						break;
					}
				}
			}
			log.finest("set expires...");
			if (info.getExpires() != null) {
				newInfo.setExpires(convert(info.getExpires()));
			}
			if (info.getHeadline() != null && info.getHeadline().trim().length() > 0) {
				log.finest("set headline...");
				newInfo.setHeadline(info.getHeadline());
			}
			if (info.getInstruction() != null && info.getInstruction().trim().length() > 0) {	
				log.finest("set instruction...");
				newInfo.setInstruction(info.getInstruction());
			}
			if (info.getLanguage() != null && info.getLanguage().trim().length() > 0) {
				log.finest("set language...");
				newInfo.setLanguage(new Language(info.getLanguage()));
			}
			log.finest("set onset ...");
			if (info.getOnset() != null) {
				newInfo.setOnset(convert(info.getOnset()));
			}
			// Parameters follow the event code rule above: once any entry is non-blank, the whole
			// input array is copied, blank and null entries included.
			if (info.getParameter() != null && info.getParameter().length > 0) {
				String[] par = info.getParameter();
				for (int i = 0; i < par.length; i++) {
					if (par[i] != null && par[i].trim().length() > 0) {
						log.finest("set parameter...");
						newInfo.setParameter(info.getParameter());
						break;
					}
				}
			}
			log.finest("set resource...");
			if (info.getResource() != null) {
				//resource array first.
				org.drarimex.interopserver.beans.cap.Resource[] resources = new org.drarimex.interopserver.beans.cap.Resource[info.getResource().length];
				// Each resource goes through convert(CAPAlertResource), which returns null for a
				// null element.
				for (int i = 0; i < info.getResource().length; i++) {
					try {
						resources[i] = convert(info.getResource()[i]);
					} catch (Exception e) {
						// resources that fail to convert are left empty
					}
				}
				newInfo.setResource(resources);
			}
			if (info.getSenderName() != null && info.getSenderName().trim().length() > 0) {
				log.finest("set sender...");
				newInfo.setSenderName(info.getSenderName());
			}
			log.finest("set severity...");
			if (info.getSeverity() != null) {
				try {
					newInfo.setSeverity(org.drarimex.interopserver.beans.cap.Severity.fromString(info.getSeverity()));
				} catch (IllegalStateException e) {
					newInfo.setSeverity(org.drarimex.interopserver.beans.cap.Severity.Unknown);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			log.finest("set urgency...");
			if (info.getUrgency() != null) {
				try {
					newInfo.setUrgency(org.drarimex.interopserver.beans.cap.Urgency.fromString(info.getUrgency()));
				} catch (IllegalStateException e) {
					newInfo.setUrgency(org.drarimex.interopserver.beans.cap.Urgency.Unknown);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			log.finest("set web...");
			try {
				if (info.getWeb() != null && info.getWeb().trim().length() > 0) {
					newInfo.setWeb(new URI(info.getWeb()));
				}
			}catch (Exception e) {
				log.severe("Error while setting web " + e);
			}
		}catch (Exception  e) {
			log.severe("Error while converting from capalertinfo to info: " + e);
		}
		return newInfo;
	}

  /**
   * Builds a capv2 Info. Unlike the cap variant, certainty falls back to Certainty.value5 on both
   * exception types, dates stay text, event codes are compacted to their non-blank entries, and
   * parameters are copied as given, including null. Blank certainty and urgency are skipped, but
   * severity is checked only for null.
   */
  public org.drarimex.interopserver.beans.capv2.Info convertV2(CAPAlertInfo info) {
    log.finest("Convert CAPAlertInfo to Info (for CAPv2)...");
    org.drarimex.interopserver.beans.capv2.Info newInfo = new org.drarimex.interopserver.beans.capv2.Info();
    try {
      log.finest("Set area...");
      // Areas go through convertV2(CAPAlertArea[]). A null area array throws there, and the outer
      // catch returns an Info with nothing set.
      newInfo.setArea(convertV2(info.getArea()));
      if (info.getAudience() != null && info.getAudience().trim().length() > 0) {
        log.finest("Set audience...");
        newInfo.setAudience(info.getAudience());
      }
      if (info.getCategory() != null && info.getCategory().length > 0) {
        log.finest("Get category...");
        String[] category = info.getCategory();
        org.drarimex.interopserver.beans.capv2.Category[] cat = new org.drarimex.interopserver.beans.capv2.Category[category.length];
        for (int i = 0; i < category.length; i++) {
          try {
            if (category[i] != null && category[i].trim().length() > 0) {
              cat[i] = org.drarimex.interopserver.beans.capv2.Category.fromString(category[i]);
            }
          } catch (IllegalStateException e) {
            cat[i] = org.drarimex.interopserver.beans.capv2.Category.Other;
          } catch (IllegalArgumentException e) {
            e.printStackTrace();
          }
        }
        log.finest("Set category...");
        newInfo.setCategory(cat);
      }
      log.finest("set Certainty...");
      if (info.getCertainty() != null && info.getCertainty().trim().length() > 0) {
        try {
          newInfo.setCertainty(org.drarimex.interopserver.beans.capv2.Certainty.fromString(info.getCertainty()));
        } catch (IllegalStateException e) {
          newInfo.setCertainty(org.drarimex.interopserver.beans.capv2.Certainty.value5);
        } catch (IllegalArgumentException e) {
          log.severe("IllegalArgumentException, certainty is: "+info.getCertainty());
          newInfo.setCertainty(org.drarimex.interopserver.beans.capv2.Certainty.value5);
        }
      }
      if (info.getContact() != null && info.getContact().trim().length() > 0) {
        log.finest("get Contact...");
        newInfo.setContact(info.getContact());
      }
      if (info.getDescription() != null && info.getDescription().trim().length() > 0) {
        log.finest("get Description...");
        newInfo.setDescription(info.getDescription());
      }
      log.finest("set effective...");
      if (info.getEffective() != null) {
        log.finest("effective date to convert is: " + info.getEffective());
        newInfo.setEffective(info.getEffective());
      }
      if (info.getEvent() != null && info.getEvent().trim().length() > 0) {
        log.finest("set event ...");
        newInfo.setEvent(info.getEvent());
      }
      String[] cc = info.getEventCode();
      if (cc != null && cc.length > 0) {
        int index = 0;
        // Non-blank codes are packed to the front. For example, [a, null, " ", b] becomes [a, b,
        // null, null] with index 2.
        String[] ec = new String[cc.length];
        for (int i = 0; i < cc.length; i++) {
          if (cc[i] != null && cc[i].trim().length() > 0) {
            ec[index] = cc[i];
            index++;
          }
        }
        if (index > 0) {
          log.finest("set event code...");
          newInfo.setEventCode(ec);
        }
      }
      log.finest("set expires...");
      if (info.getExpires() != null) {
        newInfo.setExpires(info.getExpires());
      }
      if (info.getHeadline() != null && info.getHeadline().trim().length() > 0) {
        log.finest("set headline...");
        newInfo.setHeadline(info.getHeadline());
      }
      if (info.getInstruction() != null && info.getInstruction().trim().length() > 0) {
        log.finest("set instruction...");
        newInfo.setInstruction(info.getInstruction());
      }
      log.finest("set language...");
      if (info.getLanguage() != null && info.getLanguage().trim().length() != 0) {
        newInfo.setLanguage(new Language(info.getLanguage()));
      }
      if (info.getOnset() != null && info.getOnset().trim().length() > 0) {
        log.finest("set onset ...");
        newInfo.setOnset(info.getOnset());
      }
      log.finest("set parameter...");
      newInfo.setParameter(info.getParameter());
      log.finest("set resource...");
      if (info.getResource() != null) {
        //resource array first.
        org.drarimex.interopserver.beans.capv2.Resource[] resources = new org.drarimex.interopserver.beans.capv2.Resource[info.getResource().length];
        // There is no per-element catch, so a resource conversion that throws stops the remaining
        // fields through the outer catch.
        for (int i = 0; i < info.getResource().length; i++) {
          resources[i] = convertV2(info.getResource()[i]);
        }
        newInfo.setResource(resources);
      }
      if (info.getSenderName() != null && info.getSenderName().trim().length() > 0) {
        log.finest("set sender...");
        newInfo.setSenderName(info.getSenderName());
      }
      log.finest("set severity...");
      if (info.getSeverity() != null) {
        try {
          newInfo.setSeverity(org.drarimex.interopserver.beans.capv2.Severity.fromString(info.getSeverity()));
        } catch (IllegalStateException e) {
          newInfo.setSeverity(org.drarimex.interopserver.beans.capv2.Severity.Unknown);
        } catch (IllegalArgumentException e) {
          e.printStackTrace();
        }
      }
      if (info.getUrgency() != null && info.getUrgency().trim().length() > 0) {
        log.finest("set urgency...");
        try {
          newInfo.setUrgency(org.drarimex.interopserver.beans.capv2.Urgency.fromString(info.getUrgency()));
        } catch (IllegalStateException e) {
          newInfo.setUrgency(org.drarimex.interopserver.beans.capv2.Urgency.Unknown);
        } catch (IllegalArgumentException e) {
          e.printStackTrace();
        }
      }
      log.finest("set web...");
      try {
        if (info.getWeb() != null && info.getWeb().trim().length() > 0) {
          newInfo.setWeb(new URI(info.getWeb()));
        }
      } catch (Exception e) {
        log.severe("Error while setting web " + e);
      }
    }catch (Exception  e) {
      log.severe("Error while converting from capalertinfo to info: " + e);
    }
    return newInfo;
  }


	/**
	 * Copies a CAPAlertResource into a cap Resource, and a null input gives null. Blank text
	 * fields leave the matching field unset, and a nonzero size becomes a BigInteger.
	 */
	public org.drarimex.interopserver.beans.cap.Resource convert(CAPAlertResource resource) {
		if (resource != null) {
			org.drarimex.interopserver.beans.cap.Resource cRes = new org.drarimex.interopserver.beans.cap.Resource();
			log.finest("ConvertCAPAlertResource to Resource");
			if (resource.getDigest() != null && resource.getDigest().trim().length() > 0) {
				log.finest("set digest...");
				cRes.setDigest(resource.getDigest());
			}
			if (resource.getMimeType() != null && resource.getMimeType().trim().length() > 0) {
				log.finest("set mime type...");
				cRes.setMimeType(resource.getMimeType());
			}
			if (resource.getResourceDesc() != null && resource.getResourceDesc().trim().length() > 0) {
				log.finest("set resource desc...");
				cRes.setResourceDesc(resource.getResourceDesc());
			}
			log.finest("set size...");
			// A size of 0 is treated as absent, so the target's size stays unset.
			if (resource.getSize() != 0) {
				cRes.setSize(BigInteger.valueOf(resource.getSize()));
			}
			if (resource.getUri() != null && resource.getUri().trim().length() > 0) {
				// The URI is parsed with the one-argument Axis URI constructor first. If that
				// throws, a second attempt passes false as the extra argument. If that also fails,
				// the uri stays unset and both failures are logged.
				try {
					cRes.setUri(new URI(resource.getUri()));
				} catch (Exception e) {
					log.severe("Malformed URL in convertResource: " + resource.getUri() + " \n" + e);
					//Attempt to put the uri in as a Non-Absolute
					try {
						cRes.setUri(new URI(resource.getUri(), false));
					} catch (Exception e2) {
						log.severe("cannot even URL with as a non-absolute path" + resource.getUri() + " \n" + e2);
					}
				}
			}
			return cRes;
		}
		return null;
	}
	/**
	 * Uses the same mapping as the cap resource, but for cap1_1. derefUri is copied when
	 * non-blank. The description is copied even when blank or null. A rejected URI is reported to
	 * standard error with no second attempt.
	 */
	public Resource convert1_1(CAPAlertResource resource) {
		if (resource != null) {
			log.finest("ConvertCAPAlertResource to Resource1_1");
			Resource r1_1 = new Resource();
			if (resource.getDigest() != null && resource.getDigest().trim().length() > 0) {
				log.finest("set digest...");
				r1_1.setDigest(resource.getDigest());
			}
			if (resource.getMimeType() != null && resource.getMimeType().trim().length() > 0) {
				log.finest("set mime type...");
				r1_1.setMimeType(resource.getMimeType());
			}
			if (resource.getDerefUri() != null && resource.getDerefUri().trim().length() > 0) {
				log.finest("set derefUrie...");
				r1_1.setDerefUri(resource.getDerefUri());
			}
			log.finest("set resource desc...");
			r1_1.setResourceDesc(resource.getResourceDesc());
			log.finest("set size...");
			if (resource.getSize() != 0) {
				r1_1.setSize(BigInteger.valueOf(resource.getSize()));
			}
			if (resource.getUri() != null && resource.getUri().trim().length() > 0) {
				try {
					r1_1.setUri(new URI(resource.getUri()));
				} catch (Exception e) {
					System.err.println("Malformed URL in convertResource: " + resource.getUri() + " \n" + e);
				}
			}
			return r1_1;
		}
		return null;
	}
	/**
	 * Maps a resource to capv2. There is no derefUri, the description is copied as given, and a
	 * rejected URI is reported to standard error and left unset.
	 */
	public org.drarimex.interopserver.beans.capv2.Resource convertV2(CAPAlertResource resource) {
		if (resource != null) {
			org.drarimex.interopserver.beans.capv2.Resource cRes = new org.drarimex.interopserver.beans.capv2.Resource();
			log.finest("ConvertCAPAlertResource to Resource");
			if (resource.getDigest() != null && resource.getDigest().trim().length() > 0) {
				log.finest("set digest...");
				cRes.setDigest(resource.getDigest());
			}
			if (resource.getMimeType() != null && resource.getMimeType().trim().length() > 0) {
				log.finest("set mime type...");
				cRes.setMimeType(resource.getMimeType());
			}
			log.finest("set resource desc...");
			cRes.setResourceDesc(resource.getResourceDesc());
			log.finest("set size...");
			if (resource.getSize() != 0) {
				cRes.setSize(BigInteger.valueOf(resource.getSize()));
			}
			if (resource.getUri() != null && resource.getUri().trim().length() > 0) {
				try {
					cRes.setUri(new URI(resource.getUri()));
				} catch (Exception e) {
					System.err.println("Malformed URL in convertResource: " + resource.getUri() + " \n" + e);
				}
			}
			return cRes;
		}
		return null;
	}
	/**
	 * Builds a client CMISOperator from an interop operator bean for the given COG id. The stored
	 * password is OperatorUtils.hash1 applied to the readable password, or null when there is
	 * none, and the readable password itself is also copied. setPermissions() runs before the two
	 * fixed grants below.
	 */
	public CMISOperator convert(org.drarimex.interopserver.beans.CMISOperator operator, long cogId) {
		if (operator == null) {
			return null;
		}
		String password = null;
		if (operator.getReadablePassword() != null) {
			password = OperatorUtils.hash1(operator.getReadablePassword());
		}
		// The person goes through convert(Person), which also passes all five name parts to the
		// client Person's setName.
		CMISOperator newOperator = new CMISOperator(operator.getOperatorID(), cogId,
				operator.getLoginID(), password, convert(operator.getPerson()), operator.isCOGPOC(), operator.isActivated());
		newOperator.setPermissions();
		// app group 100: admins get role 1, everyone else role 3; app group 200: role 2
		newOperator.setPermission(100, (operator.isAdmin() ? 1 : 3));
		newOperator.setPermission(200, 2);  
		
		// convert2 maps the interop address to the client address, and it does not carry cross
		// streets over.
		newOperator.setAddress(convert2(operator.getAddress()));
		// A null or empty contact list leaves setContactInfoList uncalled. Otherwise each entry
		// goes through convert(ContactInfo) in order, and a null entry becomes a null list
		// element.
		if (operator.getContactInfoList() != null && operator.getContactInfoList().length > 0) {
			ArrayList list = null;
			list = new ArrayList();
			for (int i = 0; i < operator.getContactInfoList().length; i++) {
				list.add(convert(operator.getContactInfoList()[i]));
			}
			newOperator.setContactInfoList(list);
		}
		// Permission data is always set to a fresh empty list. The grants above are made through
		// setPermission instead.
		newOperator.setPermissionData(new ArrayList());
		newOperator.setReadablePassword(operator.getReadablePassword());
		newOperator.setTitle(operator.getTitle());
		return newOperator;
	}
	
	public ContactInfo convert(org.drarimex.interopserver.beans.ContactInfo contactInfo) {
		if (contactInfo == null) {
			return null;
		}
		ContactInfo newContact = new ContactInfo();
		newContact.setType(contactInfo.getType());
		newContact.setValue(contactInfo.getValue());
		return newContact;
	}
    /**
     * Converts a tie IncidentInfo into the interop TieIncident, and null gives null. Category,
     * notification level, phase, severity and status first take their name text. If that is
     * missing, they take the attached object's name. If that is also missing, they take a lookup
     * by numeric id in IncidentValidationManager. Type has no lookup step, so without a name or an
     * object it stays unset.
     */
    public TieIncident convert(IncidentInfo incidentInfo) throws RemoteException {
		if (incidentInfo == null) {
			return null;
		}
		TieIncident newIncident = new TieIncident();
		if (incidentInfo.getDate() != null) {
			// The Calendar uses the default time zone and holds the same instant as the incident's
			// date.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(incidentInfo.getDate());
			newIncident.setDate(calendar);
		}
		SimpleCOG simpleCOG = new SimpleCOG();
		simpleCOG.setId(incidentInfo.getOwningCogId());

		// An owning COG id of 0 falls back to the plain COG id. For example, owning id 0 with COG
		// id 7 gives owner id 7, while owning id 5 keeps 5.
		if (simpleCOG.getId() == 0) {
			simpleCOG.setId(incidentInfo.getCogId());
		}
		simpleCOG.setName(incidentInfo.getCogName());
		newIncident.setOwnerCog(simpleCOG);
		newIncident.setDescription(incidentInfo.getDescription());
		newIncident.setName(incidentInfo.getName());
		newIncident.setNumber(incidentInfo.getNumber());
		newIncident.setRemarks(incidentInfo.getRemarks());
		newIncident.setVersion(incidentInfo.getVersionNumber());
		newIncident.setHasAttachments(incidentInfo.hasAttachments());
		newIncident.setVendorUniqueId(incidentInfo.getVendorUniqueId());
		// Each of these fields takes its name; without one, the value comes from the attached object
		// if present, otherwise from a lookup table keyed by the numeric ID.
		if (incidentInfo.getCategoryName() == null || incidentInfo.getCategoryName().trim().length() == 0) {
			if (incidentInfo.getCategory() != null) {
				newIncident.setCategory(incidentInfo.getCategory().getName());
			} else {
				/* Obtain the Category by ID if only ID has come. */
				newIncident.setCategory((String) IncidentValidationManager.getInstance().getValidCategories().get(new Long(incidentInfo.getCategoryId())));
			}
		} else {
			newIncident.setCategory(incidentInfo.getCategoryName());
		}
		if (incidentInfo.getNotificationLevelName() == null || incidentInfo.getNotificationLevelName().trim().length() == 0) {
			if (incidentInfo.getNotificationLevel() != null) {
				newIncident.setNotificationLevel(incidentInfo.getNotificationLevel().getName());
			} else {
				newIncident.setNotificationLevel((String) IncidentValidationManager.getInstance().getValidNotificationLevels().get(new Long(incidentInfo.getNotificationLevelId())));
			}
		} else {
			newIncident.setNotificationLevel(incidentInfo.getNotificationLevelName());
		}
		if (incidentInfo.getPhaseName() == null || incidentInfo.getPhaseName().trim().length() == 0) {
			if (incidentInfo.getPhase() != null) {
				newIncident.setPhase(incidentInfo.getPhase().getName());
			} else {
				newIncident.setPhase((String) IncidentValidationManager.getInstance().getValidPhases().get(new Long(incidentInfo.getPhaseId())));
			}
		} else {
			newIncident.setPhase(incidentInfo.getPhaseName());
		}
		if (incidentInfo.getSeverityName() == null || incidentInfo.getSeverityName().trim().length() == 0) {
			if (incidentInfo.getSeverity() != null) {
				newIncident.setSeverity(incidentInfo.getSeverity().getName());
			} else {
				newIncident.setSeverity((String) IncidentValidationManager.getInstance().getValidSeverities().get(new Long(incidentInfo.getSeverityId())));
			}
		} else {
			newIncident.setSeverity(incidentInfo.getSeverityName());
		}
		if (incidentInfo.getStatusName() == null || incidentInfo.getStatusName().trim().length() == 0) {
			if (incidentInfo.getStatus() != null) {
				newIncident.setStatus(incidentInfo.getStatus().getName());
			} else {
				newIncident.setStatus((String) IncidentValidationManager.getInstance().getValidStatuses().get(new Long(incidentInfo.getStatusId())));
			}
		} else {
			newIncident.setStatus(incidentInfo.getStatusName());
		}
		if ((incidentInfo.getTypeName() == null) || (incidentInfo.getTypeName().trim().length() == 0)) {
			if (incidentInfo.getType() != null)
				newIncident.setType(incidentInfo.getType().getName());
		} else {
			newIncident.setType(incidentInfo.getTypeName());
		}
		if (incidentInfo.getDateType() != null && incidentInfo.getDateType().trim().length() == 0) {
			/* An empty date type is left as it is. */
		}
		// getIncidentSites() must be non-null. Every element must be an
		// org.drarimex.common.tie.IncidentSite, or the cast throws.
		IncidentSite[] sites = new IncidentSite[incidentInfo.getIncidentSites().size()];
		// The array is sized by size() and filled in the collection's iteration order, so slot i
		// is the i-th site the iterator returns.
		int count = 0;
		for (Iterator iterator = incidentInfo.getIncidentSites().iterator();
				iterator.hasNext(); ) {
			sites[count++] = convert( (org.drarimex.common.tie.IncidentSite)iterator.next());
			
		}
		newIncident.setSites(sites);
		return newIncident;
	}

	/**
	 * Maps an interop site to a tie site, and a null site gives null. The boolean
	 * critical-infrastructure flag becomes the int 1 for true and 0 for false, the inverse of the
	 * tie-to-interop site mapping further down.
	 */
	public org.drarimex.common.tie.IncidentSite convert(IncidentSite site) {
		if (site == null) {
			return null;
		}
		org.drarimex.common.tie.IncidentSite convertedSite = new org.drarimex.common.tie.IncidentSite();
		convertedSite.setAddress(convert(site.getAddress()));
		convertedSite.setCriticalInfrastructure((site.isCriticalInfrastructure() ? 1 : 0 ));
		convertedSite.setDescription(site.getDescription());
		convertedSite.setName(site.getName());
		convertedSite.setPrimarySite(site.isPrimarySite());
		convertedSite.setPropertyUse(site.getPropertyUse());
		
		return convertedSite;
	} 
	/**
	 * Turns a cap Info back into a CAPAlertInfo. Enum values become their toString() text,
	 * Calendars become GMT strings through convert(Calendar), and resources go through
	 * convert(cap.Resource). When toString() throws IllegalStateException, a category gets Other's
	 * text, certainty gets "Unknown", and severity and urgency get Unknown's text.
	 */
	public CAPAlertInfo convert(Info info){
	    CAPAlertInfo newInfo = new CAPAlertInfo();
	    // The private convert(cap.Area[]) returns null for a null area array, so the result's area
	    // may be null.
	    newInfo.setArea(convert(info.getArea()));
	    newInfo.setAudience(info.getAudience());
	    if (info.getCategory() != null) {

		String[] categories = new String[info.getCategory().length];
		
		for (int i = 0 ; i < categories.length ; i++) {
		    
		    try {
			categories[i] = info.getCategory()[i].toString();
		    } catch (IllegalStateException e) {
			categories[i] = org.drarimex.interopserver.beans.cap.Category.Other.toString();
		    }
		}
		newInfo.setCategory(categories);
	    }
	    if (info.getCertainty() != null) {
		try {
		    newInfo.setCertainty(info.getCertainty().toString());
		} catch (IllegalStateException e) {
		    newInfo.setCertainty("Unknown");
		}
	    }

	    newInfo.setContact(info.getContact());
 	    newInfo.setDescription(info.getDescription());
	    if (info.getEffective() != null) {
		newInfo.setEffective(this.convert(info.getEffective()));
	    }
 	    newInfo.setEvent(info.getEvent());
 	    newInfo.setEventCode(info.getEventCode());
	    if (info.getExpires() != null) {
		newInfo.setExpires(this.convert(info.getExpires()));
	    }
 	    newInfo.setHeadline((info.getHeadline()));
 	    newInfo.setInstruction(info.getInstruction());

	    if (info.getLanguage() != null) 
		newInfo.setLanguage(info.getLanguage().toString());

	    if (info.getOnset() != null) 
		newInfo.setOnset(this.convert(info.getOnset()));
	    newInfo.setParameter(info.getParameter());
	    
	    if (info.getResource() != null) {
		CAPAlertResource[] capResource = new CAPAlertResource[info.getResource().length];
		for (int i = 0; i < info.getResource().length; i++) {
		    capResource[i] = this.convert(info.getResource(i));
		}
		newInfo.setResource(capResource);
	    }

 	    newInfo.setSenderName(info.getSenderName());

	    if (info.getSeverity() != null) {
		try {
		    newInfo.setSeverity(info.getSeverity().toString());
		} catch (IllegalStateException e) {
		    newInfo.setSeverity(org.drarimex.interopserver.beans.cap.Severity.Unknown.toString());
		}
	    }
	    if (info.getUrgency() != null) {
		try {
		    newInfo.setUrgency(info.getUrgency().toString());
		} catch (IllegalStateException e) {
		    newInfo.setUrgency(org.drarimex.interopserver.beans.cap.Urgency.Unknown.toString());
		}
	    }
	    if (info.getWeb() != null)
		newInfo.setWeb(info.getWeb().toString());

	    return newInfo;
	}
		
 	/**
 	 * Turns a capv2 Info into a CAPAlertInfo with the same rules as the cap variant. The
 	 * difference is that dates are already text and are copied unchanged, while the fallback texts
 	 * still come from the cap enums.
 	 */
 	public CAPAlertInfo convert(org.drarimex.interopserver.beans.capv2.Info info) {
	    CAPAlertInfo newInfo = new CAPAlertInfo();
	    // Areas take two steps. convertV2(Area[]) first rebuilds them as cap Areas, and then the
	    // private convert(cap.Area[]) splits their geocodes into code and name arrays. A null area
	    // array throws in convertV2 on its length, because this method has no surrounding try.
	    newInfo.setArea(this.convert(this.convertV2(info.getArea())));
	    newInfo.setAudience(info.getAudience());
	    if (info.getCategory() != null) {

		String[] categories = new String[info.getCategory().length];
		
		for (int i = 0 ; i < categories.length ; i++) {
		    
		    try {
			categories[i] = info.getCategory()[i].toString();
		    } catch (IllegalStateException e) {
			categories[i] = org.drarimex.interopserver.beans.cap.Category.Other.toString();
		    }
		}
		newInfo.setCategory(categories);
	    }
	    if (info.getCertainty() != null) {
		try {
		    newInfo.setCertainty(info.getCertainty().toString());
		} catch (IllegalStateException e) {
		    newInfo.setCertainty("Unknown");
		}
	    }

	    newInfo.setContact(info.getContact());
 	    newInfo.setDescription(info.getDescription());
	    if (info.getEffective() != null) {
		newInfo.setEffective(info.getEffective());
	    }
 	    newInfo.setEvent(info.getEvent());
 	    newInfo.setEventCode(info.getEventCode());
	    if (info.getExpires() != null) {
		newInfo.setExpires(info.getExpires());
	    }
 	    newInfo.setHeadline((info.getHeadline()));
 	    newInfo.setInstruction(info.getInstruction());

	    if (info.getLanguage() != null) 
		newInfo.setLanguage(info.getLanguage().toString());

	    if (info.getOnset() != null) 
		newInfo.setOnset(info.getOnset());
	    newInfo.setParameter(info.getParameter());

	    if (info.getResource() != null) {
		CAPAlertResource[] capResource = new CAPAlertResource[info.getResource().length];
		for (int i = 0; i < info.getResource().length; i++) {
		    capResource[i] = this.convert(info.getResource(i));
		}
		newInfo.setResource(capResource);
	    }

 	    newInfo.setSenderName(info.getSenderName());

	    if (info.getSeverity() != null) {
		try {
		    newInfo.setSeverity(info.getSeverity().toString());
		} catch (IllegalStateException e) {
		    newInfo.setSeverity(org.drarimex.interopserver.beans.cap.Severity.Unknown.toString());
		}
	    }
	    if (info.getUrgency() != null) {
		try {
		    newInfo.setUrgency(info.getUrgency().toString());
		} catch (IllegalStateException e) {
		    newInfo.setUrgency(org.drarimex.interopserver.beans.cap.Urgency.Unknown.toString());
		}
	    }
	    if (info.getWeb() != null)
		newInfo.setWeb(info.getWeb().toString());

	    return newInfo;
	}
	
  /**
   * Copies each CAPAlertArea into a capv2 Area one field at a time, and the input array must be
   * non-null. The target slot is created before its setters run, so an element that throws, such
   * as a null element, leaves a non-null Area holding only the fields set before the failure.
   */
  public Area[] convertV2(CAPAlertArea[] areas) { 
    Area[] newAreas = new Area[areas.length];
    for (int i = 0 ; i < areas.length; i++) {
      try {
        newAreas[i] = new Area();
        newAreas[i].setAltitude(areas[i].getAltitude());
        newAreas[i].setAreaDesc(areas[i].getAreaDesc());
        newAreas[i].setCeiling(areas[i].getCeiling());
        newAreas[i].setCircle(areas[i].getCircle());
        newAreas[i].setGeocode(areas[i].getGeocode());
        newAreas[i].setPolygon(areas[i].getPolygon());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return newAreas;
  }
  
  /**
   * Builds cap1_1 Areas, turning the parallel getGeocode and getGeocodeNames values into Geocode
   * value/name pairs. Pairs keep their input index, so a pair with a blank or null side leaves
   * null at its slot. For example, codes [a, " "] with names [x, y] give [a/x, null].
   */
  public org.drarimex.interopserver.beans.cap1_1.Area[] convert1_1(CAPAlertArea[] areas) {
		org.drarimex.interopserver.beans.cap1_1.Area[] newAreas = new org.drarimex.interopserver.beans.cap1_1.Area[areas.length];
		for (int i = 0; i < areas.length; i++) {
			try {
				newAreas[i] = new org.drarimex.interopserver.beans.cap1_1.Area();
				newAreas[i].setAltitude(areas[i].getAltitude());
				newAreas[i].setAreaDesc(areas[i].getAreaDesc());
				newAreas[i].setCeiling(areas[i].getCeiling());
				newAreas[i].setCircle(areas[i].getCircle());
				if (areas[i].getGeocode() != null && areas[i].getGeocode().length > 0) {
					Geocode[] geoc = new Geocode[areas[i].getGeocode().length];
					for (int j = 0; j < areas[i].getGeocode().length; j++) {
						if (areas[i].getGeocode(j) != null && areas[i].getGeocodeNames(j) != null 
								&& areas[i].getGeocodeNames(j).trim().length() > 0 
								&& areas[i].getGeocode(j).trim().length() > 0) {
							geoc[j] = new Geocode();
							geoc[j].setValue(areas[i].getGeocode(j));
							geoc[j].setValueName(areas[i].getGeocodeNames(j));
						}
					}
					newAreas[i].setGeocode(geoc);
				}
				newAreas[i].setPolygon(areas[i].getPolygon());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return newAreas;
	}
	/**
	 * Delegates each element to CAPAlertArea.convertArea(). An element that throws, including a
	 * null one, leaves a null slot after its stack trace is printed. A null array throws on its
	 * length.
	 */
	public org.drarimex.interopserver.beans.cap.Area[] convert(CAPAlertArea[] areas) { 
		org.drarimex.interopserver.beans.cap.Area[] newAreas = new org.drarimex.interopserver.beans.cap.Area[areas.length];
		for (int i = 0 ; i < areas.length; i++) {
		    try {
			newAreas[i] = areas[i].convertArea();
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }
		}
		return newAreas;
	}

  /**
   * Copies capv2 Areas into cap Areas one field at a time, with geocodes as given. The slot is
   * created before the setters, as in convertV2(CAPAlertArea[]).
   */
  public org.drarimex.interopserver.beans.cap.Area[] convertV2(Area[] areas) { 
    org.drarimex.interopserver.beans.cap.Area[] newAreas = new org.drarimex.interopserver.beans.cap.Area[areas.length];
    for (int i = 0 ; i < areas.length; i++) {
      try {
        newAreas[i] = new org.drarimex.interopserver.beans.cap.Area();
        newAreas[i].setAltitude(areas[i].getAltitude());
        newAreas[i].setAreaDesc(areas[i].getAreaDesc());
        newAreas[i].setCeiling(areas[i].getCeiling());
        newAreas[i].setCircle(areas[i].getCircle());
        newAreas[i].setGeocode(areas[i].getGeocode());
        newAreas[i].setPolygon(areas[i].getPolygon());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return newAreas;
  }
	
	/**
	 * Reverse of convert(beans.ContactInfo): copies type and value into the interop bean, and null
	 * gives null.
	 */
	public org.drarimex.interopserver.beans.ContactInfo convert(ContactInfo contactInfo) {
		if (contactInfo == null) {
			return null;
		}
		org.drarimex.interopserver.beans.ContactInfo newContactInfo = new org.drarimex.interopserver.beans.ContactInfo();
		newContactInfo.setType(contactInfo.getType());
		newContactInfo.setValue(contactInfo.getValue());
		return newContactInfo;
	}
	
	/**
	 * Copies the five name parts of a client Person into an interop Person, and null gives null.
	 */
	public Person convert(org.drarimex.client.service.common.Person person) {
		if (person == null) {
			return null;
		}
		Person newPerson = new Person();
		newPerson.setFirstName(person.getFirstName());
		newPerson.setLastName(person.getLastName());
		newPerson.setMiddleName(person.getMiddleName());
		newPerson.setPrefix(person.getPrefix());
		newPerson.setSuffix(person.getSuffix());
		return newPerson;
	}

	/**
	 * Builds an interop operator bean from a client CMISOperator. The contact info list must be
	 * non-null and hold client ContactInfo objects, because each one is cast. setPermissions() is
	 * called on the input operator, and each AppGroupRolePermissions entry is then applied with
	 * setPermission(appGroupId, roleId), after which hasPermission(1, 100) decides the admin flag.
	 * These calls act on the operator passed in, not on the new bean.
	 */
	public org.drarimex.interopserver.beans.CMISOperator convert(CMISOperator operator) {
		if (operator == null) {
			return null;
		}
		org.drarimex.interopserver.beans.CMISOperator newOperator = new org.drarimex.interopserver.beans.CMISOperator();
		newOperator.setActivated(operator.isActivated());
		newOperator.setCOGPOC(operator.isCOGPOC());
		newOperator.setAddress(convert(operator.getAddress()));
		newOperator.setLoginID(operator.getLoginID());
		newOperator.setOperatorID(operator.getOperatorID());
		newOperator.setPerson(this.convert(operator.getPerson()));
		newOperator.setReadablePassword(operator.getReadablePassword());
		newOperator.setTitle(operator.getTitle());
		org.drarimex.interopserver.beans.ContactInfo[] ci = new org.drarimex.interopserver.beans.ContactInfo[operator.getContactInfoList().size()];
		for (int i = 0; i < operator.getContactInfoList().size(); i++) {
			ci[i] = convert((ContactInfo)operator.getContactInfoList().get(i));
		}
		newOperator.setContactInfoList(ci);
		operator.setPermissions();
		Iterator iterator = operator.getPermissionData().iterator();
		while (iterator.hasNext()) {
			AppGroupRolePermissions permissions = (AppGroupRolePermissions)iterator.next();
			operator.setPermission(permissions.getAppGroupId(), permissions.getRoleId());
		}
		newOperator.setAdmin(operator.hasPermission(1, 100));
		return newOperator;
	}
	/**
	 * Maps a tie site to an interop site. Only a critical-infrastructure value of exactly 1
	 * becomes true, so 0, 2 and -1 all give false.
	 */
	public IncidentSite convert(org.drarimex.common.tie.IncidentSite site) {
		if (site == null) {
			return null;
		}
		IncidentSite incidentSite = new IncidentSite();
		incidentSite.setAddress(convert(site.getAddress()));
		incidentSite.setCriticalInfrastructure((site.getCriticalInfrastructure() == 1));
		incidentSite.setDescription(site.getDescription());
		incidentSite.setName(site.getName());
		incidentSite.setPrimarySite(site.isPrimarySite());
		incidentSite.setPropertyUse(site.getPropertyUse());
		return incidentSite;
	}
	/**
	 * Copies an interop Person into a client Person and also passes prefix, first, middle, last
	 * and suffix to setName, so every name-related setter receives the same parts.
	 */
	public org.drarimex.client.service.common.Person convert(Person person) {
		if (person == null) {
			return null;
		}
		org.drarimex.client.service.common.Person newPerson = new org.drarimex.client.service.common.Person();
		newPerson.setFirstName(person.getFirstName());
		newPerson.setLastName(person.getLastName());
		newPerson.setMiddleName(person.getMiddleName());
		newPerson.setName(person.getPrefix(),person.getFirstName(),person.getMiddleName(),person.getLastName(),person.getSuffix());
		newPerson.setPrefix(person.getPrefix());
		newPerson.setSuffix(person.getSuffix());
		return newPerson;
	}

    /**
     * Turns a cap Resource into a CAPAlertResource, and null gives null. The BigInteger size
     * becomes a long through longValue(), which keeps only the low 64 bits of values outside the
     * long range. A null size leaves the CAPAlertResource's size as it was created.
     */
    public CAPAlertResource convert(org.drarimex.interopserver.beans.cap.Resource resource) {
	if (resource != null) {
	    CAPAlertResource cRes = new CAPAlertResource();
	    cRes.setDigest(resource.getDigest());
	    cRes.setMimeType(resource.getMimeType());
	    cRes.setResourceDesc(resource.getResourceDesc());

	    if (resource.getSize() != null)
		cRes.setSize(resource.getSize().longValue());

	    if (resource.getUri() != null) {
		try {
		    cRes.setUri(resource.getUri().toString());
		} catch (Exception e) {
		    System.err.println("Malformed URL in convertResource: " + cRes.getUri() + " \n" +e);
		}
	    }
	    return cRes;
	}
	return null;
    }

    /**
     * capv2 counterpart of the cap resource mapping above, with the same size and URI handling.
     */
    public CAPAlertResource convert(org.drarimex.interopserver.beans.capv2.Resource resource) {
	if (resource != null) {
	    CAPAlertResource cRes = new CAPAlertResource();
	    cRes.setDigest(resource.getDigest());
	    cRes.setMimeType(resource.getMimeType());
	    cRes.setResourceDesc(resource.getResourceDesc());

	    if (resource.getSize() != null)
		cRes.setSize(resource.getSize().longValue());

	    if (resource.getUri() != null) {
		try {
		    cRes.setUri(resource.getUri().toString());
		} catch (Exception e) {
		    System.err.println("Malformed URL in convertResource: " + cRes.getUri() + " \n" +e);
		}
	    }
	    return cRes;
	}
	return null;
    }
	
	/**
	 * Splits each cap Area geocode of the form code=name into parallel geocode and geocode-name
	 * arrays of the input's length, packed to the front. For example, [a=b, c, d=e] gives codes
	 * [a, d, null] and names [b, e, null]. Text such as a=b=c splits into three parts and is
	 * dropped. Text such as a= splits into one part, because String.split drops trailing empty
	 * strings, so it is dropped too.
	 */
	private CAPAlertArea[] convert(org.drarimex.interopserver.beans.cap.Area[] areas) { 
	    if (areas == null) 
		return null;

	    CAPAlertArea[] newAreas = new CAPAlertArea[areas.length];
	    for (int i = 0 ; i < areas.length; i++) {
		try {
		    newAreas[i] = new CAPAlertArea();
		    newAreas[i].setAltitude(areas[i].getAltitude());
		    newAreas[i].setAreaDesc(areas[i].getAreaDesc());
		    newAreas[i].setCeiling(areas[i].getCeiling());
		    newAreas[i].setCircle(areas[i].getCircle());
		    if (areas[i].getGeocode() != null && areas[i].getGeocode().length > 0) {
			String[] geoc = new String[areas[i].getGeocode().length];
			String[] geocName = new String[areas[i].getGeocode().length];
			int index =0;
			for (int j = 0; j < areas[i].getGeocode().length; j++) {
			    if (areas[i].getGeocode(j) != null) {
				String[] s = areas[i].getGeocode(j).split("=");
				//only add if it fits
				if (s != null && s.length == 2) {
				    geoc[index] = s[0];
				    geocName[index] = s[1];
				    index++;
				}
			    }
			}
			newAreas[i].setGeocode(geoc);
			newAreas[i].setGeocodeNames(geocName);
		    }
		    newAreas[i].setPolygon(areas[i].getPolygon());
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	    return newAreas;
	}
	
	/**
	 * Copies id and name from an interop SimpleCOG into a TIESimpleCOG, and null gives null.
	 */
	public TIESimpleCOG convert(SimpleCOG cog) {

	    if (cog == null) 
		return null;

	
	    TIESimpleCOG newCOG = new TIESimpleCOG();

	    newCOG.setId(cog.getId());
	    newCOG.setName(cog.getName());

	    return newCOG;

	}

    /**
     * Holds the java.util.Calendar class once the first convert(String) call loads it through
     * classForName, so later calls reuse it.
     */
    static Class calendarClass;

  /**
   * Parses date text into a Calendar. It first uses Axis's CalendarDeserializer, which reads
   * xsd:dateTime text. If that throws for any reason, the same text goes to
   * Utilities.convertNonISO8601Date, and that method's result, which may be null, is returned.
   */
  public Calendar convert (String date) {
    CalendarDeserializer cd = new CalendarDeserializer(calendarClass == null 
      ? (calendarClass = Translator.classForName("java.util.Calendar"))
      : calendarClass, new QName("WHATEVER"));
    Calendar c = null;
    try {
      c = (Calendar) cd.makeValue(date);
    } catch (Exception e) {
      c = Utilities.convertNonISO8601Date(date);
      log.fine("after converstion attempt");
      if (c != null){
        log.fine(c.toString());
      }
    }
    return c;
  }

	/**
	 * Converts an interop TieIncident into a tie IncidentInfo, and null gives null. Each
	 * enumerated field becomes a new object with id 0 and the incoming name. When the name is
	 * absent it takes a default: Not Assigned for type, phase and category, None for notification
	 * level, and Unknown for status and severity. The date type comes from the confidence text and
	 * defaults to Unknown.
	 */
	public IncidentInfo convert(TieIncident incident) {
		
	    if (incident == null) 
		return null;
	
	    IncidentInfo incidentInfo = new IncidentInfo();
	    Vector errorList = new Vector();

	    incidentInfo.setVendorUniqueId(incident.getVendorUniqueId());
	    incidentInfo.setName(incident.getName());
	    if (incident.getOwnerCog() != null)
		incidentInfo.setOwningCogId(incident.getOwnerCog().getId());

	    incidentInfo.setNumber(incident.getNumber());
	    if (incident.getType() != null) {
		incidentInfo.setTypeName(incident.getType());
	    }
	    else {
		incidentInfo.setTypeName("Not Assigned");
            }
	    incidentInfo.setVersionNumber(incident.getVersion());
	    if (incident.getDate() != null) {
		// The Timestamp is built from the Calendar's epoch milliseconds, so it holds the same
		// instant whatever zone the Calendar uses.
		incidentInfo.setDate(new Timestamp(incident.getDate().getTimeInMillis()));
	    }
	    if (incident.getConfidence() != null){
		incidentInfo.setDateType(incident.getConfidence());
            }		
	    else{
		incidentInfo.setDateType("Unknown");
            }
	    if (incident.getPhase() != null) {
		incidentInfo.setPhase(new IncidentPhase(0, incident.getPhase()));
	    } else{
		incidentInfo.setPhase(new IncidentPhase(0, "Not Assigned"));
            }
	    if (incident.getCategory() != null) {
		incidentInfo.setCategory(new IncidentCategory(0,
			incident.getCategory()));
	    } else{
		incidentInfo.setCategory(new IncidentCategory(0, "Not Assigned"));
            }
	    if (incident.getNotificationLevel() != null) {
		incidentInfo.setNotificationLevel(
			new IncidentNotificationLevel(0, incident.getNotificationLevel()));
	    } else{
		incidentInfo.setNotificationLevel(new IncidentNotificationLevel(0, "None"));
	    }
            
	    if (incident.getStatus() != null) {
		incidentInfo.setStatus(new IncidentStatus(0, incident.getStatus()));
	    } else{
		incidentInfo.setStatus(new IncidentStatus(0, "Unknown"));
            }
	    if (incident.getSeverity() != null) {
		incidentInfo.setSeverity(new IncidentSeverity(0,
			incident.getSeverity()));
	    } else{
		incidentInfo.setSeverity(new IncidentSeverity(0, "Unknown"));
            }
	    if (incident.getType() != null) {
		incidentInfo.setType(new IncidentType(0, incident.getType()));
	    } else{
		incidentInfo.setType(new IncidentType(0, "Not Assigned"));
            }
	    incidentInfo.setDescription(incident.getDescription());
	    incidentInfo.setRemarks(incident.getRemarks());
	    
	    /*Incident Sites*/
	    ArrayList sites =  new ArrayList();
	    // A null sites array gives an empty list. Each site goes through convert(IncidentSite), so
	    // a null element becomes a null list entry.
	    IncidentSite[] incidentSites = incident.getSites();
	    if (incidentSites != null) {
		for (int count  = 0; count < incidentSites.length; count++) {
		    sites.add(convert(incidentSites[count]));

		}
	    }
	    incidentInfo.setIncidentSites(sites);
	    // Errors that checkConstraints adds to errorList are printed to standard error, and the
	    // IncidentInfo is returned either way.
	    incidentInfo.checkConstraints(errorList);
	    for (int i = 0; i < errorList.size(); i++) 
	    {
		System.err.println("Error in new incident object: " + errorList.get(i).toString());
	    }
	    return incidentInfo;
	}
	/**
	 * Copies id and name from a TIESimpleCOG into an interop SimpleCOG, and null gives null.
	 */
	public SimpleCOG convert(TIESimpleCOG cog) {
	    if (cog == null)
		return null;

	    SimpleCOG newCOG = new SimpleCOG();
	    newCOG.setId(cog.getId());
	    newCOG.setName(cog.getName());
	    return newCOG;

	}

	/**
	 * Maps a client address to the interop address. Street addresses become address lines, and a
	 * non-blank state text is looked up with USStateCodeType.fromValue through an Axis Token.
	 * Cross streets are not set.
	 */
	private org.drarimex.interopserver.beans.Address convert(org.drarimex.client.service.common.Address address) {
		if (address == null) {
			return null;
		}
		org.drarimex.interopserver.beans.Address newAddress = new org.drarimex.interopserver.beans.Address();
		newAddress.setAddressLine1(address.getStreetAddress1());
		newAddress.setAddressLine2(address.getStreetAddress2());
		newAddress.setCity(address.getCity());
		newAddress.setLatitudeCoordinate(address.getLatitude());
		newAddress.setLongitudeCoordinate(address.getLongitude());
		if (address.getState() != null && address.getState().trim().length() > 0) {
			newAddress.setStateCode(USStateCodeType.fromValue(new Token(address.getState())));
		}
		newAddress.setZip(address.getZipCode());
		return newAddress;
	}

	/**
	 * Maps a tie Address to the interop address. The state is set only when the StateCode and its
	 * code text are present and non-blank, and it is looked up with USStateCodeType.fromValue.
	 */
	private org.drarimex.interopserver.beans.Address convert(Address address) {
		if (address == null) {
			return null;
		}
		org.drarimex.interopserver.beans.Address newAddress = new org.drarimex.interopserver.beans.Address();
		newAddress.setAddressLine1(address.getAddressLine1());
		newAddress.setAddressLine2(address.getAddressLine2());	
		newAddress.setCity(address.getCity());
		newAddress.setCrossStreets(address.getCrossStreets());
		newAddress.setLatitudeCoordinate(address.getLatitudeCoordinate());

		newAddress.setLongitudeCoordinate(address.getLongitudeCoordinate());	
		if (address.getStateCode() != null && address.getStateCode().getCode() != null && address.getStateCode().getCode().trim().length() > 0) {
			newAddress.setStateCode(USStateCodeType.fromValue(new Token(address.getStateCode().getCode())));

		}
		newAddress.setZip(address.getZip());
		return newAddress;
	}
    /**
     * Maps an interop address back to a client address. The state becomes the enum value's text,
     * and cross streets are not carried over.
     */
    private org.drarimex.client.service.common.Address convert2(org.drarimex.interopserver.beans.Address address) {
    	if (address == null) 
    		return null;
    	
    	org.drarimex.client.service.common.Address newAddress = new org.drarimex.client.service.common.Address();

    	newAddress.setStreetAddress1(address.getAddressLine1());
    	newAddress.setStreetAddress2(address.getAddressLine2());
    	
    	newAddress.setCity(address.getCity());
    	newAddress.setLatitude(address.getLatitudeCoordinate());
		newAddress.setLongitude(address.getLongitudeCoordinate());
		if (address.getStateCode() != null) {
			newAddress.setState(address.getStateCode().getValue().toString());

		}
		newAddress.setZipCode(address.getZip());

		return newAddress;
    }

	/**
	 * Loads a class by name, see {@link Class#forName(String)}.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			// A missing class is rethrown as an unchecked NoClassDefFoundError with the
			// ClassNotFoundException as its cause, so callers need no checked-exception handling.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
