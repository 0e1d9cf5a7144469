/*
 * Analytics event kinds; a screen view holds a lookup key and optional name.
 */
package com.synetia.managers

sealed class AnalyticsEventType {
    class ScreenView(val fileName: String, val screenName: String?): AnalyticsEventType()
}
