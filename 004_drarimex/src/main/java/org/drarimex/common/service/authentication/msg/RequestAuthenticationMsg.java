/*
 * Request carrying an operator name, password and COGID, set through the three-argument
 * constructor, plus a signature and public key that are attached afterwards through their setters.
 */
package org.drarimex.common.service.authentication.msg;

import java.security.PublicKey;

import org.drarimex.transport.msg.OperationRequestMsg;

public class RequestAuthenticationMsg extends OperationRequestMsg {
	String operatorName=null;
	String password=null;
	String strCOGID =null;
	long COGID;
	byte[] sig;
	PublicKey pubKey=null;
	
	public RequestAuthenticationMsg(String operatorName, String password, long COGID) {
		this.operatorName = operatorName;
		this.password = password;
		this.COGID = COGID;
	}
	
	/**
	 * Leaves every field at its default: null references and a COGID of 0.
	 */
	public RequestAuthenticationMsg(){
		
	}

	/**
	 * @return Returns the operatorName.
	 */
	public String getOperatorName() {
		return operatorName;
	}

	/**
	 * @return Returns the password.
	 */
	public String getPassword() {
		return password;
	}
	
	public long getCOGID() {
		return COGID;
	}

	public String getStrCOGID() {
		return strCOGID;
	}
	public void setPublicKey(PublicKey pubKey) {
		this.pubKey =pubKey;	
	}
	
	/**
	 * The array reference is stored as given, and getSig returns that same reference.
	 */
	public void setSig(byte[] s) {
		this.sig=s;
	}
	
	public PublicKey getPublicKey() {
		return this.pubKey;
	}
	
	public byte[] getSig() {
		return this.sig;
	}
}
