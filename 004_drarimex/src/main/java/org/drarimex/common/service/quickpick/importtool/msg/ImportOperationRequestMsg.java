package org.drarimex.common.service.quickpick.importtool.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * The request message for import operations.
 * 
 */
public class ImportOperationRequestMsg extends OperationRequestMsg
{

	/** type of import (sites) */
	public static final int IMPORT_TYPE_SITES = 1;

	/** type of import (facilities) */
	public static final int IMPORT_TYPE_FACILITIES = 2;
    
    /** type of import (property damage sites) */
    public static final int IMPORT_TYPE_PROPERTY_DAMAGE_SITES = 3;

    /** Import type for the facility type medical */
    public static final int IMPORT_TYPE_FACILITY_TYPE_MEDICAL = 1;
    
    /** Import type for the facility type shelter */
    public static final int IMPORT_TYPE_FACILITY_TYPE_SHELTER = 2;
    
    /** Import type for the facility type weather */
    public static final int IMPORT_TYPE_FACILITY_TYPE_WEATHER = 3;
       
	/** undefined import type */
	public static final int IMPORT_TYPE_UNDEFINED = 0;

}
