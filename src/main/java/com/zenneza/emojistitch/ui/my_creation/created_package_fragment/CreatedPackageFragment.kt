/*
 * Shows the user's created packages: it logs a view event, asks its view model to load packages
 * from the database, and refreshes that list when an activity result with request code 1000 comes
 * back.
 */
package com.zenneza.emojistitch.ui.my_creation.created_package_fragment

import android.content.Intent

import com.zenneza.emojistitch.R
import com.zenneza.emojistitch.databinding.FragmentCreatedPackageNewScreenBinding
import com.zenneza.emojistitch.utils.EventTracking
import com.zenneza.emojistitch.whatsapp.AddToWhatsappNewScreenFragment

class CreatedPackageFragment : AddToWhatsappNewScreenFragment<CreatedPackageViewModel, FragmentCreatedPackageNewScreenBinding>() {
    override fun initView() {
        EventTracking.logEvent(requireActivity(), "creation_package_view")
    }

    override fun bindViewModel() {
        viewModel.loadPackagesFromDatabase(this)
    }

    override fun createViewModel(): Class<CreatedPackageViewModel> {
        return CreatedPackageViewModel::class.java
    }

    override fun getResourceLayout(): Int {
        return R.layout.fragment_created_package_new_screen
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are handled only by the superclass. ResultCode and data are not
        // checked, so the list refreshes even if the launched activity was cancelled.
        if (requestCode == 1000) {
            viewModel.refreshAdapterWithNewList()
        }
    }

}
