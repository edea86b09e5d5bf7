// Stand-in for the AppMetrica analytics SDK (io.appmetrica.analytics): not the real SDK.
// Each reported event goes to android.util.Log and to AppMetrica.events; nothing is sent anywhere and the API key
// is not checked.
package io.appmetrica.analytics

import android.app.Application
import android.content.Context
import android.util.Log
import java.util.Currency
import java.util.concurrent.CopyOnWriteArrayList

object AppMetrica {
    /** Every reported event, error and ad revenue as one line of text (for tests). */
    val events: MutableList<String> = CopyOnWriteArrayList()

    fun activate(context: Context, config: AppMetricaConfig) {
        Log.i("AppMetrica", "activated with key ${config.apiKey}")
    }

    fun enableActivityAutoTracking(application: Application) {}

    fun reportEvent(eventName: String) = report(eventName)

    fun reportEvent(eventName: String, attributes: Map<String, Any?>?) = report("$eventName $attributes")

    fun reportError(message: String, error: Throwable?) = report("Error: $message: $error")

    fun reportAdRevenue(adRevenue: AdRevenue) = report(adRevenue.toString())

    private fun report(event: String) {
        Log.i("AppMetrica", event)
        events += event
    }
}

class AppMetricaConfig private constructor(val apiKey: String) {
    class Builder internal constructor(private val apiKey: String) {
        fun withLogs() = this
        fun build() = AppMetricaConfig(apiKey)
    }

    companion object {
        fun newConfigBuilder(apiKey: String) = Builder(apiKey)
    }
}

class AdRevenue private constructor(private val text: String) {
    override fun toString() = text

    class Builder internal constructor(revenue: Double, currency: Currency) {
        private var text = "AdRevenue: $revenue $currency"
        fun withAdNetwork(adNetwork: String?) = apply { text += ", network $adNetwork" }
        fun withAdType(adType: AdType?) = apply { text += ", type $adType" }
        fun withAdUnitId(adUnitId: String?) = apply { text += ", unit $adUnitId" }
        fun withPrecision(precision: String?) = apply { text += ", precision $precision" }
        fun build() = AdRevenue(text)
    }

    companion object {
        fun newBuilder(revenue: Double, currency: Currency) = Builder(revenue, currency)
    }
}

enum class AdType { NATIVE, INTERSTITIAL, OTHER }
