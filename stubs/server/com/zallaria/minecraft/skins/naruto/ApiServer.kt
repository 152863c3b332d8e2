// Stand-in for the app's API server: stubs/api.json on BASE_URL's port, the posts five a page.
package com.zallaria.minecraft.skins.naruto

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer

import java.io.File
import java.net.InetSocketAddress
import java.net.URI

object ApiServer {
    val data = JsonParser.parseString(File("stubs/api.json").readText()).asJsonObject
    private var server: HttpServer? = null

    fun start() {
        server = HttpServer.create(InetSocketAddress("localhost", URI(BASE_URL).port), 0).apply {
            createContext("/") {
                val body = if (it.requestURI.path == "/settings") data["settings"] else {
                    val page = it.requestURI.query.substringAfter("page=").substringBefore("&").toInt()
                    val posts = data["posts"].asJsonArray.drop(page * 5 - 5).take(5)
                    JsonObject().apply { add("data", JsonArray().apply { posts.forEach(::add) }) }
                }
                val bytes = body.toString().toByteArray()
                it.sendResponseHeaders(200, bytes.size.toLong())
                it.responseBody.use { out -> out.write(bytes) }
            }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
    }
}
