// Stand-in for the Baidu location SDK's LocationClient: start() hands the registered listeners the
// device's position, posted to the main looper. The device's position is a setting of the stand-in:
// setDeviceLocation(lat, lng, city) sets it; otherwise the system property stub.location
// ("lat,lng" or "lat,lng,city", e.g. -Dstub.location=31.38,120.98,昆山市) gives it; otherwise it is
// a point in Shenzhen. One fix is given per start(); a client stopped before it arrives gives none.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static final double DEFAULT_LATITUDE = 22.543099;
	private static final double DEFAULT_LONGITUDE = 114.057868;
	private static final String DEFAULT_CITY = "深圳市";

	private static BDLocation deviceLocation;

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	/**
	 * Sets where the device is, for every client from now on.
	 */
	public static synchronized void setDeviceLocation(double latitude, double longitude, String city) {
		deviceLocation = new BDLocation(latitude, longitude, city);
	}

	/**
	 * Goes back to the position given by the stub.location property, or the default.
	 */
	public static synchronized void resetDeviceLocation() {
		deviceLocation = null;
	}

	static synchronized BDLocation getDeviceLocation() {
		if (deviceLocation != null) {
			return deviceLocation;
		}
		String setting = System.getProperty("stub.location");
		if (setting != null && setting.trim().length() > 0) {
			String[] parts = setting.split(",", 3);
			return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
					parts.length > 2 ? parts[2].trim() : null);
		}
		return new BDLocation(DEFAULT_LATITUDE, DEFAULT_LONGITUDE, DEFAULT_CITY);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public void start() {
		started = true;
		final BDLocation location = getDeviceLocation();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				List<BDLocationListener> copy;
				synchronized (listeners) {
					copy = new ArrayList<BDLocationListener>(listeners);
				}
				for (BDLocationListener listener : copy) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
