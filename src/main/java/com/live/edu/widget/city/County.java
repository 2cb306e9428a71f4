package com.live.edu.widget.city;

/**
 * A county or district of the region picker (assets/city.json).
 */
public class County {

    /**
     * The only field; the county wheel shows it as the row text.
     */
    private String areaName;

    public String getAreaName() {
        return areaName;
    }
}
