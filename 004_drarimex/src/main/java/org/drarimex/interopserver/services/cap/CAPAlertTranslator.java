/*
 * Turns CAP alert XML into alert beans, turns those beans into the client's AlertBean model and
 * back into NWS-style CAPAlert beans, and writes alert beans out as XML. Reading uses two passes:
 * XMLToCAPAlert(Document) or XMLToNWMECAPAlert(Document) serializes the DOM, lets JOX build the
 * bean from the stream, then walks the DOM again to replace the repeated elements (responseType,
 * parameter, eventCode, geocode) in the bean JOX produced. capAlertToAlertBean then maps that bean
 * field by field into AlertBean, AlertInfoBean, AlertAreaBean and AlertResourceBean objects, each
 * with a newly generated id, while alertBeanToCAPAlert maps the model back to the NWS types. Dates
 * cross between ISO 8601 strings and timestamps through iso8601StringToTimestamp and
 * timestampToIso8601String. The only shared state is the static logger and the two lazily loaded
 * Class objects that the stream readers hand to JOX.
 */
package org.drarimex.interopserver.services.cap;

import com.wutka.dtd.DTD;
import com.wutka.dtd.DTDParser;
import com.wutka.jox.JOXBeanInputStream;
import com.wutka.jox.JOXBeanOutputStream;

import gov.noaa.nws.hazcollect.cap1_1.CAPAlertArea;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.axis.utils.XMLUtils;
import org.drarimex.client.app.alerts.model.AlertAreaBean;
import org.drarimex.client.app.alerts.model.AlertBean;
import org.drarimex.client.app.alerts.model.AlertCategoryBean;
import org.drarimex.client.app.alerts.model.AlertCertaintyBean;
import org.drarimex.client.app.alerts.model.AlertHandlingCodeBean;
import org.drarimex.client.app.alerts.model.AlertInfoBean;
import org.drarimex.client.app.alerts.model.AlertResourceBean;
import org.drarimex.client.app.alerts.model.AlertScopeBean;
import org.drarimex.client.app.alerts.model.AlertSeverityBean;
import org.drarimex.client.app.alerts.model.AlertStatusBean;
import org.drarimex.client.app.alerts.model.AlertTypeBean;
import org.drarimex.client.app.alerts.model.AlertUrgencyBean;
import org.drarimex.common.CloneableVector;
import org.drarimex.common.Utilities;
import org.drarimex.interopserver.beans.cap.Alert;
import org.drarimex.interopserver.beans.cap.Info;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Holds no instance fields, so every method works only on its arguments; the static logger and the
 * two cached Class objects are the only things shared between calls and between instances.
 */
public class CAPAlertTranslator
{
    /**
     * Shared logger named "CMIS"; it receives finest dumps of each generated XML string, warnings
     * when a date cannot be parsed and SEVERE entries when a bean conversion throws.
     */
    static Logger log = Logger.getLogger("CMIS");
    /**
     * Both start as null, meaning not loaded yet; each is filled by loadClass the first time its
     * stream reader runs and then reused, so later reads skip the Class.forName lookup.
     */
    static Class nwsCapAlertClass = null, interopCapAlertClass = null;

    /*
     * <Alert xmlns="urn:oasis:names:tc:emergency:cap:1.1">
     * <identifier>ddcd54b8-06da-4c46-abf5-07c25310eb46</identifier>
     * <sender>EAS Encoder</sender>
     * <sent>2006-08-28T20:14:27-04:00
     * </sent><status>Exercise</status><msgType>Alert</msgType
     * ><scope>Public
     * </scope><code>IPAWSv1.0</code><code>profile:CAP-US:v1.0</code
     * ><info><language
     * >en-US</language><category
     * >Met</category><event>Flash Flood</event
     * ><urgency>Future</urgency><severity
     * >Extreme</severity><certainty>Unknown</certainty
     * ><parameter><valueName
     * >ADVISORY_TYPE</valueName><value>EMERGENCY</value
     * ></parameter><parameter><valueName
     * >FIPSNUMBER</valueName><value>037001</value></parameter
     * ><parameter><valueName>FIPSNUMBER</valueName><value
     * >037003</value
     * ></parameter><parameter><valueName>FIPSNUMBER</valueName
     * ><value>037005</value></parameter><parameter><valueName
     * >STATIONSIDS</valueName><value
     * >KIND,KTCX,KLLZ,KNKT,KRWI,KPGV,KRDU,KGSO,KRAH,KFAY,KILM
     * ,KMRX,KAHN</value
     * ></parameter><parameter><valueName>UGC</valueName><value
     * >NCZ001-029-NCZ003-033-NCZ005-057</value></parameter><eventCode
     * ><valueName>SAME</valueName
     * ><value>FFA</value></eventCode><expires
     * >2006-08-28T20:30:00-04
     * :00</expires><headline>...THIS IS A TEST: ... CHOWAN COUNTY IN
     * NORTH CAROLINA IS UNDERA FLASH FLOOD TEST
     * .</headline><description>THE
     * TEST MESSAGE IS FOR THE WATCH</description
     * ><areaDesc>ALLEGHANY,ASHE,
     * AVERY,ATLANTIC,BEAUFORT,BERTIE,BURKE,CALDWELL,CARTERET</areaDesc
     * ><geocode><valueName
     * >FIPSNUMBER</valueName><value>037001</value></geocode
     * ><geocode><valueName
     * >FIPSNUMBER</valueName><value>037003</value></geocode
     * ><geocode><valueName
     * >FIPSNUMBER</valueName><value>037005</value></geocode
     * ><resource><resourceDesc
     * >burweb</resourceDesc><mimeType>text/plain</mimeType
     * ></resource></info></Alert>
     */

    public CAPAlertTranslator()
    { }

    /**
     * Builds an interop CAPAlert from raw XML with JOX, matching elements to bean properties; the
     * stream is buffered but not closed here, so the caller still owns it. Repeated elements are
     * left as JOX sets them; only the Document overload patches them afterwards.
     */
    public org.drarimex.interopserver.services.cap.CAPAlert XMLToCAPAlert(InputStream inputStream) throws java.io.IOException
    {
        JOXBeanInputStream jbis = new JOXBeanInputStream(new BufferedInputStream(inputStream));
        
        // The ternary assigns the cached class inside the expression, so the first call loads and
        // stores it and every later call reuses the stored value; a missing class surfaces as
        // NoClassDefFoundError from loadClass.
        return (org.drarimex.interopserver.services.cap.CAPAlert)jbis.readObject(
                interopCapAlertClass == null ?
                interopCapAlertClass = loadClass("org.drarimex.interopserver.services.cap.CAPAlert") : interopCapAlertClass);
    }

    /**
     * Same as the interop reader but targets the NWS CAPAlert type and its own cached Class; it is
     * the first pass of XMLToNWMECAPAlert.
     */
    public gov.noaa.nws.hazcollect.cap.CAPAlert XMLToNWMEAlert(InputStream inputStream) throws java.io.IOException
    {
        JOXBeanInputStream jbis = new JOXBeanInputStream(new BufferedInputStream(inputStream));
        
        return (gov.noaa.nws.hazcollect.cap.CAPAlert) jbis.readObject(
                nwsCapAlertClass == null ?
                nwsCapAlertClass = loadClass("gov.noaa.nws.hazcollect.cap.CAPAlert") : nwsCapAlertClass);
    }
    
