/*
 * Forwards named events to the SDK log with no parameters.
 */
package com.zenneza.emojistitch.utils

import android.content.Context
import com.zenlatix.waboandroidsdk.WaboAndroidSDK

object EventTracking {
    fun logEvent(context: Context, name: String) {
        WaboAndroidSDK.log(name, HashMap())
    }
}
