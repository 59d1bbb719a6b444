/*
 * Stand-in for the push notification service's SDK, which is not rebuilt: it keeps the receive
 * handler the app sets, and hands an opened notification to it, which is the push service's part.
 */
package com.growthpush;

import android.content.Context;
import android.content.Intent;

import com.growthpush.handler.OnlyNotificationReceiveHandler;

public class GrowthPush {

    private static final GrowthPush instance = new GrowthPush();

    private OnlyNotificationReceiveHandler receiveHandler;

    public static GrowthPush getInstance() {
        return instance;
    }

    public void setReceiveHandler(OnlyNotificationReceiveHandler receiveHandler) {
        this.receiveHandler = receiveHandler;
    }

    /** The push service's part: the user opened a notification that carries this intent. */
    public void notificationOpened(Context context, Intent intent) {
        if (receiveHandler != null) {
            receiveHandler.onOpen(context, intent);
        }
    }
}
