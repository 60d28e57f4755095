package com.solviren;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Stand-in data of the map server that Exec talks to (see StandInMapServer): the street segments
 * of gazetteer.txt, with geocoding, reverse geocoding and search over them.
 */
class StandInGazetteer
{
	/** miles in a degree of latitude, as LatLngCollection uses */
	static final double MILES_PER_LAT_DEG = 69.17097473144531;
	/** the name under which the server reports its data */
	static final String COVERAGE = "gazetteer";
	/** a reverse geocode farther than this from every street finds nothing */
	static final double MAX_REVERSE_MILES = 10.0;

	/** One street segment: its address range runs from (ll1) to (ll2). */
	static class Segment
	{
		long m_lId;
		String m_strCountry, m_strState, m_strCounty, m_strCity, m_strPostal, m_strStreet;
		int m_nFrom, m_nTo;
		LatLng m_ll1, m_ll2;

		LatLng at(double t)
		{
			return new LatLng(m_ll1.getLatitude() + t * (m_ll2.getLatitude() - m_ll1.getLatitude()),
				m_ll1.getLongitude() + t * (m_ll2.getLongitude() - m_ll1.getLongitude()));
		}

		/** The fraction along the segment of its point nearest to ll, on a plane around ll. */
		double nearest(LatLng ll)
		{
			double dMilesPerLng = new DistanceApproximation().getMilesPerLngDeg(ll.getLatitude());
			double ax = (m_ll2.getLongitude() - m_ll1.getLongitude()) * dMilesPerLng;
			double ay = (m_ll2.getLatitude() - m_ll1.getLatitude()) * MILES_PER_LAT_DEG;
			double px = (ll.getLongitude() - m_ll1.getLongitude()) * dMilesPerLng;
			double py = (ll.getLatitude() - m_ll1.getLatitude()) * MILES_PER_LAT_DEG;
			double dLen2 = ax * ax + ay * ay;
			return dLen2 == 0 ? 0 : Math.max(0, Math.min(1, (ax * px + ay * py) / dLen2));
		}

		/** The house number at fraction t. */
		int number(double t)
		{
			return (int) Math.round(m_nFrom + t * (m_nTo - m_nFrom));
		}

		GeoAddress toAddress(String strStreet, LatLng ll, String strResultCode)
		{
			GeoAddress ga = new GeoAddress();
			ga.setCountry(m_strCountry);
			ga.setState(m_strState);
			ga.setCounty(m_strCounty);
			ga.setCity(m_strCity);
			ga.setPostalCode(m_strPostal);
			ga.setStreet(strStreet);
			ga.setLatLng(ll);
			ga.setResultCode(strResultCode);
			ga.setGEFID(m_lId);
			return ga;
		}

		LineFeature toFeature(LatLng llClosest)
		{
			LineFeature lf = new LineFeature();
			lf.m_lGEFID = m_lId;
			lf.setClosestLatLng(llClosest);
			lf.getLatLngs().add(m_ll1);
			lf.getLatLngs().add(m_ll2);
			lf.setLeftPostalCode(m_strPostal);
			lf.setRightPostalCode(m_strPostal);
			lf.setLeftAddressLo(Integer.toString(m_nFrom));
			lf.setRightAddressLo(Integer.toString(m_nFrom));
			lf.setLeftAddressHi(Integer.toString(m_nTo));
			lf.setRightAddressHi(Integer.toString(m_nTo));
			return lf;
		}
	}

	Vector m_segments = new Vector();

	StandInGazetteer() throws IOException
	{
		BufferedReader in = new BufferedReader(new InputStreamReader(
			StandInGazetteer.class.getResourceAsStream("gazetteer.txt"), "US-ASCII"));
		String strLine;
		while ((strLine = in.readLine()) != null)
		{
			if (strLine.trim().length() == 0 || strLine.startsWith("#"))
				continue;
			String[] f = strLine.split("\\|");
			Segment s = new Segment();
			s.m_lId = Long.parseLong(f[0]);
			s.m_strCountry = f[1];
			s.m_strState = f[2];
			s.m_strCounty = f[3];
			s.m_strCity = f[4];
			s.m_strPostal = f[5];
			s.m_strStreet = f[6];
			s.m_nFrom = Integer.parseInt(f[7]);
			s.m_nTo = Integer.parseInt(f[8]);
			s.m_ll1 = new LatLng(Double.parseDouble(f[9]), Double.parseDouble(f[10]));
			s.m_ll2 = new LatLng(Double.parseDouble(f[11]), Double.parseDouble(f[12]));
			m_segments.add(s);
		}
		in.close();
	}

	/** Upper case, punctuation to blanks, single blanks. */
	static String norm(String str)
	{
		return str == null ? "" : str.toUpperCase().replaceAll("[.,#]", " ").trim().replaceAll("\\s+", " ");
	}

	static boolean given(String str)
	{
		return norm(str).length() > 0;
	}

