// Stand-in for the Baidu map SDK's Overlay: something added onto a BaiduMap.
package com.baidu.mapapi.map;

public abstract class Overlay {
    int mZIndex;

    public int getZIndex() {
        return mZIndex;
    }
}
