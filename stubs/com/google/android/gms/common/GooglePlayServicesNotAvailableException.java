// Stands in for Google Play services' GooglePlayServicesNotAvailableException (not served as a jar).
package com.google.android.gms.common;

/**
 * This lacks the errorCode field that the Play services class carries.
 */
public final class GooglePlayServicesNotAvailableException extends Exception {
}
