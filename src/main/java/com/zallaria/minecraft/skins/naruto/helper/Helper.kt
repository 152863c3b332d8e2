/*
 * Helpers the screens share: global server settings and extra-app links, store and share intents,
 * the privacy dialog, a storage-permission request and interstitial pacing, all reading ITEM_MODEL
 * at call time.
 */
package com.zallaria.minecraft.skins.naruto.helper

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat

import com.zallaria.minecraft.skins.naruto.R
import com.zallaria.minecraft.skins.naruto.model.ItemModel
import com.zallaria.minecraft.skins.naruto.model.MoreModel
import com.exceed.newsapplication.helper.Prefs
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

var ITEM_MODEL = ItemModel()
var MORE_MODEL_ARRAY_LIST = ArrayList<MoreModel>()

/**
 * Counts showInterstitial calls for the whole process; nothing resets it.
 */
private var interstitialCount = 0

/**
 * Built from the running package name, so share and rate point at this build's store listing.
 */
private fun storeUrl(context: Context) = "https://play.google.com/store/apps/details?id=" + context.packageName

fun shareIntentForUrl(context: Context, url: String) = context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

fun goShareApp(context: Context) {
    val i = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, storeUrl(context))
    context.startActivity(Intent.createChooser(i, null))
}

fun goRateApp(context: Context) = shareIntentForUrl(context, storeUrl(context))

fun goNextApp(context: Context) = shareIntentForUrl(context, ITEM_MODEL.more_app)

/**
 * Only the positive button saves acceptance; dismissing the dialog leaves privacy_policy as it
 * was.
 */
fun dialogPrivacyPolicy(activity: Activity) {
    AlertDialog.Builder(activity)
        .setTitle(R.string.privacy_policy)
        .setMessage(R.string.privacy_policy_text)
        .setPositiveButton(R.string.accept) { _, _ -> Prefs(activity).privacy_policy = true }
        .show()
}

fun checkPermissionWRITE_EXTERNAL_STORAGE(activity: Activity) {
    val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
    if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
        // Asks only when not yet granted; request code 1 tags the result.
        ActivityCompat.requestPermissions(activity, arrayOf(permission), 1)
    }
}

fun initMobileAds(context: Context) = MobileAds.initialize(context)

fun showInterstitial(activity: Activity) {
    // Counts before testing, so with interval 3 calls 3, 6 and 9 load an ad; an interval of 0
    // makes the % throw.
    interstitialCount++
    if (interstitialCount % ITEM_MODEL.intertitial_interval == 0) {
        // A failed load shows nothing, since only onAdLoaded is overridden.
        InterstitialAd.load(activity, ITEM_MODEL.admob_interstitial, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) = interstitialAd.show(activity)
        })
    }
}
