package org.drarimex.client.app.missionfolder.targetfolder.control.common.web;

/**
 * The application context of the mission folder on the desktop, where no servlet container runs:
 * the same context the Agent ID+ frames use (the sessions register themselves in its attributes).
 */
public class ApplicationContext extends org.drarimex.client.app.agentidplus.common.control.web.ApplicationContext
{
}
