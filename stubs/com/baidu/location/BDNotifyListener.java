// Stand-in for the Baidu location SDK's BDNotifyListener: base of a listener told when a fix comes near a point.
package com.baidu.location;

public abstract class BDNotifyListener {
    public void onNotify(BDLocation location, float distance) {
    }
}
