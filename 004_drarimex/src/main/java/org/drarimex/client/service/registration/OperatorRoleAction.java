package org.drarimex.client.service.registration;

/**
 *  This actions class defines the Operator Role Actions for
 *  use by the Operator Role class.
 */
public class OperatorRoleAction
{
    /**
     * Keys for the role action maps and the switch in OperatorRole.initialize; the four values
     * must stay distinct.
     */
    public static final int ADMINISTER=1;
    public static final int POST=2;
    public static final int UPDATE=3;
    public static final int VIEW=4;
}
