/*
 * Each test round-trips a TransportMsg through SerializationManager.encodeObject and decodeObject
 * and checks what comes back. sample builds a message with one property per typed setter plus a
 * Vector and a Hashtable. assertSameMessage checks every one of those fields after a round trip
 * with a chosen encoder. Most tests add one awkward property to the sample and check that
 * property. Tests that use the neutral encoder are skipped through Assume when the
 * CMIS_Rectangle2D class file is not on the classpath.
 */
package org.drarimex.common.serialization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InvalidClassException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.apache.commons.lang3.mutable.MutableInt;
import org.drarimex.transport.msg.TransportMsg;
import org.h2.jdbc.JdbcSQLIntegrityConstraintViolationException;
import org.junit.Assume;
import org.junit.Test;

/** A message with a property of each type survives the neutral and the binary encoding. */
public class MessageEncodingTest
{
	/**
	 * The text property holds <, >, & and double quotes, which a text encoding must escape. The
	 * numbers are negative or wider than an int, so sign or width loss would show.
	 */
	private static TransportMsg sample()
	{
		TransportMsg msg = new TransportMsg();
		msg.setSourceID("COG=1000/LOGIN=admin/WS=7");
		msg.setDestinationID("SERVER=CENTRAL");
		msg.setStringProperty("text", "Flood <warning> & \"evacuation\"");
		msg.setLongProperty("long", 1234567890123L);
		msg.setIntProperty("int", -42);
		msg.setShortProperty("short", (short) 7);
		msg.setByteProperty("byte", (byte) -3);
		msg.setBooleanProperty("flag", true);
		Vector list = new Vector();
		list.add("a");
		// A Long inside the list checks that element types survive, not only strings.
		list.add(new Long(5));
		msg.setObjectProperty("list", list);
		Hashtable table = new Hashtable();
		// A Timestamp inside a Hashtable checks a date value nested in a map.
		table.put("when", new Timestamp(1000000000000L));
		msg.setObjectProperty("table", table);
		msg.setContent("content");
		msg.setCorrelationID(99);
		return msg;
	}

	/**
	 * assertNotSame makes sure decoding built a new object rather than handing back the one sent.
	 * The trace ID is compared with the sender's because sample never sets it.
	 */
	private static void assertSameMessage(TransportMsg sent, byte encoder) throws Exception
	{
		TransportMsg got = (TransportMsg) SerializationManager.decodeObject(SerializationManager.encodeObject(sent, encoder));
		assertNotSame(sent, got);
		assertEquals(sent.getTraceID(), got.getTraceID());
		assertEquals(99, got.getCorrelationID());
		assertEquals("SERVER=CENTRAL", got.getDestinationID());
		assertEquals(sent.getSourceID(), got.getSourceID());
		assertEquals("content", got.getContent());
		assertEquals("Flood <warning> & \"evacuation\"", got.getStringProperty("text"));
		assertEquals(1234567890123L, got.getLongProperty("long"));
		assertEquals(-42, got.getIntProperty("int"));
		// Compared as an object against a Short, so the check fails if the value comes back as an
		// Integer or another wider type, even with the same number.
		assertEquals(new Short((short) 7), got.getObjectProperty("short"));
		assertEquals(-3, got.getByteProperty("byte"));
		assertEquals(true, got.getBooleanProperty("flag"));
		// Compared with equals, so the Vector must keep element order and the Hashtable every key
		// and value.
		assertEquals(sent.getObjectProperty("list"), got.getObjectProperty("list"));
		assertEquals(sent.getObjectProperty("table"), got.getObjectProperty("table"));
	}

	@Test
	public void neutralEncoding() throws Exception
	{
		// The neutral streamer looks up this class of the mapping app, which compiles once the desktop does
		Assume.assumeTrue("CMIS_Rectangle2D is not built yet", Utilities.class.getClassLoader().getResource("org/drarimex/client/app/mapping/CMIS_Rectangle2D.class") != null);
		assertSameMessage(sample(), SerializationManager.ENCODER_NEUTRAL);
	}

	/** A failed save's reply carries the database's exception, whose class has no (String) constructor. */
	@Test
	public void exceptionWithoutStringConstructorArrivesAsItsSuperclass() throws Exception
	{
		Assume.assumeTrue("CMIS_Rectangle2D is not built yet", Utilities.class.getClassLoader().getResource("org/drarimex/client/app/mapping/CMIS_Rectangle2D.class") != null);
		TransportMsg msg = sample();
		// H2's own subclass of SQLIntegrityConstraintViolationException, built with SQL state
		// 23505. Only the decoded class and message are checked below.
		Exception sent = new JdbcSQLIntegrityConstraintViolationException("Unique index or primary key violation", null, "23505", 23505, null, null);
		msg.setObjectProperty("exception", sent);
		TransportMsg got = (TransportMsg) SerializationManager.decodeObject(SerializationManager.encodeObject(msg, SerializationManager.ENCODER_NEUTRAL));
		Exception e = (Exception) got.getObjectProperty("exception");
		// Compares the exact class, so a decoded instance of any other subclass would fail here.
		assertEquals(SQLIntegrityConstraintViolationException.class, e.getClass());
		assertEquals(sent.getMessage(), e.getMessage());
	}

	@Test
	public void binaryEncoding() throws Exception
	{
		// Not guarded by Assume, so the binary round trip runs even when the mapping class is
		// absent.
		assertSameMessage(sample(), SerializationManager.ENCODER_BINARY);
	}

