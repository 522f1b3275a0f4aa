// Stand-in for the search SDK's walking route result (not served by any registry).
package com.baidu.mapapi.search;

public class MKWalkingRouteResult extends MKRouteResult {
}
