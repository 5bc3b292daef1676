// Stands in for Google Play services' GooglePlayServicesRepairableException (not served as a jar).
package com.google.android.gms.common;

/**
 * This lacks the connection status code and the Intent that the Play services class carries.
 */
public class GooglePlayServicesRepairableException extends Exception {
}
