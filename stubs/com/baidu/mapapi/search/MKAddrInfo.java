// Stand-in for the search SDK's address result (not served by any registry); the stand-in search gives none.
package com.baidu.mapapi.search;

public class MKAddrInfo {
}
