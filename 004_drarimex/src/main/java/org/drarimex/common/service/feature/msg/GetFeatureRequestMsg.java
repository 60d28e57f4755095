package org.drarimex.common.service.feature.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * The GetFeatureRequestMsg class is a message sent by the CMIS clients to the server telling the server
 * to preform some action againsts a feature or set of features.  This message extends the OperationRequestMsg
 * class.
 *
 */
public class GetFeatureRequestMsg extends OperationRequestMsg{

		//Constants for the GetFeatureRequets
		public static final String SPATIAL_CONSTRAINT_KEY = "SpatialConstraint";

		/**
		 * These keys use the same strings as FeatureTransactionRequestMsg, so both message types
		 * store these values under identical property names.
		 */
		public static final String COMPARISION_CONSTRAINT_KEY = "ComparisonConstraint";

		public static final String SPATIAL_OPERATION_KEY = "SpatialOperation";

		public static final String COMPARISION_OPERATION_KEY = "ComparisonOperation";

		public static final String FEATURE_NAME_KEY = "FeatureName";


		public GetFeatureRequestMsg()
		{
			super();
		}

		/**
		 * The operation type is passed unchanged to OperationRequestMsg.
		 */
		public GetFeatureRequestMsg(int inOptype)
		{
			super(inOptype);
		}
}
