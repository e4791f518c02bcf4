/*
 * Launches the app the way the launcher does, waits until the SDK has logged its start answer and
 * the server has the game_start event, then prints the title, tab labels, SDK answer and received
 * event names. It finally draws the window into target/screen.png; native graphics mode is what
 * lets the draw produce real pixels.
 */
package com.zenneza.emojistitch

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.zenlatix.standin.StandInGameServer
import com.zenlatix.waboandroidsdk.WaboAndroidSDK
import com.zenneza.emojistitch.ui.main.MainNewScreenActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.File

/** Starts the app as Android does, from its launcher intent, against the stand-in game server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        StandInGameServer.start(false)
        val context = RuntimeEnvironment.getApplication()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val activity = Robolectric.buildActivity(MainNewScreenActivity::class.java, intent).setup().get()
        // The SDK's answer is read back from the log, as the last message under its tag that
        // starts with "sdk start ".
        val answer = { ShadowLog.getLogsForTag(WaboAndroidSDK.LOG_TAG).map { it.msg }.lastOrNull { it.startsWith("sdk start ") } }
        idleUntil { answer() != null && StandInGameServer.lastEvent("game_start") != null }
        val text = { id: Int -> activity.findViewById<TextView>(id).text }
        println("title: " + text(R.id.tv_title))
        println("tabs: " + listOf(R.id.tv_home, R.id.tv_my_creation, R.id.tv_setting).joinToString(" | ") { text(it) })
        println("SDK answer: " + answer())
        println("events received: " + StandInGameServer.events.joinToString { it.getString("name") })
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target folder must exist, or
        // opening the stream throws.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
