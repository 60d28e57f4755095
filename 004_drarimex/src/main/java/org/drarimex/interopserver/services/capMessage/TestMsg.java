/*
 * Runs a command-line client that sends one two-element request to the CapMessage service: a CAP
 * alert read from a file and a SimpleCOG with id 2. The service posts the alert for that COG. The
 * endpoint is a local default unless the Axis options in the arguments name another, and the first
 * response body element is returned as XML text.
 */
package org.drarimex.interopserver.services.capMessage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Vector;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.message.SOAPBodyElement;
import org.apache.axis.utils.Options;
import org.apache.axis.utils.XMLUtils;
import org.w3c.dom.Element;

public class TestMsg {

  public TestMsg() {
  }

  public String doit(String[] args)
      throws Exception
  {
    Options opts = new Options( args );
    opts.setDefaultURL( "http://localhost:8080/axis/services/CapMessage" );

    Service service = new Service();
    Call call = (Call) service.createCall();

    call.setTargetEndpointAddress( new java.net.URL(opts.getURL()) );
    call.setUsername("USERNAME_PLACEHOLDER");
    call.setPassword("PASSWORD_PLACEHOLDER");
    
    SOAPBodyElement[] requests = new SOAPBodyElement[2];
    
    // The path is relative, so it resolves against the working directory.
    java.net.URL url = new File(
    "src_test/org/drarimex/interopserver/services/cap/cap_earthquake.txt"
    ).toURL();
    InputStream inStream = url.openStream();
    try {
      // The element is parsed from the stream here, so the stream can be closed right after.
      requests[0] = new SOAPBodyElement(inStream);
    } finally {
      inStream.close();
    }
    
    // The service treats this element as the COG under which the alert above is posted, parsing
    // the trimmed id "2".
    String cogString = "<SimpleCOG><id>2</id><name>DMI-Services Project Team</name></SimpleCOG>";
    InputStream cogStream = new ByteArrayInputStream(cogString.getBytes());
    requests[1]  = new SOAPBodyElement(cogStream);
    
    for(int i=0; i<requests.length; i++) {
      System.out.println(requests[i]);
    }
    // Both elements go in one call, so the service handles the alert and the COG together.
    Vector res = (Vector)call.invoke( requests );
    if (res.size() > 0) {
      Element out = ((SOAPBodyElement)res.get(0)).getAsDOM();
      return "Res elem[0]=" + XMLUtils.ElementToString(out);
    }
    // An empty string means the service returned no body elements, as when the request held no
    // query elements.
    return "";
  }

  public static void main(String[] args)
      throws Exception
  {
    System.out.println(new TestMsg().doit(args));
  }
}
