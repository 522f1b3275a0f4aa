// Stand-in for the map SDK's marker item (not served by any registry). The stand-in map draws no
// markers, so of an item only its point counts: taps are matched against it.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
	private final GeoPoint point;

	/**
	 * Title and snippet are dropped; the SDK's item keeps them.
	 */
	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public void setMarker(Drawable marker) {
	}

	public void setAnchor(float x, float y) {
	}
}
