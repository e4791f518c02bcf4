/*
 * Drives the main screen, where three bottom-bar tabs (home, my creation, settings) steer a
 * NavController and restyle the bar's icons, label colours and title. initView wires the nav
 * controller, fills the icon and colour fields, builds a permission dialog that links to the app's
 * system settings, and may open the my-creation tab from a launch extra. bindViewModel attaches
 * the tab handlers, which read the lateinit navController, so initView must already have run.
 * switchFragment is a second, separate path that swaps fragments into a container through the
 * fragment manager. Permission results for two request codes show the dialog when any permission
 * is denied.
 */
package com.zenneza.emojistitch.ui.main

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import com.zenneza.emojistitch.R
import com.zenneza.emojistitch.data.model.Action
import com.zenneza.emojistitch.databinding.ActivityMainNewScreenBinding
import com.zenneza.emojistitch.ui.base.BaseActivity
import com.zenneza.emojistitch.ui.base.BaseFragment
import com.zenneza.emojistitch.ui.home.HomeNewScreenFragment
import com.zenneza.emojistitch.ui.my_creation.MyCreationNewScreenFragment
import com.zenneza.emojistitch.ui.settings.SettingsNewScreenFragment
import com.zenneza.emojistitch.utils.EventTracking
import com.zenneza.emojistitch.utils.widget.tapAndCheckInternet
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import kotlin.reflect.KClass
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class MainNewScreenActivity : BaseActivity<MainViewModel, ActivityMainNewScreenBinding>(),
    NavController.OnDestinationChangedListener {

    private val TAG = "MainActivity"

    /**
     * Written by both onFragmentResumed and switchFragment, so it holds whichever of the two ran
     * last.
     */
    private var currentFragment: BaseFragment<*, *>? = null

    /**
     * Built once in initView and shown again on every permission result that has a denial, rather
     * than being rebuilt each time.
     */
    private var alertDialog: AlertDialog? = null
    private lateinit var navController: NavController
    /**
     * Drawable resource ids and colours stay 0 until initView fills them in, so the show*Fragment
     * methods give wrong icons and colours if called before that.
     */
    private var drawableHomeSelected = 0
    private var drawableHomeUnselected = 0
    private var drawableMyCreationSelected = 0
    private var drawableMyCreationUnselected = 0
    private var drawableSettingSelected = 0
    private var drawableSettingUnselected = 0
    private var colorSelected = 0
    private var colorUnselected = 0

    private var manager: ReviewManager? = null
    private var reviewInfo: ReviewInfo? = null
    /**
     * Set only from the launch intent's extra in initView and left null when that extra is
     * missing.
     */
    var actionEditDraft: Action? = null

    override fun getContentView(): Int {
        return R.layout.activity_main_new_screen
    }

    override fun initView() {
        navController = findNavController(R.id.nav_host)
        navController.addOnDestinationChangedListener(this)
        // Not cancelable, so the user must press the settings button to close it.
        alertDialog = AlertDialog.Builder(this, R.style.AlertDialogCustom).create()
        alertDialog?.setTitle(getString(R.string.Grant_Permission))
        alertDialog?.setCancelable(false)
        alertDialog?.setMessage(getString(R.string.Please_grant_all_permissions))
        // The button closes the dialog and opens this app's details page in system settings, built
        // from a URI like package:<this app's package name>.
        alertDialog?.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.Go_to_setting)
        ) { _,_ ->
            alertDialog?.dismiss()
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            )
            val uri = Uri.fromParts("package", applicationContext.packageName, null)
            intent.data = uri
            this.startActivity(intent)
        }
        drawableHomeSelected = R.drawable.ic_home_select
        drawableHomeUnselected = R.drawable.ic_home_unselect
        drawableMyCreationSelected = R.drawable.ic_my_creation_select
        drawableMyCreationUnselected = R.drawable.ic_my_creation
        drawableSettingSelected = R.drawable.ic_settings_select
        drawableSettingUnselected = R.drawable.ic_settings
        colorSelected = getColor(R.color.color_6172F3)
        colorUnselected = getColor(R.color.color_A3A3A3)

        // This must stay after the field assignments above, because showMyCreationFragment reads
        // them. The title is set here only when the extra is absent. When the extra is present,
        // showMyCreationFragment sets the title only if it actually navigates.
        if (intent.getSerializableExtra("BUNDLE_SUCCESS_ACTION") != null) {
            actionEditDraft =
                intent.getSerializableExtra("BUNDLE_SUCCESS_ACTION") as Action
            // Any other Action value leaves the start destination as it is. For example, an extra
            // holding EDIT_DRAFT opens my creation, while other values do not.
            if (actionEditDraft == Action.EDIT_DRAFT || actionEditDraft == Action.CREATE_FROM_MY_CREATION) {
                showMyCreationFragment()
            }
        }
        else binding.tvTitle.text = getString(R.string.app_name)



    }


    override fun bindViewModel() {
        navigateFragment()
        // Runs on the main thread until the activity is destroyed. The draft package is created
        // before the icon data is added.
        lifecycleScope.launch {
            mViewModel.createDraftPackageIfNotExist(this@MainNewScreenActivity)
            mViewModel.addDataIconModel(this@MainNewScreenActivity)
        }
    }
    override fun createViewModel(): Class<MainViewModel> {
        return MainViewModel::class.java
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array, which happens when the request is interrupted, skips all
        // handling.
        if (grantResults.isNotEmpty()) {
            if (requestCode == 1111
                || requestCode == 1112
            ) {
                // Counts the denied entries. For example, results of [GRANTED, DENIED] give 1,
                // which shows the toast and then the dialog.
                val denyCount = grantResults.filter { r -> r == PackageManager.PERMISSION_DENIED }.size
                if (denyCount > 0) {
                    Toast.makeText(
                        baseContext,
                        getString(R.string.Permission_is_denied),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    // Added again before each show and replaces the earlier listener. Once the
                    // dialog is visible, it turns the positive button's text black.
                    alertDialog?.setOnShowListener {
                        alertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)
                            ?.setTextColor(resources.getColor(R.color.black))
                    }
                    alertDialog?.show()
                }
            }
        }
    }

    override fun onFragmentResumed(fragment: BaseFragment<*, *>) {
        currentFragment = fragment
    }

    /**
     * Registered in initView, so it runs on every navigation, but it does nothing; tab state is
     * updated in the show*Fragment methods instead.
     */
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
    }

    /**
     * Creates a new instance on every call, even when that fragment type is already on screen.
     * Only the three fragment classes listed are accepted; any other class throws
     * Resources.NotFoundException.
     */
    override fun switchFragment(
        fragment: KClass<*>,
        bundle: Bundle?,
        addToBackStack: Boolean
    ) {
        val fragmentInstance: BaseFragment<*, *>
        when (fragment) {
            HomeNewScreenFragment::class -> fragmentInstance = HomeNewScreenFragment()
            MyCreationNewScreenFragment::class -> fragmentInstance = MyCreationNewScreenFragment()
            SettingsNewScreenFragment::class -> fragmentInstance = SettingsNewScreenFragment()
            else -> {
                throw Resources.NotFoundException("Fragment not fount, please check again")
            }
        }
        // Assigned before commit(), which runs later, so currentFragment already points at the
        // new instance when this returns.
        currentFragment = fragmentInstance
        // A null bundle leaves the new fragment's arguments unset instead of clearing them.
        bundle?.let {
            fragmentInstance.arguments = bundle
        }
        // The fragment's TAG serves as both the container tag and, when addToBackStack is true,
        // the back-stack entry name.
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_container, fragmentInstance, fragmentInstance.TAG).apply {
                if (addToBackStack) {
                    addToBackStack(fragmentInstance.TAG)
                }
            }.commit()
    }

    /**
     * finishAffinity closes this activity and those below it in the same task, so Back never pops
     * fragments or nav destinations here.
     */
    override fun onBackPressed() {
        finishAffinity()
    }


    /**
     * Each tab's LinearLayout gets a handler through tapAndCheckInternet. Only the my-creation and
     * settings taps log an event, each after its navigation call. A home tap logs nothing.
     */
    private fun navigateFragment() {
        binding.bottomNavMain.findViewById<LinearLayout>(R.id.linear_home).tapAndCheckInternet {
            showHomeFragment()
        }
        binding.bottomNavMain.findViewById<LinearLayout>(R.id.linear_my_creation)
            .tapAndCheckInternet {
                showMyCreationFragment()
                EventTracking.logEvent(this, "home_creation_click")

            }
        binding.bottomNavMain.findViewById<LinearLayout>(R.id.linear_setting).tapAndCheckInternet {
            showSettingsFragment()
            EventTracking.logEvent(this, "home_setting_click")

        }

    }

    /**
     * Icons and colours are refreshed on every tap, but navigation and the title change happen
     * only when the current destination differs. Repeated taps on the same tab therefore add no
     * duplicate entries.
     */
    private fun showHomeFragment() {
        changeImageIconWhenTap(drawableHomeSelected, drawableMyCreationUnselected, drawableSettingUnselected)
        changeTextColorWhenTap(colorSelected, colorUnselected, colorUnselected)
        if (navController.currentDestination?.id != R.id.homeFragment) {
            navController.navigate(R.id.homeFragment)
            binding.tvTitle.text = getString(R.string.app_name)
        }
    }

    /**
     * Also called from initView for draft actions, so it runs once before bindViewModel has
     * attached the tab handlers.
     */
    private fun showMyCreationFragment() {
        changeImageIconWhenTap(drawableHomeUnselected, drawableMyCreationSelected, drawableSettingUnselected)
        changeTextColorWhenTap(colorUnselected, colorSelected, colorUnselected)
        if (navController.currentDestination?.id != R.id.myCreationFragment) {
            navController.navigate(R.id.myCreationFragment)
            binding.tvTitle.text = getString(R.string.my_creation_nav_header_title)

        }
    }


    private fun showSettingsFragment() {
        changeImageIconWhenTap(drawableHomeUnselected, drawableMyCreationUnselected, drawableSettingSelected)
        changeTextColorWhenTap(colorUnselected, colorUnselected, colorSelected)
        if (navController.currentDestination?.id != R.id.settingsFragment) {
            navController.navigate(R.id.settingsFragment)
            binding.tvTitle.text = getString(R.string.settings_nav_header_title)
        }
    }

    /**
     * Arguments map by position to home, my creation and setting. Each show* method passes
     * colorSelected in exactly one slot.
     */
    private fun changeTextColorWhenTap(color1: Int, color2: Int, color3: Int) {
        binding.bottomNavMain.findViewById<TextView>(R.id.tv_home).setTextColor(color1)
        binding.bottomNavMain.findViewById<TextView>(R.id.tv_my_creation)
            .setTextColor(color2)
        binding.bottomNavMain.findViewById<TextView>(R.id.tv_setting)
            .setTextColor(color3)
    }

    private fun changeBackgroundWhenTap(bg1: Drawable, bg2: Drawable, bg3: Drawable) {
        binding.bottomNavMain.findViewById<RelativeLayout>(R.id.relay_home).background = bg1
        binding.bottomNavMain.findViewById<RelativeLayout>(R.id.relay_my_creation)
            .background = bg2
        binding.bottomNavMain.findViewById<RelativeLayout>(R.id.relay_setting).background = bg3
    }



    /**
     * Takes drawable resource ids in the same home, my creation, setting order, each set with
     * setImageResource on the matching ImageView.
     */
    private fun changeImageIconWhenTap(icon1: Int, icon2: Int, icon3: Int) {

        binding.bottomNavMain.findViewById<ImageView>(R.id.iv_home).setImageResource(icon1)
        binding.bottomNavMain.findViewById<ImageView>(R.id.iv_my_creation)
            .setImageResource(icon2)
        binding.bottomNavMain.findViewById<ImageView>(R.id.iv_setting).setImageResource(icon3)
    }
}
