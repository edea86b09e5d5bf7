/*
 * Small independent extension helpers for null-safe booleans, number formatting, file-name and
 * path cleanup, external storage lookup, stack trace text and Gson parsing that yields null on
 * failure.
 */
package com.zalrivo.cars.utils

import android.content.Context
import android.os.Environment
import com.google.gson.Gson
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt

/**
 * Both null and false give false.
 */
val Boolean?.safeBoolean: Boolean
    get() = this == true

fun Float.formatUiRoundOrInt(digits: Int = 1): String {
    return try {
        // The float's own decimal text is scaled, so with digits 1, 2.45f becomes "2.5" and 3f
        // becomes "3.0", keeping trailing zeros.
        BigDecimal(this.toString())
            .setScale(digits, RoundingMode.HALF_UP)
            .toString()
    } catch (e: Exception) {
        // NaN or infinity make BigDecimal throw; NaN gives "0", and infinities round to
        // Int.MAX_VALUE or Int.MIN_VALUE.
        if (this.isNaN()) "0" else this.roundToInt().toString()
    }
}

fun String.toFileName(): String = this.replace(' ', '_').replace('.', '_').replace(',', '_').replace('/', '_')

fun Context.getExternalFilesDirSafe(): String {
    //try getting external storage's files dirs
    val containerPathDir =
        getExternalFilesDir("") ?: getExternalFilesDir(null)
        ?: getExternalFilesDir("MainDir") ?: getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
    // An empty string is returned when no candidate directory exists.
    return containerPathDir?.absolutePath ?: ""
}

fun Throwable.stackTraceToString(): String {
    val sw = StringWriter()
    val pw = PrintWriter(sw)
    printStackTrace(pw)
    return sw.toString() // stack trace as a string
}

fun <T> String.fromJsonTextSafety(classOfT: Class<T>, gson: Gson): T? {
    return try {
        // Malformed JSON or any other exception gives null instead of propagating.
        gson.fromJson(this, classOfT)
    } catch (e: Exception) {
        null
    }
}

/**
 * One non-overlapping pass, so "a///b" becomes "a//b".
 */
fun String.removeDoubleFileSeparators(): String =
    this.replace("${File.separator}${File.separator}", File.separator)
