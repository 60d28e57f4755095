/*
 * Loads the services named in a config file, routes queued messages to the ones that accept them,
 * and answers diagnostic commands in text or XML. The constructor reads settings, points
 * DataHelper at DatabaseManager, lets the subclass define its queues through coreInit, and builds
 * a pool per service or a background service instance. startAll starts background services, then
 * pools, then the inbound distributor; stopAll works the other way round. The mbHandling flag
 * links the two: readyForMessage returns it, and the dispatcher checks it to decide whether a
 * message that no service takes is queued again or rejected. A log handler feeds recentLogEntries,
 * which logtext and metric_logsince read.
 */
package org.drarimex.common.servicemanager;

import java.io.File;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.drarimex.common.ExpirationVector;
import org.drarimex.common.FieldFormatter;
import org.drarimex.common.HeartbeatTracker;
import org.drarimex.common.Utilities;
import org.drarimex.common.activitymonitor.GlobalActivityNode;
import org.drarimex.common.activitymonitor.GlobalActivityTracker;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.database.ConnectionFeeder;
import org.drarimex.common.database.DataHelper;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.database.HistoricalSQLStatement;
import org.drarimex.common.logging.CMISLogFormatter;
import org.drarimex.common.logging.CMISLogInterceptorHandler;
import org.drarimex.common.logging.CMISLogInterceptorListener;
import org.drarimex.common.logging.CMISLoggerFunctions;
import org.drarimex.common.service.BackgroundService;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.servicecontext.ConnectionContextManager;
import org.drarimex.common.threadpool.AsyncAction;
import org.drarimex.common.threadpool.ThreadPool;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.impl.sockets.protocol.MsgIOProtocol;
import org.drarimex.transport.msg.TransportMsg;
import org.drarimex.transport.queue.MemoryMsgQueue;
import org.drarimex.transport.queue.MessageQueue;
import org.drarimex.transport.queue.MessageQueueException;
import org.drarimex.transport.queue.MessageQueuePreviewListener;
import org.drarimex.transport.queue.MultiplexedMsgDistributor;
import org.drarimex.transport.queue.QueueChangeMultiplexer;
import org.drarimex.transport.queue.QueueRegistry;

/**
 * Loads and runs the services of one process: the central server (RemoteServiceManager) or the
 * desktop's embedded server (LocalServiceManager).
 * <p>
 * The constructor reads the service list from the given config file, lets the subclass open its
 * queues (coreInit) and builds one ActiveServicePool per service. Each entry of the list is
 * <pre>
 *   &lt;services&gt;
 *     &lt;service&gt;
 *       &lt;name&gt;Authentication&lt;/name&gt;
 *       &lt;description&gt;...&lt;/description&gt;
 *       &lt;class&gt;org.drarimex.common.service.authentication.AuthenticationService&lt;/class&gt;
 *       &lt;poolsize&gt;2&lt;/poolsize&gt;
 *       &lt;loadlimit&gt;                                   (any number, optional)
 *         &lt;limit&gt;1&lt;/limit&gt;
 *         &lt;message&gt;&lt;class/&gt;&lt;content/&gt;&lt;attributes/&gt;&lt;/message&gt;   (one or more)
 *       &lt;/loadlimit&gt;
 *     &lt;/service&gt;
 *   &lt;/services&gt;
 * </pre>
 * A class that implements BackgroundService instead of CMISService is started before the
 * services (a local database they use, for one) and stopped with them. Messages pulled from the
 * monitored queues are handed to every service whose isMessageRelevant accepts them.
 */
public abstract class CommonServiceManager implements MessageListener, MessageQueuePreviewListener, CMISLogInterceptorListener
{
	/** The running manager of each class, for getInstance */
	private static Hashtable shtInstances = new Hashtable();

	/**
	 * Raised once for each call of threadedMsgDispatcher and shown by envi with
	 * outboundMessageCount; protected, so subclasses can update them.
	 */
	protected long inboundMessageCount = 0;
	protected long outboundMessageCount = 0;
	protected ConnectionContextManager ctxContextMgr = new ConnectionContextManager(0);
	protected boolean sessionSurvivesDisconnection = false;
	/**
	 * Read in the constructor from messaging/queuetype, with "memory" when the setting is absent.
	 */
	protected String queueType = null;
	/**
	 * Kept to at most miRecentLogSize records by onLogRecordPublished, oldest first; readers take
	 * a toArray snapshot rather than iterating it live.
	 */
	protected Vector recentLogEntries = new Vector();

	/**
	 * With 0, each record is removed as soon as it is added, so logtext returns nothing.
	 */
	private int miRecentLogSize;
	private Configuration mcfg;
	private Logger mlog;
	private Handler mhInterceptor;
	private String mstrHostName = null;
	/**
	 * Name to object for the object explorer commands; defining a name again replaces the earlier
	 * object.
	 */
	private Hashtable mhtRootObjects = new Hashtable();
	/**
	 * Pools in config order. A pool's internal ID is its 1-based position here when it was loaded.
	 * With entries A (background), B, C, B gets ID 1 and C gets ID 2, because background services
	 * and failed loads take no ID.
	 */
	private Vector mvServicePools = new Vector();
	private Vector mvBackgroundServices = new Vector();
	/**
	 * Created in the constructor and handed to coreInit, which adds the queues to watch. Started
	 * by startAll and stopped by stopAll.
	 */
	private MultiplexedMsgDistributor mmdInbound;
	/**
	 * Runs every dispatch action, so callers of the dispatch methods return without waiting for
	 * the services.
	 */
	private ThreadPool mtpDispatch = new ThreadPool();
	/**
	 * True from startAll until stopAll.
	 */
	private boolean mbHandling = false;

