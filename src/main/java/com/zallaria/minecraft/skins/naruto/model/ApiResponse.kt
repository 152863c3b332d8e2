/*
 * Gson target for the settings reply; either field is null when absent.
 */
package com.zallaria.minecraft.skins.naruto.model

class ApiResponse(val item: ItemModel?, val more: ArrayList<MoreModel>?)
