// Stand-in for the map SDK's map controller (not served by any registry): it moves the centre and
// sets the zoom (3 to 19) of its MapView, and reports each zoom it sets to the map's state
// listener. The stand-in map has no tilt and no compass, and does not animate.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	static final int MIN_ZOOM = 3;
	static final int MAX_ZOOM = 19;

	private final MapView map;

	MapController(MapView map) {
		this.map = map;
	}

	public void setCenter(GeoPoint point) {
		map.center = point;
		map.requestLayout();
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setZoom(float zoom) {
		map.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
		map.requestLayout();
		if (map.statusListener != null) {
			MKMapStatus status = new MKMapStatus();
			status.zoom = map.zoom;
			map.statusListener.onMapStatusChange(status);
		}
	}

	/** Sets the largest zoom at which the spans fit the view. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int zoom = MAX_ZOOM;
		while (zoom > MIN_ZOOM && (latSpanE6 / 1e6 * MapView.pixelsPerDegree(zoom) > map.getHeight()
				|| lonSpanE6 / 1e6 * MapView.pixelsPerDegree(zoom) > map.getWidth())) {
			zoom--;
		}
		setZoom(zoom);
	}

	public void setOverlooking(int degrees) {
	}

	public void setCompassMargin(int x, int y) {
	}
}
