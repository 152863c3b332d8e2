/*
 * Every parameter has a default, so Gson can use the generated no-arg constructor and fields
 * missing from the JSON keep these values.
 */
package com.zallaria.minecraft.skins.naruto.model

class ItemModel(
    var more_app: String = "",
    var intertitial_interval: Int = 3,
    var admob_banner: String = "",
    var admob_interstitial: String = "",
    var admob_native: String = "",
    var unity_game_id: String = "",
    var unity_test_mode: Boolean = false,
    var native_start: Int = 3,
    var native_interval: Int = 5
)
