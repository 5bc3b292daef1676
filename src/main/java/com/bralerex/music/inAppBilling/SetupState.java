/*
 * Ordered ints 1 to 5 for billing setup progress and outcomes; 0 has no constant here.
 */
package com.bralerex.music.inAppBilling;

/**
 * Values of InAppBillingActivity.setupState. 0, the field's value before setUp, is
 * BILLING_NOT_INITIALIZED.
 */
final class SetupState {

    static final int STARTED = 1;
    static final int DONE = 2;
    static final int NOT_SUPPORTED = 3;
    static final int REMOTE_ERROR = 4;
    static final int DISPOSED = 5;
}
