package com.jallenia.wallpaper.net

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/** Base URL of the wallpaper API: the system property wallpaper.api.baseUrl, else the documentation address. */
fun apiBaseUrl(): String = System.getProperty("wallpaper.api.baseUrl", "http://203.0.113.10/")

/**
 * Cached between calls and only touched inside the synchronized apiService().
 */
private var service: ApiService? = null
private var serviceUrl: String? = null

/** The one [ApiService], for the current base URL. */
@Synchronized
fun apiService(): ApiService {
    val url = apiBaseUrl()
    // Rebuilt when the base URL property changes. Callers that kept an older instance still use
    // the old URL.
    if (service == null || serviceUrl != url) {
        // Connect times out after 10 s and read after 15 s. Each rebuild creates a new client.
        val client = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build()
        service = Retrofit.Builder().baseUrl(url).client(client).addConverterFactory(GsonConverterFactory.create()).build()
            .create(ApiService::class.java)
        serviceUrl = url
    }
    return service!!
}