	/**
	 * @param pstrConfigFile service manager config file (service list and settings)
	 * @param pstrDBConfigFile database config file for DatabaseManager, or null for its default
	 * @param piRecentLogSize number of recent log records kept for the diagnostics
	 */
	public CommonServiceManager(String pstrConfigFile, String pstrDBConfigFile, int piRecentLogSize)
	{
		// Set before the interceptor is attached, because the records logged later in this
		// constructor already reach onLogRecordPublished, which trims against this size.
		miRecentLogSize = piRecentLogSize;
		// Runs before the named logger is fetched and the interceptor added to it.
		CMISLoggerFunctions.establishCMISLogger();
		mlog = Logger.getLogger(CMISLoggerFunctions.CMIS_LOG_NAME);
		// The handler gets this manager as its listener, so each record published on the logger
		// reaches onLogRecordPublished.
		mhInterceptor = new CMISLogInterceptorHandler(this);
		mlog.addHandler(mhInterceptor);
		// Keyed by the runtime class, so getInstance only finds the manager when asked with that
		// exact class, and a second manager of the same class replaces the first.
		shtInstances.put(getClass(), this);

		try
		{
			mcfg = ConfigurationManager.getConfiguration(pstrConfigFile);
		}
		catch (ConfigurationException e)
		{
			// The failure is logged, and the manager goes on with an empty configuration, so every
			// setting takes its default and loadServices finds no services.
			mlog.severe("Unable to read '" + pstrConfigFile + "': " + e.getMessage());
			try
			{
				mcfg = ConfigurationManager.getConfigurationFromText("<servicemanager/>");
			}
			catch (ConfigurationException e2)
			{
			}
		}
		// Read only after mcfg holds either the file or the empty fallback.
		queueType = mcfg.getStringDef("messaging/queuetype", "memory");
		sessionSurvivesDisconnection = mcfg.getBooleanDef("messaging/sessionsurvivesdisconnection", false);

		// With null, DatabaseManager keeps its own default config file.
		if (pstrDBConfigFile != null)
			DatabaseManager.setConfigFileName(pstrDBConfigFile);
		// From here on, DataHelper gets connections from DatabaseManager and releases each one
		// through DatabaseManager.closeConnection.
		DataHelper.setConnectionFeeder(new ConnectionFeeder()
		{
			public Connection getConnection() throws Exception
			{
				return DatabaseManager.getConnection();
			}

			public void releaseConnection(Connection conn)
			{
				DatabaseManager.closeConnection(conn);
			}

			public String getSchemaName()
			{
				return DatabaseManager.getSchemaName();
			}
		});

		mlog.info("Initializing " + Utilities.getUnqualifiedClass(getClass()) + " on " + getHostName());
		// The distributor hands each pulled message to onMessageReceived and, as preview listener,
		// asks readyForMessage before pulling one.
		mmdInbound = new MultiplexedMsgDistributor();
		mmdInbound.addMsgListener(this);
		mmdInbound.setPreviewListener(this);
		try
		{
			// A failure here is logged only; the services are still loaded, and the manager runs
			// without the queues that were not defined.
			coreInit(mmdInbound);
		}
		catch (MessageQueueException e)
		{
			mlog.severe("Unable to open queues: " + Utilities.getStackTrace(e));
		}
		// Runs last, after the queues have been defined and the helpers can be created.
		loadServices();
	}

	/** The manager of the given class that runs in this process, or null. */
	public static CommonServiceManager getInstance(Class c)
	{
		// Returns null when no manager of exactly this class has been constructed.
		return (CommonServiceManager) shtInstances.get(c);
	}

	private void loadServices()
	{
		// Without a services element, no pool or background service exists; startAll still starts
		// the distributor.
		if (!mcfg.exists("services"))
		{
			mlog.info("No services are configured");
			return;
		}
		List lstServices = mcfg.getSubConfigurations("services/service");
		for (int i = 0; i < lstServices.size(); i++)
		{
			Configuration cfgSvc = (Configuration) lstServices.get(i);
			// An entry without a name is named by its 1-based position, so the third entry in the
			// list becomes "Service3".
			String strName = cfgSvc.getStringDef("name", "Service" + (i + 1)).trim();
			// A missing class gives "", which Class.forName rejects; the exception is caught
			// below, logged, and the entry is skipped.
			String strClass = cfgSvc.getStringDef("class", "").trim();
			try
			{
				Class cls = Class.forName(strClass);
				// A class that implements both interfaces goes down the pool path. Only a pure
				// BackgroundService is instantiated here.
				if (BackgroundService.class.isAssignableFrom(cls) && !CMISService.class.isAssignableFrom(cls))
				{
					// Needs an accessible no-argument constructor. Background instances keep no
					// name, helper or ID, and they do not appear in svci or the pool lookups.
					mvBackgroundServices.add(cls.newInstance());
					mlog.info("Loaded background service '" + strName + "' (" + strClass + ")");
					continue;
				}
				// The ID is mvServicePools.size() + 1, taken before this pool is added, so the IDs
				// run 1, 2, 3 over the loaded pools.
				ActiveServicePool pool = new ActiveServicePool(this, strName,
					cfgSvc.getStringDef("description", strName).trim(), mvServicePools.size() + 1, cls,
					cfgSvc.getIntDef("poolsize", 1), initServiceHelper(strName), mlog);
				// Load limits are optional and may repeat; each one is added to the pool in config
				// order.
				List lstLimits = cfgSvc.exists("loadlimit") ? cfgSvc.getSubConfigurations("loadlimit") : new ArrayList();
				for (int j = 0; j < lstLimits.size(); j++)
					pool.defineLoadLimit(readLoadLimit((Configuration) lstLimits.get(j)));
				mvServicePools.add(pool);
				mlog.info("Loaded service '" + strName + "' (" + strClass + "), pool size " + pool.getPoolSize());
				// Called only after the pool has been added, and only for pools.
				onServiceLoaded(strName, cls);
			}
			catch (Throwable t)
			{
				// Catches Throwable, so a missing class, a failing constructor or a
				// class-initialization error skips this entry without stopping the rest of the
				// list.
				mlog.severe("Unable to load service '" + strName + "' (" + strClass + "): " + t);
			}
		}
	}

	private MessageLoadLimit readLoadLimit(Configuration cfgLimit)
	{
		MessageLoadLimit limit = new MessageLoadLimit();
		// An absent limit element gives 1.
		limit.msgLimit = cfgLimit.getIntDef("limit", 1);
		List lstTypes = cfgLimit.getSubConfigurations("message");
		for (int i = 0; i < lstTypes.size(); i++)
		{
			Configuration cfgType = (Configuration) lstTypes.get(i);
			MessageLoadLimit.LimitMessageType mt = new MessageLoadLimit.LimitMessageType();
			// class is trimmed and is "" when absent; content and attributes stay null when
			// absent.
			mt.msgClassName = cfgType.getStringDef("class", "").trim();
			mt.msgContent = cfgType.getStringDef("content", null);
			mt.msgAttributes = cfgType.getStringDef("attributes", null);
			limit.msgTypes.add(mt);
		}
		return limit;
	}

	//------------------------------------------------------------------------------------------
	// What the subclasses provide

	/** The helper handed to each instance of the named service. */
	protected abstract CMISServiceHelper initServiceHelper(String strServiceName);

	/** Defines the queues of this manager and adds those to monitor to the given multiplexer. */
	protected abstract void coreInit(QueueChangeMultiplexer qcmInbound) throws MessageQueueException;

	/**
	 * Called once for each service pool after it is added to the pool list; it is not called for
	 * background services.
	 */
	protected abstract void onServiceLoaded(String strServiceName, Class clsService);

	/** Called after a service has handled a message. */
	protected abstract void onMessageProcessed(TransportMsg msg);

	/** A message pulled from a monitored queue. */
	public abstract void onMessageReceived(TransportMsg msg);

	//------------------------------------------------------------------------------------------
	// Accessors

	public Logger getLogger()
	{
		return mlog;
	}

	public Configuration getConfig()
	{
		return mcfg;
	}

	public String getHostName()
	{
		// Resolved on the first call and cached. If the lookup fails, "localhost" is cached
		// instead and the lookup is not tried again.
		if (mstrHostName == null)
		{
			try
			{
				mstrHostName = InetAddress.getLocalHost().getHostName();
			}
			catch (Exception e)
			{
				mstrHostName = "localhost";
			}
		}
		return mstrHostName;
	}

