// Stand-in for the map SDK's map state (not served by any registry).
package com.baidu.mapapi.map;

public class MKMapStatus {
	public float zoom;
}
