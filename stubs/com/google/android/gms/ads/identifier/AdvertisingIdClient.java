/*
 * Stand-in for Google Play services' advertising id client: the device's advertising id is a
 * random UUID made once and kept for the process. Ad tracking is not limited unless a caller
 * turns it on with setLimitAdTrackingEnabled, and Play services are there unless setAvailable
 * says they are not.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {

    private static final String ID = UUID.randomUUID().toString();

    private static volatile boolean limitAdTracking = false;

    private static volatile boolean available = true;

    public static void setLimitAdTrackingEnabled(boolean limited) {
        limitAdTracking = limited;
    }

    public static void setAvailable(boolean isAvailable) {
        available = isAvailable;
    }

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        if (!available) {
            throw new GooglePlayServicesNotAvailableException("Google Play services are not installed.");
        }
        return new Info(ID, limitAdTracking);
    }

    public static class Info {

        private final String id;
        private final boolean limitAdTracking;

        Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
