package org.drarimex.common.service.mapping;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.app.mapping.CMIS_Shape;
import org.drarimex.client.app.mapping.Coordinate;
import org.drarimex.client.app.mapping.GISMap;
import org.drarimex.client.app.mapping.Layer;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.mapping.MapPersistenceBroker;
import org.drarimex.common.mapping.MappingUtilities;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.service.MsgNotHandledException;
import org.drarimex.common.service.mapping.msg.MapModificationMsg;
import org.drarimex.common.service.mapping.msg.MapRequestMsg;
import org.drarimex.common.service.mapping.msg.MapResponseMsg;
import org.drarimex.common.service.session.msg.SessionRequestMsg;
import org.drarimex.common.session.CMISSession;
import org.drarimex.common.session.DistributionFilter;
import org.drarimex.common.session.DistributionFilterCriteria;
import org.drarimex.common.threadpool.AsyncAction;
import org.drarimex.common.threadpool.ThreadPool;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.TransportMsg;

/**
 * This service handles incoming and outgoing messages relating to the persistence and retrieval of map data. 
 *
 */
public class MappingPersistenceService implements CMISService
{
	// Class data
	CMISServiceHelper cmisServiceHelper;
	Logger logger;
	ThreadPool _dbThreadPool;
	
	
	// The service constructor
	public MappingPersistenceService()
	{
	}

	// Service Events
	/**
	* Starts the service and creates the thread pool used for database work.
	* @param helper A reference to the service helper that may be used to interact with the other services available.
	* @param logger The logger used by this service.
	*/
	public void start (CMISServiceHelper helper, Logger logger) throws Exception
	{
		cmisServiceHelper = helper;
		this.logger=logger;
		// The pool, the helper and the logger are set here rather than in the constructor, so no
		// message may be handled before start.
		_dbThreadPool = new ThreadPool(0, 10, 0L, 5);
	}

	/**
	* Informs the service that it should shut down now.
	*/
	public void stop() throws Exception
	{
	}

	/**
	* Returns the status of the service.
	*/
	public int getStatus()
	{
		return 1;
	}

	// Message Events
	/**
	* Implementation of the CMISService interface.
	*/
	public boolean isMessageRelevant(TransportMsg message)
	{
		boolean result = false;
		// the Mapping Persistence Service is supposed to handle requests for 
		// map information (loaded, posted or working versions), and also 
		// incoming modifications to the map data (posted or working versions). 
		// This will take the form of 
		// 1. a MapRequestMsg, 
		// 2. a MapResponseMsg, or 
		//	3. a MapModificationMsg.

		if (message instanceof org.drarimex.common.service.mapping.msg.MapRequestMsg ||
			message instanceof org.drarimex.common.service.mapping.msg.MapResponseMsg ||
			message instanceof org.drarimex.common.service.mapping.msg.MapModificationMsg)
		{
			result = true;
		}

		return result;
	}
	