	/** Makes an object known by name to the diagnostics of this manager. */
	public void defineRootObject(String strName, Object oRoot)
	{
		mhtRootObjects.put(strName, oRoot);
	}

	public Vector getServicePools()
	{
		// Returns the live vector rather than a copy, so changing it changes the pools that
		// dispatch and diagnostics see.
		return mvServicePools;
	}

	public Enumeration getLoadedServices()
	{
		return mvServicePools.elements();
	}

	/** A queue of the kind this manager uses for routing IDs it serves. */
	protected MessageQueue createQueue() throws MessageQueueException
	{
		// A new in-memory queue on each call; subclasses can override this to change the queue
		// kind.
		return new MemoryMsgQueue();
	}

	//------------------------------------------------------------------------------------------
	// Starting and stopping

	public boolean startAll()
	{
		// Starts as true and ends false if any background service or pool fails to start.
		boolean bSucceeded = true;
		mlog.info("Starting services");
		// Background services start before any pool, so a service can rely on them while it
		// starts.
		for (int i = 0; i < mvBackgroundServices.size(); i++)
		{
			BackgroundService bs = (BackgroundService) mvBackgroundServices.get(i);
			try
			{
				bs.startService();
				mlog.info("   Started background service " + Utilities.getUnqualifiedClass(bs.getClass()));
			}
			catch (Exception e)
			{
				mlog.severe("   Unable to start background service " + bs.getClass().getName() + ": " + Utilities.getStackTrace(e));
				bSucceeded = false;
			}
		}
		for (int i = 0; i < mvServicePools.size(); i++)
			bSucceeded = startPool((ActiveServicePool) mvServicePools.get(i)) && bSucceeded;
		// Set before the distributor starts, so readyForMessage already returns true for the first
		// message it previews.
		mbHandling = true;
		mmdInbound.start();
		return bSucceeded;
	}

	public boolean stopAll()
	{
		mlog.info("Stopping services");
		// Cleared before the distributor and pools stop, so readyForMessage refuses new messages
		// and the dispatcher sends unhandled ones back for reprocessing instead of rejecting them.
		mbHandling = false;
		mmdInbound.stop();
		for (int i = 0; i < mvServicePools.size(); i++)
			((ActiveServicePool) mvServicePools.get(i)).stopAll();
		for (int i = 0; i < mvBackgroundServices.size(); i++)
		{
			try
			{
				((BackgroundService) mvBackgroundServices.get(i)).stopService();
			}
			catch (Exception e)
			{
				// A failure is logged and the remaining background services are still stopped.
				mlog.warning("Error stopping background service: " + e);
			}
		}
		// Removed last, so the stop messages above still reach the recent log.
		mlog.removeHandler(mhInterceptor);
		return true;
	}

	private boolean startPool(ActiveServicePool pool)
	{
		// A pool that is already running counts as started and is left as it is.
		if (pool.isStarted())
			return true;
		try
		{
			pool.startAll();
			mlog.info("   Started service '" + pool.getName() + "' [" + pool.getPoolSize() + " instance(s)]");
			return true;
		}
		catch (Throwable t)
		{
			mlog.severe("   Unable to start service '" + pool.getName() + "': " + Utilities.getStackTrace(t));
			return false;
		}
	}

	private ActiveServicePool getPool(int iServiceID)
	{
		// Linear search by internal ID; returns null for an ID that no pool has.
		for (int i = 0; i < mvServicePools.size(); i++)
		{
			ActiveServicePool pool = (ActiveServicePool) mvServicePools.get(i);
			if (pool.getInternalID() == iServiceID)
				return pool;
		}
		return null;
	}

	public boolean startService(int iServiceID)
	{
		ActiveServicePool pool = getPool(iServiceID);
		// An unknown ID gives false without any logging.
		return (pool != null) && startPool(pool);
	}

	public boolean stopService(int iServiceID)
	{
		ActiveServicePool pool = getPool(iServiceID);
		return (pool != null) && pool.stopAll();
	}

	public boolean isServiceStarted(int iServiceID)
	{
		ActiveServicePool pool = getPool(iServiceID);
		return (pool != null) && pool.isStarted();
	}

	//------------------------------------------------------------------------------------------
	// Dispatching

	/** The pools whose services accept the message. */
	public Vector getHandlersForMessage(TransportMsg msg)
	{
		// A fresh vector on each call, holding the accepting pools in config order; it is empty
		// when none accepts.
		Vector vHandlers = new Vector();
		for (int i = 0; i < mvServicePools.size(); i++)
		{
			ActiveServicePool pool = (ActiveServicePool) mvServicePools.get(i);
			if (pool.isMessageRelevant(msg))
				vHandlers.add(pool);
		}
		return vHandlers;
	}

	/** Messages are pulled from the monitored queues only while the services run. */
	public boolean readyForMessage(TransportMsg msg)
	{
		return mbHandling;
	}

	/**
	 * Hands a message pulled from a queue (or received otherwise) to the services that accept it,
	 * on a pooled thread. A message no service accepts is rejected in its queue.
	 */
	public void threadedMsgDispatcher(final TransportMsg msg)
	{
		// Counted on the caller's thread before the handoff, so the count includes messages that
		// no service later takes.
		inboundMessageCount++;
		msg.recordHistory("Dispatching to services", 2);
		mtpDispatch.invokeAction(new AsyncAction()
		{
			public void onActionInvoked()
			{
				// The handlers are chosen when the pooled thread runs, not when the message is
				// queued.
				Vector vHandlers = getHandlersForMessage(msg);
				if (vHandlers.size() == 0)
				{
					// A message without a destination ID has no queue, so it is only logged.
					MessageQueue mq = (msg.getDestinationID() == null) ? null : QueueRegistry.getQueue(msg.getDestinationID());
					try
					{
						// While the services are stopped the message waits in its queue
						if (!mbHandling && mq != null)
							mq.markForReprocessing(msg);
						else
						{
							mlog.warning("No service accepts message " + msg.getMessageProfile());
							if (mq != null)
								mq.rejectMessage(msg);
						}
					}
					catch (Exception e)
					{
						mlog.warning("Unable to reject message: " + e);
					}
					return;
				}
				// All accepting pools handle the message one after another on this single pooled
				// thread, in config order.
				for (int i = 0; i < vHandlers.size(); i++)
					((ActiveServicePool) vHandlers.get(i)).processMessage(msg);
			}
		});
	}

	/**
	 * Hands a message to every service that accepts it. The services get the message instance
	 * itself, so what a service marks on it is seen by the listeners that got it too (the desktop
	 * waits for the local authentication service's "allDone"). It does not wait: with pbInOrder the
	 * services handle it one after another on one thread; else with pbThreadPerService each service
	 * on its own thread, so a slow service does not hold up the others.
	 */
	public void threadedDispatchMessageToServices(final TransportMsg msg, boolean pbInOrder, boolean pbThreadPerService)
	{
		// Handlers are chosen on the caller's thread. With none, neither branch queues any work.
		final Vector vHandlers = getHandlersForMessage(msg);
		// pbInOrder takes precedence: with both flags true, the pools run one after another on a
		// single thread.
		if (pbThreadPerService && !pbInOrder)
		{
			for (int i = 0; i < vHandlers.size(); i++)
			{
				final ActiveServicePool pool = (ActiveServicePool) vHandlers.get(i);
				mtpDispatch.invokeAction(new AsyncAction()
				{
					public void onActionInvoked()
					{
						pool.processMessage(msg);
					}
				});
			}
		}
		else if (vHandlers.size() > 0)
		{
			mtpDispatch.invokeAction(new AsyncAction()
			{
				public void onActionInvoked()
				{
					for (int i = 0; i < vHandlers.size(); i++)
						((ActiveServicePool) vHandlers.get(i)).processMessage(msg);
				}
			});
		}
	}

