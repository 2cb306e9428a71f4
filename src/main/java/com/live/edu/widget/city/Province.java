package com.live.edu.widget.city;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of the region picker with its cities; the list is read from assets/city.json, an
 * array of {"areaName", "cities": [{"areaName", "counties": [{"areaName"}]}]}.
 */
public class Province {

    private String areaName;
    /**
     * Starts empty, so a province without cities gives an empty list and its city wheel shows one
     * blank row.
     */
    private List<City> cities = new ArrayList<>();

    public String getAreaName() {
        return areaName;
    }

    public List<City> getCities() {
        return cities;
    }
}
