/*
 * Supplies a fixed list of time zone choices as DMISTimeZone objects. Many descriptions repeat
 * across ids: indexes 4, 5, 21 and 22 all read "Eastern Standard Time". The id that toString
 * appends is what tells such entries apart.
 */
package org.drarimex.client.app.settings;

public class DMISTimeZoneUtility
{
	public static DMISTimeZone[] getDMISTimeZones()
	{

		// The size must equal the highest index plus one (31 + 1 = 32). Adding an entry means
		// growing this number, or the assignment throws ArrayIndexOutOfBoundsException. A new
		// array is built on every call, so a caller changing its copy does not affect later
		// callers.
		DMISTimeZone[] dmisTimeZones = new DMISTimeZone[32];

		// Entries come out in array order, which is not sorted by id or description. Indexes 27
		// and 31, for example, sit apart from the other Pacific and Alaska entries.
		dmisTimeZones[0] = new DMISTimeZone("America/Puerto_Rico",
				"Atlantic Standard Time");
		dmisTimeZones[1] = new DMISTimeZone("America/Virgin",
				"Atlantic Standard Time");
		dmisTimeZones[2] = new DMISTimeZone("CST", "Central Standard Time");
		dmisTimeZones[3] = new DMISTimeZone("CST6CDT", "Central Standard Time");
		dmisTimeZones[4] = new DMISTimeZone("EST", "Eastern Standard Time");
		dmisTimeZones[5] = new DMISTimeZone("EST5EDT", "Eastern Standard Time");
		dmisTimeZones[6] = new DMISTimeZone("GMT", "Greenwich Mean Time");
		dmisTimeZones[7] = new DMISTimeZone("GMT0", "GMT+00:00");
		dmisTimeZones[8] = new DMISTimeZone("Greenwich", "Greenwich Mean Time");
		dmisTimeZones[9] = new DMISTimeZone("HST", "Hawaii Standard Time");
		dmisTimeZones[10] = new DMISTimeZone("MST", "Mountain Standard Time");
		dmisTimeZones[11] = new DMISTimeZone("MST7MDT", "Mountain Standard Time");
		dmisTimeZones[12] = new DMISTimeZone("Pacific/Guam",
				"Chamorro Standard Time");
		dmisTimeZones[13] = new DMISTimeZone("Pacific/Midway",
				"Samoa Standard Time");
		dmisTimeZones[14] = new DMISTimeZone("PST", "Pacific Standard Time");
		dmisTimeZones[15] = new DMISTimeZone("PST8PDT", "Pacific Standard Time");
		dmisTimeZones[16] = new DMISTimeZone("UCT",
				"Coordinated Universal Time");
		dmisTimeZones[17] = new DMISTimeZone("Universal",
				"Coordinated Universal Time");
		dmisTimeZones[18] = new DMISTimeZone("US/Alaska", "Alaska Standard Time");
		dmisTimeZones[19] = new DMISTimeZone("US/Arizona",
				"Mountain Standard Time");
		dmisTimeZones[20] = new DMISTimeZone("US/Central", "Central Standard Time");
		dmisTimeZones[21] = new DMISTimeZone("US/East-Indiana",
				"Eastern Standard Time");
		dmisTimeZones[22] = new DMISTimeZone("US/Eastern", "Eastern Standard Time");
		dmisTimeZones[23] = new DMISTimeZone("US/Hawaii", "Hawaii Standard Time");
		dmisTimeZones[24] = new DMISTimeZone("US/Indiana-Starke",
				"Central Standard Time");
		dmisTimeZones[25] = new DMISTimeZone("US/Mountain",
				"Mountain Standard Time");
		dmisTimeZones[26] = new DMISTimeZone("US/Pacific", "Pacific Standard Time");
		dmisTimeZones[27] = new DMISTimeZone("America/Los_Angeles",
				"Pacific Standard Time");
		dmisTimeZones[28] = new DMISTimeZone("US/Samoa", "Samoa Standard Time");
		dmisTimeZones[29] = new DMISTimeZone("UTC", "Coordinated Universal Time");
		dmisTimeZones[30] = new DMISTimeZone("Zulu", "Coordinated Universal Time");
		// Index 31 is the last slot, so every element of the array is non-null.
		dmisTimeZones[31] = new DMISTimeZone("America/Anchorage",
				"Alaska Daylight Time");

		return dmisTimeZones;
	}
}
