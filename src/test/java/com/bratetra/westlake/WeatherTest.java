/*
 * Checks weather stations. One test points the HTTP proxy at a local WeatherServer so the
 * station's request is answered there, then taps stations and waits for the pop. The other feeds
 * answer strings to getWeatherInfo directly.
 */
package com.bratetra.westlake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import weather.WeatherServer;

/** Weather stations, read from the weather server stand-in through the proxy setting. */
public class WeatherTest extends ScreenTestBase {

	BaiduMapActivity.WeatherPointAnnotation addStation(double lat, double lon, String title, String station) {
		screen.add_weather_annotation("add_weather_annotation:" + lat + "," + lon + ";" + title + ";" + station);
		return (BaiduMapActivity.WeatherPointAnnotation) lastLayer();
	}

	/** Lets the answer of the station's server thread reach the main looper (at most 5 s). */
	void awaitPop(long millis) throws InterruptedException {
		// Polls every 20 ms, draining the looper each time, until a pop shows or the time runs
		// out. It returns either way, leaving the caller to assert.
		for (long end = System.currentTimeMillis() + millis; !popShown() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			idle();
		}
	}

	@Test
	public void tappedStationShowsTheServersReadings() throws Exception {
		HttpServer server = WeatherServer.start(0);
		// System properties are global, so finally clears them to keep other tests off the proxy.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			open("3&addWeatherAnnotation");
			BaiduMapActivity.WeatherPointAnnotation lake = addStation(30.2550, 120.1290, "西湖", "58457");
			// Station 10000 gets no reading, so its tap must show no pop within 500 ms.
			addStation(30.2520, 120.1320, "无此站", "10000");
			tap(30.2520, 120.1320);
			awaitPop(500);
			assertFalse(popShown());

			tap(30.2550, 120.1290);
			awaitPop(5000);
			assertTrue(popShown());
			assertEquals("西湖", lake.popText1.getText().toString());
			assertEquals("25° 东风3级", lake.popText2.getText().toString());
			assertEquals("西湖", screen.curName);
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop(0);
		}
	}

	@Test
	public void weatherInfoReadsEscapedReadingsAndGivesLevelsOnlyToNumbers() {
		open("3");
		BaiduMapActivity.WeatherPointAnnotation station = addStation(30.2550, 120.1290, "西湖", "58457");
		// An answer may be a JSON string that holds escaped JSON, and a null field is skipped.
		assertEquals("25° 东风3级", station.getWeatherInfo(
				"\"{\\\"气温\\\":\\\"25\\\",\\\"风向\\\":\\\"东风\\\",\\\"风速\\\":\\\"3\\\",\\\"降水\\\":null}\""));
		// Speed 3 gets 级 appended, while 0 and a word such as 微风 stay bare.
		assertEquals("18° 北风0", station.getWeatherInfo("{\"气温\":\"18\",\"风向\":\"北风\",\"风速\":\"0\"}"));
		assertEquals("21° 西南风微风", station.getWeatherInfo("{\"气温\":\"21\",\"风向\":\"西南风\",\"风速\":\"微风\"}"));
		// Text that isn't JSON gives an empty string.
		assertEquals("", station.getWeatherInfo("{气温 25}"));
		assertEquals("", station.getWeatherInfo("Endpoint not found."));
	}
}
