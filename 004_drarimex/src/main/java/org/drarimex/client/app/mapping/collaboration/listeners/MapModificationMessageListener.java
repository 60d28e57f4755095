package org.drarimex.client.app.mapping.collaboration.listeners;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.drarimex.client.app.mapping.CMIS_Shape;
import org.drarimex.client.app.mapping.Drawable;
import org.drarimex.client.app.mapping.Layer;
import org.drarimex.client.app.mapping.collaboration.MapCollaborator;
import org.drarimex.common.Utilities;
import org.drarimex.common.mapping.MappingUtilities;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Listener for map modification messages. The listener will process an inbound map modification message, read the
 * modifications carried in the message properties and through the Map Collaborator update the display and cache of layers and shapes by calling their associated add/delete/update methods.
 * 
 * @see MapCollaborator
 */
public class MapModificationMessageListener implements MessageListener
{

	private MapCollaborator collaborator;

	private Logger logger;


	public MapModificationMessageListener()
	{
		logger = Logger.getLogger("CMIS");
	}

	public MapModificationMessageListener(MapCollaborator mapCollaborator)
	{
		this();
		setCollaborator(mapCollaborator);
		// The collaborator passed in must be non-null, since it is dereferenced here to check the
		// map panel.
		if (getCollaborator().getMapPanel() == null)
			logger.warning("MapModificationListemer created with no reference to map display.");
	}

	/**
	 * Process inbound MapModificationMsg. Will delegate message based on the type of map modification. This will be map additions, updates or deletions of layers
	 * or shapes.
	 */
	public void onMessageReceived(TransportMsg msg)
	{
		// Both references are checked here because processMsg and every handler dereference the
		// collaborator and its map panel without checking.
		if (getCollaborator() == null)
			logger.warning("Inbound MapModificationMsg ignored because reference to map collaborator is null\n");
		else if (getCollaborator().getMapPanel() == null)
			logger.warning("Inbound MapModificationMsg ignored because reference to map display is null");
		else
			processMsg(msg);
	}

	/**
	 * @return Returns the mapCollaborator.
	 */
	public MapCollaborator getCollaborator()
	{
		return collaborator;
	}

	/**
	 * @param mapCollaborator The mapCollaborator to set.
	 */
	public void setCollaborator(MapCollaborator mapCollaborator)
	{
		this.collaborator = mapCollaborator;
	}

	/**
	 * Process the message. This method will pull the list of data modifications in the form of map Layers and Drawable shapes from the message and dispatch the
	 * modifications to their appropriate handlers based on the type of modification. The data modifications will be applied to the map display through the
	 * associated methods on the map collaborator.
	 * 
	 * @param msg The MapModificationMsg containing the list of Map Shapes and Layers to be added, updated or deleted.
	 */
	private void processMsg(TransportMsg msg)
	{
		boolean editable = true;
		long collaboratorIncidentID = getCollaborator().getIncidentId();
		// These defaults are never read. Each is reassigned before use, and the catch block does
		// not read them if a property read throws.
		long incidentID = Long.MAX_VALUE;
		long cogid = Long.MIN_VALUE;
		try
		{
			incidentID = msg.getLongProperty("MAPID");
			logger.fine("Processing map modification for " + Long.toString(incidentID));
			// Modifications for any incident other than the one this collaborator has loaded are
			// dropped with a warning.
			if (collaboratorIncidentID == incidentID)
			{
				// The casts are unchecked. A property that is not a List throws
				// ClassCastException, which is caught below and skips every remaining list.
				// Element types are only checked when each handler iterates.
				List<Layer> addedLayers = (List<Layer>) msg.getObjectProperty("ADDEDLAYERS");
				List<Layer> updatedLayers = (List<Layer>) msg.getObjectProperty("UPDATEDLAYERS");
				List<Layer> deletedLayers = (List<Layer>) msg.getObjectProperty("DELETEDLAYERS");

				List<CMIS_Shape> addedShapes = (List<CMIS_Shape>) msg.getObjectProperty("ADDEDSHAPES");
				List<CMIS_Shape> updatedShapes = (List<CMIS_Shape>) msg.getObjectProperty("UPDATEDSHAPES");
				List<CMIS_Shape> deletedShapes = (List<CMIS_Shape>) msg.getObjectProperty("DELETEDSHAPES");

				cogid = msg.getLongProperty("COGID");

				// When the sending cog differs from the local operator's cog, every layer and
				// shape added or updated by this message is marked non-editable. Deletions ignore
				// the flag.
				if (getCollaborator().getCMISOperator().getCOGID() != cogid)
				{
					editable = false;
					logger.fine("Map modification messgage for incident " + Long.toString(incidentID)
							+ " is owned by another cog.");
				}

				// The six lists are applied in a fixed order: layers added, updated, deleted, then
				// shapes added, updated, deleted. A null or empty list means no change of that
				// kind.
				if (addedLayers != null && addedLayers.size() > 0)
				{
					addLayers(addedLayers, editable);
				}
				if (updatedLayers != null && updatedLayers.size() > 0)
				{
					updateLayers(updatedLayers, editable);
				}
				if (deletedLayers != null && deletedLayers.size() > 0)
				{
					deleteLayers(deletedLayers);
				}
				if (addedShapes != null && addedShapes.size() > 0)
				{
					addShapes(addedShapes, editable);

				}
				if (updatedShapes != null && updatedShapes.size() > 0)
				{
					updateShapes(updatedShapes, editable);
				}
				if (deletedShapes != null && deletedShapes.size() > 0)
				{
					deleteShapes(deletedShapes);
				}
			}
			else
			{
				logger.warning("Ignoring map modification messgage for incident " + Long.toString(collaboratorIncidentID) + 
						"Map modifications belong to incident " + Long.toString(incidentID));
			}
		}
		catch (Exception e)
		{
			// The message history is appended to the stack trace so a failing message can be
			// traced through the transport.
			logger.severe("An error occured while processing map modification message "
					+ Utilities.getStackTrace(e) + "\n" + msg.dumpHistory());
		}
	}