    /**
     * Reads the alert with JOX, then fills in response types, parameters,
     * event codes and geocodes of each info block from the DOM.
     * <Alert
     * xmlns="org.drarimex.interopserver.services.cap.CAPAlert"> <info>
     * <eventCode><value
     * >RWT<value_name>RWT</value_name></eventCode></info
     * > </Alert>
     * ----------------
     * <info> <eventCode>
     * <value>RWT<value_name>RWT</value_name></value></eventCode></info>
     * @param dom the parsed alert document
     * @return the translated alert
     * @throws IOException if JOX cannot read the document
     */
    public gov.noaa.nws.hazcollect.cap.CAPAlert XMLToNWMECAPAlert(Document dom) throws java.io.IOException
    {
        String tmp = null;    
        
        // The DOM is turned back into text because the JOX reader takes a stream and not a
        // Document; the same Document is then walked again below.
        tmp = XMLUtils.DocumentToString(dom);
        // This is the first of two passes. JOX builds the bean from the serialized document, then
        // the DOM walk below fills in the repeated elements (responseType, parameter, eventCode,
        // geocode). The arrays built in the walk replace whatever JOX set for those fields.
        // The serialized document is passed to JOX as UTF-8 bytes.
        gov.noaa.nws.hazcollect.cap.CAPAlert tmp1 = XMLToNWMEAlert(new ByteArrayInputStream(tmp.getBytes("UTF-8")));

        Element root = dom.getDocumentElement();
        // When the document has no root element the JOX result is returned as is, with no repeated
        // elements patched.
        if (root != null)
        {
            // getElementsByTagName returns every descendant named exactly "info" in document
            // order, and index a is used directly on tmp1.getInfo(), so the a-th info element must
            // line up with the a-th entry JOX built.
            NodeList infoNodes = root.getElementsByTagName("info");
            if (infoNodes != null)
            {
                for (int a = 0; a < infoNodes.getLength(); a++)
                {
                    // Counts the area elements met so far inside this info block, so the n-th area
                    // element is patched into getArea()[n]; it goes up for every area element,
                    // even one without geocodes, to keep that alignment.
                    int xInfoArea = 0;
                    // These collectors are reset for each info block and stay null until a
                    // matching child appears, so an info with no eventCode or parameter elements
                    // leaves the JOX values untouched.
                    Vector theEventCodeValues = null, theEventCodeValueNames = null;
                    Vector theParameterValues = null, theParameterValueNames = null;
                    Vector theResponseTypesValues = null;
                    // Only direct children of the info element are scanned, so responseType,
                    // eventCode, parameter and area are found at that level only.
                    NodeList tmpInfo = infoNodes.item(a).getChildNodes();
                    if (tmpInfo != null)
                    {
                        for (int b = 0 ; b < tmpInfo.getLength(); b++)
                        {
                            Node infoItem = tmpInfo.item(b);
                            // Names are compared after upper-casing, so "responseType" and
                            // "RESPONSETYPE" both match, while a prefixed name such as
                            // "cap:responseType" does not.
                            if (infoItem.getNodeName().toUpperCase().equals("RESPONSETYPE"))
                            {
                                if (theResponseTypesValues == null)
                                {
                                    theResponseTypesValues = new Vector();
                                }
                                // An empty responseType, value or valueName element is read as an
                                // empty string.
                                theResponseTypesValues.add(nodeText(infoItem));
                            } else if (infoItem.getNodeName().toUpperCase().equals("EVENTCODE"))
                            {
                                // Values and names of every eventCode in this info go into the
                                // same pair of vectors, so two eventCode elements give two values
                                // and two names, paired by position.
                                NodeList eventCodeNodes = infoItem.getChildNodes();
                                if (eventCodeNodes != null)
                                {
                                    if (theEventCodeValues == null)
                                    {
                                        theEventCodeValues = new Vector();
                                        theEventCodeValueNames = new Vector();
                                    }
                                    // Child elements other than value and valueName, and
                                    // whitespace text nodes, fall through both branches and are
                                    // ignored.
                                    for (int c=0; c < eventCodeNodes .getLength(); c++)
                                    {
                                        if (eventCodeNodes.item(c).getNodeName().toLowerCase().equals("value"))
                                        {
                                            theEventCodeValues.add(nodeText(eventCodeNodes.item(c)));
                                        } else if (eventCodeNodes.item(c).getNodeName().toLowerCase().equals("valuename"))
                                        {
                                            theEventCodeValueNames.add(nodeText(eventCodeNodes.item(c)));
                                        }
                                    } //end for
                                }
                            } else if (infoItem.getNodeName().toUpperCase().equals("PARAMETER"))
                            {
                                // Parameters collect like event codes: all value children of all
                                // parameter elements in one vector and all valueName children in
                                // another, so the k-th value belongs with the k-th name only when
                                // each parameter has exactly one of each.
                                NodeList paramNodes = infoItem.getChildNodes();
                                if (paramNodes != null)
                                {
                                    if (theParameterValues == null)
                                    {
                                        theParameterValues = new Vector();
                                        theParameterValueNames = new Vector();
                                    }
                                    for (int d=0; d < paramNodes .getLength(); d++)
                                    {
                                        if (paramNodes.item(d).getNodeName().toLowerCase().equals("value"))
                                        {
                                            theParameterValues.add(nodeText(paramNodes.item(d)));
                                        } else if (paramNodes.item(d).getNodeName().toLowerCase().equals("valuename"))
                                        {
                                            theParameterValueNames.add(nodeText(paramNodes.item(d)));
                                        }
                                    }//end for
                                }                                
                            } else if (infoItem.getNodeName().toUpperCase().equals("AREA"))
                            {
                                NodeList areaNodes = infoItem .getChildNodes();
                                if (areaNodes != null)
                                {
                                    // Geocode vectors are declared inside the area branch, so each
                                    // area element collects only its own geocodes instead of
                                    // sharing them across areas of the same info.
                                    Vector theGeoCodeValues = null, theGeoCodeValueNames = null;
                                    for (int e=0; e < areaNodes .getLength(); e++)
                                    {
                                        if (areaNodes.item(e).getNodeName().toUpperCase().equals("GEOCODE"))
                                        {
                                            NodeList gCodeNodes = areaNodes.item(e).getChildNodes();
                                            if (gCodeNodes != null)
                                            {
                                                if (theGeoCodeValues == null)
                                                {
                                                    theGeoCodeValues = new Vector();
                                                    theGeoCodeValueNames = new Vector();
                                                }
                                                for (int f=0; f < gCodeNodes .getLength(); f++)
                                                {

                                                    if (gCodeNodes.item(f).getNodeName().toLowerCase().equals("value"))
                                                    {
                                                        theGeoCodeValues.add(nodeText(gCodeNodes.item(f)));
                                                    } else if (gCodeNodes.item(f).getNodeName().toLowerCase().equals("valuename"))
                                                    {
                                                        theGeoCodeValueNames.add(nodeText(gCodeNodes.item(f)));
                                                    }
                                                }
                                            }
                                        }
                                    } //end for
                                    // An area with no geocode values keeps whatever JOX set for
                                    // its geocodes.
                                    if (theGeoCodeValues != null && theGeoCodeValues.size() > 0)
                                    {
                                        // Requires the JOX info at index a to hold an area at
                                        // index xInfoArea; if JOX built fewer areas than the DOM
                                        // has, this array access throws.
                                        CAPAlertArea tmpArea = tmp1.getInfo()[a].getArea()[xInfoArea];
                                        // copyInto fills an array sized from the vector; the names
                                        // array below is sized separately, so values and names can
                                        // differ in length when an element lacks one of them.
                                        String[] tmp121 = new String[theGeoCodeValues.size()];
                                        theGeoCodeValues.copyInto(tmp121);

                                        tmpArea.setGeocode(tmp121);
                                        String[] tmp2 = new String[theGeoCodeValueNames.size()];
                                        theGeoCodeValueNames.copyInto(tmp2);

                                        tmpArea.setGeocodeNames(tmp2);
                                    }
                                }
                                xInfoArea++;

                            }
                        } //end for

                    }

                    // Runs after the child loop, so every responseType of this info is included,
                    // e.g. two responseType elements give a two-element array replacing the JOX
                    // value.
                    if (theResponseTypesValues != null && theResponseTypesValues.size() > 0)
                    {
                        String[] tmp121 = new String[theResponseTypesValues.size()];
                        theResponseTypesValues.copyInto(tmp121);

                        tmp1.getInfo()[a].setResponseTypes(tmp121);
                    }
                    if (theParameterValues != null && theParameterValues.size() > 0)
                    {
                        // With the sample parameters FIPSNUMBER/037001 and FIPSNUMBER/037003 this
                        // sets params to {"037001","037003"} and names to
                        // {"FIPSNUMBER","FIPSNUMBER"}.
                        gov.noaa.nws.hazcollect.cap.CAPAlertInfo sigh = tmp1.getInfo()[a];
                        String[] params = new String[theParameterValues.size()];
                        theParameterValues.copyInto(params);

                        sigh.setParameter(params);
                        String[] paramNames = new String[theParameterValueNames.size()];
                        theParameterValueNames.copyInto(paramNames);

                        sigh.setParameterNames(paramNames);
                    }
                    // Only runs when at least one eventCode value was found for this info.
                    if (theEventCodeValues != null && theEventCodeValues.size() > 0)
                    {
                        gov.noaa.nws.hazcollect.cap.CAPAlertInfo sigh = tmp1.getInfo()[a];
                        String[] eventCodes = new String[theEventCodeValues.size()];
                        String[] eventNames = new String[theEventCodeValueNames.size()];
                        theEventCodeValues.copyInto(eventCodes);

                        theEventCodeValueNames.copyInto(eventNames);

                        // Each event code becomes "name=value" when names and values pair up
                        if (eventCodes.length == eventNames.length)
                        {
                            for (int g=0; g < eventCodes.length; g++)
                            {
                                // With valueName SAME and value FFA the stored event code becomes
                                // "SAME=FFA", while eventNames still holds "SAME" on its own.
                                eventCodes[g] = eventNames[g] + "=" + eventCodes[g];
                            }
                        }
                        // When the counts differ, eventCodes keeps the raw values, e.g. {"FFA"}
                        // with names {}, and both arrays are set as they are.
                        sigh.setEventCode(eventCodes);
                        sigh.setEventCodeNames(eventNames);              
                    }
                }
            }
        }

        // The returned bean is the JOX result with the patched arrays written into it; nothing is
        // copied.
        return tmp1;
    }//public gov.noaa.nws.hazcollect.cap.CAPAlert XMLToNWMECAPAlert(Document dom)
    /**
     * Reads the alert with JOX, then fills in response types, parameters,
     * event codes and geocodes of each info block from the DOM.
     * <Alert
     * xmlns="org.drarimex.interopserver.services.cap.CAPAlert"> <info>
     * <eventCode><value
     * >RWT<value_name>RWT</value_name></eventCode></info
     * > </Alert>
     * ----------------
     * <info> <eventCode>
     * <value>RWT<value_name>RWT</value_name></value></eventCode></info>
     * @param dom the parsed alert document
     * @return the translated alert
     * @throws IOException if JOX cannot read the document
     */
    public CAPAlert XMLToCAPAlert(Document dom) throws java.io.IOException
    {
        String tmp = null;    

        // Serialized for the same reason as in the NWS variant: JOX reads a stream, and the
        // Document is walked again afterwards.
        tmp = XMLUtils.DocumentToString(dom);
        // This is the first of two passes. JOX builds the bean, then the DOM walk below fills in
        // response types, parameters, event codes and geocodes, replacing what JOX set for those
        // fields. The serialized document is passed to JOX as UTF-8 bytes.
        CAPAlert tmp1 = XMLToCAPAlert(new ByteArrayInputStream(tmp.getBytes("UTF-8")));

        Element root = dom.getDocumentElement();
        // Without a root element the JOX result is returned unpatched.
        if (root != null)
        {
            // As in the NWS variant, position a in document order must match tmp1.getInfo()[a].
            NodeList infoNodes = root.getElementsByTagName("info");
            if (infoNodes != null)
            {
                for (int a = 0; a < infoNodes.getLength(); a++)
                {
                    // Tracks the area position within this info so each area element maps to
                    // getArea()[xInfoArea]; it is advanced for every area element found.
                    int xInfoArea = 0;
                    Vector theEventCodeValues = null, theEventCodeValueNames = null;
                    Vector theParameterValues = null, theParameterValueNames = null;
                    // Reset for each info block, so values from one info never leak into the next.
                    Vector theResponseTypesValues = null;
                    NodeList tmpInfo = infoNodes.item(a).getChildNodes();
                    if (tmpInfo != null)
                    {
                        for (int b = 0 ; b < tmpInfo.getLength(); b++)
                        {
                            Node infoItem = tmpInfo.item(b);
                            // Matching ignores case but not namespace prefixes, the same as in
                            // XMLToNWMECAPAlert.
                            if (infoItem.getNodeName().toUpperCase().equals("RESPONSETYPE"))
                            {
                                if (theResponseTypesValues == null)
                                {
                                    theResponseTypesValues = new Vector();
                                }
                                theResponseTypesValues.add(nodeText(infoItem));
                            } else if (infoItem.getNodeName().toUpperCase().equals("EVENTCODE"))
                            {
                                // All eventCode elements of this info feed one values vector and
                                // one names vector, paired by position.
                                NodeList eventCodeNodes = infoItem.getChildNodes();
                                if (eventCodeNodes != null)
                                {
                                    if (theEventCodeValues == null)
                                    {
                                        theEventCodeValues = new Vector();
                                        theEventCodeValueNames = new Vector();
                                    }
                                    for (int c=0; c < eventCodeNodes .getLength(); c++)
                                    {
                                        if (eventCodeNodes.item(c).getNodeName().toLowerCase().equals("value"))
                                        {
                                            theEventCodeValues.add(nodeText(eventCodeNodes.item(c)));
                                        } else if (eventCodeNodes.item(c).getNodeName().toLowerCase().equals("valuename"))
                                        {
                                            theEventCodeValueNames.add(nodeText(eventCodeNodes.item(c)));
                                        }
                                    } //end for
                                }
                            } else if (infoItem.getNodeName().toUpperCase().equals("PARAMETER"))
                            {
                                // Parameter values and valueNames are gathered into parallel
                                // vectors across all parameter elements of this info.
                                NodeList paramNodes = infoItem.getChildNodes();
                                if (paramNodes != null)
                                {
                                    if (theParameterValues == null)
                                    {
                                        theParameterValues = new Vector();
                                        theParameterValueNames = new Vector();
                                    }
                                    for (int d=0; d < paramNodes .getLength(); d++)
                                    {
                                        if (paramNodes.item(d).getNodeName().toLowerCase().equals("value"))
                                        {
                                            theParameterValues.add(nodeText(paramNodes.item(d)));
                                        } else if (paramNodes.item(d).getNodeName().toLowerCase().equals("valuename"))
                                        {
                                            theParameterValueNames.add(nodeText(paramNodes.item(d)));
                                        }
                                    }//end for
                                }                                
                            } else if (infoItem.getNodeName().toUpperCase().equals("AREA"))
                            {
                                NodeList areaNodes = infoItem .getChildNodes();
                                if (areaNodes != null)
                                {
                                    // Fresh geocode vectors for each area element, so geocodes
                                    // stay with their own area.
                                    Vector theGeoCodeValues = null, theGeoCodeValueNames = null;
                                    for (int e=0; e < areaNodes .getLength(); e++)
                                    {
                                        if (areaNodes.item(e).getNodeName().toUpperCase().equals("GEOCODE"))
                                        {
                                            NodeList gCodeNodes = areaNodes.item(e).getChildNodes();
                                            if (gCodeNodes != null)
                                            {
                                                if (theGeoCodeValues == null)
                                                {
                                                    theGeoCodeValues = new Vector();
                                                    theGeoCodeValueNames = new Vector();
                                                }
                                                for (int f=0; f < gCodeNodes .getLength(); f++)
                                                {

                                                    if (gCodeNodes.item(f).getNodeName().toLowerCase().equals("value"))
                                                    {
                                                        theGeoCodeValues.add(nodeText(gCodeNodes.item(f)));
                                                    } else if (gCodeNodes.item(f).getNodeName().toLowerCase().equals("valuename"))
                                                    {
                                                        theGeoCodeValueNames.add(nodeText(gCodeNodes.item(f)));
                                                    }
                                                }
                                            }
                                        }
                                    } //end for
                                    // Areas without geocode values keep the JOX-set geocodes.
                                    if (theGeoCodeValues != null && theGeoCodeValues.size() > 0)
                                    {
                                        // Uses the interop cap1_1 area type, which the interop
                                        // CAPAlert info returns; the area must exist at xInfoArea
                                        // or the access throws.
                                        org.drarimex.interopserver.services.cap1_1.CAPAlertArea tmpArea = tmp1.getInfo()[a].getArea()[xInfoArea];
                                        String[] tmp121 = new String[theGeoCodeValues.size()];
                                        theGeoCodeValues.copyInto(tmp121);

                                        tmpArea.setGeocode(tmp121);
                                        String[] tmp2 = new String[theGeoCodeValueNames.size()];
                                        theGeoCodeValueNames.copyInto(tmp2);

                                        tmpArea.setGeocodeNames(tmp2);
                                    }
                                }
                                xInfoArea++;

                            }
                        } //end for

                    }

                    // Response types replace the JOX value only when at least one was found.
                    if (theResponseTypesValues != null && theResponseTypesValues.size() > 0)
                    {
                        String[] tmp121 = new String[theResponseTypesValues.size()];
                        theResponseTypesValues.copyInto(tmp121);

                        tmp1.getInfo()[a].setResponseTypes(tmp121);
                    }
                    // Parameter values and names are set as two separate arrays, paired by
                    // position.
                    if (theParameterValues != null && theParameterValues.size() > 0)
                    {
                        CAPAlertInfo sigh = tmp1.getInfo()[a];
                        String[] params = new String[theParameterValues.size()];
                        theParameterValues.copyInto(params);

                        sigh.setParameter(params);
                        String[] paramNames = new String[theParameterValueNames.size()];
                        theParameterValueNames.copyInto(paramNames);

                        sigh.setParameterNames(paramNames);
                    }
                    // Unlike the NWS variant, values are not prefixed with their names: a SAME/FFA
                    // event code stays "FFA" in the codes array and "SAME" in the names array.
                    if (theEventCodeValues != null && theEventCodeValues.size() > 0)
                    {
                        CAPAlertInfo sigh = tmp1.getInfo()[a];
                        String[] eventCodes = new String[theEventCodeValues.size()];
                        theEventCodeValues.copyInto(eventCodes);

                        String[] eventNames = new String[theEventCodeValueNames.size()];
                        theEventCodeValueNames.copyInto(eventNames);

                        sigh.setEventCode(eventCodes);
                        sigh.setEventCodeNames(eventNames);              
                    }
                }
            }
        }

        // Returns the JOX bean with the DOM-derived arrays written into it.
        return tmp1;
    }//public CAPAlert XMLToCAPAlert(Document dom)

