/*
 * Serializable intercom message carrying the source host ID and one untyped parameter. Both
 * toString forms return the unqualified class name, and the form taking an ActiveServerTracker
 * ignores its argument.
 */
package org.drarimex.appserver.servicemanager.intercom;

import java.io.Serializable;

import org.drarimex.appserver.servicemanager.ActiveServerTracker;
import org.drarimex.common.Utilities;

public class ServerIntercomMsg implements Serializable{
    public long                             lSourceHostID   = 0;
    public Object                           oParm           = null;

    public String toString(){
        return Utilities.getUnqualifiedClass(getClass());
    }

    public String toString(ActiveServerTracker ast){
        return toString();
    }
}
