/*
 * Stand-in for the push SDK's receive handler that only shows notifications: an opened
 * notification goes to the callback the app set, if any.
 */
package com.growthpush.handler;

import android.content.Context;
import android.content.Intent;

public class OnlyNotificationReceiveHandler {

    public interface Callback {
        void onOpen(Context context, Intent intent);
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void onOpen(Context context, Intent intent) {
        if (callback != null) {
            callback.onOpen(context, intent);
        }
    }
}
