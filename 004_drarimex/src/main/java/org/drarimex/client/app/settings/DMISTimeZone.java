/*
 * Pairs a time zone id with a display description. toString joins them for lists.
 */
package org.drarimex.client.app.settings;

public class DMISTimeZone
{
	private String mTimeZoneId = null;
	private String mTimeZoneDescription = null;
	
	public DMISTimeZone(String theTimeZoneId, String theDescription)
	{
		setTimeZoneId(theTimeZoneId);
                setTimeZoneDescription(theDescription);
	}
	
	public String getTimeZoneId()
        {
            return mTimeZoneId;
	}

        public void setTimeZoneId(String mTimeZoneId)
        {
            this.mTimeZoneId = mTimeZoneId;
	}

        public String getTimeZoneDescription()
        {
                return mTimeZoneDescription;
        }

        public void setTimeZoneDescription(String theDescription)
        {
            mTimeZoneDescription =theDescription;
	}

        public String toString()
        {
            // For example, ("EST", "Eastern Standard Time") gives "Eastern Standard Time (EST)".
            return getTimeZoneDescription() + " (" + getTimeZoneId() + ")";
	}
}
