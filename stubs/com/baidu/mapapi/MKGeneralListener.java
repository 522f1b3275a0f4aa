// Stand-in for the map SDK's listener of the key check and the network (not served by any
// registry).
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetPermissionState(int iError);

	void onGetNetworkState(int iError);
}
