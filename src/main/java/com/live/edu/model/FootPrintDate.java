/*
 * Keeps a list of strings in which each newly added one goes to the front.
 */
package com.live.edu.model;

import java.util.ArrayList;

public class FootPrintDate {

    public ArrayList<String> footPrintDatas;

    /**
     * Creates the holder when data is null and a fresh list when the old one is null or empty,
     * then inserts s at index 0. For example, ["a"] plus "b" gives ["b", "a"]. Duplicates are not
     * checked.
     */
    public static FootPrintDate getFootPrintDate(FootPrintDate data, String s) {
        if (data == null)
            data = new FootPrintDate();
        ArrayList<String> footPrintDatas = data.footPrintDatas;
        if (footPrintDatas == null || footPrintDatas.size() == 0)
            footPrintDatas = new ArrayList<>();
        footPrintDatas.add(0, s);
        data.footPrintDatas = footPrintDatas;
        return data;
    }
}
