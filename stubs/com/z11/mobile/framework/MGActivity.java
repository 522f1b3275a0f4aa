// Stand-in for the host app framework's activity (not served by any registry). The host starts
// the map screen and reads its answers; here each answer is logged under the tag MGActivity,
// which is how the tests and the host example read what the screen told the host.
package com.z11.mobile.framework;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class MGActivity extends Activity {
	public static MGActivity activity_instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity_instance = this;
	}

	public void foreignerSDKApiBack(String text) {
		Log.i("MGActivity", text);
	}
}
