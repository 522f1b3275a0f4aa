// Stand-in for the location SDK's client (not served by any registry; the SDK stands for the
// device's positioning). It hands on to Android's own location service: start() asks the
// LocationManager for updates from GPS (or the network provider without GPS) every scan span on
// the main looper and gives each fix to the registered listeners; stop() ends them.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private final LocationListener relay = fix -> {
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(new BDLocation(fix));
		}
	};

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	private String provider() {
		return option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
	}

	public void start() {
		manager.requestLocationUpdates(provider(), option.scanSpan, 0, relay, Looper.getMainLooper());
	}

	public void stop() {
		manager.removeUpdates(relay);
	}

	public BDLocation getLastKnownLocation() {
		Location fix = manager.getLastKnownLocation(provider());
		return fix == null ? null : new BDLocation(fix);
	}
}
