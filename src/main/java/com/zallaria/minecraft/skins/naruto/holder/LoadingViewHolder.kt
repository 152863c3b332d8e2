/*
 * A placeholder row with item_loading; its bind is empty since the layout needs no data.
 */
package com.zallaria.minecraft.skins.naruto.holder

import com.zallaria.minecraft.skins.naruto.R
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

class LoadingViewHolder : Item<ViewHolder>() {
    override fun getLayout() = R.layout.item_loading

    override fun bind(viewHolder: ViewHolder, position: Int) {}
}
