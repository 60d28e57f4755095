/*
 * Reply message type for a feature request; it can be built empty or from the GetFeatureRequestMsg
 * it answers.
 */
package org.drarimex.common.service.feature.msg;

import org.drarimex.transport.msg.CorrelatedReplyMsg;

public class GetFeatureResponseMsg extends CorrelatedReplyMsg{

			public static final String QUALITY_CODE = "QualityCode";


			public GetFeatureResponseMsg()
			{
				super();
			}

			/**
			 * Passes the answered request to the superclass constructor.
			 */
			public GetFeatureResponseMsg(GetFeatureRequestMsg reqMsg)
			{
				super(reqMsg);
			}

}
