/*
 * Backs SharedPrefsManager with one private SharedPreferences file named after the package, which
 * is opened lazily on first use.
 */
package com.zalrivo.cars.managers

import android.content.Context
import androidx.core.content.edit

class SharedPrefsManagerImpl(private val context: Context) : SharedPrefsManager {

    private val sp by lazy {
        context.getSharedPreferences("${context.packageName}.sp", Context.MODE_PRIVATE)
    }

    /**
     * Stores the list as a string set, so duplicates are dropped and the order is not kept.
     */
    override fun putStringList(key: String, data: List<String>) {
        sp?.edit {
            this.putStringSet(key, data.toSet())
        }
    }

    override fun getStringList(key: String, default: List<String>): List<String> {
        return sp?.getStringSet(key, default.toSet())?.toList() ?: default.toList()
    }

    override fun putInt(key: String, data: Int) {
        sp?.edit {
            this.putInt(key, data)
        }
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return sp?.getInt(key, defaultValue) ?: defaultValue
    }
}
