package org.drarimex.common.servicemanager;

import java.util.logging.Logger;

import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.service.MsgNotHandledException;
import org.drarimex.common.service.ServiceHeartbeatMsg;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.common.Utilities;
import org.drarimex.transport.msg.TransportExceptionMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Wraps one CMISService, forwarding messages to it and deciding how each processing failure is
 * reported.
 */
public class ActiveServiceInstance {
	/** Reference to the CMISService instance for this object instance */
	private CMISService msvcProcessor;

	/** Reference to the CMISServiceHelper instance for this object instance */
	private CMISServiceHelper mshHelper;

	/** Reference to the Logger for this object instance */
	private Logger mlog;

	/** Instance identifier within the service */
	private int miInstanceID;

	/** Next available instance identifier within the service */
	private static int siNextID = 1;

	/**
	 *  Constructs an ActiveServiceInstance with the provided parameters.
	 *
	 */
	public ActiveServiceInstance(
		CMISService svcProcessor,
		CMISServiceHelper svcHelper,
		Logger svcLog) {
		msvcProcessor = svcProcessor;
		mshHelper = svcHelper;
		mlog = svcLog;
		// Ids come from one static counter shared by all instances, starting at 1 and rising with
		// each construction.
		miInstanceID = siNextID++;
	}

	/**
	 * Retrieves this object's instance identifier.
	 *
	 * @return the instance ID
	 */
	public int getInstanceID() {
		return (miInstanceID);
	}

	/**
	 * Retrieves the CMISService reference for this object instance.
	 *
	 * @return the CMISService instance
	 */
	protected CMISService getServiceInstance() {
		return (msvcProcessor);
	}

	/**
	 * Forwards a TransportMsg for processing by the CMISService instance
	 * managed by this object.
	 */
	public void processMessage(TransportMsg msg) throws MsgNotHandledException {
		try {
			// Recorded before dispatch, so the history shows arrival even if processing throws.
			msg.recordHistory(
				"Reached "
					+ Utilities.getUnqualifiedClass(msvcProcessor.getClass())
					+ ".onMessageReceived()",
				2);
			msvcProcessor.onMessageReceived(msg);
		} catch (MsgNotHandledException e) {
			throw e; // rethrown to the caller
		} catch (Throwable e) {
			// Errors are logged and rethrown; exceptions are reported back
			//  to the message originator where possible, otherwise logged.
			String eType;
			if (e instanceof Error) {
				eType = "Error";
			} else {
				eType = "Exception";
			}
			// Errors are logged and propagate to the caller; exceptions are handled here and never
			// rethrown.
			if (!(e instanceof Exception)) {
				// This isn't an exception, so we just
				//  log a message and rethrow it
				mlog.warning(
					eType
						+ " while processing message: "
						+ msg.getMessageLayoutSignature()
						+ "\n"
						+ org.drarimex.common.Utilities.getStackTrace(e));
				throw (Error) e;
			} else {
				// This is an exception, so we can determine whether
				//  to send an exception info back to the message
				//  originator.
				if (msg instanceof ServiceHeartbeatMsg) {
					// We don't reply to heartbeat msgs that throw exc
					mlog.warning(
						eType
							+ " while processing message: "
							+ msg.getMessageLayoutSignature()
							+ "\n"
							+ org.drarimex.common.Utilities.getStackTrace(e));
					// A failing heartbeat gets no reply; the failure is only logged and printed to
					// standard error.
					e.printStackTrace();
				} else if (msg.getSourceID() == null) {
					// There is no origination address, so we don't know where
					//  to reply to
					mlog.warning(
						eType
							+ " while processing message: "
							+ msg.getMessageLayoutSignature()
							+ "\n"
							+ org.drarimex.common.Utilities.getStackTrace(e));
				} else {
					// There is an origination address so we will send an
					//  exception reply message
					TransportExceptionMsg tseMsg =
						new TransportExceptionMsg(msg, (Exception) e);
					try {
						// If the reply cannot be sent, both the original failure and the send
						// failure are logged and nothing propagates.
						mshHelper.sendMessage(tseMsg);
					} catch (TransportException tse) {
						mlog.warning(
							eType
								+ " while processing message: "
								+ msg.getMessageLayoutSignature()
								+ "\n"
								+ org.drarimex.common.Utilities.getStackTrace(e));
						mlog.warning(
							"Unable to send TransportExceptionMsg reply:\n"
								+ org.drarimex.common.Utilities.getStackTrace(tse));
					}
				}
			}
		}
	}

	/**
	 * Returns the status of the CMISService managed by this object instance.
	 *
	 * @return the service status
	 */
	public int getStatus() {
		return (msvcProcessor.getStatus());
	}
}
