package com.zenlatix.waboandroidsdk

import android.app.Activity
import com.zenlatix.attribution.WaboAttribution
import com.zenlatix.standin.StandInGameServer
import com.zenneza.emojistitch.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

// Each class here gets a JVM, and so a fresh SDK, of its own.

/** Starts the SDK against a server whose /api/init answers [isEuropean] (null: a failure, then no data). */
private fun startSdk(isEuropean: Boolean?, apk: String? = null): WaboAttribution? {
    StandInGameServer.start(isEuropean)
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    // The path is set before sdkInit, because the freeze test expects the channel to be read from
    // this file during start.
    apk?.let { activity.applicationInfo.sourceDir = it }
    var answer: Boolean? = null
    WaboAndroidSDK.sdkInit(activity) { isSuccess, _ -> answer = isSuccess }
    idleUntil { answer != null && StandInGameServer.lastEvent("game_start") != null }
    // The start must report success even when /api/init fails once and then answers without data;
    // only the consent values differ.
    assertEquals(true, answer)
    return WaboAndroidSDK.getAttrInstance() as WaboAttribution?
}

/** An APK's tail: a signing block holding Walle's channel pair, then an empty central directory. */
private fun apkWithChannel(channel: String): String {
    val value = """{"channel":"$channel"}""".toByteArray()
    // The block size counts everything after the first size field: pair length (8), pair ID (4),
    // value, trailing size (8) and magic (16). For "freeze" the value is 20 bytes, so the block
    // size is 56.
    val blockSize = 8 + 4 + value.size + 8 + 16
    val apk = ByteBuffer.allocate(8 + blockSize + 22).order(ByteOrder.LITTLE_ENDIAN)
        .putLong(blockSize.toLong()).putLong(4L + value.size).putInt(0x71777777).put(value)
        .putLong(blockSize.toLong()).put("APK Sig Block 42".toByteArray())
        .putInt(0x06054b50).putLong(0).putInt(0).putInt(8 + blockSize).putShort(0)
    return File.createTempFile("channel", ".apk").apply { writeBytes(apk.array()) }.path
}

@RunWith(RobolectricTestRunner::class)
class SdkStartOutsideEeaTest {
    @Test
    fun freezeChannelForcesDebugAndConsentIsFullOutsideEea() {
        val attribution = startSdk(false, apkWithChannel("freeze"))!!
        assertEquals(hashMapOf("eea" to false, "ad_personalization" to true, "ad_user_data" to true), attribution.googleDMA)
        assertEquals("true", StandInGameServer.lastEvent("game_start").getJSONObject("params").getString("debug"))
    }
}

@RunWith(RobolectricTestRunner::class)
class SdkInitFailureTest {
    @Test
    fun initFailingOrAnsweringWithoutDataStartsConsentAsEuropean() {
        assertEquals(true, startSdk(null)!!.googleDMA["eea"])
    }
}

@RunWith(RobolectricTestRunner::class)
class SdkStartWithoutAttributionTest {
    @Test
    fun startsAndLogsGameStartWithoutTheAttributionModule() {
        // This is cleared before start, so the attribution instance startSdk returns is ignored
        // here, and game_start reports an empty attr_name.
        WaboAndroidSDK.attributionInterface = null
        startSdk(true)
        assertEquals("", StandInGameServer.lastEvent("game_start").getJSONObject("params").getString("attr_name"))
    }
}
