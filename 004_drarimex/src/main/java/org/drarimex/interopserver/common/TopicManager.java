/*
 * Publishes object, text and tick messages to JMS topics found through the JNDI context from
 * Homer. One lazily opened connection and non-transacted session are shared by every publish.
 * Topics and publishers are cached per name, so each name is resolved and given a publisher only
 * once. When a topic's JNDI lookup fails, the topic is created on the server through a JMX
 * operation and then looked up again. That operation runs on an MBean server in the same VM if one
 * is found, and otherwise through the HTTP interface on port 8082. close ends the session and the
 * connection, and finalize calls it.
 */
package org.drarimex.interopserver.common;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.naming.Context;
import javax.naming.NamingException;

public class TopicManager
{

    	private static final String BASE_URL_ARG = "/InvokeAction//JBossMQ%3Aservice%3DServer";

    	private static final int PORT = 8082;

    	/**
    	 * Created lazily by getInstance with no locking.
    	 */
    	private static TopicManager singleton = null;

    	private String factoryJNDI = "TopicConnectionFactory";

    	/**
    	 * Maps a topic name to the TopicPublisher created for it on the shared session.
    	 */
    	private Hashtable publishers = new Hashtable();
    
    	/**
    	 * Set together with topicSession by getTopicSession; both stay null until the first
    	 * publish.
    	 */
    	private TopicConnection topicConnection;

    	private TopicSession topicSession;

    	private TopicSubscriber topicSubscriber;

    	/**
    	 * Maps a topic name to the Topic resolved by getTopic; once a name is cached, later
    	 * publishes skip JNDI.
    	 */
    	private Hashtable topics = new Hashtable();

    	private TopicManager()
    	{
        	System.out.println("creating topicmanager......");
    	}

    	public static TopicManager getInstance()
    	{
        	if (singleton == null)
            	singleton = new TopicManager();
        	return singleton;
    	}

    	public static void destroyDestination(Class destinationType, String name)
        	throws Exception
    	{
        	String action = null;
        	// Topic.class maps to destroyTopic and Queue.class to destroyQueue; for any other
        	// class the action stays null.
        	if(destinationType == Topic.class)
            	action = "destroyTopic";
        	else
        	if(destinationType == Queue.class)
            	action = "destroyQueue";
        	invoke(action, name);
    	}

    	/**
    	 * Precondition: a publish must already have opened the session, because topicSession and
    	 * topicConnection are only created by getTopicSession.
    	 */
    	public void close() throws JMSException
    	{
        	topicSession.close();
        	topicConnection.close();
    	}

    	public void finalize()
        	throws Throwable
    	{
        	super.finalize();
        	// JMS failures during close are printed rather than thrown.
        	try
        	{
            	close();
        	}
        	catch(JMSException jmsexception)
        	{
            	System.out.println((new StringBuffer("Could not close connection: ")).append(jmsexception).toString());
        	}
    	}

    	public void publishObject(String topicName, Serializable object)
        	throws JMSException, NamingException
    	{
        	ObjectMessage objectmessage = getTopicSession().createObjectMessage();
        	objectmessage.setObject(object);
        	Topic topic = getTopic(topicName);
        	// A null topic gives a JMSException with an empty message; if the second JNDI lookup
        	// in getTopic fails, a NamingException surfaces instead.
        	if(topic == null)
        	{
            	throw new JMSException("");
        	} else
        	{
            	getTopicPublisher(topicName).publish(topic, objectmessage);
            	return;
        	}
    	}

    	public void publishText(String topicName, String text)
        	throws JMSException, NamingException
    	{
        	TextMessage textmessage = getTopicSession().createTextMessage();
        	textmessage.setText(text);
        	Topic topic = getTopic(topicName);
        	if(topic == null)
        	{
            	throw new JMSException("");
        	} else
        	{
            	getTopicPublisher(topicName).publish(topic, textmessage);
            	return;
        	}
    	}

    	public void publishTick(long tick)
        	throws JMSException, NamingException
    	{
        	String topicName = "tick";
        	TextMessage textmessage = getTopicSession().createTextMessage();
        	textmessage.setText("tick");
        	// The body is always "tick"; the count travels in the long property "tick", so
        	// subscribers read the number from the property rather than parsing the text.
        	textmessage.setLongProperty("tick", tick);
        	Topic topic = getTopic(topicName);
        	if(topic == null)
        	{
            	throw new JMSException("An error occured");
        	} else
        	{
            	getTopicPublisher(topicName).publish(topic, textmessage);
            	return;
        	}
    	}

    	// Looks the topic up in JNDI, creating it on the server if it does not exist yet.
    	private Topic getTopic(String topicName)
        	throws JMSException, NamingException
    	{
        	Topic topic = (Topic)topics.get(topicName);
        	if(topic == null)
        	{
            	Context context = Homer.getCtx();
            	try
            	{
                	// A NamingException here only means the topic is not bound yet, so control
                	// falls through to creating it.
                	topic = (Topic)context.lookup((new StringBuffer("topic/")).append(topicName).toString());
            	}
            	catch(NamingException e)
            	{
            	}
            	if(topic == null)
            	{
                	try
                	{
                    	// Creation errors are only printed; the lookup that follows then throws
                    	// NamingException if the topic still does not exist.
                    	createDestination(Topic.class, topicName);
                	}
                	catch(Exception exception)
                	{
                    	System.out.println("Error in creating topic: ");
                    	exception.printStackTrace();
                	}
                	topic = (Topic)context.lookup((new StringBuffer("topic/")).append(topicName).toString());
            	}
            	// Reached only after a lookup succeeds, so a failure leaves the cache unchanged
            	// and the next call tries again.
            	topics.put(topicName, topic);
        	}
        	return topic;
    	}