	/**
	* Implementation of the CMISService interface.
	*/
	public boolean onMessageReceived(TransportMsg message) throws Exception
	{
		boolean result = false;
		// Content must be a String, and null content fails at the first equalsIgnoreCase below.
		String cmd = (String)(message.getContent()); 
		
				
		logger.finer("MapPersistenceService: is processing a " + message.getUnqualifiedClass() + " message. \n The message contains parameters for a " + cmd + " command");
		
		// process message based on command
		if (cmd.equalsIgnoreCase("LOAD POSTED") &&
		(cmisServiceHelper.isConnected("SERVER=CENTRAL") && cmisServiceHelper.isLocalServer()))
		{
			// for posted data, we just forward the message on to central
			logger.fine("MapPersistenceService: Forwarding "+cmd+" request parameters to central server for processing ");
			TransportMsg forwarded = message.clone(true);
			forwarded.setDestinationID("SERVER=CENTRAL");
			cmisServiceHelper.sendMessage(forwarded);

			logger.fine("MapPersistenceService: end message processing ");
			result = true;
		}
		else if (cmd.equalsIgnoreCase("LOAD POSTED"))
		{
			 List layers = new ArrayList();
			 
			 MapRequestMsg requestMessage = (MapRequestMsg)message;
			 
			//obtain the map id using the request message field
			long mapId = requestMessage.getLongProperty("MAPID");
			
			// obtain the version number using the request message field
			long versionNum = requestMessage.getLongProperty("VERSIONNUM");
			
			logger.finer("MapPersistenceService: Posted map request parameters. \n \t Map Id = "+mapId+" \n \t version number"); 
			
			//setup data from request
			GISMap map = new GISMap(mapId,  new ArrayList(), new Coordinate(), new Coordinate());
			//request the posted layers and their shapes
			
			if (versionNum != 0)
			{
				layers.addAll(MapPersistenceBroker.selectPostedLayersAndShapes(mapId, versionNum));
				logger.fine("MapPersistenceService: found "+layers.size()+" posted map layers.");
				// debugging
				Iterator iterator = layers.iterator();
				while (iterator.hasNext())
				{
					Layer layer = (Layer)iterator.next();
					ArrayList shapes = layer.getFeatures();
					for (Iterator shapeIt=shapes.iterator(); shapeIt.hasNext();)
					{
						CMIS_Shape shape = (CMIS_Shape)shapeIt.next();
						logger.fine("MapPersistenceService: retrieved posted shape="+MappingUtilities.toString(shape));
					}
				}
			}
			else
			{
				logger.warning("MapPersistenceService: Ignoring posted map layer request because version number parameter is zero");
			}
			

			//do a callback on completion of query to database
			MapResponseMsg doCallBackMessage = new MapResponseMsg(requestMessage);
			doCallBackMessage.setContent("POST DATA");
			doCallBackMessage.setObjectProperty("LAYERS", layers);
			// CREATORCOGID is looked up even when no layers were found.
			doCallBackMessage.setLongProperty("CREATORCOGID", MapPersistenceBroker.getMapCogId(map.getId()));
			doCallBack(doCallBackMessage);



			result = true;
			logger.fine("MapPersistenceService: end message processing ");

		}
		// separate out load working: 
		// 1. if connected to central, and I'm the local server, forward to central
		// 2. if unconnected or central, then do it locally
		else if (cmd.equalsIgnoreCase("LOAD WORKING"))
		{
			// Parameters: 
			CMISOperator operator;
			long mapId;
			long versionNum;
			long newLayerID;
			boolean serviced;

			boolean setContentForCallBack = false;
			
			MapRequestMsg requestMessage;
						
			operator  = (CMISOperator) message.getObjectProperty("OPERATOR");			
			mapId = message.getLongProperty("MAPID"); 
			versionNum= message.getLongProperty("VERSIONNUM");
			newLayerID = message.getLongProperty("NEWLAYERID"); 
			serviced = message.getBooleanProperty("SERVICED");
	
			logger.finest("MapPersistenceService: is processing a "+message.getUnqualifiedClass()+" for work map data\n"+
					"OPERATOR = "+operator.toString()+" \n MAPID = "+mapId+" \n VERSION "+versionNum+" \n NEWLAYERID "+" \n SERVICED = "+serviced);
			
			//if local server is connected to central server then do the following
			if (cmisServiceHelper.isConnected("SERVER=CENTRAL") && cmisServiceHelper.isLocalServer())
			{
					TransportMsg forwarded = message.clone(true);
					forwarded.setDestinationID("SERVER=CENTRAL");
                    cmisServiceHelper.sendMessage(forwarded);	
					
                    GISMap map;
 					long versionNumber;

					requestMessage = (MapRequestMsg)message;
					// get the current version number from persistence broker
					versionNumber = MapPersistenceBroker.getLatestMapVersionNum(mapId, operator.getCOGID());
					map = new GISMap(mapId, new ArrayList(), new Coordinate(), new Coordinate());
					
					// if version number is zero, or version number is same as current version, save the map and make sure the COG has a layer
					if (versionNum == 0 || versionNum == versionNumber) {
						//insert map information into database
						MapPersistenceBroker.saveMap(map, operator.getCOGID(), 3);
						
						//insert incident information into database and create the appropriate map dependency
						// mapId is used as the incident id as well
						MapPersistenceBroker.saveIncidentMapRow(mapId, mapId, operator.getCOGID(), 0);
						
						logger.fine("Checking for a layer belonging to the requesting COG="+operator.getCOGID());
						//check to see if a layer belonging to the requesting field agent already exists in the database
						if (!MapPersistenceBroker.hasCogLayer(map.getId(), operator.getCOGID()))
						{
							logger.fine("A layer belonging to the requesting COG was not found.  Creating one now.");

							//create a layer and insert it
							Layer layer = new Layer(MapPersistenceBroker.getCogName(operator.getCOGID()));
							layer.setLevel(1);
							layer.setID(newLayerID);
							MapPersistenceBroker.saveLayer(layer, operator.getCOGID(), mapId, 0);							
						}	
					}
					
			}
			else
			{
					if (cmisServiceHelper.isLocalServer()) {
					//forward request to central server
					
						TransportMsg forwarded = message.clone(true);
						forwarded.setDestinationID("SERVER=CENTRAL");
						forwarded.setBooleanProperty("SERVICED", true);
						cmisServiceHelper.sendMessage(forwarded);
				}
			
				GISMap map;
				List layers;

				map = new GISMap(mapId,  new ArrayList(), new Coordinate(), new Coordinate());
				layers = new ArrayList();

				// A nonzero version that is not the latest means the caller holds an older
				// version. The COG's own working layers are returned read-only only when the
				// request is not serviced and that older version is still the greatest one for the
				// COG. Otherwise the list stays empty.
				if( versionNum != 0 && versionNum != MapPersistenceBroker.getLatestMapVersionNum(mapId, operator.getCOGID()))
				{
					// get the latest version number for the COG
					if ( !serviced  && MapPersistenceBroker.getGreatestMapVersionNumForCOG(mapId, operator.getCOGID()) == versionNum)
					{
						// collect the working layers of the COG
						List altLayers = new ArrayList();
						
						altLayers.addAll (MapPersistenceBroker.selectWorkingLayersAndShapes(mapId, operator.getCOGID()));
						
						 // mark layers as read only & add layer to layers
						for (int i = 0; i<altLayers.size(); ++i) 
						{
							 Layer layer = (Layer) altLayers.get(i);
							 // Only layers owned by the requesting COG are kept.
							 if ( layer.getOwnerId() == operator.getCOGID())
							 {
								 layer.setEditable(false);
								 layers.add(layer);
							}
						 }
					}
				}
				else
				{
					// if serviced flag is set then the working layers are not loaded
					if ( !serviced )
					{
						List shapes = new ArrayList();

						layers.addAll(MapPersistenceBroker.selectWorkingLayersAndShapes(mapId, operator.getCOGID()));
					} 

					MapPersistenceBroker.saveMap(map, operator.getCOGID(), 3);

					//insert incident information into database and create the appropriate map dependency
					// mapId is used as the incident id as well
					MapPersistenceBroker.saveIncidentMapRow(mapId, mapId, operator.getCOGID(), 0);

					logger.fine("Checking for a layer belonging to the requesting COG="+operator.getCOGID());
					//check to see if a layer belonging to the requesting field agent already exists in the database
					if (!MapPersistenceBroker.hasCogLayer(map.getId(), operator.getCOGID()))
					{
						logger.fine("A layer belonging to the requesting COG was not found.  Creating one now.");

						//create a layer and insert it
						Layer layer = new Layer(MapPersistenceBroker.getCogName(operator.getCOGID()));
						layer.setLevel(1);
						layer.setID(newLayerID);
						// the response carries the layer into the desktop's local database under its map and owner
						layer.setMapId(mapId);
						layer.setOwnerId(operator.getCOGID());
						MapPersistenceBroker.saveLayer(layer, operator.getCOGID(), mapId, 0);
						// Adding the new layer to the response lets the requester see it without
						// another load. Other COGs learn of it through the distribution below.
						layers.add(layer);

						// notify other cogs through central that there's a new layer
						List modAddLayers = new ArrayList();
						
						modAddLayers.add(layer);

						MapModificationMsg mapModificationMsg = new MapModificationMsg();
						mapModificationMsg.setContent("MODIFICATION");
						mapModificationMsg.setLongProperty("COGID", operator.getCOGID());
						mapModificationMsg.setLongProperty("MAPID", mapId);
						mapModificationMsg.setObjectProperty("ADDEDLAYERS", modAddLayers);
						mapModificationMsg.setObjectProperty("UPDATEDLAYERS", new ArrayList());
						mapModificationMsg.setObjectProperty("DELETEDLAYERS", new ArrayList());
						mapModificationMsg.setObjectProperty("ADDEDSHAPES", new ArrayList());
						mapModificationMsg.setObjectProperty("UPDATEDSHAPES", new ArrayList());
						mapModificationMsg.setObjectProperty("DELETEDSHAPES", new ArrayList());

						CMISSession mapSession = new CMISSession(mapId, CMISSession.SESSION_TYPE_MAP);
						List filterCriteria = new ArrayList();
						filterCriteria.add(new DistributionFilterCriteria((byte)1,  
													(byte)4,  
													operator));
						DistributionFilter filter = new DistributionFilter(filterCriteria);
						SessionRequestMsg sessionRequest = new SessionRequestMsg();
						sessionRequest.setContent("DISTRIBUTE MESSAGE");
						sessionRequest.setObjectProperty("SESSION", mapSession);
						sessionRequest.setObjectProperty("FILTER", filter);
						sessionRequest.setBooleanProperty("RESPOND", false);
						sessionRequest.setObjectProperty("MESSAGE",  mapModificationMsg);
						sessionRequest.setDestinationID("SERVER=CENTRAL");
						cmisServiceHelper.sendMessage(sessionRequest);
					}
				}

				// When SERVICED is set no response is sent at all, though the map, incident row
				// and COG layer are still saved above.
				if (!serviced)
				{
					setContentForCallBack = true;	
				}

				result = true;
				if (setContentForCallBack)
				{
					// debugging
					int layerCount = 0;
					int shapeCount = 0;
					for (Iterator layerIt = layers.iterator(); layerIt.hasNext();)
					{
						Layer layer = (Layer)layerIt.next();
						++layerCount;
						ArrayList shapes = layer.getFeatures();
						for (Iterator shapeIt=shapes.iterator(); shapeIt.hasNext();)
						{
							CMIS_Shape shape = (CMIS_Shape)shapeIt.next();
							logger.fine("Retrieved working shape="+MappingUtilities.toString(shape));
							++shapeCount;
						}
					}
					// debugging
					logger.fine("Working layers size="+layerCount);
					logger.fine("Working shapes size="+shapeCount);

					MapResponseMsg message1 = new MapResponseMsg(message); 
					message1.setContent("WORKING DATA");
					message1.setObjectProperty("LAYERS", layers);
					message1.setLongProperty("CREATORCOGID", MapPersistenceBroker.getMapCogId(map.getId()));
					//do a call back here
					doCallBack(message1); 	
				}
			} //else diconnected from central or central itself
			
			result = true;
		}
		else if (cmd.equalsIgnoreCase("POST") && !cmisServiceHelper.isLocalServer())
		{
			 result = onPostCommand(message);
		}
		else if (message instanceof MapModificationMsg) 
		{		
			TransportMsg forward;
			// REMOVE LINKS reads its ids under "MAP ID" and "COG ID", with spaces, unlike the
			// "MAPID" and "COGID" keys used everywhere else.
			if (message.getContent().equals("REMOVE LINKS"))
			{
				// get parameters
				long mapID = message.getLongProperty("MAP ID");
				long cogID = message.getLongProperty("COG ID");
				String fileName = message.getStringProperty("FILE NAME");
				
				// try to delete the links now
				List updatedShapes = MapPersistenceBroker.deleteLinksForAttachment(mapID, cogID, fileName);  
				
				// lists for a new MapModificationMessage to send to central/other cogs
				List addedShapes = new ArrayList();
				List deletedShapes = new ArrayList();
				List addedLayers = new ArrayList();
				List updatedLayers = new ArrayList();
				List deletedLayers = new ArrayList();
				
				// create a map modification message here to send out to central and other cogs to update their maps				
				MapModificationMsg msg = new MapModificationMsg();

				// set the message content to a map modification message
				msg.setContent("MODIFICATION");

				// set parameters
				msg.setLongProperty("MAPID", mapID);
				msg.setLongProperty("COGID", cogID);
				msg.setObjectProperty("ADDEDLAYERS", addedLayers);
				msg.setObjectProperty("UPDATEDLAYERS", updatedLayers);
				msg.setObjectProperty("DELETEDLAYERS", deletedLayers);
				msg.setObjectProperty("ADDEDSHAPES", addedShapes);
				msg.setObjectProperty("UPDATEDSHAPES", updatedShapes);
				msg.setObjectProperty("DELETEDSHAPES", deletedShapes);
				msg.setBooleanProperty("LOAD IMAGES", true);

				//create a CMISSession object
				CMISSession mapSession = new CMISSession(mapID, CMISSession.SESSION_TYPE_MAP);
				//create a DistributionFilter object
				DistributionFilter filter = new DistributionFilter();
				//create the a Session request and send it to the central server
				SessionRequestMsg sessionRequest = new SessionRequestMsg();
				sessionRequest.setContent("DISTRIBUTE MESSAGE");
				sessionRequest.setObjectProperty("SESSION", mapSession);
				sessionRequest.setObjectProperty("FILTER", filter);
				sessionRequest.setBooleanProperty("RESPOND", false);
				sessionRequest.setObjectProperty("MESSAGE",  msg);
				sessionRequest.setDestinationID("SERVER=CENTRAL");
				cmisServiceHelper.sendMessage(sessionRequest);
			}
			else  
			{
				long mapId = message.getLongProperty("MAPID");
				List addedLayers = (List)message.getObjectProperty("ADDEDLAYERS");
				List updatedLayers = (List)message.getObjectProperty("UPDATEDLAYERS");
				List deletedLayers = (List)message.getObjectProperty("DELETEDLAYERS");
				List addedShapes = (List)message.getObjectProperty("ADDEDSHAPES");
				List updatedShapes = (List)message.getObjectProperty("UPDATEDSHAPES");
				List deletedShapes = (List)message.getObjectProperty("DELETEDSHAPES");
				long cogID = message.getLongProperty("COGID");

				MapPersistenceBroker.saveMap(new GISMap(mapId,  new ArrayList(), new Coordinate(), new Coordinate()), cogID, 3);

				//insert incident information into database and create the appropriate map dependency
				// mapId is used as the incident id as well
				MapPersistenceBroker.saveIncidentMapRow(mapId, mapId, cogID, 0);
				List layers = new ArrayList();
				layers.addAll(addedLayers);
				layers.addAll(updatedLayers);


				List shapes = new ArrayList();						//Make an in-memory list of the shapes, added and modified
				shapes.addAll(addedShapes);
				shapes.addAll(updatedShapes);
				// The loop walks the merged copy in shapes, so removing from and appending to
				// addedShapes and updatedShapes below does not disturb the iteration.
				for (Iterator it=shapes.iterator(); it.hasNext();)
				{
					// check if database has a layer that owns shape, if none, use a lost and found layer
					CMIS_Shape shape = (CMIS_Shape)it.next();
					// if the owner layer of a shape is not in the list of layers found in this call
					if  (!layers.contains(new Layer(shape.getLayerID(), "temp")) )
					{ 
						// and if the owning layer is not in the database - retry later
						if (!MapPersistenceBroker.dbContainsOwningLayer(shape, cogID, mapId))
						{
								// While the message has been pulled fewer than 3 times, throwing
								// MsgNotHandledException hands it back for a later retry. Nothing
								// is forwarded or queued for saving on that path, but saveMap and
								// saveIncidentMapRow above have already run, so they repeat on
								// every pull. Once the limit is reached the shape is moved to the
								// lost and found layer instead.
								if(message.getTimesPulled() < 3)
								{
									logger.warning("The database is not ready for shape '"+MappingUtilities.toString(shape)+"'.");
									throw new MsgNotHandledException("DB not ready for shape" + MappingUtilities.toString(shape));
								}
							
							// create a new shape that has the lost and found layer id
							// and update the added or updated shape list accordingly.
							long idParentLayer=MapPersistenceBroker.selectCogLayerId(cogID, mapId);
							Layer temp= new Layer("$Lost And Found$");
							temp.setParentID(idParentLayer);
							// The id is the COG layer's id negated, so each COG and map has its
							// own lost and found layer, apart from every generated (positive) id,
							// and the existence check below finds it again.
							temp.setID(-idParentLayer); // id of this COG and map's lost and found layer
							temp.setLevel(2);
							
							CMIS_Shape duplicatedShape= (CMIS_Shape)shape.clone();
							duplicatedShape.setLayerID(temp.getID());
							// A fresh id keeps the duplicate distinct from the original, which is
							// announced as deleted below.
							duplicatedShape.setID(Utilities.genUniqueID());

							//Take out or modify the lost shape in the added/updated list
							if(addedShapes.remove(shape))
								addedShapes.add(duplicatedShape);
							else if(updatedShapes.remove(shape))
								updatedShapes.add(duplicatedShape);
							
							List lostAddedLayers = new ArrayList();
							List lostUpdatedLayers = new ArrayList();
							List lostDeletedLayers = new ArrayList();
							List lostAddedShapes = new ArrayList();
							List lostUpdatedShapes = new ArrayList();
							List lostDeletedShapes = new ArrayList();
							// make sure that the original lost shape is deleted
							lostDeletedShapes.add(shape);
							// make sure the duplicated shape is added
							lostAddedShapes.add(duplicatedShape);
							
							// if this is the first lost and found layer submission, add the layer
							if (!MapPersistenceBroker.dbContainsOwningLayer(temp.getID(), cogID, mapId)) 
							{
								//add the temp lost and found layer
								MapPersistenceBroker.saveLayer(temp, cogID, mapId, 1);
								lostAddedLayers.add(temp);
							}
							// create a map modification message here to send out to central and other cogs to update their maps				
							MapModificationMsg msg = new MapModificationMsg();

							// set the message content to a map modification message
							msg.setContent("MODIFICATION");
		
							// set parameters
							msg.setObjectProperty("OPERATOR", new Long(cogID));
							msg.setLongProperty("COGID", cogID);
							msg.setLongProperty("MAPID", mapId);
							msg.setObjectProperty("ADDEDLAYERS", lostAddedLayers);
							msg.setObjectProperty("UPDATEDLAYERS", lostUpdatedLayers);
							msg.setObjectProperty("DELETEDLAYERS", lostDeletedLayers);
							msg.setObjectProperty("ADDEDSHAPES", lostAddedShapes);
							msg.setObjectProperty("UPDATEDSHAPES", lostUpdatedShapes);
							msg.setObjectProperty("DELETEDSHAPES", lostDeletedShapes);


							//create a CMISSession object
							CMISSession mapSession = new CMISSession(mapId, CMISSession.SESSION_TYPE_MAP);
							//create a DistributionFilter object
							DistributionFilter filter = new DistributionFilter();
							//create the a Session request and send it to the central server
							SessionRequestMsg sessionRequest = new SessionRequestMsg();
							sessionRequest.setContent("DISTRIBUTE MESSAGE");
							sessionRequest.setObjectProperty("SESSION", mapSession);
							sessionRequest.setObjectProperty("FILTER", filter);
							sessionRequest.setBooleanProperty("RESPOND", false);
							sessionRequest.setObjectProperty("MESSAGE",  msg);
							sessionRequest.setDestinationID("SERVER=CENTRAL");
							cmisServiceHelper.sendMessage(sessionRequest);
						}
					}
				}

				// This runs only after the lost-shape pass, so a retry thrown above sends nothing
				// to central. The database save queued after it runs on the pool, so this method
				// returns before the database reflects the modification.
				if (cmisServiceHelper.isLocalServer())
				{
					forward = message.clone(false);
					forward.setDestinationID("SERVER=CENTRAL");
					cmisServiceHelper.sendMessage(forward);
				}

				// save shapes to local database asyncronously
				
				_dbThreadPool.invokeAction(new DBPersistMapModificationsAction(
						addedShapes, updatedShapes, deletedShapes, 
						addedLayers, updatedLayers, deletedLayers, 
						cogID, mapId));

			}
		} 
			
		// This is a separate if, not part of the chain above, so it is tested after any earlier
		// branch has run. result is not changed here.
		if (cmd.equalsIgnoreCase("TRANSFERMAPDATA"))
		{
			long sourceMapID = message.getLongProperty("SOURCEMAPID");			
			long sourceCOGID = message.getLongProperty("SOURCECOGID");
			long destMapID = message.getLongProperty("DESTINATIONMAPID");			
			long destCOGID = message.getLongProperty("DESTINATIONCOGID");
			String destCOGName = message.getStringProperty("DESTINATIONCOGNAME");
			
			// if it's a local server connected to central, hand off to central server
			if (!(message instanceof MapResponseMsg) && cmisServiceHelper.isLocalServer() && cmisServiceHelper.isConnected("SERVER=CENTRAL"))
			{
				TransportMsg msg = message.clone(true);
				msg.setDestinationID("SERVER=CENTRAL");
				cmisServiceHelper.sendMessage(msg);
			}
			
			// manipulate the database here
			if (!(message instanceof MapResponseMsg) && cmisServiceHelper.isConnected("SERVER=CENTRAL") && !cmisServiceHelper.isLocalServer() )
			{
				MapPersistenceBroker.transferAllMapData(sourceMapID, sourceCOGID, destMapID, destCOGID, destCOGName);
				MapResponseMsg responseMessage = new MapResponseMsg(message);
				responseMessage.setContent("TRANSFERMAPDATA");
				responseMessage.setBooleanProperty("TRANSFERRED", true);
				try
				{
					cmisServiceHelper.sendMessage(responseMessage);
				}
				catch(TransportException e)
				{
					logger.log(Level.SEVERE,"The mapping persistence service encountered an error while trying to reply to a request from a client for transferring data from the remote database. The error receivied was:"+Utilities.getStackTrace(e));
				}
			}
		}
		else if (message instanceof MapResponseMsg)
		{
			// only map response messages coming from central are saved locally
			if (cmisServiceHelper.isLocalServer() && message.getSourceID().equals("SERVER=CENTRAL"))
			{
				// 1. unpack the request message from the response
				// 2. unpack the map and layer information
				// 3. save the layers locally
				MapRequestMsg requestMessage = (MapRequestMsg)(((MapResponseMsg)message).getRegarding());
				long mapId = requestMessage.getLongProperty("MAPID");
				long versionNum = requestMessage.getLongProperty("VERSIONNUM");
				// A response without LAYERS throws a NullPointerException at the loops below.
				List layers = (List)(message.getObjectProperty("LAYERS"));
				Layer layer;
				
				if (cmd.equalsIgnoreCase("POST DATA"))
				{
					// first delete all posted layer and shape data for this map
					try
					{
						// Deleting before queuing the inserts means this delete cannot remove the
						// asynchronous inserts. If the delete fails, the failure is only logged
						// and the new layers are still inserted.
						MapPersistenceBroker.deleteAllPostedForMap(mapId, versionNum);
					}
					catch(SQLException sqlEx)
					{
						logger.warning("Error occured while attempting to delete posted data for a map in the database. The error is "+Utilities.getStackTrace(sqlEx));
					}
					// insert the posted data async
					for (int i = 0; i < layers.size(); ++i) 
					{
						layer = (Layer)(layers.get(i));
						_dbThreadPool.invokeAction(new DBPersistPostedLayerWithShapesAction(layer, versionNum));
					}
					
				}
				else
				{
					// first delete all working layer and shape data for this map
					try
					{
						// As with posted data, the delete finishes before any insert is queued,
						// and a failed delete does not stop the inserts.
						MapPersistenceBroker.deleteAllWorkingForMap(mapId);
					}
					catch(SQLException sqlEx)
					{
						logger.warning("Error occured while attempting to delete working data for a map in the database. The error is "+Utilities.getStackTrace(sqlEx));
					}
					// insert the working data async
					for (int i = 0; i < layers.size(); ++i) 
					{
						layer = (Layer)(layers.get(i));
						_dbThreadPool.invokeAction(new DBPersistWorkingLayerWithShapesAction(layer));
					}
				}
			}		
		} // end else if
		
		return result;
	}
	
