package com.obrivex.gravida.app

import android.annotation.SuppressLint
import android.content.Context
import android.os.StrictMode
import androidx.multidex.MultiDexApplication

import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.utils.SharedPrefUtil

class GravidaApp : MultiDexApplication() {

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var mContext: Context

        fun getAppContext(): Context {
            return mContext
        }
    }

    override fun onCreate() {
        super.onCreate()
        // getAppContext reads this lateinit field, so calling it before onCreate runs throws.
        mContext = this
        SharedPrefUtil.context = applicationContext
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
        // The server address is a setting: the system property gravida.baseUrl points the app at
        // another server (the start command and the tests use the stand-in on this machine).
        NetManager.configure(System.getProperty("gravida.baseUrl", "https://api.example/v1/"), "", "")
    }
}
