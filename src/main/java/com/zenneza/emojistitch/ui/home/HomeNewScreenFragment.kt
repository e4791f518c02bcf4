/*
 * A fragment that only inflates and binds fragment_home_new_screen; it wires no views or
 * observers, though BaseFragment still creates its own MainViewModel.
 */
package com.zenneza.emojistitch.ui.home

import com.zenneza.emojistitch.R
import com.zenneza.emojistitch.databinding.FragmentHomeNewScreenBinding
import com.zenneza.emojistitch.ui.base.BaseFragment
import com.zenneza.emojistitch.ui.main.MainViewModel

class HomeNewScreenFragment : BaseFragment<MainViewModel, FragmentHomeNewScreenBinding>() {
    override fun getResourceLayout() = R.layout.fragment_home_new_screen

    override fun initView() = Unit

    override fun bindViewModel() = Unit

    override fun createViewModel() = MainViewModel::class.java
}
