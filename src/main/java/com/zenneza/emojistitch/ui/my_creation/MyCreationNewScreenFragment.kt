/*
 * A fragment that only inflates and binds fragment_my_creation_new_screen; initView and
 * bindViewModel do nothing, though BaseFragment still creates a fragment-scoped MainViewModel.
 */
package com.zenneza.emojistitch.ui.my_creation

import com.zenneza.emojistitch.R
import com.zenneza.emojistitch.databinding.FragmentMyCreationNewScreenBinding
import com.zenneza.emojistitch.ui.base.BaseFragment
import com.zenneza.emojistitch.ui.main.MainViewModel

class MyCreationNewScreenFragment : BaseFragment<MainViewModel, FragmentMyCreationNewScreenBinding>() {
    override fun getResourceLayout() = R.layout.fragment_my_creation_new_screen

    override fun initView() = Unit

    override fun bindViewModel() = Unit

    override fun createViewModel() = MainViewModel::class.java
}
