/*
 * Receives the result of route planning: the ordered route points, a shipping distance figure and
 * the per-stop detail rows. The field names match the keys in the sample JSON above.
 */
package com.raldavia.scp.vo;

import java.util.List;

/**
 * 路线规划返回结果.
 */

public class RoutePlanResult {

    /**
     * routePlanning : [{"latitude":0,"sorting":0,"longitude":0},{"latitude":0,"sorting":0,"longitude":0}]
     * shippingKil : 0
     * getRelationShippingPlanToShippingPlanDetail : [{"toLongitudeLatitude":"soluta iure veniam dolor","orderNum":-19258378,"shippingPlanDetailId":"in","toWarehouseFullName":"qui mag"},{"toLongitudeLatitude":"id incididunt exercitat","orderNum":-3204869,"shippingPlanDetailId":"reprehenderit dolore labore","toWarehouseFullName":"dolore"}]
     */

    //路线规划
    private List<CoorVo> routePlanning;
    /**
     * A plain int, so it reads 0 when never set.
     */
    private int shippingKil;
    //运输明细信息
    private List<RoutePlanVo> getRelationShippingPlanToShippingPlanDetail;

    public List<CoorVo> getRoutePlanning() {
        return routePlanning;
    }

    public void setRoutePlanning(List<CoorVo> routePlanning) {
        this.routePlanning = routePlanning;
    }

    public int getShippingKil() {
        return shippingKil;
    }

    public void setShippingKil(int shippingKil) {
        this.shippingKil = shippingKil;
    }

    /**
     * The doubled get prefix comes from the field name itself, which matches the JSON key; keep
     * the field name in step with that key.
     */
    public List<RoutePlanVo> getGetRelationShippingPlanToShippingPlanDetail() {
        return getRelationShippingPlanToShippingPlanDetail;
    }

    public void setGetRelationShippingPlanToShippingPlanDetail(List<RoutePlanVo> getRelationShippingPlanToShippingPlanDetail) {
        this.getRelationShippingPlanToShippingPlanDetail = getRelationShippingPlanToShippingPlanDetail;
    }

}
