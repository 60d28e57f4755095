/*
 * Response for system property requests. PROPERTY_VALUES is the object-property key that holds the
 * full Hashtable of values, while a single lookup uses a configValue string property.
 */
package org.drarimex.common.service.desktopConfigService.msg;

import org.drarimex.transport.msg.OperationResponseMsg;

public class SystemPropertiesResponseMsg extends OperationResponseMsg {
	
    public final static String PROPERTY_VALUES = "propertyValues";


	public SystemPropertiesResponseMsg(SystemPropertiesRequestMsg operationRequestMsg) {
		super(operationRequestMsg);
	}
	public SystemPropertiesResponseMsg() {
		super();
	}

}
