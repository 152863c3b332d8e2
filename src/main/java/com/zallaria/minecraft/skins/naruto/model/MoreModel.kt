/*
 * One extra-app entry: its menu label and the link it opens.
 */
package com.zallaria.minecraft.skins.naruto.model

class MoreModel(val title: String, val url: String)
