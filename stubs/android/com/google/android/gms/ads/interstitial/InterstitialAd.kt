// Stand-in for Google Mobile Ads' interstitials; showing one logs its unit.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.util.Log

import com.google.android.gms.ads.AdRequest

class InterstitialAd(val adUnitId: String) {
    fun show(activity: Activity) {
        Log.d("InterstitialAd", "shown: $adUnitId")
    }

    companion object {
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, callback: InterstitialAdLoadCallback) {
            // Succeeds at once; the SDK loads asynchronously and may fail.
            callback.onAdLoaded(InterstitialAd(adUnitId))
        }
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(interstitialAd: InterstitialAd) {}
}
