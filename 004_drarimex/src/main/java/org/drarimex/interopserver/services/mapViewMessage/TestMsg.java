/*
 * Builds a SOAP request with three body elements and sends it to a service endpoint. The elements
 * are an XML document read from a file, a fixed COG element and a fixed since-date element. It
 * then prints the local name and XML of the first element in the reply; main runs this once with
 * the command-line arguments.
 */
package org.drarimex.interopserver.services.mapViewMessage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.message.SOAPBodyElement;
import org.apache.axis.utils.Options;
import org.apache.axis.utils.XMLUtils;
import org.w3c.dom.Element;

public class TestMsg {
    public String doit(String args[]) throws Exception {
        // Axis Options parses the command-line arguments, so an endpoint URL given there overrides
        // the default set on the next line.
        Options opts = new Options(args);
	opts.setDefaultURL("http://localhost:8081/axis/services/MapViewMessage");
	Service  service = new Service();
        Call call = (Call) service.createCall();
	call.setTargetEndpointAddress( new URL(opts.getURL()) );

	// credentials are sent as "cogId/username"
	call.setUsername("<cog-id>/<username>") ;
	call.setPassword("<password>") ;

	// The three slots are filled below in the order they are sent in the SOAP body: file content,
	// COG, since-date.
	SOAPBodyElement [] soapBodyElements = new SOAPBodyElement[3];
	// The relative path is resolved against the working directory, so the program must be started
	// from the project root.
	InputStream ins = new File( "src_test/org/drarimex/interopserver/services/mapView/mapView_earthquake.txt" ).toURL().openStream();
	try {
	    soapBodyElements[0] = new SOAPBodyElement(ins);
	} finally {
	    ins.close();
	}

	String cogXML = new String("<SimpleCOG><id>2</id><name>DMI-Services Project Team</name></SimpleCOG>"); 
	ByteArrayInputStream cogInputStream = new ByteArrayInputStream(cogXML.getBytes());
	soapBodyElements[1] = new SOAPBodyElement(cogInputStream);

	String sinceDateXML = new String("<sinceDate>2003-09-11T05:19:37.000Z</sinceDate>");
	ByteArrayInputStream sinceDateInputStream = new ByteArrayInputStream(sinceDateXML.getBytes());
	soapBodyElements[2] = new SOAPBodyElement(sinceDateInputStream);

	// Invoking with an array of body elements returns the reply body elements as a Vector; get(0)
	// throws if the reply body is empty.
	Vector res = (Vector) call.invoke(soapBodyElements);
	SOAPBodyElement elem = (SOAPBodyElement)res.get(0);
	Element eElem = elem.getAsDOM();
	System.out.println( "Element name: " + eElem.getLocalName());	
	return "Res elem[0]=" + XMLUtils.ElementToString(eElem);
    }

    public static void main(String args[]) throws Exception{
	TestMsg tmv = new TestMsg();
	String res = tmv.doit(args);
	System.out.println(res);
    }
}
