/*
 * Checks the map screen apart from markers and routes. Each test opens it through
 * ScreenTestBase.open, then drives it by direct calls, key and click events or controller
 * lifecycle steps, and reads the result from its fields, its views, the host log and Robolectric's
 * shadows.
 */
package com.bratetra.westlake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.map.MyLocationOverlay;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Start, startup request, close, hide and show, existence, centre, title, image, lifecycle and the key check. */
public class MapScreenTest extends ScreenTestBase {

	@Test
	public void opensTheFrameWithTitleByTypeOnTheDefaultCentre() {
		// The create URI's 0,60,480,800 must come out as top margin 60, width 480 and height 800.
		open("1");
		FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) screen.parentLayout.getLayoutParams();
		assertEquals(60, frame.topMargin);
		assertEquals(480, frame.width);
		assertEquals(800, frame.height);
		assertEquals("智能导览", screen.title_labelTextView.getText().toString());
		assertNotNull(screen.searchCache);
		// E6 units are degrees times a million, so 30253754 is 30.253754 degrees.
		assertEquals(30253754, center().getLatitudeE6());
		assertEquals(120130092, center().getLongitudeE6());
		assertEquals(15f, screen.mMapView.getZoomLevel(), 0);
		// The location layer is at index 0, and other tests count layers on top of it.
		assertTrue(screen.mMapView.getOverlays().get(0) instanceof MyLocationOverlay);

		// With type 9 the text after & becomes the title and no search box is built, so
		// searchCache is null.
		open("9&去雷峰塔");
		assertEquals("去雷峰塔", screen.title_labelTextView.getText().toString());
		assertNull(screen.searchCache);
		screen.setTitle("我的地图");
		assertEquals("我的地图", screen.title_labelTextView.getText().toString());
	}

	@Test
	public void sendsTheStartupRequestAfterSetup() {
		open("2&loadTicketMap");
		// The startup request must reach the host once setup has finished, making it the first
		// host text.
		assertEquals("start add ticket annotation", hostTexts().get(0));
		open("5&灵隐寺");
		// The log still holds the first screen's texts, hence contains rather than an index.
		assertTrue(hostTexts().contains("start add single facility annotation"));
	}

	@Test
	public void backKeyAndBackButtonCloseTheMap() {
		open("1");
		screen.add_general_annotation("add_general_annotation:b;30.25,120.15;断桥;scenic.png;");
		Bitmap marker = screen.bitmaps.get(0);
		// The marker bitmap was taken before closing, because the close must recycle it.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("finish BaiduMapActivity", hostTexts().get(hostTexts().size() - 1));
		assertTrue(screen.isFinishing());
		assertTrue(marker.isRecycled());
		assertNull(screen.mLocClient);

		BaiduMapActivity second = open("2");
		// Child 1 of topLayout is the back button.
		second.topLayout.getChildAt(1).performClick();
		assertTrue(second.isFinishing());
		assertNull(BaiduMapActivity.activity_instance);
		assertEquals(2, hostTexts().stream().filter("finish BaiduMapActivity"::equals).count());
	}

	@Test
	public void hidesForTheHostAndComesBack() {
		open("1");
		screen.hide_Baidu_map();
		Intent host = shadowOf(screen).getNextStartedActivity();
		assertEquals(Uri.parse("hzwestlake://saasx"), host.getData());
		assertEquals("com.z11.mobile.framework.MGActivity",
				screen.getPackageManager().resolveActivity(host, 0).activityInfo.name);

		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("baidumapservice://back_to_map_again")));
		assertTrue(hostTexts().contains("back with out animation"));
		screen.parentLayout.setVisibility(View.GONE);
		screen.show_BaiduMap_again();
		assertEquals(View.VISIBLE, screen.parentLayout.getVisibility());
	}

	@Test
	public void tellsWhetherTheMapExists() {
		open("1");
		screen.check_baidumap_exist();
		// The same call made after destroy must report false.
		controller.pause().stop().destroy();
		screen.check_baidumap_exist();
		assertEquals("check baidumap:true", hostTexts().get(0));
		assertEquals("check baidumap:false", hostTexts().get(1));
	}

	@Test
	public void centresOnASetPointAndIgnoresASingleValue() {
		open("1");
		screen.set_center("set_center:30.2316,120.1488");
		assertEquals(30231600, center().getLatitudeE6());
		// A value without a comma leaves the centre where it was instead of moving it.
		screen.set_center("set_center:30.30");
		assertEquals(30231600, center().getLatitudeE6());
		assertEquals(120148800, center().getLongitudeE6());
	}

	@Test
	public void savesAnImageToTheGallerySilently() throws Exception {
		open("1");
		File file = File.createTempFile("map", ".png");
		file.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A missing file inserts nothing, while a real PNG inserts one row into external images
		// and deletes none.
		screen.save_image("save_image:/no/such/file.png");
		assertTrue(shadowOf(screen.getContentResolver()).getInsertStatements().isEmpty());
		screen.save_image("save_image:" + file.getPath());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				shadowOf(screen.getContentResolver()).getInsertStatements().get(0).getUri());
		assertTrue(shadowOf(screen.getContentResolver()).getDeleteStatements().isEmpty());
	}

	@Test
	public void pauseStopsLocationAndResumeRestartsIt() {
		open("1");
		controller.pause();
		// A fix while paused must not reach the location layer, which still reads latitude 0.
		fix(30.24, 120.15);
		assertEquals(0, screen.myLocationOverlay.getMyLocation().latitude, 0);
		controller.resume();
		fix(30.24, 120.15);
		assertEquals(30.24, screen.myLocationOverlay.getMyLocation().latitude, 1e-9);
	}

	@Test
	public void theKeyCheckRefusesThePlaceholderKey() {
		open("1");
		// BMapManager.init always reports 300, so every start shows this toast with that number.
		assertTrue(ShadowToast.showedToast("请在输入正确的授权Key,并检查您的网络连接是否正常！error: 300"));
	}
}
