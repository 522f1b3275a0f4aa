// Stand-in for what the search SDK's route results share (not served by any registry): the
// start and one plan.
package com.baidu.mapapi.search;

public class MKRouteResult {
	MKPlanNode start;
	MKRoutePlan plan;

	public MKPlanNode getStart() {
		return start;
	}

	/**
	 * The index is ignored; the SDK indexes several plans.
	 */
	public MKRoutePlan getPlan(int index) {
		return plan;
	}
}
