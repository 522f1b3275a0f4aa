// Stand-in for the map SDK's manager (not served by any registry). Its key check stands for the
// map's licence server, which can't be had here: it always refuses the key, as that server does
// for a key it does not know. Nothing else in the stand-ins depends on the check.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	/** The state the key check reports: the key is refused. */
	public static final int KEY_REFUSED = 300;

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		listener.onGetPermissionState(KEY_REFUSED);
		return false;
	}

	public void start() {
	}

	public void stop() {
	}
}
