// Stand-in for the map SDK's transit layer (not served by any registry): the route layer of the
// plan's route.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoutePlan;

public class TransitOverlay extends RouteOverlay {
	public TransitOverlay(Activity activity, MapView mapView) {
		super(activity, mapView);
	}

	public void setData(MKRoutePlan plan) {
		setData(plan.getRoute(0));
	}
}
