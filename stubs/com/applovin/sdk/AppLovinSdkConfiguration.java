// Stand-in for AppLovin's AppLovinSdkConfiguration: the stand-in SDK has no settings to report.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
}
