package org.drarimex.common.timesync.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

import org.drarimex.common.timesync.LowRes.LowResTimeSyncClient;

/**
 * TimeSync client for HTTP 1.0 date headers.
 */
public class HTTPTimeSyncClient
	extends LowResTimeSyncClient
{
	public long parseDateString(String date)
	{
		long utime;
		int day,hour,minute,second,month,year;
		StringTokenizer t;
		String mstring,ystring;
		final String[] monthnames={"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
		// Cumulative days before each month in a non-leap year, e.g. March starts after 59 days.
		final int[] monthdays={0,31,59,90,120,151,181,212,243,273,304,334};

		try	// NOTE: this is really ugly
		{
			try
			{
				// standard HTTP format: Fri, 11 Feb 2000 20:33:31 GMT
				t=new StringTokenizer(date," ,-:");
				t.nextElement();	// skip day of week
				day=Integer.parseInt((String) t.nextElement());
				mstring=(String) t.nextElement();
				year=Integer.parseInt((String) t.nextElement());
				if (year<100) year+=1900;
				hour=Integer.parseInt((String) t.nextElement());
				minute=Integer.parseInt((String) t.nextElement());
				second=Integer.parseInt((String) t.nextElement());

				// An unknown month leaves month at 12, so monthdays[12] throws and the method
				// returns 0.
				for (month=0;month<12;++month)
					if (mstring.equals(monthnames[month]))
						break;
			}
			catch (NumberFormatException e)	// thrown when the second token is a month name
			{
				// asctime format: Thu Jun 15 00:46:33 2000
				t=new StringTokenizer(date," ,-:");
				t.nextElement();	// skip day of week
				mstring=(String) t.nextElement();
				day=Integer.parseInt((String) t.nextElement());
				hour=Integer.parseInt((String) t.nextElement());
				minute=Integer.parseInt((String) t.nextElement());
				second=Integer.parseInt((String) t.nextElement());
				ystring=(String) t.nextElement();
				// A "GMT" before the year is optional.
				if (ystring.equals("GMT"))
					ystring=(String) t.nextElement();
				year=Integer.parseInt(ystring);
				if (year<100) year+=1900;

				for (month=0;month<12;++month)
					if (mstring.equals(monthnames[month]))
						break;
			}

			year-=1970;

			// (year+1)/4 counts leap days in earlier years, e.g. 2000: year=30, 30*365+7 = 10957
			// days.
			utime=year*365+(year+1)/4; // days of year in previous years
			utime*=86400;	// seconds of day, minute, hour
			// year%4==2 marks a leap year counted from 1970 (1972, 1976, ...). Feb 29 is added for
			// months after February.
			if ((month>1) && ((year%4)==2))
				utime+=86400; // and a leap day for good measure

			utime+=monthdays[month]*86400;	// find stardard days from months
			utime+=(day-1)*86400;

			utime+=hour*3600;
			utime+=minute*60;
			utime+=second;

			utime*=1000;	// convert to milliseconds so it can be used with java

			return(utime);
		}
		catch (RuntimeException e)
		{
			return(0);
		}
	}
	
	public long getRemoteTime() throws IOException
	{
		URL url=new URL("http://"+addr.getHostName()+"/");
		long t=0;

		URLConnection urlc=url.openConnection();
		try
		{
			// HEAD is used because only the headers are needed. If the HTTP class is unavailable,
			// the default method is kept.
			if (urlc instanceof HttpURLConnection)
				((HttpURLConnection) urlc).setRequestMethod("HEAD");
		}
		catch (NoClassDefFoundError e)
		{
		}

		// Disables caching so a cached response's Date header is not read.
		urlc.setUseCaches(false);
		urlc.connect();
		t=parseDateString(urlc.getHeaderField("date"));
		// A result of 0 always counts as a failed read.
		if (t==0)
		{
			throw new IOException();
		}

		return t;
	}
}
