/*
 * Holds a 64-bit NTP timestamp as seconds since 1900 plus a binary fraction. It converts between
 * that form, seconds as a double, Java milliseconds, and the eight big-endian bytes used in a
 * packet. EPOCH is the number of seconds from 1900 to 1970, the gap between NTP time and Java
 * time.
 */
package org.drarimex.common.timesync.ntp;

/**
 * NTP时间戳处理对象
 */
public class NTPTimeStamp
{
    /**
     * Seconds is an unsigned 32-bit count kept in a signed int. When built from a double, Fraction
     * keeps only 24 bits of precision and its low byte is zero; read from bytes, it keeps all 32
     * bits.
     */
    private int			Seconds;
    private int			Fraction;

    private final static double EPOCH = 2208988800.0;

    /**
     * 默认时间戳（1900年）
     */
    public NTPTimeStamp()
    {
	Seconds = 0;
	Fraction = 0;
    }

    /**
     * 利用指定时间构建时间戳
     * @param time 使用本地时间表示的时间
     */
    public NTPTimeStamp(double time)
    {
        Seconds = (int)((long)Math.floor(time) & 0x00000000FFFFFFFFL);
        Fraction = (int)((time - Math.floor(time)) * (double)(1 << 24)) << 8;
    }

    /**
     * 利用指定时间构建时间戳
     * @param time 使用Java时间表示的时间
     */
    public NTPTimeStamp(long time)
    {
	// Java milliseconds since 1970 become seconds since 1900 by dividing by 1000 and adding EPOCH.
	this(((double)time) / 1000.0 + EPOCH);
    }

    /**
     * 利用指定偏移的NTPMsg数据构建时间戳
     * @param buf NTP数据
     * @param offset 偏移量
     */
    public NTPTimeStamp(byte[] buf, int offset)
    {
	this();
	int i;

	// Big-endian read of four bytes each, so buf needs eight bytes from offset; & 0xFF stops a
	// negative byte from sign-extending over the bits already shifted in.
	for (i = 0; i < 4; i++)
	{
	    Seconds <<= 8;
	    Seconds |= buf[offset + i] & 0xFF;
	}

	for (i = 4; i < 8; i++)
	{
	    Fraction <<= 8;
	    Fraction |= buf[offset + i] & 0xFF;
	}
    }

    /**
     * 生成当前系统时间的时间戳
     */
    public void now()
    {
	double time = ((double)System.currentTimeMillis()) / 1000.0 + 2208988800.0;

	Seconds = (int)((long)Math.floor(time) & 0x00000000FFFFFFFFL);
	Fraction = (int)((time - Math.floor(time)) * (double)(1 << 24)) << 8;
    }

    /**
     * 利用时间戳并返回本地时间值
     * @return 本地时间
     */
    public double toDouble()
    {
	// 秒数按无符号32位整数处理
	return ((Seconds & 0x00000000FFFFFFFFL) + ((Fraction >>> 8) / (double)(1 << 24)));
    }

    /**
     * 取得NTP时戳的Java时间，并使用SUN定义的毫秒标识
     * @return Java时间
     */
    public long toMillis()
    {
	// Math.floor drops any sub-millisecond remainder.
	return ((long)Math.floor(( toDouble() - 2208988800.0 ) * 1000.0));
    }

    /**
     * Convert the time to a byte array at the given offset
     * @param buf 存放生成数据的数组
     * @param offset 偏移量
     * @return 偏移后的新偏移量
     */
    public int toBytes(byte[] buf, int offset)
    {
	// Big-endian write, the inverse of the byte-array constructor; the caller must leave eight
	// bytes free at offset.
	buf[offset + 0] = (byte)(Seconds >>> 24 & 0xFF);
	buf[offset + 1] = (byte)(Seconds >>> 16 & 0xFF);
	buf[offset + 2] = (byte)(Seconds >>> 8 & 0xFF);
	buf[offset + 3] = (byte)(Seconds & 0xFF);
	buf[offset + 4] = (byte)(Fraction >>> 24 & 0xFF);
	buf[offset + 5] = (byte)(Fraction >>> 16 & 0xFF);
	buf[offset + 6] = (byte)(Fraction >>> 8 & 0xFF);
	buf[offset + 7] = (byte)(Fraction & 0xFF);

	return (offset + 8);
    }

    /**
     * 调试用
     * @return 对象信息字符串
     */
    public String toString()
    {
	StringBuffer str = new StringBuffer();
	str.append(Seconds);
	str.append(", ");
	str.append(Fraction);
	str.append(", ");
	str.append(toDouble());
	return (str.toString());
    }
}
