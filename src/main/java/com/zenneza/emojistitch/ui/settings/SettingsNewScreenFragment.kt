/*
 * A fragment that only inflates and binds fragment_settings_new_screen; it wires nothing itself,
 * though BaseFragment still creates a fragment-scoped MainViewModel.
 */
package com.zenneza.emojistitch.ui.settings

import com.zenneza.emojistitch.R
import com.zenneza.emojistitch.databinding.FragmentSettingsNewScreenBinding
import com.zenneza.emojistitch.ui.base.BaseFragment
import com.zenneza.emojistitch.ui.main.MainViewModel

class SettingsNewScreenFragment : BaseFragment<MainViewModel, FragmentSettingsNewScreenBinding>() {
    override fun getResourceLayout() = R.layout.fragment_settings_new_screen

    override fun initView() = Unit

    override fun bindViewModel() = Unit

    override fun createViewModel() = MainViewModel::class.java
}
