// Stand-in for the Baidu map SDK's PoiBoundSearchOption: a keyword to find within a box.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLngBounds;

public class PoiBoundSearchOption {
    LatLngBounds mBound;
    String mKeyword;

    public PoiBoundSearchOption bound(LatLngBounds bound) {
        mBound = bound;
        return this;
    }

    public PoiBoundSearchOption keyword(String keyword) {
        mKeyword = keyword;
        return this;
    }
}
