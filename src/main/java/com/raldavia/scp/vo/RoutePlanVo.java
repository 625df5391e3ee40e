/*
 * Describes one destination stop in a shipping plan: its coordinates as text, warehouse name,
 * detail ID and position in the delivery order. It appears in lists in RoutePlanResult,
 * ViewNaviParam and ViewPlanParam.
 */
package com.raldavia.scp.vo;

public class RoutePlanVo {

    /**
     * orderNum : 0
     * toWarehouseFullName : test
     */
    //经纬度
    private String toLongitudeLatitude;
    //目地仓库名
    private String toWarehouseFullName;
    private String shippingPlanDetailId;
    //运输顺序
    private int orderNum;

    public String getShippingPlanDetailId() {
        return shippingPlanDetailId;
    }

    public void setShippingPlanDetailId(String shippingPlanDetailId) {
        this.shippingPlanDetailId = shippingPlanDetailId;
    }

    /**
     * An int rather than an Integer, so an unset order reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getToLongitudeLatitude() {
        return toLongitudeLatitude;
    }

    public void setToLongitudeLatitude(String toLongitudeLatitude) {
        this.toLongitudeLatitude = toLongitudeLatitude;
    }

    public String getToWarehouseFullName() {
        return toWarehouseFullName;
    }

    public void setToWarehouseFullName(String toWarehouseFullName) {
        this.toWarehouseFullName = toWarehouseFullName;
    }
}
