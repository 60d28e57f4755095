package com.solviren;

/**
 * Planar distance factors for short distances.
 */
public class DistanceApproximation
{
	/**
	 * Miles in one degree of longitude at the given latitude: the miles of one degree of
	 * latitude (as LatLngCollection uses) shrunk by the cosine of the latitude.
	 */
	public double getMilesPerLngDeg(double dLat)
	{
		return 69.17097473144531 * Math.cos(Math.toRadians(dLat));
	}
}
