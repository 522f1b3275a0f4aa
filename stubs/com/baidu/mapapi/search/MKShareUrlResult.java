// Stand-in for the search SDK's share link result (not served by any registry); the stand-in search gives none.
package com.baidu.mapapi.search;

public class MKShareUrlResult {
}
