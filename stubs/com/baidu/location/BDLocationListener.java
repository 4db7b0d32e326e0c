// Stand-in for the Baidu location SDK's BDLocationListener: receives the fixes a LocationClient reports.
package com.baidu.location;

public interface BDLocationListener {
    /** A fix, or null when no provider holds a position. */
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);
}
