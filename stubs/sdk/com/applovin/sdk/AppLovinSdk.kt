// Stand-in for the AppLovin MAX SDK (com.applovin.sdk): not the real SDK.
// Only the members this app calls. The initialisation callback is posted to the main looper.
package com.applovin.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper

class AppLovinSdk private constructor() {
    fun setMediationProvider(mediationProvider: String) {}

    fun initializeSdk(listener: SdkInitializationListener) {
        Handler(Looper.getMainLooper()).post { listener.onSdkInitialized(AppLovinSdkConfiguration()) }
    }

    fun interface SdkInitializationListener {
        fun onSdkInitialized(configuration: AppLovinSdkConfiguration)
    }

    companion object {
        private val instance = AppLovinSdk()

        fun getInstance(context: Context) = instance
    }
}

class AppLovinSdkConfiguration internal constructor()
