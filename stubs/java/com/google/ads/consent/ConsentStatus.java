/*
 * Stand-in for the ad-consent library (com.google.android.ads.consent), which no registry serves.
 * Only the members this app calls.
 */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
