package com.zalrivo.cars

/**
 * Value compared against the reported device type to pick tablet layouts.
 */
const val TABLET_DEVICE_TYPE="tablet"