    	private TopicPublisher getTopicPublisher(String topicName)
        	throws JMSException, NamingException
    	{
        	TopicPublisher topicpublisher = (TopicPublisher)publishers.get(topicName);
        	if(topicpublisher == null)
        	{
            	System.out.println("Creating publisher");
            	// getTopic also fills the topic cache, so the publish methods and this method
            	// resolve each name once between them.
            	Topic topic = getTopic(topicName);
            	topicpublisher = getTopicSession().createPublisher(topic);
            	publishers.put(topicName, topicpublisher);
        	}
        	return topicpublisher;
    	}

    	private TopicSession getTopicSession()
         	throws JMSException, NamingException
    	{
        	if(topicSession == null)
        	{
            	// The factory is looked up by the name in factoryJNDI, in the same JNDI context
            	// that is used for topics.
            	TopicConnectionFactory topicconnectionfactory = (TopicConnectionFactory)Homer.getCtx().lookup(factoryJNDI);
            	topicConnection = topicconnectionfactory.createTopicConnection();
            	// false means the session is not transacted.
            	topicSession = topicConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
        	}
        	return topicSession;
    	}

    	private static void createDestination(Class destinationType, String name)
        	throws Exception
    	{
        	String action = null;
        	if(destinationType == Topic.class)
            	action = "createTopic";
        	else
            if(destinationType == Queue.class)
                action = "createQueue";
        	invoke(action, name);
    	}

    	// Uses the local MBean server if there is one, otherwise the JMX HTTP interface.
    	private static void invoke(String action, String destination)
        	throws Exception
    	{
        	try
        	{
            	// If no MBean server exists, next() on the empty list throws
            	// NoSuchElementException; that, or any failure of invokeViaMBean, sends control to
            	// the HTTP route.
            	MBeanServer mbeanserver = MBeanServerFactory.findMBeanServer(null).iterator().next();
            	invokeViaMBean(action, destination);
        	}
        	catch(Exception exception)
        	{
            	invokeViaUrl(action, destination);
        	}
    	}

    	private static void invokeViaMBean(String action, String destination)
        	throws Exception
    	{
        	MBeanServer mbeanserver = MBeanServerFactory.findMBeanServer(null).iterator().next();
        	// Targets the MBean named JBossMQ:service=Server; action is the operation name, such
        	// as createTopic, and its single String argument is the destination name, matching the
        	// signature array.
        	ObjectName objectname = new ObjectName("JBossMQ", "service", "Server");
        	Object params[] = new Object[1];
        	params[0] = destination;
        	String signature[] = new String[1];
        	signature[0] = "java.lang.String";
        	mbeanserver.invoke(objectname, action, params, signature);
    	}

    	private static void invokeViaUrl(String action, String destination)
        	throws Exception
    	{
        	String params = (new StringBuffer("action=")).append(action).toString();
        	params += (new StringBuffer("?action=")).append(action).toString();
        	params += (new StringBuffer("&param0%2Bjava.lang.String=")).append(destination).toString();
        	// For createTopic on "tick" the path is
        	// "/InvokeAction//JBossMQ%3Aservice%3DServer/action=createTopic?action=createTopic&param0%2Bjava.lang.String=tick".
        	String addresspart = (new StringBuffer("/InvokeAction//JBossMQ%3Aservice%3DServer/")).append(params).toString();
        	String theHost = "127.0.0.1";

        	String host = Homer.getHost();
        	if(host == null)
            	host = theHost;
        	URL url = new URL("http", host, 8082, addresspart);
        	// For an HTTP error status, getInputStream throws an IOException before the loop runs;
        	// otherwise the body is read in 1024-byte chunks and buffered only so it can be
        	// printed.
        	HttpURLConnection httpurlconnection = (HttpURLConnection)url.openConnection();
        	InputStream inputstream = null;
        	try
        	{
        	httpurlconnection.connect();
        	inputstream = httpurlconnection.getInputStream();
        	ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        	byte buffer[] = new byte[1024];
        	do
        	{
            	int read = inputstream.read(buffer);
            	if(read != -1)
                	bytearrayoutputstream.write(buffer, 0, read);
            	else
            	{
                	bytearrayoutputstream.flush();
                	// A status other than HTTP_OK raises an exception that carries the server's
                	// response message.
                	if(httpurlconnection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    	throw new Exception((new StringBuffer("Could not invoke url: ")).append(httpurlconnection.getResponseMessage()).toString());
                	break;
            	}
        	} while(true);
        	System.out.println((new StringBuffer("Invoked URL: ")).append(action).append(" for destination ").append(destination).append(" got resonse: ").append(bytearrayoutputstream.toString()).toString());
        	}
        	finally
        	{
            	// Runs on every path, including exceptions thrown inside the read loop, so the
            	// stream is closed and the connection released.
            	if(inputstream != null)
                	inputstream.close();
            	httpurlconnection.disconnect();
        	}
    	}
}
