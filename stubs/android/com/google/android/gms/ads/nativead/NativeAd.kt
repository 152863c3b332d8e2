// Stand-in for the Google Mobile Ads SDK's NativeAd: a blank ad.
package com.google.android.gms.ads.nativead

class NativeAd {
    val headline: String? = null
}
