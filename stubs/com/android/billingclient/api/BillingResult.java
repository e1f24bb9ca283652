// Stand-in for Google Play Billing, a billing service that is not part of this project: plain, answers unpaid.
package com.android.billingclient.api;

public class BillingResult {
    /**
     * Carries only a code; Play Billing's result also has a debug message.
     */
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
