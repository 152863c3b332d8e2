/*
 * Same layout and title binding as ListViewHolder; it adds nothing.
 */
package com.zallaria.minecraft.skins.naruto.holder

import com.zallaria.minecraft.skins.naruto.model.PostModel

class GridViewHolder(postModel: PostModel) : ListViewHolder(postModel)
