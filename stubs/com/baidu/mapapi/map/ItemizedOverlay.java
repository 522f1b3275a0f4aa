// Stand-in for the map SDK's marker layer (not served by any registry). It keeps its items; the
// map view gives a tap near an item to onTap(index), and offers other taps to onTap(point, map).
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay extends Overlay {
	/** How far from an item's point, in pixels, a tap still hits the item. */
	static final int HIT_RADIUS = 24;

	private final List<OverlayItem> items = new ArrayList<OverlayItem>();

	/**
	 * Both arguments are ignored here, whereas the SDK draws items that set no marker of their own
	 * with the default marker.
	 */
	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
	}

	public void addItem(OverlayItem item) {
		items.add(item);
	}

	/** The top-most item whose point lies within HIT_RADIUS of (x, y), or -1. */
	int itemAt(MapView mapView, float x, float y) {
		for (int i = items.size() - 1; i >= 0; i--) {
			if (mapView.isNear(items.get(i).getPoint(), x, y)) {
				return i;
			}
		}
		return -1;
	}

	protected boolean onTap(int index) {
		return true;
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
