/*
 * A command-line sample that prints the locator's default Tie address, then gets a stub for a
 * fixed local endpoint. It sets basic-authentication credentials, calls ping, and prints whether
 * the reply was "pong", ignoring case. Any exception, including a malformed URL or a service
 * failure, is printed as a stack trace.
 */
package org.drarimex.interopserver.samples.api;

/**
 * Sample code demonstrating use of the TIE Ping method
 */
public class SimplePingExample {
  
  public static void main(String[] args) {
    try {
      org.drarimex.interopserver.services.tie.TieService service =
        new org.drarimex.interopserver.services.tie.TieServiceLocator();
      System.out.println(
        "Invoking service at " +service.getTieAddress()); 
        
      // The Stub provides setUsername and setPassword methods
      // to use for basic authentication

      String endPoint = "http://localhost:8080/axis/services/Tie";
      java.net.URL url = new java.net.URL( endPoint );
      // Passing an explicit URL bypasses the default address printed above. The cast exposes
      // setUsername and setPassword.
      org.drarimex.interopserver.services.tie.TieSoapBindingStub tie =  (org.drarimex.interopserver.services.tie.TieSoapBindingStub)service.getTie( url );
      tie.setUsername("1000/asmith");
	  tie.setPassword("YOUR_PASSWORD");
	  String result = tie.ping();
	  
	  // Null and empty replies are reported the same way. Any non-empty reply other than "pong"
	  // gets a separate message.
	  if( result == null )
	  	System.out.println( "Did not receive result as expected" );
	  else if( result.length() == 0 )
	  	System.out.println( "Did not receive result as expected" );
	  else if( result.equalsIgnoreCase( "pong" ) )
	  	System.out.println( "Received the expected result: pong" );
	  else
	  	System.out.println( "Receive a result but it was unexpected" );
    } catch (Exception e) {
      e.printStackTrace();
    }
  
  }
}
