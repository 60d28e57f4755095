/*
 * Shares edits made on a MapPanel with the other members of a map session, and loads posted and
 * working layers from the central server into that panel. Map callbacks for layers and shapes go
 * into a MultidimensionQueue split into six named sub-queues. share() drains those sub-queues into
 * one MapModificationMsg, which goes to session members through the SessionManager and, as a
 * clone, through the CMISServicesProxy. The expected order is initialize (message listeners,
 * session, join, optional SharingThread, plugins), then load (posted layers, working layers,
 * distribution filter), then editing, and finally destroy, which flushes pending changes and tears
 * listeners down. The queue, session, session manager and filter are shared by the map callbacks,
 * the sharing thread and the background load and initialize threads.
 */
package org.drarimex.client.app.mapping.collaboration;

import java.awt.Cursor;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.drarimex.client.app.attachments.DefaultAttachmentController;
import org.drarimex.client.app.mapping.CMIS_Annotation;
import org.drarimex.client.app.mapping.CMIS_Point;
import org.drarimex.client.app.mapping.CMIS_Shape;
import org.drarimex.client.app.mapping.Coordinate;
import org.drarimex.client.app.mapping.Layer;
import org.drarimex.client.app.mapping.MapListener;
import org.drarimex.client.app.mapping.MapPanel;
import org.drarimex.client.app.mapping.collaboration.listeners.ConnectionStateMessageListener;
import org.drarimex.client.app.mapping.collaboration.listeners.MapModificationMessageListener;
import org.drarimex.client.app.mapping.collaboration.listeners.MapPostMessageListener;
import org.drarimex.client.app.mapping.collaboration.listeners.MapSessionListener;
import org.drarimex.client.app.tie.PostInterface;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.common.imageloader.GISImageLoader;
import org.drarimex.client.common.imageloader.ImageLoadException;
import org.drarimex.client.common.session.SessionManager;
import org.drarimex.client.common.session.SessionManagerException;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.mapping.MappingUtilities;
import org.drarimex.common.service.mapping.msg.MapModificationMsg;
import org.drarimex.common.service.mapping.msg.MapRequestMsg;
import org.drarimex.common.service.mapping.msg.MapResponseMsg;
import org.drarimex.common.session.CMISSession;
import org.drarimex.common.session.CMISSessionListener;
import org.drarimex.common.session.DistributionFilter;
import org.drarimex.common.session.DistributionFilterCriteria;
import org.drarimex.common.threadpool.AsyncAction;
import org.drarimex.common.threadpool.ThreadPool;
import org.drarimex.transport.common.MessageListenerFilter;
import org.drarimex.transport.common.MessageListenerFilterCriteria;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

