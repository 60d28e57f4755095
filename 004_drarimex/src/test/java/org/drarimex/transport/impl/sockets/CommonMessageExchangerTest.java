package org.drarimex.transport.impl.sockets;

import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.logging.Logger;

import org.drarimex.transport.impl.sockets.protocol.MsgIOProtocol;
import org.junit.Test;

/** A caller of waitForPoll is released by the poll it asked for. */
public class CommonMessageExchangerTest
{
	@Test
	public void waitForPollSeesAPollThatEndsBeforeTheCallerWaits() throws Exception
	{
		CommonMessageExchanger node = new CommonMessageExchanger(new MsgIOProtocol(), "localhost", "", "SERVER=TEST", 0,
				Logger.getLogger("CMIS"), "", "", new Hashtable())
		{
			protected void pollNode() {}
			protected void dropNode() {}
			public void establishNeedToBePolled(String reason)
			{
				super.establishNeedToBePolled(reason);
				// The caller is held up here long enough for the poll to run and end
				try { Thread.sleep(500); } catch (InterruptedException e) {}
			}
		};
		node.setIsPollingEnabled(true);
		assertTrue(node.waitForPoll(3000, false));
	}
}
