package com.live.edu.widget.city;

import java.util.ArrayList;
import java.util.List;

/**
 * A city of the region picker with its counties (assets/city.json).
 */
public class City {

    private String areaName;
    /**
     * Starts as an empty list, so the picker sees no counties rather than null when none are set.
     */
    private List<County> counties = new ArrayList<>();

    public String getAreaName() {
        return areaName;
    }

    public List<County> getCounties() {
        return counties;
    }
}
