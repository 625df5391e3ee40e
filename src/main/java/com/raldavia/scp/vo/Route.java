/*
 * Holds a saved route that cannot be changed: every field is set once in the constructor and has
 * only a getter. The start and end coordinates and the steps are kept as strings, and nothing here
 * checks their format. id is boxed and may be null.
 */
package com.raldavia.scp.vo;

/**
 * 保存的路线: 起终点名称、坐标和途经点.
 */
public class Route {
    private Integer id;
    private String startName;
    private String endName;
    private String startLatLng;
    private String endLatLng;
    private String steps;

    public Route(Integer id, String startName, String endName, String startLatLng, String endLatLng, String steps) {
        this.id = id;
        this.startName = startName;
        this.endName = endName;
        this.startLatLng = startLatLng;
        this.endLatLng = endLatLng;
        this.steps = steps;
    }

    public Integer getId() {
        return id;
    }

    public String getStartName() {
        return startName;
    }

    public String getEndName() {
        return endName;
    }

    public String getStartLatLng() {
        return startLatLng;
    }

    public String getEndLatLng() {
        return endLatLng;
    }

    public String getSteps() {
        return steps;
    }
}
