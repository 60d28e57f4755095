/*
 * The JAX-RPC service view of the admin endpoint: its address, plus an Admin port at that address
 * or at a given URL.
 */
package org.drarimex.interopserver.services.admin;

public interface AdminService extends javax.xml.rpc.Service {
    public String getAdminAddress();

    public Admin getAdmin() throws javax.xml.rpc.ServiceException;

    public Admin getAdmin(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
