/*
 * Logs screen-view events to Firebase Analytics for activities and fragments. The public track
 * overloads wrap the caller in an Event that holds either an explicit screen name or a class-name
 * key. track(Event) resolves that key through screenNames. The private track then drops empty
 * names, and logEvent sends the name in a Bundle.
 */
package com.synetia.managers

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import com.selvevel.SelvevelApplication
import com.selvevel.base.BaseFragment
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsManager {


    /**
     * Fetched once when the object first loads, so the application context must already exist by
     * then.
     */
    private val mFirebaseAnalytics = FirebaseAnalytics.getInstance(SelvevelApplication.getContext())

    /**
     * Maps simple class names to readable screen names; a class missing here yields no event
     * unless a name is passed explicitly.
     */
    private val screenNames = hashMapOf(
        "SplashActivity" to "Splash",
        "IntroActivity" to "Intro",
        "StartActivity" to "Start",
        "LogInActivity" to "Login",
        "RegisterActivity" to "Register",
        "SetupScaleActivity" to "Setup Scale",
        "SelectUserSlotActivity" to "Select User Slot",
        "FirstReadingActivity" to "Fist Reading",
        "SyncGoogleFitActivity" to "Sync Google Fit",
        "ScaleConnectActivity" to "Scale Connect",
        "ReadingsActivity" to "Readings",
        "ReadingDetailActivity" to "Reading Detail",
        "ReadingDeleteActivity" to "Delete Reading",
        "ReadingSuccessActivity" to "Reading Success",
        "SettingsActivity" to "Settings",
        "EditProfileActivity" to "Edit Profile",
        "WebViewActivity" to "Web View",
        "PDFViewerActivity" to "PDF View",
        "EditHeightActivity" to "Edit Height",
        "GoalWeightActivity" to "Goal Weight",
        "AddManualDataActivity" to "Add Manual Data",
        "EditScaleActivity" to "Edit Scale",
        "GraphDetailActivity" to "Graph Detail",
        "ContactUsActivity" to "Contact Us",

        "AccountFragment" to "Account",
        "DashboardFragment" to "Dashboard",

        "SetupProfileStep1Fragment" to "Setup - Birth Date",
        "SetupProfileStep2Fragment" to "Setup - Gender & Photo",
        "SetupProfileStep3Fragment" to "Setup - Height",
        "MyScalesFragment" to "My Scales"

    )

    fun track(event: Event) {
        when (val eventType = event.eventType) {
            is AnalyticsEventType.ScreenView -> {
                // An explicit name wins. For example, fileName "LogInActivity" with no name logs
                // "Login", while an unknown key gives null and nothing is logged.
                track(eventType.screenName ?: screenNames[eventType.fileName])
            }
        }
    }

    /**
     * Java callers also get an overload without screenName.
     */
    @JvmOverloads
    fun track(activity: Activity, screenName: String? = null) {

        // The last segment of the activity's class name is used as the lookup key
        val file = if (screenName == null) activity.localClassName.split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray() else emptyArray()
        // fileName stays "" whenever screenName is given, since the explicit name is used instead.
        track(
            Event(
                eventType = AnalyticsEventType.ScreenView(
                    fileName = if (file.isNotEmpty()) file[file.size - 1] else "",
                    screenName = screenName
                )
            )
        )
    }

    @JvmOverloads
    fun track(fragment: BaseFragment, screenName: String? = null) {
        // The fragment's TAG serves as the lookup key, not its class name.
        track(Event(eventType = AnalyticsEventType.ScreenView(fileName = fragment.TAG, screenName = screenName)))
    }

    private fun track(screenName: String?) {
        val sn = screenName ?: ""
        // Null or empty names end here without logging.
        if (TextUtils.isEmpty(sn)) return
        logEvent(AnalyticsEventName.SCREEN_VIEW, hashMapOf(AnalyticsParameterKeys.SCREEN_NAME to sn))
    }

    private fun logEvent(name: AnalyticsEventName, parameters: Map<AnalyticsParameterKeys, String>) {
        // Screen-view calls pass one entry, so this guard does not stop them.
        if (parameters.isEmpty()) return

        // Each parameter becomes a string extra named by its key's raw value, e.g. screen_name.
        val bundle = Bundle()
        parameters.forEach { (key, value) ->
            bundle.putString(key.rawValue, value)
        }
        mFirebaseAnalytics.logEvent(
            name.rawValue,
            bundle
        )
    }



}
