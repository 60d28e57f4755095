/*
 * A java.sql.Date holding the current system time shifted by an offset in milliseconds, which is
 * rounded to whole milliseconds.
 */
package org.drarimex.common.timesync.ntp;

import java.sql.Date;

/**
 * 基于NTP偏移修正的日期类型对象
 *
 */
public class NTPDate
    extends Date
{
    /**
     * 利用给定的偏移量构建新的时间对象
     * @param offset	偏移量，单位为ms。
     */
    public NTPDate(double offset)
    {
	super(System.currentTimeMillis() + Math.round(offset));
    }
}
