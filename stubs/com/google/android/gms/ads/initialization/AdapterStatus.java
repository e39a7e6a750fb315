// Stand-in for Google Mobile Ads' AdapterStatus: the stand-in SDK has no mediation adapters.
package com.google.android.gms.ads.initialization;

/**
 * Only getDescription is declared here, while Google Mobile Ads' AdapterStatus also has
 * getInitializationState and getLatency.
 */
public interface AdapterStatus {
    String getDescription();
}