    /**
     * Writes the alert with JOX under a root element named "Alert" and no DTD; the bytes are
     * turned into a String with the platform default charset.
     */
    public String alertToXML(Alert alert) throws java.io.IOException
    {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        JOXBeanOutputStream bos = new JOXBeanOutputStream(outputStream);
        // The whole document is built in memory, so its size is what the finest log entry reports.
        bos.writeObject("Alert", alert);
        log.finest("\n\n\nCAPAlertTranslator::alertToXML::CAPXML = (" + outputStream.size() + " bytes) " + outputStream.toString());
        return outputStream.toString();

    }//alertToXML(Alert alert)

    /**
     * Same steps as the other alertToXML, for the capv2 Alert bean type; overload resolution picks
     * the variant from the argument's static type.
     */
    public String alertToXML(org.drarimex.interopserver.beans.capv2.Alert alert) throws java.io.IOException
    {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            JOXBeanOutputStream bos = new JOXBeanOutputStream(outputStream);
            bos.writeObject("Alert", alert);
            log.finest("\n\n\nVersion 2 (String Dates) Alert->CAPAlertTranslator::alertToXML::CAPXML = (" + outputStream.size() + " bytes) " + outputStream.toString());
            return outputStream.toString();

    }//alertToXML(org.drarimex.interopserver.beans.capv2.Alert alert)


