/*
 * Checked exception for intercom failures that carries only a message text.
 */
package org.drarimex.appserver.servicemanager.intercom;

public class ServerIntercomException extends Exception{
    public ServerIntercomException(String text){
        super(text);
    }
}