	//------------------------------------------------------------------------------------------
	// Logging

	/** Keeps the most recent log records for the diagnostics (logtext, health check). */
	public void onLogRecordPublished(LogRecord lr)
	{
		// Add and trim happen under the vector's lock so concurrent records cannot push the size
		// past the limit. With a size of 3 and three records held, a fourth removes the oldest.
		synchronized (recentLogEntries)
		{
			recentLogEntries.add(lr);
			while (recentLogEntries.size() > miRecentLogSize)
				recentLogEntries.remove(0);
		}
	}

	//------------------------------------------------------------------------------------------
	// Diagnostics

	/**
	 * The diagnostic commands common to every service manager: envi, threadlist, hb, evi,
	 * qi [queue|*], cq queue, caq, activitylog, dbi, dbc, dbstmt, clstmt, dbpool [true|false],
	 * gt table, query sql, svci, startsvc id, stopsvc id, restartsvcs, loglevel [level],
	 * logtext [count], showfile path, gc.
	 */
	public String onDiagnosticRequested(String command) throws Exception
	{
		String newLine = FieldFormatter.newLine;
		// Splits at the first space: "qi *" gives cmd "qi" and arg "*", and "gc" gives arg "".
		String arg = (command.indexOf(' ') < 0) ? "" : command.substring(command.indexOf(' ') + 1).trim();
		String cmd = (command.indexOf(' ') < 0) ? command : command.substring(0, command.indexOf(' '));

		if ("envi".equals(cmd))
		{
			Runtime rt = Runtime.getRuntime();
			return newLine + "[Environment]" + newLine
				+ "   Host:            " + getHostName() + newLine
				+ "   Manager:         " + getClass().getName() + newLine
				+ "   Java:            " + System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")" + newLine
				+ "   OS:              " + System.getProperty("os.name") + " " + System.getProperty("os.version") + newLine
				+ "   Working folder:  " + System.getProperty("user.dir") + newLine
				+ "   Config path:     " + ConfigurationManager.getConfigPath(ConfigurationManager.CONFIG_MASTER) + newLine
				+ "   Database:        " + DatabaseManager.getDatabaseURL() + newLine
				+ "   Memory:          " + (rt.totalMemory() - rt.freeMemory()) / 1024 + "K used of " + rt.totalMemory() / 1024 + "K (max " + rt.maxMemory() / 1024 + "K)" + newLine
				+ "   Threads:         " + Thread.activeCount() + newLine
				+ "   Processors:      " + rt.availableProcessors() + newLine
				+ "   Current time:    " + new Date() + newLine
				+ "   Messages in:     " + inboundMessageCount + newLine
				+ "   Messages out:    " + outboundMessageCount;
		}
		else if ("threadlist".equals(cmd))
			return Utilities.listAllRunningThreads();
		else if ("hb".equals(cmd))
			return HeartbeatTracker.getGeneralDiagnosticText();
		else if ("evi".equals(cmd))
			return ExpirationVector.getDiagnosticText();
		else if ("qi".equals(cmd))
		{
			Vector vQueues = QueueRegistry.getDefinedQueues();
			String s = "";
			// A named queue returns its own diagnostic text. With no argument, each queue gets one
			// summary line, and "*" returns every queue's full text.
			if (arg.length() > 0 && !"*".equals(arg))
			{
				MessageQueue mq = QueueRegistry.getQueue(arg);
				return (mq == null) ? "Queue '" + arg + "' is not defined" : mq.getDiagnosticText();
			}
			for (int i = 0; i < vQueues.size(); i++)
			{
				MessageQueue mq = (MessageQueue) vQueues.get(i);
				if ("*".equals(arg))
					s += "[" + mq.getName() + "]" + newLine + mq.getDiagnosticText() + newLine + newLine;
				else
					s += "   " + Utilities.padString(mq.getName(), 50) + " " + Utilities.padString(Utilities.getUnqualifiedClass(mq.getClass()), 25)
						+ " active=" + mq.getActiveMsgCount() + " added=" + mq.getTotalAdded() + " processed=" + mq.getTotalProcessed()
						+ " rejected=" + mq.getTotalRejected() + newLine;
			}
			return newLine + vQueues.size() + " queue(s) defined" + newLine + s;
		}
		else if ("cq".equals(cmd))
		{
			MessageQueue mq = QueueRegistry.getQueue(arg);
			if (mq == null)
				return "Queue '" + arg + "' is not defined";
			mq.clear();
			return "Ok";
		}
		else if ("caq".equals(cmd))
		{
			Vector vQueues = QueueRegistry.getDefinedQueues();
			for (int i = 0; i < vQueues.size(); i++)
				((MessageQueue) vQueues.get(i)).clear();
			return vQueues.size() + " queue(s) cleared";
		}
		else if ("activitylog".equals(cmd))
		{
			Vector v = GlobalActivityTracker.getActivityLog();
			String s = "";
			for (int i = 0; i < v.size(); i++)
			{
				GlobalActivityNode node = (GlobalActivityNode) v.get(i);
				s += "   " + new Date(node.timestamp) + "  " + Utilities.padString(node.activityName, 30) + " " + node.subject + newLine;
			}
			return s;
		}
		else if ("dbi".equals(cmd))
			return DatabaseManager.getGeneralDiagnosticText();
		else if ("dbc".equals(cmd))
			return DatabaseManager.getConnectionDiagnosticText() + newLine + DatabaseManager.getCurrentConnectionData();
		else if ("dbstmt".equals(cmd))
			return DatabaseManager.getStatementHistory();
		else if ("clstmt".equals(cmd))
		{
			// Clears the statement history list that dbstmt reports.
			HistoricalSQLStatement.getStmts().clear();
			return "Ok";
		}
		else if ("dbpool".equals(cmd))
		{
			// Any argument other than "true" (case ignored) turns preallocation off, as
			// Boolean.valueOf does.
			if (arg.length() > 0)
				DatabaseManager.setShouldPreallocateConnections(Boolean.valueOf(arg).booleanValue());
			return "Connection pooling is " + (DatabaseManager.getShouldPreallocateConnections() ? "on" : "off");
		}
		else if ("gt".equals(cmd))
			return runQuery("SELECT * FROM " + arg);
		else if ("query".equals(cmd))
			return runQuery(arg);
		else if ("svci".equals(cmd))
		{
			String s = newLine + "   ID  Service                        Started Status Pool Free Busy  Hits     Peak Handling(ms) Waits" + newLine
				+ "   === ============================== ======= ====== ==== ==== ==== ======== ==== ============ =====" + newLine;
			for (int i = 0; i < mvServicePools.size(); i++)
			{
				ActiveServicePool pool = (ActiveServicePool) mvServicePools.get(i);
				// A status of 1 shows as OK; any other value shows as DOWN.
				s += "   " + Utilities.padString("" + pool.getInternalID(), 3) + " " + Utilities.padString(pool.getName(), 30, 30) + " "
					+ Utilities.padString("" + pool.isStarted(), 7) + " " + Utilities.padString((pool.getStatus() == 1) ? "OK" : "DOWN", 6) + " "
					+ Utilities.padString("" + pool.getPoolSize(), 4) + " " + Utilities.padString("" + pool.getFreePoolSize(), 4) + " "
					+ Utilities.padString("" + pool.getReservedPoolSize(), 4) + " " + Utilities.padString("" + pool.getMessageHitCount(), 8) + " "
					+ Utilities.padString("" + pool.getPeakBusyCount(), 4) + " " + Utilities.padString("" + pool.getTotalHandlingTime(), 12) + " "
					+ pool.getTotalWaitCount() + newLine;
			}
			return s + "   " + mvBackgroundServices.size() + " background service(s)";
		}
		else if ("startsvc".equals(cmd))
			return startService(Integer.parseInt(arg)) ? "Ok" : "Unable to start service " + arg;
		else if ("stopsvc".equals(cmd))
			return stopService(Integer.parseInt(arg)) ? "Ok" : "Unable to stop service " + arg;
		else if ("restartsvcs".equals(cmd))
		{
			boolean bOk = true;
			for (int i = 0; i < mvServicePools.size(); i++)
			{
				ActiveServicePool pool = (ActiveServicePool) mvServicePools.get(i);
				// Each pool is stopped and started again before the next one; startPool comes
				// before && so all pools are tried.
				pool.stopAll();
				bOk = startPool(pool) && bOk;
			}
			return bOk ? "Ok" : "One or more services did not restart";
		}
		else if ("loglevel".equals(cmd))
		{
			Handler[] handlers = mlog.getHandlers();
			// The argument is upper-cased for Level.parse, so "fine" becomes FINE; an unknown name
			// throws IllegalArgumentException. With no argument, the levels are only listed.
			Level level = (arg.length() > 0) ? Level.parse(arg.toUpperCase()) : null;
			String s = "";
			for (int i = 0; i < handlers.length; i++)
			{
				// The interceptor is skipped so that the recent-log buffer keeps receiving records
				// whatever level is set.
				if (handlers[i] == mhInterceptor || handlers[i] instanceof CMISLogInterceptorHandler)
					continue;
				if (level != null)
					handlers[i].setLevel(level);
				s += "   " + Utilities.padString(Utilities.getUnqualifiedClass(handlers[i].getClass()), 30) + " " + handlers[i].getLevel() + newLine;
			}
			return "Log level" + (level == null ? "" : " set") + ":" + newLine + s;
		}
		else if ("logtext".equals(cmd))
		{
			// Defaults to all kept records. With 10 held, "logtext 3" starts at index 7 and prints
			// records 7 to 9; a count above 10 starts at 0.
			int iCount = (arg.length() > 0) ? Integer.parseInt(arg) : recentLogEntries.size();
			CMISLogFormatter fmt = new CMISLogFormatter();
			Object[] entries = recentLogEntries.toArray();
			StringBuffer sb = new StringBuffer();
			for (int i = Math.max(0, entries.length - iCount); i < entries.length; i++)
				sb.append(fmt.format((LogRecord) entries[i]));
			return sb.toString();
		}
		else if ("showfile".equals(cmd))
		{
			// Backslashes become the platform separator, so the same path form works on any host.
			File f = new File(arg.replace('\\', File.separatorChar));
			if (!f.isFile())
				return "File '" + arg + "' not found";
			ArrayList lines = Utilities.readTextFile(f);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < lines.size(); i++)
				sb.append(lines.get(i)).append(newLine);
			return sb.toString();
		}
		else if ("gc".equals(cmd))
		{
			Runtime rt = Runtime.getRuntime();
			// Used memory is read before and after the collection so the two figures can be
			// compared.
			long lBefore = rt.totalMemory() - rt.freeMemory();
			System.gc();
			return "Garbage collected: " + lBefore / 1024 + "K used before, " + (rt.totalMemory() - rt.freeMemory()) / 1024 + "K after";
		}
		// A command not handled above goes to the diagnostic tool commands; when those return
		// null, the reply is the invalid-command text.
		String strToolResult = onDiagnosticToolRequested(cmd, arg);
		return (strToolResult == null) ? "Invalid diagnostic command" : strToolResult;
	}

	/** Runs a query on the database and returns the rows as text, one per line. */
	private String runQuery(String sql) throws Exception
	{
		String newLine = FieldFormatter.newLine;
		StringBuffer sb = new StringBuffer();
		// The connection is released in the finally block whether the query works or throws; SQL
		// errors reach the caller.
		Connection conn = DatabaseManager.getConnection();
		Statement stmt = null;
		try
		{
			stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(sql);
			ResultSetMetaData md = rs.getMetaData();
			// JDBC columns are 1-based; the header row lists the column names separated by " | ".
			for (int i = 1; i <= md.getColumnCount(); i++)
				sb.append(i > 1 ? " | " : "").append(md.getColumnName(i));
			sb.append(newLine);
			int iRows = 0;
			while (rs.next())
			{
				for (int i = 1; i <= md.getColumnCount(); i++)
					sb.append(i > 1 ? " | " : "").append(rs.getString(i));
				sb.append(newLine);
				iRows++;
			}
			rs.close();
			return sb.append(iRows).append(" row(s)").toString();
		}
		finally
		{
			if (stmt != null)
				stmt.close();
			DatabaseManager.closeConnection(conn);
		}
	}

	//------------------------------------------------------------------------------------------
	// Diagnostics of the remote diagnostic tool (ServerDawg)

	/** Upload buffers of pushfilechunk, by destination path */
	private Hashtable mhtUploads = new Hashtable();

	/**
	 * The commands the remote diagnostic tool's windows poll: the metric_* values (one number as
	 * &lt;result&gt;n&lt;/result&gt;, or XML), the file explorer (listcontents, pullfile, deletefile,
	 * pushfilechunk) and the object explorer (getrootlist, getrootfields, getroottype, getrootvalue,
	 * execrootmethod). Returns null for a command it does not know.
	 */
	protected String onDiagnosticToolRequested(String cmd, String arg) throws Exception
	{
		String newLine = FieldFormatter.newLine;
		Runtime rt = Runtime.getRuntime();

		// Each metric_ value is sent as a single number wrapped in a result element.
		if ("metric_ramusage".equals(cmd))
			return result(rt.totalMemory() - rt.freeMemory());
		else if ("metric_totalmemory".equals(cmd))
			return result(rt.totalMemory());
		else if ("metric_freememory".equals(cmd))
			return result(rt.freeMemory());
		else if ("metric_expirationqueuesize".equals(cmd))
			return result(ExpirationVector.getExpirationQueueSize());
		else if ("metric_globalmsgactivityrate".equals(cmd))
			return result(MsgIOProtocol.getGlobalMsgsSent().getRecentEventsPerSecond() + MsgIOProtocol.getGlobalMsgsReceived().getRecentEventsPerSecond());
		else if ("metric_globalmsgsentcount".equals(cmd))
			return result(MsgIOProtocol.getGlobalMsgsSent().getTotalEventsTriggered());
		else if ("metric_globalmsgsendrate".equals(cmd))
			return result(MsgIOProtocol.getGlobalMsgsSent().getRecentEventsPerSecond());
		else if ("metric_globalmsgreceivecount".equals(cmd))
			return result(MsgIOProtocol.getGlobalMsgsReceived().getTotalEventsTriggered());
		else if ("metric_globalmsgreceiverate".equals(cmd))
			return result(MsgIOProtocol.getGlobalMsgsReceived().getRecentEventsPerSecond());
		else if ("metric_globalmsgsenderrorrate".equals(cmd))
			return result(MsgIOProtocol.getGlobalMsgsSendErrors().getRecentEventsPerSecond());
		else if ("metric_globalmsgreceiveerrorrate".equals(cmd))
			return result(MsgIOProtocol.getGlobalMsgsReceiveErrors().getRecentEventsPerSecond());
		else if ("metric_dbconnectionrate".equals(cmd))
			return result(DatabaseManager.getConnectionInfo().getRecentEventsPerSecond());
		else if ("metric_dbstatementrate".equals(cmd))
			return result(HistoricalSQLStatement.getFlowRateInfo().getRecentEventsPerSecond());
		else if ("metric_dbstatementcount".equals(cmd))
			return result(HistoricalSQLStatement.getFlowRateInfo().getTotalEventsTriggered());
		else if ("metric_messageload".equals(cmd))
		{
			// Adds the recent flow of every pool, started or not.
			double dLoad = 0;
			for (int i = 0; i < mvServicePools.size(); i++)
				dLoad += ((ActiveServicePool) mvServicePools.get(i)).getFlowInfo().getRecentEventsPerSecond();
			return result(dLoad);
		}
		else if ("metric_dbc".equals(cmd))
			return DatabaseManager.getConnectionDiagnosticXML();
		else if ("metric_dbcsince".equals(cmd))
			return DatabaseManager.getConnectionDiagnosticXML(Long.parseLong(arg));
		else if ("metric_activitycatlist".equals(cmd))
		{
			StringBuffer sb = new StringBuffer("<result>" + newLine);
			for (Enumeration e = GlobalActivityNode.categoryNames.keys(); e.hasMoreElements(); )
			{
				Integer id = (Integer) e.nextElement();
				sb.append("   <category><id>" + id + "</id><name>" + xml((String) GlobalActivityNode.categoryNames.get(id)) + "</name></category>" + newLine);
			}
			return sb.append("</result>").toString();
		}
		else if ("metric_activitysince".equals(cmd))
		{
			Vector v = GlobalActivityTracker.getActivityLog();
			StringBuffer sb = new StringBuffer("<result>" + newLine);
			long lLastSeqNum = 0;
			// With "*", no entries are returned, only the newest sequence number, so a poller can
			// start from there. An empty log gives 0.
			if ("*".equals(arg))
				lLastSeqNum = v.isEmpty() ? 0 : ((GlobalActivityNode) v.lastElement()).seqNum;
			else
			{
				// Otherwise, entries with a sequence number of at least the argument are returned,
				// at most 64 per call. With entries 98 to 300 in order, since 100 returns 100 to
				// 163 and reports 163; with no match, since-1 is reported.
				long lSince = Long.parseLong(arg);
				lLastSeqNum = lSince - 1;
				int iCount = 0;
				for (int i = 0; i < v.size() && iCount < 64; i++)
				{
					GlobalActivityNode node = (GlobalActivityNode) v.get(i);
					if (node.seqNum < lSince)
						continue;
					// Names and profiles are hex encoded, so any characters they contain cannot
					// break the XML.
					sb.append("   <entry><seqnum>" + node.seqNum + "</seqnum><timestamp>" + node.timestamp + "</timestamp><category>" + node.categoryId
						+ "</category><activityname>" + hex(node.activityName) + "</activityname><msgprofile>" + hex(node.subject) + "</msgprofile></entry>" + newLine);
					lLastSeqNum = node.seqNum;
					iCount++;
				}
			}
			return sb.append("   <highestseqnum>" + lLastSeqNum + "</highestseqnum>" + newLine + "</result>").toString();
		}
		else if ("metric_logsince".equals(cmd))
		{
			// Same paging as metric_activitysince, using LogRecord sequence numbers over a
			// snapshot of the recent log; there is no "*" form.
			long lSince = Long.parseLong(arg);
			long lLastSeqNum = lSince - 1;
			Object[] entries = recentLogEntries.toArray();
			java.util.logging.Formatter fmt = new java.util.logging.SimpleFormatter();
			StringBuffer sb = new StringBuffer("<result>" + newLine);
			int iCount = 0;
			for (int i = 0; i < entries.length && iCount < 64; i++)
			{
				LogRecord lr = (LogRecord) entries[i];
				if (lr.getSequenceNumber() < lSince)
					continue;
				// formatMessage fills in the record's parameters; a stack trace is appended when
				// the record carries an exception.
				String strMsg = fmt.formatMessage(lr);
				if (lr.getThrown() != null)
					strMsg += newLine + Utilities.getStackTrace(lr.getThrown());
				sb.append("   <entry><seqnum>" + lr.getSequenceNumber() + "</seqnum><timestamp>" + lr.getMillis() + "</timestamp><level>" + lr.getLevel().getName()
					+ "</level><class>" + hex(lr.getSourceClassName()) + "</class><method>" + hex(lr.getSourceMethodName()) + "</method><msg>" + hex(strMsg) + "</msg></entry>" + newLine);
				lLastSeqNum = lr.getSequenceNumber();
				iCount++;
			}
			return sb.append("   <highestseqnum>" + lLastSeqNum + "</highestseqnum>" + newLine + "</result>").toString();
		}
		else if ("metric_svci".equals(cmd))
		{
			StringBuffer sb = new StringBuffer("<result>" + newLine + "   <timestamp>" + System.currentTimeMillis() + "</timestamp>" + newLine);
			for (int i = 0; i < mvServicePools.size(); i++)
			{
				ActiveServicePool pool = (ActiveServicePool) mvServicePools.get(i);
				sb.append("   <service><name>" + xml(pool.getName()) + "</name><started>" + pool.isStarted() + "</started><status>" + pool.getStatus()
					+ "</status><totalpoolsize>" + pool.getPoolSize() + "</totalpoolsize><freepoolsize>" + pool.getFreePoolSize()
					+ "</freepoolsize><reservepoolsize>" + pool.getReservedPoolSize() + "</reservepoolsize><hitcount>" + pool.getMessageHitCount()
					+ "</hitcount><currentflow>" + pool.getFlowInfo().getRecentEventsPerSecond() + "</currentflow><avgflow>" + pool.getFlowInfo().getTotalEventsPerSecond()
					+ "</avgflow><lastmsgdispatchtime>" + pool.getLastMessageDispatchTime() + "</lastmsgdispatchtime></service>" + newLine);
			}
			return sb.append("</result>").toString();
		}
		else if ("metric_msgperf".equals(cmd))
		{
			// Only profiles dispatched at or after the given time are listed; no argument gives 0,
			// which lists all of them.
			long lSince = (arg.length() > 0) ? Long.parseLong(arg) : 0;
			StringBuffer sb = new StringBuffer("<result>" + newLine);
			Hashtable htStats = ActiveServicePool.getMessageStatsByProfile();
			// The table's lock is held while its keys are enumerated and each entry is read.
			synchronized (htStats)
			{
				for (Enumeration e = htStats.keys(); e.hasMoreElements(); )
				{
					String strProfile = (String) e.nextElement();
					ActiveServicePool.MessageStats stats = (ActiveServicePool.MessageStats) htStats.get(strProfile);
					if (stats.lLastDispatchTime < lSince)
						continue;
					sb.append("   <message><class>" + hex(strProfile) + "</class><totalhits>" + stats.lTotalHitCount + "</totalhits><currentflow>"
						+ stats.flowInfo.getRecentEventsPerSecond() + "</currentflow><avgflow>" + stats.flowInfo.getTotalEventsPerSecond() + "</avgflow><avgtime>"
						+ stats.lTotalProcessingTime / Math.max(1, stats.lTotalHitCount) + "</avgtime><avgwait>" + stats.lTotalWaitTime / Math.max(1, stats.lTotalWaitCount)
						+ "</avgwait><inprocess>" + stats.currentlyInProcess + "</inprocess><lastdispatch>" + stats.lLastDispatchTime
						+ "</lastdispatch><lastcompletion>" + stats.lLastCompletionTime + "</lastcompletion></message>" + newLine);
				}
			}
			return sb.append("</result>").toString();
		}
		else if ("metric_tablelist".equals(cmd) || "metric_tabledetail".equals(cmd))
		{
			Connection conn = DatabaseManager.getConnection();
			try
			{
				DatabaseMetaData md = conn.getMetaData();
				StringBuffer sb = new StringBuffer("<result>" + newLine);
				if ("metric_tablelist".equals(cmd))
				{
					// Lists tables and views in the connection's current catalog and schema.
					ResultSet rs = md.getTables(conn.getCatalog(), conn.getSchema(), "%", new String[] { "TABLE", "VIEW" });
					while (rs.next())
						sb.append("   <table><name>" + xml(rs.getString("TABLE_NAME")) + "</name></table>" + newLine);
					rs.close();
				}
				else
				{
					// The argument is used as a table name pattern, and every column of the
					// matching tables is listed.
					ResultSet rs = md.getColumns(conn.getCatalog(), conn.getSchema(), arg, "%");
					while (rs.next())
						sb.append("   <column><name>" + xml(rs.getString("COLUMN_NAME")) + "</name><typename>" + xml(rs.getString("TYPE_NAME")) + "</typename><size>"
							+ rs.getInt("COLUMN_SIZE") + "</size><decdigits>" + rs.getInt("DECIMAL_DIGITS") + "</decdigits><nullible>" + rs.getInt("NULLABLE")
							+ "</nullible></column>" + newLine);
					rs.close();
				}
				return sb.append("</result>").toString();
			}
			finally
			{
				DatabaseManager.closeConnection(conn);
			}
		}
		else if ("metric_gt".equals(cmd))
		{
			// "metric_gt ORDERS 50" queries ORDERS with at most 50 rows; without a second part,
			// the limit is 0, meaning all rows.
			String[] parts = arg.split(" ");
			return runQueryAsXML("SELECT * FROM " + parts[0], (parts.length > 1) ? Integer.parseInt(parts[1].trim()) : 0);
		}
		else if ("metric_query".equals(cmd))
		{
			// The limit follows the last '^': "select a from t^20" runs "select a from t" with 20
			// rows. Without a caret, or with nothing after it, the limit is 0.
			int iCaret = arg.lastIndexOf('^');
			String strLimit = (iCaret < 0) ? "" : arg.substring(iCaret + 1).trim();
			return runQueryAsXML((iCaret < 0) ? arg : arg.substring(0, iCaret), (strLimit.length() > 0) ? Integer.parseInt(strLimit) : 0);
		}
		else if ("listcontents".equals(cmd))
		{
			File fDir = toFile(arg);
			// listFiles returns null when the path is not a folder, which gives the error reply.
			File[] files = fDir.listFiles();
			if (files == null)
				return "<result><error>" + xml("'" + arg + "' is not a folder") + "</error></result>";
			StringBuffer sbDirs = new StringBuffer(), sbFiles = new StringBuffer();
			for (int i = 0; i < files.length; i++)
			{
				File[] children = files[i].listFiles();
				boolean bHasChildDir = false;
				// haschildren is true for a folder holding at least one subfolder; plain files
				// have no children and list false.
				for (int j = 0; children != null && j < children.length && !bHasChildDir; j++)
					bHasChildDir = children[j].isDirectory();
				// Folders are collected separately and written before files in the reply.
				if (files[i].isDirectory())
					sbDirs.append("   <directory><name>" + xml(files[i].getName()) + "</name><haschildren>" + bHasChildDir + "</haschildren></directory>" + newLine);
				else
					sbFiles.append("   <file><name>" + xml(files[i].getName()) + "</name><path>" + xml(arg + "\\" + files[i].getName()) + "</path><size>" + files[i].length()
						+ "</size><lastmodified>" + files[i].lastModified() + "</lastmodified><hidden>" + files[i].isHidden() + "</hidden><haschildren>false</haschildren></file>" + newLine);
			}
			return "<result>" + newLine + sbDirs + sbFiles + "</result>";
		}
		else if ("pullfile".equals(cmd))
		{
			File f = toFile(arg);
			if (!f.isFile())
				return "File '" + arg + "' not found";
			// The reply is "?" followed by line-wrapped MIME base64 of the whole file.
			return "?" + java.util.Base64.getMimeEncoder().encodeToString(java.nio.file.Files.readAllBytes(f.toPath()));
		}
		else if ("deletefile".equals(cmd))
			return toFile(arg).delete() ? "ok" : "Unable to delete '" + arg + "'";
		else if ("pushfilechunk".equals(cmd))
		{
			// path! starts (or abandons) an upload, path?data adds a base64 chunk, path. writes the file
			int iChunk = arg.indexOf('?');
			// The path ends at the first '?'. Without one, the last character is dropped:
			// "C:\a.txt!" and "C:\a.txt." both give "C:\a.txt".
			String strPath = (iChunk >= 0) ? arg.substring(0, iChunk) : arg.substring(0, arg.length() - 1);
			java.io.ByteArrayOutputStream baos = (java.io.ByteArrayOutputStream) mhtUploads.get(strPath);
			// Starting again replaces any buffer already held for that path, discarding the chunks
			// in it.
			if (arg.endsWith("!") && iChunk < 0)
			{
				mhtUploads.put(strPath, new java.io.ByteArrayOutputStream());
				return "ok";
			}
			if (baos == null)
				return "No upload started for '" + strPath + "'";
			// Each chunk is decoded and appended in the order it arrives.
			if (iChunk >= 0)
			{
				baos.write(java.util.Base64.getMimeDecoder().decode(arg.substring(iChunk + 1)));
				return "ok";
			}
			// Any other final character ends the upload: the buffer is removed first, then the
			// file is written with all chunks received.
			mhtUploads.remove(strPath);
			java.nio.file.Files.write(toFile(strPath).toPath(), baos.toByteArray());
			return "ok";
		}
		else if ("getrootlist".equals(cmd))
		{
			StringBuffer sb = new StringBuffer("<result>" + newLine);
			for (Enumeration e = mhtRootObjects.keys(); e.hasMoreElements(); )
				sb.append("   <root>" + xml((String) e.nextElement()) + "</root>" + newLine);
			return sb.append("</result>").toString();
		}
		else if ("getrootfields".equals(cmd))
		{
			Object o = resolveRootPath(arg)[0];
			StringBuffer sb = new StringBuffer("<result>" + newLine);
			// Declared fields of the class and each superclass up to, but not including, Object,
			// including private and static ones.
			for (Class c = (o == null) ? null : o.getClass(); c != null && c != Object.class; c = c.getSuperclass())
			{
				java.lang.reflect.Field[] fields = c.getDeclaredFields();
				for (int i = 0; i < fields.length; i++)
					sb.append("   <field><name>" + fields[i].getName() + "</name><type>" + xml(fields[i].getType().getName()) + "</type></field>" + newLine);
			}
			return sb.append("</result>").toString();
		}
		else if ("getroottype".equals(cmd))
		{
			Object[] resolved = resolveRootPath(arg);
			java.lang.reflect.Field f = (java.lang.reflect.Field) resolved[1];
			// The runtime class of the value when it is not null, otherwise the field's declared
			// type, and "null" for a missing root.
			String strClass = (resolved[0] != null) ? resolved[0].getClass().getName() : ((f != null) ? f.getType().getName() : "null");
			return "<result><class>" + xml(strClass) + "</class><modifiers>" + ((f == null) ? 0 : f.getModifiers()) + "</modifiers></result>";
		}
		else if ("getrootvalue".equals(cmd))
			return "<result>" + xml(String.valueOf(resolveRootPath(arg)[0])) + "</result>";
		else if ("execrootmethod".equals(cmd))
		{
			// The last space separates the path from the method name: "transport.clients size"
			// calls size() on the object at transport.clients. Only public methods without
			// parameters can be found.
			int iSpace = arg.lastIndexOf(' ');
			Object o = resolveRootPath(arg.substring(0, iSpace))[0];
			java.lang.reflect.Method m = o.getClass().getMethod(arg.substring(iSpace + 1).trim(), new Class[0]);
			return String.valueOf(m.invoke(o, new Object[0]));
		}
		return null;
	}

	private static String result(double value)
	{
		return "<result>" + value + "</result>";
	}

	private static String result(long value)
	{
		return "<result>" + value + "</result>";
	}

	private static String hex(String s)
	{
		// Uses the platform default charset's bytes; null becomes "".
		return (s == null) ? "" : Utilities.toHexFormat(s.getBytes());
	}

	private static String xml(String s)
	{
		if (s == null)
			return "";
		// The ampersand is replaced first so that the entities added for < and > are not escaped a
		// second time.
		return Utilities.replaceSubText(Utilities.replaceSubText(Utilities.replaceSubText(s, "&", "&amp;"), "<", "&lt;"), ">", "&gt;");
	}

	/** A path of the file explorer, whose separator is the backslash, as a file of this machine */
	private static File toFile(String strPath)
	{
		return new File(strPath.trim().replace('\\', File.separatorChar));
	}

	/**
	 * Follows a dotted path ("transport.clients") from a root object through the fields of each
	 * object. Returns the object reached and the field it was read from (null for a root).
	 */
	private Object[] resolveRootPath(String strPath) throws Exception
	{
		// The first name picks a root object, and each later name is looked up as a field of the
		// object reached so far. For "transport.clients", the clients field is read from the root
		// named transport.
		String[] names = strPath.trim().split("\\.");
		Object o = mhtRootObjects.get(names[0]);
		java.lang.reflect.Field f = null;
		// A null value stops the walk, which then returns null together with the last field read.
		for (int i = 1; i < names.length && o != null; i++)
		{
			f = null;
			// The field is searched from the runtime class up through its superclasses, so
			// inherited and private fields are found.
			for (Class c = o.getClass(); c != null && f == null; c = c.getSuperclass())
			{
				try
				{
					f = c.getDeclaredField(names[i]);
				}
				catch (NoSuchFieldException e)
				{
				}
			}
			if (f == null)
				throw new Exception("No field '" + names[i] + "' in " + o.getClass().getName());
			// Opened for reflection so private fields can be read.
			f.setAccessible(true);
			o = f.get(o);
		}
		return new Object[] { o, f };
	}

	/** Runs a statement for the diagnostic tool and returns its columns and rows (at most iMaxRows, 0 = all) as XML. */
	private String runQueryAsXML(String sql, int iMaxRows) throws Exception
	{
		String newLine = FieldFormatter.newLine;
		Connection conn = DatabaseManager.getConnection();
		Statement stmt = null;
		try
		{
			stmt = conn.createStatement();
			// A limit of 0 means no limit under JDBC.
			stmt.setMaxRows(iMaxRows);
			// execute returns false for an update or other statement without rows; its update
			// count is then sent as a single row.
			if (!stmt.execute(sql))
				return "<result><metadata><column>Rows affected</column></metadata><data><row><coldata>" + stmt.getUpdateCount() + "</coldata></row></data></result>";
			ResultSet rs = stmt.getResultSet();
			ResultSetMetaData md = rs.getMetaData();
			StringBuffer sb = new StringBuffer("<result>" + newLine + "   <metadata>");
			for (int i = 1; i <= md.getColumnCount(); i++)
				sb.append("<column>" + xml(md.getColumnName(i)) + "</column>");
			sb.append("</metadata>" + newLine + "   <data>" + newLine);
			while (rs.next())
			{
				sb.append("      <row>");
				for (int i = 1; i <= md.getColumnCount(); i++)
					sb.append("<coldata>" + xml(rs.getString(i)) + "</coldata>");
				sb.append("</row>" + newLine);
			}
			rs.close();
			return sb.append("   </data>" + newLine + "</result>").toString();
		}
		catch (java.sql.SQLException e)
		{
			// SQL errors come back as an error element rather than being thrown; the statement and
			// connection are still released in finally.
			return "<result><error>" + xml(e.getMessage()) + "</error></result>";
		}
		finally
		{
			if (stmt != null)
				stmt.close();
			DatabaseManager.closeConnection(conn);
		}
	}
}