	// Private
	private boolean onPostCommand(TransportMsg message)
	{
		boolean status = true;
	
		//obtain the mapId using the request message field
		long mapId = message.getLongProperty("MAPID");
		
		//obtain the version number to be posted
		long versionNum = message.getLongProperty("VERSIONNUM");
		
		//obtain the operator using the request message field
		CMISOperator operator  = (CMISOperator) message.getObjectProperty("OPERATOR");
		
		// the list of cogs that need a cog layer
		List coglist = (List) message.getObjectProperty("COGLIST");
		

		// A missing COGLIST throws here, before the try, so the exception propagates to the caller
		// instead of returning false. Each element must be a Long.
		Iterator iterator = coglist.iterator();
	
		try
		{
			GISMap map = new GISMap(mapId, new ArrayList(), new Coordinate(), new Coordinate());
			


			//insert map information into database
			MapPersistenceBroker.saveMap(map, operator.getCOGID(), 3);

			//insert incident information into database and create the appropriate map dependency
			// mapId is used as the incident id as well
			MapPersistenceBroker.saveIncidentMapRow(mapId, mapId, operator.getCOGID(), 0);
			
			while(iterator.hasNext())
			{
					Long cogID = (Long)iterator.next();
					String name = MapPersistenceBroker.getCogName(cogID);

					logger.fine("Checking for  "+name+" cog layer ");
					//check to see if a layer belonging to the cog already exists in the database
					if (!MapPersistenceBroker.hasCogLayer(mapId, cogID))
					{
							List layers = new ArrayList();
							logger.fine(" Cog layer not found. Creating one now.");

							//create a layer and insert it
							Layer layer = new Layer(name);
							// The layer id is not set here, unlike the COG layers created while
							// loading working data.
							layer.setMapId(mapId);
							layer.setParentID(0);
							layer.setOwnerId(cogID);
							layer.setLevel(1);

							logger.fine("Saving layer "+layer.toString());
							MapPersistenceBroker.saveLayer(layer, cogID, mapId, 0);
							layers.add(layer);
							//send a mapmodification message as well about the new cog layer
							 // create a map modification message here to send out to central and other cogs to update their maps
							 MapModificationMsg mapModificationMsg = new MapModificationMsg();
							// set the message content to a map modification message
							mapModificationMsg.setContent("MODIFICATION");

							// set parameters
							mapModificationMsg.setLongProperty("COGID", cogID);
							mapModificationMsg.setLongProperty("MAPID", mapId);
							mapModificationMsg.setObjectProperty("ADDEDLAYERS", layers);
							//create a CMISSession object
							CMISSession mapSession = new CMISSession(mapId, CMISSession.SESSION_TYPE_MAP);
							//create a DistributionFilter object
							List filterCriteria = new ArrayList();
							filterCriteria.add(new DistributionFilterCriteria((byte)2,
														 						(byte)3, new Long(operator.getCOGID())));
							DistributionFilter filter = new DistributionFilter(filterCriteria);

							//create the a Session request and send it to the central server
							SessionRequestMsg sessionRequest = new SessionRequestMsg();
							sessionRequest.setContent("DISTRIBUTE MESSAGE");
							sessionRequest.setObjectProperty("SESSION", mapSession);
							sessionRequest.setObjectProperty("FILTER", filter);
							sessionRequest.setBooleanProperty("RESPOND", false);
							sessionRequest.setObjectProperty("MESSAGE",  mapModificationMsg);
							sessionRequest.setDestinationID("SERVER=CENTRAL");
							cmisServiceHelper.sendMessage(sessionRequest);

						}

				}

			// Posting happens only after every missing COG layer was saved and announced. Any
			// exception before this skips the post and makes the method return false.
			MapPersistenceBroker.post(mapId, versionNum, operator.getCOGID());

		}
		catch (Exception Ex)
		{
			logger.severe(Utilities.getStackTrace(Ex));
			status = false;
		}
		catch (Throwable t)
		{
		}
		
		return status;
	}