	/** Text that looks like the encoding's own marks (the word null, a line break) comes back as sent. */
	@Test
	public void neutralEncodingKeepsEscapedText() throws Exception
	{
		Assume.assumeTrue("CMIS_Rectangle2D is not built yet", Utilities.class.getClassLoader().getResource("org/drarimex/client/app/mapping/CMIS_Rectangle2D.class") != null);
		TransportMsg msg = sample();
		// The four-letter word null, as source ID and as property value, must come back as that
		// string and not as a Java null.
		msg.setSourceID("null");
		msg.setStringProperty("word", "null");
		// The line break in the exception message checks that a newline inside text survives the
		// neutral encoding.
		msg.setObjectProperty("exception", new IllegalStateException("line one\nline two"));
		TransportMsg got = (TransportMsg) SerializationManager.decodeObject(SerializationManager.encodeObject(msg, SerializationManager.ENCODER_NEUTRAL));
		assertEquals("null", got.getSourceID());
		assertEquals("null", got.getStringProperty("word"));
		assertEquals("line one\nline two", ((Exception) got.getObjectProperty("exception")).getMessage());
	}

	/** A map of a subclass of a supported map keeps its entries and its class, in both encodings. */
	@Test
	public void encodingsKeepASubclassedMap() throws Exception
	{
		Assume.assumeTrue("CMIS_Rectangle2D is not built yet", Utilities.class.getClassLoader().getResource("org/drarimex/client/app/mapping/CMIS_Rectangle2D.class") != null);
		TransportMsg msg = sample();
		LinkedHashMap map = new LinkedHashMap();
		map.put("first", new Long(1));
		msg.setObjectProperty("map", map);
		// The binary encoder runs first, then the neutral one, on the same message.
		for (byte encoder : new byte[] { SerializationManager.ENCODER_BINARY, SerializationManager.ENCODER_NEUTRAL })
		{
			TransportMsg got = (TransportMsg) SerializationManager.decodeObject(SerializationManager.encodeObject(msg, encoder));
			// The class is compared exactly, so a decoder that rebuilt the map as a plain HashMap
			// would fail here even with equal entries.
			assertEquals(LinkedHashMap.class, got.getObjectProperty("map").getClass());
			assertEquals(map, got.getObjectProperty("map"));
		}
	}

	/** An array held in a list of a message property keeps its values in the neutral encoding. */
	@Test
	public void neutralEncodingKeepsAnArrayInAList() throws Exception
	{
		Assume.assumeTrue("CMIS_Rectangle2D is not built yet", Utilities.class.getClassLoader().getResource("org/drarimex/client/app/mapping/CMIS_Rectangle2D.class") != null);
		TransportMsg msg = sample();
		Vector list = new Vector();
		list.add(new int[] { 4, -5, 6 });
		list.add(new String[] { "north", "south" });
		msg.setObjectProperty("arrays", list);
		TransportMsg got = (TransportMsg) SerializationManager.decodeObject(SerializationManager.encodeObject(msg, SerializationManager.ENCODER_NEUTRAL));
		Vector gotList = (Vector) got.getObjectProperty("arrays");
		assertArrayEquals(new int[] { 4, -5, 6 }, (int[]) gotList.get(0));
		assertArrayEquals(new String[] { "north", "south" }, (String[]) gotList.get(1));
		// The full check runs again to show that the added arrays leave the other properties
		// intact.
		assertSameMessage(msg, SerializationManager.ENCODER_NEUTRAL);
	}

	/** An array whose elements are arrays keeps each element's values in the neutral encoding. */
	@Test
	public void neutralEncodingKeepsAnArrayOfArrays() throws Exception
	{
		Assume.assumeTrue("CMIS_Rectangle2D is not built yet", Utilities.class.getClassLoader().getResource("org/drarimex/client/app/mapping/CMIS_Rectangle2D.class") != null);
		TransportMsg msg = sample();
		// The null middle element checks that a null inside an array keeps its place, so the
		// decoded array still has length 3.
		msg.setObjectProperty("chunks", new byte[][] { { 1, 2 }, null, { -3 } });
		TransportMsg got = (TransportMsg) SerializationManager.decodeObject(SerializationManager.encodeObject(msg, SerializationManager.ENCODER_NEUTRAL));
		byte[][] chunks = (byte[][]) got.getObjectProperty("chunks");
		assertEquals(3, chunks.length);
		assertArrayEquals(new byte[] { 1, 2 }, chunks[0]);
		assertEquals(null, chunks[1]);
		assertArrayEquals(new byte[] { -3 }, chunks[2]);
	}

	/** Each encoding still reads the program's messages, and refuses an object of another library's class. */
	@Test
	public void encodingsRefuseAClassOfAnotherLibrary() throws Exception
	{
		Assume.assumeTrue("CMIS_Rectangle2D is not built yet", Utilities.class.getClassLoader().getResource("org/drarimex/client/app/mapping/CMIS_Rectangle2D.class") != null);
		// Before testing refusal, the JDK encoder must still round-trip the plain sample.
		assertSameMessage(sample(), SerializationManager.ENCODER_JDK);
		TransportMsg msg = sample();
		// MutableInt is Serializable, so every encoder can write it; only decoding is expected to
		// refuse it.
		msg.setObjectProperty("counter", new MutableInt(5));
		for (byte encoder : new byte[] { SerializationManager.ENCODER_JDK, SerializationManager.ENCODER_BINARY, SerializationManager.ENCODER_NEUTRAL })
		{
			byte[] data = SerializationManager.encodeObject(msg, encoder);
			try
			{
				SerializationManager.decodeObject(data);
				// fail throws an AssertionError, which is not an Exception, so the catch below
				// cannot swallow it.
				fail("encoding " + encoder + " decoded a " + MutableInt.class.getName());
			}
			catch (Exception e)
			{
				// The JDK stream's refusal names no class
				assertTrue(e.toString(), e instanceof InvalidClassException || e.toString().contains(MutableInt.class.getName()));
			}
		}
	}
}
