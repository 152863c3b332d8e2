/*
 * A list row holding a native ad: every bind requests a new ad with ITEM_MODEL's native unit and
 * writes its headline into the row when it arrives, so a recycled row loads again each time it is
 * rebound.
 */
package com.zallaria.minecraft.skins.naruto.holder

import android.app.Activity
import android.widget.TextView

import com.zallaria.minecraft.skins.naruto.R
import com.zallaria.minecraft.skins.naruto.helper.ITEM_MODEL
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

class AdmobHolder(private val activity: Activity) : Item<ViewHolder>() {
    override fun getLayout() = R.layout.item_admob

    override fun bind(viewHolder: ViewHolder, position: Int) {
        val headline = viewHolder.itemView.findViewById<TextView>(R.id.headline)
        AdLoader.Builder(activity, ITEM_MODEL.admob_native)
            .forNativeAd { headline.text = it.headline }
            .build()
            .loadAd(AdRequest.Builder().build())
    }
}