public class MapCollaborator
 implements MapListener, PostInterface, CMISSessionListener
{
    /**
     * Sets up the state every other constructor builds on: an empty change queue, a pool for
     * background loads and an empty plugin list. No map panel, proxy or operator is set here.
     */
    public MapCollaborator()
    {
        isLoading = false;
        logger = Logger.getLogger("CMIS");
        queue = new MultidimensionQueue();
        threadPool = new ThreadPool(0, 5, 0L, 5);
        lstPluginObjects = new ArrayList();
    }

    /**
     * Builds a collaborator with no map panel, so map callbacks are not registered. The wait
     * period is stored tripled: an argument of 10000 becomes 30000, which is how long getMapLayers
     * waits for a reply.
     */
    public MapCollaborator(CMISServicesProxy cmisServicesProxy, CMISOperator cmisOperator, long waitPeriod)
    {
        this();
        this.cmisServicesProxy = cmisServicesProxy;
        this.cmisOperator = cmisOperator;
        this.waitPeriod = waitPeriod * 3L;
    }

    /**
     * Same as the proxy constructor, but also registers this object as a listener on the panel, so
     * shape and layer edits reach the queue from now on.
     */
    public MapCollaborator(MapPanel mapPanel, CMISServicesProxy cmisServicesProxy, CMISOperator cmisOperator, long waitPeriod)
    {
        this();
        this.mapPanel = mapPanel;
        mapPanel.addMapListener(this);
        this.cmisServicesProxy = cmisServicesProxy;
        this.cmisOperator = cmisOperator;
        this.waitPeriod = waitPeriod * 3L;
    }

    /**
     * Adds the auto share setting. The SharingThread itself is only created later by initialize
     * when autoShare is true, and it sleeps autoShareInterval milliseconds between calls to share.
     */
    public MapCollaborator(MapPanel mapPanel, CMISServicesProxy cmisServicesProxy, boolean autoShare, long autoShareInterval, CMISOperator cmisOperator, long waitPeriod)
    {
        this(mapPanel, cmisServicesProxy, cmisOperator, waitPeriod);
        this.autoShare = autoShare;
        this.autoShareInterval = autoShareInterval;
    }

    /**
     * Read by the SharingThread before each sleep, so a new value applies from the next cycle.
     */
    public void setAutoShareInterval(long interval)
    {
        autoShareInterval = interval;
    }

    public long getAutoShareInterval()
    {
        return autoShareInterval;
    }

    public SharingThread getSharingThread()
    {
        return sharingThread;
    }

    public void setSharingThread(SharingThread thread)
    {
        sharingThread = thread;
    }

    public CMISSession getCMISSession()
    {
        return cmisSession;
    }

    public void setCMISSession(CMISSession cmisSession)
    {
        this.cmisSession = cmisSession;
    }

    public CMISOperator getCMISOperator()
    {
        return cmisOperator;
    }

    public void setCMISOperator(CMISOperator cmisOperator)
    {
        this.cmisOperator = cmisOperator;
    }

    public void setAutoShare(boolean autoShare)
    {
        this.autoShare = autoShare;
    }

    public boolean getAutoShare()
    {
        return autoShare;
    }

    public MapPanel getMapPanel()
    {
        return mapPanel;
    }

    public void setMapPanel(MapPanel mapPanel)
    {
        this.mapPanel = mapPanel;
    }

    public long getIncidentId()
    {
        return incidentId;
    }

    /**
     * Used by load and the request builders. An existing CMISSession keeps the id it was built
     * with in initialize or post.
     */
    public void setIncidentId(long incidentId)
    {
        this.incidentId = incidentId;
    }

    public long getCurrentVersionNum()
    {
        return currentVersionNum;
    }

    public void setCurrentVersionNum(long currentVersionNum)
    {
        this.currentVersionNum = currentVersionNum;
    }

    /**
     * Queues a new shape for sharing unless its layer is missing or personal. Pending entries for
     * the same shape are coalesced: if a delete was still queued, the delete plus this add become
     * a single update, otherwise the shape is queued as an add. For example, delete shape S and
     * re-add it before share runs, and only S in UpdatedShapes is sent.
     */
    public void onShapeAdded(CMIS_Shape shape)
    {
        Layer shapeLayer = mapPanel.getLayer(shape.getLayerID());
        if(mapPanel == null)
        {
            logger.warning((new StringBuffer()).append("Map collaborator could not share new shape ").append(MappingUtilities.toString(shape)).append(" because display is null.").toString());
        } else
        if(shapeLayer == null || shapeLayer.isPersonal())
        {
            logger.finer((new StringBuffer()).append(MappingUtilities.toString(shapeLayer)).append(" for shape is null or a  personal layer and will not be shared with others ").toString());
        } else
        {
            // The lock is held across the remove and add steps, so share cannot drain an entry
            // halfway through a move. share is called inside the block, which Java allows because
            // the same thread re-enters the lock.
            synchronized(queue)
            {
                queue.remove("AddedShapes", shape);
                queue.remove("UpdatedShapes", shape);
                if(!queue.remove("DeletedShapes", shape))
                    queue.add("AddedShapes", shape);
                else
                    queue.add("UpdatedShapes", shape);
                share();
            }
        }
    }

    /**
     * Queues an edited shape as an update after dropping any pending add or update of it, so the
     * shape sits in at most one of those two lists. A shape added and then edited before share
     * runs is therefore sent only as an update.
     */
    public void onShapeUpdated(CMIS_Shape shape)
    {
        Layer shapeLayer = mapPanel.getLayer(shape.getLayerID());
        // A point whose link does not start with HTTP or WWW keeps only its file name: a link of
        // /tmp/report.pdf becomes report.pdf through File.getName, so the shared link carries no
        // local path.
        if(shape instanceof CMIS_Point)
        {
            String sURL = ((CMIS_Point)shape).getDrawableAttributes().getLink();
            if(sURL != null && sURL != "" && !sURL.toUpperCase().startsWith("HTTP") && !sURL.toUpperCase().startsWith("WWW"))
            {
                File file = new File(sURL);
                ((CMIS_Point)shape).getDrawableAttributes().setLink(file.getName());
            }
        }
        if(mapPanel == null)
        {
            logger.warning((new StringBuffer()).append("Map collaborator could not update shape ").append(MappingUtilities.toString(shape)).append(" because display is null.").toString());
        } else
        if(shapeLayer == null || shapeLayer.isPersonal())
        {
            logger.finer((new StringBuffer()).append(MappingUtilities.toString(shapeLayer)).append(" for shape is null or a  personal layer and will not be shared with others ").toString());
        } else
        {
            synchronized(queue)
            {
                queue.remove("AddedShapes", shape);
                queue.remove("UpdatedShapes", shape);
                queue.add("UpdatedShapes", shape);
                share();
            }
        }
    }

    /**
     * Queues a deletion. If the shape's add is still pending, the two cancel out and nothing is
     * queued, so a shape created and removed between two shares is never sent. Otherwise any
     * pending update is dropped and only the delete remains.
     */
    public void onShapeDeleted(CMIS_Shape shape)
    {
        Layer shapeLayer = mapPanel.getLayer(shape.getLayerID());
        if(mapPanel == null)
        {
            logger.warning((new StringBuffer()).append("Map collaborator could not update shape ").append(MappingUtilities.toString(shape)).append(" because display is null.").toString());
        } else
        if(shapeLayer == null || shapeLayer.isPersonal())
        {
            logger.finer((new StringBuffer()).append(MappingUtilities.toString(shapeLayer)).append(" for shape is null or a  personal layer and will not be shared with others ").toString());
        } else
        {
            synchronized(queue)
            {
                queue.remove("UpdatedShapes", shape);
                queue.remove("DeletedShapes", shape);
                if(!queue.remove("AddedShapes", shape))
                    queue.add("DeletedShapes", shape);
                share();
            }
        }
    }

    /**
     * Layer counterpart of onShapeAdded, with the same coalescing, applied only to layers that are
     * not personal: a pending delete plus this add becomes one update.
     */
    public void onLayerAdded(Layer layer)
    {
        String shareLayer = layer.isPersonal() ? "NO" : "YES";
        logger.fine((new StringBuffer()).append("onLayerAdded called for layer=").append(MappingUtilities.toString(layer)).append(". This change will be shared with all cog members? ").append(shareLayer).toString());
        if(!layer.isPersonal())
            synchronized(queue)
            {
                queue.remove("AddedLayers", layer);
                queue.remove("UpdatedLayers", layer);
                if(!queue.remove("DeletedLayers", layer))
                    queue.add("AddedLayers", layer);
                else
                    queue.add("UpdatedLayers", layer);
                share();
            }
    }

    /**
     * Moves any pending add of the layer into UpdatedLayers, so each non-personal layer sits in at
     * most one of the add and update lists.
     */
    public void onLayerUpdated(Layer layer)
    {
        String shareLayer = layer.isPersonal() ? "NO" : "YES";
        logger.fine((new StringBuffer()).append("onLayerUpdated called for layer=").append(MappingUtilities.toString(layer)).append(". This change will be shared with all cog members").append(shareLayer).toString());
        if(!layer.isPersonal())
        {
            synchronized(queue)
            {
                queue.remove("AddedLayers", layer);
                queue.remove("UpdatedLayers", layer);
                queue.add("UpdatedLayers", layer);
            }
            // share takes the queue lock itself. Calling it after the block still drains the entry
            // just queued, unless another thread drains it first.
            share();
        }
    }

    /**
     * A delete cancels a pending add of the same layer outright. Otherwise it replaces any pending
     * update with a delete entry.
     */
    public void onLayerDeleted(Layer layer)
    {
        String shareLayer = layer.isPersonal() ? "NO" : "YES";
        logger.fine((new StringBuffer()).append("onLayerDeleted called for layer=").append(MappingUtilities.toString(layer)).append(". This change will be shared with all cog members? ").append(shareLayer).toString());
        if(!layer.isPersonal())
            synchronized(queue)
            {
                queue.remove("UpdatedLayers", layer);
                queue.remove("DeletedLayers", layer);
                if(!queue.remove("AddedLayers", layer))
                    queue.add("DeletedLayers", layer);
                share();
            }
    }

    /**
     * Handles a link set on a point symbol. For a local file link, the file is uploaded as an
     * attachment for this incident and map version before onShapeUpdated runs, because
     * onShapeUpdated cuts the link down to its file name and the upload needs the full path. Web
     * links and empty links are only shared as an update. Non-point shapes and null links return
     * at once, and the finally block still resets the cursor.
     */
    public void onSymbolLinkAction(CMIS_Shape shape)
    {
        String link = null;
        try
        {
            if(!(shape instanceof CMIS_Point))
                return;
            link = ((CMIS_Point)shape).getDrawableAttributes().getLink();
            if(link == null)
                return;
            if(!link.equals(""))
            {
                mapPanel.getImagePanel().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                if(!link.toUpperCase().startsWith("HTTP") && !link.toUpperCase().startsWith("WWW"))
                {
                    // mapCreatorCogId is only set by getWorkingLayers, so before a successful load
                    // it is still 0 here.
                    DefaultAttachmentController attachmentManager = new DefaultAttachmentController(cmisServicesProxy, cmisOperator, 1L, incidentId, mapCreatorCogId, currentVersionNum);
                    File newFile = new File(link);
                    logger.finer((new StringBuffer()).append("MapCollaborator: Attaching ").append(link).append(" to shape ").append(shape.getID()).toString());
                    attachmentManager.addAttachment(newFile);
                    onShapeUpdated(shape);
                } else
                {
                    onShapeUpdated(shape);
                }
            } else
            {
                onShapeUpdated(shape);
            }
        }
        catch(Exception ex)
        {
            logger.severe((new StringBuffer()).append("Map Collaborator could not complete attachment of file ").append(link).append(Utilities.getStackTrace(ex)).toString());
        }
        finally
        {
            mapPanel.getImagePanel().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Opens a point symbol's link. Web addresses go to executeURL; anything else is treated as an
     * attachment and viewed by its file name. While isLoading is true the call opens nothing. The
     * flag and the cursor are reset at the end whatever the outcome.
     */
    public void onSymbolDoubleClick(CMIS_Shape shape)
    {
        String link = "";
        mapPanel.getImagePanel().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if(!isLoading)
            try
            {
                if(shape instanceof CMIS_Point)
                {
                    link = ((CMIS_Point)shape).getDrawableAttributes().getLink();
                    String attachmentFileName = "";
                    File file = null;
                    if(link != null && !link.equals(""))
                    {
                        isLoading = true;
                        if(isLinkURL(link))
                        {
                            executeURL(link);
                        } else
                        {
                            file = new File(link);
                            attachmentFileName = file.getName();
                            DefaultAttachmentController attachmentManager = new DefaultAttachmentController(cmisServicesProxy, cmisOperator, 1L, incidentId, mapCreatorCogId, currentVersionNum);
                            attachmentManager.viewAttachment(attachmentFileName);
                        }
                    }
                }
            }
            catch(Exception ex)
            {
                JOptionPane.showMessageDialog(new JLabel(), "Unable to execute link.  Please check link and try again.", "Error", JOptionPane.ERROR_MESSAGE);
            }
        isLoading = false;
        mapPanel.getImagePanel().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public void onMapLoaded()
    {
    }

    public void onCoordinateUpdated(Coordinate coordinate)
    {
    }

    /**
     * Launches the explorer program with the URL as its single argument. Any failure is rethrown
     * so that onSymbolDoubleClick can report it to the user.
     */
    private void executeURL(String URL)
        throws Exception
    {
        String cmd[] = new String[3];
        try
        {
            if(getOperatingSystem().equals("windows 95") || getOperatingSystem().equals("windows 98"))
            {
                cmd[0] = "command.com";
                cmd[1] = "/C";
                cmd[2] = URL;
            } else
            {
                cmd[0] = "cmd.exe";
                cmd[1] = "/C";
                cmd[2] = URL;
            }
            Runtime.getRuntime().exec(new String[] {"explorer", cmd[2]});
        }
        catch(Exception ex)
        {
            throw ex;
        }
    }

    public boolean isLinkURL(String link)
    {
        if(link == null)
            return false;
        if(link == "")
            return false;
        if(!link.toUpperCase().startsWith("HTTP:") && !link.toUpperCase().startsWith("WWW.") && !link.toUpperCase().startsWith("HTTPS:") && !link.toUpperCase().startsWith("FTP:"))
            return false;
        else
            return true;
    }

    /**
     * Reads the os.name system property, which executeURL compares against two exact strings.
     */
    public String getOperatingSystem()
    {
        return System.getProperty("os.name");
    }

    /**
     * Drains every pending change and sends them as one MapModificationMsg, returning how many
     * items were taken; for example, 2 added shapes and 1 deleted layer give 3. Each sub-queue is
     * emptied under its own lock, so a callback that runs between two blocks may have its entry
     * picked up in this call or left for the next one. Failed sends are logged and not retried,
     * and drained items are not requeued. This relies on sessionManager from initialize or post
     * and on filter from load.
     */
    public int share()
    {
        CMIS_Shape oneShape = null;
        List addedLayers = new ArrayList();
        List updatedLayers = new ArrayList();
        List deletedLayers = new ArrayList();
        List addedShapes = new ArrayList();
        List updatedShapes = new ArrayList();
        List deletedShapes = new ArrayList();
        synchronized(queue)
        {
            Object obj;
            for(; (obj = queue.removeNext("AddedLayers")) != null; addedLayers.add(obj));
        }
        synchronized(queue)
        {
            Object obj;
            for(; (obj = queue.removeNext("UpdatedLayers")) != null; updatedLayers.add(obj));
        }
        synchronized(queue)
        {
            Object obj;
            for(; (obj = queue.removeNext("DeletedLayers")) != null; deletedLayers.add(obj));
        }
        synchronized(queue)
        {
            Object obj;
            for(; (obj = queue.removeNext("AddedShapes")) != null; addedShapes.add(obj));
        }
        synchronized(queue)
        {
            Object obj;
            for(; (obj = queue.removeNext("UpdatedShapes")) != null; updatedShapes.add(obj));
        }
        synchronized(queue)
        {
            Object obj;
            for(; (obj = queue.removeNext("DeletedShapes")) != null; deletedShapes.add(obj));
        }
        // With zero changes no message is built at all, so an idle SharingThread sends nothing.
        int numChanges = 0;
        numChanges += deletedLayers.size();
        numChanges += deletedShapes.size();
        numChanges += updatedLayers.size();
        numChanges += updatedShapes.size();
        numChanges += addedLayers.size();
        numChanges += addedShapes.size();
        if(numChanges > 0)
        {
            logger.fine("Map modifications were found. Sending modification message.");
            MapModificationMsg mapModifyMsg = new MapModificationMsg();
            mapModifyMsg.setContent("MODIFICATION");
            mapModifyMsg.setLongProperty("COGID", cmisOperator.getCOGID());
            mapModifyMsg.setLongProperty("MAPID", incidentId);
            mapModifyMsg.setObjectProperty("ADDEDLAYERS", addedLayers);
            mapModifyMsg.setObjectProperty("UPDATEDLAYERS", updatedLayers);
            mapModifyMsg.setObjectProperty("DELETEDLAYERS", deletedLayers);
            mapModifyMsg.setObjectProperty("ADDEDSHAPES", addedShapes);
            mapModifyMsg.setObjectProperty("UPDATEDSHAPES", updatedShapes);
            mapModifyMsg.setObjectProperty("DELETEDSHAPES", deletedShapes);
            try
            {
                logger.fine("Sending map modofication message ");
                // This copy goes to the other session members, limited by the filter built in
                // updateDistributionList.
                sessionManager.sendMessage(mapModifyMsg, cmisSession, false, filter);
            }
            catch(SessionManagerException sessionEx)
            {
                logger.log(Level.SEVERE, (new StringBuffer()).append("The map collaborator encountered an error while trying to send map changes to the operators viewing this map. The map changes associated with this message may not be visible on other workstations. The following error was received:").append(Utilities.getStackTrace(sessionEx)).toString());
            }
            // The clone goes through the proxy directly; per the error text below, this is the
            // copy meant for the central database. It is sent even when the session send above
            // failed.
            MapModificationMsg clonedMapModifyMsg = (MapModificationMsg)mapModifyMsg.clone(false);
            try
            {
                cmisServicesProxy.sendMessage(clonedMapModifyMsg);
            }
            catch(TransportException transportEx)
            {
                logger.log(Level.SEVERE, (new StringBuffer()).append("The map collaborator encountered an error while trying to send a map persistence message to the central database.  The map changes associated with this message may have been lost. The following error was received:").append(Utilities.getStackTrace(transportEx)).toString());
            }
        }
        System.gc();
        return numChanges;
    }

    /**
     * Posts a map version to the listed COGs. The operator's own COG id is appended, so cogIds {7,
     * 9} from COG 3 give a COGLIST of [7, 9, 3]. A version number of 0 is rejected before anything
     * is sent. Otherwise a fresh CMISSession and SessionManager replace any earlier ones, the
     * request goes to session members and a clone goes to SERVER=CENTRAL, and true is returned
     * even when either send fails and is only logged.
     */
    public boolean post(long cogIds[], long incidentId, long versionNum)
    {
        ArrayList postCogs = new ArrayList();
        StringBuffer listOfCogs = new StringBuffer("Posting map session members in the following cogs: ");
        for(int i = 0; i < cogIds.length; i++)
        {
            listOfCogs.append((new StringBuffer()).append(" ").append(cogIds[i]).append(" ").toString());
            postCogs.add(new Long(cogIds[i]));
        }

        listOfCogs.append((new StringBuffer()).append(" for  incident ").append(incidentId).append(" version ").append(versionNum).toString());
        logger.fine(listOfCogs.toString());
        postCogs.add(new Long(getCMISOperator().getCOGID()));
        boolean postingSuccessful;
        if(versionNum == 0L)
        {
            logger.severe((new StringBuffer()).append("A post was attempted for incident ").append(incidentId).append(" with an invalid version number ").append(versionNum).append(".").toString());
            postingSuccessful = false;
            return postingSuccessful;
        }
        // The session is built from the incidentId field, not from the parameter; the parameter
        // only goes into the MAPID property.
        cmisSession = new CMISSession(this.incidentId, CMISSession.SESSION_TYPE_MAP);
        sessionManager = new SessionManager(cmisServicesProxy, waitPeriod);
        MapRequestMsg request = new MapRequestMsg();
        request.setContent("POST");
        request.setLongProperty("MAPID", incidentId);
        request.setLongProperty("VERSIONNUM", versionNum);
        request.setObjectProperty("OPERATOR", cmisOperator);
        request.setObjectProperty("COGLIST", postCogs);
        ArrayList filterCriteriaList = new ArrayList();
        filterCriteriaList.add(new DistributionFilterCriteria(1, 4, cmisOperator));
        DistributionFilter distFilter = new DistributionFilter();
        // Criteria values 1 and 4 are passed as they stand; the same pair opens the filter built
        // in updateDistributionList.
        distFilter.addCriteria(1, 4, cmisOperator);
        try
        {
            sessionManager.sendMessage(request, cmisSession, false, distFilter);
        }
        catch(SessionManagerException sessionEx)
        {
            logger.log(Level.SEVERE, (new StringBuffer()).append("The map collaborator encountered an error while trying to send POST map changes to the operators viewing this map. The map changes associated with this message may not be visible on other workstations. The following error was received:").append(Utilities.getStackTrace(sessionEx)).toString());
        }
        MapRequestMsg requestClone = (MapRequestMsg)request.clone(false);
        // The clone is addressed to SERVER=CENTRAL, unlike the modification clone in share, which
        // gets no explicit destination.
        requestClone.setDestinationID("SERVER=CENTRAL");
        try
        {
            cmisServicesProxy.sendMessage(requestClone);
        }
        catch(TransportException transportEx)
        {
            logger.log(Level.SEVERE, (new StringBuffer()).append("The map collaborator encountered an error while trying to send a map post message to the central database.  The post changes associated with this message may have been lost. The following error was received:").append(Utilities.getStackTrace(transportEx)).toString());
        }
        if(currentVersionNum != 0L);
        postingSuccessful = true;
        return postingSuccessful;
    }

    /**
     * Asks the server to copy map data from one map and COG to another, waiting through the
     * one-argument sendMessageAndWait with no waitPeriod passed. Returns false on a transport
     * error, a null reply, or a MapResponseMsg whose TRANSFERRED flag is false. A reply of any
     * other type leaves the result true.
     */
    public boolean transferMapData(long sourceMapId, long sourceCogId, long destinationMapId, long destinationCogId, String destinationCogName)
    {
        boolean transferSuccessful = true;
        long versionNum = 0L;
        MapRequestMsg request = new MapRequestMsg();
        request.setContent("TRANSFERMAPDATA");
        request.setLongProperty("SOURCEMAPID", sourceMapId);
        request.setLongProperty("SOURCECOGID", sourceCogId);
        request.setLongProperty("DESTINATIONMAPID", destinationMapId);
        request.setLongProperty("DESTINATIONCOGID", destinationCogId);
        // VERSIONNUM is always 0 for a transfer request.
        request.setLongProperty("VERSIONNUM", versionNum);
        request.setObjectProperty("OPERATOR", cmisOperator);
        request.setStringProperty("DESTINATIONCOGNAME", destinationCogName);
        CorrelatedReplyMsg response = null;
        try
        {
            response = cmisServicesProxy.sendMessageAndWait(request);
        }
        catch(TransportException transportEx)
        {
            logger.log(Level.SEVERE, (new StringBuffer()).append("The map collaborator encountered an error while trying to request the transfer of current map data from the central database. The following error was received:").append(Utilities.getStackTrace(transportEx)).toString());
            transferSuccessful = false;
        }
        if(response == null)
        {
            logger.log(Level.SEVERE, (new StringBuffer()).append("The map collaborator encountered a null response while trying to request transfer map data from the central database. The request may have timed out during the wait period of ").append(waitPeriod / 1000L).append(" seconds").toString());
            transferSuccessful = false;
        }
        if(response instanceof MapResponseMsg)
        {
            MapResponseMsg mapResponse = (MapResponseMsg)response;
            boolean success = mapResponse.getBooleanProperty("TRANSFERRED");
            if(!success)
            {
                logger.log(Level.SEVERE, "The transfer request of Map data failed.");
                transferSuccessful = false;
            }
            if(success)
                System.out.println("Transfer of Map data success");
        }
        return transferSuccessful;
    }

    public void addPersonalLayer()
    {
        if(getMapPanel() != null)
            getMapPanel().addPersonalLayer();
    }

    /**
     * Sends a layer request and waits up to waitPeriod milliseconds. Returns null on a timeout, on
     * a reply that is not a MapResponseMsg, or on a transport error, so callers must handle null.
     */
    public MapResponseMsg getMapLayers(MapRequestMsg request)
    {
        MapResponseMsg retval = null;
        CorrelatedReplyMsg response = null;
        MapResponseMsg mapResponse = null;
        try
        {
            response = cmisServicesProxy.sendMessageAndWait(request, waitPeriod);
            if(response == null)
                logger.log(Level.SEVERE, (new StringBuffer()).append("The map collaborator encountered a null response while trying to request posted map data from the central database. The request may have timed out during the wait period of ").append(waitPeriod / 1000L).append(" seconds").toString());
            else
            if(response instanceof MapResponseMsg)
                retval = (MapResponseMsg)response;
        }
        catch(TransportException transportEx)
        {
            logger.log(Level.SEVERE, (new StringBuffer()).append("The map collaborator encountered an error while trying to request the current map data from the central database. The following error was received:").append(Utilities.getStackTrace(transportEx)).toString());
        }
        return retval;
    }

    /**
     * Reloads using the incident and version already stored on this object.
     */
    public void load()
        throws SQLException
    {
        load(incidentId, currentVersionNum);
    }

    public Layer findLayer(long id)
    {
        return null;
    }

    /**
     * Puts server layers into the panel. Points and annotations get the link marker image, and
     * points with a non-zero symbol id get their symbol. A layer already shown with the same id is
     * removed first and its visibility carried over, then WMS and cascaded layers are forced
     * hidden. If any shape was found, the working layer is cleared and the view is fitted to all
     * layers. A failure loading link.gif ends the whole pass at the outer catch, while a failed
     * symbol only skips that symbol.
     */
    public void updateMapDisplay(List layers)
    {
        try
        {
            if(mapPanel == null)
            {
                logger.warning("Up map display ignored because of null reference");
                return;
            }
            boolean foundShapes = false;
            Layer layer;
            java.util.Iterator layersIt;
            // The update clause logs each layer only after its shapes are processed and the layer
            // has been added to the panel.
            for(layersIt = layers.iterator(); layersIt.hasNext(); logger.fine((new StringBuffer()).append("Loading layer ").append(MappingUtilities.toString(layer)).toString()))
            {
                layer = (Layer)layersIt.next();
                java.util.Iterator shapesIt = layer.getFeatures().iterator();
                while(shapesIt.hasNext()) 
                {
                    foundShapes = true;
                    CMIS_Shape shape = (CMIS_Shape)shapesIt.next();
                    if(shape instanceof CMIS_Point)
                        ((CMIS_Point)shape).setLinkImage(GISImageLoader.loadImage("images/gis/link.gif"));
                    else
                    if(shape instanceof CMIS_Annotation)
                        ((CMIS_Annotation)shape).setLinkImage(GISImageLoader.loadImage("images/gis/link.gif"));
                    if(shape instanceof CMIS_Point)
                    {
                        CMIS_Point pointShape = (CMIS_Point)shape;
                        if(pointShape.getSymbolID() != 0L)
                        {
                            try
                            {
                                pointShape.setSymbol(GISImageLoader.loadImage(pointShape.getSymbolID()));
                            }
                            catch(ImageLoadException symbolEx)
                            {
                                logger.warning((new StringBuffer()).append("Error encountered while loading an image for a shape.  Error:").append(Utilities.getStackTrace(symbolEx)).toString());
                            }
                        }
                    }
                    logger.fine((new StringBuffer()).append("Loading shape ").append(MappingUtilities.toString(shape)).toString());
                }
                // Visibility is copied before the WMS check below, so a WMS or cascaded layer ends
                // up hidden even if the old one was visible.
                Layer oldLayer = mapPanel.getLayer(layer.getID());
                if(oldLayer != null)
                {
                    layer.setVisible(oldLayer.isVisible());
                    mapPanel.deleteLayer(layer, false);
                }
                if(layer.getWms_url() != null || layer.isCascaded())
                    layer.setVisible(false);
                System.out.println((new StringBuffer()).append("***** LAYER IS VISIBLE ").append(Boolean.toString(layer.isVisible())).toString());
                mapPanel.addLayer(layer, false);
            }

            // Skipped when every layer was empty, so loading layers with no shapes does not clear
            // the working layer or reset the view.
            if(foundShapes)
            {
                mapPanel.getWorkingLayer().clearFeatures();
                mapPanel.setAreaOfInterest(mapPanel.getLayers());
                mapPanel.repaint();
            }
        }
        catch(ImageLoadException imageEx)
        {
            logger.warning((new StringBuffer()).append("Error encountered while loading an image for a shape.  Error:").append(Utilities.getStackTrace(imageEx)).toString());
        }
        catch(Exception ex)
        {
            logger.severe((new StringBuffer()).append("Error occured during map display update. Error encountered was: ").append(Utilities.getStackTrace(ex)).toString());
        }
    }

    /**
     * Requests the posted layers for the stored incident and version. A null reply from
     * getMapLayers yields an empty list.
     */
    public List getPostedLayers()
    {
        MapRequestMsg request = new MapRequestMsg();
        request.setContent("LOAD POSTED");
        request.setLongProperty("MAPID", getIncidentId());
        request.setLongProperty("VERSIONNUM", getCurrentVersionNum());
        request.setObjectProperty("OPERATOR", getCMISOperator());
        MapResponseMsg response = getMapLayers(request);
        if(response == null)
            return new ArrayList();
        return (List)response.getObjectProperty("LAYERS");
    }

    public void updatePostedLayers()
    {
        List postedLayers = getPostedLayers();
        updateMapDisplay(postedLayers);
    }

    /**
     * Requests the working layers with a freshly generated NEWLAYERID and SERVICED set to false.
     * On a reply, mapCreatorCogId is updated as well. With no reply it keeps its old value and an
     * empty list is returned.
     */
    public List getWorkingLayers()
    {
        new MapRequestMsg();
        MapRequestMsg request = new MapRequestMsg();
        request.setContent("LOAD WORKING");
        request.setLongProperty("MAPID", getIncidentId());
        request.setLongProperty("VERSIONNUM", getCurrentVersionNum());
        request.setObjectProperty("OPERATOR", getCMISOperator());
        request.setLongProperty("NEWLAYERID", Utilities.genUniqueID());
        request.setBooleanProperty("SERVICED", false);
        MapResponseMsg response = getMapLayers(request);
        if(response == null)
            return new ArrayList();
        List workingLayers = (List)response.getObjectProperty("LAYERS");
        mapCreatorCogId = response.getLongProperty("CREATORCOGID");
        return workingLayers;
    }

    /**
     * Fetches the working layers and shows them; updateMapDisplay decides how they replace layers
     * already on the panel.
     */
    public void updateWorkingLayers()
    {
        List workingLayers = getWorkingLayers();
        updateMapDisplay(workingLayers);
    }

    /**
     * Rebuilds the filter that share uses. Every message gets the (1, 4, operator) criterion. When
     * the operator's COG created the map, a second criterion built from that COG id is added. It
     * reads mapCreatorCogId, so it must run after getWorkingLayers, as it does in load; before
     * that the id is 0.
     */
    public void updateDistributionList()
    {
        List criteria = new ArrayList();
        criteria.add(new DistributionFilterCriteria(1, 4, cmisOperator));
        if(mapCreatorCogId == cmisOperator.getCOGID())
        {
            criteria.add(new DistributionFilterCriteria(2, 3, new Long(cmisOperator.getCOGID())));
            logger.fine("This operator is a member of the COG owning the map. All collaboration messages will be only sent to local COG members.");
        }
        filter = new DistributionFilter(criteria);
    }

    /**
     * Shows a loading message, stores the version and incident, then loads posted layers, working
     * layers and the distribution filter in that order. The filter step depends on the creator COG
     * id that the working-layer request sets. loaded becomes true even when the requests time out,
     * since they then yield empty lists.
     */
    public void load(long incidentId, long versionNum)
        throws SQLException
    {
        logger.fine((new StringBuffer()).append("Loading map for incident ").append(Long.toString(incidentId)).append(" version ").append(Long.toString(versionNum)).toString());
        if(mapPanel != null)
        {
            logger.fine("Load: map panel does not exist");
            mapPanel.setLoadMessage("Retrieving Layers.....");
            mapPanel.loadMessageOn();
        }
        setCurrentVersionNum(versionNum);
        setIncidentId(incidentId);
        updatePostedLayers();
        updateWorkingLayers();
        updateDistributionList();
        if(mapPanel != null)
            mapPanel.loadMessageOff();
        loaded = true;
    }

    /**
     * Runs load on the collaborator's thread pool and returns at once. An SQLException is logged
     * instead of reaching the caller; isLoaded tells when loading has completed.
     */
    public void loadWithoutWait(final long incidentId, final long currentVersionNum)
    {
        AsyncAction loadAction = new AsyncAction() {

            public void onActionInvoked()
            {
                try
                {
                    MapCollaborator.this.load(incidentId, currentVersionNum);
                }
                catch(SQLException e)
                {
                    MapCollaborator.this.logger.severe((new StringBuffer()).append("Error occured during load. Error encountered was: ").append(Utilities.getStackTrace(e)).toString());
                }
            }
        };
        threadPool.invokeAction(loadAction);
    }

    /**
     * Registers a MapModificationMessageListener that receives only MapModificationMsg messages.
     * The class object is looked up once and cached in a static field shared by all instances.
     */
    public void setupMapModificationMessageListener()
    {
        Class msgClass = mapModificationMsgClass != null ? mapModificationMsgClass : (mapModificationMsgClass = classForName("org.drarimex.common.service.mapping.msg.MapModificationMsg"));
        MessageListenerFilter msgFilter = new MessageListenerFilter();
        MessageListenerFilterCriteria msgCriteria = new MessageListenerFilterCriteria(msgClass);
        msgFilter.addCriteria(msgCriteria);
        mapModificationMessageListener = new MapModificationMessageListener(this);
        cmisServicesProxy.addMsgListener(mapModificationMessageListener, msgFilter);
    }

    /**
     * Same pattern for MapRequestMsg, the request type this class uses for posts, loads and
     * transfers, handled by a MapPostMessageListener.
     */
    public void setupMapPostMessageListener()
    {
        Class msgClass = mapRequestMsgClass != null ? mapRequestMsgClass : (mapRequestMsgClass = classForName("org.drarimex.common.service.mapping.msg.MapRequestMsg"));
        MessageListenerFilter msgFilter = new MessageListenerFilter();
        MessageListenerFilterCriteria msgCriteria = new MessageListenerFilterCriteria(msgClass);
        msgFilter.addCriteria(msgCriteria);
        mapPostMessageListener = new MapPostMessageListener(this);
        cmisServicesProxy.addMsgListener(mapPostMessageListener, msgFilter);
    }

    public boolean hasPersonalData()
    {
        return false;
    }

    /**
     * Flushes pending changes, then tears everything down. autoShare is reused as the loop flag:
     * while the queue still holds items, wait 500 ms and share again, so afterwards autoShare is
     * false. Items that arrive after the loop bring up a dialog counting them, and a response of 0
     * shares them. Then the sharing thread is stopped, listeners and plugins are removed, and the
     * session is left through deinitalize.
     */
    public void destroy()
    {
        logger.fine("Destroying MapCollaborator.");
        autoShare = queue.hasQueuedElements();
        do
        {
            if(!autoShare)
                break;
            try
            {
                Thread.currentThread();
                Thread.sleep(500L);
                logger.fine("Waiting for data to proces before carrying out destruction.");
                share();
            }
            catch(InterruptedException ex)
            {
                logger.log(Level.SEVERE, (new StringBuffer()).append("The map collaborator encountered an error during destruction. Not able to save unprocessed data. The error encountered was:").append(Utilities.getStackTrace(ex)).toString());
            }
        } while(autoShare = queue.hasQueuedElements());
        if(!autoShare && queue.hasQueuedElements())
        {
            // An elementCount of 1 picks the singular wording; any other count uses the plural.
            int elementCount = queue.size();
            String message = null;
            if(elementCount == 1)
                message = " map change has not been saved. Do you want to save it now?";
            else
                message = " map changes have not been saved. Do you want to save them now?";
            int response = mapPanel.displayDialog("Unsaved Map Data Warning", (new StringBuffer()).append(elementCount).append(message).toString(), 3, 0);
            if(response == 0)
                share();
        }
        // the sharing thread only exists when auto share was on at initialization
        if(sharingThread != null)
            sharingThread.pleaseStop();
        if(mapPanel != null)
            mapPanel.removeMapListener(this);
        sessionManager.removeSessionListener(mapSessionListener);
        cmisServicesProxy.removeMsgListener(mapModificationMessageListener);
        cmisServicesProxy.removeMsgListener(connectionStateMessageListener);
        cmisServicesProxy.removeMsgListener(mapPostMessageListener);
        deinitalize();
        stopPlugins();
        System.gc();
    }

    protected void finalize()
        throws Throwable
    {
        super.finalize();
    }

    /**
     * Joins cmisSession as cmisOperator when the proxy reports a live connection, logs every
     * member, then reports success only if the manager lists this operator as a member. Any
     * exception is logged and gives false, and a dead connection gives false without trying. It
     * needs cmisSession and sessionManager, which initialize creates just before calling it.
     */
    public boolean joinSession()
    {
        boolean success = false;
        if(cmisServicesProxy.getIsConnectionAlive())
        {
            try
            {
                logger.fine((new StringBuffer()).append(cmisOperator.getName()).append(" is requesting to join map session ").append(cmisSession.getId()).toString());
                sessionManager.joinSession(cmisSession, cmisOperator);
                StringBuffer sessionMembers = new StringBuffer("\nMap Session Members\n");
                sessionMembers.append("-----------------------\n");
                List members = sessionManager.getMembers(cmisSession);
                Iterator it = members.iterator();
                while(it.hasNext())
                {
                    CMISOperator operator = (CMISOperator)it.next();
                    sessionMembers.append((new StringBuffer()).append(operator.getName()).append(" from Cog ").append(operator.getCOGID()).append("\n").toString());
                }

                logger.fine(sessionMembers.toString());
                success = sessionManager.isMember(cmisOperator, cmisSession);
            }
            catch(Exception ex)
            {
                logger.log(Level.SEVERE, (new StringBuffer()).append("The map collaborator encountered an error during construction while trying to join a mapping session.  The error encountered was:").append(Utilities.getStackTrace(ex)).toString());
            }
        } else
        {
            logger.warning("Request to join map session ignored because client is diconnected from central server");
        }
        return success;
    }

    /**
     * Brings the collaborator online for one incident and version. Message listeners are
     * registered first, then the CMISSession and SessionManager are created, because joinSession
     * and the session listener registration use both. A failed join is logged with connection
     * details but setup continues, so the session listener, the SharingThread (when autoShare is
     * on) and plugins (only with a map panel) still start. initialized is set last and is
     * volatile, so a thread polling isInitialized sees true only after all these steps.
     */
    public void initialize(long IncidentId, long VersionNum)
    {
        incidentId = IncidentId;
        currentVersionNum = VersionNum;
        setupMapModificationMessageListener();
        setupConnectionStateMessageListener();
        setupMapPostMessageListener();
        cmisSession = new CMISSession(incidentId, CMISSession.SESSION_TYPE_MAP);
        sessionManager = new SessionManager(cmisServicesProxy, waitPeriod);
        if(!joinSession())
        {
            logger.warning("Operator request to join sesssion has failed. Map modifications will not be sent to other session members");
            dumpConnectionInformation();
        }
        sessionManager.registerSessionListener(this, cmisSession);
        if(autoShare)
        {
            sharingThread = new SharingThread();
            sharingThread.start();
        }
        if(mapPanel != null)
            startPlugins();
        initialized = true;
    }

    /**
     * Runs initialize on a new plain thread and returns at once; isInitialized tells when it has
     * finished.
     */
    public void initializeWithoutWait(final long IncidentId, final long VersionNum)
    {
        Thread initializationThread = new Thread() {

            public void run()
            {
                initialize(IncidentId, VersionNum);
            }
        };
        initializationThread.start();
    }

    public boolean isInitialized()
    {
        return initialized;
    }

    public SessionManager getSessionManager()
    {
        return sessionManager;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    /**
     * Leaves the session and drops the session and message listeners, but only while the proxy
     * reports a live connection; when disconnected, nothing is removed here. A
     * SessionManagerException from leaving skips the listener removals after it.
     */
    public void deinitalize()
    {
        if(cmisServicesProxy.getIsConnectionAlive())
            try
            {
                sessionManager.leaveSession(cmisSession, cmisOperator, false);
                sessionManager.removeSessionListener(this);
                cmisServicesProxy.removeMsgListener(connectionStateMessageListener);
                cmisServicesProxy.removeMsgListener(mapModificationMessageListener);
                cmisServicesProxy.removeMsgListener(mapPostMessageListener);
            }
            catch(SessionManagerException ex)
            {
                logger.log(Level.SEVERE, (new StringBuffer()).append("The map collaborator but encountered an error while trying to have an operator leave the session. The error encountered was:").append(Utilities.getStackTrace(ex)).toString());
            }
    }

    public void enableAllLayersAndShapes()
    {
    }

    public void disableAllLayersAndShapes()
    {
        if(getMapPanel() == null)
            logger.fine("Disable layer request ignored because of null reference to map display");
        else
            getMapPanel().disableAllLayersAndShapes();
    }

    /**
     * Returns false when no map panel is set.
     */
    public boolean isPersonalLayer(Layer layer)
    {
        boolean personal = false;
        if(getMapPanel() != null)
            personal = getMapPanel().isPersonalLayer(layer);
        return personal;
    }

    /**
     * One listener with a two-criterion filter receives both OperatorConnectedMsg and
     * OperatorDisconnectedMsg. Both class objects are cached in static fields on first use.
     */
    public void setupConnectionStateMessageListener()
    {
        Class operatorConnectedMsgClass = MapCollaborator.operatorConnectedMsgClass != null ? MapCollaborator.operatorConnectedMsgClass : (MapCollaborator.operatorConnectedMsgClass = classForName("org.drarimex.common.service.OperatorConnectedMsg"));
        Class operatorDisconnectedMsgClass = MapCollaborator.operatorDisconnectedMsgClass != null ? MapCollaborator.operatorDisconnectedMsgClass : (MapCollaborator.operatorDisconnectedMsgClass = classForName("org.drarimex.common.service.OperatorDisconnectedMsg"));
        MessageListenerFilter msgFilter = new MessageListenerFilter();
        MessageListenerFilterCriteria connectedCriteria = new MessageListenerFilterCriteria(operatorConnectedMsgClass);
        MessageListenerFilterCriteria disconnectedCriteria = new MessageListenerFilterCriteria(operatorDisconnectedMsgClass);
        msgFilter.addCriteria(connectedCriteria);
        msgFilter.addCriteria(disconnectedCriteria);
        connectionStateMessageListener = new ConnectionStateMessageListener(this);
        cmisServicesProxy.addMsgListener(connectionStateMessageListener, msgFilter);
    }

    /**
     * Creates each configured plugin class through its public no-argument constructor and calls
     * init with this collaborator. The object is added to lstPluginObjects before init, so
     * stopPlugins also reaches a plugin whose init threw. A class that cannot be loaded or built
     * is printed and skipped.
     */
    public void startPlugins()
    {
        for(java.util.Iterator it = lstPluginNames.iterator(); it.hasNext();)
        {
            String className = (String)it.next();
            try
            {
                PluginInterface pi = (PluginInterface)Class.forName(className).getConstructor(new Class[0]).newInstance(new Object[0]);
                lstPluginObjects.add(pi);
                pi.init(this);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * Calls destroy on every started plugin; one failing plugin does not stop the rest.
     */
    public void stopPlugins()
    {
        for(java.util.Iterator it = lstPluginObjects.iterator(); it.hasNext();)
        {
            PluginInterface pi = (PluginInterface)it.next();
            try
            {
                pi.destroy();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * Logs at CONFIG level the operator's name and whether the proxy's precise connection check
     * passes. On failure it reports which of the two references is null before logging the stack
     * trace.
     */
    public void dumpConnectionInformation()
    {
        try
        {
            logger.config("Map Collaborator Connection Information");
            logger.config((new StringBuffer()).append("Operator: ").append(cmisOperator.getName()).toString());
            logger.config((new StringBuffer()).append("CMIS Proxy is connected ").append(Boolean.valueOf(cmisServicesProxy.getIsConnectionAlivePrecise())).toString());
            logger.config("");
        }
        catch(Exception ex)
        {
            if(cmisOperator == null)
                logger.severe("Value for cmisOperator is null");
            if(cmisServicesProxy == null)
                logger.severe("Vaue for cmisServicesProxy is null");
            logger.severe(Utilities.getStackTrace(ex));
        }
    }

    /**
     * Logs the join. The owner check for another operator only adds a log line. Exceptions, such
     * as a null operator or session, are logged.
     */
    public void onMemberJoin(CMISOperator operator)
    {
        try
        {
            logger.fine((new StringBuffer()).append(operator.toString().toUpperCase()).append(" has joined session ").append(cmisSession.toString().toUpperCase()).toString());
            if(sessionManager.isOwner(operator, cmisSession) && !cmisOperator.equals(operator))
                logger.fine("New operator owns map session. Resetting map collaboration session");
        }
        catch(Exception ex)
        {
            logger.severe(Utilities.getStackTrace(ex));
        }
    }

    public void onMemberLeave(CMISOperator operator)
    {
        try
        {
            logger.fine((new StringBuffer()).append(operator.toString().toUpperCase()).append(" has left session ").append(cmisSession.toString().toUpperCase()).toString());
        }
        catch(Exception ex)
        {
            logger.severe(Utilities.getStackTrace(ex));
        }
    }

    /**
     * Names of the six sub-queues in the change queue; the methods above pass the same strings as
     * literals.
     */
    private static final String ADDED_SHAPES_QUEUE = "AddedShapes";
    private static final String UPDATED_SHAPES_QUEUE = "UpdatedShapes";
    private static final String DELETED_SHAPES_QUEUE = "DeletedShapes";
    private static final String ADDED_LAYERS_QUEUE = "AddedLayers";
    private static final String UPDATED_LAYERS_QUEUE = "UpdatedLayers";
    private static final String DELETED_LAYERS_QUEUE = "DeletedLayers";
    /**
     * Creator COG of the map, set from the working-layer reply. It decides the distribution filter
     * and is passed to attachment operations. It stays 0 until a working-layer load returns a
     * reply.
     */
    private long mapCreatorCogId;
    MapPanel mapPanel;
    SessionManager sessionManager;
    CMISSession cmisSession;
    long incidentId;
    long currentVersionNum;
    CMISOperator cmisOperator;
    CMISServicesProxy cmisServicesProxy;
    MapModificationMessageListener mapModificationMessageListener;
    ConnectionStateMessageListener connectionStateMessageListener;
    MapPostMessageListener mapPostMessageListener;
    /**
     * True while onSymbolDoubleClick is opening a link.
     */
    private boolean isLoading;
    /**
     * Decides in initialize whether a SharingThread starts; destroy overwrites it while flushing.
     */
    private volatile boolean autoShare;
    private long autoShareInterval;
    /**
     * Reply timeout in milliseconds for getMapLayers and the session managers, three times the
     * constructor argument.
     */
    private long waitPeriod;
    private MapSessionListener mapSessionListener;
    private Logger logger;
    /**
     * Volatile, so a caller polling isInitialized or isLoaded sees the value written by the
     * initialize or load thread.
     */
    private volatile boolean initialized;
    private volatile boolean loaded;
    private SharingThread sharingThread;
    /**
     * Pending changes shared by the map callbacks, share and destroy; the callbacks and share
     * touch its sub-queues only while holding its lock.
     */
    private MultidimensionQueue queue;
    private ThreadPool threadPool;
    /**
     * Built by updateDistributionList during load and read by share.
     */
    private DistributionFilter filter;
    /**
     * Plugin class names filled by the static block when the class loads; shared by all instances.
     */
    private static List lstPluginNames = new ArrayList();
    private List lstPluginObjects;
    /**
     * Class objects cached by the setup methods on first use.
     */
    static Class operatorConnectedMsgClass;
    static Class operatorDisconnectedMsgClass;
    static Class mapModificationMsgClass;
    static Class mapRequestMsgClass;

    /**
     * Wraps ClassNotFoundException in a NoClassDefFoundError, so a missing message class surfaces
     * as an Error rather than a checked exception.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException notFoundEx)
        {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(notFoundEx);
        }
    }

    /**
     * Reads plugin class names from the class value of each plugin entry in
     * MappingCollaborationPlugins.xml. On any failure the trace is printed and lstPluginNames
     * keeps either the empty list from its declaration or the names read so far.
     */
    static 
    {
        try
        {
            Configuration configuration = ConfigurationManager.getConfiguration("MappingCollaborationPlugins.xml");
            List subConfigurations = configuration.getSubConfigurations("plugin");
            lstPluginNames = new ArrayList();
            for(Iterator it = subConfigurations.iterator(); it.hasNext();)
            {
                Configuration pluginConfig = (Configuration)it.next();
                lstPluginNames.add(pluginConfig.getString("class"));
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Calls share, sleeps autoShareInterval milliseconds and repeats until pleaseStop is set.
     * Stopping takes effect only after the current sleep ends, so it can lag by up to one
     * interval. An interrupt is logged and the loop carries on.
     */
    public class SharingThread extends Thread
    {
        public void run()
        {
            while(!pleaseStop) 
            {
                share();
                try
                {
                    sleep(MapCollaborator.this.autoShareInterval);
                }
                catch(InterruptedException interruptEx)
                {
                    Logger.getLogger("CMIS").log(Level.SEVERE, (new StringBuffer()).append("The map collaborator was interrupted. The error encountered was:").append(Utilities.getStackTrace(interruptEx)).toString());
                }
            }
        }

        public void pleaseStop()
        {
            MapCollaborator.this.logger.fine("Auto share thread shutting down.");
            pleaseStop = true;
        }

        public void start()
        {
            MapCollaborator.this.logger.fine("Auto share thread starting.");
            super.start();
        }

        /**
         * Volatile, so the value set by pleaseStop on another thread is seen by run.
         */
        public volatile boolean pleaseStop;
    }




}
