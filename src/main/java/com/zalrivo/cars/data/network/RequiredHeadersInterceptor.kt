/*
 * Adds the same five headers to each outgoing OkHttp request and then passes the request on. The
 * headers are a language tag, the package name, a fixed version and build number, and the device's
 * Android ID.
 */
package com.zalrivo.cars.data.network

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response

class RequiredHeadersInterceptor(
    private val context: Context
) : Interceptor {

    /**
     * The lint suppression covers the ANDROID_ID read below.
     */
    @SuppressLint("HardwareIds")
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        // Only "ru" is passed through. Any other device language, for example "de", is sent as
        // "en".
        val locale = Locale.getDefault().language.let { language ->
            when (language) {
                "ru" -> language
                else -> "en"
            }
        }

        // addHeader appends, so a header of the same name already on the request stays and a
        // second copy is added.
        requestBuilder.addHeader(LANGUAGE_HEADER, locale)
        requestBuilder.addHeader(PACKAGE_NAME_HEADER, context.packageName)
        requestBuilder.addHeader(PACKAGE_VERSION_HEADER, "1.1.4")
        requestBuilder.addHeader(VERSION_NUMBER_HEADER, "2")
        requestBuilder.addHeader(
            DEVICE_UID_HEADER,
            Settings.Secure.getString(
                context.contentResolver, Settings.Secure.ANDROID_ID
            )
        )

        return chain.proceed(requestBuilder.build())
    }

    companion object {
        const val LANGUAGE_HEADER = "Accept-Language"
        const val PACKAGE_NAME_HEADER = "X-Package-Name"
        const val PACKAGE_VERSION_HEADER = "X-Package-Version"
        const val VERSION_NUMBER_HEADER = "X-Package-Build-Number"
        const val DEVICE_UID_HEADER = "x-device-uid"
    }
}
