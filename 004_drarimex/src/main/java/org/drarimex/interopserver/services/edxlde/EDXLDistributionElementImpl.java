package org.drarimex.interopserver.services.edxlde;

import java.io.StringReader;
import java.rmi.RemoteException;

import org.apache.axis.MessageContext;
import org.drarimex.client.common.ThinRPCLayer;
import org.drarimex.interopserver.services.edxlde.beans.EDXLDistribution;
import org.drarimex.interopserver.services.edxlde.msg.PostEDXLDEMsg;
import org.drarimex.interopserver.services.edxlde.msg.ResponseEDXLDEMsg;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.OperationRequestMsg;
import org.drarimex.transport.msg.TransportExceptionMsg;

/**
 * The EDXLDistributionElement service behind its skeleton: hands each call on to the EDXL-DE
 * service of the central server, as the user of the current request.
 */
public class EDXLDistributionElementImpl implements EDXLDistributionElement {

	//Use these constants for the type of operation in ResponseEDXLDEMsg
	private final String GET_EDXLDE_MESSAGE = "1";
	private final String GET_ALL_EDXLDE_MSGS = "2";
	private final String GET_SERVER_TIME = "3";
	private final String GET_EDXLDE_MSGS_BY_DATE = "4";
	private final String KEY_FOR_OP_TYPE = "OP_TYPE";
	private final String MESSAGE_ID = "MSGID";
	private final String COG_ID = "COGID";

	/**
	 * Posts the EDXL distribution element to the given COGs.
	 * @return the post status, "posted" on success
	 */
	public String postEdxlDEMessage(long[] cogIds, String edxlDEXML) throws RemoteException {
		try {
			EDXLDistribution edxlDistribution = (EDXLDistribution) EDXLDistribution.unmarshal(new StringReader(edxlDEXML));
			edxlDistribution.setEDXLDistributionXML(edxlDEXML);

			ThinRPCLayer csp = getRPCLayer();
			PostEDXLDEMsg postMsg = new PostEDXLDEMsg();
			postMsg.setSenderCOGId(csp.cogId);
			postMsg.setRecipientCOGIds(cogIds);
			postMsg.setEdxlDistribution(edxlDistribution);
			PostEDXLDEMsg response = (PostEDXLDEMsg) send(csp, postMsg);
			return response.getPostStatusMsg();
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new RemoteException("Unable to post the EDXL-DE message: " + e.getMessage(), e);
		}
	}

	/**
	 * @param messageId the distribution ID and the sender ID, separated by a space
	 */
	public String getEdxlDEMessage(String messageId) throws RemoteException {
		ResponseEDXLDEMsg request = new ResponseEDXLDEMsg();
		request.setObjectProperty(KEY_FOR_OP_TYPE, GET_EDXLDE_MESSAGE);
		request.setObjectProperty(MESSAGE_ID, messageId);
		return (String) send(getRPCLayer(), request);
	}

	public String[] getAllEdxlDEMsgs(long cogId) throws RemoteException {
		ResponseEDXLDEMsg request = new ResponseEDXLDEMsg();
		request.setObjectProperty(KEY_FOR_OP_TYPE, GET_ALL_EDXLDE_MSGS);
		request.setObjectProperty(COG_ID, String.valueOf(cogId));
		return (String[]) send(getRPCLayer(), request);
	}

	public String getServerTime() throws RemoteException {
		ResponseEDXLDEMsg request = new ResponseEDXLDEMsg();
		request.setObjectProperty(KEY_FOR_OP_TYPE, GET_SERVER_TIME);
		return (String) send(getRPCLayer(), request);
	}

	/**
	 * The messages posted to the caller's COG since the given time (ISO 8601).
	 */
	public String[] getEdxlDEMsgsByPostedDate(String startPostedDateTime) throws RemoteException {
		return getEdxlDEMsgsByDate("receivedTime", startPostedDateTime);
	}

	/**
	 * The messages sent to the caller's COG since the given time (ISO 8601).
	 */
	public String[] getEdxlDEMsgsBySentDate(String startDate) throws RemoteException {
		return getEdxlDEMsgsByDate("dateTimeSent", startDate);
	}

	private String[] getEdxlDEMsgsByDate(String dateType, String date) throws RemoteException {
		ThinRPCLayer csp = getRPCLayer();
		ResponseEDXLDEMsg request = new ResponseEDXLDEMsg();
		request.setObjectProperty(KEY_FOR_OP_TYPE, GET_EDXLDE_MSGS_BY_DATE);
		request.setLongProperty(COG_ID, csp.cogId);
		request.setStringProperty("dateType", dateType);
		request.setStringProperty(dateType, date);
		return (String[]) send(csp, request);
	}

	/**
	 * The RPC layer of the current request's user ("cogId/loginId" and password).
	 */
	private ThinRPCLayer getRPCLayer() {
		MessageContext context = MessageContext.getCurrentContext();
		return new ThinRPCLayer(context.getUsername(), context.getPassword());
	}

	private Object send(ThinRPCLayer csp, OperationRequestMsg request) throws RemoteException {
		try {
			CorrelatedReplyMsg reply = csp.sendMessageAndWait(request);
			if (reply == null) {
				throw new RemoteException("The central server did not answer within the timeout.");
			}
			if (reply instanceof TransportExceptionMsg) {
				throw new RemoteException(((TransportExceptionMsg) reply).getException().getMessage());
			}
			return reply.getContent();
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new RemoteException("Error while contacting the central server: " + e.getMessage(), e);
		}
	}
}
