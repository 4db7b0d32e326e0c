// Stand-in for the JPush client's BasicPushNotificationBuilder: the flags and defaults (sound, vibration,
// lights) of the notifications pushes raise.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
