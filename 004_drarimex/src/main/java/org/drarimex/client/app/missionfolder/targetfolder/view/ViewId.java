/*
 * Returns view IDs as decimal strings from one shared static counter starting at 1, advancing on
 * every getId call.
 */
package org.drarimex.client.app.missionfolder.targetfolder.view;

public class ViewId
{
	 private ViewId()
	{}
	private static int id = 1;

	private static ViewId view_id_instance = new ViewId();

	public static ViewId getViewIdInstance()
	{
		return view_id_instance;
	}// end getViewIdInstance()

	public String getId()
	{
		String sId = (new Integer(id)).toString();
		++id;
		return sId;
	}// end getId()

}// end class ViewId
