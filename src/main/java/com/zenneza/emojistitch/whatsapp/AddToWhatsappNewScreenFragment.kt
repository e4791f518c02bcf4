/*
 * Adds no members; it passes both type parameters straight to BaseFragment.
 */
package com.zenneza.emojistitch.whatsapp

import androidx.lifecycle.ViewModel
import com.zenneza.emojistitch.ui.base.BaseFragment

abstract class AddToWhatsappNewScreenFragment<VM : ViewModel, B : Any> : BaseFragment<VM, B>()
