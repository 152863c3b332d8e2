// Stand-in for Google Mobile Ads' NativeAd: a blank ad.
package com.google.android.gms.ads.nativead

class NativeAd {
    /**
     * Always null here; a real ad returns its headline.
     */
    val headline: String? = null
}
