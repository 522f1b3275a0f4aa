// Stand-in for the map SDK's map state listener (not served by any registry).
package com.baidu.mapapi.map;

public interface MKMapStatusChangeListener {
	void onMapStatusChange(MKMapStatus status);
}
