/*
 * Bundles what a navigation view is given for one shipping plan: bureau name, data area, driver,
 * plan ID and code, route planning text and the per-stop detail list. It shares the plan ID, code,
 * driver and String routePlanning fields with InstransitInfo, and the RoutePlanVo detail list with
 * RoutePlanResult.
 */
package com.raldavia.scp.vo;

import java.util.List;

public class ViewNaviParam {

    /**
     * dataArea : xcaxoi
     * shippingPlanId : 20170306101140
     * shippingPlanCode : 00004
     */

    private String bureauName;
    private String dataArea;
    private Driver driver;
    private String shippingPlanId;
    private String shippingPlanCode;
    /**
     * A String here, whereas RoutePlanResult holds the route as a List<CoorVo>.
     */
    private String routePlanning;
    /**
     * Same name and type as in RoutePlanResult and ViewPlanParam; the getter's doubled get prefix
     * follows from this field name.
     */
    private List<RoutePlanVo> getRelationShippingPlanToShippingPlanDetail;

    public String getBureauName() {
        return bureauName;
    }

    public void setBureauName(String bureauName) {
        this.bureauName = bureauName;
    }

    public String getDataArea() {
        return dataArea;
    }

    public void setDataArea(String dataArea) {
        this.dataArea = dataArea;
    }

    public Driver getDriver() {
        return driver;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }

    public String getShippingPlanId() {
        return shippingPlanId;
    }

    public void setShippingPlanId(String shippingPlanId) {
        this.shippingPlanId = shippingPlanId;
    }

    public String getShippingPlanCode() {
        return shippingPlanCode;
    }

    public void setShippingPlanCode(String shippingPlanCode) {
        this.shippingPlanCode = shippingPlanCode;
    }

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
