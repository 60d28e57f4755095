package org.drarimex.client.app.tie;

import java.util.ArrayList;
import java.util.Vector;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.common.tie.ArchiveSyncIncidentInfo;
import org.drarimex.common.tie.IncidentInfo;

/**
 * Background thread that removes local working copies of incidents the server reports as archived,
 * limited to incidents owned by this cogId.
 */
public class ArchiveIncidentSync extends Thread
{
    long cogId;
    CMISServicesProxy proxy;
    CMISDesktopJFrame cmisDesktopJFrame;
    ArrayList archIncidents = null;
 
    /**
     * This class synchs the list of incidents
     * Creates a new <code>ArchiveIncidentSync</code> instance.
     *
     */
    public ArchiveIncidentSync(long cogId, CMISServicesProxy proxy, CMISDesktopJFrame cmisDesktopJFrame)
    {
        this.cogId = cogId;
        this.proxy = proxy;
        this.cmisDesktopJFrame = cmisDesktopJFrame;
    }

    public void run()
    {
        IncidentListManager manager = new IncidentListManager(proxy, cmisDesktopJFrame);
        Vector archivedSyncList = manager.getArchivedIncidentSynchList(cogId);
        ArrayList localList = manager.getLocalIncidentList(cogId);
        // A null sync list means nothing to delete. The local list is used without a null check.
        if(archivedSyncList != null)
        {
            for(int i = 0; i < archivedSyncList.size(); i++)
            {
                ArchiveSyncIncidentInfo syncInfo = (ArchiveSyncIncidentInfo)archivedSyncList.get(i);
                // only those incidents assigned to this cogid should
                // be deleted
                if ( syncInfo.getOwningCogId() == cogId )
                {
                    // search the local incident list to see if the
                    // incident in the sync list exists there
                    // if so, remove it from the local incident table
                    for(int j = 0; j < localList.size(); j++)
                    {
                        IncidentInfo localinfo = (IncidentInfo)localList.get(j);
                        if ( syncInfo.getId() == localinfo.getId() )
                        {
                            // The local record is looked up again by id, with 0L as the third
                            // argument, before deletion. The break limits it to one delete per
                            // sync entry, even if ids repeat locally.
                            manager.deleteArchivedWorkingIncident(
                                    manager.retreiveIncidentLocally(syncInfo.getId(), cogId, 0L));
                            break;
                        }
                    }
                }
            }
        }
    }
}
