package com.pelmenex.sdk.entity.search;

import java.util.ArrayList;

/**
 * 搜索结果的筛选条件}
 *
 */
public class SHVRSearchFilter {

    private String key; //筛选项名称
    /**
     * The values are shown in this order; index 0 is "all" and the index of the chosen value is
     * what the search call sends back.
     */
    private ArrayList<String> values;

    public SHVRSearchFilter(String key, ArrayList<String> values) {
        this.key = key;
        this.values = values;
    }

    public String getKey() {
        return key;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValues(ArrayList<String> values) {
        this.values = values;
    }
}
