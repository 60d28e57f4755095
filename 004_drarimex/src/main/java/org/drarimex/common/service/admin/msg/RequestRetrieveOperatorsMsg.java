/*
 * Request message whose constructor presets its properties: operator type is all operators, and
 * all three fetch flags are true. A caller therefore overrides only the values it needs before
 * sending.
 */
package org.drarimex.common.service.admin.msg;

public class RequestRetrieveOperatorsMsg
	extends org.drarimex.transport.msg.OperationRequestMsg {

    public static final String OPERATOR_TYPE_PROPERTY = "OperatorType";
	public static final String FETCH_ADDRESS_DATA_PROPERTY = "FetchAddressData";
	public static final String FETCH_CONTACT_INFO_PROPERTY = "FetchContactInfo";
	public static final String FETCH_PERMISSION_DATA_PROPERTY = "FetchPermissionData";
	
	/**
	 * Values stored under OPERATOR_TYPE_PROPERTY; 0 is the default the constructor writes.
	 */
	public static final int ALL_OPERATORS_TYPE = 0;
	public static final int ACTIVE_OPERATORS_TYPE = 1;
	public static final int INACTIVE_OPERATORS_TYPE = 2;

    public static final String COG_ID_PROPERTY = "COGID";

	public RequestRetrieveOperatorsMsg() {
		super();
		setIntProperty(OPERATOR_TYPE_PROPERTY, ALL_OPERATORS_TYPE);
		setBooleanProperty(FETCH_ADDRESS_DATA_PROPERTY, true);
		setBooleanProperty(FETCH_CONTACT_INFO_PROPERTY, true);
		setBooleanProperty(FETCH_PERMISSION_DATA_PROPERTY, true);
	}
}
