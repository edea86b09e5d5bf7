/*
 * Holds one compile-time JSON string of short-keyed numeric settings.
 */
package com.zalrivo.cars.utils

object Constants {
    const val A_B_TEST_CHANGE_MAIN_ALERT_YANDEX_SETTINGS_JSON =
        "{\"hfs\":16,\"hph\":30,\"hpv\":16,\"hbpv\":8,\"hbs\":1,\"hbfs\":16,\"b\":4,\"ahs\":14,\"ats\":14,\"abpv\":10,\"abs\":0,\"abfs\":16,\"abp\":10}"
}
