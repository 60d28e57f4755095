package org.drarimex.client.service.attachment.msg;

import java.util.Hashtable;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Reply carrying the cog names table supplied by the caller.
 */
public class ResponseGetCogNamesMsg extends OperationResponseMsg {
	private Hashtable cogNamesTable = null;
	/**
	 * Constructor for ResponseGetCogNamesMsg.
	 * @param requestMsg
	 * @param cogNamesTable
	 */
	public ResponseGetCogNamesMsg(TransportMsg requestMsg, Hashtable cogNamesTable) {
		super(requestMsg);
		// The table reference is kept as passed, not copied; the no-argument constructor leaves it
		// null.
		this.cogNamesTable=cogNamesTable;
	}
	/**
	 * Constructor for ResponseGetCogNamesMsg.
	 */
	public ResponseGetCogNamesMsg() {
		super();
	}

	/**
	 * Returns the cogNamesTable.
	 * @return Hashtable
	 */
	public Hashtable getCogNamesTable() {
		return cogNamesTable;
	}

}
