/*
 * Models one 48-byte SNTP message. It packs its fields into the wire layout for sending, unpacks a
 * received buffer, and computes clock offset and round-trip delay from its three timestamps and
 * the local arrival time. A new message defaults to version 1, client mode and all-zero
 * timestamps. The client sets TransmitTime in place through its getter before serializing.
 */
package org.drarimex.common.timesync.ntp;

public class SNTPMsg
{

    /**
     * Leap indicator, version, mode, stratum, poll and precision share the first 32-bit word of
     * the message.
     */
    protected byte		LeapIndicator = 0;
    public static final byte	LEAP_NONE = 0;
    public static final byte	LEAP_INS = 1;
    public static final byte	LEAP_DEL = 2;
    public static final byte	LEAP_ERR = 3;
    protected byte		Version = 1;
    protected byte		Mode = 3;
    public static final byte	MODE_CLIENT = 3;
    public static final byte	MODE_SERVER = 4;
    protected byte		Stratum = 0;
    protected byte		Poll = 0;
    protected byte		Precision = 0;
    /**
     * Raw 32-bit values, copied to and from the wire without interpretation.
     */
    protected int		RootDelay = 0;
    protected int		RootDispersion = 0;
    protected int		ReferenceID = 0;
    /**
     * Each message owns its four timestamps; the getters return these same objects, so changing
     * one through a getter changes the message.
     */
    protected NTPTimeStamp	ReferenceTime = new NTPTimeStamp();
    protected NTPTimeStamp	OriginateTime = new NTPTimeStamp();
    protected NTPTimeStamp	ReceiveTime = new NTPTimeStamp();
    protected NTPTimeStamp	TransmitTime = new NTPTimeStamp();

    public SNTPMsg()
    {
    }

    public SNTPMsg(byte[] buf)
    {
	this();
	fromBytes(buf);
    }

    private void intToBytes(byte[] buf, int offset, int integer)
    {
	buf[offset + 0] = (byte)((integer >>> 24) & 0xFF);
	buf[offset + 1] = (byte)((integer >>> 16) & 0xFF);
	buf[offset + 2] = (byte)((integer >>> 8) & 0xFF);
	buf[offset + 3] = (byte)(integer & 0xFF);
    }

    /**
     * Big-endian read; & 0xFF keeps a negative byte from sign-extending into the bits already
     * shifted in.
     */
    private int bytesToInt(byte[] buf, int offset)
    {
	int i = 0;

	for (int j = 0; j < 4; j++)
	{
	    i <<= 8;
	    i |= buf[offset + j] & 0xFF;
	}

	return i;
    }

    public byte[] toBytes()
    {
	byte[] buf = new byte[48];

	// Layout: leap indicator in 2 bits at 30, version in 3 bits at 27, mode in 3 bits at 24, then
	// one byte each for stratum, poll and precision. The masks stop negative bytes from
	// sign-extending over higher fields. With the defaults (leap 0, version 1, mode 3) the word is
	// 0x0B000000.
	intToBytes(
	    buf,
	    0,
	    ((LeapIndicator & 3) << 30) |
	    ((Version & 7) << 27) |
	    ((Mode & 7) << 24) |
	    ((Stratum & 255) << 16) |
	    ((Poll & 255) << 8) |
	    (Precision & 255));
	// The four timestamps follow at offsets 16, 24, 32 and 40, eight bytes each, which fills the
	// 48 bytes.
	intToBytes(buf, 4, RootDelay);
	intToBytes(buf, 8, RootDispersion);
	intToBytes(buf, 12, ReferenceID);
	ReferenceTime.toBytes(buf, 16);
	OriginateTime.toBytes(buf, 24);
	ReceiveTime.toBytes(buf, 32);
	TransmitTime.toBytes(buf, 40);

	return (buf);
    }

    /**
     * Reads fixed offsets up to byte 47, so buf must hold at least 48 bytes, and any extra bytes
     * are ignored; the timestamps are replaced with new objects rather than updated in place.
     */
    private void fromBytes(byte[] buf)
    {
	int i = bytesToInt(buf, 0);

	LeapIndicator = (byte)(i >>> 30 & 3);
	Version = (byte)(i >>> 27 & 7);
	Mode = (byte)(i >>> 24 & 7);
	Stratum = (byte)(i >>> 16 & 255);
	Poll = (byte)(i >>> 8 & 255);
	Precision = (byte)(i & 255);
	RootDelay = bytesToInt(buf, 4);
	RootDispersion = bytesToInt(buf, 8);
	ReferenceID = bytesToInt(buf, 12);
	ReferenceTime = new NTPTimeStamp(buf, 16);
	OriginateTime = new NTPTimeStamp(buf, 24);
	ReceiveTime = new NTPTimeStamp(buf, 32);
	TransmitTime = new NTPTimeStamp(buf, 40);
    }