    /**
     * Loads and parses the cap1_1 DTD from the classpath on every call, then lets JOX write the
     * cap1_1 Alert under the root "Alert" using that DTD.
     */
    public String alert1_1ToXML(org.drarimex.interopserver.beans.cap1_1.Alert alert1_1) throws java.io.IOException
    {

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // If the DTD resource is not on the classpath, getResourceAsStream returns null and the
        // InputStreamReader constructor throws NullPointerException.
        BufferedReader in = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/org/drarimex/interopserver/services/cap1_1/cap1_1.dtd")));
        DTDParser parser = new DTDParser(in);
        DTD dtd = parser.parse(); //Parse the DTD
        // The reader is closed as soon as the DTD is parsed, before anything is written.
        in.close();
        JOXBeanOutputStream bos = new JOXBeanOutputStream(dtd, outputStream);
        bos.writeObject("Alert", alert1_1);
        log.finest("\nAlert1_1->CAPAlertTranslator::alert1_1ToXML::CAPXML = (" + outputStream.size() + " bytes) " + outputStream.toString());
        // Decoded with the platform default charset before the buffer is closed; closing a
        // ByteArrayOutputStream has no effect on the bytes already taken.
        String sigh = outputStream.toString();
        outputStream.close();
        return sigh;

    }//alert1_1ToXML(org.drarimex.interopserver.beans.cap1_1.Alert alert1_1)
/**
 * Serializes an interop CAPAlert with JOX guided by the same cap1_1 DTD used by alert1_1ToXML; the
 * DTD is read and parsed again on each call.
 */
public String capAlert1_1ToXMLHelper(CAPAlert capAlert)  throws java.io.IOException {        

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        log.finest("\n\n\nCAPAlertTranslator::capAlertToXML::CAPXML-I'm In");
        BufferedReader in = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/org/drarimex/interopserver/services/cap1_1/cap1_1.dtd")));
        DTDParser parser = new DTDParser(in);
        DTD dtd = parser.parse(); //Parse the DTD
        in.close();
        JOXBeanOutputStream bos = new JOXBeanOutputStream(dtd, outputStream);

        bos.writeObject("Alert", capAlert);
        log.finest("\n\n\nCAPAlertTranslator::capAlertToXML::CAPXML = (" + outputStream.size() + " bytes) " + outputStream.toString());

        String tmp = outputStream.toString();

        outputStream.close();

        return tmp;
        
    }    
    /**
     * Serializes an interop CAPAlert with JOX guided by the cap/cap.dtd resource instead of the
     * cap1_1 one, so the two helpers can produce different layouts for the same bean.
     */
    public String capAlertToXML(CAPAlert capAlert) throws java.io.IOException
    {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        log.finest("\n\n\nCAPAlertTranslator::capAlertToXML::CAPXML-I'm In");
        // A missing cap.dtd resource leads to a NullPointerException from the InputStreamReader
        // constructor.
        BufferedReader in = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/org/drarimex/interopserver/services/cap/cap.dtd")));
        DTDParser parser = new DTDParser(in);
        DTD dtd = parser.parse(); //Parse the DTD
        in.close();
        JOXBeanOutputStream bos = new JOXBeanOutputStream(dtd, outputStream);

        bos.writeObject("Alert", capAlert);
        log.finest("\n\n\nCAPAlertTranslator::capAlertToXML::CAPXML = (" + outputStream.size() + " bytes) " + outputStream.toString());

        String tmp = outputStream.toString();

        outputStream.close();

        return tmp;
    }//public String capAlertToXML(CAPAlert capAlert) throws java.io.IOException 

    /**
     * Maps a CAPAlert into the client model; each call takes a fresh id from
     * Utilities.genUniqueID, so translating the same alert twice gives two beans with different
     * ids.
     */
    public AlertBean capAlertToAlertBean(CAPAlert capAlert)
    {
        if (capAlert == null)
        {
            return null;
        }
        AlertBean alertBean = new AlertBean();

        alertBean.setId(Utilities.genUniqueID());
        
        alertBean.setAddresses(capAlert.getAddresses());
        // Handling codes are joined with commas, e.g. {"IPAWSv1.0","profile:CAP-US:v1.0"} becomes
        // "IPAWSv1.0,profile:CAP-US:v1.0".
        alertBean.setHandlingCodes(stringArrayToString(capAlert.getCode())); //stringArrayToString returns a "" for a null String array.
        alertBean.setIdentifier(capAlert.getIdentifier());
        alertBean.setIncidents(capAlert.getIncidents());
        // Message type, scope and status are wrapped in beans whose name stays unset when the
        // source string is null or empty.
        alertBean.setMsgType(createAlertTypeBean(capAlert.getMsgType()));
        alertBean.setNote(capAlert.getNote());
        alertBean.setPassword(capAlert.getPassword());
        alertBean.setReferences(capAlert.getReferences());
        alertBean.setRestriction(capAlert.getRestriction());
        alertBean.setScope(createScopeBean(capAlert.getScope()));
        alertBean.setSender(capAlert.getSender());
        // A sent string that cannot be parsed leaves the sent date null, with a warning logged by
        // the parser.
        alertBean.setSentDate(iso8601StringToTimestamp(capAlert.getSent()));
        alertBean.setSource(capAlert.getSource());
        alertBean.setStatus(createStatusBean(capAlert.getStatus()));
        log.finest("*************** CAPAlertTranslator::Converting Info Blocks *********************");

        // The info list is always a Vector, empty when the alert has no info blocks.
        Vector alertInfoBeans = createInfoVector(capAlert.getInfo());
        alertBean.setAlertInfoList(alertInfoBeans);
        return alertBean;
    } //capAlertToAlertBean(CAPAlert capAlert)

