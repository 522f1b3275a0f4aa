/*
 * Checks markers, their pops and the bottom bar. Markers are added through the add_* methods,
 * whose arguments are separated by semicolons. They are tapped at the pixels ScreenTestBase
 * computes, and tests then click the pop or read the last host text and the views' state. A pop
 * counts as shown while the map view has a child, and the pop is child 0.
 */
package com.bratetra.westlake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Markers, pops, the bottom bar and taps on the map. */
public class MarkersTest extends ScreenTestBase {
	// Near the default centre, apart on the screen: A above left, B below right, EMPTY far from both.
	static final double A_LAT = 30.2550, A_LON = 120.1290, B_LAT = 30.2520, B_LON = 120.1320;
	static final double EMPTY_LAT = 30.2500, EMPTY_LON = 120.1250;

	String lastText() {
		return hostTexts().get(hostTexts().size() - 1);
	}

	/**
	 * A pop without a detail must leave the number of host texts unchanged when clicked.
	 */
	void assertAPopClickSendsNothing() {
		int sent = hostTexts().size();
		clickPop();
		assertEquals(sent, hostTexts().size());
	}

	/**
	 * The fields are click mode, lat,lon, title, asset and description. Mode "a" gives a plain pop
	 * and "b" a clickable one that sends "click bubble:" with the title.
	 */
	void addScenic(String click, double lat, double lon, String title, String asset) {
		screen.add_general_annotation("add_general_annotation:" + click + ";" + lat + "," + lon + ";" + title + ";" + asset + ";说明");
	}

	@Test
	public void ticketPointOpensItsPopAndAClickEntersItsDetail() {
		open("2&addSingleTicketAnnotation");
		// The fields are lat,lon, title, second pop line and ticket id. The pop must be open right
		// after adding.
		screen.add_ticket_point("add_ticket_point:30.2418,120.1013;灵隐寺;门票45元;T1001");
		BaiduMapActivity.TicketAnnotation ticket = (BaiduMapActivity.TicketAnnotation) lastLayer();
		assertTrue(popShown());
		assertEquals("灵隐寺", ticket.popText1.getText().toString());
		assertEquals("门票45元", ticket.popText2.getText().toString());
		clickPop();
		assertEquals("enter ticket detail:T1001", lastText());
		// A ticket click also brings the host forward through its URI.
		assertEquals("hzwestlake://saasx", shadowOf(screen).getNextStartedActivity().getDataString());

		// The id "null" hides the more-info view, and clicking the pop then does nothing.
		screen.add_ticket_point("add_ticket_point:30.2316,120.1488;雷峰塔;门票40元;null");
		assertEquals(View.GONE, ((BaiduMapActivity.TicketAnnotation) lastLayer()).moreInfo.getVisibility());
		assertAPopClickSendsNothing();
	}

	@Test
	public void facilityPopEntersItsDetailOnlyWithDescriptionOne() {
		open("4&公厕");
		// The fields are kind, lat,lon, title, description and id. Only description "1" makes the
		// pop open the detail, so F8 with a text description sends nothing.
		screen.add_facility_point("add_facility_point:wc;30.2589,120.1531;公厕;1;F7");
		assertEquals(View.VISIBLE, screen.travelChoice.getVisibility());
		clickPop();
		assertEquals("enter facility detail:F7", lastText());

		screen.add_facility_point("add_facility_point:park;30.2455,120.1485;停车场;停车场说明;F8");
		assertAPopClickSendsNothing();
	}

	@Test
	public void navigationTargetIsCentredAndOpenWithTheTravelBar() {
		open("9&去雷峰塔");
		screen.add_navi_annotation("add_navi_annotation:30.2316,120.1488;雷峰塔");
		// The target is centred at its E6 point: 30.2316 gives 30231600.
		assertEquals(30231600, center().getLatitudeE6());
		assertEquals(120148800, center().getLongitudeE6());
		assertTrue(popShown());
		assertEquals("雷峰塔", screen.curName);
		assertEquals(View.VISIBLE, screen.travelChoice.getVisibility());
		// A second tap on the same marker must not close its pop.
		tap(30.2316, 120.1488);
		tap(30.2316, 120.1488);
		assertTrue(popShown());
	}

	@Test
	public void routeLineViewpointShowsDetailAndRouteAndReportsItsName() {
		open("7&addRouteLineAnnotation");
		screen.add_routeline_annotation("add_routeline_annotation:30.2316,120.1488;雷峰塔;V12");
		assertEquals(View.VISIBLE, screen.detail_Btn.getVisibility());
		assertEquals(View.VISIBLE, screen.route_Btn.getVisibility());
		// The pop click and detail_Btn both send the name, never the id V12.
		clickPop();
		assertEquals("view detail call:雷峰塔", lastText());
		screen.detail_Btn.performClick();
		assertEquals(2, hostTexts().stream().filter("view detail call:雷峰塔"::equals).count());
	}

