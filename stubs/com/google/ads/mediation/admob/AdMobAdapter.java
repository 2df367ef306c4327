// Stand-in for Google Mobile Ads' com.google.ads.mediation.admob.AdMobAdapter: an ad service is not
// rebuilt here; the app only names this class as the key of its network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
