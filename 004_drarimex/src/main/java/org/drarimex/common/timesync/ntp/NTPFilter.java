/*
 * Collects SNTP replies with their local arrival times and, when process runs, reduces their clock
 * offsets to one estimate. addSample drops any reply whose round-trip delay is negative. process
 * skips the first kept sample, averages the rest, drops outliers, and averages again. The two
 * results stay in fields that getOffset and getDispersion return, both in seconds and both 0.0
 * until process succeeds.
 */
package org.drarimex.common.timesync.ntp;

import java.util.Vector;

import org.drarimex.common.timesync.TimeSyncException;

/**
 * 简单的NTP数据过滤器
 */
public class NTPFilter
{
    /**
     * Parallel lists: element i of ntpMsgs arrived at element i of destTimes, and addSample
     * appends to both together to keep them aligned.
     */
    private Vector		ntpMsgs = new Vector();
    private Vector		destTimes = new Vector();
    private double		offsetResult;
    private double		dispersionResult;

    /**
     * 默认构造器
     */
    public NTPFilter()
    {
    }

    /**
     * 增加一个NTP数据采样点
     * @param msg		NTP消息
     * @param destTime	本地接收时间
     */
    public void addSample(SNTPMsg msg, NTPTimeStamp destTime)
    {
	if (msg.getDelay(destTime) < 0.0)
	{
	    // 忽略当前出错数据
	    return;
	}

	ntpMsgs.addElement(msg);
	destTimes.addElement(destTime);
    }

    /**
     * 处理采样数据
     * @throw TimeSyncException
     */
    public void process()
	throws TimeSyncException
    {
        int n = ntpMsgs.size();

        // At least two kept samples are needed because the first is skipped, which leaves at least
        // one for the mean.
        if (n < 2)
        {
            // 采样数据不够
            throw new TimeSyncException("Filter contains too few messages to process.");
        }

        // 提取采样点列表（跳过第一个采样点）
        double offset[] = new double[n - 1];
        int count = offset.length;
        double avgOffset = 0.0;

        for (int i = 0; i < count; i++)
        {
            offset[i] = ((SNTPMsg)ntpMsgs.elementAt(i + 1)).getOffset((NTPTimeStamp)destTimes.elementAt(i + 1));
            avgOffset += offset[i];
        }

        // 计算偏移量平均值
        avgOffset /= count;

        // 计算偏移量标准差
        double stdDev = 0.0;

        for (int i = 0; i < count; i++)
        {
            double temp = offset[i] - avgOffset;;
            stdDev += temp * temp;
        }

        // Population standard deviation, dividing by count rather than count - 1.
        stdDev = Math.sqrt(stdDev / count);

        // 删除偏移量列表中的错误点
        for (int i = 0; i < count; i++)
        {
            double temp = offset[i] - avgOffset;;

            // A point is dropped when its squared deviation exceeds three variances, which is more
            // than about 1.73 standard deviations from the mean. Squared deviations average to the
            // variance, so fewer than a third of the points can fail and count stays above zero.
            // Example: offsets 0, 0, 0, 0, 1 give mean 0.2 and variance 0.16; 0.64 > 0.48, so the
            // 1 is dropped.
            if (temp * temp > 3.0 * stdDev * stdDev)
            {
            	// The freed slot takes the last live value, and i steps back so that value is
            	// tested too; the test still uses the mean and deviation of the full set.
            	offset[i] = offset[count - 1];
            	count--;
                i--;
            }
        }

        // 重新计算偏移量平均值
        avgOffset = 0.0;
        double dispersion = 0.0;

        for (int i = 0; i < count; i++)
        {
            avgOffset += offset[i];
        }

        // Mean and deviation are recomputed over the survivors only; in the example above both
        // become 0.
        avgOffset /= count;

        // 重新计算偏移量标准差
        stdDev = 0.0;

        for (int i = 0; i < count; i++)
        {
            double temp = offset[i] - avgOffset;
            stdDev += temp * temp;
        }

        stdDev = Math.sqrt(stdDev / count);

	offsetResult = avgOffset;
	dispersionResult = stdDev;
    }

    /**
     * 返回当前采样数据的过滤结果
     * @return 偏移量的估值
     */
    public double getOffset()
    {
	return (offsetResult);
    }

    /**
     * 返回当前采样数据的过滤结果
     * @return 偏移量估值的标准差
     */
    public double getDispersion()
    {
	return (dispersionResult);
    }
}
