/*
 * Keeps app settings in a private SharedPreferences file named prefs, exposing each as a delegated
 * property keyed by its own property name, so renaming a property leaves its stored value behind
 * under the old key.
 */
package com.exceed.newsapplication.helper

import android.content.Context

import com.zallaria.minecraft.skins.naruto.model.ItemModel

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class Prefs(context: Context) {
    private val prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)

    var privacy_policy by pref(false)
    var more_app by pref<String?>(null)
    var intertitial_interval by pref(ItemModel().intertitial_interval)
    var admob_banner by pref<String?>(null)
    var admob_interstitial by pref<String?>(null)
    var admob_native by pref<String?>(null)
    var unity_game_id by pref<String?>(null)
    var unity_test_mode by pref(false)

    /**
     * Reads return the stored value, or the default when the key is absent; writes pick the putter
     * by runtime type and save asynchronously with apply, where a null String removes the key.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> pref(default: T) = object : ReadWriteProperty<Prefs, T> {
        override fun getValue(thisRef: Prefs, property: KProperty<*>) = (prefs.all[property.name] ?: default) as T

        override fun setValue(thisRef: Prefs, property: KProperty<*>, value: T) = prefs.edit().run {
            when (value) {
                is Boolean -> putBoolean(property.name, value)
                is Int -> putInt(property.name, value)
                else -> putString(property.name, value as String?)
            }.apply()
        }
    }
}
