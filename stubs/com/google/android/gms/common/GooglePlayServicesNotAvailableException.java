/*
 * Stand-in for Google Play services' exception for services missing on the device. Play services
 * are not part of this project; the SDK only catches this.
 */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {

    public GooglePlayServicesNotAvailableException(String message) {
        super(message);
    }
}
