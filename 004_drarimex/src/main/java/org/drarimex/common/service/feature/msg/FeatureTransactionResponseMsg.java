package org.drarimex.common.service.feature.msg;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * The FeatureTransactionResponseMsg is a message sent by the FeatureTransactionService after it has
 * completed processing a FeatureTransactionRequestMsg.  This class is basically a wrapper for the
 * FeatureTransactionRequestMsg class allowing the FeatureTransactionRequestMsg message to be resent
 * back to the requestor as a FeatureTransactionResponseMsg
 *
 *
 */
public class FeatureTransactionResponseMsg extends OperationResponseMsg{

			/**
			 * Builds the response from the request message it answers, so the request can be
			 * returned to the requestor.
			 */
			public FeatureTransactionResponseMsg(TransportMsg reqMsg)
			{
				super(reqMsg);
			}

			/**
			 * Creates an empty response that is not built from any request.
			 */
			public FeatureTransactionResponseMsg()
			{
				super();
			}
}
