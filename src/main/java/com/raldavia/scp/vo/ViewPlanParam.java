/*
 * Pairs a route planning value with the per-stop detail list for a plan view. It holds the same
 * two fields as RoutePlanResult, without the distance.
 */
package com.raldavia.scp.vo;

import java.util.List;

public class ViewPlanParam {

    /**
     * routePlanning : [{"latitude":0,"sorting":0,"longitude":0},{"latitude":0,"sorting":0,"longitude":0}]
     * getRelationShippingPlanToShippingPlanDetail : [{"toLongitudeLatitude":"Excepteur eu culpa","orderNum":-78503783,"toWarehouseFullName":"occaecat quis culpa","shippingPlanDetailId":"proident laborum sed quis aute"},{"toLongitudeLatitude":"cupidatat in magna","orderNum":-88377979,"toWarehouseFullName":"culpa do","shippingPlanDetailId":"labo"}]
     */

    private String routePlanning;
    /**
     * Each RoutePlanVo carries its own orderNum; nothing here sorts the list by it.
     */
    private List<RoutePlanVo> getRelationShippingPlanToShippingPlanDetail;

    /**
     * Returns the route as a String, while RoutePlanResult.getRoutePlanning returns a
     * List<CoorVo>, so code moving data between them has to convert.
     */
    public String getRoutePlanning() {
        return routePlanning;
    }

    public void setRoutePlanning(String routePlanning) {
        this.routePlanning = routePlanning;
    }

    public List<RoutePlanVo> getGetRelationShippingPlanToShippingPlanDetail() {
        return getRelationShippingPlanToShippingPlanDetail;
    }

    public void setGetRelationShippingPlanToShippingPlanDetail(List<RoutePlanVo> getRelationShippingPlanToShippingPlanDetail) {
        this.getRelationShippingPlanToShippingPlanDetail = getRelationShippingPlanToShippingPlanDetail;
    }

}
