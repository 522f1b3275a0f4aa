// Stand-in for the map SDK's location layer (not served by any registry). It keeps a copy of the
// location data it is given and its mode; in FOLLOWING and COMPASS it centres the map on each new
// fix. The stand-in map draws no compass and no tilt.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyLocationOverlay extends Overlay {
	public enum LocationMode {
		NORMAL, FOLLOWING, COMPASS
	}

	private final MapView mapView;
	private LocationData data;
	private LocationMode mode = LocationMode.NORMAL;

	public MyLocationOverlay(MapView mapView) {
		this.mapView = mapView;
	}

	public void setData(LocationData given) {
		data = new LocationData();
		data.latitude = given.latitude;
		data.longitude = given.longitude;
		data.accuracy = given.accuracy;
		data.direction = given.direction;
		if (mode != LocationMode.NORMAL) {
			mapView.getController().animateTo(fix());
		}
	}

	public LocationData getMyLocation() {
		return data;
	}

	/** The fix as a map point, or null before any data. */
	GeoPoint fix() {
		return data == null ? null
				: new GeoPoint((int) (data.latitude * 1e6), (int) (data.longitude * 1e6));
	}

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	public void setMarker(Drawable marker) {
	}

	public void enableCompass() {
	}

	protected boolean dispatchTap() {
		return false;
	}
}
