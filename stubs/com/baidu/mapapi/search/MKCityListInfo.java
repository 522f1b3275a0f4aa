// Stand-in for the search SDK's city-list entry (not served by any registry).
package com.baidu.mapapi.search;

public class MKCityListInfo {
	public String city;
}
