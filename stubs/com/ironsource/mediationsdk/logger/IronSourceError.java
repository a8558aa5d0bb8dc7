// Stand-in for the ironSource error; the stand-in interstitial never fails.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