    /**
     * Offset = ((receive - originate) + (transmit - arrival)) / 2 in seconds, positive when the
     * server clock is ahead. Example: originate 100.0, receive 100.6, transmit 100.7 and arrival
     * 100.3 give (0.6 + 0.4) / 2 = 0.5.
     */
    public double getOffset(NTPTimeStamp destTime)
    {
	return ((
	    ReceiveTime.toDouble() - OriginateTime.toDouble() +
	    TransmitTime.toDouble() - destTime.toDouble()) / 2.0);
    }

    /**
     * Round trip minus the time the server held the request: (arrival - originate) - (transmit -
     * receive). The example above gives 0.3 - 0.1 = 0.2 s, and a negative value makes NTPFilter
     * drop the sample.
     */
    public double getDelay(NTPTimeStamp destTime)
    {
	return (destTime.toDouble() - OriginateTime.toDouble() -
	    (TransmitTime.toDouble() - ReceiveTime.toDouble()));
    }

    public String toString()
    {
	StringBuffer buf = new StringBuffer();

	buf.append("LeapIndicator = ").append(LeapIndicator).append("\n");
	buf.append("Version = ").append(Version).append("\n");
	buf.append("Mode = ").append(Mode).append("\n");
	buf.append("Stratum = ").append(Stratum).append("\n");
	buf.append("Poll = ").append(Poll).append("\n");
	buf.append("Precision = ").append(Precision).append("\n");
	buf.append("RootDelay = ").append(RootDelay).append("\n");
	buf.append("RootDispersion = ").append(RootDispersion).append("\n");
	buf.append("ReferenceID = ").append(ReferenceID).append("\n");
	buf.append("ReferenceTime = ").append(ReferenceTime).append("\n");
	buf.append("OriginateTime = ").append(OriginateTime).append("\n");
	buf.append("ReceiveTime   = ").append(ReceiveTime).append("\n");
	buf.append("TransmitTime  = ").append(TransmitTime).append("\n");

	return (buf.toString());
    }

    /**
     * Fields are returned as stored; the byte fields are signed, so a stratum or poll above 127
     * reads back negative.
     */
    public byte getLeapIndicator()
    {
	return LeapIndicator;
    }

    public byte getVersion()
    {
	return Version;
    }

    public byte getMode()
    {
	return Mode;
    }

    public byte getStratum()
    {
	return Stratum;
    }

    public byte getPoll()
    {
	return Poll;
    }

    public byte getPreciesion()
    {
	return Precision;
    }

    public int getRootDelay()
    {
	return RootDelay;
    }

    public int getRootDispersion()
    {
	return RootDispersion;
    }

    public int getReferenceID()
    {
	return ReferenceID;
    }

    public NTPTimeStamp getReferenceTime()
    {
	return ReferenceTime;
    }

    public NTPTimeStamp getOriginateTime()
    {
	return OriginateTime;
    }

    public NTPTimeStamp getReceiveTime()
    {
	return ReceiveTime;
    }

    public NTPTimeStamp getTransmitTime()
    {
	return TransmitTime;
    }

    /**
     * This setter and the next two mask to the field's bit width, so setMode(12) stores 4; the
     * other setters store values unchanged.
     */
    public void setLeapIndicator(byte li)
    {
	LeapIndicator = (byte)(li & 3);
    }

    public void setVersion(byte vn)
    {
	Version = (byte)(vn & 7);
    }

    public void setMode(byte mode)
    {
	Mode = (byte)(mode & 7);
    }

    public void setStratum(byte stratum)
    {
	Stratum = stratum;
    }

    public void setPoll(byte poll)
    {
	Poll = poll;
    }

    public void setPrecision(byte precision)
    {
	Precision = precision;
    }

    public void setRootDelay(int rootDelay)
    {
	RootDelay = rootDelay;
    }

    public void setRootDispersion(int rootDispersion)
    {
	RootDispersion = rootDispersion;
    }

    public void setReferenceID(int referenceID)
    {
	ReferenceID = referenceID;
    }

    /**
     * The given object itself is stored, so the caller and this message share it afterwards.
     */
    public void setReferenceTime(NTPTimeStamp referenceTime)
    {
	ReferenceTime = referenceTime;
    }

    public void setOrginateTime(NTPTimeStamp originateTime)
    {
	OriginateTime = originateTime;
    }

    public void setReceiveTime(NTPTimeStamp receiveTime)
    {
	ReceiveTime = receiveTime;
    }

    public void setTransmitTime(NTPTimeStamp transmitTime)
    {
	TransmitTime = transmitTime;
    }
}
