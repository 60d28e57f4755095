/*
 * Local view of a unit: its name and description, a name setter, and removal of its row.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

/*-------------------------------*
 * 本地的(Local)单位信息对象
 *-------------------------------*/
public interface Tr_unitsLocal {
	// 有关 EJBObject 实体接口部分的方法
	public String getCunit_name();

	public String getCunit_desc();

	public void setCunit_name(String cunit_name);

	public void remove();
}
