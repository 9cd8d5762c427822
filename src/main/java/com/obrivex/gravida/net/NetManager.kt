/*
 * Builds Retrofit service proxies over one shared OkHttp client, with the base and resource URLs
 * held as static settings. Callers set the base URL, directly or through configure, before calling
 * getInstance, which throws otherwise. getInstance creates a single instance with double-checked
 * locking. createService builds a new Retrofit on each call and reads baseUrl at that moment,
 * using RxJava2 call adapters and Gson that parses dates as yyyy-MM-dd HH:mm:ss.
 */
package com.obrivex.gravida.net

import android.text.TextUtils
import com.google.gson.GsonBuilder
import com.obrivex.gravida.net.interceptor.NetInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * 网络操作类
 */
class NetManager {
    /**
     * OkHttpClient
     */
    private val okHttpClient by lazy {
        // Built once per NetManager on the first createService call. Connecting may take up to 35
        // s and each read or write 30 s, and the interceptor runs on every request.
        OkHttpClient.Builder()
            .addInterceptor(NetInterceptor())
            .connectTimeout(35, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
    }

    fun <T> createService(clazz: Class<T>): T {
        return Retrofit.Builder()
                .baseUrl(baseUrl!!)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()))
                .build()
                .create(clazz)
    }

    fun <T> create(clazz: Class<T>): T = createService(clazz)

    companion object {

        @Volatile
        private var instance: NetManager? = null
        private var baseUrl: String? = null // 网络请求地址
        private var resUrl: String? = null // 资源请求地址

        private fun setAreaField(areaField: String?) {
            // 不做处理
        }

        fun getBaseUrl(): String? {
            return baseUrl
        }

        fun setBaseUrl(baseUrl: String?) {
            this.baseUrl = baseUrl
        }

        fun getResUrl(): String? {
            return resUrl
        }

        fun setResUrl(resUrl: String?) {
            this.resUrl = resUrl
        }

        fun configure(baseUrl: String, resUrl: String, areaFiel: String) {
            setBaseUrl(baseUrl)
            setResUrl(resUrl)
            setAreaField(areaFiel)
        }

        /**
         * 获取单例
         */
        fun getInstance(): NetManager {

            if (getBaseUrl() == null || TextUtils.isEmpty(getBaseUrl()))
                throw RuntimeException("BaseUrl 未赋值")

            if (null == instance) {
                synchronized(this) {
                    if (null == instance) {
                        instance = NetManager()
                    }
                }
            }
            return instance!!
        }
    }
}
