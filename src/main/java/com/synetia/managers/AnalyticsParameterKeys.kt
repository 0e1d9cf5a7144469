/*
 * Parameter keys for Firebase events, each with its raw Bundle key string.
 */
package com.synetia.managers

enum class AnalyticsParameterKeys(val rawValue: String) {
    SCREEN_NAME("screen_name")
}
