// Stand-in for the search SDK's transit route result (not served by any registry).
package com.baidu.mapapi.search;

public class MKTransitRouteResult extends MKRouteResult {
}
