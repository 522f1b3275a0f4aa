// Stand-in for the map SDK's pop click listener (not served by any registry).
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}
