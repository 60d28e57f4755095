/*
 * Empty management interface that the admin SOAP binding class implements.
 */
package org.drarimex.interopserver.services.admin;

public interface AdminSoapBindingImplMBean {
}
