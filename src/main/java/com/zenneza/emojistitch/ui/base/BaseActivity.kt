/*
 * Sets up each screen activity in a fixed order: inflate the layout, bind it by reflection, get
 * the ViewModel, start the SDK, then let the subclass wire its views and observers. Resume and
 * pause are forwarded to the SDK, and bindingOf reads the binding class from the subclass's
 * generic supertype.
 */
package com.zenneza.emojistitch.ui.base

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenlatix.waboandroidsdk.WaboAndroidSDK
import java.lang.reflect.ParameterizedType
import kotlin.reflect.KClass

abstract class BaseActivity<VM : ViewModel, B : Any> : FragmentActivity() {

    lateinit var binding: B
    lateinit var mViewModel: VM

    abstract fun getContentView(): Int

    abstract fun initView()

    abstract fun bindViewModel()

    abstract fun createViewModel(): Class<VM>

    abstract fun onFragmentResumed(fragment: BaseFragment<*, *>)

    abstract fun switchFragment(fragment: KClass<*>, bundle: Bundle?, addToBackStack: Boolean)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentView())
        // The inflated layout is the first child of android.R.id.content; bindingOf needs a
        // subclass that extends this class directly with concrete type arguments, or the cast
        // fails.
        binding = bindingOf(javaClass, findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        mViewModel = ViewModelProvider(this).get(createViewModel())
        // sdkInit runs on every onCreate, including after recreation, and before initView.
        WaboAndroidSDK.sdkInit(this) { isSuccess, message ->
            Log.i(WaboAndroidSDK.LOG_TAG, "sdk start $isSuccess $message")
        }
        initView()
        bindViewModel()
    }

    override fun onResume() {
        super.onResume()
        WaboAndroidSDK.onResume(this)
    }

    override fun onPause() {
        // The SDK hears of the pause before the framework's own pause work runs.
        WaboAndroidSDK.onPause(this)
        super.onPause()
    }
}

/**
 * Binds [root] with the binding class that [owner] gives its base class as second type argument,
 * through that class's static bind(View), as view binding does.
 */
@Suppress("UNCHECKED_CAST")
internal fun <B : Any> bindingOf(owner: Class<*>, root: View): B =
    ((owner.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<*>)
        .getMethod("bind", View::class.java).invoke(null, root) as B
