package com.zenneza.emojistitch.utils.widget

import android.net.ConnectivityManager
import android.view.View
import android.widget.Toast
import com.zenneza.emojistitch.R

/**
 * Runs [action] on a click while the device has a connected network; otherwise shows a short
 * "no internet" message and runs nothing.
 */
fun View.tapAndCheckInternet(action: () -> Unit) = setOnClickListener {
    val network = context.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
    if (network?.isConnected == true) {
        action()
    } else {
        Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show()
    }
}
