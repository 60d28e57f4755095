/*
 * Transport message that carries one Vector of row data, set after construction and returned
 * unchanged; it stays null until set.
 */
package org.drarimex.client.app.attachments.msg;

import java.util.Vector;

import org.drarimex.transport.msg.TransportMsg;

public class AddRowMsg extends TransportMsg {
	private Vector vectorData = null;

	/**
	 * Constructor for AddRowMsg.
	 */
	public AddRowMsg() {
		super();
	}
	
	public void setVectorData(Vector vectorData) {
		this.vectorData = vectorData;
	}
	
	public Vector getVectorData() {
		return vectorData;
	}

}