	/**
	 * this protected method aids in returning shape and layer information back to the caller
	 */
	protected void doCallBack(TransportMsg message)
	{
		// Send failures are logged and swallowed, so the caller still reports the message as
		// handled.
		try
		{
			logger.fine("MappingPersistenceService: sending response message ");
			cmisServiceHelper.sendMessage(message);	
		}
		catch(TransportException e)
		{
			logger.severe("The mapping persistence service encountered an error while trying to reply to a request from a client for mapping data from the central database. The error receivied was:"+Utilities.getStackTrace(e));
		}
		catch(Exception e)
		{
			logger.severe("A Exception has been thrown for the following reason "+Utilities.getStackTrace(e));
		}
	}

	/**
	 * wait until all outstanding database work is no longer in progress
	 */
	public void waitUntilDBComplete()
	{
		// Polls every 500 ms until getBusyThreadCount reports 0. An interrupt is logged and
		// waiting continues.
		while (_dbThreadPool.getBusyThreadCount() > 0)
		{
			try
			{
				Thread.currentThread().sleep(500);
			}
			catch(InterruptedException e)
			{
				logger.warning("The service thread was interrupted. "+Utilities.getStackTrace(e));
			}
		}
	}

	// Inner classes
	/**
	 * convenience class to do an asyncronous database persist of a posted layer with its shapes
	 */
	 public class DBPersistPostedLayerWithShapesAction implements AsyncAction
	 {
		private Layer _layer;
		 private long _versionNum;

