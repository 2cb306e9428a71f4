package com.zendarel.migulive.bean.LiveListInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of channels; count is the total number of channels.
 */
public class LiveListInfo implements Serializable {

    /**
     * count is the total over all pages, so it can exceed the size of list. getList returns null
     * while the field was never filled.
     */
    private int count;
    private List<LiveInfo> list;

    public int getCount() {
        return count;
    }

    public List<LiveInfo> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "LiveListInfo{" +
                "count=" + count +
                ", list=" + list +
                '}';
    }
}