    /**
     * Returns an empty Vector rather than null for a null or empty array; a null element in the
     * array becomes a null entry, since the info converter returns null for it.
     */
    private Vector createInfoVector(CAPAlertInfo[] capInfo)
    {
        Vector vector = new Vector();

        if (capInfo == null || capInfo.length < 1)
        {
            return vector;
        }
        for (int i = 0; i < capInfo.length; i++)
        {
            vector.add(capAlertInfoToAlertInfoBean(capInfo[i]));
        } //end main forLoop

        return vector;
    } //private Vector createInfoVector(CAPAlertInfo[] capInfo)


    /**
     * The result bean is created before the null check and simply dropped when info is null.
     */
    public AlertInfoBean capAlertInfoToAlertInfoBean(CAPAlertInfo info)
    {
        AlertInfoBean alertInfoBean = new AlertInfoBean();

        if (info == null)
        {
            return null;
        }
        alertInfoBean.setId(Utilities.genUniqueID());
        alertInfoBean.setAudience(info.getAudience());
        // Each category string becomes one AlertCategoryBean, in array order, e.g.
        // {"Met","Safety"} gives two beans; with no categories the selected list is left as the
        // bean's default.
        if (info.getCategory() != null)
        {
            String[] cats = info.getCategory();
            CloneableVector vector = new CloneableVector();
            for (int i = 0; i < cats.length; i++)
            {
                AlertCategoryBean alertCategoryBean = new AlertCategoryBean();
                alertCategoryBean.setName(cats[i]);
                vector.add(alertCategoryBean);
            }//end loop though cats
            alertInfoBean.setSelectedCategories(vector);
        }
        // Certainty, severity and urgency always come back as beans, unnamed when the source is
        // null or empty.
        alertInfoBean.setCertainty(createCertantyBean(info.getCertainty()));
        alertInfoBean.setContact(info.getContact());
        alertInfoBean.setDescription(info.getDescription());
        // Effective, expires and onset dates are null when missing or not parseable.
        alertInfoBean.setEffectiveDate(iso8601StringToTimestamp(info.getEffective()));
        alertInfoBean.setEvent(info.getEvent());
        alertInfoBean.setEventCode(stringArrayToString(info.getEventCode())); //stringArrayToString returns a "" for a null String array.
        alertInfoBean.setExpiresDate(iso8601StringToTimestamp(info.getExpires()));
        alertInfoBean.setHeadline(info.getHeadline());
        alertInfoBean.setInstruction(info.getInstruction());
        alertInfoBean.setLanguage(info.getLanguage());
        alertInfoBean.setOnsetDate(iso8601StringToTimestamp(info.getOnset()));
        // Parameter values are joined with commas, e.g. {"EMERGENCY","037001"} becomes
        // "EMERGENCY,037001"; their names are not carried over.
        alertInfoBean.setParameter(stringArrayToString(info.getParameter())); //stringArrayToString returns a "" for a null String array.
        alertInfoBean.setSenderName(info.getSenderName());
        alertInfoBean.setSeverity(createSeverityBean(info.getSeverity()));
        alertInfoBean.setUrgency(createUrgencyBean(info.getUrgency()));
        alertInfoBean.setWebLink(info.getWeb());
        // Areas and resources are always Vectors, possibly empty, never null.
        alertInfoBean.setAreas(createAreaVector(info.getArea()));
        alertInfoBean.setResources(createResourcesVector(info.getResource()));
        return alertInfoBean;
    } //capAlertInfoToAlertInfoBean(CAPAlertInfo info)

    /**
     * Empty Vector for a null or empty array; each resource is converted in order, a null resource
     * giving a null entry.
     */
    private Vector createResourcesVector(CAPAlertResource[] capResources)
    {
        Vector vector = new Vector();

        if (capResources == null || capResources.length < 1)
        {
            return vector;
        }
        for (int i = 0; i < capResources.length; i++)
        {
            AlertResourceBean arb = capResourceToAlertResource(capResources[i]);
            vector.add(arb);
        } //end main forLoop

        return vector;
    } //private Vector createResourcesVector(CAPAlertResource [] capResources)

    /**
     * Copies digest, MIME type, description, size and URI, and gives the resource a new generated
     * id.
     */
    private AlertResourceBean capResourceToAlertResource(CAPAlertResource capResource)
    {
        if (capResource == null)
        {
            return null;
        }
        AlertResourceBean alertResourceBean = new AlertResourceBean();

        alertResourceBean.setId(Utilities.genUniqueID());
        alertResourceBean.setDigest(capResource.getDigest());
        alertResourceBean.setMimeType(capResource.getMimeType());
        alertResourceBean.setDescription(capResource.getResourceDesc());
        alertResourceBean.setSize(capResource.getSize());
        alertResourceBean.setURI(capResource.getUri());
        return alertResourceBean;
} //capResourceToAlertResource(CAPAlertResource capResource)

    /**
     * Returns an empty Vector for a null or empty array; null areas become null entries.
     */
    private Vector createAreaVector(org.drarimex.interopserver.services.cap1_1.CAPAlertArea[] capArea)
    {
        Vector vector = new Vector();

        if (capArea == null || capArea.length < 1)
        {
            return vector;
        }
        for (int i = 0; i < capArea.length; i++)
        {
            vector.add(capAreaToAlertArea(capArea[i]));
        } //end main forLoop

        return vector;
    } //end createAreaVector(CAPAlertArea[] capArea)

    /**
     * Description, geocodes, polygons and circles are copied only when present, so absent values
     * keep the bean defaults instead of being overwritten with null or empty arrays.
     */
    private AlertAreaBean capAreaToAlertArea(org.drarimex.interopserver.services.cap1_1.CAPAlertArea capArea)
{
    if (capArea == null)
            return null;
    AlertAreaBean alertAreaBean = new AlertAreaBean();
    alertAreaBean.setId(Utilities.genUniqueID());
    if(capArea.getAreaDesc() != null)
    {
        alertAreaBean.setDescription(capArea.getAreaDesc());
    }
    if(capArea.getGeocode() != null && capArea.getGeocode().length > 0)
    {
        alertAreaBean.setGeocodes(capArea.getGeocode());
    }
    // The length is logged as 0 when there are no polygons, so the log line itself cannot throw.
    log.finest("capAreaToAlertArea(Area capArea)->capArea.getPolygon().length=" + (capArea.getPolygon() == null ? 0 : capArea.getPolygon().length));
    if(capArea.getPolygon() != null && capArea.getPolygon().length > 0)
    {
        alertAreaBean.setPolygons(capArea.getPolygon());
    }
    // Any exception while reading or setting altitude, or ceiling below, is discarded so the rest
    // of the area is still returned; the bean then keeps its default for that field.
    try
    {
        alertAreaBean.setAltitude(capArea.getAltitude());
    } catch(Exception e)
    { }
    try
    {
        alertAreaBean.setCeiling(capArea.getCeiling());
    } catch(Exception e) {}
    // Circles are only set when present, like geocodes and polygons.
    if(capArea.getCircle() != null)
    {
        alertAreaBean.setCircles(capArea.getCircle());
    }
    return alertAreaBean;
} //capAreaToAlertArea(CAPAlertArea capArea)

    /**
     * Returns a bean in every case, never null, so callers can read its name; null or empty input
     * just leaves the name unset.
     */
    private AlertUrgencyBean createUrgencyBean(String urgency)
    {
        AlertUrgencyBean alertUrgencyBean = new AlertUrgencyBean();
        if (urgency == null || urgency.length() == 0)
        {
            return alertUrgencyBean;
        }
        alertUrgencyBean.setName(urgency);
        return alertUrgencyBean;
    } //private AlertUrgencyBean createUrgencyBean(String urgency)

