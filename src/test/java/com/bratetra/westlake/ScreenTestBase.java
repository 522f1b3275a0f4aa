/*
 * Starts the screen as the host does and acts on it as a user and a device would. open builds the
 * host and then the screen, keeping controller and screen for the other helpers. Host messages are
 * read from the MGActivity log tag, and map points are turned into touches at the pixels the map
 * view draws them. Most helpers end with idle so posted work has run before a test asserts.
 */
package com.bratetra.westlake;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.z11.mobile.framework.MGActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the screen the way the host does, and acts on it as a user and a device would. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
	ActivityController<BaiduMapActivity> controller;
	BaiduMapActivity screen;

	/** Starts the host, then the screen with the create URI's TYPE and REQUEST ("1&downloadSenicArea"). */
	BaiduMapActivity open(String typeAndRequest) {
		Robolectric.buildActivity(MGActivity.class).setup();
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("baidumapservice://create_BaiduMap:0,60,480,800&" + typeAndRequest));
		controller = Robolectric.buildActivity(BaiduMapActivity.class, intent).setup();
		screen = controller.get();
		return screen;
	}

	static List<String> hostTexts() {
		List<String> texts = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MGActivity")) {
			texts.add(item.msg);
		}
		return texts;
	}

	static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	static GeoPoint point(double lat, double lon) {
		// Degrees are converted to E6 by truncating, not rounding.
		return new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6));
	}

	Overlay lastLayer() {
		List<Overlay> layers = screen.mMapView.getOverlays();
		return layers.get(layers.size() - 1);
	}

	/** Types text in the search box and presses the keyboard's search key. */
	void enter(String text) {
		screen.searchText.setText(text);
		screen.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
	}

	GeoPoint center() {
		return screen.mMapView.getMapCenter();
	}

	/** Where (lat, lon) is on the map view, by the projection of the map stand-in. */
	float[] pixel(double lat, double lon) {
		// The looper is drained first so a pending centre or zoom change is in place before
		// projecting.
		idle();
		MapView map = screen.mMapView;
		// A 256-pixel world doubles per zoom level: at 15 that is 256·32768/360, about 23302
		// pixels per degree. Latitude is subtracted because screen y grows downward.
		double ppd = 256 * Math.pow(2, map.getZoomLevel()) / 360;
		return new float[] { (float) (map.getWidth() / 2.0 + (lon - center().getLongitudeE6() / 1e6) * ppd),
				(float) (map.getHeight() / 2.0 - (lat - center().getLatitudeE6() / 1e6) * ppd) };
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Events go straight to the map view with no meta state.
		screen.mMapView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	void tap(double lat, double lon) {
		float[] p = pixel(lat, lon);
		touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
		touch(MotionEvent.ACTION_UP, p[0], p[1]);
		idle();
	}

	void drag(float dx, float dy) {
		// The drag starts at 100,100 in view pixels, and only dx and dy move it.
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy);
		touch(MotionEvent.ACTION_UP, 100 + dx, 100 + dy);
		idle();
	}

	boolean popShown() {
		return screen.mMapView.getChildCount() > 0;
	}

	void clickPop() {
		screen.mMapView.getChildAt(0).performClick();
		idle();
	}

	/** A GPS fix, as the device reports it a scan span (5 s) after the last. */
	static void fix(double lat, double lon) {
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		// Accuracy 12 is what RoutesSearchTest expects back on the location layer.
		location.setAccuracy(12);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// The fix reaches listeners registered on the manager, such as the relay
		// LocationClient.start requests.
		shadowOf(manager).simulateLocation(location);
		idle();
	}
}
