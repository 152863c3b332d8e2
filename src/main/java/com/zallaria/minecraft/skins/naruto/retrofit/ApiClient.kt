/*
 * One shared Retrofit instance on BASE_URL with Gson parsing; its executor posts every callback to
 * the main looper so callbacks may touch views.
 */
package com.zallaria.minecraft.skins.naruto.retrofit

import android.os.Handler
import android.os.Looper

import com.zallaria.minecraft.skins.naruto.BASE_URL

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    val client = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .build()
}
