// Stand-in for the search SDK's route plan (not served by any registry): one route, its length in
// metres and its time in seconds.
package com.baidu.mapapi.search;

public class MKRoutePlan {
	private final MKRoute route;
	private final int distance;
	private final int time;

	MKRoutePlan(MKRoute route, int distance, int time) {
		this.route = route;
		this.distance = distance;
		this.time = time;
	}

	/**
	 * The index is ignored; the SDK's plan can hold several routes.
	 */
	public MKRoute getRoute(int index) {
		return route;
	}

	public int getDistance() {
		return distance;
	}

	public int getTime() {
		return time;
	}
}
