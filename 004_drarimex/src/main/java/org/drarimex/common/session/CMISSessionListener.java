/*
 * Declares callbacks for an operator joining or leaving, each receiving that CMISOperator.
 */
package org.drarimex.common.session;

import org.drarimex.client.service.registration.CMISOperator;

public interface CMISSessionListener
{
	public void onMemberJoin(CMISOperator m);
	public void onMemberLeave(CMISOperator m);
}
