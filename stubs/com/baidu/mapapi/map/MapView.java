// Stand-in for the map SDK's map view (not served by any registry). The real one is a renderer
// with its tile servers; this one draws no map. It keeps the centre, the zoom and the layers, and
// turns touches into the SDK's callbacks.
//
// Projection: the map's centre lies at the view's centre; at zoom z one degree spans
// 256 * 2^z / 360 pixels on both axes, north up. A point (lat, lon) is thus at
// x = width / 2 + (lon - centreLon) * ppd, y = height / 2 - (lat - centreLat) * ppd.
//
// A tap (touch down and up within the touch slop) goes to the top-most marker item within
// ItemizedOverlay.HIT_RADIUS pixels (its onTap(index)); else, near the location fix, to
// MyLocationOverlay.dispatchTap(); else every marker layer is offered the point under the tap,
// and when none takes it the touch listener's onMapClick gets it. A drag past the slop pans the
// map with the finger and then calls onMapMoveFinish.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	GeoPoint center = new GeoPoint(0, 0);
	float zoom = 12;
	MKMapStatusChangeListener statusListener;
	private MKMapViewListener viewListener;
	private MKMapTouchListener touchListener;
	private PopupOverlay popup;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public float getZoomLevel() {
		return zoom;
	}

	public void refresh() {
		requestLayout();
	}

	/**
	 * Empty here, unlike the SDK's MapView, which pauses its map rendering when the host activity
	 * pauses.
	 */
	public void onPause() {
	}

	/**
	 * Empty here, unlike the SDK's MapView, which resumes the rendering that onPause stopped.
	 */
	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
		removeAllViews();
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		viewListener = listener;
	}

	public void regMapTouchListner(MKMapTouchListener listener) {
		touchListener = listener;
	}

	public void regMapStatusChangeListener(MKMapStatusChangeListener listener) {
		statusListener = listener;
	}

	/**
	 * The flag is ignored here, unlike the SDK's MapView, which shows or hides its live traffic
	 * layer.
	 */
	public void setTraffic(boolean on) {
	}

	/**
	 * Ignored here; the SDK's MapView shows or hides its own zoom buttons.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	/**
	 * Ignored here; the SDK's MapView shows or hides its scale bar.
	 */
	public void showScaleControl(boolean show) {
	}

	static double pixelsPerDegree(float zoom) {
		return 256 * Math.pow(2, zoom) / 360;
	}

	Point toPixels(GeoPoint p) {
		double ppd = pixelsPerDegree(zoom);
		return new Point(
				(int) Math.round(getWidth() / 2.0 + (p.getLongitudeE6() - center.getLongitudeE6()) / 1e6 * ppd),
				(int) Math.round(getHeight() / 2.0 - (p.getLatitudeE6() - center.getLatitudeE6()) / 1e6 * ppd));
	}

	GeoPoint fromPixels(float x, float y) {
		double ppd = pixelsPerDegree(zoom);
		return new GeoPoint(
				center.getLatitudeE6() + (int) Math.round((getHeight() / 2.0 - y) / ppd * 1e6),
				center.getLongitudeE6() + (int) Math.round((x - getWidth() / 2.0) / ppd * 1e6));
	}

	/** Whether a tap at (x, y) hits the point: within ItemizedOverlay.HIT_RADIUS pixels of it. */
	boolean isNear(GeoPoint p, float x, float y) {
		Point at = toPixels(p);
		return Math.hypot(at.x - x, at.y - y) <= ItemizedOverlay.HIT_RADIUS;
	}

	void show(PopupOverlay pop) {
		if (popup != null) {
			popup.hidePop();
		}
		popup = pop;
		addView(pop.view, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	void hide(PopupOverlay pop) {
		removeView(pop.view);
		if (popup == pop) {
			popup = null;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (popup != null) {
			// The pop's bottom centre stands yOffset pixels above its point.
			Point p = toPixels(popup.point);
			int w = popup.view.getMeasuredWidth(), h = popup.view.getMeasuredHeight();
			popup.view.layout(p.x - w / 2, p.y - popup.yOffset - h, p.x - w / 2 + w, p.y - popup.yOffset);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				dragging = true;
			}
			if (dragging) {
				// the point that the drag brings to the view's centre
				center = fromPixels(getWidth() / 2f - (x - lastX), getHeight() / 2f - (y - lastY));
				lastX = x;
				lastY = y;
				requestLayout();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				if (viewListener != null) {
					viewListener.onMapMoveFinish();
				}
			} else {
				tap(x, y);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void tap(float x, float y) {
		List<Overlay> layers = new ArrayList<Overlay>(overlays);
		for (int i = layers.size() - 1; i >= 0; i--) {
			if (layers.get(i) instanceof ItemizedOverlay) {
				ItemizedOverlay layer = (ItemizedOverlay) layers.get(i);
				int index = layer.itemAt(this, x, y);
				if (index >= 0) {
					layer.onTap(index);
					return;
				}
			}
		}
		for (Overlay layer : layers) {
			if (layer instanceof MyLocationOverlay) {
				MyLocationOverlay location = (MyLocationOverlay) layer;
				GeoPoint fix = location.fix();
				if (fix != null && isNear(fix, x, y) && location.dispatchTap()) {
					return;
				}
			}
		}
		GeoPoint point = fromPixels(x, y);
		for (Overlay layer : layers) {
			if (layer instanceof ItemizedOverlay && ((ItemizedOverlay) layer).onTap(point, this)) {
				return;
			}
		}
		if (touchListener != null) {
			touchListener.onMapClick(point);
		}
	}
}