	/**
	 * Add the layers to the map display and cache.
	 * 
	 * @param layers The list of layers to be added to the display and cache.
	 */
	private void addLayers(List layers, boolean editable)
	{
		// Each handler has its own try block. A failing element stops the rest of its own list,
		// but the remaining lists in processMsg are still applied.
		try
		{
			Iterator x = layers.iterator();
			while (x.hasNext())
			{
				Layer lyr = (Layer) x.next();
				// The editable flag is set on the received layer before it reaches the map panel.
				lyr.setEditable(editable);
				logger.fine("Calling the mapPanel addLayer for layer=" + MappingUtilities.toString(lyr));
				getCollaborator().getMapPanel().addLayer(lyr, false);
			}
		}
		catch (Exception e)
		{
			logger.severe("An error occured while add layer to map " + Utilities.getStackTrace(e));
		}
	}

	/**
	 * Update the layers on the map display and cache.
	 * 
	 * @param layers The list of layers to be updated in the display and cache.
	 */
	private void updateLayers(List layers, boolean editable)
	{
		try
		{
			Iterator x = layers.iterator();
			while (x.hasNext())
			{
				Layer lyr = (Layer) x.next();
				lyr.setEditable(editable);
				logger.fine("Calling the mapPanel update Layer for layer=" + MappingUtilities.toString(lyr));
				getCollaborator().getMapPanel().updateLayer(lyr, false);
			}
		}
		catch (Exception e)
		{
			logger.severe("An error occured while updating map layer " + Utilities.getStackTrace(e));
		}
	}

	/**
	 * Delete the layers from the map display and cache.
	 * 
	 * @param layers The list of layers to be deleted from the display and cache.
	 */
	private void deleteLayers(List layers)
	{
		try
		{
			Iterator x = layers.iterator();
			while (x.hasNext())
			{
				Layer lyr = (Layer) x.next();
				logger.fine("Calling the mapPanel deleteLayer for layer=" + MappingUtilities.toString(lyr));
				getCollaborator().getMapPanel().deleteLayer(lyr, false);
			}
		}
		catch (Exception e)
		{
			logger.severe("An error occured while deleting map layer " + Utilities.getStackTrace(e));
		}
	}

	/**
	 * Add the shapes to the map display and cache.
	 * 
	 * @param shapes The list of shapes to be added to the display and cache.
	 */
	private void addShapes(List shapes, boolean editable)
	{
		try
		{
			Iterator x = shapes.iterator();
			while (x.hasNext())
			{
				// Shapes must also implement Drawable. Otherwise the cast below throws and the
				// rest of this list is skipped.
				CMIS_Shape shp = (CMIS_Shape) x.next();
				((Drawable) shp).getDrawableAttributes().setEditable(editable);
				logger.fine("Calling the mapPanel addShape for Shape=" + MappingUtilities.toString(shp));
				getCollaborator().getMapPanel().addShape(shp, false);
			}
		}
		catch (Exception e)
		{
			logger.severe("An error occured while add layer to map " + Utilities.getStackTrace(e));
		}
	}

	/**
	 * Update the shapes in the map display and cache.
	 * 
	 * @param shapes The list of shapes to be updated in the display and cache.
	 */
	private void updateShapes(List shapes, boolean editable)
	{
		try
		{
			Iterator x = shapes.iterator();
			while (x.hasNext())
			{
				// Same rule as addShapes: a shape that is not Drawable ends this list.
				CMIS_Shape shp = (CMIS_Shape) x.next();
				((Drawable) shp).getDrawableAttributes().setEditable(editable);
				logger.fine("Calling the mapPanel updateShape for Shape=" + MappingUtilities.toString(shp));
				getCollaborator().getMapPanel().updateShape(shp, false);
			}
		}
		catch (Exception e)
		{
			logger.severe("An error occured while add layer to map " + Utilities.getStackTrace(e));
		}
	}

	/**
	 * Delete the shapes from the map display and cache.
	 * 
	 * @param shapes The list of Map shapes to be deleted from the display and cache.
	 */
	private void deleteShapes(List shapes)
	{
		try
		{
			Iterator x = shapes.iterator();
			while (x.hasNext())
			{
				CMIS_Shape shp = (CMIS_Shape) x.next();
				logger.fine("Calling the mapPanel deleteShape for Shape=" + MappingUtilities.toString(shp));
				getCollaborator().getMapPanel().deleteShape(shp, false);
			}
		}
		catch (Exception e)
		{
			logger.severe("An error occured while add layer to map " + Utilities.getStackTrace(e));
		}
	}


}
