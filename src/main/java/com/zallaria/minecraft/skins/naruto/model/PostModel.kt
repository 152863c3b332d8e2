/*
 * One post; Serializable so it can travel as DetailActivity's intent extra.
 */
package com.zallaria.minecraft.skins.naruto.model

import java.io.Serializable

data class PostModel(val title: String?, val content: String?) : Serializable
