package com.zenlatix.waboandroidsdk

import android.app.Activity
import android.os.Looper
import android.preference.PreferenceManager
import com.zenlatix.attribution.WaboAttribution
import com.zenlatix.base.WaboCallback
import com.zenlatix.standin.StandInGameServer
import com.zenlatix.standin.StandInModule
import com.zenlatix.waboandroidsdk.GoogleUMPHelper.UMPDebugGeography
import com.zenneza.emojistitch.idleUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Date

/** One SDK start per JVM: the methods run in name order, the calls before start first. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class WaboAndroidSDKTest {
    /**
     * JUnit makes a new instance per method, so each method has its own activity and answer list
     * while the SDK state carries over.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val answers = mutableListOf<Pair<Boolean, String>>()
    private val callback = WaboCallback { isSuccess, message -> answers += isSuccess to message }
    /**
     * The modules are read fresh on each access. The cast fails on null, and b_ reads them before
     * start, so the test expects all three to exist then.
     */
    private val modules
        get() = listOf(WaboAndroidSDK.getAdInstance(), WaboAndroidSDK.getAttrInstance(), WaboAndroidSDK.getUserPaymentInterface())
            .map { it as StandInModule }

    /**
     * Only the first call in this JVM starts a server, so every method sees isEuropean = true.
     */
    @Before
    fun startServer() = StandInGameServer.start(true)

    /**
     * Logging is asynchronous, so this waits for the event. Only the latest event of a name
     * counts, so a repeated name returns the newest params.
     */
    private fun event(name: String): JSONObject {
        idleUntil { StandInGameServer.lastEvent(name) != null }
        return StandInGameServer.lastEvent(name).getJSONObject("params")
    }

    @Test
    fun a_missingConfigBadJsonOrNullConfigAnswersFalse() {
        // CONFIG_NAME is shared state and is restored before the next start; otherwise c_ would
        // also look for the missing file.
        WaboAndroidSDK.CONFIG_NAME = "missing.json"
        WaboAndroidSDK.sdkInit(activity, callback)
        WaboAndroidSDK.CONFIG_NAME = "ZenlaTixConfig.json"
        WaboAndroidSDK.sdkInitWithString(activity, "{bad", callback)
        // A failed start leaves the SDK free to start later (c_).
        WaboAndroidSDK.sdkInitWithString(activity, "null", callback)
        // Only the missing file has an exact message checked; the bad JSON and the "null" config
        // only have to fail.
        assertEquals(false to "not found missing.json", answers[0])
        assertFalse(answers[1].first || answers[2].first)
    }

    @Test
    fun b_callsBeforeStartDoNothing() {
        assertFalse(WaboAndroidSDK.log("early", HashMap()))
        assertEquals("{}", WaboAndroidSDK.getUMPParameters())
        WaboAndroidSDK.onResume(activity)
        assertEquals(listOf(0, 0, 0), modules.map { it.resumed })
        assertFalse(HeartbeatHandler.getInstance().hasMessages(0))
        assertNull(WaboAndroidSDK.getFyberInterface())
    }

    @Test
    fun c_startGathersConsentAndLogsGameStart() {
        // Consent to TCF purpose 1 alone: Google ads, but no personalized ones.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("IABTCF_PurposeConsents", "1000").commit()
        // The purpose string is written before sdkInit so that consent gathering during start
        // reads it.
        WaboAndroidSDK.sdkInit(activity, callback)
        idleUntil { answers.isNotEmpty() }
        assertEquals(listOf(true to "sdk start"), answers)
        // eea follows the server's isEuropean answer, and the other two entries follow the preset
        // purpose string.
        assertEquals(hashMapOf("eea" to true, "ad_personalization" to false, "ad_user_data" to true),
            (WaboAndroidSDK.getAttrInstance() as WaboAttribution).googleDMA)
        val gameStart = event("game_start")
        assertEquals("native0.0.73", gameStart.getString("version"))
        assertEquals("false", gameStart.getString("debug"))
        // The exact key set is compared, so adding or dropping any game_start param fails this
        // test.
        assertEquals(setOf("model", "band", "network", "is_vpn", "is_proxy", "version", "debug", "attr_name", "attr_version",
            "base_version", "ad_mediation_type", "ad_mediation_version", "channel", "adtag", "start_config"),
            gameStart.keys().asSequence().toSet())
        assertEquals("google", gameStart.getString("channel"))
        // client_ip sits at the event's top level. It comes from the server's "/" context, which
        // echoes the caller's address, here loopback.
        assertEquals("127.0.0.1", StandInGameServer.lastEvent("game_start").getString("client_ip"))
        // A second start after success must not call back. The sleep lets background work run,
        // then the looper is drained before counting.
        WaboAndroidSDK.sdkInit(activity, callback)
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, answers.size)
    }

    @Test
    fun d_eventsReachTheServer() {
        // Unlike in b_, log returns true once the SDK has started.
        assertTrue(WaboAndroidSDK.log("level_up", hashMapOf("level" to "3")))
        assertEquals("3", event("level_up").getString("level"))
        WaboAndroidSDK.logPaySuccess("play", "t1", "gems", Date(0), 4.99, "$4.99", "USD")
        val pay = event("pay_success")
        assertEquals("1970-01-01 00:00:00", pay.getString("purchaseDate"))
        assertEquals("4.99", pay.getString("price"))
        // The null server name and role name are sent as empty strings.
        WaboAndroidSDK.uploadIntoGame("s1", null, "r1", null)
        val intoGame = event("CLIENT_INTO_GAME")
        assertEquals("s1", intoGame.getString("server_id"))
        assertEquals("", intoGame.getString("server_name"))
        assertEquals("", intoGame.getString("role_name"))
    }

    @Test
    fun e_resumeAndPauseReachModulesAndHeartbeat() {
        WaboAndroidSDK.onResume(activity)
        assertEquals(listOf(1, 1, 1), modules.map { it.resumed })
        // Advancing the main looper by 60 seconds fires the heartbeat, which reports the elapsed
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals("60", event("heartbeat").getString("seconds"))
        WaboAndroidSDK.onPause(activity)
        assertEquals(listOf(1, 1, 1), modules.map { it.paused })
        // Pausing removes the pending heartbeat message, as before start in b_.
        assertFalse(HeartbeatHandler.getInstance().hasMessages(0))
    }

    @Test
    fun f_consentCallsAnswerFromTheHelper() {
        // This is the same consent state c_ set up, returned as the JSON text callers receive.
        assertEquals("""{"isEuropean":true,"canShowGoogleAds":true,"canShowPersonalizedGoogleAds":false}""", WaboAndroidSDK.getUMPParameters())
        // The stub consent information reports REQUIRED unless the request asked for the not-EEA
        // debug geography, so the form call below succeeds.
        assertTrue(WaboAndroidSDK.isPrivacyOptionsRequired())
        var shown = false
        WaboAndroidSDK.showPrivacyOptionsForm(object : GoogleUMPHelper.GoogleUMPPrivacyListener {
            override fun onPrivacyOptionsFormSuccess() {
                shown = true
            }

            override fun onPrivacyOptionsFormFailed(errorCode: Int, errorMessage: String) {
            }
        })
        // The stub dismisses the form at once, so shown is already set when the call returns.
        assertTrue(shown)
        // Codes 1, 2 and 0 map to EEA, NOT_EEA and DISABLED; the unknown code 7 falls back to
        // DISABLED.
        val geographies = listOf(1, 2, 0, 7).map { WaboAndroidSDK.setDebugGeography(it); GoogleUMPHelper.debugGeography }
        assertEquals(listOf(UMPDebugGeography.UMP_DEBUG_GEOGRAPHY_EEA, UMPDebugGeography.UMP_DEBUG_GEOGRAPHY_NOT_EEA,
            UMPDebugGeography.UMP_DEBUG_GEOGRAPHY_DISABLED, UMPDebugGeography.UMP_DEBUG_GEOGRAPHY_DISABLED), geographies)
    }

    @Test
    fun g_toggleActivityReachesEveryModule() {
        WaboAndroidSDK.toggleActivity(activity)
        assertEquals(listOf(activity, activity, activity), modules.map { it.activity })
        assertEquals(activity, WaboAndroidSDK.getFyberInterface().activity)
        // "organic" comes from the stub attribution, which posts that network on the main looper
        // after init.
        assertEquals("organic", WaboAndroidSDK.getFyberInterface().attributionName)
    }
}
