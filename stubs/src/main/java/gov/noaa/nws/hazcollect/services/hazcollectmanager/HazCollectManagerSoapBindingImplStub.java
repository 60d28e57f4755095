package gov.noaa.nws.hazcollect.services.hazcollectmanager;

import gov.noaa.nws.hazcollect.cap.CAPAlert;
import gov.noaa.nws.hazcollect.cap.CAPAlertInfo;
import gov.noaa.nws.hazcollect.cap1_1.CAPAlertArea;
import gov.noaa.nws.hazcollect.support.view.CogGeoFipsCodeImpl;
import gov.noaa.nws.hazcollect.support.view.ErrorMsgImpl;
import gov.noaa.nws.hazcollect.support.view.NWEMAuxDataImpl;
import gov.noaa.nws.hazcollect.support.view.NWEMMsgCategoryImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Stand-in for the HazCollect manager SOAP stub, which no registry serves, and for the HazCollect
 * server behind it, which cannot be had. It works in process: a posted NWEM is checked field by
 * field and each problem comes back as an ErrorMsgImpl (an empty Vector means accepted); the HCS
 * mode, the authorized COGs, the message categories and the county and zone codes come from
 * hazcollect.txt beside this class.
 */
public class HazCollectManagerSoapBindingImplStub
{
	private static final Logger log = Logger.getLogger("HazCollect");

	private static String mode;
	private static Vector cogs, categories, counties, zones;

	private String username;
	private String password;
	private int timeout;

	public void setUsername(String username) { this.username = username; }
	/**
	 * The password is stored but never checked here. A generated Axis SOAP stub instead sends the
	 * username and password with each call for HTTP authentication.
	 */
	public void setPassword(String password) { this.password = password; }
	/**
	 * The timeout is stored but never read, because nothing here goes over the network. A
	 * generated Axis SOAP stub applies it as the time limit of each SOAP call.
	 */
	public void setTimeout(int timeout) { this.timeout = timeout; }

