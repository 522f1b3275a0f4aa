// Stand-in for the search SDK's suggestion (not served by any registry).
package com.baidu.mapapi.search;

public class MKSuggestionInfo {
	public String key;
}