	/**
	 * Geocodes an address: to the interpolated house number on its street (L1), to the middle of
	 * its street when the number is out of range or missing (B3), else to the middle of its city
	 * (A5) or postal code (Z1). The result code is the match type, then the quality of the street,
	 * of the city and of the postal code: A exact, B good, X not matched.
	 */
	Vector geocode(Address a)
	{
		String strStreet = norm(a.getStreet());
		int nSpace = strStreet.indexOf(' ');
		int nNumber = -1;
		String strName = strStreet;
		if (nSpace > 0 && strStreet.substring(0, nSpace).matches("\\d+"))
		{
			nNumber = Integer.parseInt(strStreet.substring(0, nSpace));
			strName = strStreet.substring(nSpace + 1);
		}
		Vector area = new Vector(), exact = new Vector(), street = new Vector(), city = new Vector(), postal = new Vector();
		for (int i = 0; i < m_segments.size(); i++)
		{
			Segment s = (Segment) m_segments.get(i);
			if (given(a.getCountry()) && !norm(a.getCountry()).equals(s.m_strCountry)
				|| given(a.getState()) && !norm(a.getState()).equals(s.m_strState))
				continue;
			boolean bCity = norm(a.getCity()).equals(s.m_strCity);
			boolean bPostal = norm(a.getPostalCode()).equals(s.m_strPostal);
			if (bCity)
				city.add(s);
			if (bPostal)
				postal.add(s);
			if (!bCity && !bPostal && (given(a.getCity()) || given(a.getPostalCode())))
				continue;
			if (strName.length() > 0 && (strName + " ").startsWith(s.m_strStreet + " "))
			{
				street.add(s);
				if (nNumber >= Math.min(s.m_nFrom, s.m_nTo) && nNumber <= Math.max(s.m_nFrom, s.m_nTo))
					exact.add(s);
			}
		}
		Vector result = new Vector();
		if (exact.size() > 0 || street.size() > 0)
		{
			boolean bExact = exact.size() > 0;
			Segment s = (Segment) (bExact ? exact : street).get(0);
			double t = bExact && s.m_nTo != s.m_nFrom ? (double) (nNumber - s.m_nFrom) / (s.m_nTo - s.m_nFrom) : 0.5;
			String strCode = (bExact ? "L1A" : "B3B") + quality(city) + quality(postal);
			result.add(s.toAddress(bExact ? nNumber + " " + s.m_strStreet : s.m_strStreet, s.at(t), strCode));
		}
		else if (city.size() > 0 || postal.size() > 0)
		{
			boolean bCity = city.size() > 0;
			Vector in = bCity ? city : postal;
			double dLat = 0, dLng = 0;
			for (int i = 0; i < in.size(); i++)
			{
				LatLng ll = ((Segment) in.get(i)).at(0.5);
				dLat += ll.getLatitude() / in.size();
				dLng += ll.getLongitude() / in.size();
			}
			GeoAddress ga = ((Segment) in.get(0)).toAddress("", new LatLng(dLat, dLng),
				(bCity ? "A5X" : "Z1X") + quality(city) + quality(postal));
			ga.setGEFID(0);
			if (!bCity)
				ga.setCity("");
			ga.setPostalCode(postal.size() > 0 ? ((Segment) postal.get(0)).m_strPostal : "");
			result.add(ga);
		}
		return result;
	}

	private static String quality(Vector matched)
	{
		return matched.size() > 0 ? "A" : "X";
	}

	/** The nearest street point to ll with its interpolated house number, or null if none is near. */
	GeoAddress reverseGeocode(LatLng ll) throws Exception
	{
		Segment best = null;
		double dBest = MAX_REVERSE_MILES, tBest = 0;
		for (int i = 0; i < m_segments.size(); i++)
		{
			Segment s = (Segment) m_segments.get(i);
			double t = s.nearest(ll);
			double d = ll.arcDistance(s.at(t));
			if (d <= dBest)
			{
				best = s;
				dBest = d;
				tBest = t;
			}
		}
		return best == null ? null : best.toAddress(best.number(tBest) + " " + best.m_strStreet, best.at(tBest), "L1AAA");
	}

	/** The segments within the radius (miles) of the center, nearest first. */
	Vector searchRadius(LatLng llCenter, double dRadius, int nMax) throws Exception
	{
		Vector found = new Vector();
		Vector distances = new Vector();
		for (int i = 0; i < m_segments.size(); i++)
		{
			Segment s = (Segment) m_segments.get(i);
			LatLng ll = s.at(s.nearest(llCenter));
			double d = llCenter.arcDistance(ll);
			if (d > dRadius)
				continue;
			int n = 0;
			while (n < distances.size() && ((Double) distances.get(n)).doubleValue() <= d)
				n++;
			distances.add(n, Double.valueOf(d));
			found.add(n, s.toFeature(ll));
		}
		found.setSize(Math.min(found.size(), nMax));
		return found;
	}

	/** The segments that cross the rectangle, each with the middle of its part inside. */
	Vector searchRect(LatLng llUL, LatLng llLR, int nMax)
	{
		double[] min = { Math.min(llUL.getLongitude(), llLR.getLongitude()), Math.min(llUL.getLatitude(), llLR.getLatitude()) };
		double[] max = { Math.max(llUL.getLongitude(), llLR.getLongitude()), Math.max(llUL.getLatitude(), llLR.getLatitude()) };
		Vector found = new Vector();
		for (int i = 0; i < m_segments.size() && found.size() < nMax; i++)
		{
			Segment s = (Segment) m_segments.get(i);
			double[] p0 = { s.m_ll1.getLongitude(), s.m_ll1.getLatitude() };
			double[] d = { s.m_ll2.getLongitude() - p0[0], s.m_ll2.getLatitude() - p0[1] };
			double t0 = 0, t1 = 1;
			for (int k = 0; k < 2 && t0 <= t1; k++)
			{
				if (d[k] == 0)
				{
					if (p0[k] < min[k] || p0[k] > max[k])
						t0 = 2;
					continue;
				}
				double ta = (min[k] - p0[k]) / d[k], tb = (max[k] - p0[k]) / d[k];
				t0 = Math.max(t0, Math.min(ta, tb));
				t1 = Math.min(t1, Math.max(ta, tb));
			}
			if (t0 <= t1)
				found.add(s.toFeature(s.at((t0 + t1) / 2)));
		}
		return found;
	}
}