	/** Reads hazcollect.txt once: lines "kind|field|field...", # starts a comment. */
	private static synchronized void load() throws RemoteException
	{
		if (mode != null)
			return;
		cogs = new Vector(); categories = new Vector(); counties = new Vector(); zones = new Vector();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
			HazCollectManagerSoapBindingImplStub.class.getResourceAsStream("hazcollect.txt"), "UTF-8")))
		{
			String line;
			while ((line = in.readLine()) != null)
			{
				if (line.trim().length() == 0 || line.startsWith("#"))
					continue;
				String[] f = line.split("\\|");
				if (f[0].equals("mode"))
					mode = f[1];
				else if (f[0].equals("cog"))
					cogs.add(f[1]);
				else if (f[0].equals("category"))
					categories.add(new NWEMMsgCategoryImpl(f[1], f[2], f[3]));
				else
				{
					CogGeoFipsCodeImpl code = new CogGeoFipsCodeImpl();
					code.setStateName(f[1]);
					code.setStateCd(f[2]);
					code.setStateFips(f[3]);
					if (f[0].equals("county"))
					{
						code.setGeoType("C");
						code.setCountyFipsCd(f[4]);
						code.setCountyName(f[5]);
						counties.add(code);
					}
					else
					{
						code.setGeoType("Z");
						code.setStateZone(f[4]);
						code.setZoneCd(f[4].substring(f[4].length() - 3));
						code.setZoneName(f[5]);
						zones.add(code);
					}
				}
			}
		}
		catch (IOException e)
		{
			throw new RemoteException("HazCollect data not readable", e);
		}
	}

	public String getHCSMode() throws RemoteException
	{
		load();
		return mode;
	}

	public boolean isCogAuthorized(String cogId) throws RemoteException
	{
		load();
		return cogs.contains(cogId);
	}

	/** The categories and the county and zone codes, with the plain lists drawn from them. */
	public NWEMAuxDataImpl getNWEMAuxData(String cogId) throws RemoteException
	{
		load();
		if (!cogs.contains(cogId))
			return null;
		NWEMAuxDataImpl aux = new NWEMAuxDataImpl();
		Vector events = new Vector(), descriptions = new Vector(), fips = new Vector(),
			zoneCodes = new Vector(), states = new Vector();
		for (int i = 0; i < categories.size(); i++)
		{
			NWEMMsgCategoryImpl c = (NWEMMsgCategoryImpl)categories.get(i);
			events.add(c.getEventName());
			descriptions.add(c.getEventDescription());
		}
		Vector all = new Vector(counties);
		all.addAll(zones);
		for (int i = 0; i < all.size(); i++)
		{
			CogGeoFipsCodeImpl g = (CogGeoFipsCodeImpl)all.get(i);
			if (g.getCountyFipsCd() != null)
				fips.add(g.getCountyFipsCd());
			else
				zoneCodes.add(g.getStateZone());
			if (!states.contains(g.getStateName()))
				states.add(g.getStateName());
		}
		aux.setNWEMMsgCategories(new Vector(categories));
		aux.setEvents(events);
		aux.setDescriptions(descriptions);
		aux.setCountyFipsObj(new Vector(counties));
		aux.setZoneFipsObj(new Vector(zones));
		aux.setFipsCodes(fips);
		aux.setCogGeoZoneCodes(zoneCodes);
		aux.setStates(states);
		aux.setCogGeoFipsCd((CogGeoFipsCodeImpl[])all.toArray(new CogGeoFipsCodeImpl[all.size()]));
		return aux;
	}

	/**
	 * Checks a NWEM and answers with its problems; an empty Vector means it was accepted and is
	 * logged as broadcast. The second argument (a time zone or COG id, as the caller sends it) is
	 * only logged.
	 */
	public Vector postNWEM(CAPAlert alert, String arg) throws RemoteException
	{
		load();
		Vector errors = new Vector();
		String cog = (username == null || username.indexOf('/') < 0) ? null : username.substring(0, username.indexOf('/'));
		if (cog == null || !cogs.contains(cog))
			errors.add(new ErrorMsgImpl("101", "COG " + cog + " is not authorized to send NWEMs"));
		if (alert == null)
		{
			errors.add(new ErrorMsgImpl("102", "No alert"));
			return errors;
		}
		require(errors, "103", alert.getIdentifier(), "identifier");
		require(errors, "104", alert.getSender(), "sender");
		require(errors, "105", alert.getSent(), "sent");
		require(errors, "106", alert.getStatus(), "status");
		require(errors, "107", alert.getMsgType(), "msgType");
		require(errors, "108", alert.getScope(), "scope");
		CAPAlertInfo[] infos = alert.getInfo();
		if (infos == null || infos.length == 0)
			errors.add(new ErrorMsgImpl("109", "The alert has no info block"));
		for (int i = 0; infos != null && i < infos.length; i++)
		{
			CAPAlertInfo info = infos[i];
			if (info == null)
			{
				errors.add(new ErrorMsgImpl("109", "Info block " + (i + 1) + " is empty"));
				continue;
			}
			require(errors, "110", info.getEvent(), "event");
			require(errors, "111", info.getUrgency(), "urgency");
			require(errors, "112", info.getSeverity(), "severity");
			require(errors, "113", info.getCertainty(), "certainty");
			String code = info.getEventCode() == null || info.getEventCode().length == 0 ? null : info.getEventCode()[0];
			if (code == null || !code.toLowerCase().startsWith("same=") || !isCategory(code.substring(5)))
				errors.add(new ErrorMsgImpl("114", "Unknown SAME event code: " + code));
			CAPAlertArea[] areas = info.getArea();
			boolean hasGeocode = false;
			for (int j = 0; areas != null && j < areas.length; j++)
				hasGeocode |= areas[j] != null && areas[j].getGeocode() != null && areas[j].getGeocode().length > 0;
			if (!hasGeocode)
				errors.add(new ErrorMsgImpl("115", "No county or zone code in info block " + (i + 1)));
		}
		if (errors.isEmpty())
			log.info("HazCollect stand-in: NWEM " + alert.getIdentifier() + " from " + username
				+ " accepted for broadcast (" + infos[0].getEvent() + ", " + arg + ")");
		else
			log.info("HazCollect stand-in: NWEM " + alert.getIdentifier() + " refused with " + errors.size() + " error(s)");
		return errors;
	}

	private static boolean isCategory(String code)
	{
		for (int i = 0; i < categories.size(); i++)
			if (((NWEMMsgCategoryImpl)categories.get(i)).getEventCode().equalsIgnoreCase(code))
				return true;
		return false;
	}

	private static void require(Vector errors, String id, String value, String name)
	{
		if (value == null || value.trim().length() == 0)
			errors.add(new ErrorMsgImpl(id, "Required field " + name + " is empty"));
	}
}