		public DBPersistPostedLayerWithShapesAction(Layer layer, long versionNum)
		{
			_layer = layer;
			_versionNum = versionNum;
		}

		public void onActionInvoked()
		{
			// add the layer as posted
			logger.fine("Saving a loaded posted layer to the database. Layer="+MappingUtilities.toString(_layer));
			try
			{
				// The creator COG is looked up from the layer's map id at save time.
				MapPersistenceBroker.savePostedLayer(_layer, _versionNum, _layer.getMapId(), MapPersistenceBroker.getMapCogId( _layer.getMapId()));
			}
			catch(SQLException sqlEx)
			{
				logger.warning("Could not save a posted layer to the database.  Layer="+MappingUtilities.toString(_layer)+". The error is "+Utilities.getStackTrace(sqlEx));
			}
		}
	 }
	 
	/**
	* Asyncronously saves a working layer and each of its shapes to the database.
	*/
	public class DBPersistWorkingLayerWithShapesAction implements AsyncAction
	{
		private Layer _layer;
		private CMIS_Shape shape;

		public DBPersistWorkingLayerWithShapesAction(Layer layer)
		{
			_layer = layer;
		}

		public void onActionInvoked()
		{
			// add the layer, then add the shape data
			try
			{
				// The layer is saved under its own owner id.
				MapPersistenceBroker.saveLayer(_layer, _layer.getOwnerId(), _layer.getMapId(), 1);
			}
			catch(SQLException sqlEx)
			{
				logger.warning("Could not save a working layer to the database.  Layer="+MappingUtilities.toString(_layer)+". The error is "+Utilities.getStackTrace(sqlEx));
			}

			//continue inserting shape data even if the layer could not be saved
			for(Iterator shapeIt = _layer.getFeatures().iterator(); shapeIt.hasNext(); )
			{
				shape = (CMIS_Shape)shapeIt.next();
				try
				{
					// Each shape keeps its own map and layer id and is saved under the layer's
					// owner.
					MapPersistenceBroker.saveShape(shape, shape.getMapID(), shape.getLayerID(), _layer.getOwnerId(), 1);
				}
				catch(SQLException sqlEx2)
				{
					logger.warning("Could not save a working shape to the database.  Shape="+MappingUtilities.toString(shape)+". The error is "+Utilities.getStackTrace(sqlEx2));
				}
			}
		}
	}

