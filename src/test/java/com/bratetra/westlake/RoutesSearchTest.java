/*
 * Checks routes, the search box, suggestions, zoom, locate mode and fixes. A route runs from the
 * last fix to the selection, which select sets by adding a ticket point. Route and search answers
 * are posted to the main looper, so every click is followed by idle before the overlay, summary or
 * toast is read.
 */
package com.bratetra.westlake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Routes, the search box, suggestions, zoom, locate mode and location fixes. */
public class RoutesSearchTest extends ScreenTestBase {

	void select(double lat, double lon) {
		screen.add_ticket_point("add_ticket_point:" + lat + "," + lon + ";目的地;说明;T9");
	}

	String summary() {
		return screen.routeText.getText().toString();
	}

	@Test
	public void routesRunFromTheFixToTheSelectionAndCancelRemovesThem() {
		open("2&loadTicketMap");
		select(30.2418, 120.1013);
		screen.car_Btn.performClick();
		idle();
		// No fix has arrived yet, so the route cannot start.
		assertEquals("对不起，无法获取您所在位置信息", ShadowToast.getTextOfLatestToast());

		fix(30.2589, 120.1531);
		screen.car_Btn.performClick();
		idle();
		assertTrue(screen.overlay instanceof RouteOverlay && screen.mMapView.getOverlays().contains(screen.overlay));
		assertEquals(View.VISIBLE, screen.routeCache.getVisibility());
		// By car the roughly 5 km take 7 minutes, while the bus below takes 15.
		assertTrue(summary(), summary().matches("全程5\\.\\d+公里，约7分钟"));
		screen.bus_Btn.performClick();
		idle();
		assertTrue(screen.overlay instanceof TransitOverlay);
		// What remains is the ticket layer and the transit layer above the location layer, because
		// the car route layer was replaced.
		assertEquals(2, screen.mMapView.getOverlays().size() - 1 /* location layer */);
		assertTrue(summary(), summary().matches("全程5\\.\\d+公里，约15分钟"));

		screen.cancelRoute_Btn.performClick();
		assertEquals(View.INVISIBLE, screen.routeCache.getVisibility());
		// Cancel leaves only the location and ticket layers.
		assertEquals(2, screen.mMapView.getOverlays().size());
	}

	@Test
	public void summaryKeepsMetresUnderAKilometreAndHoursFromAnHour() {
		open("2");
		fix(30.2589, 120.1531);
		// 0.0029 degrees of latitude is about 320 m, so the summary stays in metres.
		select(30.2560, 120.1531);
		screen.walk_Btn.performClick();
		idle();
		assertTrue(summary(), summary().matches("全程3\\d\\d米，约3分钟"));
		// The same 5 km on foot pass the hour, so hours appear before minutes.
		select(30.2418, 120.1013);
		screen.walk_Btn.performClick();
		idle();
		assertTrue(summary(), summary().matches("全程5\\.\\d+公里，约1小时\\d分钟"));
	}

	@Test
	public void searchBoxFindsAnAnnotationOrPlacesAndItsButtonsClear() {
		open("1&downloadSenicArea");
		screen.add_general_annotation("add_general_annotation:b;30.2589,120.1531;断桥残雪;scenic.png;说明");
		// A term that is part of an annotation's title centres on it and selects it, so 断桥 finds
		// 断桥残雪.
		enter("断桥");
		assertEquals(30258900, center().getLatitudeE6());
		assertEquals("断桥残雪", screen.curName);

		// Without a matching annotation, a place search adds the poi layer and centres on its
		// result.
		enter("灵隐");
		assertTrue(screen.mMapView.getOverlays().contains(screen.poi));
		assertEquals(30241800, center().getLatitudeE6());
		enter("火星基地");
		assertEquals("对不起，无法找到您需要的地点", ShadowToast.getTextOfLatestToast());
		int toasts = ShadowToast.shownToastCount();
		// An empty term shows no toast at all.
		enter("");
		assertEquals(toasts, ShadowToast.shownToastCount());

		View clear = screen.findViewById(R.id.layout_clear_search_text);
		screen.searchText.setText("西");
		assertEquals(View.VISIBLE, clear.getVisibility());
		screen.clear_Btn.performClick();
		assertEquals(View.GONE, clear.getVisibility());
		screen.searchText.requestFocus();
		// search_Btn shows while the box has focus. Pressing it removes the poi layer and hides
		// the button.
		assertEquals(View.VISIBLE, screen.search_Btn.getVisibility());
		screen.search_Btn.performClick();
		assertFalse(screen.mMapView.getOverlays().contains(screen.poi));
		assertEquals(View.GONE, screen.search_Btn.getVisibility());

		InputMethodManager keyboard = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.showSoftInput(screen.searchText, 0);
		screen.hide_keyboard_view();
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}

