// Stand-in for the search SDK's driving route result (not served by any registry).
package com.baidu.mapapi.search;

public class MKDrivingRouteResult extends MKRouteResult {
}