	/**
	* Asyncronously applies added, updated and deleted layers and shapes of a map modification to the database.
	*/
	public class DBPersistMapModificationsAction implements AsyncAction
	{
		private List _addedShapes;
		private List _updatedShapes;
		private List _deletedShapes;
		private List _addedLayers;
		private List _updatedLayers;
		private List _deletedLayers;
		private long _cogId;
		private long _mapId;
		/**
		 * These hold the item being processed so the catch blocks can name it in the log.
		 */
		private Layer _layer;
		private CMIS_Shape shape;

		public DBPersistMapModificationsAction(
			List addedShapes, List updatedShapes, List deletedShapes, 
			List addedLayers, List updatedLayers, List deletedLayers, 
			long cogId, long mapId)
		{
			_addedShapes =  addedShapes;
			_updatedShapes = updatedShapes;
			_deletedShapes = deletedShapes;
			_addedLayers =  addedLayers;
			_updatedLayers = updatedLayers;
			_deletedLayers = deletedLayers;
			_cogId = cogId;
			_mapId = mapId;
		}

		/**
		 * Added layers are written before the separate shape lists, so added shapes can refer to
		 * layers added in the same batch.
		 */
		public void onActionInvoked()
		{
			// for each added layer, save the layer and its shapes
			try
			{
				// An SQLException ends only the current list. The remaining lists below are still
				// processed. The logged layer is the one whose own save, or whose shape's save,
				// failed.
				for (Iterator layerIt = _addedLayers.iterator(); layerIt.hasNext();)
				{
					_layer = (Layer)layerIt.next();
					MapPersistenceBroker.saveLayer(_layer, _cogId, _mapId, 1);
					for(Iterator shapeIt = _layer.getFeatures().iterator(); shapeIt.hasNext(); )
					{
						shape = (CMIS_Shape)shapeIt.next();
						// Shapes inside an added layer are saved under that layer's id and the
						// message's COG, not under the shape's own layer id.
						MapPersistenceBroker.saveShape(shape, _mapId, _layer.getID(), _cogId, 1);
					}
				}
			}
			catch(SQLException sqlEx)
			{
				logger.warning("Could not add a layer to the database.  Layer="+MappingUtilities.toString(_layer)+". The error is "+Utilities.getStackTrace(sqlEx));
			}

			// for each updated layer
			try
			{
				for (Iterator layerIt = _updatedLayers.iterator(); layerIt.hasNext();)
				{
					_layer = (Layer)layerIt.next();
					MapPersistenceBroker.saveLayer(_layer,  _cogId, _mapId, 0);
				}
			}
			catch(SQLException sqlEx)
			{
				logger.warning("Could not update a layer in the database.  Layer="+MappingUtilities.toString(_layer)+". The error is "+Utilities.getStackTrace(sqlEx));
			}

			// for each deleted layer
			try
			{
				for (Iterator layerIt = _deletedLayers.iterator(); layerIt.hasNext();)
				{
					_layer = (Layer)layerIt.next();
					MapPersistenceBroker.deleteLayer( _layer.getID());
				}
			}
			catch(SQLException sqlEx)
			{
				logger.warning("Could not delete a layer in the database.  layer="+MappingUtilities.toString(_layer)+". The error is "+Utilities.getStackTrace(sqlEx));
			}
			
			// for each added shape
			try
			{
				for (Iterator shapeIt = _addedShapes.iterator(); shapeIt.hasNext();)
				{
					shape = (CMIS_Shape)shapeIt.next();
					MapPersistenceBroker.saveShape(shape, _mapId, shape.getLayerID(), _cogId, 1);
				}
			}
			catch(SQLException sqlEx)
			{
				logger.warning("Could not add a shape in the database.  Shape="+MappingUtilities.toString(shape)+". The error is "+Utilities.getStackTrace(sqlEx));
			}

			// for each updated shape
			try
			{
				for (Iterator shapeIt = _updatedShapes.iterator(); shapeIt.hasNext();)
				{
					shape = (CMIS_Shape)shapeIt.next();
					MapPersistenceBroker.saveShape(shape,  _mapId, shape.getLayerID(), _cogId, 0);
				}
			}
			catch(SQLException sqlEx)
			{
				logger.warning("Could not update a shape in the database.  Shape="+MappingUtilities.toString(shape)+". The error is "+Utilities.getStackTrace(sqlEx));
			}

			// for each deleted shape
			try
			{
				for (Iterator shapeIt = _deletedShapes.iterator(); shapeIt.hasNext();)
				{
					shape = (CMIS_Shape)shapeIt.next();
					MapPersistenceBroker.deleteShape(shape.getID());
				}
			}
			catch(SQLException sqlEx)
			{
				logger.warning("Could not delete a shape in the database.  Shape="+MappingUtilities.toString(shape)+". The error is "+Utilities.getStackTrace(sqlEx));
			}
		}
	}
}
