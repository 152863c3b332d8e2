/*
 * Fixed settings: the API base URL and the post grid's layout.
 */
package com.zallaria.minecraft.skins.naruto

const val BASE_URL = "http://localhost:8089/"
const val SHOW_GRID_VIEW = true
const val SHOW_GRID_COL = 2
