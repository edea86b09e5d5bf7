/*
 * Declares key-value storage for string lists and ints, with shared key names for download count
 * and likes.
 */
package com.zalrivo.cars.managers

interface SharedPrefsManager {
    fun putStringList(key: String, data: List<String>)
    fun getStringList(key: String, default: List<String> = emptyList()): List<String>
    fun putInt(key: String, data: Int)
    fun getInt(key: String, defaultValue: Int): Int

    companion object {
        const val DOWNLOAD_COUNT = "DOWNLOAD_COUNT"
        const val LIKES_LIST = "LIKES_LIST"
    }
}
