/*
 * Drives the map screen by hand from a command file rather than checking it. Each later line is
 * either delivered again as a new intent or turned into a reflective call on the screen's live
 * instance. After every line the main looper is drained and only the host log entries added since
 * the last print are echoed.
 */
package com.bratetra.westlake;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.z11.mobile.framework.MGActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part, to try the screen by hand (not a test; the test run skips it):
 * mvn -q test -Dtest=HostExample -Dcommands=FILE. It starts the host, launches the screen with
 * the file's first line as the Intent's data, sends every further line to the screen's method of
 * that name (the text before the first ':') with the whole line, and prints what the screen told
 * the host. The line baidumapservice://back_to_map_again arrives as a new intent.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
	@Test
	public void run() throws Exception {
		List<String> lines = Files.readAllLines(Paths.get(System.getProperty("commands")), StandardCharsets.UTF_8);
		// The host activity is set up before the screen, in the same order ScreenTestBase.open
		// uses.
		Robolectric.buildActivity(MGActivity.class).setup();
		ActivityController<BaiduMapActivity> map = Robolectric.buildActivity(BaiduMapActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse(lines.get(0)))).setup();
		int printed = print(0);
		for (String line : lines.subList(1, lines.size())) {
			if (line.equals("baidumapservice://back_to_map_again")) {
				map.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(line)));
			} else if (!line.isEmpty()) {
				// A limit of 2 keeps the name whole: for "set_center:30.2,120.1" the method is
				// set_center, and it gets the full line as its argument.
				String name = line.split(":", 2)[0];
				try {
					// A String overload is tried first. A name without one, such as
					// check_baidumap_exist, is called with no argument, and a name with neither
					// form throws out of run.
					BaiduMapActivity.class.getMethod(name, String.class).invoke(BaiduMapActivity.activity_instance, line);
				} catch (NoSuchMethodException e) {
					BaiduMapActivity.class.getMethod(name).invoke(BaiduMapActivity.activity_instance);
				}
			}
			shadowOf(getMainLooper()).idle();
			printed = print(printed);
		}
	}

	/**
	 * Returns the current count so the next call prints only entries logged after this one.
	 */
	private static int print(int from) {
		List<ShadowLog.LogItem> texts = ShadowLog.getLogsForTag("MGActivity");
		for (ShadowLog.LogItem text : texts.subList(from, texts.size())) {
			System.out.println("to host: " + text.msg);
		}
		return texts.size();
	}
}
