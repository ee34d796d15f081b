package com.solvemex.cardclientnew.util;

/**
 * Distance between two points given in degrees, as the text the branch screens show: "850m" below
 * one kilometre, "3.2km" from there on.
 */
public class MapDistance {

	private static final double EARTH_RADIUS = 6378137.0;

	private static MapDistance mInstance;

	public static synchronized MapDistance getInstance() {
		if (mInstance == null) {
			mInstance = new MapDistance();
		}
		return mInstance;
	}

	/**
	 * Flat approximation, good for points close to each other. Order: longitude and latitude of
	 * the first point, then of the second (as BranchActivity passes them).
	 */
	public String getShortDistance(double lon1, double lat1, double lon2, double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double dx = Math.toRadians(lon2 - lon1) * Math.cos((radLat1 + radLat2) / 2) * EARTH_RADIUS;
		double dy = (radLat2 - radLat1) * EARTH_RADIUS;
		return format(Math.sqrt(dx * dx + dy * dy));
	}

	/**
	 * Great-circle distance, right at any range. Order: latitude and longitude of the first
	 * point, then of the second (as ManagerListShopAdapter passes them).
	 */
	public String getLongDistance(Double lat1, Double lon1, double lat2, double lon2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = Math.sin((radLat2 - radLat1) / 2);
		double b = Math.sin(Math.toRadians(lon2 - lon1) / 2);
		double h = a * a + Math.cos(radLat1) * Math.cos(radLat2) * b * b;
		return format(2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h))));
	}

	private String format(double metres) {
		if (metres < 1000) {
			return Math.round(metres) + "m";
		}
		long tenths = Math.round(metres / 100);
		return (tenths / 10) + "." + (tenths % 10) + "km";
	}
}
