/*
 * Records the timing and size of one request/reply exchange and prints them to standard output as
 * a bordered text block. A tracker stamps its start time when built or on resetStartTime. Setters
 * collect the request, an optional reply, a display name and an optional wait time, and logIt then
 * stamps the end time and builds the report. When no request message is held, only a fixed "no
 * data" banner is printed.
 */
package org.drarimex.common.system;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * This is a message tracker class, to log outgoing request messages and responses to the network
 */
public class MessageTracker {

	private Date mdtStartTime;
	private Date mdtEndTime;
	private TransportMsg moRequestMsg;
	private CorrelatedReplyMsg moResponseMsg;
	private long requestMsgSize = 0l;
	private long responseMsgSize = 0l;
	private String mstrMsgName = "Unnamed Message";
	/**
	 * A value of -1 marks the wait time as unset, and logIt shows "(NOT PROVIDED)" for any value
	 * below zero.
	 */
	private long mlSuggestedWaitTime = -1;



	public MessageTracker(){
		mdtStartTime = new Date();
	}



	public MessageTracker(TransportMsg aoRequestMsg){
		mdtStartTime = new Date();
		moRequestMsg = aoRequestMsg;
	}



	public void setName(String astrMsgName){
		mstrMsgName = astrMsgName;
	}



	public void setReplyMsg(CorrelatedReplyMsg aoResponseMsg){
		moResponseMsg = aoResponseMsg;
	}



	/**
	 * Moves the start of the elapsed-time window to now, for example when the start should be
	 * sending time rather than construction time.
	 */
	public void resetStartTime(){
		mdtStartTime = new Date();
	}



	public void logIt(){
		// The end time is taken again on every call, so calling logIt twice reports two elapsed
		// times measured from the same start.
		mdtEndTime = new Date();

		StringBuffer loBuff = new StringBuffer();
		String lstrFullClassname = "";
		String lstrShortClassname = "";
		if (moRequestMsg != null){
			// The hh field is a 12-hour clock and the pattern has no AM/PM marker.
			SimpleDateFormat loSdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss:SSS");
			loBuff.append("\n++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
			loBuff.append("\n++++         APPLICATION LEVEL MESSAGE TRANSMISSION INFORMATION           ++++");
			loBuff.append("\n++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
			loBuff.append("\n++++                                                                      ++++");
			loBuff.append("\n++++                                                                      ++++");
			loBuff.append("\n++++            Message name:  " + mstrMsgName);
			loBuff.append("\n++++              Start time:  " + loSdf.format(mdtStartTime));
			loBuff.append("\n++++                End time:  " + loSdf.format(mdtEndTime));
			// For example, a start of 10:00:00:100 and an end of 10:00:00:350 print as 250ms.
			loBuff.append("\n++++            Elapsed time:  " + (mdtEndTime.getTime() - mdtStartTime.getTime()) + "ms");
			if (mlSuggestedWaitTime > -1){
				loBuff.append("\n++++                 Timeout:  " + mlSuggestedWaitTime);
			} else {
				loBuff.append("\n++++                 Timeout:  (NOT PROVIDED)");
			}
			loBuff.append("\n++++                                                                      ++++");
			loBuff.append("\n++++        Message trace id:  " + moRequestMsg.getTraceID());
			lstrFullClassname = moRequestMsg.getClass().getPackage().getName();
			// This strips the package prefix and its dot. For example, org.drarimex.transport.msg
			// is 26 characters, so the class name is cut from index 27 onward; a nested class
			// keeps its Outer$Inner form.
			lstrShortClassname = moRequestMsg.getClass().getName().substring(lstrFullClassname.length() + 1);
			loBuff.append("\n++++   Request Message class:  " + lstrShortClassname + "  (" + getRawSize(moRequestMsg) + " raw bytes)");
			// The reply is optional, and without one the response line is left out.
			if (moResponseMsg != null){
				lstrFullClassname = moResponseMsg.getClass().getPackage().getName();
				lstrShortClassname = moResponseMsg.getClass().getName().substring(lstrFullClassname.length() + 1);
				loBuff.append("\n++++  Response Message class:  " + lstrShortClassname + "  (" + getRawSize(moResponseMsg) + " raw bytes)");
			}
			loBuff.append("\n++++                                                                      ++++");
			loBuff.append("\n++++                                                                      ++++");
			loBuff.append("\n++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		} else {
			loBuff.append("\n++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
			loBuff.append("\n++++         APPLICATION LEVEL MESSAGE TRANSMISSION INFORMATION           ++++");
			loBuff.append("\n++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
			loBuff.append("\n++++                                                                      ++++");
			loBuff.append("\n++++                       NO MESSAGE DATA TO LOG                         ++++");
			loBuff.append("\n++++                                                                      ++++");
			loBuff.append("\n++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		}

		System.out.println(loBuff.toString());
	}



	// Size of the Java-serialized message in bytes, or -1 if it could not be serialized
	private long getRawSize(TransportMsg aoMsg){
		long llSize = 0l;

		try {
			ByteArrayOutputStream loBaos = new ByteArrayOutputStream();
			ObjectOutputStream loOos = new ObjectOutputStream(loBaos);

			// The count covers the whole serialized object graph, including the stream header and
			// class descriptors, not just the payload.
			loOos.writeObject(aoMsg);

			byte[] loBuff = loBaos.toByteArray();
			llSize = loBuff.length;

			loOos.close();
			loBaos.close();
		} catch (IOException e) {
			// A message that cannot be serialized raises NotSerializableException, which is an
			// IOException, so it is reported as -1 raw bytes.
			llSize = -1l;
		}
		return llSize;
	}

	/**
	 * Zero and above are printed as given, and any negative value is treated as not provided.
	 */
	public void setSuggestedWaitTime(long timeoutForRequest) {
		mlSuggestedWaitTime = timeoutForRequest;
	}
}
