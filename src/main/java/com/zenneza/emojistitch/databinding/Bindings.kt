// View binding's classes for the app's layouts, written by hand: no Android Gradle plugin generates
// them here. Each holds its layout's root and the views the code reads.
package com.zenneza.emojistitch.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.zenneza.emojistitch.R

class ActivityMainNewScreenBinding(val root: View) {
    val tvTitle: TextView = root.findViewById(R.id.tv_title)
    val bottomNavMain: LinearLayout = root.findViewById(R.id.bottom_nav_main)

    companion object {
        @JvmStatic
        fun bind(root: View) = ActivityMainNewScreenBinding(root)
    }
}

class FragmentCreatedPackageNewScreenBinding(val root: View) {
    val listPackages: ListView = root.findViewById(R.id.list_packages)

    companion object {
        @JvmStatic
        fun bind(root: View) = FragmentCreatedPackageNewScreenBinding(root)
    }
}

class FragmentHomeNewScreenBinding(val root: View) {
    companion object {
        @JvmStatic
        fun bind(root: View) = FragmentHomeNewScreenBinding(root)
    }
}

class FragmentMyCreationNewScreenBinding(val root: View) {
    companion object {
        @JvmStatic
        fun bind(root: View) = FragmentMyCreationNewScreenBinding(root)
    }
}

class FragmentSettingsNewScreenBinding(val root: View) {
    companion object {
        @JvmStatic
        fun bind(root: View) = FragmentSettingsNewScreenBinding(root)
    }
}
