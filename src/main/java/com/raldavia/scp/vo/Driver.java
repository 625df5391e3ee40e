/*
 * Plain bean for a driver's name, phone and vehicle id; each field stays null until its setter
 * runs.
 */
package com.raldavia.scp.vo;

/**
 * 司机
 */
public class Driver {

    private String name;

    /**
     * Kept as a string, so leading zeros and separators are preserved.
     */
    private String phone;

    private String vehicleId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}