    /**
     * Same rule as urgency: always a bean, named only when the severity string has content.
     */
    private AlertSeverityBean createSeverityBean(String severity)
    {
        AlertSeverityBean alertSeverityBean = new AlertSeverityBean();
        if (severity == null || severity.length() == 0)
        {
            return alertSeverityBean;
        }
        alertSeverityBean.setName(severity);
        return alertSeverityBean;
    } //private AlertSeverityBean createSeverityBean(String severity)

    /**
     * Joins with commas and no spaces, e.g. {"a","b","c"} gives "a,b,c"; a one-element array gives
     * that element alone and an empty array gives "".
     */
    private String stringArrayToString(String[] array)
    {
        if (array == null)
        {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < array.length; i++)
        {
            // The separator goes before every element but the first, so no trailing comma appears.
            if (i > 0)
            {
                stringBuffer.append(",");
            }
            // A null element is appended as the text "null".
            stringBuffer.append(array[i]);
        }
        return stringBuffer.toString();
    } //private String stringArrayToString(String[] array)

    /**
     * Always returns a bean; the name is set only when the certainty string is non-empty.
     */
    private AlertCertaintyBean createCertantyBean(String incoming)
    {
        AlertCertaintyBean acb = new AlertCertaintyBean();
        if (incoming == null || incoming.length() < 1)
        {
            return acb;
        }
        acb.setName(incoming);
        return acb;
    } //private AlertCertaintyBean createCertantyBean(String incoming)

    /**
     * Always returns a status bean, named only for a non-empty status.
     */
    private AlertStatusBean createStatusBean(String status)
    {
        AlertStatusBean alertStatusBean = new AlertStatusBean();
        if (status == null || status.length() < 1)
        {
            return alertStatusBean;
        }
        alertStatusBean.setName(status);
        return alertStatusBean;
    } //private AlertStatusBean createStatusBean(String status)

    /**
     * Always returns a scope bean, named only for a non-empty scope.
     */
    private AlertScopeBean createScopeBean(String scope)
    {
        AlertScopeBean alertScopeBean = new AlertScopeBean();
        if (scope == null || scope.length() < 1)
        {
            return alertScopeBean;
        }
        alertScopeBean.setName(scope);
        return alertScopeBean;
    } //private AlertScopeBean createScopeBean(String scope)

    /**
     * Always returns a message type bean, named only for a non-empty type.
     */
    private AlertTypeBean createAlertTypeBean(String alertType)
    {
        AlertTypeBean atb = new AlertTypeBean();
        if (alertType == null || alertType.length() < 1)
        {
            return atb;
        }
        atb.setName(alertType);
        return atb;
    } //private AlertTypeBean createAlertTypeBean(String alertType)


    /* Converts an ISO 8601 Date String to java.sql.Timestamp.
     * "GMT" is inserted in front of the offset so that the
     * SimpleDateFormat z pattern reads it as a GMT offset,
     * e.g. "2008-02-07T15:07:00-05:00" becomes "2008-02-07T15:07:00GMT-05:00".
     */
    public static Timestamp iso8601StringToTimestamp(String ISODateTime)
    {
        // A null or empty string gives a null timestamp instead of an exception.
        if (ISODateTime == null || ISODateTime.length() == 0)
        {
            return null;
        }

        // The input must start with exactly 19 characters of the form yyyy-MM-ddTHH:mm:ss, because
        // the first 19 characters are cut off as date and time and everything after them is taken
        // as the offset. A string shorter than 19 characters throws
        // StringIndexOutOfBoundsException, and the catch below does not handle it. Fractional
        // seconds (as Translator writes them) are dropped, so they do not end up after "GMT".
        SimpleDateFormat simpleDateFormat = null;
        Date date = null;
        //remove the offset in the ISO 8601 String
        String tmp = ISODateTime.substring(0, 19);
        //grab just the offset
        String tmp2 = ISODateTime.substring(19).replaceFirst("^\\.\\d+", "");
        //put "GMT" in front of the offset value
        tmp += "GMT" + tmp2;
        // A new formatter is made on every call, so no SimpleDateFormat is shared between threads.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
        try
        {
            // A string the pattern cannot read is logged as a warning along with the text actually
            // tried, and null is returned.
            date = simpleDateFormat.parse(tmp);
        } catch (ParseException e)
        {
            log.warning("Error in CAPAlertTranslator.iso8601StringToTimestamp() Unable to parse a date from the following String [" + tmp + "]");
            log.warning("Exception: " + e.toString());
            return null;
        }
        // The timestamp keeps millisecond precision only; the fractional part was already dropped
        // above.
        return new Timestamp(date.getTime());
    } //end iso8601StringToTimestamp(String ISODateTime)

