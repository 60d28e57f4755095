/*
 * A request carrying an integer operation ID, which defaults to 0; every instance starts out
 * volatile.
 */
package org.drarimex.transport.msg;

public class OperationRequestMsg extends TransportMsg {
    private int miOperationID = 0;

    public OperationRequestMsg() {
        super();
        setIsVolatile(true);
    }

    public OperationRequestMsg(int iOperationID) {
        // Chaining to this() keeps the volatile flag set here as well.
        this();
        miOperationID = iOperationID;
    }

    public int getOperationID() {
        return miOperationID;
    }

    public void setOperationID(int iOperationID) {
        miOperationID = iOperationID;
    }

}
