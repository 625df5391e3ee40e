/*
 * Carries the in-transit view of one shipping plan: its ID and code, trajectory entries, route
 * planning, current position, recorded exceptions and driver. It has only getters and setters, and
 * the getters return the stored lists themselves rather than copies.
 */
package com.raldavia.scp.vo;

import java.util.List;

public class InstransitInfo {

  private String shippingPlanId;

  private String shippingPlanCode;

  /**
   * 轨迹信息
   */
  private List<Logistics> logisticsInfo;

  /**
   * Held as a plain String, unlike the List<CoorVo> in RoutePlanResult, so any structure in it is
   * left to the caller to parse.
   */
  private String routePlanning;

  /**
   * 当前位置 json格式
   */
  private String curPostion;

  private List<CException> exceptions;

  private Driver driver;

  public String getRoutePlanning() {
    return routePlanning;
  }

  public void setRoutePlanning(String routePlanning) {
    this.routePlanning = routePlanning;
  }

  public String getCurPostion() {
    return curPostion;
  }

  public void setCurPostion(String curPostion) {
    this.curPostion = curPostion;
  }

  public List<CException> getExceptions() {
    return exceptions;
  }

  public void setExceptions(List<CException> exceptions) {
    this.exceptions = exceptions;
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

  public List<Logistics> getLogisticsInfo() {
    return logisticsInfo;
  }

  public void setLogisticsInfo(List<Logistics> logisticsInfo) {
    this.logisticsInfo = logisticsInfo;
  }
}