    // util method
    static Class loadClass(String name)
    {
        try
        {
            // A missing class becomes a NoClassDefFoundError carrying the ClassNotFoundException
            // as its cause, so callers need no checked exception handling.
            return Class.forName(name);
        } catch (ClassNotFoundException e)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Returns the value of the first child node only, or "" when the element has no children; for
     * an element whose first child is text this is that text.
     */
    private static String nodeText(Node n)
    {
        Node child = n.getFirstChild();
        return child == null ? "" : child.getNodeValue();
    }

    /**
     * Runs the whole document path on one file: parse, XMLToCAPAlert(Document) with its DOM
     * patching, then capAlertToAlertBean, logging both results.
     */
    public static void main(String[] args)
    {
        // Exactly one argument, the file path, is required; any other count logs usage and exits
        // with status 1.
        if (args.length != 1)
        {
            log.info("usage:CapAlertTranslator filename");
            System.exit(1);
        }
        // A default DocumentBuilderFactory is used, which is not namespace aware, so node names
        // compared in the DOM walk are the names as written.
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory .newInstance();
        DocumentBuilder docBuilder = null;
        Document doc = null;
        try
        {
            // Do not resolve external entities from the input file
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilder = docBuilderFactory.newDocumentBuilder();
            // Parse errors arrive as SAXException and are printed by the matching catch.
            doc = docBuilder.parse (new File(args[0]));
            // Merging adjacent text nodes means each first text child read (nodeText) in the
            // DOM pass sees a value's whole text.
            doc.getDocumentElement ().normalize ();
            CAPAlertTranslator cap = new CAPAlertTranslator();
            // Uses the Document overload, so repeated elements come from the DOM walk rather than
            // from JOX alone.
            CAPAlert alert = cap.XMLToCAPAlert(doc);
            log.info("<<<<<<<<<<<<>>>>>>>>>>>>>");
            log.info("CAPAlert= " + alert.toString());
            log.info("<<<<<<<<<<<<>>>>>>>>>>>>>");
            // The model conversion runs on the patched bean.
            AlertBean alertBean = cap.capAlertToAlertBean(alert);
            log.info("<<<<<<<<<<<<>>>>>>>>>>>>>");
            log.info("AlertBean= " + alertBean.toString());
            log.info("<<<<<<<<<<<<>>>>>>>>>>>>>");
        } catch (FileNotFoundException fnfe)
        {
            fnfe.printStackTrace();
        } catch (IOException ex)
        {
            ex.printStackTrace();
        } catch (ParserConfigurationException pce)
        {
            pce.printStackTrace();
        } catch (SAXException se)
        {
            se.printStackTrace();
        }
    }

    /**
     * Runs the stream path only: JOX reads the file directly and no DOM patching happens, so
     * repeated elements are whatever JOX set, then the result goes through capAlertToAlertBean.
     */
    public static void XXmain(String[] args)
    {
        if (args.length != 1)
        {
            log.info("usage:CapAlertTranslator filename");
            System.exit(1);
        }
        //Get an InputStream
        File file = new File (args[0]);

        try
        {
            CAPAlertTranslator cap = new CAPAlertTranslator();
            // The FileInputStream is handed to the JOX reader, which buffers it.
            CAPAlert alert = cap.XMLToCAPAlert(new FileInputStream(file));
            log.info("<<<<<<<<<<<<>>>>>>>>>>>>>");
            log.info("CAPAlert= " + alert.toString());
            log.info("<<<<<<<<<<<<>>>>>>>>>>>>>");
            AlertBean alertBean = cap.capAlertToAlertBean(alert);
            log.info("<<<<<<<<<<<<>>>>>>>>>>>>>");
            log.info("AlertBean= " + alertBean.toString());
            log.info("<<<<<<<<<<<<>>>>>>>>>>>>>");
        } catch (FileNotFoundException fnfe)
        {
            fnfe.printStackTrace();
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Maps an AlertBean back to an NWS CAPAlert; any exception inside, such as a null message
     * type, scope or status, is logged as SEVERE and the whole result becomes null.
     */
    public gov.noaa.nws.hazcollect.cap.CAPAlert alertBeanToCAPAlert(AlertBean ab)
    {
        if (ab == null)
        {
            return null;
        }
        try
        {
            //Holds this object we're going to create/return
            gov.noaa.nws.hazcollect.cap.CAPAlert tmpCAPAlertA = new gov.noaa.nws.hazcollect.cap.CAPAlert();
            tmpCAPAlertA.setIdentifier(ab.getIdentifier());
            tmpCAPAlertA.setAddresses(ab.getAddresses());
            // Each handling code entry must be an AlertHandlingCodeBean; a different element type
            // throws ClassCastException, which the catch turns into a null result.
            int numCodes = ab.getHandlingCodes().size();
            Vector v = ab.getHandlingCodes();
            String[] tmpStringArray = new String[numCodes];
            for (int i = 0; i < numCodes; i++)
            {
                tmpStringArray[i] = ((AlertHandlingCodeBean)v.elementAt(i)).getCode();
            }
            // put them into the Alert
            tmpCAPAlertA.setCode (tmpStringArray);
            tmpCAPAlertA.setIdentifier(ab.getIdentifier());
            tmpCAPAlertA.setIncidents(ab.getIncidents());
            // getMsgType, getScope and getStatus must be non-null here, since their names are read
            // without a check.
            tmpCAPAlertA.setMsgType(ab.getMsgType().getName());
            tmpCAPAlertA.setNote (ab.getNote());
            tmpCAPAlertA.setPassword(ab.getPassword());
            tmpCAPAlertA.setReferences(ab.getReferences());
            tmpCAPAlertA.setRestriction(ab.getRestriction());
            tmpCAPAlertA.setScope(ab.getScope().getName());
            tmpCAPAlertA.setSender(ab.getSender());
            System.out.println("sent date in CAPAlertTranslator = "+ ab.getSentDate());
            System.out.println("sent date string = "+  timestampToIso8601String(ab.getSentDate()));
            // The sent date is written as ISO 8601 in the default time zone, e.g.
            // "2006-08-28T20:14:27-04:00"; a null date gives null.
            tmpCAPAlertA.setSent(timestampToIso8601String(ab.getSentDate()));
            tmpCAPAlertA.setSource(ab.getSource());
            tmpCAPAlertA.setStatus(ab.getStatus().getName());
            // Info blocks are converted in list order; one that fails becomes a null entry rather
            // than failing the whole alert.
            tmpCAPAlertA.setInfo(alertInfoBeanListToCapAlertInfoList(ab.getAlertInfoList()));
            return tmpCAPAlertA;
        } catch (Exception ex)
        {
            log.log(Level.SEVERE, "Exception in CAPAlertTranslator.alertBeanToCAPAlert: " + ex);
            return null;
        }
    } //alertBeanToCAPAlert(AlertBean ab)

    /**
     * Maps one AlertInfoBean to an NWS info; null input gives null and any exception is logged and
     * also gives null.
     */
    public gov.noaa.nws.hazcollect.cap.CAPAlertInfo alertInfoBeanToCapAlertInfo(AlertInfoBean aib)
    {
        try
        {
            if (aib == null)
            {
                return null;
            }
            gov.noaa.nws.hazcollect.cap.CAPAlertInfo tmpCAPAlertInfo = new gov.noaa.nws.hazcollect.cap.CAPAlertInfo();
            tmpCAPAlertInfo.setAudience(aib.getAudience());
            // Categories are stored as one comma-separated string in the bean and split back here,
            // e.g. "Met, Safety" becomes {"Met","Safety"}.
            tmpCAPAlertInfo.setCategory(commaDelimitedStringToStringArray(aib.getCategory()));

            // Certainty, severity and urgency are copied only when their beans exist, so a missing
            // one leaves the NWS field unset.
            if (aib.getCertainty() != null)
            {
                tmpCAPAlertInfo.setCertainty(aib.getCertainty().getName());
            }
            tmpCAPAlertInfo.setContact(aib.getContact());
            tmpCAPAlertInfo.setDescription(aib.getDescription());
            // Effective, expires and onset dates are formatted as ISO 8601 with a colon in the
            // offset, or null when absent.
            tmpCAPAlertInfo.setEffective(timestampToIso8601String(aib.getEffectiveDate()));
            tmpCAPAlertInfo.setEvent(aib.getEvent());
            // Event codes are split on commas, so "SAME=FFA,SAME=RWT" gives two entries.
            tmpCAPAlertInfo.setEventCode(commaDelimitedStringToStringArray(aib.getEventCode()));
            tmpCAPAlertInfo.setExpires(timestampToIso8601String(aib.getExpiresDate()));
            tmpCAPAlertInfo.setHeadline(aib.getHeadline());
            tmpCAPAlertInfo.setInstruction(aib.getInstruction());
            tmpCAPAlertInfo.setLanguage(aib.getLanguage());
            tmpCAPAlertInfo.setOnset(timestampToIso8601String(aib.getOnsetDate()));
            // The bean holds one parameter, name=value, whose value may itself list items with
            // commas, so it is not split.
            tmpCAPAlertInfo.setParameter(new String[] {aib.getParameter().trim()});
            tmpCAPAlertInfo.setSenderName(aib.getSenderName());

            if (aib.getSeverity() != null)
            {
                tmpCAPAlertInfo.setSeverity(aib.getSeverity().getName());
            }

            if (aib.getUrgency() != null)
            {
                tmpCAPAlertInfo.setUrgency(aib.getUrgency().getName());
            }
            tmpCAPAlertInfo.setWeb(aib.getWebLink());
            // Areas and resources come from their own converters, which return null for a null
            // list.
            tmpCAPAlertInfo.setArea(alertAreaBeansToCAPAreasArray(aib.getAreas()));
            tmpCAPAlertInfo.setResource(alertAreaResourcesToCAPResourcesArray(aib.getResources()));
            return tmpCAPAlertInfo;
        } catch (Exception ex)
        {
            log.log(Level.SEVERE, "Exception in  CAPAlertTranslator.alertInfoBeanToCapAlertInfo: " + ex);
            return null;
        }
    } //public gov.noaa.nws.hazcollect.cap.CAPAlertInfo alertInfoBeanToCapAlertInfo(AlertInfoBean aib)

    /**
     * Converts the info list position by position; a null list throws on size(), which the catch
     * turns into a logged null.
     */
    private gov.noaa.nws.hazcollect.cap.CAPAlertInfo[] alertInfoBeanListToCapAlertInfoList(Vector v)
    {
        try
        {
            int numEntries = v.size();
            gov.noaa.nws.hazcollect.cap.CAPAlertInfo[] capAlertInfoArray = new gov.noaa.nws.hazcollect.cap.CAPAlertInfo[numEntries];
            for (int i = 0; i < numEntries; i++)
            {
                AlertInfoBean aib = (AlertInfoBean)v.elementAt(i);
                // A bean that fails to convert leaves a null in that slot of the array.
                capAlertInfoArray[i] = alertInfoBeanToCapAlertInfo(aib);
            }
            return capAlertInfoArray;
        } catch (Exception ex)
        {
            log.log(Level.SEVERE, "Exception in CAPAlertTranslator.alertInfoBeanListToCapAlertInfoList: " + ex);
            return null;
        }
    } //alertInfoBeanListToCapAlertInfoList(Vector v)

    /**
     * Splits on commas and trims each piece; null input returns null.
     */
    private String[] commaDelimitedStringToStringArray(String inputString)
    {
        try
        {
            if (inputString == null)
            {
                return null;
            }
            System.out.println("splitting " + inputString + " on each comma.");
            // String.split drops trailing empty pieces, so "a,b," gives {"a","b"}, while "" gives
            // a one-element array holding "".
            String[] returningArray = inputString.split(",");
            //Trim off the whitespace from each member
            for (int i = 0; i < returningArray.length; i++)
            {
                // Trimming means "037001, 037003" and "037001,037003" produce the same array.
                returningArray[i] = returningArray[i].trim();
                System.out.println("Element " + i + " of array = " + returningArray[i]);
            }
            System.out.println("array length = " + returningArray.length);
            return returningArray;
        } catch (Exception ex)
        {
            log.log(Level.SEVERE, "Exception in  CAPAlertTranslator.commaDelimitedStringToStringArray: " + ex);
            return null;
        }
    } //private String[] commaDelimitedStringToStringArray (String inputString)

    /**
     * Appends a comma after every element, including the last, so {"a","b"} becomes "a,b," and an
     * empty array becomes ""; null input returns null.
     */
    private String stringArrayToCommaDelimitedString(String[] inputArray)
    {
        try
        {
            if (inputArray == null)
            {
                return null;
            }
            int numEntries = inputArray.length;
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < numEntries; i++)
            {
                sb.append(inputArray[i]);
                sb.append(",");
            }
            return sb.toString();
        } catch (Exception ex)
        {
            log.log(Level.SEVERE, "Exception in  CAPAlertTranslator.stringArrayToCommaDelimitedString: " + ex);
            return null;
        }
    } //private String stringArrayToCommaDelimitedString(String [] inputArray)

    /**
     * Formats a date as ISO 8601 in the JVM default time zone with a colon in the offset; null
     * input gives null and any exception is logged and gives null.
     */
    public String timestampToIso8601String(java.util.Date timeStamp)
    {
        try
        {
            if (timeStamp == null)
            {
                return null;
            }
            // Create a SimpleDateFormat with the appropriate pattern
            SimpleDateFormat sdf = new SimpleDateFormat();
            // The Z pattern writes the offset as four digits, e.g. "2006-08-28T20:14:27-0400",
            // which the next steps turn into "2006-08-28T20:14:27-04:00" by inserting a colon
            // before the last two characters.
            sdf.applyPattern("yyyy-MM-dd'T'HH:mm:ssZ");

            // Use it to format our timestamp into a String
            String time = sdf.format(timeStamp);

            sdf.applyPattern("Z");

            // Add a : to our time zone designator
            time = time.substring(0, time.length() - 2) + ":" + time.substring(time.length() - 2, time.length());

            return time;
        } catch (Exception ex)
        {
            log.log(Level.SEVERE, "Exception in CAPAlertTranslator.timestampToIso8601String: " + ex);
            return null;
        }
    } //public String timestampToIso8601String(java.util.Date timeStamp)
    
    /**
     * Only the description and geocodes are carried over; geocodes are split from the bean's
     * comma-separated string, e.g. "037001,037003" gives two entries.
     */
    private CAPAlertArea alertAreaBeanToCapArea(AlertAreaBean aab)
    {
        try
        {
            if (aab == null)
            {
                return null;
            }
            CAPAlertArea tmpCAPAlertArea = new CAPAlertArea();
            tmpCAPAlertArea.setAreaDesc(aab.getDescription());
            // A null geocode string gives a null geocode array.
            tmpCAPAlertArea.setGeocode(commaDelimitedStringToStringArray(aab.getGeocode()));
            return tmpCAPAlertArea;
        } catch (Exception ex)
        {
            log.log(Level.SEVERE, "Exception in CAPAlertTranslator.alertAreaBeanToCapArea: " + ex);
            return null;
        }
    } // alertAreaBeanToCapArea(AlertAreaBean aab)

    /**
     * Converts each area bean in order; a null list gives null and an element that is not an
     * AlertAreaBean throws, making the whole result null.
     */
    private CAPAlertArea [] alertAreaBeansToCAPAreasArray(Vector v)
    {
        try
        {
            if (v == null)
            {
                return null;
            }
            int numEntries = v.size();
            CAPAlertArea[] capAlertAreaArray = new CAPAlertArea[numEntries];
            for (int i = 0; i < numEntries; i++)
            {
                AlertAreaBean aab = (AlertAreaBean)v.elementAt(i);

                // An area that fails to convert leaves a null slot.
                capAlertAreaArray[i] = alertAreaBeanToCapArea(aab);
            }
            return capAlertAreaArray;
        } catch (Exception ex)
        {
            log.log(Level.SEVERE, "Exception in CAPAlertTranslator.alertAreaBeansToCAPAreasArray: " + ex);
            return null;
        }
    } //alertAreaBeansToCAPAreasArray(Vector v)
    
    /**
     * Converts the resource list position by position; null list gives null.
     */
    private gov.noaa.nws.hazcollect.cap.CAPAlertResource [] alertAreaResourcesToCAPResourcesArray(Vector v)
    {
        try
        {
            if(v == null)
                return null;
            int numEntries = v.size();
            gov.noaa.nws.hazcollect.cap.CAPAlertResource [] capAlertResourceArray = new gov.noaa.nws.hazcollect.cap.CAPAlertResource[numEntries];
            for(int i=0; i < numEntries; i++)
            {
                AlertResourceBean arb = (org.drarimex.client.app.alerts.model.AlertResourceBean)v.elementAt(i);
                // A failing resource gives a null entry in the array.
                capAlertResourceArray[i] = alertResourceBeanToCAPResource(arb);
            }
            return capAlertResourceArray;
        } catch(Exception ex)
        {      
            log.log(Level.SEVERE, "Exception in CAPAlertTranslator.alertAreaResourcesToCAPResourcesArray: " + ex);
            return null;
        }
    } //alertAreaResourcesToCAPResourcesArray(Vector v)
    
    /**
     * Copies digest, MIME type, description, size and URI; a null bean throws on the first getter,
     * and the catch logs it and returns null.
     */
    private gov.noaa.nws.hazcollect.cap.CAPAlertResource alertResourceBeanToCAPResource(AlertResourceBean arb)
    {
        try
        {
                gov.noaa.nws.hazcollect.cap.CAPAlertResource tmpRes = new gov.noaa.nws.hazcollect.cap.CAPAlertResource();
                tmpRes.setDigest(arb.getDigest()); 
                tmpRes.setMimeType(arb.getMimeType());
                tmpRes.setResourceDesc(arb.getDescription());
                tmpRes.setSize(arb.getSize());
                tmpRes.setUri(arb.getURI());
                return tmpRes;
            } catch(Exception ex)
            {
                log.log(Level.SEVERE, "Exception in CAPAlertTranslator.alertResourceBeanToCAPResource: " + ex);
                return null;
            }
    }     

    /**
     * Wraps one string in a one-element array; null input gives {null}.
     */
    private String[] convertStringToStringArray(String in)
    {
        String[] tmp = new String[1];
        tmp[0] = in;
        return tmp;
    }//private String [] convertStringToStringArray(String in)

    /**
     * Copies only identifier, sender, sent date, addresses and handling codes into the cap Alert;
     * no info blocks are converted.
     */
    public Alert alertBeanToAlert(AlertBean alertBean)
    {
        Alert alert = new Alert();
        alert.setIdentifier(alertBean.getIdentifier());
        alert.setSender(alertBean.getSender());
        // The sent time goes through a GregorianCalendar in the default time zone and locale; the
        // sent date must be non-null for setTime.
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(alertBean.getSentDate());
        alert.setSent(gregorianCalendar);
        alert.setAddresses(alertBean.getAddresses());
        // Handling code entries must be AlertHandlingCodeBean instances; each one contributes its
        // code string in list order.
        int numCodes = alertBean.getHandlingCodes().size();
        Vector v = alertBean.getHandlingCodes();
        String[] tmpStringArray = new String[numCodes];
        for (int i = 0; i < numCodes; i++)
        {
            tmpStringArray[i] = ((org.drarimex.client.app.alerts.model.AlertHandlingCodeBean)v.elementAt(i)).getCode();
        }
        alert.setCode(tmpStringArray); // put them into the Alert
        return alert;
    } // alertBeanToAlert(AlertBean alertBean)
    
    private Info alertInfoBeanToInfo(AlertInfoBean infos)
    {
        // Returns an empty Info; no fields are copied
        return new Info();
    }//private Info alertInfoBeanToInfo(AlertInfoBean infos)

    /**
     * Converts a Timestamp to a Calendar in the local default timezone.
     * @param timestamp java.sql.Timestamp to be converted.
     * @return Calendar
     */
    public Calendar timeStampToCalendar(Timestamp timestamp)
    {
        // The calendar takes the timestamp's millisecond value, so nanoseconds below the
        // millisecond are not kept.
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(timestamp);
        return gregorianCalendar;
    }
}//public class CAPAlertTranslator
