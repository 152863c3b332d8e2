// Stand-in for Google Mobile Ads: every ad loads at once, blank.
package com.google.android.gms.ads

import android.content.Context

import com.google.android.gms.ads.nativead.NativeAd

object MobileAds {
    fun initialize(context: Context) {}
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdLoader(private val listener: (NativeAd) -> Unit) {
    /**
     * Delivers a blank ad synchronously; the real SDK loads asynchronously.
     */
    fun loadAd(adRequest: AdRequest) = listener(NativeAd())

    class Builder(context: Context, adUnitId: String) {
        private var listener: (NativeAd) -> Unit = {}

        fun forNativeAd(listener: (NativeAd) -> Unit) = apply { this.listener = listener }

        fun build() = AdLoader(listener)
    }
}