	@Test
	public void scenicAnnotationsComeFromTheAssetWithPlainOrClickablePops() {
		open("1&downloadSenicArea");
		addScenic("a", A_LAT, A_LON, "断桥", "scenic.png");
		addScenic("b", B_LAT, B_LON, "雷峰塔", "scenic.png");
		// This is the layer count with two good markers. An asset that can't be loaded must add no
		// layer at all.
		int layers = screen.mMapView.getOverlays().size();
		addScenic("b", EMPTY_LAT, EMPTY_LON, "无图", "no_such_image.png");
		assertEquals(layers, screen.mMapView.getOverlays().size());
		// Scenic markers must bring up the three bottom buttons.
		assertEquals(View.VISIBLE, screen.around_Btn.getVisibility());
		assertEquals(View.VISIBLE, screen.notice_Btn.getVisibility());
		assertEquals(View.VISIBLE, screen.route_Btn1.getVisibility());

		tap(A_LAT, A_LON);
		assertEquals("断桥", screen.curName);
		assertAPopClickSendsNothing();
		tap(B_LAT, B_LON);
		clickPop();
		assertEquals("click bubble:雷峰塔", lastText());
		// A pop opens again as often as it is tapped.
		tap(B_LAT, B_LON);
		tap(A_LAT, A_LON);
		assertEquals("断桥", screen.curName);
	}

	@Test
	public void showAnnotationCenterOpensOneNowAndOneAddedLater() {
		open("1");
		addScenic("b", A_LAT, A_LON, "断桥", "scenic.png");
		screen.show_annotation_center("show_annotation_center:断桥");
		// The expected value truncates with an int cast, as point() does.
		assertEquals((int) (A_LAT * 1e6), center().getLatitudeE6());
		assertEquals("断桥", screen.curName);

		// A title that isn't present yet is remembered, so the marker added next with that title
		// is centred and its pop opened.
		screen.show_annotation_center("show_annotation_center:雷峰塔");
		addScenic("b", B_LAT, B_LON, "雷峰塔", "scenic.png");
		assertEquals((int) (B_LON * 1e6), center().getLongitudeE6());
		assertEquals("雷峰塔", screen.curName);
		assertTrue(popShown());
	}

	@Test
	public void namedPoiLayerIsFoundByItsTitle() {
		open("1");
		screen.add_annotation("add_annotation:30.2455,120.1485;西湖;西湖风景区");
		// The lookup matches the whole title, and a prefix gives null.
		assertEquals("西湖风景区", screen.search_MyPoiOverlay("西湖").getSubtitle());
		assertNull(screen.search_MyPoiOverlay("西"));
	}

	@Test
	public void bottomBarCallsTheHostAndRouteTogglesTheTravelBar() {
		open("1");
		addScenic("b", A_LAT, A_LON, "断桥", "scenic.png");
		screen.around_Btn.performClick();
		assertEquals("around call self", lastText());
		assertEquals("hzwestlake://saasx", shadowOf(screen).getNextStartedActivity().getDataString());
		screen.notice_Btn.performClick();
		assertEquals("traffic notification call", lastText());

		// route_Btn1 is disabled until something is selected, then toggles the travel bar between
		// visible and invisible.
		assertFalse(screen.route_Btn1.isEnabled());
		tap(A_LAT, A_LON);
		assertTrue(screen.route_Btn1.isEnabled());
		screen.route_Btn1.performClick();
		assertEquals(View.VISIBLE, screen.travelChoice.getVisibility());
		screen.route_Btn1.performClick();
		assertEquals(View.INVISIBLE, screen.travelChoice.getVisibility());
	}

	@Test
	public void detailWithNothingSelectedAsksForASight() {
		open("7&addRouteLineAnnotation");
		screen.detail_Btn.performClick();
		assertEquals("请选中一个景点以进入查看详情", ShadowToast.getTextOfLatestToast());
		// Only the toast appears; the one host text is the one sent while opening.
		assertEquals(1, hostTexts().size());
	}

	@Test
	public void tapOnEmptyMapClearsTheSelection() {
		open("7&addRouteLineAnnotation");
		addScenic("b", B_LAT, B_LON, "雷峰塔", "scenic.png");
		screen.add_routeline_annotation("add_routeline_annotation:" + A_LAT + "," + A_LON + ";断桥;V1");
		// Selecting B and opening the travel bar leaves state for the empty tap to clear.
		tap(B_LAT, B_LON);
		screen.route_Btn1.performClick();
		tap(EMPTY_LAT, EMPTY_LON);
		assertFalse(popShown());
		assertNull(screen.curName);
		assertNull(screen.curPoint);
		assertEquals(View.INVISIBLE, screen.detail_Btn.getVisibility());
		assertEquals(View.INVISIBLE, screen.route_Btn.getVisibility());
		assertEquals(View.INVISIBLE, screen.travelChoice.getVisibility());
		assertFalse(screen.route_Btn1.isEnabled());
	}

	@Test
	public void tapOnAMarkerOrAPlaceSelectsIt() {
		open("1");
		// The search adds a POI layer with its place at 30.2775,120.1676, and a tap there sets
		// curPoint.
		enter("西湖文化");
		tap(30.2775, 120.1676);
		assertEquals(30277500, screen.curPoint.getLatitudeE6());
		addScenic("b", B_LAT, B_LON, "雷峰塔", "scenic.png");
		screen.add_ticket_point("add_ticket_point:" + A_LAT + "," + A_LON + ";断桥;免费;T2");
		// The empty tap clears the selection first, so the marker tap starts from nothing.
		tap(EMPTY_LAT, EMPTY_LON);
		tap(A_LAT, A_LON);
		assertTrue(popShown());
		assertEquals("断桥", screen.curName);

		// A second search puts a fresh POI layer on top. A tap on its place selects a point
		// without a name and still enables route_Btn1.
		enter("西湖文化");
		tap(30.2775, 120.1676);
		assertNull(screen.curName);
		assertEquals(30277500, screen.curPoint.getLatitudeE6());
		assertEquals("西湖文化广场", ((BaiduMapActivity.MyPoiOverlay) lastLayer()).popText.getText().toString());
		assertTrue(screen.route_Btn1.isEnabled());
	}
}