	@Test
	public void suggestionsFillTheDropDown() {
		open("1");
		screen.search_poi("search_poi:西湖");
		idle();
		// Two suggestions come back, and item 1 is the second.
		assertEquals(2, screen.sugAdapter.getCount());
		assertEquals("西湖文化广场", screen.sugAdapter.getItem(1));
	}

	@Test
	public void zoomStepsStayWithinThreeToNineteenAndFollowTheMap() {
		open("1");
		// 13 steps down from 15 would reach 2 but stop at 3, and 17 steps up from 3 would reach 20
		// but stop at 19.
		for (int i = 0; i < 13; i++) {
			screen.smaller_Btn.performClick();
		}
		assertEquals(3f, screen.mMapView.getZoomLevel(), 0);
		for (int i = 0; i < 17; i++) {
			screen.larger_Btn.performClick();
		}
		assertEquals(19f, screen.mMapView.getZoomLevel(), 0);

		fix(30.2589, 120.1531);
		select(30.2418, 120.1013);
		screen.car_Btn.performClick();
		idle();
		// A route fits the map to its bounds below the cap, and the zoom buttons then step from
		// that level.
		float fitted = screen.mMapView.getZoomLevel();
		assertTrue(fitted < 19);
		screen.larger_Btn.performClick();
		assertEquals(fitted + 1, screen.mMapView.getZoomLevel(), 0);
	}

	/**
	 * Drawables from one resource share a constant state, so this tells which icon the button
	 * shows.
	 */
	boolean icon(int drawable) {
		return screen.func_Btn.getBackground().getConstantState()
				== screen.getResources().getDrawable(drawable).getConstantState();
	}

	@Test
	public void locateButtonCyclesFollowingCompassNormalAndADragEndsFollowing() {
		open("1");
		// The first click gives follow, so the centre moves to each fix. The second gives heading,
		// which still follows, and the third gives locate, which leaves the centre alone.
		screen.func_Btn.performClick();
		assertTrue(icon(R.drawable.follow));
		fix(30.2600, 120.1400);
		assertEquals(120140000, center().getLongitudeE6());
		screen.func_Btn.performClick();
		assertTrue(icon(R.drawable.heading));
		fix(30.2610, 120.1410);
		assertEquals(120141000, center().getLongitudeE6());
		screen.func_Btn.performClick();
		assertTrue(icon(R.drawable.locate));
		fix(30.2620, 120.1420);
		assertEquals(120141000, center().getLongitudeE6());

		screen.func_Btn.performClick();
		// A 60-pixel drag while following returns to locate, so the next fix no longer moves the
		// centre.
		drag(60, 0);
		assertTrue(icon(R.drawable.locate));
		fix(30.2630, 120.1430);
		assertNotEquals(120143000, center().getLongitudeE6());
	}

	@Test
	public void aFixUpdatesTheLocationLayerAndOneAtZeroIsIgnored() {
		open("1");
		fix(30.2600, 120.1400);
		assertEquals(30.26, screen.myLocationOverlay.getMyLocation().latitude, 1e-9);
		// The accuracy 12 set by fix must reach the layer. The later fix at 0,0 is ignored, so the
		// longitude stays 120.14.
		assertEquals(12f, screen.myLocationOverlay.getMyLocation().accuracy, 0);
		fix(0, 0);
		assertEquals(120.14, screen.myLocationOverlay.getMyLocation().longitude, 1e-9);
	}
}
