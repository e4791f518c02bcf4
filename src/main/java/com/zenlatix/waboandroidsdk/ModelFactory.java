/*
 * Only creates the heartbeat singleton on the main looper; no tick runs until the heartbeat is
 * restarted.
 */
package com.zenlatix.waboandroidsdk;

import android.app.Activity;

import com.zenlatix.base.WaboStaticInfo;
import com.zenlatix.base.ZenlaTixConfig;

/**
 * Starts the SDK's own models.
 */
public class ModelFactory {
    public static void initAll(Activity activity, ZenlaTixConfig config, WaboStaticInfo staticInfo) {
        HeartbeatHandler.getInstance();
    }
}
