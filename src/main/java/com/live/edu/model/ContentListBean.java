/*
 * Response payload for one page component's content: the component id, its type and its list of
 * HomeContentBean items, on top of what it inherits from BaseModel. PageCompModel.getContentList
 * delivers objects of this type to its listener.
 */
package com.live.edu.model;

import com.live.edu.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class ContentListBean extends BaseModel implements Serializable {

    private String compId;
    /**
     * Boxed Integer, so it can be null when the type is absent, and toString then prints "null".
     */
    private Integer compType;
    private List<HomeContentBean> data;

    public Integer getCompType() {
        return compType;
    }

    public void setCompType(Integer compType) {
        this.compType = compType;
    }

    public List<HomeContentBean> getData() {
        return data;
    }

    public void setData(List<HomeContentBean> data) {
        this.data = data;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    /**
     * The list is printed through its own toString, so each item's toString appears in the output.
     */
    @Override
    public String toString() {
        return "ContentListBean{" +
                "compId='" + compId + '\'' +
                ", compType=" + compType +
                ", data=" + data +
                '}';
    }
}
