/*
 * Adds the token stored under "token" in the GRAVIDA preferences as a uetk header on each outgoing
 * request; when no token is stored, the request passes through unchanged.
 */
package com.obrivex.gravida.net.interceptor

import android.text.TextUtils
import com.obrivex.gravida.utils.SharedPrefUtil
import okhttp3.Interceptor
import okhttp3.Response

class NetInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var token = SharedPrefUtil.open("GRAVIDA").getString("token")
        if (TextUtils.isEmpty(token)) {
            return chain.proceed(chain.request())
        } else {
            val original = chain.request()
            val builder = original.url().newBuilder();
            val url = builder.build();

            val oldBuilder = original.newBuilder();
            val newtoken = SharedPrefUtil.open("GRAVIDA").getString("token")
            // header() replaces any uetk value already present instead of adding a second one. The
            // URL is rebuilt without changes.
            val requestBuilder = oldBuilder.header("uetk", newtoken).url(url)
            val request = requestBuilder.build()
            return chain.proceed(request)

        }

    }
}
