/*
 * Describes one downloadable file; every field may be null.
 */
package com.zalrivo.cars.data.responses

data class GameFileResponse(
    val url: String? = null,
    val size: Long? = null,
    val ext: String? = null
)
