/*
 * Retrofit endpoints scoped by package name: getPosts(2, p) requests posts?page=2&package=p and
 * getApi requests settings?package=p, both relative to BASE_URL.
 */
package com.zallaria.minecraft.skins.naruto.retrofit

import com.zallaria.minecraft.skins.naruto.model.ApiResponse
import com.zallaria.minecraft.skins.naruto.model.PostResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {
    @GET("settings")
    fun getApi(@Query("package") packageName: String): Call<ApiResponse>

    @GET("posts")
    fun getPosts(@Query("page") page: Int, @Query("package") packageName: String): Call<PostResponse>
}
