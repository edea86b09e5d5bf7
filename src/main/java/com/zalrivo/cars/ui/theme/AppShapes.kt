/*
 * Provides shared rounded-corner shapes: NoTop rounds only the bottom corners and NoBottom only
 * the top ones, each by 4 dp.
 */
package com.zalrivo.cars.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object AppShapes {
    val defaultShape4NoTopShape = RoundedCornerShape(bottomEnd = 4.dp, bottomStart = 4.dp)
    val defaultShape4NoBottomShape = RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp)
    val defaultShape4 = RoundedCornerShape(4.dp)
    val defaultShape3 = RoundedCornerShape(3.dp)
    val defaultShape1 = RoundedCornerShape(1.dp)
}
