/*
 * A post row: inflates item_post and binds only the title, keeping postModel public so code
 * holding the row, like the tests, can read which post it shows.
 */
package com.zallaria.minecraft.skins.naruto.holder

import android.widget.TextView

import com.zallaria.minecraft.skins.naruto.R
import com.zallaria.minecraft.skins.naruto.model.PostModel
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

open class ListViewHolder(val postModel: PostModel) : Item<ViewHolder>() {
    override fun getLayout() = R.layout.item_post

    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.title).text = postModel.title
    }
}
