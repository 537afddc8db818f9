/*
 * Pairs a search keyword with a category name for a search tip; both are plain strings set through
 * the constructor, keyword first, or through the setters.
 */
package com.pelmenex.sdk.entity.search;

/**
 * 搜索返回的tip}
 *
 */

public class SHVRSearchTip {

    private String keyword;
    private String cidName;

    public SHVRSearchTip(String keyword, String cidName) {

        this.keyword = keyword;
        this.cidName = cidName;
    }

    public String getCidName() {
        return cidName;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setCidName(String cidName) {
        this.cidName = cidName;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
