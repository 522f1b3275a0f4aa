// Stand-in for the map SDK's pop (not served by any registry): the first bitmap, shown as a
// clickable view in the map above its point; a click calls onClickedPopup(0). One pop at a time.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay {
	private final MapView mapView;
	private final PopupClickListener listener;
	ImageView view;
	GeoPoint point;
	int yOffset;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	public void showPopup(Bitmap[] bitmaps, GeoPoint point, int yOffset) {
		hidePop();
		this.point = point;
		this.yOffset = yOffset;
		view = new ImageView(mapView.getContext());
		view.setImageBitmap(bitmaps[0]);
		view.setOnClickListener(v -> listener.onClickedPopup(0));
		mapView.show(this);
	}

	public void hidePop() {
		if (view != null) {
			mapView.hide(this);
			view = null;
		}
	}
}
