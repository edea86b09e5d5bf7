/*
 * Returns a callback that does nothing when it is invoked.
 */
package com.zalrivo.cars.ui.screens.gameDetails.downloads

@Suppress("FunctionName")
internal fun GameLoadingProgressNativeNoOp(): () -> Unit = {}
