package com.zenneza.emojistitch.ui.main

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.ConnectivityManager
import android.provider.Settings
import android.widget.ListView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import com.zenlatix.standin.StandInGameServer
import com.zenneza.emojistitch.R
import com.zenneza.emojistitch.data.EmojiDatabase
import com.zenneza.emojistitch.data.model.Action
import com.zenneza.emojistitch.idleUntil
import com.zenneza.emojistitch.ui.my_creation.created_package_fragment.CreatedPackageFragment
import com.zenneza.emojistitch.ui.settings.SettingsNewScreenFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainNewScreenActivityTest {
    /**
     * The colors are ARGB with alpha FF, so toInt() keeps the bits and gives negative Ints, as
     * currentTextColor returns them.
     */
    private val selected = 0xFF6172F3.toInt()
    private val unselected = 0xFFA3A3A3.toInt()

    /**
     * The server starts only on the first call in this JVM, so every test sees isEuropean = false.
     */
    @Before
    fun startServer() = StandInGameServer.start(false)

    private fun launch(intent: Intent? = null) =
        Robolectric.buildActivity(MainNewScreenActivity::class.java, intent).setup().get()

    private fun MainNewScreenActivity.title() = findViewById<TextView>(R.id.tv_title).text.toString()
    private fun MainNewScreenActivity.color(id: Int) = findViewById<TextView>(id).currentTextColor
    private fun MainNewScreenActivity.destination() = findNavController(R.id.nav_host).currentDestination?.id
    /**
     * The looper is drained after the click so that navigation and any posted work finish before
     * the assertions.
     */
    private fun MainNewScreenActivity.tap(id: Int) {
        findViewById<android.view.View>(id).performClick()
        shadowOf(mainLooper).idle()
    }

    private fun packages() = EmojiDatabase(RuntimeEnvironment.getApplication()).use { it.packagesWithIconCount() }

    @Test
    fun opensOnHomeAndMakesTheDraftPackageOnce() {
        val activity = launch()
        assertEquals("Emoji Stitch", activity.title())
        assertEquals(R.id.homeFragment, activity.destination())
        assertEquals(selected, activity.color(R.id.tv_home))
        // The draft package is made asynchronously; the wait ends only when exactly one package,
        // "Draft" with 3 icons, exists.
        idleUntil { packages() == listOf("Draft" to 3) }
        // A second launch must not add another draft. The sleep gives background work time, then
        // the looper is drained before the recount.
        launch()
        Thread.sleep(300)
        shadowOf(activity.mainLooper).idle()
        assertEquals(listOf("Draft" to 3), packages())
    }

    @Test
    fun tabsSwitchScreensAndLogTheirEvents() {
        val activity = launch()
        activity.tap(R.id.linear_my_creation)
        assertEquals(R.id.myCreationFragment, activity.destination())
        assertEquals("My Creation", activity.title())
        // The colors are listed in the order home, my creation, settings; only the shown tab is
        // selected.
        assertEquals(listOf(unselected, selected, unselected), listOf(R.id.tv_home, R.id.tv_my_creation, R.id.tv_setting).map { activity.color(it) })
        activity.tap(R.id.linear_setting)
        assertEquals(R.id.settingsFragment, activity.destination())
        assertEquals("Settings", activity.title())
        // Both tab clicks log their events asynchronously, so the test waits for each of them to
        // reach the server.
        idleUntil { StandInGameServer.lastEvent("home_creation_click") != null && StandInGameServer.lastEvent("home_setting_click") != null }
        activity.tap(R.id.linear_home)
        assertEquals(R.id.homeFragment, activity.destination())
        assertEquals("Emoji Stitch", activity.title())
    }

    @Test
    fun secondTapOnTheShownTabNavigatesNowhere() {
        val activity = launch()
        activity.tap(R.id.linear_home)
        // Tapping the tab already shown pushes nothing, so the back stack stays empty.
        assertNull(activity.findNavController(R.id.nav_host).previousBackStackEntry)
    }

    @Test
    fun tapWithoutNetworkOnlyShowsAMessage() {
        val activity = launch()
        // With no active network, the tap only shows a toast and leaves the destination on home.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        activity.tap(R.id.linear_my_creation)
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.homeFragment, activity.destination())
    }

    @Test
    fun editDraftActionOpensOnMyCreation() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainNewScreenActivity::class.java)
            .putExtra("BUNDLE_SUCCESS_ACTION", Action.EDIT_DRAFT)
        val activity = launch(intent)
        assertEquals(R.id.myCreationFragment, activity.destination())
        assertEquals("My Creation", activity.title())
    }

    @Test
    fun deniedPermissionShowsTheSettingsDialog() {
        val activity = launch()
        // Only request code 1111 with a denial shows the toast and a dialog that cannot be
        // cancelled. Its positive button opens this app's details page in system settings.
        activity.onRequestPermissionsResult(1111, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("Permission is denied", ShadowToast.getTextOfLatestToast())
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(activity.mainLooper).idle()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.zenneza.emojistitch", settings.dataString)
    }

    @Test
    fun grantedPermissionsOrAnotherRequestCodeShowNothing() {
        val activity = launch()
        val permissions = arrayOf(Manifest.permission.CAMERA)
        // Neither a grant on 1112 nor a denial on 42 shows a toast or a dialog.
        activity.onRequestPermissionsResult(1112, permissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        activity.onRequestPermissionsResult(42, permissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertNull(ShadowToast.getLatestToast())
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun backClosesTheTask() {
        val activity = launch()
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun switchFragmentPutsTheTabInMainContainer() {
        val activity = launch()
        // The fragment goes into main_container with its arguments, and the back stack entry is
        // named by its TAG.
        activity.switchFragment(SettingsNewScreenFragment::class, bundleOf("from" to "test"), true)
        shadowOf(activity.mainLooper).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.main_container) as SettingsNewScreenFragment
        assertEquals("test", fragment.requireArguments().getString("from"))
        assertEquals(fragment.TAG, activity.supportFragmentManager.getBackStackEntryAt(0).name)
        // A class that is not a fragment is expected to throw Resources.NotFoundException.
        assertThrows(Resources.NotFoundException::class.java) {
            activity.switchFragment(Activity::class, null, false)
        }
    }

    @Test
    fun createdPackageListShowsTheDatabaseAndReloadsOnRequest1000() {
        val activity = launch()
        // The test also waits for game_start, so the SDK start has finished before the tab is
        // tapped.
        idleUntil { packages() == listOf("Draft" to 3) && StandInGameServer.lastEvent("game_start") != null }
        activity.tap(R.id.linear_my_creation)
        // The list sits two levels down: the nav host's first child fragment holds
        // created_package_container.
        val fragment = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments[0]
            .childFragmentManager.findFragmentById(R.id.created_package_container) as CreatedPackageFragment
        val list = fragment.requireView() as ListView
        val rows = { (0 until list.adapter.count).map { list.adapter.getItem(it) } }
        idleUntil { rows() == listOf("Draft (3 icons)") && StandInGameServer.lastEvent("creation_package_view") != null }
        EmojiDatabase(activity).use { it.addPackage("Party", false) }
        // Request code 7 does not reload, so the newly added package stays hidden until code 1000
        // arrives.
        fragment.onActivityResult(7, Activity.RESULT_OK, null)
        Thread.sleep(300)
        shadowOf(activity.mainLooper).idle()
        assertEquals(listOf("Draft (3 icons)"), rows())
        fragment.onActivityResult(1000, Activity.RESULT_OK, null)
        idleUntil { rows() == listOf("Draft (3 icons)", "Party (0 icons)") }
    }
}
