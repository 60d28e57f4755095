/*
 * Builds a JMX MBean server in this JVM, registers an HTML adaptor and five management beans under
 * the DMIS.InteropServerManagement domain, then starts the adaptor so the beans can be browsed
 * over HTTP. All registrations run in order inside one try block. The first failure skips the
 * remaining registrations and leaves the adaptor unstarted. main only constructs an Agent and
 * calls start.
 */
package org.drarimex.interopserver.jmx;

import com.sun.jdmk.comm.HtmlAdaptorServer;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import org.drarimex.interopserver.handlers.ProxyManagerJMXManager;
import org.drarimex.interopserver.services.admin.AdminSoapBindingImpl;
import org.drarimex.interopserver.services.attachments.AttachManager;
import org.drarimex.interopserver.services.tie.IncidentValidationManager;
import org.drarimex.interopserver.services.tie.TieSoapBindingImpl;

public class Agent
{
  

      
      public void  start() {
      
            // createMBeanServer makes a new server and keeps a reference to it in the factory, so
            // each call to start produces a separate server.
            MBeanServer server = MBeanServerFactory.createMBeanServer();
               
            // The adaptor is itself an MBean and does not listen until start is called at the end.
            // The port in the ObjectName below is only part of the name, while the listening port
            // comes from this constructor argument.
            HtmlAdaptorServer adapter = new HtmlAdaptorServer(8081);
            
            ObjectName adapterName;

            try {
                  System.out.print("Registering HtmlAdaptorServer instance.");
                  adapterName = new ObjectName("Adaptor:name=html,port=8081");
            
                  // registerMBean throws if the name is already taken or the object is not a
                  // compliant MBean, and the catch below handles both cases.
                  server.registerMBean(adapter, adapterName);
                
                  System.out.print("Registering AttachManager instance.");
                  server.registerMBean(new AttachManager(), 
                        new ObjectName("DMIS.InteropServerManagement:service=AttachManager"));   
                  
                  System.out.print("Registering IncidentValidationManager instance.");
                  // Unlike the other beans, this one is fetched through getInstance rather than
                  // constructed here.
                  server.registerMBean(IncidentValidationManager.getInstance(), 
                        new ObjectName("DMIS.InteropServerManagement:service=IncidentValidationManager"));
                  
               
                  
                  System.out.print("Registering ProxyManager instance.");
                  server.registerMBean(new ProxyManagerJMXManager(), 
                        new ObjectName("DMIS.InteropServerManagement:service=ProxyManager"));
             
                  System.out.print("Registering TieSoapBindingImpl instance.");
                  server.registerMBean(new TieSoapBindingImpl(), 
                        new ObjectName("DMIS.InteropServerManagement:service=TieSoapBindingImpl"));
                     
                  System.out.print("Registering AdminSoapBindingImpl instance.");
                  server.registerMBean(new AdminSoapBindingImpl(), 
                        new ObjectName("DMIS.InteropServerManagement:service=AdminSoapBindingImpl"));
                  
                  
            } catch (Exception e) {
                  // registration failed; the adaptor is not started
                  System.err.println("MBean registration failed; HTML adaptor not started.");
                  // Beans registered before the failure stay registered in the server.
                  e.printStackTrace();
                  // Returning here is what keeps adapter.start from running after a partial
                  // registration.
                  return;
            }

            //
            // Start the html adaptor
            //
            adapter.start();
      }

      public static void main(String args[]) {
            Agent mcv = new Agent();
            mcv.start();
      }
}
