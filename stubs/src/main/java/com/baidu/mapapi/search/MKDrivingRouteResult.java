/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.search): the result of a driving search.
 */
package com.baidu.mapapi.search;

import java.util.List;

/**
 * Start, end and the plans found.
 */
public class MKDrivingRouteResult {

    private final MKPlanNode start;
    private final MKPlanNode end;
    private final List<MKRoutePlan> plans;

    MKDrivingRouteResult(MKPlanNode start, MKPlanNode end, List<MKRoutePlan> plans) {
        this.start = start;
        this.end = end;
        this.plans = plans;
    }

    public MKPlanNode getStart() {
        return start;
    }

    public MKPlanNode getEnd() {
        return end;
    }

    public int getNumPlan() {
        return plans.size();
    }

    public MKRoutePlan getPlan(int index) {
        return plans.get(index);
    }
}
