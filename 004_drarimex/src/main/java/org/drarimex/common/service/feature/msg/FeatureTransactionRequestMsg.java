package org.drarimex.common.service.feature.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * The FeatureTransactionRequestMsg class provides operation types for the actions supported by the
 * FeatureTransactionService.  This is used to define the properties of a FeatureTransactionRequest
 * message which is then sent to the FeatureTransactionService
 *
 */
public class FeatureTransactionRequestMsg extends OperationRequestMsg{

		/**
		 * These operation type codes are passed to the constructor that takes an operation type,
		 * and each value must stay distinct from the others.
		 */
		public static final int CREATE_FEATURE = 1000;
		public static final int INSERT_FEATURE = 10001;
		public static final int UPDATE_FEATURE = 1002;
		public static final int DELETE_FEATURE = 1003;
		public static final int GET_FEATURE = 1004;
		public static final int SAVE_FEATURE = 1005;

		/**
		 * These are the property keys under which request values are stored on the message.
		 */
		public static final String FEATURE_NAME_KEY = "FeatureName";

		public static final String AUTO_INSERT_KEY = "AutoInsert";

		public static final String COMPARISION_CONSTRAINT_KEY = "ComparisonConstraint";


		public FeatureTransactionRequestMsg()
		{
			super();
		}

		public FeatureTransactionRequestMsg(int inOptype)
		{
			super(inOptype);
		}

}
