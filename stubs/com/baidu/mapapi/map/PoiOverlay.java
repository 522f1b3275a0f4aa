// Stand-in for the map SDK's place-result layer (not served by any registry): each place becomes
// an item at its point.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKPoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay extends ItemizedOverlay {
	private final List<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();

	public PoiOverlay(Activity activity, MapView mapView) {
		super(null, mapView);
	}

	public void setData(ArrayList<MKPoiInfo> data) {
		for (MKPoiInfo poi : data) {
			pois.add(poi);
			addItem(new OverlayItem(poi.pt, poi.name, ""));
		}
	}

	public MKPoiInfo getPoi(int index) {
		return pois.get(index);
	}
}
