/*
 * Gives each screen fragment the same set-up: inflate and bind in onCreateView, then get the
 * ViewModel and run initView and bindViewModel once the view exists. Each resume is reported to a
 * hosting BaseActivity.
 */
package com.zenneza.emojistitch.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

abstract class BaseFragment<VM : ViewModel, B : Any> : Fragment() {

    val TAG: String = javaClass.simpleName

    lateinit var viewModel: VM
    lateinit var binding: B

    abstract fun getResourceLayout(): Int

    abstract fun initView()

    abstract fun bindViewModel()

    abstract fun createViewModel(): Class<VM>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(getResourceLayout(), container, false)
        // Reflective binding needs a direct subclass with concrete type arguments, as in
        // BaseActivity.
        binding = bindingOf(javaClass, root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) scopes the ViewModel to this fragment, so it is not the
        // activity's instance even when both use the same class.
        viewModel = ViewModelProvider(this).get(createViewModel())
        initView()
        bindViewModel()
    }

    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity<*, *>)?.onFragmentResumed(this)
    }
}
