/*
 * Gson target for one page of posts; data is null when absent.
 */
package com.zallaria.minecraft.skins.naruto.model

class PostResponse(val data: List<PostModel>?)
