/*
 * A file-backed message queue that also keeps an in-memory record of every message added, so the
 * recorded traffic can later be saved to a separate records file. addMessage records each message
 * and then enqueues it. writeMsgRecords must be called to persist the records.
 */
package org.drarimex.client.util.loadsim.queue;

import org.drarimex.client.util.loadsim.sim.MessageRecordsManager;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.transport.msg.TransportMsg;
import org.drarimex.transport.queue.FileBasedMsgQueue;
import org.drarimex.transport.queue.MessageQueueException;

public class FileBasedMsgQueueWithMsgRecording extends FileBasedMsgQueue
{
	private MessageRecordsManager messageRecordsManager;
	private String strFileName;

	public FileBasedMsgQueueWithMsgRecording(String strFileName) throws MessageQueueException
	{
		super(strFileName);

		new ConfigurationManager();
		try
		{
			// The records file name comes from LoadSimConfig.xml and defaults to msgrecords.txt.
			// If reading the configuration throws, the default name is used.
			this.strFileName = ConfigurationManager.getConfiguration("LoadSimConfig.xml").getStringDef("recording/msgrecsfilename", "msgrecords.txt");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			this.strFileName = "msgrecords.txt";
		}

		// The manager is built only after the name is settled, so it gets either the configured
		// name or the default one.
		messageRecordsManager = new MessageRecordsManager(this.strFileName);
	}

	public void addMessage(TransportMsg msg) throws Exception
	{
		// Recording comes before enqueuing, so a message stays recorded even if the parent add
		// throws.
		messageRecordsManager.add(msg);
		super.addMessage(msg);
	}

	public void writeMsgRecords() throws Exception
	{
		messageRecordsManager.write();
	}
}
