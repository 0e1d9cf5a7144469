/*
 * Wraps one analytics event type for passing to AnalyticsManager.track.
 */
package com.synetia.managers

data class Event(val eventType: AnalyticsEventType)
