package com.zalrivo.cars.utils

import org.junit.Assert.assertEquals
import org.junit.Test

/** The number format of the download progress (percent and MB). */
class CommonExtTest {

    @Test
    fun notANumberFormatsAsZero() {
        assertEquals("0", (0f / 0f).formatUiRoundOrInt())
    }
}
