/*
 * Adds an owner flag to CMISOperator. The copy constructor rebuilds the operator from its getters
 * and sets owner, while the other two constructors leave owner false until setOwner is called.
 */
package org.drarimex.common.session;

import org.drarimex.client.service.common.Person;
import org.drarimex.client.service.registration.CMISOperator;

public class CMISSessionMember extends CMISOperator
{
	private boolean owner;

	public CMISSessionMember(long operatorID, long cogID, String loginID, String password, Person person, boolean cogPOC, boolean activated)
	{
		super(operatorID, cogID, loginID, password, person, cogPOC, activated);
	}

	public CMISSessionMember(CMISOperator operator, boolean owner)
	{
		super(operator.getOperatorID(), operator.getCOGID(), operator.getLoginID(), operator.getPassword(), operator.getPerson(), operator.isCOGPOC(), operator.isActivated());
		this.owner = owner;
	}

	public CMISSessionMember()
	{
	}

	public boolean isOwner() {return owner;}
	public void setOwner(boolean owner) {this.owner = owner;}
}
