/*
 * Adds a bearer token read from the app's preferences store, plus a JSON content type, to every
 * outgoing OkHttp request before passing it on.
 */
package com.teldaren.app.data.api

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

@Singleton
class AuthInterceptor @Inject constructor(
    @ApplicationContext private val context: Context,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // runBlocking holds the calling network thread until the store emits its current value,
        // and first() takes only that one snapshot.
        val token = runBlocking {
            context.dataStore.data.map { it[PrefsKeys.AUTH_TOKEN] }.first()
        }
        val request = chain.request().newBuilder().apply {
            if (token != null) addHeader("Authorization", "Bearer $token")
            addHeader("Content-Type", "application/json")
        }.build()
        return chain.proceed(request)
    }
}
