/*
 * Collects timestamped message records in memory and saves them to, or loads them from, an XML
 * file. add wraps each message with the current time. write emits a root element holding the write
 * time, the manager's creation time and one element per record whose text is the serialized
 * record. read parses such a file back, replacing the creation time and appending the decoded
 * records to any already held.
 */
package org.drarimex.client.util.loadsim.sim;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Vector;

import org.drarimex.common.serialization.SerializationManager;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.transport.msg.HeartbeatPingMsg;
import org.drarimex.transport.msg.TransportMsg;
import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class MessageRecordsManager
{
	private String strFileName;
	private Vector vMsgRecords = new Vector();
	/**
	 * Set when the manager is built and overwritten by read, so time spans measure from the
	 * session that wrote the file.
	 */
	private long lInstantiationTime = System.currentTimeMillis();
	
	public MessageRecordsManager()
	{
	}

	public MessageRecordsManager(String strFileName)
	{
		this.strFileName = strFileName;
	}
	
	public void add(TransportMsg tm)
	{
		MessageRecord mr = new MessageRecord(tm);
		mr.setRecordTime(System.currentTimeMillis());
		vMsgRecords.add(mr);
	}

	public void write() throws Exception
	{
		org.jdom.Element ele = new org.jdom.Element("msgrecorder");
		Document doc = new Document(ele);
		OutputStream os = new FileOutputStream(strFileName);
		try
		{
		XMLOutputter xo = new XMLOutputter(strFileName);
		org.jdom.Element eleTime, eleMsgRecord;
		
		eleTime = new org.jdom.Element("writetime");
		eleTime.addContent(Long.toString(System.currentTimeMillis()));
		ele.addContent(eleTime);
		
		eleTime = new org.jdom.Element("instantiationtime");
		eleTime.addContent(Long.toString(lInstantiationTime));
		ele.addContent(eleTime);
		
		for(int iIndex=0; iIndex < vMsgRecords.size(); iIndex++)
		{
			MessageRecord mr = (MessageRecord)vMsgRecords.get(iIndex);
			eleMsgRecord = new org.jdom.Element("msgrecord");
			byte[] byEncoded = SerializationManager.encodeObject(mr);
			// The first encoded byte is replaced with a space before the bytes become element
			// text. That bytes-to-text conversion uses the platform default charset.
			byEncoded[0] = (byte)' ';
			eleMsgRecord.addContent(new String(byEncoded));
			ele.addContent(eleMsgRecord);
		}

		xo.output(doc, os);
		os.flush();
		}
		finally
		{
			os.close();
		}
	}
	
	public void read() throws Exception
	{
		SAXBuilder sb = new SAXBuilder();
		sb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document doc = sb.build(strFileName);
		org.jdom.Element root = doc.getRootElement();
		List leMsgRecords = root.getChildren("msgrecord");

		lInstantiationTime = Long.parseLong(root.getChild("instantiationtime").getText());
		
		for(int iIndex=0; iIndex < leMsgRecords.size(); iIndex++)
		{
			org.jdom.Element ele = (org.jdom.Element)leMsgRecords.get(iIndex);
			byte[] byEncoded = ele.getText().getBytes();
			// Mirrors write: the first byte, which write set to a space, is overwritten with 2
			// before decoding. The text-to-bytes step again uses the default charset.
			byEncoded[0] = (byte)2;
			MessageRecord mr = (MessageRecord)SerializationManager.decodeObject(byEncoded);
			vMsgRecords.add(mr);
		}
	}

	public long getMsgsTimeSpanFromInstantiation()
	{
		// Uses the last record in the list, so an instantiation time of 1000 and a last record at
		// 4500 give 3500. An empty list makes get throw.
		return(((MessageRecord)vMsgRecords.get(vMsgRecords.size() - 1)).getRecordTime() - getInstantiationTime());
	}
	
	public Vector getMsgRecords()
	{
		return vMsgRecords;
	}
	
	public void clear()
	{
		vMsgRecords.clear();
	}
	
	public long getInstantiationTime()
	{
		return(lInstantiationTime);
	}

	public static void main(String[] args)
	{
		try
		{
			MessageRecordsManager mrm = new MessageRecordsManager("RecordingOut.txt");
			TIEOperationRequestMsg tom = new TIEOperationRequestMsg();
			MessageRecord mr = new MessageRecord(tom);
			mr.setProperty("timestamp", new java.sql.Timestamp(System.currentTimeMillis()));
			mrm.add(tom);
			HeartbeatPingMsg hp = new HeartbeatPingMsg();
			mr = new MessageRecord(hp);
			mr.setProperty("timestamp", new java.sql.Timestamp(System.currentTimeMillis()));
			mrm.add(hp);
			
			mrm.write();
			mrm.read();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
