/*
 * Fetches the app's settings from the server at startup, then opens MainActivity and finishes. A
 * successful reply fills ITEM_MODEL and, when present, MORE_MODEL_ARRAY_LIST, and each ITEM_MODEL
 * field is saved to Prefs. If the request fails or the reply has no item, onFailure copies the
 * values last saved in Prefs into ITEM_MODEL instead. Either way MainActivity is started, so it
 * always reads ITEM_MODEL after one of these two paths has run.
 */
package com.zallaria.minecraft.skins.naruto.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.zallaria.minecraft.skins.naruto.R
import com.zallaria.minecraft.skins.naruto.helper.ITEM_MODEL
import com.zallaria.minecraft.skins.naruto.helper.MORE_MODEL_ARRAY_LIST
import com.zallaria.minecraft.skins.naruto.model.ApiResponse
import com.zallaria.minecraft.skins.naruto.retrofit.ApiClient
import com.zallaria.minecraft.skins.naruto.retrofit.ApiService
import com.exceed.newsapplication.helper.Prefs

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Window features must be requested before setContentView, which is why these calls come
        // first.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_splash)

        val apiService = ApiClient.client.create(ApiService::class.java)
        apiService.getApi(applicationContext.packageName).enqueue(object : Callback<ApiResponse> {
            override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
                val res = response.body()
                // A missing body or a body without item is treated like a network error, so
                // ITEM_MODEL is filled from Prefs; the HTTP code only reaches the log.
                if (res?.item == null) return onFailure(call, Throwable("HTTP " + response.code()))
                ITEM_MODEL = res.item!!
                // The more-apps list is replaced only when the reply has one; otherwise the value
                // it already held stays.
                res.more?.let {
                    MORE_MODEL_ARRAY_LIST = it
                }
                Log.d("LOG", "MORE_MODEL_ARRAY_LIST " + MORE_MODEL_ARRAY_LIST.size)

                // Each field is stored so a later launch can fall back on it when this request
                // fails.
                val prefs = Prefs(getApplicationContext())
                prefs.more_app = ITEM_MODEL.more_app
                prefs.intertitial_interval = ITEM_MODEL.intertitial_interval
                prefs.admob_banner = ITEM_MODEL.admob_banner
                prefs.admob_interstitial = ITEM_MODEL.admob_interstitial
                prefs.admob_native = ITEM_MODEL.admob_native
                prefs.unity_game_id = ITEM_MODEL.unity_game_id
                prefs.unity_test_mode = ITEM_MODEL.unity_test_mode

                val i = Intent(getApplicationContext(), MainActivity::class.java)
                startActivity(i)
                // The splash screen is finished so that back from MainActivity does not return to
                // it.
                finish()
            }

            override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                Log.d("LOG", "Error " + t.message)

                val prefs = Prefs(getApplicationContext())
                // Only these seven fields are restored from Prefs; MORE_MODEL_ARRAY_LIST and any
                // other ITEM_MODEL fields keep whatever values they already held.
                ITEM_MODEL.more_app = prefs.more_app.toString()
                ITEM_MODEL.intertitial_interval = prefs.intertitial_interval
                ITEM_MODEL.admob_banner = prefs.admob_banner.toString()
                ITEM_MODEL.admob_interstitial = prefs.admob_interstitial.toString()
                ITEM_MODEL.admob_native = prefs.admob_native.toString()
                ITEM_MODEL.unity_game_id = prefs.unity_game_id.toString()
                ITEM_MODEL.unity_test_mode = prefs.unity_test_mode

                val i = Intent(getApplicationContext(), MainActivity::class.java)
                startActivity(i)
                finish()
            }
        })
    }

}
