/*
 * Firebase event names, each holding the raw string sent to Analytics.
 */
package com.synetia.managers

enum class AnalyticsEventName(val rawValue: String) {
    SCREEN_VIEW("screenview")
}
